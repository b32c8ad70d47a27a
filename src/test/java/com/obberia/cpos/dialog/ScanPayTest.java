package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.testing.LocalApi;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 19: scan-code payment. The cashier scans the customer's payment code; the back office's answer
 * decides whether the bill is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPayTest {
    private static final String CODE = "134567890123456789";

    @Test
    public void scannedCodeIsPaidOnlyWhenTheServerSaysSo() throws Exception {
        PayTill.fresh();
        LocalApi api = Ui.server(ApplicationUtil.getApp());
        ShopFloor.open(System.currentTimeMillis(), 0, 107);
        PayTill.stock(3.5, "CSH", "Cash", "WX", "WeChat");
        PosMainActivity a = PayTill.open();
        CashDialog d = PayTill.checkout(a);
        String bill = PayTill.text(d, R.id.textView_cash_bill_number);

        api.answer("wxpayScan", "{\"result\":\"FAILURE\",\"message\":\"Insufficient balance\",\"error\":\"\"}");
        PayTill.pay(d, "WeChat", "3.5");
        TipDialog tip = PayTill.showing(TipDialog.class);
        scan(tip, CODE);
        PayTill.until(() -> PayTill.texts(tip).contains("Insufficient balance"));
        String sent = api.request("wxpayScan");
        assertTrue(sent, sent.contains("auth_code=" + CODE) && sent.contains("total_fee=350"));
        assertNull(CashierFunc.newInstance().getSaleByCode(bill));
        Ui.tap(tip.findViewById(R.id.ok_ps));
        PayTill.settle();

        api.answer("wxpayScan", "{\"result\":\"SUCCESS\"}");
        PayTill.pay(d, "WeChat", "3.5");
        scan(PayTill.showing(TipDialog.class), CODE);
        PayTill.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
        List<SalesAndPayment> pays = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill);
        assertEquals(1, pays.size());
        assertEquals("WX", pays.get(0).getPayment_code());
        assertEquals(3.5, pays.get(0).getAmount(), 0);
    }

    @Test
    public void scanPaymentIsRefusedOffline() throws Exception {
        PayTill.fresh();
        LocalApi api = Ui.server(ApplicationUtil.getApp());
        ShopFloor.open(System.currentTimeMillis(), 0, 107);
        PayTill.stock(3.5, "CSH", "Cash", "WX", "WeChat");
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "line_model", 1);
        PosMainActivity a = PayTill.open();
        CashDialog d = PayTill.checkout(a);

        PayTill.pay(d, "WeChat", "3.5");

        assertTrue(PayTill.texts(ShadowDialog.getLatestDialog()).contains(a.getString(R.string.this_mode)));
        assertNull(api.request("wxpayScan"));
        assertTrue(d.isShowing());
    }

    private static void scan(TipDialog tip, String code) {
        for (char c : code.toCharArray()) {
            tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
            tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + c - '0'));
        }
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
