/*
 * Sells through PayTill on a till prepared by RegisteredPos and reads the outcome from the local
 * tables through CashierFunc. Each test signs up its own back office in try-with-resources, stocks
 * payments, opens the till, sells Cola at 3.50 or Wine at 20 and pays. It then waits with
 * RegisteredPos.until, because the sale is saved and uploaded after paying, and compares the
 * stored amounts with figures worked out by hand.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesTable;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Check out and take cash. The bill is kept in the local tables and uploaded to the back office;
 * the amounts (parts of a mixed payment, change, rounding) are what the till computes.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /** Cola and these payments on the back office, the till open for an employee who may sell and check out. */
    private static PosMainActivity till(RegisteredPos pos, String... payments) throws Exception {
        // Payments are passed as code and name pairs, for example "CSH", "Cash".
        pos.stock(payments);
        return pos.till(101, 107);
    }

    @Test
    public void cashCheckoutSavesAndUploadsTheBill() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // The bill number is read while the dialog shows it, so the saved sale can be found
            // afterwards.
            CashDialog d = PayTill.sell(till(pos, "CSH", "Cash", "WX", "WeChat"), "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);

            PayTill.pay(d, "Cash", "10");

            // The sale row is written asynchronously, so the test waits for it before reading.
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
            SalesTable sale = CashierFunc.newInstance().getSaleByCode(bill);
            assertEquals(3.5, sale.getTotal_amount(), 0);
            assertEquals(3.5, sale.getReceived_amount(), 0);
            // 10 paid against 3.50 gives received 3.50 and change 10 − 3.50 = 6.50, and the cash
            // row holds only the 3.50.
            assertEquals(6.5, sale.getChange_amount(), 0);
            List<SalesAndPayment> pays = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill);
            assertEquals(1, pays.size());
            assertEquals("CSH", pays.get(0).getPayment_code());
            assertEquals(3.5, pays.get(0).getAmount(), 0);
            // The upload is checked on its own, through the back office's list of bills.
            RegisteredPos.until(() -> pos.bills().contains(bill));
        }
    }

    @Test
    public void mixedPaymentKeepsEachPartAndGivesChangeOnTheWhole() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            CashDialog d = PayTill.sell(till(pos, "CSH", "Cash", "CRD", "Card"), "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);

            // 1 by card leaves 3.50 − 1 = 2.50 unpaid.
            PayTill.pay(d, "Card", "1");
            assertEquals("2.50", PayTill.text(d, R.id.textView_cash_unpaid_money));
            PayTill.pay(d, "Cash", "10");

            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
            SalesTable sale = CashierFunc.newInstance().getSaleByCode(bill);
            assertEquals(3.5, sale.getReceived_amount(), 0);
            // Change comes from the last, cash part: 10 − 2.50 = 7.50. Received is the whole 3.50,
            // and the payment rows keep the order in which they were made.
            assertEquals(7.5, sale.getChange_amount(), 0);
            List<SalesAndPayment> pays = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill);
            assertEquals(2, pays.size());
            assertEquals("CRD", pays.get(0).getPayment_code());
            assertEquals(1, pays.get(0).getAmount(), 0);
            assertEquals("CSH", pays.get(1).getPayment_code());
            assertEquals(2.5, pays.get(1).getAmount(), 0);
        }
    }

    /** Rounding up to ten yuan (market parameters) leaves a bill that is already a whole ten as it is. */
    @Test
    public void roundingUpToTensKeepsAWholeTen() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Wine at 20 is added to the goods, so the bill is already a whole ten.
            pos.put("Goods", "{\"id\":22,\"goodsName\":\"Wine\",\"goodsCode\":\"1002\",\"categoryId\":\"1\",\"salePrice\":20,"
                    + "\"goodsStatus\":0,\"isDeleted\":false}");
            pos.stock("CSH", "Cash");
            PosMainActivity a = pos.till(101, 107, 112);
            // The rounding is set on the market page's two spinners, then the cash page is opened
            // again before selling.
            Fragment market = CashPage.market(a);
            ((Spinner) market.getView().findViewById(R.id.spinner_rule)).setSelection(2);
            ((Spinner) market.getView().findViewById(R.id.spinner_unit)).setSelection(0);
            Ui.tap(a.findViewById(R.id.tv_cash));

            CashDialog d = PayTill.sell(a, "Wine");

            assertEquals("20.00", PayTill.text(d, R.id.textView_cash_unpaid_money));
            // 20.00 rounded up to tens stays 20.00, so the rounding amount shown is 0.0.
            assertEquals("0.0", PayTill.text(d, R.id.textView_cash_zero_money));
        }
    }
}
