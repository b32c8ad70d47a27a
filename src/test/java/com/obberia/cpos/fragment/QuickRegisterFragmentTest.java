/*
 * Exercises the quick sign-up form of LoginActivity against a started back office. Each test
 * clears the database and token, opens the register layout and takes the view of the
 * QuickRegisterFragment that is not hidden. text() fills fields, and Code exposes the picture code
 * now drawn, so the test can type it right or wrong. The first test goes from the picture-code
 * check, through the SMS code, to a refused sign-up. The second shows a code typed with its
 * capitals is accepted. idle() drains the main looper after taps whose effects are posted.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.obberia.testing.Registration.first;
import static com.obberia.testing.Registration.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.dialog.BusinessDialog;
import com.obberia.cpos.util.Code;
import com.obberia.db.DbManager;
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
public class QuickRegisterFragmentTest {

    /**
     * Checks: no SMS code is asked for without the right picture code, and the back office
     * refuses a sign-up with a wrong SMS code, after which a new picture code is drawn.
     */
    @Test
    public void signUpNeedsThePictureCodeAndTheSmsCode() throws Exception {
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            // Two industries, one nested under the other, give the business dialog something to
            // pick.
            bo.admin("industry", "1", "Retail");
            bo.admin("industry", "101", "Grocery", "--parent", "1");
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Ui.tap(activity.findViewById(R.id.layout_register));
            idle();
            View form = null;
            // Several fragments may be attached; the form used is the last one that is not hidden.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof QuickRegisterFragment && !f.isHidden()) {
                    form = f.getView();
                }
            }
            text(form, R.id.editText_phone, Registration.PHONE);
            text(form, R.id.editText_auto_code, "not-the-code");
            Ui.tap(form.findViewById(R.id.btn_give_code));
            idle();
            // A wrong picture code gives a toast made of the please_input_photo_code string plus a
            // full-width exclamation mark, and no SMS request reaches the back office.
            assertEquals(activity.getString(R.string.please_input_photo_code) + "！", ShadowToast.getTextOfLatestToast());
            assertFalse(bo.console().contains("sendAuthCode"));

            // The right code typed in lower case passes the picture check.
            text(form, R.id.editText_auto_code, Code.getInstance().getCode().toLowerCase());
            Ui.tap(form.findViewById(R.id.btn_give_code));
            // Reads the SMS code the back office issued for this phone; that request is the proof
            // that the picture check passed.
            String smsCode = Registration.verificationCode(bo, Registration.PHONE);
            Ui.tap(form.findViewById(R.id.editText_business));
            Looping.until(() -> ShadowDialog.getLatestDialog() instanceof BusinessDialog);
            Dialog business = ShadowDialog.getLatestDialog();
            // The first radio button in the business dialog picks an industry.
            Ui.tap(first(business.getWindow().getDecorView(), RadioButton.class));
            Ui.tap(business.findViewById(R.id.btn_ok));
            idle();
            text(form, R.id.editText_password, Registration.PASSWORD);
            text(form, R.id.editText_sure_password, Registration.PASSWORD);
            text(form, R.id.editText_branch_name, "Corner Shop");
            text(form, R.id.editText_contacts, "Ann");
            // The picture code is read again at this point and kept, so it can be compared once
            // the sign-up is refused.
            String pictureCode = Code.getInstance().getCode();
            text(form, R.id.editText_auto_code, pictureCode.toLowerCase());
            // A six-digit code sure to differ from the issued one: 111111 when the issued code is
            // 000000, otherwise 000000.
            text(form, R.id.editText_note, smsCode.equals("000000") ? "111111" : "000000");
            // The agreement box is ticked before the register button is tapped.
            Ui.tap(form.findViewById(R.id.checkbox_register));
            Ui.tap(form.findViewById(R.id.btn_register));
            // Waits for the back office's refusal in a toast. String.valueOf turns a missing toast
            // into "null", so the check is false rather than throwing.
            Looping.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("wrong or expired verification code"));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.regirst_fail)));
            // The refusal draws a new picture code, and no merchant named Corner Shop is created.
            assertNotEquals(pictureCode, Code.getInstance().getCode());
            assertFalse(bo.admin("show", "merchants").contains("Corner Shop"));
        }
    }

    /** The picture code typed exactly as shown, capitals included, is accepted. */
    @Test
    public void pictureCodeTypedAsShownIsAccepted() throws Exception {
        DbManager.getInstance().closeDatabase();
        PosWebUtils.clearToken();
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Ui.tap(activity.findViewById(R.id.layout_register));
            idle();
            View form = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof QuickRegisterFragment && !f.isHidden()) {
                    form = f.getView();
                }
            }
            // A new picture is drawn on each tap; take one that shows a capital letter.
            while (Code.getInstance().getCode().equals(Code.getInstance().getCode().toLowerCase())) {
                // Each tap on the picture redraws the code. The loop stops once the code differs
                // from its lower-case form, that is, once it holds a capital letter.
                Ui.tap(form.findViewById(R.id.checkView_photo));
            }
            text(form, R.id.editText_phone, Registration.PHONE);
            text(form, R.id.editText_auto_code, Code.getInstance().getCode());
            Ui.tap(form.findViewById(R.id.btn_give_code));
            idle();
            // The test checks only that the refusal toast is absent; the SMS request read below is
            // the positive proof.
            assertNotEquals(activity.getString(R.string.please_input_photo_code) + "！", ShadowToast.getTextOfLatestToast());
            Registration.verificationCode(bo, Registration.PHONE);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
