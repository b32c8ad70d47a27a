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
import com.obberia.testing.LocalApi;
import com.obberia.testing.FrontOfHouse;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 25: identify a member at the till (member button -> MemberLoginDialog -> MemberAction -> back office).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberAtTillTest {
    static final String MEMBER = "{\"id\":\"77\",\"vipName\":\"Lina\",\"vipCode\":\"M77\",\"phone\":\"13800000077\",\"vipStore\":12.5,\"remainingScore\":30}";

    @Test
    public void memberLogsInByPhone() throws Exception {
        FrontOfHouse.login(115);
        try (LocalApi api = LocalApi.start(RuntimeEnvironment.getApplication())) {
            api.answer("findVipListForPos", "{\"isSuccess\":true,\"data\":{\"rows\":[" + MEMBER + "]}}");
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            FrontOfHouse.settle();
            Button member = main.findViewById(R.id.btn_member);
            Ui.tap(member);
            FrontOfHouse.settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(dialog), dialog instanceof MemberLoginDialog);
            type(dialog, "13800000077");
            Ui.tap(dialog.findViewById(R.id.btn_guqing_sure));
            assertTrue(member.getText().toString(), FrontOfHouse.until(() -> member.getText().toString().startsWith("Lin... 138****0077")));
            assertTrue(api.request("findVipListForPos").contains("\"code\":\"13800000077\""));
        }
    }

    @Test
    public void unknownPhoneOpensANewCardAndLogsTheNewMemberIn() throws Exception {
        FrontOfHouse.login(115, 118);
        try (LocalApi api = LocalApi.start(RuntimeEnvironment.getApplication())) {
            api.answer("findVipListForPos", "{\"isSuccess\":true,\"data\":{\"rows\":[]}}");
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            FrontOfHouse.settle();
            Button member = main.findViewById(R.id.btn_member);
            Ui.tap(member);
            FrontOfHouse.settle();
            Dialog login = ShadowDialog.getLatestDialog();
            type(login, "13800000077");
            Ui.tap(login.findViewById(R.id.btn_guqing_sure));
            assertTrue(FrontOfHouse.until(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tip)).getText()
                    .toString().equals("Card number not found, create a member card now?")));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_ps));
            FrontOfHouse.settle();
            Dialog add = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(add), add instanceof AddMemberDialog);
            assertEquals("13800000077", ((TextView) add.findViewById(R.id.editText_member_phone)).getText().toString());
            ((TextView) add.findViewById(R.id.editText_member_name)).setText("Lina");
            api.answer("saveVipForPos", "{\"isSuccess\":true,\"message\":\"ok\"}");
            api.answer("findVipForPos", "{\"isSuccess\":true,\"data\":" + MEMBER + "}");
            api.answer("/o2o/qryVipById", "{\"isSuccess\":true,\"data\":" + MEMBER + "}");
            Ui.tap(add.findViewById(R.id.btn_sure));
            assertTrue(member.getText().toString(), FrontOfHouse.until(() -> member.getText().toString().startsWith("Lin... 138****0077")));
            String saved = api.request("saveVipForPos");
            assertTrue(saved, saved.contains("\"vipName\":\"Lina\"") && saved.contains("\"phone\":\"13800000077\""));
            assertTrue(api.request("/o2o/qryVipById").contains("id=77"));
        }
    }

    static final int[] KEYS = {R.id.btn_guqing_zero, R.id.btn_guqing_one, R.id.btn_guqing_two, R.id.btn_guqing_three,
            R.id.btn_guqing_four, R.id.btn_guqing_five, R.id.btn_guqing_six, R.id.btn_guqing_senven,
            R.id.btn_guqing_eight, R.id.btn_guqing_nine};

    /** Types digits on the dialog's keypad. */
    static void type(Dialog dialog, String digits) {
        for (char c : digits.toCharArray()) {
            Ui.tap(dialog.findViewById(KEYS[c - '0']));
        }
    }
}
