package in.shopview.smartsavanaguard;

import android.content.Intent;
import android.os.Bundle;

import in.shopview.smartsavanaguard.activities.BaseActivity;
import in.shopview.smartsavanaguard.activities.MainDutyInActivity;
import in.shopview.smartsavanaguard.activities.SignUpScreen;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

/**
 * The launcher: with no signed-in customer it opens sign-up; on a guard device whose guard is not
 * on duty it opens duty in; otherwise the dashboard.
 */
public class SplashScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        String customerId = GlobalMethods.getCustomerField(this, User.CUSTOMER_ID);
        Class<?> next;
        if (customerId.equals("-1") || customerId.isEmpty()) {
            next = SignUpScreen.class;
        } else if (!GlobalMethods.getFromSharedPreferences(this, "guard_aso_flag").isEmpty()
                && !GlobalMethods.getFromSharedPreferences(this, "guardloginstatus").equalsIgnoreCase("yes")) {
            next = MainDutyInActivity.class;
        } else {
            next = MainActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
