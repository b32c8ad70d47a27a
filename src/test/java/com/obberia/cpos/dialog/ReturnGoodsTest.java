/*
 * Covers four ways goods go back: a one-line cash refund from the bill page, a whole refund of a
 * bill looked up by its number, the split page keeping a typed amount across scrolling, and the
 * controller's payment rows for a return tendered twice. The UI tests wait on the stored sale, via
 * CashierFunc.getSaleLastData, and on the back office's bill list, via uploaded(). The printed
 * slip is read through PrintShop. The last test calls GeneralController directly with no UI and
 * checks the stored SalesAndPayment rows. row() and amount() both idle first, then read only the
 * rows the ListView has on screen.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.fragment.BillFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesTable;
import com.obberia.global.MyResManager;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.GeneralController;
import com.obberia.testing.CashPage;
import com.obberia.testing.PrintShop;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Return goods of a paid bill from the bill page (RefundDialog, right 138): the chosen
 * line is refunded in cash, a refund bill is stored and sent to the back office; a bill looked up
 * by its number on the back office (LsNoReturnHgjDialog, right 140) is refunded whole. Each prints
 * a refund slip listing the returned goods on a network printer given the refund scheme.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsTest {

    @Test
    public void oneLineOfAPaidBillIsRefundedInCash() throws Exception {
        // The PrintShop attaches to the till that CashPage opens, so slips printed by that till
        // reach the shop's listener.
        try (CashPage till = CashPage.stock(101, 107, 138); PrintShop shop = PrintShop.on(till.pos, till.open())) {
            PosMainActivity main = shop.main;
            till.tap("Cola");
            till.tap("Bread");
            // The original sale code is kept so the refund bill can be told apart from it.
            String saleCode = till.payCash();
            // The refund scheme is set only after the sale is paid, and the test then reads the
            // first slip as the refund slip.
            shop.printOn(false, R.id.btn_return);
            Ui.tap(main.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain) instanceof BillFragment);

            Ui.tap(main.findViewById(R.id.lsn_ret));
            RegisteredPos.until(() -> CashPage.shown(RefundDialog.class) != null);
            Dialog refund = CashPage.shown(RefundDialog.class);
            // Row 1 is the second line sold, Bread, which the slip and the upload check for.
            ListView lines = refund.findViewById(R.id.listview_refund_huo);
            ((EditText) row(lines, 1).findViewById(R.id.no_tuihuo)).setText("1");
            Ui.tap(refund.findViewById(R.id.btn_next));
            // The idle lets step two, the payment list, lay out before its first row is read.
            CashPage.idle();
            ListView payments = refund.findViewById(R.id.listview_refund_payment2);
            Ui.tap(row(payments, 0).findViewById(R.id.btn_start_refund));
            // The refund is stored as a new sale, so it is the last sale once is_refund turns 1.
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleLastData().getIs_refund() == 1);

            SalesTable back = CashierFunc.newInstance().getSaleLastData();
            assertNotEquals(saleCode, back.getSale_code());
            // 6.0 is the one Bread returned, matching the slip's "Return1 6 6" line.
            assertEquals(6.0, back.getReceived_amount(), 0);
            // The refund bill is sent to the back office asynchronously, so the test waits for it
            // to appear there.
            RegisteredPos.until(() -> uploaded(till, back.getSale_code()) != null);
            String upload = uploaded(till, back.getSale_code());
            assertTrue(upload, upload.contains("\"is_refund\": 1") && upload.contains("Bread"));
            String slip = PrintShop.text(shop.slips(1).get(0));
            // The returned line only, under the column heads (the name wraps in its column).
            assertTrue(slip, slip.contains("Amount  \n[Return1      6      6       \n]Bread") && !slip.contains("Cola"));
        }
    }

    @Test
    public void aBillLookedUpByItsNumberShowsItsPaymentAndIsRefundedWhole() throws Exception {
        try (CashPage till = CashPage.stock(101, 107, 138, 140); PrintShop shop = PrintShop.on(till.pos, till.open())) {
            PosMainActivity main = shop.main;
            till.tap("Bread");
            String saleCode = till.payCash();
            // The lookup by number asks the back office, so the sale must have been uploaded
            // first.
            RegisteredPos.until(() -> uploaded(till, saleCode) != null);
            shop.printOn(false, R.id.btn_return);
            Ui.tap(main.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain) instanceof BillFragment);

            Ui.tap(main.findViewById(R.id.lsn_ret_by_sale_code));
            RegisteredPos.until(() -> CashPage.shown(LsNoReturnHgjDialog.class) != null);
            Dialog byNumber = CashPage.shown(LsNoReturnHgjDialog.class);
            ((EditText) byNumber.findViewById(R.id.et_salecode)).setText(saleCode);
            Ui.tap(byNumber.findViewById(R.id.select_info));
            RecyclerView paid = byNumber.findViewById(R.id.recycle_payment);
            // The wait also needs the child view laid out, because getChildAt(0) is read next.
            RegisteredPos.until(() -> paid.getAdapter() != null && paid.getAdapter().getItemCount() == 1 && paid.getChildCount() == 1);
            assertEquals("Cash", ((TextView) paid.getChildAt(0).findViewById(R.id.name_bill_detail)).getText().toString());
            String time = ((TextView) byNumber.findViewById(R.id.tv_ls_no_time)).getText().toString();
            // The looked-up bill is the one just sold, so its time starts with today's date.
            assertTrue(time, time.startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));

            Ui.tap(byNumber.findViewById(R.id.lsno_ret_ok));
            // The two confirmations are told apart by their message: first the refund itself, then
            // the operation.
            Ui.tap(RegisteredPos.shown(TipDialog.class, main.getString(R.string.bill_sure_refund)).findViewById(R.id.ok_ps));
            Ui.tap(RegisteredPos.shown(TipDialog.class, main.getString(R.string.make_operation)).findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleLastData().getIs_refund() == 1);
            // The whole bill was one Bread, so the refund's received amount is 6.0.
            assertEquals(6.0, CashierFunc.newInstance().getSaleLastData().getReceived_amount(), 0);
            String slip = PrintShop.text(shop.slips(1).get(0));
            assertTrue(slip, slip.contains("Amount  \n[Return1      6      6       \n]Bread"));
        }
    }

    /**
     * A bill paid in nine ways, more than the split page (RefundDialog step 2) shows at once: the amount typed for the
     * first payment still shows once the cashier has scrolled down to the last payment and back.
     */
    @Test
    public void anAmountTypedOnTheSplitPageStaysAfterScrolling() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Self-defined payments (ZDY...), each confirmed at the till.
            pos.stock("CSH", "Cash", "ZDY1", "Pay 1", "ZDY2", "Pay 2", "ZDY3", "Pay 3", "ZDY4", "Pay 4",
                    "ZDY5", "Pay 5", "ZDY6", "Pay 6", "ZDY7", "Pay 7", "ZDY8", "Pay 8");
            PosMainActivity main = pos.till(101, 107, 138);
            CashDialog pay = PayTill.sell(main, "Cola");
            // The bill number is read before paying, because the dialog's fields change once the
            // sale completes.
            String bill = PayTill.text(pay, R.id.textView_cash_bill_number);
            // Each of the eight self-defined payments takes 0.1, a total of 0.8, and each needs
            // its confirm tip.
            for (int i = 1; i <= 8; i++) {
                PayTill.pay(pay, "Pay " + i, "0.1");
                Ui.tap(PayTill.showing(TipDialog.class).findViewById(R.id.ok_ps));
                PayTill.settle();
            }
            // With no amount typed, Cash pays the rest: 3.5 - 0.8 = 2.7, the figure typed on the
            // split page later.
            PayTill.pay(pay, "Cash", "");
            // The wait also requires the cart to be emptied, so the bill page opens on the
            // finished sale.
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null
                    && MyResManager.getInstance().theCashingMessage.getHaveChooseItems().isEmpty());
            Ui.tap(main.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> Ui.top(main, R.id.container_cash_posmain) instanceof BillFragment);

            Ui.tap(main.findViewById(R.id.lsn_ret));
            RegisteredPos.until(() -> CashPage.shown(RefundDialog.class) != null);
            Dialog refund = CashPage.shown(RefundDialog.class);
            ((EditText) row(refund.findViewById(R.id.listview_refund_huo), 0).findViewById(R.id.no_tuihuo)).setText("1");
            Ui.tap(refund.findViewById(R.id.btn_next));
            ListView split = refund.findViewById(R.id.listview_refund_payment);
            // Nine rows are expected: eight self-defined payments plus Cash, more than fit on the
            // screen.
            RegisteredPos.until(() -> split.isShown() && split.getCount() == 9);
            // Tapping first focuses the field, as a cashier would, before the text is set.
            Ui.tap(amount(split, "Pay 1"));
            amount(split, "Pay 1").setText("0.1");
            split.setSelection(8); // scrolled down to the last payment
            Ui.tap(amount(split, "Cash"));
            amount(split, "Cash").setText("2.7");
            split.setSelection(0); // and back up

            assertEquals("0.1", amount(split, "Pay 1").getText().toString());
        }
    }

    /** A return of 30 paid 10 in cash, then tendered its whole 30 in cash: the payments stay at 30. */
    @Test
    public void aReturnPaidInPartThenTenderedWholeKeepsItsPaymentsAtItsAmount() throws Exception {
        // This test works without the UI and calls the controller on a downloaded, logged-in till.
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.stock(PosPayment.getPayCsh(), "Cash");
            pos.download();
            pos.logIn();
            CashierFunc cf = CashierFunc.newInstance();
            Payment cash = cf.getPaymentByCode(PosPayment.getPayCsh());
            // One line of goods 21 is built with the return's amount of 30.
            HaveChooseCashingMessage back = GeneralController.cashSingle(cf.getGoodsByGoodsIdExportIsDelete(21), 30);
            back.setRetreatMode(1);
            // 10 is tendered in part, then the whole 30, so the payments sum to 30 and not 40.
            GeneralController.addRetPaymentOrCash(back, 1, 10, cash, null, null, null);
            GeneralController.addRetPaymentOrCash(back, 1, 30, cash, null, null, null);
            // Two payment rows are expected, one for each tender call.
            RegisteredPos.until(() -> cf.getSaleLastData() != null && cf.getSPWithSaleCode(cf.getSaleLastData().getSale_code()).size() == 2);
            List<SalesAndPayment> paid = cf.getSPWithSaleCode(cf.getSaleLastData().getSale_code());
            assertEquals(30.0, paid.stream().mapToDouble(SalesAndPayment::getAmount).sum(), 0.001);
        }
    }

    /** The amount field of the split page's row of that payment, a row on the screen. */
    private static EditText amount(ListView split, String payment) {
        // The idle lets the list re-lay out after setSelection, so the children are the rows now
        // on screen.
        CashPage.idle();
        for (int i = 0; i < split.getChildCount(); i++) {
            View r = split.getChildAt(i);
            // Rows are matched by payment name, because child indexes shift as the list scrolls.
            if (payment.equals(((TextView) r.findViewById(R.id.payment_name_refund_bill)).getText().toString())) {
                return r.findViewById(R.id.amt_tuihuo_payment_scheme);
            }
        }
        // A payment scrolled off screen has no child view, so the lookup fails loudly instead of
        // returning a wrong field.
        throw new AssertionError(payment + " is not on the split page's screen");
    }

    /** The bill of that code as the back office got it, or null. */
    private static String uploaded(CashPage till, String saleCode) {
        // Each line of the back office's bill list is one bill, matched on the exact sale_code
        // text including its spacing.
        return java.util.Arrays.stream(till.pos.bills().split("\n"))
                .filter(line -> line.contains("\"sale_code\": \"" + saleCode + "\"")).findFirst().orElse(null);
    }

    /** The row of the list that shows item pos on the screen. */
    private static View row(ListView list, int pos) {
        CashPage.idle();
        // The child index is the list position minus the first visible position. For a position
        // off screen, getChildAt gives null.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }
}
