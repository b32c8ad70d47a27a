/*
 * Drives the till through a sale paid by WeChat or scan pay, then checks the local sale tables
 * through CashierFunc and the back office's console log. The till helper stocks the cash and
 * WeChat payments before opening. scan types a code into the waiting TipDialog as key events, and
 * returnLine walks the bill page and RefundDialog to return one line. Tests poll with
 * RegisteredPos.until because payment, refund and upload finish asynchronously. Each test closes
 * its RegisteredPos through try-with-resources.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.fragment.BillFragment;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.MyResManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.CashPage;
import com.obberia.testing.Phone;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;

/**
 * Scan-code payment. The cashier scans the customer's payment code; no payment service is
 * behind the back office, so it answers "not paid" and the bill stays open, unless the code was let
 * pay (the back office's pay-code).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPayTest {
    /**
     * An all-digit code, since scan maps each character to a number key.
     */
    private static final String CODE = "134567890123456789";

    /**
     * Stocks the payment codes CSH and WX under the names the tests later pay by, then opens the
     * till with the numbers passed on unchanged.
     */
    private static PosMainActivity till(RegisteredPos pos) throws Exception {
        pos.stock("CSH", "Cash", "WX", "WeChat");
        return pos.till(101, 107);
    }

    @Test
    public void scannedCodeIsPaidOnlyWhenTheCodeMayPay() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity a = till(pos);
            CashDialog d = PayTill.sell(a, "Cola");
            // The bill number is read before paying so the sale can be looked up by it once
            // recorded.
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);

            PayTill.pay(d, "WeChat", "3.5");
            TipDialog tip = PayTill.showing(TipDialog.class);
            scan(tip, CODE);
            // While the code may not pay, the tip ends on the not-paid text and no sale row exists
            // for the bill.
            RegisteredPos.until(() -> PayTill.texts(tip).contains("Not paid"));
            assertNull(CashierFunc.newInstance().getSaleByCode(bill));
            // Closing the tip and settling leave the same CashDialog, with the same bill number,
            // for a second attempt.
            Ui.tap(tip.findViewById(R.id.ok_ps));
            PayTill.settle();

            // Letting the code pay is the only change between the failed scan and the paid one.
            pos.backOffice.admin("pay-code", CODE);
            PayTill.pay(d, "WeChat", "3.5");
            scan(PayTill.showing(TipDialog.class), CODE);
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
            // Exactly one payment row: the failed attempt left none, and the paid one records WX
            // for the full 3.50.
            List<SalesAndPayment> pays = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill);
            assertEquals(1, pays.size());
            assertEquals("WX", pays.get(0).getPayment_code());
            assertEquals(3.5, pays.get(0).getAmount(), 0);
        }
    }

    /**
     * Refund this bill (bill history) refunds a bill paid by a scan code on its pay order at the back
     * office; so do returns of part of a bill and then of the rest (RefundDialog).
     */
    @Test
    public void scanPaidBillIsRefundedToItsPayOrder() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.stock("CSH", "Cash", "WX", "WeChat");
            // A second goods item, Bread at 9.5, lets the later bill be returned in two separate
            // lines.
            pos.put("Goods", "[{\"id\":22,\"goodsName\":\"Bread\",\"goodsCode\":\"1002\",\"categoryId\":\"1\","
                    + "\"salePrice\":9.5,\"vipPrice\":9.5,\"goodsStatus\":0,\"isDeleted\":false}]");
            PosMainActivity a = pos.till(101, 107, 109, 138);
            pos.backOffice.admin("pay-code", CODE);
            CashDialog d = PayTill.sell(a, "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);
            PayTill.pay(d, "WeChat", "");
            scan(PayTill.showing(TipDialog.class), CODE);
            // Waits for all three signs that the sale finished (the sale row, no CashDialog and an
            // emptied cart) so the bill page opens on settled data.
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null && CashPage.shown(CashDialog.class) == null
                    && MyResManager.getInstance().theCashingMessage.getHaveChooseItems().isEmpty());

            Ui.tap(a.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> Ui.top(a, R.id.container_cash_posmain) instanceof BillFragment);
            View bills = Ui.top(a, R.id.container_cash_posmain).getView();
            RecyclerView list = bills.findViewById(R.id.recyclerView_bill);
            // One listed bill: the sale just made.
            RegisteredPos.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            Ui.tap(bills.findViewById(R.id.btn_bill_chargeback));
            // Chargeback first asks to confirm the operation; its ok starts the refund, and the
            // same tip later shows the completion text.
            TipDialog ask = (TipDialog) RegisteredPos.shown(TipDialog.class, a.getString(R.string.make_operation));
            Ui.tap(ask.findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> PayTill.texts(ask).contains(a.getString(R.string.the_complete)));

            // The whole bill is marked refunded locally, and the back office log shows the WeChat
            // refund call for its pay order.
            assertEquals(1, CashierFunc.newInstance().getSaleByCode(bill).getRefundStatus());
            assertTrue(pos.backOffice.console().contains("out/pay/wxpayRefund"));

            Ui.tap(ask.findViewById(R.id.ok_ps));
            Ui.tap(a.findViewById(R.id.tv_cash));
            // Waiting for two goods tiles makes sure Bread is listed before it is tapped.
            RegisteredPos.until(() -> ((GridView) a.findViewById(R.id.gridView_goods)).getAdapter().getCount() == 2);
            // The pay-code is set again for the second bill.
            pos.backOffice.admin("pay-code", CODE);
            // With Bread and Cola in the cart, the bill is 9.5 + 3.5 = 13.00 on one pay order.
            CashPage.tap(a, "Bread");
            CashDialog d2 = PayTill.sell(a, "Cola");
            String bill2 = PayTill.text(d2, R.id.textView_cash_bill_number);
            PayTill.pay(d2, "WeChat", "");
            scan(PayTill.showing(TipDialog.class), CODE);
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill2) != null && CashPage.shown(CashDialog.class) == null
                    && MyResManager.getInstance().theCashingMessage.getHaveChooseItems().isEmpty());
            Ui.tap(a.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> Ui.top(a, R.id.container_cash_posmain) instanceof BillFragment);
            View page = Ui.top(a, R.id.container_cash_posmain).getView();
            RecyclerView list2 = page.findViewById(R.id.recyclerView_bill);
            // Each refund adds its own row, as the 3-to-4 wait below shows, so the three rows are
            // the first bill, its refund and the new bill.
            RegisteredPos.until(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == 3);
            assertEquals(3.5, returnLine(a, list2, bill2, 1), 0);
            RegisteredPos.until(() -> list2.getAdapter().getItemCount() == 4);
            assertEquals(9.5, returnLine(a, list2, bill2, 0), 0);
            // Refunded once the refunds reach what the pay order took (13.00).
            String order = new JSONObject(CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill2).get(0).getExtraInfo()).getString("extra");
            assertTrue(Phone.open(pos.backOffice.url + "/pay/link?order=" + order, null).contains("Order " + order + ": refunded."));
        }
    }

    /** Picks the bill in the bill page's list, returns a line of it and refunds that to the bill's payment: the refund bill's amount. */
    private static double returnLine(PosMainActivity a, RecyclerView bills, String bill, int line) throws InterruptedException {
        // The newest sale code before the return; once a different code appears, the refund bill
        // has been recorded.
        String last = CashierFunc.newInstance().getSaleLastData().getSale_code();
        // Taps every visible row whose text contains the bill number, so the list must already
        // show that bill.
        for (int i = 0; i < bills.getChildCount(); i++) {
            if (RegisteredPos.texts(bills.getChildAt(i)).contains(bill)) Ui.tap(bills.getChildAt(i));
        }
        Ui.tap(a.findViewById(R.id.lsn_ret));
        RegisteredPos.until(() -> CashPage.shown(RefundDialog.class) != null);
        Dialog refund = CashPage.shown(RefundDialog.class);
        // Lets the dialog's list lay out its rows, since getChildAt returns only rows already
        // attached.
        CashPage.idle();
        ((EditText) ((ListView) refund.findViewById(R.id.listview_refund_huo)).getChildAt(line).findViewById(R.id.no_tuihuo)).setText("1");
        Ui.tap(refund.findViewById(R.id.btn_next));
        CashPage.idle();
        // Refunds to the first listed payment, which is the bill's only payment in these tests.
        Ui.tap(((ListView) refund.findViewById(R.id.listview_refund_payment2)).getChildAt(0).findViewById(R.id.btn_start_refund));
        RegisteredPos.until(() -> !last.equals(CashierFunc.newInstance().getSaleLastData().getSale_code()));
        // The refund bill's received amount, for example 3.5 when the Cola line is returned.
        return CashierFunc.newInstance().getSaleLastData().getReceived_amount();
    }

    /** The pay link's QR shows on the customer screen; the bill is paid once the back office marks that link paid. */
    @Test
    public void payLinkOnTheCustomerScreenPaysOnceMarkedPaid() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Turns order pay on for the branch and stocks a scan-pay payment, HZF, in place of
            // WeChat.
            pos.branch("\"isUseOrderPay\":true");
            pos.stock("CSH", "Cash", "HZF", "Scan pay");
            ShadowSettings.setCanDrawOverlays(true);
            // Adds an external display flagged for presentations and allows overlays, so the
            // customer screen has a display to show the QR on.
            int second = ShadowDisplayManager.addDisplay("w1024dp-h600dp", Display.TYPE_EXTERNAL);
            Display display = ((DisplayManager) ApplicationUtil.getApp().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(second);
            ((ShadowDisplay) Shadow.extract(display)).setFlags(Display.FLAG_PRESENTATION);
            try {
                PosMainActivity a = pos.till(101, 107);
                CashDialog d = PayTill.sell(a, "Cola");
                String bill = PayTill.text(d, R.id.textView_cash_bill_number);
                PayTill.pay(d, "Scan pay", "");
                // Choosing the QR option puts the pay link on the customer screen together with
                // the amount, here 3.5.
                Ui.tap(PayTill.showing(HzfWayChooseDialog.class).findViewById(R.id.sec_qr_choose));
                View screen = PresentationWrapper.getInstance().getRemotePresentation().getWindow().getDecorView();
                RegisteredPos.until(() -> RegisteredPos.texts(screen).contains(a.getString(R.string.please_scan_code_pay) + "3.5"));
                // The back office logs each pay link. For a line such as "pay link for order A1:
                // ..." group 1 is A1, because \S+ gives back the colon.
                Matcher link = Pattern.compile("pay link for order (\\S+):").matcher(pos.backOffice.console());
                assertTrue(link.find());

                // After 2.5 s with the link unpaid there is still no sale, so payment waits for
                // the link itself.
                RegisteredPos.idle(2500);
                assertNull(CashierFunc.newInstance().getSaleByCode(bill));
                pos.backOffice.admin("pay-link", link.group(1));
                RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
                assertEquals("HZF", CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill).get(0).getPayment_code());
            } finally {
                // Stops the presentation even when an assertion fails, so it does not outlive the
                // test.
                PresentationWrapper.getInstance().stopPresentation();
            }
        }
    }

    @Test
    public void scanPaymentIsRefusedOffline() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity a = till(pos);
            // The till goes offline before the sale.
            CashPage.online(a, false);
            CashDialog d = PayTill.sell(a, "Cola");

            PayTill.pay(d, "WeChat", "3.5");

            // Offline, choosing WeChat shows a dialog with the this_mode text and asks for no
            // code; no scan call reaches the back office, and the payment dialog stays open.
            assertTrue(PayTill.texts(ShadowDialog.getLatestDialog()).contains(a.getString(R.string.this_mode)));
            assertTrue(!pos.backOffice.console().contains("wxpayScan"));
            assertTrue(d.isShowing());
        }
    }

    /**
     * Types the code as a scanner would: a key down and a key up per digit, where '3' gives
     * KEYCODE_0 + 3 = KEYCODE_3, then a single Enter down that submits it. Only the digits 0 to 9
     * map to number keys.
     */
    private static void scan(TipDialog tip, String code) {
        for (char c : code.toCharArray()) {
            tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
            tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + c - '0'));
        }
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
