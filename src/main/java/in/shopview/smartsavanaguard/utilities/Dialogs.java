package in.shopview.smartsavanaguard.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import in.shopview.smartsavanaguard.R;

/**
 * The app's message dialogs.
 */
public class Dialogs {

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void showNoConnectionDialog(Context context) {
        showAlert(context, context.getString(R.string.no_connection));
    }

    /**
     * Shows a dialog with a title, a message and the buttons {@code cancel} and {@code yes}, which
     * the caller wires. Returns the dialog's view; its tag is the shown AlertDialog.
     */
    public static View showActionDialog(Context context, String title, String message) {
        View view = View.inflate(context, R.layout.dialog_action, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        view.setTag(dialog);
        dialog.show();
        return view;
    }
}
