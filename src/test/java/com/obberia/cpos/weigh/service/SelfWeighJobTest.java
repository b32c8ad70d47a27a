/*
 * Drives self-service weighing from the main page's title menu into SelfServiceWeighActivity,
 * through its start and cash fragments, to a scan payment the back office declines. A second test
 * checks that, without the set-up scale, the same menu entry shows a toast and starts nothing.
 * Each test signs up a RegisteredPos closed by try-with-resources. Scale readings are fed straight
 * into WeighterManager's weight callback, and the main looper is advanced by fixed spans so
 * delayed steps run.
 */
package com.obberia.cpos.weigh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.dao.SalesTableDB;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.CashPage;
import com.obberia.testing.Counter;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Self-service weighing and checkout, opened from the main menu with a scale set up. No
 * scale is attached here: the test hands the app the readings a scale's driver would, and the
 * customer's scan payment is declined by the back office.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfWeighJobTest {

    @Test
    public void weighedGoodsAreOfferedAndADeclinedScanPaymentLeavesNoBill() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Apple, active and not deleted, is the one goods offered for self weighing.
            pos.put("SelfWeighingGoods", "{\"id\":1,\"goodsId\":" + Counter.APPLE + ",\"goodsName\":\"Apple\",\"status\":1,\"deleted\":false}");
            pos.payments("CSH", "Cash", "HZF", "Scan pay");
            PosMainActivity main = Counter.open(pos);
            // The second test leaves this out and gets the please_select_scale toast instead.
            Counter.scale(main, 1);

            Ui.tap(main.findViewById(R.id.textView_title));
            Ui.idle();
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_self_weigh_cash));
            Ui.idle();
            // Robolectric only records the started intent; building the activity from that same
            // intent gives it whatever extras the menu put in.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SelfServiceWeighActivity.class.getName(), started.getComponent().getClassName());
            SelfServiceWeighActivity self = Robolectric.buildActivity(SelfServiceWeighActivity.class, started).setup().get();
            Ui.idle();
            Fragment start = Ui.top(self, R.id.container_self_weigh);
            assertTrue(start instanceof SelfWeighStartFragment);
            assertEquals("12.0", ((TextView) start.getView().findViewById(R.id.num_price_self_weigh)).getText().toString());

            // The scale's readings: an empty pan, then the goods at rest.
            WeighterManager.getManager().getWeightCallback().onDataReceived("0", true, "");
            // Two readings, 0 then 0.5, both flagged true; the 600 ms idle lets steps posted up to
            // that delay run before the top fragment is checked.
            WeighterManager.getManager().getWeightCallback().onDataReceived("0.5", true, "");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Fragment cash = Ui.top(self, R.id.container_self_weigh);
            assertTrue(cash instanceof SelfWeighCashFragment);
            // The amount due is filled in later, so the test waits for the text instead of reading
            // it once.
            Ui.until(() -> ((TextView) cash.getView().findViewById(R.id.text_ys_value_self_weigh)).length() > 0);

            // Scan payment is chosen and confirmed before the payment code is scanned.
            Ui.tap(cash.getView().findViewById(R.id.layout_payment_saoma));
            Ui.idle();
            Ui.tap(cash.getView().findViewById(R.id.payment_sure_self_weigh));
            Ui.idle();
            CashPage.scan(self, "134567890123456789");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TextView tip = cash.getView().findViewById(R.id.text_chusi_self_weigh);
            // The pay_fail text on the tip is the sign that the declined answer has been handled.
            Ui.until(() -> self.getString(R.string.pay_fail).contentEquals(tip.getText()));

            assertTrue(pos.backOffice.console().contains("out/pay/HZFScanPay"));
            // The retry control is shown after the failure.
            assertEquals(View.VISIBLE, cash.getView().findViewById(R.id.repay_fail_self_weigh).getVisibility());
            // A declined payment leaves no sales row.
            assertTrue(((List<?>) new SalesTableDB(ApplicationUtil.getApp()).selectAllData()).isEmpty());
        }
    }

    @Test
    public void withoutAScaleSelfWeighingDoesNotOpen() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = Counter.open(pos);
            Ui.tap(main.findViewById(R.id.textView_title));
            Ui.idle();
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_self_weigh_cash));
            Ui.idle();

            // Without a scale the entry stops at a toast and no activity is started.
            assertEquals(main.getString(R.string.please_select_scale), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
