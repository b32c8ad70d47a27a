package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obberia.bean.RefundStatus;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.payutils.AppBackRefund;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchDB;
import com.obberia.db.dao.PosConfigDB;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 20: bank-card payment and refund on the Landi cashier terminal. There is no terminal service
 * here: the payment is not taken and the refund is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardPaymentTest {

    @Test
    public void landiPaymentAndRefundFailWithoutTheTerminal() throws Exception {
        PayTill.fresh();
        Ui.server(ApplicationUtil.getApp());
        ShopFloor.open(System.currentTimeMillis(), 0, 107);
        // A branch on the Landi cashier terminal (bank flag 6), with the transactions it offers.
        Branch branch = CashierFunc.newInstance().getBranchInfo().get(0);
        branch.setEnvirtorment("6");
        new BranchDB(ApplicationUtil.getApp()).updateAData(branch);
        new PosConfigDB(ApplicationUtil.getApp()).insertADefaultData("ld_support_trans",
                "[{\"erpCode\":\"LD_YHK\",\"isShow\":true,\"transName\":\"银行卡\"}]");
        PayTill.stock(3.5, "CSH", "Cash", "LD_YHK", "Bank card");
        PosMainActivity a = PayTill.open();
        CashDialog d = PayTill.checkout(a);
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
