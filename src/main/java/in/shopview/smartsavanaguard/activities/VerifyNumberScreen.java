/*
 * Checks a one-time code typed by the user against the number handed in by the caller, through
 * PhoneSignIn.signIn. The work runs in two steps: onCreate reads the number and binds the views,
 * then onVerifyClick sends the code. A progress dialog covers the wait. Success stores two
 * preference values and closes the screen. Failure leaves the screen open with an alert so the
 * user can try again.
 */
package in.shopview.smartsavanaguard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.PhoneSignIn;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.utilities.CustomProgressDialog;
import in.shopview.smartsavanaguard.utilities.Dialogs;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * Checks the one-time code sent to the number in extra "mobileNumber". A right code leaves
 * "logintype" = "done" and the signed-in user's id as "firebaseAuthId", which SignUpScreen reads
 * when this screen returns RESULT_OK.
 */
public class VerifyNumberScreen extends BaseActivity {
    /**
     * Set once in onCreate from the intent; onVerifyClick sends it unchanged with every attempt.
     */
    private String mobileNumber;
    private TextInputEditText otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_number_screen);
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        otp = findViewById(R.id.otp);
        ((TextView) findViewById(R.id.mobileNumber)).setText(mobileNumber);
    }

    public void onVerifyClick(View view) {
        String code = otp.getText().toString().trim();
        // A blank or all-space entry stops here, before any dialog is shown or any sign-in is
        // started.
        if (code.isEmpty()) {
            Dialogs.showAlert(this, "Enter OTP");
            return;
        }
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        // The listener is registered with this activity, so the task delivers its result in the
        // activity's context.
        PhoneSignIn.signIn(mobileNumber, code).addOnCompleteListener(this, task -> {
            // Dismissed first so the dialog closes on both the success and the failure path.
            progressDialog.dismiss();
            if (task.isSuccessful()) {
                // Whatever the task yields is stored as the signed-in user's id.
                GlobalMethods.saveValueInSharedPreferences(this, "firebaseAuthId", task.getResult());
                GlobalMethods.saveValueInSharedPreferences(this, "logintype", "done");
                // The result must be set before finish(), or the caller gets RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            } else {
                Dialogs.showAlert(this, "Invalid OTP");
            }
        });
    }
}
