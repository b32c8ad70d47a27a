/*
 * Exercises table service on a till whose back office the test fills: hallWithSoup puts one hall
 * with table 5 "Window" and Soup at 8.00, tables() switches table service on and waits for the
 * table list, and openForTwoAndOrder opens that table for two and places an order. Most tests then
 * read the local tables TemporarySalesTableDB and HaveChooseItemDB for table 5, or the slips
 * captured by PrintShop, after the kitchen printer has been switched on through printOn. top()
 * reports which fragment fills the main container and is what most waits poll. The last test skips
 * the screens and feeds bills and a scan order straight into the local database, then asks
 * KitTableControl.chooseAreaNoNet for the status of each table.
 */
package com.obberia.cpos.fragment.kitchentable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.Pair;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.CuiCaiDialog;
import com.obberia.cpos.dialog.KitBatchGoodsDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.cpos.dialog.RefundHouJieDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.BillFragment;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchTableTempOrderDb;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.BranchTableTempOrder;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.table.KitTableControl;
import com.obberia.testing.CashPage;
import com.obberia.testing.PrintShop;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Table service (table list -> open a table for a number of guests -> its cash page -> place the order),
 * and the kitchen tickets of the placed order and of a rushed dish.
 */
@RunWith(RobolectricTestRunner.class)
public class TableServiceTest {

    /**
     * Opens the free table for two and orders Soup: one bill is left on table 5 with 2 guests and
     * status 0, holding one Soup with goodsStatus 1, and the table's row now offers the cash
     * button.
     */
    @Test
    public void aFreeTableIsOpenedAndItsOrderPlaced() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            hallWithSoup(pos);
            // hallWithSoup must run before till(...) so the hall, table and Soup are on the back
            // office when the main screen opens.
            PosMainActivity main = tables(pos.till(101, 107, 112));
            RecyclerView tables = main.findViewById(R.id.recyclerView_table_detail);
            assertEquals("Window", ((TextView) tables.getChildAt(0).findViewById(R.id.table_name)).getText().toString());
            openForTwoAndOrderSoup(main);
            // Table id 5 is the id given to "Window" in hallWithSoup.
            List<TemporarySalesTable> bills = new TemporarySalesTableDB(ApplicationUtil.getApp()).selectADataByTableID(5);
            assertEquals(1, bills.size());
            assertEquals(2, bills.get(0).getPeople());
            assertEquals(0, bills.get(0).getStatus());
            List<HaveChooseItem> ordered = new HaveChooseItemDB(ApplicationUtil.getApp()).findDataByTableIdAndSaleCode("5", bills.get(0).getSale_code());
            assertEquals(1, ordered.size());
            assertEquals("Soup", ordered.get(0).getGoods().getGoods_name());
            assertEquals(1, ordered.get(0).getGoodsStatus());
            RecyclerView after = main.findViewById(R.id.recyclerView_table_detail);
            // The list is read again because placing the order returns to a new table list page;
            // the cash button on the row shows the table now has an order.
            RegisteredPos.until(() -> after.getChildCount() == 1 && after.getChildAt(0).findViewById(R.id.cash_table_btn) != null);
        }
    }

    /** Opens the free table for two guests, taps Soup on its cash page and places the order. */
    private static void openForTwoAndOrderSoup(PosMainActivity main) throws InterruptedException {
        // Same as openForTwoAndOrder with the single dish Soup.
        openForTwoAndOrder(main, "Soup");
    }

    /** Opens the free table for two guests, taps these dishes on its cash page and places the order. */
    private static void openForTwoAndOrder(PosMainActivity main, String... dishes) throws InterruptedException {
        // The caller must leave exactly one table on the list, since the first row is the one
        // opened.
        RecyclerView tables = main.findViewById(R.id.recyclerView_table_detail);
        RegisteredPos.until(() -> tables.getChildCount() == 1);
        Ui.tap(tables.getChildAt(0).findViewById(R.id.open_table_btn));
        // The guest-count dialog is the latest dialog; its two key then its confirm key give the 2
        // guests that aPaidTableBillIsReversed and the first test rely on.
        Dialog people = ShadowDialog.getLatestDialog();
        Ui.tap(people.findViewById(R.id.btn_guqing_two));
        Ui.tap(people.findViewById(R.id.btn_guqing_br));
        // The wait needs both the cash page on top and its goods grid filled; CashPage.tap on an
        // empty grid would find no dish.
        RegisteredPos.until(() -> top(main) instanceof CashFragment && main.findViewById(R.id.gridView_goods) != null
                && ((GridView) main.findViewById(R.id.gridView_goods)).getCount() > 0);
        // Repeating a name taps that dish again: "Noodles", "Noodles" orders two.
        for (String dish : dishes) {
            CashPage.tap(main, dish);
        }
        // The short idle lets the dish taps settle before ld_btn places the order; the helper ends
        // only when the table list is back on top.
        RegisteredPos.idle(200);
        Ui.tap(main.findViewById(R.id.ld_btn));
        RegisteredPos.until(() -> top(main) instanceof BranchTableListFragment);
    }

    /** The hall's free table A1 "Window" (id 5) and Soup 8.00 on the back office. */
    static RegisteredPos hallWithSoup(RegisteredPos pos) throws Exception {
        // Each put gives the back office one row; the ids tie the rows together: the table's
        // branchAreaId 1 is the Hall, Soup's categoryId 1 is Food.
        pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\",\"isDeleted\":false}]");
        pos.put("Goods", "[{\"id\":21,\"goodsName\":\"Soup\",\"goodsCode\":\"1001\",\"categoryId\":\"1\",\"salePrice\":8,\"isDeleted\":false}]");
        pos.put("BranchArea", "[{\"id\":1,\"code\":\"01\",\"name\":\"Hall\",\"isDeleted\":0}]");
        pos.put("BranchTable", "[{\"id\":5,\"branchAreaId\":1,\"code\":\"A1\",\"name\":\"Window\",\"num\":4,\"status\":1,\"isDeleted\":false}]");
        // The same RegisteredPos is returned so it can be chained, as in
        // hallWithSoup(pos).till(...) or noodles(hallWithSoup(pos)).
        return pos;
    }

    /** Table service switched on in the business parameters of that main screen: the table list shows. */
    static PosMainActivity tables(PosMainActivity main) throws InterruptedException {
        // Settings, business parameters, the system tab and the table-service switch must come in
        // this order; only after the switch does the table tab show the list.
        Ui.tap(main.findViewById(R.id.tv_setting));
        Ui.tapItem(main.findViewById(R.id.gridView_setting), 0);
        Ui.tap(main.findViewById(R.id.btn_business_system));
        Ui.tap(main.findViewById(R.id.image_switch_houjie));
        Ui.tap(main.findViewById(R.id.tv_table));
        RecyclerView tables = main.findViewById(R.id.recyclerView_table_detail);
        // The wait expects exactly one row, the table put by hallWithSoup; a till with no tables
        // would not pass it.
        RegisteredPos.until(() -> tables != null && tables.getChildCount() == 1);
        return main;
    }

    /** Placing the order prints the kitchen ticket, urging a dish prints the rush ticket, both on the kitchen printer. */
    @Test
    public void theKitchenGetsTheOrderAndTheRush() throws Exception {
        // Both resources close at the end; PrintShop is built on the main screen that till(...)
        // opens and exposes it as shop.main.
        try (RegisteredPos pos = RegisteredPos.signUp(); PrintShop shop = PrintShop.on(pos, hallWithSoup(pos).till(101, 107, 112))) {
            // The kitchen printer is switched on before any order, so placing the order is what
            // prints the first slip.
            shop.printOn(false, R.id.btn_kitchen);
            PosMainActivity main = tables(shop.main);
            openForTwoAndOrderSoup(main);
            List<String> tickets = shop.slips(1);
            // The first slip is the kitchen ticket for table "Window" with Soup, and is not marked
            // "Reprinted".
            assertTrue(tickets.get(0), tickets.get(0).contains("Window") && tickets.get(0).contains("Soup")
                    && tickets.get(0).contains("Kitchen ticket") && !tickets.get(0).contains("Reprinted"));

            RecyclerView again = main.findViewById(R.id.recyclerView_table_detail);
            RegisteredPos.until(() -> again.getChildCount() == 1 && again.getChildAt(0).findViewById(R.id.shop_table_btn) != null);
            // On a table that already has an order, the shop button opens its cash page; opt_more
            // there holds the rush action.
            Ui.tap(again.getChildAt(0).findViewById(R.id.shop_table_btn));
            RegisteredPos.until(() -> top(main) instanceof CashFragment && main.findViewById(R.id.opt_more) != null);
            CashPage.operation(main, 42, R.string.cui);
            Dialog rush = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(rush), rush instanceof CuiCaiDialog);
            RecyclerView dishes = rush.findViewById(R.id.list_cui);
            RegisteredPos.until(() -> dishes.getChildCount() == 1);
            // Only Soup was ordered, so the rush list has one row; ticking it and confirming
            // prints the second slip with Soup.
            Ui.tap(dishes.getChildAt(0).findViewById(R.id.cb_cui));
            Ui.tap(rush.findViewById(R.id.ok_cui));
            tickets = shop.slips(2);
            assertEquals(2, tickets.size());
            assertTrue(tickets.get(1), tickets.get(1).contains("Soup"));
        }
    }

    /** A dish returned on RefundHouJieDialog: only the typed count is returned, printed with the bill and table, and taken off the table's bill. */
    @Test
    public void aReturnedDishLeavesTheRestOnTheTable() throws Exception {
        // Soup 8.00 plus two Noodles at 6.00 makes 20.00; returning one Noodles leaves 14.00, the
        // total checked below. The extra 102 is passed to till(...) here and in the other return
        // test.
        try (RegisteredPos pos = RegisteredPos.signUp(); PrintShop shop = PrintShop.on(pos, noodles(hallWithSoup(pos)).till(101, 102, 107, 112))) {
            shop.printOn(false, R.id.btn_kitchen);
            PosMainActivity main = tables(shop.main);
            openForTwoAndOrder(main, "Soup", "Noodles", "Noodles");
            // The kitchen ticket of the order is awaited first, so the next slip waited for is the
            // return ticket.
            shop.slips(1);
            RecyclerView again = main.findViewById(R.id.recyclerView_table_detail);
            RegisteredPos.until(() -> again.getChildCount() == 1 && again.getChildAt(0).findViewById(R.id.shop_table_btn) != null);
            Ui.tap(again.getChildAt(0).findViewById(R.id.shop_table_btn));
            RegisteredPos.until(() -> top(main) instanceof CashFragment && main.findViewById(R.id.opt_more) != null);
            CashPage.operation(main, 9, R.string.return_goods);
            Dialog back = CashPage.shown(RefundHouJieDialog.class);
            ListView rows = back.findViewById(R.id.list_refundnum);
            // Two rows, not three: the two Noodles show as one row, after Soup.
            RegisteredPos.until(() -> rows.getChildCount() == 2);
            // The count field is tapped before its text is set, and 1 is typed into the Noodles
            // row.
            Ui.tap(rows.getChildAt(1).findViewById(R.id.rnum_goodsrefund));
            ((EditText) rows.getChildAt(1).findViewById(R.id.rnum_goodsrefund)).setText("1");
            Ui.tap(back.findViewById(R.id.ok_rnum));
            String ticket = PrintShop.text(shop.slips(2).get(1));
            TemporarySalesTable bill = new TemporarySalesTableDB(ApplicationUtil.getApp()).selectADataByTableID(5).get(0);
            // The ticket must have a line starting with Noodles, spaces, then 1, must not name
            // Soup, and must carry the table name and the bill's sale code.
            assertTrue(ticket, ticket.matches("(?s).*\nNoodles +1 .*") && !ticket.contains("Soup") && ticket.contains("Window")
                    && ticket.contains(bill.getSale_code()));
            RegisteredPos.until(() -> !back.isShowing());
            // 14.00 = 20.00 − 6.00; both the cash page total and the stored bill show it.
            assertEquals("14.00", ((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString());
            assertEquals(14, bill.getTotal_amount(), 0.001);
            List<HaveChooseItem> left = new HaveChooseItemDB(ApplicationUtil.getApp()).findDataByTableIdAndSaleCode("5", bill.getSale_code());
            // Soup stays at 1 and Noodles drops from 2 to 1 with goodsStatus still 1, so only the
            // typed count left the table.
            assertEquals(1, left.get(0).getAmount(), 0.001);
            assertEquals(1, left.get(1).getAmount(), 0.001);
            assertEquals(1, left.get(1).getGoodsStatus());
        }
    }

    /** A dish typed back beyond its count is returned and printed once. */
    @Test
    public void aReturnBeyondTheCountReturnsTheDishOnce() throws Exception {
        // One Soup is ordered and 3 is typed back: the ticket prints Soup with 1, and the Soup
        // line gets goodsStatus 3 while its amount stays 1.
        try (RegisteredPos pos = RegisteredPos.signUp(); PrintShop shop = PrintShop.on(pos, hallWithSoup(pos).till(101, 102, 107, 112))) {
            shop.printOn(false, R.id.btn_kitchen);
            PosMainActivity main = tables(shop.main);
            openForTwoAndOrderSoup(main);
            shop.slips(1);
            RecyclerView again = main.findViewById(R.id.recyclerView_table_detail);
            RegisteredPos.until(() -> again.getChildCount() == 1 && again.getChildAt(0).findViewById(R.id.shop_table_btn) != null);
            Ui.tap(again.getChildAt(0).findViewById(R.id.shop_table_btn));
            RegisteredPos.until(() -> top(main) instanceof CashFragment && main.findViewById(R.id.opt_more) != null);
            CashPage.operation(main, 9, R.string.return_goods);
            Dialog back = CashPage.shown(RefundHouJieDialog.class);
            ListView rows = back.findViewById(R.id.list_refundnum);
            // One Soup gives one row, so the count is typed into the first row.
            RegisteredPos.until(() -> rows.getChildCount() == 1);
            Ui.tap(rows.getChildAt(0).findViewById(R.id.rnum_goodsrefund));
            ((EditText) rows.getChildAt(0).findViewById(R.id.rnum_goodsrefund)).setText("3");
            Ui.tap(back.findViewById(R.id.ok_rnum));
            String ticket = PrintShop.text(shop.slips(2).get(1));
            // The printed count is 1, not the 3 that was typed.
            assertTrue(ticket, ticket.matches("(?s).*\nSoup +1 .*"));
            TemporarySalesTable bill = new TemporarySalesTableDB(ApplicationUtil.getApp()).selectADataByTableID(5).get(0);
            HaveChooseItem soup = new HaveChooseItemDB(ApplicationUtil.getApp()).findDataByTableIdAndSaleCode("5", bill.getSale_code()).get(0);
            assertEquals(3, soup.getGoodsStatus());
            assertEquals(1, soup.getAmount(), 0.001);
        }
    }

    /** Reprint kitchen on the table list: the batch dialog of a table ordered at the till shows the batch and reprints it. */
    @Test
    public void theKitchenTicketOfABatchIsReprinted() throws Exception {
        // Tapping the row itself, not its button, brings up the table actions where the kitchen
        // reprint is.
        try (RegisteredPos pos = RegisteredPos.signUp(); PrintShop shop = PrintShop.on(pos, hallWithSoup(pos).till(101, 107, 112))) {
            shop.printOn(false, R.id.btn_kitchen);
            PosMainActivity main = tables(shop.main);
            openForTwoAndOrderSoup(main);
            shop.slips(1);
            RecyclerView opened = main.findViewById(R.id.recyclerView_table_detail);
            RegisteredPos.until(() -> opened.getChildCount() == 1 && opened.getChildAt(0).findViewById(R.id.shop_table_btn) != null);
            Ui.tap(opened.getChildAt(0));
            Ui.tap(main.findViewById(R.id.table_c_print_kitchen));
            RegisteredPos.until(() -> CashPage.shown(KitBatchGoodsDialog.class) != null);
            RecyclerView batches = CashPage.shown(KitBatchGoodsDialog.class).findViewById(R.id.list_view_batch_time);
            // Two children are awaited; the second holds the batch time, a space followed by
            // hh:mm:ss, and its reprint button.
            RegisteredPos.until(() -> batches.getChildCount() == 2);
            assertTrue(PrintShop.text(batches.getChildAt(1), R.id.text_time_batch_time).matches(" \\d\\d:\\d\\d:\\d\\d"));
            Ui.tap(batches.getChildAt(1).findViewById(R.id.btn_reprint));
            String ticket = shop.slips(2).get(1);
            // The reprinted slip names Soup and carries "Reprinted", unlike the first kitchen
            // ticket.
            assertTrue(ticket, ticket.contains("Soup") && ticket.contains("Reprinted"));
            // Closing through the close image and waiting for the dialog to go leaves no dialog
            // behind.
            Ui.tap(CashPage.shown(KitBatchGoodsDialog.class).findViewById(R.id.img_close_batchgooods));
            RegisteredPos.until(() -> CashPage.shown(KitBatchGoodsDialog.class) == null);
        }
    }

    /** On a table bill: reverse checkout on the bill page refunds the paid bill and reopens its table with its dishes; settled again there, the table is free. */
    @Test
    public void aPaidTableBillIsReversed() throws Exception {
        // Pays the table bill in cash, reverses it on the bill page, and settles the reopened
        // table again; the cash payment and the extra 137 passed to till(...) are set up for this.
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.payments("CSH", "Cash");
            PosMainActivity main = tables(hallWithSoup(pos).till(101, 107, 112, 137));
            openForTwoAndOrderSoup(main);
            RecyclerView opened = main.findViewById(R.id.recyclerView_table_detail);
            RegisteredPos.until(() -> opened.getChildCount() == 1 && opened.getChildAt(0).findViewById(R.id.cash_table_btn) != null);
            Ui.tap(opened.getChildAt(0).findViewById(R.id.cash_table_btn));
            RegisteredPos.until(() -> CashPage.shown(CashDialog.class) != null);
            PayTill.pay((CashDialog) CashPage.shown(CashDialog.class), "Cash", "");
            // The paid sale's code is read once the last sale exists, so its refund status can be
            // looked up after the reversal.
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleLastData() != null);
            String sale = CashierFunc.newInstance().getSaleLastData().getSale_code();
            RegisteredPos.idle(3000); // the order page the reversal ends on takes one tap in 3 s
            Ui.tap(main.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> top(main) instanceof BillFragment && main.findViewById(R.id.btn_bill_fanjie) != null);
            RecyclerView bills = main.findViewById(R.id.recyclerView_bill);
            RegisteredPos.until(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 1);
            Ui.tap(main.findViewById(R.id.btn_bill_fanjie));
            // Confirming the prompt reverses the bill: the sale gets refundStatus 1 and the table
            // again has one bill holding Soup at 8.00.
            Ui.tap(RegisteredPos.shown(TipDialog.class, main.getString(R.string.please_documents)).findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> top(main) instanceof CashFragment);
            assertEquals(1, CashierFunc.newInstance().getSaleByCode(sale).getRefundStatus());
            List<TemporarySalesTable> open = new TemporarySalesTableDB(ApplicationUtil.getApp()).selectADataByTableID(5);
            assertEquals(1, open.size());
            assertEquals("Soup", new HaveChooseItemDB(ApplicationUtil.getApp()).findDataByTableIdAndSaleCode("5",
                    open.get(0).getSale_code()).get(0).getGoods().getGoods_name());
            RegisteredPos.until(() -> "8.00".equals(((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString()));
            Ui.onScreen(main.findViewById(R.id.ld_btn)); // the table's order page (SEND ORDER), not the till
            // Settling the reopened bill asks whether to clear the table; confirming returns to
            // the list, where the row offers open_table_btn again.
            Ui.tap(main.findViewById(R.id.opt_balance));
            RegisteredPos.until(() -> CashPage.shown(CashDialog.class) != null);
            PayTill.pay((CashDialog) CashPage.shown(CashDialog.class), "Cash", "");
            TipDialog clear = PayTill.showing(TipDialog.class);
            assertEquals(main.getString(R.string.pay_finish_and_now_clear_table), PayTill.text(clear, R.id.content_tip));
            Ui.tap(clear.findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> top(main) instanceof BranchTableListFragment);
            RecyclerView free = main.findViewById(R.id.recyclerView_table_detail);
            RegisteredPos.until(() -> free.getChildCount() == 1 && free.getChildAt(0).findViewById(R.id.open_table_btn) != null);
        }
    }

    /** A table page first shown with no area yet: once the back office has the hall and a sync runs, its table shows. */
    @Test
    public void aHallAddedLaterShowsAfterASync() throws Exception {
        // Table service is switched on before the back office has any hall, so the list first
        // shows nothing; the 500 ms idle lets that empty load finish.
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = pos.till(101, 107, 112);
            Ui.tap(main.findViewById(R.id.tv_setting));
            Ui.tapItem(main.findViewById(R.id.gridView_setting), 0);
            Ui.tap(main.findViewById(R.id.btn_business_system));
            Ui.tap(main.findViewById(R.id.image_switch_houjie));
            Ui.tap(main.findViewById(R.id.tv_table));
            RegisteredPos.until(() -> top(main) instanceof BranchTableListFragment);
            RegisteredPos.idle(500);
            // The hall is put on the back office only now, and only the sync tap brings table
            // "Window" onto the list.
            hallWithSoup(pos);
            Ui.tap(main.findViewById(R.id.tv_sync));
            RecyclerView tables = main.findViewById(R.id.recyclerView_table_detail);
            RegisteredPos.until(() -> tables.getChildCount() == 1);
            assertEquals("Window", ((TextView) tables.getChildAt(0).findViewById(R.id.table_name)).getText().toString());
        }
    }

    /** Noodles 6.00 beside the Soup on the back office. */
    private static RegisteredPos noodles(RegisteredPos pos) throws Exception {
        // Goods id 22 at 6.00; used with hallWithSoup, it gives the Soup and Noodles that
        // aReturnedDishLeavesTheRestOnTheTable orders.
        pos.put("Goods", "[{\"id\":22,\"goodsName\":\"Noodles\",\"goodsCode\":\"1002\",\"categoryId\":\"1\",\"salePrice\":6,\"isDeleted\":false}]");
        return pos;
    }

    /** The table list shows each table by its bills and awaiting scan orders (the adapter's item types). */
    @Test
    public void tablesShowFreeEmptyOpenedOrToClear() throws Exception {
        // Five tables with ids 1 to 5 are downloaded and then given different local states;
        // chooseAreaNoNet reports each table's status, read by id.
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            StringBuilder rows = new StringBuilder();
            for (int id = 1; id <= 5; id++) {
                // The first row opens the array with "[" and later rows start with ",", so id 1
                // gives
                // [{"id":1,"branchAreaId":1,"code":"T1","name":"T1","status":1,"isDeleted":false}.
                rows.append(id == 1 ? "[" : ",").append("{\"id\":").append(id).append(",\"branchAreaId\":1,\"code\":\"T").append(id)
                        .append("\",\"name\":\"T").append(id).append("\",\"status\":1,\"isDeleted\":false}");
            }
            pos.put("BranchTable", rows.append("]").toString());
            // The download and login follow the put, so the local tables match the five rows
            // before any bill is added.
            pos.download();
            pos.logIn();
            // What table service leaves on the tables: a scan order awaiting the till on T2, and bills on T3 to T5.
            BranchTableTempOrder scanOrder = new BranchTableTempOrder();
            scanOrder.setTableId(2);
            scanOrder.setOrderId(900);
            new BranchTableTempOrderDb(ApplicationUtil.getApp()).insertAData(scanOrder);
            bill(3, "B3", 2);
            bill(4, "B4", 0);
            bill(5, "B5", 1);
            List<BranchTable> shown = new ArrayList<>();
            // false and -1 are passed as shown; only the first list of the result pair is kept,
            // and a failure adds nothing, so the wait below would not pass.
            new KitTableControl().chooseAreaNoNet(false, -1, new CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>>() {
                @Override
                public void onSuccess(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> result) {
                    shown.addAll(result.getData().first);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> result) {
                }
            });
            // The callback may run later, so the test waits until all five tables are collected.
            RegisteredPos.until(() -> shown.size() == 5);
            int[] types = new int[5];
            for (BranchTable t : shown) {
                // t.getId() - 1 turns ids 1..5 into slots 0..4, so the order the tables come back
                // in does not matter.
                types[t.getId() - 1] = t.getTable_status();
            }
            // T1 has nothing and gives 0; T2's scan order gives 3; bill statuses 2, 0 and 1 on T3,
            // T4 and T5 give 3, 1 and 2.
            assertArrayEquals(new int[]{0, 3, 3, 1, 2}, types);
        }
    }

    /**
     * Writes a bill straight into the local table: the table id is stored as a string, beside the
     * sale code and status.
     */
    private static void bill(int tableId, String code, int status) {
        TemporarySalesTable tst = new TemporarySalesTable();
        tst.setTable_id(String.valueOf(tableId));
        tst.setSale_code(code);
        tst.setStatus(status);
        new TemporarySalesTableDB(ApplicationUtil.getApp()).insertAData(tst);
    }

    /**
     * The fragment now in the main container; the waits poll it to know which page the till is
     * showing.
     */
    static Fragment top(PosMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
    }
}
