/*
 * Drives the bill history page after a sale. It lists and reprints a bill through PrintShop's
 * captured slips, reverses a paid cash bill back into the cart, and starts a refund of a
 * WeChat-paid bill through RefundUtilTemp. Each test waits with RegisteredPos.until for the bill
 * list, the local sale rows or the uploads, since these update asynchronously.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.RefundBean;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.BillDetailDialog;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.testing.CashPage;
import com.obberia.testing.PrintShop;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bill history. A bill paid at the till is listed in BillFragment with its amounts, its reprint
 * comes out of the receipt printer (a local listener) from the default receipt template, and its
 * details show its sale mode.
 */
@RunWith(RobolectricTestRunner.class)
public class BillHistoryTest {

    @Test
    public void paidBillIsListedAndReprinted() throws Exception {
        try (PrintShop shop = PrintShop.open(101, 107)) {
            shop.printOn(false, R.id.btn_reckon);
            shop.sell("");
            // The first captured slip is the sale's own receipt.
            String receipt = PrintShop.text(shop.slips(1).get(0));

            Ui.tap(shop.main.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> shop.page() instanceof BillFragment);
            View bills = shop.page().getView();
            RecyclerView list = bills.findViewById(R.id.recyclerView_bill);
            RegisteredPos.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            // One bill on a single page gives 1/1.
            assertEquals("1/1", PrintShop.text(bills, R.id.textView_bill_page));
            // The sales amount and the received amount both equal the Cola's 3.50.
            assertEquals("3.50", PrintShop.text(bills, R.id.tv_xiao_shou_e_money));
            assertEquals("3.50", PrintShop.text(bills, R.id.tv_receive_money));

            Ui.tap(bills.findViewById(R.id.btn_bill_wham));
            // The reprint is the second slip captured in all.
            String reprint = PrintShop.text(shop.slips(2).get(1));
            // Cuts out the receipt's "Bill number: ..." line up to its newline, so the reprint
            // must carry the same number.
            String number = receipt.substring(receipt.indexOf("Bill number: "), receipt.indexOf('\n', receipt.indexOf("Bill number: ")));
            assertTrue(reprint, reprint.contains(number + "\n") && reprint.contains("\nCola   1      3.5    3.5     \n"));
            // The reprint matches on number and goods row, yet it is not a copy of the receipt
            // text.
            assertTrue(reprint, !reprint.equals(receipt));

            Ui.tap(bills.findViewById(R.id.btn_bill_details));
            // The details dialog shows the eat-in sale mode.
            assertEquals(shop.main.getString(R.string.eat_in), PayTill.text(PayTill.showing(BillDetailDialog.class), R.id.value_sale_mode_detail));
        }
    }

    /** Reverse checkout of a paid cash bill refunds its payment as a reversal, uploads the refund and goes back to the till with the bill's goods in the cart, paid again there. */
    @Test
    public void paidBillIsReversed() throws Exception {
        try (PrintShop shop = PrintShop.open(101, 107, 137)) {
            shop.sell("");
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleLastData() != null);
            // The code of the bill about to be reversed, kept to tell it apart from the new sale
            // at the end.
            String sale = CashierFunc.newInstance().getSaleLastData().getSale_code();
            RegisteredPos.idle(3000); // the cash entry the reversal ends on takes one tap in 3 s
            Ui.tap(shop.main.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> shop.page() instanceof BillFragment);
            RecyclerView list = shop.page().getView().findViewById(R.id.recyclerView_bill);
            RegisteredPos.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            // Reversal asks for confirmation first, and confirming returns to the cash page.
            Ui.tap(shop.page().getView().findViewById(R.id.btn_bill_fanjie));
            Ui.tap(RegisteredPos.shown(TipDialog.class, shop.main.getString(R.string.please_documents)).findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> shop.page() instanceof CashFragment);
            // The original sale is marked refunded locally, and the uploaded bills carry is_refund
            // 1.
            assertEquals(1, CashierFunc.newInstance().getSaleByCode(sale).getRefundStatus());
            RegisteredPos.until(() -> shop.pos.bills().contains("\"is_refund\": 1"));
            // The bill's goods are back in the cart, so the till total is 3.50 again.
            RegisteredPos.until(() -> "3.50".equals(PrintShop.text(shop.page().getView(), R.id.total_amt_cashdesk)));
            Ui.tap(shop.main.findViewById(R.id.opt_balance));
            RegisteredPos.until(() -> CashPage.shown(CashDialog.class) != null);
            PayTill.pay((CashDialog) CashPage.shown(CashDialog.class), "Cash", "");
            // The new sale is a normal sale with its own code, received as 3.50 in cash.
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleLastData().getIs_refund() == 0
                    && !sale.equals(CashierFunc.newInstance().getSaleLastData().getSale_code()));
            assertEquals(3.5, CashierFunc.newInstance().getSaleLastData().getReceived_amount(), 0.001);
        }
    }

    /** Offline, the refund of a bill paid by WeChat stops at that payment as one that cannot go back the original way. */
    @Test
    public void offlineRefundOfAWeChatBillStopsAtThatPayment() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.stock(PosPayment.getPayCsh(), "Cash", PosPayment.getPayWx(), "WeChat");
            pos.download();
            pos.logIn();
            CashierFunc cf = CashierFunc.newInstance();
            // Builds the bill directly through GeneralController, one goods item at 3.5 paid 3.5
            // by the WeChat payment, with no cash dialog.
            HaveChooseCashingMessage bill = GeneralController.cashSingle(cf.getGoodsByGoodsIdExportIsDelete(21), 3.5);
            GeneralController.addPaymentOrCash(bill, 1, 3.5, cf.getPaymentByCode(PosPayment.getPayWx()), null, null, null);
            // Waits until both the sale row and its payment rows exist before the preference
            // changes.
            RegisteredPos.until(() -> cf.getSaleLastData() != null && !cf.getSaleAndPaymentWithSaleCode(cf.getSaleLastData().getSale_code()).isEmpty());
            // The line_model preference is written only after the sale is stored, so it is in
            // force for the refund and not for the sale.
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "line_model", 1);

            RefundBean refund = new RefundUtilTemp().start(cf.getSaleLastData().getSale_code());
            // The state is read from the result that start returns, with no dialog involved.
            assertEquals(2, refund.getState());
        }
    }
}
