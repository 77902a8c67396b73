/*
 * Checks the splash screen's three routes: with nobody signed in it opens SignUpScreen, with a
 * signed-in guard it opens MainActivity, and once guardloginstatus is "no" it opens
 * MainDutyInActivity instead. Each check opens a fresh SplashScreen after the stored state is
 * changed.
 */
package in.shopview.smartsavanaguard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import in.shopview.smartsavanaguard.activities.MainDutyInActivity;
import in.shopview.smartsavanaguard.activities.SignUpScreen;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

public class SplashScreenTest extends AppTestBase {

    @Test
    public void routesByWhoIsSignedInAndOnDuty() throws Exception {
        assertEquals(SignUpScreen.class.getName(), nextClass(open(SplashScreen.class)));

        signInGuard();
        assertEquals(MainActivity.class.getName(), nextClass(open(SplashScreen.class)));

        GlobalMethods.saveValueInSharedPreferences(context, "guardloginstatus", "no");
        assertEquals(MainDutyInActivity.class.getName(), nextClass(open(SplashScreen.class)));
    }
}
