/*
 * Checks the pushes that reach the till without any user action, and the repeating alarm set by
 * the login page. Most tests register a till against a back office that runs an MQTT broker, and
 * wait in subscribed() until the broker's log shows the app's subscription. They then make the
 * back office publish through pos.put or pos.admin, and poll until the till's database, the table
 * page or the back office's console shows the effect. The table tests build on tablePage(), and
 * the scan-to-order tests add openScanTable() and soupSentForScanToOrder(). WebSocket messages are
 * handed straight to JWebSocketClientThread.initMsg.
 */
package com.obberia.service.backgroundtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.LoginActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.cpos.dialog.RefundHouJieDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.kitPzSelectDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.table.KitTableControl;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The push channels and the alarm. The back-office stand-in runs an MQTT broker and publishes
 * there what the app subscribes to (a changed download table, a customer's table order, a PLU request);
 * the HSJ websocket has no server here, so its messages go to the app's own handler.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {

    /**
     * Pear is put only after the till's download, so it can arrive only through a later update.
     */
    private static final String PEAR = "[{\"id\":6,\"goodsName\":\"Pear\",\"goodsCode\":\"A2\",\"barCode\":\"6902\",\"categoryId\":\"1\",\"isDeleted\":false}]";

    @Test
    public void loginAlarmStartsTheUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Empties the queue of started services, so the only entry left to read afterwards is the
        // one the alarm starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the login page starts itself
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) login.get().getSystemService(Context.ALARM_SERVICE));
        // The first alarm scheduled, which must repeat every three minutes: 3 × 60 × 1000 = 180000
        // ms.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(3 * 60 * 1000, alarm.getIntervalMs());
        try {
            // Fires the alarm's PendingIntent by hand, and any failure to send is turned into an
            // AssertionError.
            alarm.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Idling the main looper delivers the fired intent before the started services are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        // The alarm's intent starts UploadIntentService.
        assertEquals(UploadIntentService.class.getName(), started.getComponent().getClassName());
        // The login activity is paused, stopped and destroyed, so it does not outlive the test.
        login.pause().stop().destroy();
    }

    /** Waits until the app has subscribed to a topic ending so on the back office's broker. */
    private static void subscribed(RegisteredPos pos, String topic) throws InterruptedException {
        // The broker writes its log to mosquitto.log in the back office's data directory.
        File log = new File(pos.backOffice.data, "mosquitto.log");
        RegisteredPos.until(() -> {
            try {
                // Reads the whole log on every poll, and matches the topic followed by a newline,
                // so a topic that only starts with it does not count.
                return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(topic + "\n");
            } catch (IOException e) {
                // An IOException is rethrown unchecked, so it ends the wait with an error.
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Apple has id 5, code A1 and barcode 6901 at the given sale price, so each put changes only
     * the price.
     */
    private static String apple(int price) {
        return "[{\"id\":5,\"goodsName\":\"Apple\",\"goodsCode\":\"A1\",\"barCode\":\"6901\",\"categoryId\":\"1\",\"salePrice\":" + price
                + ",\"isDeleted\":false}]";
    }

    @Test
    public void aPriceChangedOnTheBackOfficeArrivesByPushWhileOnline() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // A price of 5 comes down with the till's first download.
            pos.put("Goods", apple(5));
            PosMainActivity main = pos.till();
            // /bd/updated is the topic on which the changed-table push arrives.
            subscribed(pos, "/bd/updated");
            GoodsDB goods = new GoodsDB(ApplicationUtil.getApp());

            // The till goes offline before the change is put, so the push arrives while it is
            // offline.
            CashPage.online(main, false);
            pos.put("Goods", apple(6));
            // Three seconds for the push to arrive and be handled or dropped.
            RegisteredPos.idle(3000);
            // Offline, the push is dropped as it arrives.
            assertEquals(5.0, goods.selectDetailsByTrueGoodsCode("A1").getSale_price(), 0);

            // Back online, a further change to 7 must arrive with no sync tap.
            CashPage.online(main, true);
            pos.put("Goods", apple(7));
            // The wait ends only when the price read from the database is 7.
            RegisteredPos.until(() -> goods.selectDetailsByTrueGoodsCode("A1").getSale_price() == 7.0);
        }
    }

    @Test
    public void aCustomersOrderAtATableShowsOnThatTable() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\",\"isDeleted\":false}]");
            pos.put("Goods", "[{\"id\":21,\"goodsName\":\"Soup\",\"goodsCode\":\"1001\",\"categoryId\":\"1\",\"salePrice\":8,\"isDeleted\":false}]");
            pos.put("BranchArea", "[{\"id\":1,\"code\":\"01\",\"name\":\"Hall\",\"isDeleted\":0}]");
            pos.put("BranchTable", "[{\"id\":5,\"branchAreaId\":1,\"code\":\"A1\",\"name\":\"Window\",\"num\":4,\"status\":1,\"isDeleted\":false}]");
            // The taps below open the first settings page and the business-system page, switch the
            // setting on, and open the table page.
            PosMainActivity main = pos.till(101, 107, 112);
            // Table service switched on in the business parameters: the app subscribes to the order topics.
            Ui.tap(main.findViewById(R.id.tv_setting));
            Ui.tapItem(main.findViewById(R.id.gridView_setting), 0);
            Ui.tap(main.findViewById(R.id.btn_business_system));
            Ui.tap(main.findViewById(R.id.image_switch_houjie));
            Ui.tap(main.findViewById(R.id.tv_table));
            // /so/+ uses the MQTT single-level wildcard, so it matches any one level below /so/.
            subscribed(pos, "/so/+");

            // A paid order for table A1 with two of goods 1001 (Soup at 8) for 3 people.
            pos.admin("table-order", "--table", "A1", "--goods", "1001:2", "--people", "3", "--paid");
            // Table id 5 is the A1 row put above; first turns true once the order is on it.
            RegisteredPos.until(() -> KitTableControl.isDaiJieDan(5).first);
            RecyclerView tables = main.findViewById(R.id.recyclerView_table_detail);
            // 16 is the order's total: 2 × 8.
            RegisteredPos.until(() -> RegisteredPos.texts(tables).contains("16"));
            String shown = RegisteredPos.texts(tables.getChildAt(0));
            // The first table row shows its name and a people count that begins with 3/.
            assertTrue(shown, shown.contains("Window") && shown.contains("3/"));
        }
    }

    @Test
    public void theBackOfficeAsksForPluDataAndTheScaleGetsIt() throws Exception {
        // Synchronized because the server's handler thread adds entries while the test thread
        // reads them.
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        // The server listens where the ScaleInfo row below places the scale, so whatever the till
        // sends to the scale lands in received.
        HttpServer scalePort = HttpServer.create(new InetSocketAddress("127.0.0.23", 2405), 0);
        scalePort.createContext("/", ex -> {
            // Each request body is kept whole and decoded as UTF-8.
            received.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        scalePort.start();
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Fruit\",\"parentId\":\"-1\",\"isDeleted\":false}]");
            // Apple is sold by weight, with PLU 20001 at a price of 12.
            pos.put("Goods", "[{\"id\":31,\"goodsName\":\"Apple\",\"goodsCode\":\"20001\",\"weighPlu\":\"20001\",\"isWeigh\":true,"
                    + "\"categoryId\":\"1\",\"salePrice\":12,\"goodsStatus\":0,\"isDeleted\":false}]");
            pos.put("TenantConfig", "[{\"id\":1,\"name\":\"scale_data_sync\",\"value\":\"1\"}]");
            pos.put("PosConfig", "[{\"id\":1,\"packageName\":\"isDistributeScale\",\"config\":\"1\",\"isDeleted\":false}]");
            // Scale 7, of type bls and in use, at the address the local server listens on.
            pos.put("ScaleInfo", "[{\"id\":7,\"name\":\"Fruit scale\",\"ip\":\"127.0.0.23\",\"type\":\"bls\",\"rangeAll\":1,"
                    + "\"useStatus\":1,\"isDeleted\":false}]");
            pos.till();
            // /dc/# uses the MQTT multi-level wildcard, so it matches any topic below /dc/.
            subscribed(pos, "/dc/#");

            // Has the back office publish a PLU request for scale 7.
            pos.admin("scale-plu", "7");
            RegisteredPos.until(() -> !received.isEmpty());
            // The first message to the scale holds Apple's PLU line, which begins "20001,Apple,".
            assertTrue(received.get(0), received.get(0).contains("20001,Apple,"));
            // The wait ends when the back office's console shows PLU request 1 with the status the
            // test expects.
            RegisteredPos.until(() -> {
                try {
                    return pos.backOffice.console().contains("sent PLU request 1: status 2");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
        } finally {
            // The scale server is stopped in finally, after the till and the back office are
            // closed.
            scalePort.stop(0);
        }
    }

    @Test
    public void websocketMessagesDeleteGoodsAndStartTheUpdate() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("Goods", apple(5));
            // Apple is downloaded and a user logged in, without the main screen being opened.
            pos.download();
            pos.logIn();
            GoodsDB goods = new GoodsDB(ApplicationUtil.getApp());
            // The upload service is created before any message is handled, and destroyed in
            // finally.
            ServiceController<UploadIntentService> service = Robolectric.buildService(UploadIntentService.class).create();
            try {
                // No socket is connected; each JSON text is passed straight to initMsg.
                JWebSocketClientThread socket = JWebSocketClientThread.getInstance();
                socket.initMsg("{\"action\":\"1005\",\"prodcode\":\"A1\"}");
                // Action 1005 with prodcode A1 removes Apple at once, before any wait.
                assertNull(goods.selectDetailsByTrueGoodsCode("A1"));

                // Pear is put after the download, so only the update that the next message starts
                // can bring it.
                pos.put("Goods", PEAR);
                // Action 1004 with form number P1 starts that update, and both Pear's arrival and
                // the expected toast are awaited.
                socket.initMsg("{\"action\":\"1004\",\"formno\":\"P1\",\"source_uid\":\"u1\"}");
                RegisteredPos.until(() -> goods.selectDetailsByTrueGoodsCode("A2") != null);
                RegisteredPos.until(() -> "促销已更新".equals(ShadowToast.getTextOfLatestToast()));
            } finally {
                service.destroy();
            }
        }
    }

    @Test
    public void aGoodsBindingForOnePackageLeavesAnotherPackageAlone() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("Goods", apple(5));
            pos.download();
            // The checks follow with no wait, so both messages must be handled before initMsg
            // returns.
            JWebSocketClientThread socket = JWebSocketClientThread.getInstance();
            // A prodbind message that gives package P1 two of A1.
            socket.initMsg("{\"action\":\"1011\",\"ywtype\":\"prodbind\",\"bindcode\":\"P1\",\"detail\":[{\"prodcode\":\"A1\",\"countn\":\"2\"}]}");
            // Then a product message of type 1 with Pid 8 and code P2, which creates package 8.
            socket.initMsg("{\"action\":\"1011\",\"ywtype\":\"product\",\"ProdType\":\"1\",\"Pid\":\"8\",\"ProdCode\":\"P2\",\"ProdName\":\"Lunch\",\"DepCode\":\"1\",\"BrandCode\":\"1\",\"StdPrice\":\"9\"}");
            assertNotNull(CashierFunc.newInstance().getPackageById(8));
            // Package 8 has no goods, so the binding meant for P1 did not spread to it.
            assertTrue(new PackageGoodsDB(ApplicationUtil.getApp()).selectGoodsByPCode(8).isEmpty());
        }
    }

    /** Table A1 "Window" (id 5) in the hall, Soup 8.00 and cash on the back office; the table page open, its order topics subscribed. */
    private static PosMainActivity tablePage(RegisteredPos pos) throws Exception {
        // Cash as the payment type, so the settle tests can pay with it.
        pos.payments("CSH", "Cash");
        pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\",\"isDeleted\":false}]");
        pos.put("Goods", "[{\"id\":21,\"goodsName\":\"Soup\",\"goodsCode\":\"1001\",\"categoryId\":\"1\",\"salePrice\":8,\"isDeleted\":false}]");
        pos.put("BranchArea", "[{\"id\":1,\"code\":\"01\",\"name\":\"Hall\",\"isDeleted\":0}]");
        pos.put("BranchTable", "[{\"id\":5,\"branchAreaId\":1,\"code\":\"A1\",\"name\":\"Window\",\"num\":4,\"status\":1,\"isDeleted\":false}]");
        // The same taps as in the table-order test: open settings, switch the setting on, then
        // open the table page.
        PosMainActivity main = pos.till(101, 102, 107, 112);
        Ui.tap(main.findViewById(R.id.tv_setting));
        Ui.tapItem(main.findViewById(R.id.gridView_setting), 0);
        Ui.tap(main.findViewById(R.id.btn_business_system));
        Ui.tap(main.findViewById(R.id.image_switch_houjie));
        Ui.tap(main.findViewById(R.id.tv_table));
        // Returns only after the order topics are subscribed, so an order published next cannot be
        // missed.
        subscribed(pos, "/so/+");
        return main;
    }

    /**
     * Polls the back office's console until it holds the given line, and rethrows read errors
     * unchecked.
     */
    private static void logged(RegisteredPos pos, String line) throws InterruptedException {
        RegisteredPos.until(() -> {
            try {
                return pos.backOffice.console().contains(line);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static View table(PosMainActivity main) {
        return table(main, 0);
    }

    /** The i-th table shown on the table page, or null. */
    private static View table(PosMainActivity main, int i) {
        RecyclerView tables = main.findViewById(R.id.recyclerView_table_detail);
        // Returns null both when the list is missing and when it has fewer than i + 1 rows, so
        // callers can poll with it.
        return tables != null && tables.getChildCount() > i ? tables.getChildAt(i) : null;
    }

    @Test
    public void aPaidOrderRejectedOnTheTablePageIsCanceled() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = tablePage(pos);
            pos.admin("table-order", "--table", "A1", "--goods", "1001:2", "--paid");
            // Waits for the total of 16 (two Soups at 8) on the table before tapping it.
            RegisteredPos.until(() -> table(main) != null && RegisteredPos.texts(table(main)).contains("￥16"));
            Ui.tap(table(main).findViewById(R.id.shop_table_btn));
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, "Reject") != null);
            // The Reject dialog's cancel_ps button rejects the order, which the back office's log
            // then confirms.
            Ui.tap(RegisteredPos.shown(TipDialog.class, "Reject").findViewById(R.id.cancel_ps));
            // 1000001 is the number of the first table order placed in the test.
            logged(pos, "rejected table order 1000001");
            // Once rejected, the order is no longer pending on table 5 and its total is gone from
            // the row.
            RegisteredPos.until(() -> !KitTableControl.isDaiJieDan(5).first && !RegisteredPos.texts(table(main)).contains("￥16"));
        }
    }

    @Test
    public void aPaidOrderTakenAtTheTillLeavesNothingToSettle() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = tablePage(pos);
            pos.admin("table-order", "--table", "A1", "--goods", "1001:2", "--paid");
            RegisteredPos.until(() -> table(main) != null && RegisteredPos.texts(table(main)).contains("￥16"));
            Ui.tap(table(main).findViewById(R.id.shop_table_btn));
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, "Take orders") != null);
            // ok_ps in the Take orders dialog takes the order.
            Ui.tap(RegisteredPos.shown(TipDialog.class, "Take orders").findViewById(R.id.ok_ps));
            logged(pos, "took table order 1000001");
            // so/paid marks the table bill paid: the table waits to be cleared, with no Settle to take the cash again.
            RegisteredPos.until(() -> table(main) != null && table(main).findViewById(R.id.clear_table_btn) != null
                    && table(main).findViewById(R.id.clear_table_btn).isShown());
            // cash_table_btn is absent from the row altogether, not merely hidden.
            assertNull(table(main).findViewById(R.id.cash_table_btn));
        }
    }

    @Test
    public void aCustomersCancelClearsTheWaitingOrderFromTheTable() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            RecyclerView tables = tablePage(pos).findViewById(R.id.recyclerView_table_detail);
            // The command's output names the order number, which the regex below extracts.
            String placed = pos.admin("table-order", "--table", "A1", "--goods", "1001:1", "--paid");
            RegisteredPos.until(() -> RegisteredPos.texts(tables).contains("Waiting bill"));

            // (?s) lets .* span lines; only the digits after "table order " are kept and passed as
            // the order to cancel.
            pos.admin("table-order-cancel", placed.replaceAll("(?s).*table order (\\d+) .*", "$1"));
            RegisteredPos.until(() -> !RegisteredPos.texts(tables).contains("Waiting bill"));
            // No waiting orders remain on table 5.
            assertTrue(KitTableControl.isDaiJieDan(5).second.isEmpty());
        }
    }

    @Test
    public void aTableWithTwoWaitingOrdersOffersBothAndTakesTheOneChosen() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            RecyclerView tables = tablePage(pos).findViewById(R.id.recyclerView_table_detail);
            pos.admin("table-order", "--table", "A1", "--goods", "1001:1", "--paid");
            // A second paid order on the same table: two Soups for 2 people.
            pos.admin("table-order", "--table", "A1", "--goods", "1001:2", "--people", "2", "--paid");
            // Both orders must be pending on table 5 before the page is checked.
            RegisteredPos.until(() -> KitTableControl.isDaiJieDan(5).second.size() == 2);
            RegisteredPos.until(() -> RegisteredPos.texts(tables).contains("Waiting bill"));

            Ui.tap(tables.getChildAt(0).findViewById(R.id.shop_table_btn));
            // With two orders, the tap opens a picker, found here by the second bill's label
            // A1-0002.
            Dialog picker = RegisteredPos.shown(kitPzSelectDialog.class, "A1-0002");
            assertNotNull(picker);
            String shown = RegisteredPos.texts(picker.getWindow().getDecorView());
            // The picker also lists the first bill, A1-0001, and the second order's total of 16.0
            // (2 × 8).
            assertTrue(shown, shown.contains("A1-0001") && shown.contains("￥16.0"));
            RecyclerView bills = picker.findViewById(R.id.recycle_table);
            // The second row is tapped.
            Ui.tap(bills.getChildAt(1));

            Dialog ask = RegisteredPos.shown(TipDialog.class, "Take orders");
            assertNotNull(ask);
            Ui.tap(ask.findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> KitTableControl.isDaiJieDan(5).second.size() == 1);
            // The order left is 1000001, so the second row stood for 1000002, and that order was
            // taken.
            assertEquals(1000001, KitTableControl.isDaiJieDan(5).second.get(0).getOrderId());
        }
    }

    @Test
    public void aPayAfterEatingOrderIsSettledAtTheTill() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = tablePage(pos);
            // Without --paid, the order is paid after eating, at the till.
            pos.admin("table-order", "--table", "A1", "--goods", "1001:2");
            // Taken at once: the table shows the order with its Settle button, no Waiting bill to accept.
            RegisteredPos.until(() -> table(main) != null && table(main).findViewById(R.id.cash_table_btn) != null
                    && table(main).findViewById(R.id.cash_table_btn).isShown() && RegisteredPos.texts(table(main)).contains("￥16"));
            Ui.tap(table(main).findViewById(R.id.cash_table_btn));
            RegisteredPos.until(() -> CashPage.shown(CashDialog.class) != null);
            // Pays with Cash in the cash dialog that the Settle button opened.
            PayTill.pay((CashDialog) CashPage.shown(CashDialog.class), "Cash", "");
            // The back office logs the settlement of that order.
            logged(pos, "settled table order 1000001");
        }
    }

    /** Scan-to-order on (QrFoodOrderSet): table A(i+1) opened at the till for two, its order number on the back office awaited. */
    private static void openScanTable(RegisteredPos pos, PosMainActivity main, int i, String order) throws Exception {
        // Waits until table i's open button is shown before tapping it.
        RegisteredPos.until(() -> table(main, i) != null && table(main, i).findViewById(R.id.open_table_btn) != null
                && table(main, i).findViewById(R.id.open_table_btn).isShown());
        Ui.tap(table(main, i).findViewById(R.id.open_table_btn));
        // The latest dialog is the people dialog that the open tap showed.
        Dialog people = ShadowDialog.getLatestDialog();
        Ui.tap(people.findViewById(R.id.btn_guqing_two));
        Ui.tap(people.findViewById(R.id.btn_guqing_br));
        // The back office logs the opening of table A(i + 1) with the order number given; for i =
        // 0 that is A1.
        logged(pos, "opened table A" + (i + 1) + ": order " + order);
    }

    /** Scan-to-order on: A1 opened at the till, Soup sent (order 1000001 on the back office). */
    private static PosMainActivity soupSentForScanToOrder(RegisteredPos pos) throws Exception {
        // Scan-to-order is switched on before tablePage builds the till, so the setting is in
        // place when the table is opened.
        pos.put("QrFoodOrderSet", "{\"id\":1,\"allowQrFoodOrder\":true}");
        PosMainActivity main = tablePage(pos);
        openScanTable(pos, main, 0, "1000001");
        // The goods grid must be filled before Soup can be tapped.
        RegisteredPos.until(() -> main.findViewById(R.id.gridView_goods) != null && ((GridView) main.findViewById(R.id.gridView_goods)).getCount() > 0);
        CashPage.tap(main, "Soup");
        // ld_btn sends the bill's new lines to the back office's order.
        Ui.tap(main.findViewById(R.id.ld_btn));
        logged(pos, "sent 1 line(s) to table order 1000001");
        return main;
    }

    /** Scan-to-order on (QrFoodOrderSet): a table opened at the till is an order on the back office, and a dish the customer adds to it by phone shows on the till's bill; a dish returned beyond its count is at 0 on the order. */
    @Test
    public void aTableOpenedForScanToOrderGetsTheCustomersDish() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Cola at 3 is put on the back office, and the customer's phone order adds it.
            pos.put("Goods", "[{\"id\":22,\"goodsName\":\"Cola\",\"goodsCode\":\"1002\",\"categoryId\":\"1\",\"salePrice\":3,\"isDeleted\":false}]");
            PosMainActivity main = soupSentForScanToOrder(pos);

            // Adds one Cola to order 1000001, as the customer would by phone.
            pos.admin("table-order", "--goods", "1002:1", "--order", "1000001");
            // 11 is Soup at 8 plus Cola at 3.
            RegisteredPos.until(() -> table(main) != null && RegisteredPos.texts(table(main)).contains("￥11"));
            // The sale code of table 5's temporary bill, used to list its dishes.
            String bill = new TemporarySalesTableDB(ApplicationUtil.getApp()).selectADataByTableID(5).get(0).getSale_code();
            List<HaveChooseItem> dishes = new HaveChooseItemDB(ApplicationUtil.getApp()).findDataByTableIdAndSaleCode("5", bill);
            // Cola is the second dish, after the Soup sent from the till.
            assertEquals("Cola", dishes.get(1).getGoods().getGoods_name());

            // Soup returned with 3 typed on the order page: the back office's order keeps Soup at 0, not at -2.
            Ui.tap(table(main).findViewById(R.id.shop_table_btn));
            RegisteredPos.until(() -> main.findViewById(R.id.opt_more) != null && main.findViewById(R.id.opt_more).isShown());
            // CashPage.operation picks the return_goods entry from the order page's operations.
            CashPage.operation(main, 9, R.string.return_goods);
            Dialog back = CashPage.shown(RefundHouJieDialog.class);
            ListView rows = back.findViewById(R.id.list_refundnum);
            // Two rows, one for each dish, with Soup first; 3 is typed into Soup's return count
            // even though only 1 was sent.
            RegisteredPos.until(() -> rows.getChildCount() == 2);
            ((EditText) rows.getChildAt(0).findViewById(R.id.rnum_goodsrefund)).setText("3");
            Ui.tap(back.findViewById(R.id.ok_rnum));
            // The return sends no line to the order.
            logged(pos, "sent 0 line(s) to table order 1000001");
            String paid = pos.admin("table-order-pay", "1000001");
            // The order pays 3.00: Soup at 0 plus one Cola at 3. With Soup at -2 the total would
            // be -2 × 8 + 3 = -13.
            assertTrue(paid, paid.contains("paid: 3.00"));
        }
    }

    /** A scan-to-order table paid on the phone and cleared at the till has its order finished on the back office. */
    @Test
    public void aPhonePaidScanToOrderTableClearedAtTheTillIsFinished() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = soupSentForScanToOrder(pos);
            // The customer pays on the phone, and the table then waits to be cleared.
            pos.admin("table-order-pay", "1000001");
            RegisteredPos.until(() -> table(main) != null && table(main).findViewById(R.id.clear_table_btn) != null
                    && table(main).findViewById(R.id.clear_table_btn).isShown());
            Ui.tap(table(main).findViewById(R.id.clear_table_btn));
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, "Clear this table?") != null);
            // Confirms in the Clear this table? dialog.
            Ui.tap(RegisteredPos.shown(TipDialog.class, "Clear this table?").findViewById(R.id.ok_ps));
            // The back office finishes the table's open orders, here only 1000001.
            logged(pos, "finished table A1: [1000001]");
            // The back office holds no open order on A1 any more, so opening it again is a new order.
            openScanTable(pos, main, 0, "1000002");
        }
    }

    /** Dishes sent from the till to two scan-to-order tables, two of them in one send, are all on the bills settled there. */
    @Test
    public void dishesSentFromTheTillToScanToOrderTablesAreAllOnTheirBills() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Noodles at 12.5, and a second table, A2 (id 6), in the same hall.
            pos.put("Goods", "[{\"id\":23,\"goodsName\":\"Noodles\",\"goodsCode\":\"1003\",\"categoryId\":\"1\",\"salePrice\":12.5,\"isDeleted\":false}]");
            pos.put("BranchTable", "[{\"id\":6,\"branchAreaId\":1,\"code\":\"A2\",\"name\":\"Door\",\"num\":4,\"status\":1,\"isDeleted\":false}]");
            PosMainActivity main = soupSentForScanToOrder(pos);
            // A2 is the second row, and its order is 1000002.
            openScanTable(pos, main, 1, "1000002");
            RegisteredPos.until(() -> main.findViewById(R.id.gridView_goods).isShown());
            CashPage.tap(main, "Soup");
            CashPage.tap(main, "Noodles");
            // A single send carries both dishes to A2's order.
            Ui.tap(main.findViewById(R.id.ld_btn));
            logged(pos, "sent 2 line(s) to table order 1000002");
            // The tables are settled in turn: row 0 is A1 with order 1000001 and row 1 is A2 with
            // order 1000002, which "100000" + (i + 1) spells out.
            for (int i = 0; i < 2; i++) {
                int t = i;
                RegisteredPos.until(() -> table(main, t) != null && table(main, t).findViewById(R.id.cash_table_btn) != null
                        && table(main, t).findViewById(R.id.cash_table_btn).isShown());
                Ui.tap(table(main, t).findViewById(R.id.cash_table_btn));
                RegisteredPos.until(() -> CashPage.shown(CashDialog.class) != null);
                PayTill.pay((CashDialog) CashPage.shown(CashDialog.class), "Cash", "");
                logged(pos, "settled table order 100000" + (i + 1));
            }
            // Three lines: the heading and the two bills.
            RegisteredPos.until(() -> pos.bills().split("\n").length == 3);
            String[] bills = pos.bills().split("\n"); // a heading, then A1's and A2's bill
            // A1's bill has only its Soup.
            assertTrue(bills[1], bills[1].contains("Soup") && !bills[1].contains("Noodles"));
            // A2's bill has both dishes from the two-line send.
            assertTrue(bills[2], bills[2].contains("Soup") && bills[2].contains("Noodles"));
        }
    }
}
