/*
 * Covers the sign-in screen against CloudServer. One test signs in, signs out from the home list
 * and reaches the login screen from its login button. A wrong password there gives a toast with
 * the server's error code, and the right password opens CameraListActivity with the account's
 * device. The other test checks that a sign-in stores the account and password so a later launch
 * can sign in again. It also checks that the application's mainActivity field follows the home
 * screen's lifecycle.
 */
package com.hikvision.hikconnect.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.CameraListActivity;
import com.hikvision.hikconnect.main.CustomApplication;
import com.videogo.device.IDeviceInfo;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cloud.CloudTest;
import unnamed.LocalInfoManager;
import unnamed.LoginController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends CloudTest {
    /**
     * Runs the main looper up to 200 times with 25 ms sleeps, about 5 seconds, until the condition
     * is met. On timeout it returns quietly and leaves the assertions to fail.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Types the account and password and taps sign-in; waits for a toast or the screen to close. */
    private static void signIn(LoginActivity screen, String account, String password) throws Exception {
        // Clears earlier toasts so that the wait below cannot be satisfied by a toast left from
        // the previous attempt.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.login_account_et)).setText(account);
        ((EditText) screen.findViewById(R.id.login_password_et)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || screen.isFinishing());
    }

    @Test
    public void afterSignOutAWrongPasswordShowsTheErrorAndTheRightOneOpensTheHomeList() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.addAccount("lena@x.org", "pw1");
        cloud.addDevice("lena@x.org", "LN001", "Porch", 1);
        // Signs in directly through the controller so that the home list has a session to sign out
        // of.
        LoginController.getInstance().loginWithImageCode("lena@x.org", "pw1", null);
        CameraListActivity home = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        LoginController.getInstance().logout(home, true);
        // Runs the work the sign-out posted to the main thread before the login button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.login_tv).performClick();
        // The login screen is built from the exact intent the home screen started, not from a
        // fresh one.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        signIn(screen, "lena@x.org", "wrong");
        // The expected toast text embeds the cloud's WRONG_PASSWORD code in parentheses.
        assertEquals("Sign-in failed (" + CloudServer.WRONG_PASSWORD + ")", ShadowToast.getTextOfLatestToast());
        signIn(screen, "lena@x.org", "pw1");
        assertTrue(screen.isFinishing());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraListActivity.class.getName(), main.getComponent().getClassName());
        CameraListActivity again = Robolectric.buildActivity(CameraListActivity.class, main).setup().get();
        PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) again.findViewById(R.id.cameralist_lv);
        // The list fills in asynchronously, so the test waits for at least one group before
        // reading group 0.
        idleUntil(() -> list.getRefreshableView().getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("Porch", ((IDeviceInfo) list.getRefreshableView().getExpandableListAdapter().getGroup(0)).getDeviceName());
    }

    /** The next launch signs in with what the sign-in kept, as LoadingActivity does past its check; the home is the running main screen. */
    @Test
    public void signInIsKeptForTheNextLaunchAndTheHomeIsTheMainScreenWhileItLives() throws Exception {
        CloudServer.get().addAccount("mia@x.org", "pw2");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(screen, "mia@x.org", "pw2");
        LocalInfoManager settings = LocalInfoManager.getInstance();
        // The account name is read from the stored preferences, not from the screen.
        String account = settings.preferences.getString("user_name", "");
        assertEquals("mia@x.org", account);
        // Repeats the sign-in a later launch would make, with the country code prefixed and the
        // kept password. A non-null result counts as success.
        assertTrue(LoginController.getInstance().loginWithImageCode(settings.countryCode + account, settings.getPassword(), null) != null);

        CustomApplication app = (CustomApplication) screen.getApplication();
        ActivityController<CameraListActivity> home = Robolectric.buildActivity(CameraListActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        // While it is running, the home screen is expected to register itself as the application's
        // mainActivity.
        assertSame(home.get(), app.mainActivity);
        home.pause().stop().destroy();
        // After destroy the field is expected to be cleared to null.
        assertNull(app.mainActivity);
    }
}
