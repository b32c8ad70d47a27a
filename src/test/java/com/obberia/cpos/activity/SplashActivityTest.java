/*
 * Starts from the manifest's launcher intent, checks that it resolves to SplashActivity, and
 * confirms the splash starts LoginActivity and finishes. LoginActivity is then built from that
 * started intent and made visible. After the looper runs, the test asserts that the quick-login
 * form, both login-mode views, the version label and the device code are on screen.
 */
package com.obberia.cpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.db.DbManager;
import com.obberia.testing.BackOffice;
import com.obberia.testing.Looping;
import com.obberia.testing.Registration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The launcher activity of the manifest hands on to the login page, whose first page shows its form. */
    @Test
    public void launcherOpensTheLoginPage() throws Exception {
        // Clears the database and the token, so the launch starts from a fresh state.
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        Application app = RuntimeEnvironment.getApplication();
        try (BackOffice bo = BackOffice.start().pointApp(app)) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // shadowOf(splash) returns the intent that this activity started.
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            // visible() attaches the window; without it, isShown() would be false for every view.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
            // Lets delayed UI work of the login page run before the checks.
            Looping.idleFor(500);
            View form = Registration.quickLoginForm(login);
            assertTrue(form.isShown());
            assertTrue(form.findViewById(R.id.editText_account).isShown());
            assertTrue(form.findViewById(R.id.editText_password).isShown());
            assertTrue(form.findViewById(R.id.btn_login).isShown());
            assertTrue(login.findViewById(R.id.quick_login).isShown());
            assertTrue(login.findViewById(R.id.normal_login).isShown());
            // The version label is compared exactly, so this string has to change along with the
            // app's version text.
            assertEquals("Ver4.37.1", ((TextView) login.findViewById(R.id.version_register)).getText().toString());
            String deviceCode = ((TextView) login.findViewById(R.id.tv_device_code)).getText().toString();
            assertTrue(deviceCode.startsWith(login.getString(R.string.device_code)));
            // The device code text must be the label followed by at least one more character.
            assertTrue(deviceCode.length() > login.getString(R.string.device_code).length());
        }
    }
}
