package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obberia.bean.RefundStatus;
import com.obberia.cpos.R;
import com.obberia.cpos.payutils.AppBackRefund;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Bank-card payment and refund on the Landi cashier terminal, and face payment on the
 * Sunmi payment app. There is no terminal service or payment app here: the payment is not taken,
 * the refund is reported as failed, and the face payment says the app is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardPaymentTest {

    @Test
    public void landiPaymentAndRefundFailWithoutTheTerminal() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // A branch on the Landi cashier terminal (bank flag 6).
            pos.branch("\"environmentType\":\"6\"");
            pos.stock("CSH", "Cash", "LD_YHK", "Bank card");
            CashDialog d = PayTill.sell(pos.till(101, 107), "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);

            PayTill.pay(d, "Bank card", "3.5");

            assertTrue(d.isShowing());
            assertEquals("3.50", PayTill.text(d, R.id.textView_cash_unpaid_money));
            assertNull(CashierFunc.newInstance().getSaleByCode(bill));

            // Cancelling a card payment taken earlier asks the terminal for a refund, which fails.
            SalesAndPayment paid = new SalesAndPayment();
            paid.setPayment_code("LD_YHK");
            paid.setPayment_name("Bank card");
            paid.setAmount(3.5);
            paid.setExtraInfo("{\"extra\":\"{\\\"resultCode\\\":\\\"0\\\",\\\"transId\\\":\\\"T1\\\",\\\"amount\\\":\\\"350\\\"}\"}");
            RefundUtilTemp refund = new RefundUtilTemp();
            refund.setContext(ApplicationUtil.getApp(), new AppBackRefund());
            List<RefundStatus> statuses = new ArrayList<>();
            refund.cancelLed(0, paid, statuses, 0, bill);
            assertEquals(1, statuses.size());
            assertEquals(2, statuses.get(0).getStatus());
        }
    }

    @Test
    public void sunmiFacePaymentSaysThePaymentAppIsMissingAndIsCancelled() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.stock("CSH", "Cash", "FACE", "Face pay");
            CashDialog d = PayTill.sell(pos.till(101, 107), "Cola");

            PayTill.pay(d, "Face pay", "");
            Dialog face = CashPage.shown(SunmiHandPayDialog.class);
            RegisteredPos.until(() -> "请检查系统是否已安装了“收银台更新”应用".equals(ShadowToast.getTextOfLatestToast()));
            Ui.tap(face.findViewById(R.id.cancel_ps));

            assertFalse(face.isShowing());
            assertTrue(d.isShowing());
            assertEquals("3.50", PayTill.text(d, R.id.textView_cash_unpaid_money));
        }
    }
}
