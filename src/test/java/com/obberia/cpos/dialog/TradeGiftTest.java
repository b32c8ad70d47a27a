/*
 * Sets up gift rules in the back office, turns gift after purchase on, sells one Cola paid from a
 * member wallet and works the TradeGiftDialog that follows. The first test checks which rules are
 * offered and what the member holds after choosing one. The second checks that tapping the same
 * choice again keeps it ticked.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.global.AppBaseData;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Gift after purchase. After a member's bill the back office offers the gift rules the bill
 * meets; the cashier picks one and the back office grants it to the member, on top of the points
 * the bill earned.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeGiftTest {

    @Test
    public void chosenGiftIsGrantedToTheMember() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Two rules with thresholds 3 and 100: the 3.50 bill meets only the first, so only it
            // may be offered.
            pos.admin("gift-rule", "Spend and get", "3", "--points", "10");
            pos.admin("gift-rule", "Spend big", "100", "--balance", "20");
            // Both trade settings go into AppBaseData before the till opens and the sale is paid.
            AppBaseData.getInstance().setOpenTrade(true);
            AppBaseData.getInstance().setTradeRule(1);
            PosMainActivity a = MemberPayTest.till(pos, "5", 101, 107, 115);
            CashDialog d = PayTill.sell(a, "Cola");

            PayTill.memberPays(d, "Member wallet", "13800000077");
            // The dialog comes only after the wallet payment finishes, so the test polls for it.
            RegisteredPos.until(() -> PayTill.showing(TradeGiftDialog.class) != null);
            TradeGiftDialog gift = PayTill.showing(TradeGiftDialog.class);
            String offered = PayTill.texts(gift);
            assertTrue(offered, offered.contains("Spend and get") && !offered.contains("Spend big"));
            RecyclerView plans = gift.findViewById(R.id.recycle_trade_gift_adapter);
            // The first row holds the single offered rule; ticking its box and confirming grants
            // it.
            View first = plans.getLayoutManager().findViewByPosition(0);
            Ui.tap(first.findViewById(R.id.checkbox));
            Ui.tap(gift.findViewById(R.id.ok_ps));
            // The grant is done once the dialog closes, so the member is queried only after that.
            RegisteredPos.until(() -> !gift.isShowing());
            // 3 points earned by the 3.50 bill, 10 given.
            JSONObject bob = new JSONObject(PosApi.qryVip("13800000077")).getJSONObject("data");
            assertEquals(13, bob.getDouble("remainingScore"), 0);
            // The wallet figure shows that the 20 of the unmet big-spend rule was not added.
            assertEquals(1.5, bob.getDouble("vipStore"), 0);
        }
    }

    @Test
    public void tappingTheChosenGiftAgainKeepsItTicked() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.admin("gift-rule", "Spend and get", "3", "--points", "10");
            AppBaseData.getInstance().setOpenTrade(true);
            AppBaseData.getInstance().setTradeRule(1);
            PosMainActivity a = MemberPayTest.till(pos, "5", 101, 107, 115);
            CashDialog d = PayTill.sell(a, "Cola");

            PayTill.memberPays(d, "Member wallet", "13800000077");
            RegisteredPos.until(() -> PayTill.showing(TradeGiftDialog.class) != null);
            TradeGiftDialog gift = PayTill.showing(TradeGiftDialog.class);
            RecyclerView plans = gift.findViewById(R.id.recycle_trade_gift_adapter);
            Ui.tap(plans.getLayoutManager().findViewByPosition(0).findViewById(R.id.checkbox));
            // The single choice stays on the gift, so its box must show ticked again.
            Ui.tap(plans.getLayoutManager().findViewByPosition(0).findViewById(R.id.checkbox));
            // Lets the list redraw after both taps before the box is read again.
            Ui.frames(plans);
            // The row view is looked up again rather than reused, since the list may have rebound
            // it.
            CheckBox box = plans.getLayoutManager().findViewByPosition(0).findViewById(R.id.checkbox);
            assertTrue(box.isChecked());
        }
    }
}
