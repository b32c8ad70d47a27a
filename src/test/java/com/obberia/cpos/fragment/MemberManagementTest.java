/*
 * Tests member management on the till against a back office started for each test: changing
 * points, buying and using a count card, clearing the trading password, and editing while the back
 * office is out of reach. Each test makes its member on the back office, sets rights, downloads,
 * logs in and opens the till, then memberInfo() walks from the member page to the info dialog.
 * Results are read back from the info dialog's text, from the back office through PosApi, or from
 * the local sales and payment table. The dialogs open asynchronously, so each step waits for the
 * latest dialog to be of the expected class before using it.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.EditMemberDialog;
import com.obberia.cpos.dialog.EditMemberJifenDialog;
import com.obberia.cpos.dialog.EditMemberStored;
import com.obberia.cpos.dialog.MemberInfoDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.OnceCardConsumeDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Member management (member page -> record list -> member info -> points adjustment, count cards,
 * clearing the trading password).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberManagementTest {

    @Test
    public void pointsOfAListedMemberAreAdjusted() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // The member starts with 30 points, which the info dialog must show before the
            // adjustment.
            pos.admin("member", "Lina", "13800000077", "--points", "30");
            pos.rights(129, 113);
            pos.download();
            pos.logIn();
            Dialog info = memberInfo(pos.openTill());
            TextView bonus = info.findViewById(R.id.bonos_mem_info);
            RegisteredPos.until(() -> bonus.getText().toString().contains("30"));

            Ui.tap(info.findViewById(R.id.bonous_change_mem_info));
            Dialog points = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(points), points instanceof EditMemberJifenDialog);
            ((TextView) points.findViewById(R.id.editText_member_jifen)).setText("20");
            Ui.tap(points.findViewById(R.id.btn_jifen_give));
            Ui.tap(points.findViewById(R.id.btn_sure));
            RegisteredPos.until(() -> bonus.getText().toString().contains("50"));
        }
    }

    /** A count card sold on the back office is bought with cash on the recharge page, then two of its uses pay a bill. */
    @Test
    public void countCardIsBoughtAndUsed() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.admin("member", "Lina", "13800000077");
            pos.stock("CSH", "Cash", "CKZF", "Count card");
            // The checks below follow from this card: it shows as Colax3, two uses leave 1
            // remaining, and the uses are paid 6.0 under CKZF, the code registered above.
            pos.admin("count-card", "Cola card", "9", "3", "--goods", "1001");
            pos.rights(129, 110, 125, 126);
            pos.download();
            pos.logIn();
            Dialog info = memberInfo(pos.openTill());
            Ui.tap(info.findViewById(R.id.store_mem_info));
            RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof EditMemberStored);
            Dialog store = ShadowDialog.getLatestDialog();
            GridView cards = store.findViewById(R.id.gridView_once);
            // Waits for the one card both in the adapter and laid out as a child, since
            // getChildAt(0) needs the view.
            RegisteredPos.until(() -> cards.getAdapter().getCount() == 1 && cards.getChildCount() == 1);
            Ui.tap(cards.getChildAt(0));
            Ui.tap(store.findViewById(R.id.btn_sure));
            RegisteredPos.until(() -> !store.isShowing());

            Ui.tap(info.findViewById(R.id.oncecard_consume_mem_info));
            RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof OnceCardConsumeDialog);
            Dialog use = ShadowDialog.getLatestDialog();
            RecyclerView rows = use.findViewById(R.id.recyclerView_once);
            // The row exists only after the RecyclerView has laid out, so findViewByPosition is
            // polled until it is not null.
            RegisteredPos.until(() -> rows.getLayoutManager().findViewByPosition(0) != null);
            View card = rows.getLayoutManager().findViewByPosition(0);
            assertEquals("Colax3", ((TextView) card.findViewById(R.id.percard_goodsname)).getText().toString());
            TextView uses = card.findViewById(R.id.name_result);
            Ui.tap(card.findViewById(R.id.name_add));
            // Each tap is awaited before the next, so the count reads 1 and then 2.
            RegisteredPos.until(() -> "1".equals(uses.getText().toString()));
            Ui.tap(card.findViewById(R.id.name_add));
            RegisteredPos.until(() -> "2".equals(uses.getText().toString()));
            Ui.tap(use.findViewById(R.id.btn_sure));
            RegisteredPos.until(() -> !use.isShowing());
            // Reads the member's count card from the back office: the first row's remaining uses
            // must be 3 − 2 = 1.
            JSONObject left = new JSONObject(PosApi.getMemberPreCard("", "", "1")).getJSONObject("data").getJSONArray("rows").getJSONObject(0);
            assertEquals(1, left.getInt("tmRemainTimes"));
            // The window from 0 to a minute past now covers every payment made in this test.
            List<SalesAndPayment> paid = CashierFunc.newInstance().getSaleAndPaymentWithPaymentCode("CKZF", 0,
                    System.currentTimeMillis() + 60000);
            assertEquals(6.0, paid.get(0).getAmount(), 0);
        }
    }

    /** Edit -> clear password: the back office's member has no trading password left. */
    @Test
    public void clearedPasswordIsGoneFromTheBackOffice() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.admin("member", "Lina", "13800000077", "--password", "123456");
            pos.rights(129, 120);
            pos.download();
            pos.logIn();
            Ui.tap(memberInfo(pos.openTill()).findViewById(R.id.edit_mem_info));
            RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof EditMemberDialog);
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear_member_password));
            Dialog ask = ShadowDialog.getLatestDialog();
            Ui.tap(ask.findViewById(R.id.ok_ps));
            // Waits until the dialog's texts include the password-cleared string.
            RegisteredPos.until(() -> PayTill.texts(ask).contains(ask.getContext().getString(R.string.member_pwd_already_clear)));
            JSONObject lina = new JSONObject(PosApi.qryVip("13800000077")).getJSONObject("data");
            // optString gives "" for a missing field as well as an empty one, so both count as no
            // password.
            assertEquals("", lina.optString("passwordForTrading"));
        }
    }

    /** Edit with the back office out of reach: the grades fail to load, and OK keeps the dialog open. */
    @Test
    public void okAfterTheGradesFailedKeepsTheDialogOpen() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.admin("member", "Lina", "13800000077");
            pos.rights(129, 120);
            pos.download();
            pos.logIn();
            Dialog info = memberInfo(pos.openTill());
            // Closing the back office before Edit makes the grade loading fail and show a
            // MessageDialog.
            pos.backOffice.close();
            Ui.tap(info.findViewById(R.id.edit_mem_info));
            RegisteredPos.until(() -> PayTill.showing(MessageDialog.class) != null);
            Ui.tap(PayTill.showing(MessageDialog.class).findViewById(R.id.btn_message_sure));
            Dialog edit = PayTill.showing(EditMemberDialog.class);
            Ui.tap(edit.findViewById(R.id.btn_sure));
            // Gives OK time to act before the dialog is checked to be still open.
            RegisteredPos.idle(500);
            assertTrue(edit.isShowing());
        }
    }

    /** The member page's record list, the only member's Edit: the member info dialog. */
    static Dialog memberInfo(PosMainActivity main) throws InterruptedException {
        // Opens the member page, taps the first member, waits for the record list whose message
        // contains "1", then taps its edit button to reach MemberInfoDialog; each step waits for
        // the fragment's view, because taps before it exists would fail.
        Ui.tap(main.findViewById(R.id.tv_member));
        RegisteredPos.until(() -> top(main) instanceof MemberFragment && top(main).getView() != null);
        Ui.tapItem(top(main).getView().findViewById(R.id.gridView_member), 0);
        RegisteredPos.until(() -> top(main) instanceof MemberRecordFragment && top(main).getView() != null
                && ((TextView) top(main).getView().findViewById(R.id.textView_member_message)).getText().toString().contains("1"));
        Ui.tap(top(main).getView().findViewById(R.id.btn_record_modify));
        RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof MemberInfoDialog);
        return ShadowDialog.getLatestDialog();
    }

    static Fragment top(PosMainActivity main) {
        // The fragment currently in the main container, polled by memberInfo() as the pages
        // change.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
    }
}
