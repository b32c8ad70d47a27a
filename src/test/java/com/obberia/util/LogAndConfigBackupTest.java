/*
 * Drives a signed-up till against the BackOffice test harness under Robolectric to check three
 * flows. A pull-log request from the admin tool makes the upload service zip and send the app log.
 * A shift change stores the settings in the server cache, and a later login brings them back. The
 * installer settings page writes the settings to a file on external storage and reads them back.
 * Each test waits on the main looper through RegisteredPos.until, because the screens' background
 * tasks post their results there.
 */
package com.obberia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.AgentActivity;
import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.ImportOrExportDialog;
import com.obberia.cpos.dialog.NewShiftDialog;
import com.obberia.db.DbManager;
import com.obberia.db.entity.User;
import com.obberia.library.helper.GlobalPathConfig;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.backgroundtask.UploadIntentService;
import com.obberia.testing.BackOffice;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logs go to the back office when it asks for them; settings are backed up to the cloud
 * cache at shift and restored at the next login, or exported to and imported from a file.
 */
@RunWith(RobolectricTestRunner.class)
public class LogAndConfigBackupTest {

    /**
     * Written into the sale_config preference and later compared as a whole string after the
     * preference is cleared to empty, so a restore shows up as this exact value coming back.
     */
    private static final String SALE_CONFIG = "332000011099";

    /**
     * Seeds a log file, flags the till to pull its log, then runs the upload service until the
     * server lists the zipped log.
     */
    @Test
    public void pullLogFlagUploadsTheAppLog() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.download();
            pos.logIn();
            File logDir = new File(GlobalPathConfig.getxLogDir());
            // mkdirs comes first because FileWriter throws FileNotFoundException when the
            // directory does not exist.
            logDir.mkdirs();
            try (FileWriter w = new FileWriter(new File(logDir, "today.log"))) {
                w.write("till started\n");
            }
            // The flag for till 001 of this tenant is raised before openTill, so it is already on
            // the server when the till starts.
            pos.backOffice.admin("pull-log", "--tenant", pos.tenantCode, "001");
            pos.openTill();
            // Robolectric does not start services by itself, so the service is created by hand;
            // the finally block destroys it even when the wait times out.
            ServiceController<UploadIntentService> service = Robolectric.buildService(UploadIntentService.class).create();
            try {
                // Advances the paused main looper's clock by 61 seconds, so any work posted with a
                // delay of up to that long runs now instead of waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
                RegisteredPos.until(() -> {
                    try {
                        return pos.backOffice.admin("show", "uploads").contains("cpos_applog.zip");
                    } catch (Exception e) {
                        // The lambda cannot throw checked exceptions, so a failing admin call is
                        // rethrown unchecked and ends the wait with its cause.
                        throw new IllegalStateException(e);
                    }
                });
            } finally {
                service.destroy();
            }
            // The upload must be followed by disableAutoPull showing in the back office console.
            assertTrue(pos.backOffice.console().contains("disableAutoPull"));
            // The archive is removed once the server took it.
            RegisteredPos.until(() -> !new File(logDir.getParentFile(), "cpos_applog.zip").exists());
        }
    }

    @Test
    public void shiftBacksUpSettingsAndNextLoginRestoresThem() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.rights(105);
            pos.download();
            User owner = pos.logIn();
            Application app = ApplicationUtil.getApp();
            SharedPreferencesUtil.putString(app, "sale_config", SALE_CONFIG);
            PosMainActivity till = pos.openTill();

            // Opens the shift dialog from the till and taps layout_shift_1; the shift change ends
            // by starting LoginActivity, which the next wait watches for.
            Ui.tap(till.findViewById(R.id.tv_shift));
            RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof NewShiftDialog);
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_shift_1));
            RegisteredPos.until(() -> {
                // getNextStartedActivity removes the intent it returns from the shadow's queue, so
                // each poll looks at the next started activity until a LoginActivity appears.
                Intent next = shadowOf(app).getNextStartedActivity();
                return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
            });
            // The backup is found in the server cache under a key built from the tenant code
            // followed by 0000.
            assertTrue(pos.backOffice.admin("show", "cache").contains("key_auto_save_config_" + pos.tenantCode + "_0000"));

            // Clearing the value first means only a real restore can put SALE_CONFIG back.
            SharedPreferencesUtil.putString(app, "sale_config", "");
            // Enters the login success callback directly with a success result for the same owner,
            // skipping the login screen.
            pos.presenter.loginSuccess(null, CtrlResult.createSuccessResult(owner), owner, till, true);
            RegisteredPos.until(() -> SALE_CONFIG.equals(SharedPreferencesUtil.getString(app, "sale_config")));
        }
    }

    /**
     * Export, then import, then import with the file gone, all through the installer settings
     * dialog; posconfig on external storage carries the value between them.
     */
    @Test
    public void settingsFileExportThenImport() throws Exception {
        DbManager.getInstance().closeDatabase();
        // BackOffice is AutoCloseable, so the try closes it even when an assertion fails.
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            Application app = ApplicationUtil.getApp();
            // the installer settings of the login page
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Ui.tap(login.findViewById(R.id.setting_register));
            // The tap only records the AgentActivity intent in the shadow application; Robolectric
            // does not launch it, so the test builds the activity from that intent.
            AgentActivity agent = Robolectric.buildActivity(AgentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            SharedPreferencesUtil.putString(app, "sale_config", SALE_CONFIG);

            ImportOrExportDialog dialog = openImportExport(agent);
            Ui.tap(dialog.findViewById(R.id.export_dialog));
            // The test treats the dialog closing as the end of the export, which orders the file
            // check after the write.
            RegisteredPos.until(() -> !dialog.isShowing());
            File file = new File(Environment.getExternalStorageDirectory(), "posconfig");
            assertTrue(file.exists());

            SharedPreferencesUtil.putString(app, "sale_config", "");
            ImportOrExportDialog again = openImportExport(agent);
            Ui.tap(again.findViewById(R.id.import_dialog));
            RegisteredPos.until(() -> !again.isShowing());
            // Success is seen both in the restored preference and in the text of the newest
            // dialog, read from its decor view.
            assertEquals(SALE_CONFIG, SharedPreferencesUtil.getString(app, "sale_config"));
            assertTrue(RegisteredPos.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(agent.getString(R.string.file_imported_successfully)));

            // With the file deleted, the third import has nothing to read, and the newest dialog
            // must then lack the success text.
            assertTrue(file.delete());
            ImportOrExportDialog missing = openImportExport(agent);
            Ui.tap(missing.findViewById(R.id.import_dialog));
            RegisteredPos.until(() -> !missing.isShowing());
            assertFalse(RegisteredPos.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(agent.getString(R.string.file_imported_successfully)));
        }
    }

    /** The installer settings' last item. */
    private static ImportOrExportDialog openImportExport(AgentActivity agent) throws InterruptedException {
        GridView items = agent.findViewById(R.id.gridView_setting);
        // Position 5 of the grid opens the import/export dialog; tapItem scrolls it into view
        // first when it is off screen.
        Ui.tapItem(items, 5);
        RegisteredPos.idle(100);
        // The cast throws ClassCastException if some other dialog is the newest one.
        return (ImportOrExportDialog) ShadowDialog.getLatestDialog();
    }
}
