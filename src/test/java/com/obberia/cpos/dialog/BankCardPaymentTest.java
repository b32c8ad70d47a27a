package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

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
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 20: bank-card payment and refund on the Landi cashier terminal, and face payment on the
 * Sunmi payment app. There is no terminal service or payment app here: the payment is not taken,
 * the refund is reported as failed, and the face payment says the app is missing.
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

    @Test
    public void sunmiFacePaymentSaysThePaymentAppIsMissingAndIsCancelled() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Drinks\",\"parentId\":\"-1\",\"isDeleted\":false}]");
            pos.put("Goods", "[{\"id\":21,\"goodsName\":\"Cola\",\"goodsCode\":\"1001\",\"categoryId\":\"1\",\"salePrice\":3.5,"
                    + "\"goodsStatus\":0,\"isDeleted\":false}]");
            pos.put("Payment", "[{\"id\":1,\"paymentCode\":\"CSH\",\"paymentName\":\"Cash\",\"isChange\":1,\"isOpenCashbox\":0,\"isScore\":0,\"isDeleted\":false},"
                    + "{\"id\":2,\"paymentCode\":\"FACE\",\"paymentName\":\"Face pay\",\"isChange\":0,\"isOpenCashbox\":0,\"isScore\":0,\"isDeleted\":false}]");
            pos.download();
            pos.logIn(101, 107);
            PosMainActivity main = pos.openTill();
            Ui.tap(CashPage.shown(TipDialog.class).findViewById(R.id.cancel_ps));
            GridView goods = main.findViewById(R.id.gridView_goods);
            RegisteredPos.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
            Ui.tapItem(goods, 0);
            Ui.tap(main.findViewById(R.id.opt_balance));
            RegisteredPos.until(() -> CashPage.shown(CashDialog.class) != null);
            CashDialog d = (CashDialog) CashPage.shown(CashDialog.class);
            RegisteredPos.until(() -> ((GridView) d.findViewById(R.id.gridView_cash)).getAdapter().getCount() > 0);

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
