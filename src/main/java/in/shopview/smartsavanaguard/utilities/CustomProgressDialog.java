package in.shopview.smartsavanaguard.utilities;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's wait dialog: a spinner with "Please wait..." that the user cannot cancel.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setMessage("Please wait...");
        setCancelable(false);
    }
}
