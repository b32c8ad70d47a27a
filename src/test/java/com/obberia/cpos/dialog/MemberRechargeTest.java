/*
 * Drives a cash recharge of a member's stored value from the member payment dialog, then reverses
 * it from the member report. The till is prepared by till(), which sets a recharge rule and reuses
 * the member-payment setup. Dialogs and fragments are reached through PayTill.showing and top().
 * RegisteredPos.until waits on each asynchronous step before the next tap. The balance is checked
 * on screen, on the printed slip and through PosApi.qryVip.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.fragment.report.MemberStatisticsFragment;
import com.obberia.cpos.fragment.report.ReportFragment;
import com.obberia.testing.PrintShop;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Member recharge. From the member payment the cashier tops up the member's stored value in
 * cash; the back office books it with the gift of its recharge rule, the recharge slip is printed
 * and the new balance is shown. The member report reverses the recharge once.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRechargeTest {

    @Test
    public void cashRechargeGetsTheRuleGiftIsPrintedAndCanBeReversed() throws Exception {
        // Both resources are closed in reverse order when the test ends. The PrintShop needs the
        // till that the sign-up produced.
        try (RegisteredPos pos = RegisteredPos.signUp(); PrintShop shop = PrintShop.on(pos, till(pos))) {
            PosMainActivity a = shop.main;
            // The printer takes the scheme behind btn_reckon, which the receipt tests use for the
            // receipt, with the narrow-paper flag false.
            shop.printOn(false, R.id.btn_reckon);
            Ui.tap(a.findViewById(R.id.tv_cash));
            CashDialog d = PayTill.sell(a, "Cola");
            // The lookup leaves the member dialog open, and the recharge button lives on it.
            VipPayHgjDialog vip = PayTill.memberLooksUp(d, "Member wallet", "13800000077");

            Ui.tap(vip.findViewById(R.id.member_store));
            RegisteredPos.until(() -> PayTill.showing(EditMemberStored.class) != null);
            EditMemberStored store = PayTill.showing(EditMemberStored.class);
            // This runs the looper until no CtrlTask is active or queued, so the recharge dialog
            // has finished loading before its fields are typed into.
            PayTill.settle();
            ((EditText) store.findViewById(R.id.editText_member_pay_money)).setText("100");
            EditText give = store.findViewById(R.id.editText_member_give_money);
            // The gift is filled in by the rule once the amount is typed: 100 meets the threshold
            // of 100, so the gift becomes 10.0.
            RegisteredPos.until(() -> "10.0".equals(give.getText().toString()));
            Ui.tap(store.findViewById(R.id.btn_sure));
            RegisteredPos.until(() -> !store.isShowing());
            // The new balance is 50 stored + 100 paid + 10 gift = 160.0.
            RegisteredPos.until(() -> "160.0".equals(PayTill.text(vip, R.id.tv_member_balance)));
            // The first slip printed is the recharge slip, which must name the member and show
            // both the amount paid and the new balance.
            String slip = shop.slips(1).get(0);
            assertTrue(slip, slip.contains("Bob") && slip.contains("100.0") && slip.contains("160.0"));
            vip.dismiss();
            d.dismiss();

            Ui.tap(a.findViewById(R.id.textView_title));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_report));
            RegisteredPos.until(() -> top(a) instanceof ReportFragment && top(a).getView() != null);
            // Report grid position 5 opens the member statistics, as the next wait checks.
            Ui.tapItem(top(a).getView().findViewById(R.id.gridView_report), 5);
            RegisteredPos.until(() -> top(a) instanceof MemberStatisticsFragment && top(a).getView() != null);
            RecyclerView rows = top(a).getView().findViewById(R.id.recyclerView_member_statistics);
            RegisteredPos.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
            // The current adapter is kept so that a later wait can tell when the list has been
            // rebuilt after the reversal.
            RecyclerView.Adapter<?> listed = rows.getAdapter();
            Ui.tap(rows.getLayoutManager().findViewByPosition(0));
            Ui.tap(top(a).getView().findViewById(R.id.btn_member_statistics_correct));
            Ui.tap(PayTill.showing(TipDialog.class).findViewById(R.id.ok_ps));
            // A new adapter instance still holding one row means the list reloaded and still shows
            // the recharge.
            RegisteredPos.until(() -> rows.getAdapter() != listed && rows.getAdapter().getItemCount() == 1);
            // After the reversal the back office holds 50 again, which is 160 minus the 100 paid
            // and the 10 gift.
            assertEquals(50, new JSONObject(PosApi.qryVip("13800000077")).getJSONObject("data").getDouble("vipStore"), 0);
            // The idle lets the reloaded rows lay out before row 0 is tapped again.
            RegisteredPos.idle(100);
            Ui.tap(rows.getLayoutManager().findViewByPosition(0));
            Ui.tap(top(a).getView().findViewById(R.id.btn_member_statistics_correct));
            // A second reversal of the same recharge is refused, and only the toast shows it.
            assertEquals(a.getString(R.string.this_bill_is_chongzheng), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Bob with 50 in stored value, a recharge of 100 or more getting 10 on top; the till open for an employee who may recharge. */
    private static PosMainActivity till(RegisteredPos pos) throws Exception {
        pos.admin("store-rule", "100", "10");
        return MemberPayTest.till(pos, "50", 3, 101, 107, 110, 115);
    }

    /**
     * The cash page's container holds whichever page is current, such as the report or the member
     * statistics.
     */
    private static Fragment top(PosMainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
    }
}
