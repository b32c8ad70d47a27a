package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 19: scan-code payment. The cashier scans the customer's payment code; no payment service is
 * behind the back office, so it answers "not paid" and the bill stays open, unless the code was let
 * pay (the back office's pay-code).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPayTest {
    private static final String CODE = "134567890123456789";

    private static PosMainActivity till(RegisteredPos pos) throws Exception {
        pos.stock("CSH", "Cash", "WX", "WeChat");
        return pos.till(101, 107);
    }

    @Test
    public void scannedCodeIsPaidOnlyWhenTheCodeMayPay() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity a = till(pos);
            CashDialog d = PayTill.sell(a, "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);

            PayTill.pay(d, "WeChat", "3.5");
            TipDialog tip = PayTill.showing(TipDialog.class);
            scan(tip, CODE);
            RegisteredPos.until(() -> PayTill.texts(tip).contains("Not paid"));
            assertNull(CashierFunc.newInstance().getSaleByCode(bill));
            Ui.tap(tip.findViewById(R.id.ok_ps));
            PayTill.settle();

            pos.backOffice.admin("pay-code", CODE);
            PayTill.pay(d, "WeChat", "3.5");
            scan(PayTill.showing(TipDialog.class), CODE);
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
            List<SalesAndPayment> pays = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill);
            assertEquals(1, pays.size());
            assertEquals("WX", pays.get(0).getPayment_code());
            assertEquals(3.5, pays.get(0).getAmount(), 0);
        }
    }

    @Test
    public void scanPaymentIsRefusedOffline() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity a = till(pos);
            CashPage.online(a, false);
            CashDialog d = PayTill.sell(a, "Cola");

            PayTill.pay(d, "WeChat", "3.5");

            assertTrue(PayTill.texts(ShadowDialog.getLatestDialog()).contains(a.getString(R.string.this_mode)));
            assertTrue(!pos.backOffice.console().contains("wxpayScan"));
            assertTrue(d.isShowing());
        }
    }

    private static void scan(TipDialog tip, String code) {
        for (char c : code.toCharArray()) {
            tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
            tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + c - '0'));
        }
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
