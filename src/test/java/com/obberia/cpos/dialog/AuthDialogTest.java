/*
 * Drives AuthUtil's permission check against a back office started inside the test. It seeds the
 * tenant's PosAuthority table with one right, 105, registers the till and builds the main activity
 * from the intent that registration started, then calls checkLoginEmpPermission twice. For the
 * seeded right the callback runs at once and no dialog appears. For 104 an AuthDialog opens: a
 * typed supervisor password leaves the callback unrun, while the QR code, decoded and authorised
 * through the Phone helper, runs it and closes the dialog. The list `ran` records which callbacks
 * fired, so its contents after each step show which path the check took.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.DbManager;
import com.obberia.testing.BackOffice;
import com.obberia.testing.Looping;
import com.obberia.testing.Phone;
import com.obberia.testing.Registration;
import com.obberia.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthDialogTest {

    /**
     * Rights come with the data download; a function the employee holds runs at once, one he
     * lacks asks for authorisation. A supervisor's typed password is hashed through MD5Utils
     * (algorithm hidden in this checkout) and fails as the app handles it; the QR code, opened on
     * the supervisor's phone and authorised there with the merchant's account, lets the function run.
     */
    @Test
    public void missingRightNeedsAnAuthorisation() throws Exception {
        // Closing the database and clearing the web token first keeps state from an earlier test
        // in the same JVM out of the sign-up and registration below.
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        // try-with-resources closes the back office even when an assertion fails, and pointApp
        // directs the application at it.
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            String merchant = Registration.signUp(bo);
            // Only right 105 is stored for the tenant, so after the data download 105 is held and
            // 104 is not.
            bo.admin("put", "--tenant", merchant, "PosAuthority", "[{\"id\": 105, \"code\": \"105\", \"parentcode\": \"1\","
                    + " \"name\": \"Shift\", \"memo\": \"\", \"branchId\": 0, \"orderKey\": 1, \"tenantId\": 0, \"createBy\": \"\","
                    + " \"createAt\": \"\", \"lastUpdateBy\": \"\", \"lastUpdateAt\": \"\", \"isDeleted\": false}]");
            Registration.register();
            // Registration ends by starting an activity, and that intent is reused so the main
            // activity gets the same extras.
            Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            PosMainActivity pma = Robolectric.buildActivity(PosMainActivity.class, main).setup().get();
            // Running the posted work lets the download and screen setup finish before any
            // permission is checked.
            shadowOf(Looper.getMainLooper()).idle();

            List<String> ran = new ArrayList<>();
            AuthUtil.checkLoginEmpPermission(105, pma, () -> ran.add("105"));
            assertEquals("[105]", ran.toString());
            assertFalse(ShadowDialog.getLatestDialog() instanceof AuthDialog);

            AuthUtil.checkLoginEmpPermission(104, pma, () -> ran.add("104"));
            Dialog auth = ShadowDialog.getLatestDialog();
            assertTrue(auth instanceof AuthDialog && auth.isShowing());
            ((EditText) auth.findViewById(R.id.editText_account_auth)).setText("0000");
            ((EditText) auth.findViewById(R.id.editText_secret_auth)).setText(Registration.PASSWORD);
            Ui.tap(auth.findViewById(R.id.btn_guqing_br));
            // The test waits for the app's failure toast; `ran` stays [105] and the dialog stays
            // open, so the password did not grant 104.
            Looping.until(() -> "权限异常".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("[105]", ran.toString());
            assertTrue(auth.isShowing());

            Ui.tap(auth.findViewById(R.id.textView_qrcode_auth));
            ImageView qr = auth.findViewById(R.id.img_qrcode);
            // The QR image is filled in asynchronously, so the test waits for a bitmap before
            // decoding it.
            Looping.until(() -> qr.getDrawable() instanceof BitmapDrawable);
            String url = Phone.read(((BitmapDrawable) qr.getDrawable()).getBitmap());
            // Without a body the page shows a form, a wrong password is rejected, and only the
            // merchant's real password is accepted.
            assertTrue(Phone.open(url, null).contains("<form"));
            assertTrue(Phone.open(url, "action=authorise&username=" + Registration.PHONE + "&password=wrong").contains("Wrong"));
            assertTrue(Phone.open(url, "action=authorise&username=" + Registration.PHONE + "&password="
                    + Registration.PASSWORD).contains("Authorised"));
            // The till learns of the phone's approval by itself, then runs the 104 callback and
            // closes the dialog.
            Looping.until(() -> ran.contains("104"));
            assertFalse(auth.isShowing());
        }
    }
}
