/*
 * Each test signs up a fresh till, then opens the member login dialog through openLogin with the
 * given rights. It keys in a phone number and watches the member button's text, which shows a
 * shortened name and a masked phone once a member is logged in. The second test goes through the
 * not-found prompt and AddMemberDialog, and also checks the back office's console.
 */
package com.obberia.cpos.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.AddMemberDialog;
import com.obberia.cpos.dialog.MemberLoginDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Identify or add a member at the till (member button -> MemberLoginDialog -> back office).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberAtTillTest {

    @Test
    public void memberLogsInByPhone() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Creates the member on the back office before the till is opened.
            pos.admin("member", "Lina", "13800000077");
            Button member = openLogin(pos, 115);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(dialog), dialog instanceof MemberLoginDialog);
            // Only the last four digits are keyed; the member whose phone ends in them is logged
            // in.
            PayTill.type(dialog, "0077");
            Ui.tap(dialog.findViewById(R.id.btn_guqing_sure));
            // The button shows the name cut to three letters and the phone with its middle digits
            // hidden, as in the expected text for Lina and 13800000077.
            RegisteredPos.until(() -> member.getText().toString().startsWith("Lin... 138****0077"));
        }
    }

    /** An unknown phone offers a new card; the member added on the back office is found and logged in. */
    @Test
    public void unknownPhoneOpensANewCardAndLogsTheNewMemberIn() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Right 118 is given in addition to 115 for this flow.
            Button member = openLogin(pos, 115, 118);
            Dialog login = ShadowDialog.getLatestDialog();
            PayTill.type(login, "13800000077");
            Ui.tap(login.findViewById(R.id.btn_guqing_sure));
            // Polls until the latest dialog has a tip field holding the not-found prompt; the null
            // check skips dialogs that lack that field.
            RegisteredPos.until(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tip)) != null
                    && "Card number not found, create a member card now?".equals(((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.content_tip)).getText().toString()));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_ps));
            RegisteredPos.idle(100);
            Dialog add = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(add), add instanceof AddMemberDialog);
            // The new-card dialog opens with the keyed phone already filled in, so only the name
            // is typed.
            assertEquals("13800000077", ((TextView) add.findViewById(R.id.editText_member_phone)).getText().toString());
            ((TextView) add.findViewById(R.id.editText_member_name)).setText("Lina");
            Ui.tap(add.findViewById(R.id.btn_sure));
            RegisteredPos.until(() -> member.getText().toString().startsWith("Lin... 138****0077"));
            // The back office logs the added member with its assigned number and phone.
            assertTrue(pos.backOffice.console().contains("added member 00000001 (13800000077)"));
        }
    }

    /** Downloads, logs in with the rights, opens the till and taps its member button. */
    private static Button openLogin(RegisteredPos pos, int... rights) throws Exception {
        PosMainActivity main = pos.till(rights);
        Button member = main.findViewById(R.id.btn_member);
        Ui.tap(member);
        // The short idle lets the login dialog open before callers read the latest dialog.
        RegisteredPos.idle(100);
        return member;
    }
}
