package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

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
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;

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

    /** Jobs 23, 24: Refund this bill (bill history) refunds a bill paid by a scan code on its pay order at the back office. */
    @Test
    public void scanPaidBillIsRefundedToItsPayOrder() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.stock("CSH", "Cash", "WX", "WeChat");
            PosMainActivity a = pos.till(101, 107, 109);
            pos.backOffice.admin("pay-code", CODE);
            CashDialog d = PayTill.sell(a, "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);
            PayTill.pay(d, "WeChat", "");
            scan(PayTill.showing(TipDialog.class), CODE);
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null && CashPage.shown(CashDialog.class) == null
                    && MyResManager.getInstance().theCashingMessage.getHaveChooseItems().isEmpty());

            Ui.tap(a.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> Ui.top(a, R.id.container_cash_posmain) instanceof BillFragment);
            View bills = Ui.top(a, R.id.container_cash_posmain).getView();
            RecyclerView list = bills.findViewById(R.id.recyclerView_bill);
            RegisteredPos.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            Ui.tap(bills.findViewById(R.id.btn_bill_chargeback));
            TipDialog ask = (TipDialog) RegisteredPos.shown(TipDialog.class, a.getString(R.string.make_operation));
            Ui.tap(ask.findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> PayTill.texts(ask).contains(a.getString(R.string.the_complete)));

            assertEquals(1, CashierFunc.newInstance().getSaleByCode(bill).getRefundStatus());
            assertTrue(pos.backOffice.console().contains("out/pay/wxpayRefund"));
        }
    }

    /** Job 19, way B: the pay link's QR shows on the customer screen; the bill is paid once the back office marks that link paid. */
    @Test
    public void payLinkOnTheCustomerScreenPaysOnceMarkedPaid() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.branch("\"isUseOrderPay\":true");
            pos.stock("CSH", "Cash", "HZF", "Scan pay");
            ShadowSettings.setCanDrawOverlays(true);
            int second = ShadowDisplayManager.addDisplay("w1024dp-h600dp", Display.TYPE_EXTERNAL);
            Display display = ((DisplayManager) ApplicationUtil.getApp().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(second);
            ((ShadowDisplay) Shadow.extract(display)).setFlags(Display.FLAG_PRESENTATION);
            try {
                PosMainActivity a = pos.till(101, 107);
                CashDialog d = PayTill.sell(a, "Cola");
                String bill = PayTill.text(d, R.id.textView_cash_bill_number);
                PayTill.pay(d, "Scan pay", "");
                Ui.tap(PayTill.showing(HzfWayChooseDialog.class).findViewById(R.id.sec_qr_choose));
                View screen = PresentationWrapper.getInstance().getRemotePresentation().getWindow().getDecorView();
                RegisteredPos.until(() -> RegisteredPos.texts(screen).contains(a.getString(R.string.please_scan_code_pay) + "3.5"));
                Matcher link = Pattern.compile("pay link for order (\\S+):").matcher(pos.backOffice.console());
                assertTrue(link.find());

                RegisteredPos.idle(2500);
                assertNull(CashierFunc.newInstance().getSaleByCode(bill));
                pos.backOffice.admin("pay-link", link.group(1));
                RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
                assertEquals("HZF", CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill).get(0).getPayment_code());
            } finally {
                PresentationWrapper.getInstance().stopPresentation();
            }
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
