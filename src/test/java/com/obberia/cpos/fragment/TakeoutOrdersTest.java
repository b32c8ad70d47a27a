/*
 * Drives the till's takeout order flow against a back office the test runs: helpers put goods on
 * it, switch on takeout receiving in the business parameters, create orders through its admin
 * command and wait until the order page lists them. The tests then take, dispatch or refuse an
 * order with the page's buttons, refresh from the back office, and check both the button labels
 * and the lines the back office writes to its console. The two polling tests create
 * UploadIntentService and move the main looper 21 s ahead so the 20 s poll gets a turn; each
 * destroys the service in finally. Shift totals are read with ReportUtil.statisticOutSaleInfo over
 * a window around the current time.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.OutSaleInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.DispatchSelectDialog;
import com.obberia.cpos.dialog.RefuseAcceptDialog;
import com.obberia.service.backgroundtask.UploadIntentService;
import com.obberia.service.reports.ReportUtil;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Takeout orders a platform sends to the back office are listed on the order page, taken,
 * handed to the platform's courier or refused at the till; the 20 s poll takes them when the till
 * takes orders automatically; a merchant with an online shop (commercialType 3) gets the shop's orders so.
 * The shift's takeout totals.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeoutOrdersTest {
    /**
     * One goods row, code N1 at 12.50; order() always asks for N1:2, so every order is worth 25,
     * the amount the shift totals are checked against.
     */
    private static final String NOODLES = "[{\"id\":21,\"goodsName\":\"Noodles\",\"goodsCode\":\"N1\",\"barCode\":\"6921\","
            + "\"categoryId\":\"1\",\"salePrice\":12.5,\"isDeleted\":false}]";

    /** A merchant with Noodles for sale, the owner logged in and the main screen open. */
    private static PosMainActivity till(RegisteredPos pos) throws Exception {
        // The goods go onto the back office before till(...) opens the main screen, so they are
        // there whenever the till reads its goods.
        pos.put("Goods", NOODLES);
        return pos.till(103, 112);
    }

    /**
     * The admin command's reply is split on spaces and its third word is taken as the order code;
     * callers look for that code in console lines such as "takeout order <code> is taken". A reply
     * with fewer than three words throws ArrayIndexOutOfBoundsException.
     */
    private static String order(RegisteredPos pos, String platform) throws Exception {
        return pos.admin("takeout", "--platform", platform, "--goods", "N1:2",
                "--customer", "Bo", "--phone", "13800000001").split(" ")[2];
    }

    /** Settings, business parameters, orders: takeout orders received (and taken automatically). */
    private static void receiveTakeout(PosMainActivity main, boolean automatic) {
        // The order matters: settings, then the first grid entry (business parameters), then its
        // orders tab, then the takeout switch.
        Ui.tap(main.findViewById(R.id.tv_setting));
        Ui.tapItem(main.findViewById(R.id.gridView_setting), 0);
        Ui.tap(main.findViewById(R.id.btn_business_order));
        // 900 ms of main-looper time runs the delayed work posted by the orders tab before its
        // takeout switch is looked up and tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Ui.tap(main.findViewById(R.id.image_switch_take_out));
        // With automatic taking, the first spinner entry is chosen and Ui.idle lets the spinner's
        // selection listener run before the caller goes on.
        if (automatic) {
            ((Spinner) main.findViewById(R.id.spinner_auto_print)).setSelection(0);
            Ui.idle();
        }
    }

    /** The order page, once it lists the orders. */
    private static View orderPage(PosMainActivity main, int orders) throws InterruptedException {
        // The wait needs both conditions: OrderFragment on top and its list holding exactly the
        // expected count, so a page that is still empty or still loading is not returned.
        Ui.tap(main.findViewById(R.id.tv_order));
        RegisteredPos.until(() -> Ui.top(main, R.id.container_cash_posmain) instanceof OrderFragment
                && ((RecyclerView) main.findViewById(R.id.order_list)).getAdapter().getItemCount() == orders);
        // The top fragment's own view is returned, so later findViewById calls search only the
        // order page.
        return Ui.top(main, R.id.container_cash_posmain).getView();
    }

    /**
     * Reading the console throws IOException, which the lambdas given to RegisteredPos.until
     * cannot throw, so it is rethrown unchecked.
     */
    private static boolean logged(RegisteredPos pos, String line) {
        try {
            return pos.backOffice.console().contains(line);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An order from the platform on the back office, and the till's order page listing it. */
    private static View orderOnPage(RegisteredPos pos, String platform) throws Exception {
        // Receiving is switched on (manually, not automatically) before the order exists, and only
        // then does the page wait for one listed order.
        PosMainActivity main = till(pos);
        receiveTakeout(main, false);
        order(pos, platform);
        return orderPage(main, 1);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Takes a platform order and hands it to the courier: the centre button goes from Take_orders
     * to peisong, a refresh keeps peisong, and after the dispatch dialog the centre button hides
     * and the finish button reads thump.
     */
    @Test
    public void anOrderIsListedTakenAndHandedToTheCourier() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            View page = orderOnPage(pos, "meituan");
            RecyclerView lines = page.findViewById(R.id.detail_order);
            RegisteredPos.until(() -> lines.getAdapter().getItemCount() == 1);
            // The texts of the order lines are the failure message, so a missing "Noodles" shows
            // what was listed.
            assertTrue(RegisteredPos.texts(lines), RegisteredPos.texts(lines).contains("Noodles"));
            assertEquals("Bo", text(page, R.id.value_name_outsale_customer));
            Button center = page.findViewById(R.id.pay_btn_order);
            assertEquals(page.getResources().getString(R.string.Take_orders), center.getText().toString());

            // After the take, the label change is awaited first; the refresh then proves the taken
            // state comes back from the back office and not only from the page.
            Ui.tap(center);
            RegisteredPos.until(() -> center.getText().toString().equals(page.getResources().getString(R.string.peisong)));
            // Read again from the back office: the order stays taken.
            Ui.tap(page.findViewById(R.id.refresh_btn_order));
            RegisteredPos.idle(300);
            assertEquals(page.getResources().getString(R.string.peisong), center.getText().toString());

            Ui.tap(center);
            // The centre button now opens a dialog instead of calling the back office, so the
            // latest dialog must be DispatchSelectDialog.
            Dialog dispatch = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(dispatch), dispatch instanceof DispatchSelectDialog);
            Ui.tap(dispatch.findViewById(R.id.dispatch_prof_dialog));
            Ui.tap(dispatch.findViewById(R.id.ok_dispatch_dialog));
            // A hidden centre button marks the hand-over; the refresh that follows checks the
            // state the back office returns.
            RegisteredPos.until(() -> center.getVisibility() != View.VISIBLE);
            Ui.tap(page.findViewById(R.id.refresh_btn_order));
            RegisteredPos.idle(300);
            assertEquals(page.getResources().getString(R.string.thump), ((Button) page.findViewById(R.id.finish_btn_order)).getText().toString());
            assertTrue(logged(pos, "is out for delivery"));

            // The shift hand-over counts the order taken at this till.
            long now = System.currentTimeMillis();
            // The window runs from one hour before now to one minute after, so the order just
            // taken falls inside: one entry with platNum 1 and platReceiveAmt 25 (2 × 12.50).
            List<OutSaleInfo> shift = ReportUtil.statisticOutSaleInfo(now - 3600_000, now + 60_000);
            assertEquals(1, shift.size());
            assertEquals(1, shift.get(0).getPlatNum());
            assertEquals(25, shift.get(0).getPlatReceiveAmt(), 0.001);
        }
    }

    /**
     * Refuses an order: the print button on this page opens RefuseAcceptDialog, and the chosen
     * reason must come back in the refund-reason field after a refresh.
     */
    @Test
    public void aRefusedOrderIsCancelledWithItsReason() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            View page = orderOnPage(pos, "eleme");
            Ui.tap(page.findViewById(R.id.print_btn_order));
            Dialog refuse = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(refuse), refuse instanceof RefuseAcceptDialog);
            TagFlowLayout reasons = refuse.findViewById(R.id.list_reason);
            // The eighth reason chip is chosen; its text is the one the refund-reason field is
            // later checked to contain.
            Ui.tap(reasons.getChildAt(7));
            Ui.tap(refuse.findViewById(R.id.ok_ps));
            // A hidden centre button is awaited before the refresh, so the refresh reads the order
            // after the back office has cancelled it.
            RegisteredPos.until(() -> page.findViewById(R.id.pay_btn_order).getVisibility() != View.VISIBLE);
            Ui.tap(page.findViewById(R.id.refresh_btn_order));
            RegisteredPos.idle(300);
            assertTrue(text(page, R.id.reason_refund_order).contains("商品已售完"));
            assertTrue(logged(pos, "is cancelled"));
        }
    }

    /**
     * With the till offline, tapping the order tab leaves the order page unopened and the back
     * office never logs an order list request.
     */
    @Test
    public void theOrderPageIsRefusedOffline() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = till(pos);
            receiveTakeout(main, false);
            // Receiving is switched on before going offline, so only the offline state keeps the
            // page from opening.
            CashPage.online(main, false);
            Ui.tap(main.findViewById(R.id.tv_order));
            RegisteredPos.idle(300);
            assertFalse(Ui.top(main, R.id.container_cash_posmain) instanceof OrderFragment);
            assertFalse(logged(pos, "listOrderInfoByTelPOS"));
        }
    }

    /**
     * With automatic taking, an order created after the setting reaches the back office is taken
     * by the poll without any tap and appears with its centre button already at peisong.
     */
    @Test
    public void theTillPollTakesANewOrderWhenOrdersAreTakenAutomatically() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = till(pos);
            // The service is created before the switch is flipped and destroyed in finally, so its
            // poll cannot run on into the next test.
            ServiceController<UploadIntentService> service = Robolectric.buildService(UploadIntentService.class).create();
            try {
                receiveTakeout(main, true);
                // "allTake" in the console shows the automatic setting reached the back office; an
                // order made before that would not be taken automatically.
                RegisteredPos.until(() -> logged(pos, "allTake"));
                String code = order(pos, "jd");
                // 21 s of main-looper time is just past the 20 s poll, so one poll runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
                RegisteredPos.until(() -> logged(pos, "takeout order " + code + " is taken"));
                View page = orderPage(main, 1);
                Button center = page.findViewById(R.id.pay_btn_order);
                assertEquals(page.getResources().getString(R.string.peisong), center.getText().toString());
            } finally {
                service.destroy();
            }
        }
    }

    /**
     * A branch with commercialType 3 is polled for shop orders instead: the poll prints the new
     * shop order, and the order tab opens AOrderFragment with its line and the delivery address.
     */
    @Test
    public void aShopOrderIsPolledPrintedAndListed() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.branch("\"commercialType\":3");
            PosMainActivity main = till(pos);
            ServiceController<UploadIntentService> service = Robolectric.buildService(UploadIntentService.class).create();
            try {
                receiveTakeout(main, true);
                // "orderListForPos" in the console shows the shop-order poll is running before the
                // order is created.
                RegisteredPos.until(() -> logged(pos, "orderListForPos"));
                // As in order(), the third word of the admin reply is the shop order's code,
                // looked for in the "printed" console line and in the order list.
                String code = pos.admin("shop-order", "--goods", "N1:2", "--customer", "Bo", "--address", "1 Mill Road")
                        .split(" ")[2];
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
                RegisteredPos.until(() -> logged(pos, "shop order " + code + " printed"));
                Ui.tap(main.findViewById(R.id.tv_order));
                // The wait needs AOrderFragment on top and exactly one detail line, so the detail
                // assertions below read a filled page.
                RegisteredPos.until(() -> Ui.top(main, R.id.container_cash_posmain) instanceof AOrderFragment
                        && ((RecyclerView) main.findViewById(R.id.detail_order)).getAdapter().getItemCount() == 1);
                View page = Ui.top(main, R.id.container_cash_posmain).getView();
                assertTrue(RegisteredPos.texts(page.findViewById(R.id.order_list)).contains(code));
                assertTrue(RegisteredPos.texts(page.findViewById(R.id.detail_order)).contains("Noodles"));
                assertEquals("1 Mill Road", text(page, R.id.value_add_outsale_customer));
            } finally {
                service.destroy();
            }
        }
    }
}
