/*
 * Registers a till against a local back office, starts the main activity from the intent
 * registration left, and uses the employee menu under the title name. A rename is checked in the
 * toast, the title, AppBaseData, the local user row and the back office log. The password dialog
 * is then checked to stop with the dialog still open and no request sent.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
import com.obberia.db.DbManager;
import com.obberia.global.AppBaseData;
import com.obberia.testing.BackOffice;
import com.obberia.testing.Looping;
import com.obberia.testing.Registration;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateEmpNameDialogTest {

    /**
     * From the employee name in the title, the employee renames himself through the back
     * office; changing the password stops at the old-password check, which hashes through MD5Utils
     * (algorithm hidden in this checkout), before anything is sent.
     */
    @Test
    public void employeeChangesHisNameButNotHisPassword() throws Exception {
        // Closes the shared database and clears the stored token first, so the registration below
        // starts with neither left from an earlier test.
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        // Try-with-resources closes the back office when the test ends, whether it passes or
        // fails.
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            Registration.signUp(bo);
            Registration.register();
            // Registration leaves the main activity's intent as the next started one, so building
            // from that intent opens the till as registration asked.
            Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            PosMainActivity pma = Robolectric.buildActivity(PosMainActivity.class, main).setup().get();
            // Runs the queued main-looper work so the title shows the signed-in employee.
            idle();
            TextView user = pma.findViewById(R.id.textView_title_user);
            assertEquals("Ann", user.getText().toString());

            Ui.tap(user);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Ui.tap(menu.getContentView().findViewById(R.id.update_emp_name));
            // The rename dialog shows employee code 0000, the same code later looked up in the
            // local user table.
            Dialog rename = ShadowDialog.getLatestDialog();
            assertEquals("0000", ((TextView) rename.findViewById(R.id.value_empcode_dialog)).getText().toString());
            ((EditText) rename.findViewById(R.id.value_newempname_dialog)).setText("Annie");
            Ui.tap(rename.findViewById(R.id.ok_dialog_name));
            // Renaming goes through the back office, so the test polls until the dialog closes.
            Looping.until(() -> !rename.isShowing());
            assertEquals(pma.getString(R.string.name_modify_succeed), ShadowToast.getTextOfLatestToast());
            assertEquals("Annie", user.getText().toString());
            assertEquals("Annie", AppBaseData.getInstance().getEmpName());
            assertEquals("Annie", CashierFunc.newInstance().getUserInfo("0000").getUser_name());
            // The back office log confirms that the new name was sent for code 0000 as well as
            // stored locally.
            assertTrue(bo.console().contains("renamed employee 0000 to 'Annie'"));

            Ui.tap(user);
            menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Ui.tap(menu.getContentView().findViewById(R.id.update_emp_secret));
            Dialog secret = ShadowDialog.getLatestDialog();
            ((EditText) secret.findViewById(R.id.secret_old_dialog)).setText(Registration.PASSWORD);
            ((EditText) secret.findViewById(R.id.secret_new_dialog)).setText("new12345");
            ((EditText) secret.findViewById(R.id.secret_confirm_dialog)).setText("new12345");
            Ui.tap(secret.findViewById(R.id.btn_guqing_br));
            idle();
            // The toast text is compared with the literal that the old-password check shows, and
            // the dialog stays open after it.
            assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
            assertTrue(secret.isShowing());
            // No resetPassword request reached the back office.
            assertFalse(bo.console().contains("resetPassword"));
        }
    }

    /**
     * Runs the tasks due on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
