/*
 * Boots the app under Robolectric and checks that the stub Application hands initialization on to
 * CposApplication. With a local BackOffice running, the test seeds "patchcreate" and opens
 * LoginActivity. It then finds the patch check service among the queued service starts and runs
 * that service itself. It polls msgDisplayListener to know when the service has acted, and then
 * checks the preferences it leaves.
 */
package com.obberia.cpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.obberia.api.PosWebUtils;
import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.tinker.TinkerPatchCheckService;
import com.obberia.db.DbManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.testing.BackOffice;
import com.obberia.testing.Looping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SophixStubApplicationTest {

    /**
     * The hot-fix Application hands on to CposApplication; the login page starts the patch check,
     * which finds no patch, and carries a patch recorded on an earlier start over to "serverpatchver".
     */
    @Test
    public void bootRunsTheAppAndItsPatchCheck() throws Exception {
        // Closes any open database and clears the token, so the boot starts without state held in
        // the process.
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SophixStubApplication);
        assertTrue(ApplicationUtil.getApp() instanceof CposApplication);
        assertEquals(20260101, PreferenceManager.getDefaultSharedPreferences(app).getInt("last_version_code", 0));

        // The listener is reset here, so the later wait only passes once the service sets it
        // again.
        SophixStubApplication.msgDisplayListener = null;
        SharedPreferencesUtil.putString(app, "patchcreate", "3");
        try (BackOffice bo = BackOffice.start().pointApp(app)) {
            Robolectric.buildActivity(LoginActivity.class).setup();
            assertEquals("3", SharedPreferencesUtil.getString(app, "serverpatchver"));
            Intent check = null;
            // Drains every started service intent and keeps the last one that targets the check
            // service, since other services may be started too.
            for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
                if (TinkerPatchCheckService.class.getName().equals(started.getComponent().getClassName())) {
                    check = started;
                }
            }
            assertNotNull(check);
            SharedPreferencesUtil.remove(app, "patchcreate");
            ServiceController<TinkerPatchCheckService> service =
                    Robolectric.buildService(TinkerPatchCheckService.class, check).create().startCommand(0, 1);
            // Polls with a limit of 5000 until the running service has set the listener.
            Looping.until(() -> SophixStubApplication.msgDisplayListener != null, 5000);
            assertEquals("", SharedPreferencesUtil.getString(app, "patchcreate"));
            // The service is destroyed while the BackOffice is still open.
            service.destroy();
        }
    }
}
