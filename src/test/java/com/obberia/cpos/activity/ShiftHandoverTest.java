package com.obberia.cpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obberia.cpos.R;
import com.obberia.cpos.dialog.JoinDialog;
import com.obberia.cpos.dialog.NewShiftDialog;
import com.obberia.cpos.dialog.ShiftChangeDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PaymentDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.UserLog;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.GeneralController;
import com.obberia.testing.BackOffice;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 46: the shift hand-over from the side bar to the login page, over a shift with one cash sale.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftHandoverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logged in an hour ago with 100 petty cash; one 30.00 cash sale checked out through the controller. */
    private PosMainActivity shiftWithOneSale() throws Exception {
        ShopFloor.open(System.currentTimeMillis() - 3600_000L, 100, 105);
        Payment cash = new Payment();
        cash.setId(1);
        cash.setPayment_code(PosPayment.getPayCsh());
        cash.setPayment_name("Cash");
        new PaymentDB(ApplicationUtil.getApp()).insertAData(cash);
        Goods apple = new Goods();
        apple.setId(7);
        apple.setGoods_name("Apple");
        GeneralController.addPaymentOrCash(GeneralController.cashSingle(apple, 30), 1, 30, cash, null, null, null);
        PosMainActivity activity = Robolectric.buildActivity(PosMainActivity.class).setup().get();
        Ui.tap(activity.findViewById(R.id.tv_shift));
        ShopFloor.until(() -> ShadowDialog.getLatestDialog() instanceof NewShiftDialog);
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_shift_3));
        return activity;
    }

    private void untilLoginPage() throws InterruptedException {
        ShopFloor.until(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("shift", false));
    }

    private static JSONObject entry(JSONArray report, String id) throws Exception {
        for (int i = 0; i < report.length(); i++) {
            if (id.equals(report.getJSONObject(i).optString("id"))) return report.getJSONObject(i);
        }
        throw new AssertionError(id + " missing in " + report);
    }

    @Test
    public void handOverClosesTheShiftAndUploadsItsTakings() throws Exception {
        ShopFloor.fresh();
        try (BackOffice bo = BackOffice.start().pointApp(app)) {
            ShopFloor.register(bo);
            shiftWithOneSale();
            ShopFloor.until(() -> ShadowDialog.getLatestDialog() instanceof ShiftChangeDialog);
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_shift));
            untilLoginPage();

            assertTrue(CashierFunc.newInstance().getLastUserLog().getExit_time() > 0);
            JSONArray report = null;
            for (String line : bo.admin("show", "uploads").split("\n")) {
                if (line.startsWith("{") && line.contains("\"kind\": \"shift\"")) {
                    report = new JSONArray(new JSONObject(new JSONObject(line).getString("body")).getString("data"));
                }
            }
            assertNotNull(report);
            assertEquals("30", entry(entry(report, "sell-price").getJSONArray("childs"), "sell-price-price").getString("value"));
            // takings handed over: the 30.00 sale plus the 100.00 petty cash
            assertEquals("130.0", entry(report, "other-payment-amount").getString("value"));
            assertTrue(bo.admin("show", "cache").contains("key_auto_save_config_10001_" + ShopFloor.EMP_CODE));
        }
    }

    @Test
    public void cashCountedAtHandOverIsKeptWithTheShift() throws Exception {
        ShopFloor.fresh();
        try (BackOffice bo = BackOffice.start().pointApp(app)) {
            ShopFloor.register(bo);
            // 5th place of the system config: 0 asks for the counted takings first.
            SharedPreferencesUtil.putString(app, "system_config", "10110110100");
            shiftWithOneSale();
            ShopFloor.until(() -> ShadowDialog.getLatestDialog() instanceof JoinDialog);
            JoinDialog join = (JoinDialog) ShadowDialog.getLatestDialog();
            Ui.tap(join.findViewById(R.id.btn_guqing_one));
            Ui.tap(join.findViewById(R.id.btn_guqing_two));
            Ui.tap(join.findViewById(R.id.btn_guqing_senven));
            Ui.tap(join.findViewById(R.id.btn_guqing_point));
            Ui.tap(join.findViewById(R.id.btn_guqing_five));
            Ui.tap(join.findViewById(R.id.btn_ok));
            untilLoginPage();

            UserLog log = CashierFunc.newInstance().getLastUserLog();
            assertTrue(log.getExit_time() > 0);
            assertNotNull(log.getMoneyJson());
            JSONObject counted = new JSONArray(log.getMoneyJson()).getJSONObject(0);
            assertEquals("127.5", counted.getString("content"));
            assertEquals(PosPayment.getPayCsh(), counted.getString("pCode"));
        }
    }
}
