package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesTable;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.testing.BackOffice;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 18: check out and take cash. The bill is kept in the local tables and uploaded to the back office;
 * the amounts (parts of a mixed payment, change, rounding) are what the till computes.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void cashCheckoutSavesAndUploadsTheBill() throws Exception {
        PayTill.fresh();
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            ShopFloor.register(bo);
            ShopFloor.open(System.currentTimeMillis(), 0, 107);
            PayTill.stock(3.5, "CSH", "Cash", "WX", "WeChat");
            PosMainActivity a = PayTill.open();
            CashDialog d = PayTill.checkout(a);
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);

            PayTill.pay(d, "Cash", "10");

            PayTill.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
            SalesTable sale = CashierFunc.newInstance().getSaleByCode(bill);
            assertEquals(3.5, sale.getTotal_amount(), 0);
            assertEquals(3.5, sale.getReceived_amount(), 0);
            assertEquals(6.5, sale.getChange_amount(), 0);
            List<SalesAndPayment> pays = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill);
            assertEquals(1, pays.size());
            assertEquals("CSH", pays.get(0).getPayment_code());
            assertEquals(3.5, pays.get(0).getAmount(), 0);
            PayTill.until(() -> {
                try {
                    return bo.admin("show", "bills").contains(bill);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Test
    public void mixedPaymentKeepsEachPartAndGivesChangeOnTheWhole() throws Exception {
        PayTill.fresh();
        Ui.server(ApplicationUtil.getApp());
        ShopFloor.open(System.currentTimeMillis(), 0, 107);
        PayTill.stock(3.5, "CSH", "Cash", "CRD", "Card");
        PosMainActivity a = PayTill.open();
        CashDialog d = PayTill.checkout(a);
        String bill = PayTill.text(d, R.id.textView_cash_bill_number);

        PayTill.pay(d, "Card", "1");
        assertEquals("2.50", PayTill.text(d, R.id.textView_cash_unpaid_money));
        PayTill.pay(d, "Cash", "10");

        PayTill.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
        SalesTable sale = CashierFunc.newInstance().getSaleByCode(bill);
        assertEquals(3.5, sale.getReceived_amount(), 0);
        assertEquals(7.5, sale.getChange_amount(), 0);
        List<SalesAndPayment> pays = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill);
        assertEquals(2, pays.size());
        assertEquals("CRD", pays.get(0).getPayment_code());
        assertEquals(1, pays.get(0).getAmount(), 0);
        assertEquals("CSH", pays.get(1).getPayment_code());
        assertEquals(2.5, pays.get(1).getAmount(), 0);
    }

    /** Rounding all in to tens leaves a bill that is already a whole ten as it is. */
    @Test
    public void roundingUpToTensKeepsAWholeTen() throws Exception {
        PayTill.fresh();
        Ui.server(ApplicationUtil.getApp());
        ShopFloor.open(System.currentTimeMillis(), 0, 107);
        // sale_config: rule 2 (all in), precision 0 (ten yuan)
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config", "200000011011");
        PayTill.stock(20, "CSH", "Cash");
        PosMainActivity a = PayTill.open();

        CashDialog d = PayTill.checkout(a);

        assertEquals("20.00", PayTill.text(d, R.id.textView_cash_unpaid_money));
        assertEquals("0.0", PayTill.text(d, R.id.textView_cash_zero_money));
    }
}
