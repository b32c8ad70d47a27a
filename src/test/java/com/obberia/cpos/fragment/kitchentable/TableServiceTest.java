package com.obberia.cpos.fragment.kitchentable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.Pair;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.OptBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CuiCaiDialog;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchAreaDB;
import com.obberia.db.dao.CustomBillPrintDB;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.BranchTableTempOrderDb;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BranchArea;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.BranchTableTempOrder;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterNet;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.table.KitTableControl;
import com.obberia.testing.FrontOfHouse;
import com.obberia.testing.LocalApi;
import com.obberia.testing.Ui;
import com.obberia.util.BaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Job 35: table service (table list -> open a table for a number of guests -> its cash page -> place the order),
 * and job 36: the kitchen tickets of the placed order and of a rushed dish.
 */
@RunWith(RobolectricTestRunner.class)
public class TableServiceTest {

    @Test
    public void aFreeTableIsOpenedAndItsOrderPlaced() throws Exception {
        FrontOfHouse.login(101, 107);
        hallWithSoup();
        try (LocalApi api = LocalApi.start(RuntimeEnvironment.getApplication())) {
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            RecyclerView tables = main.findViewById(R.id.recyclerView_table_detail);
            assertTrue(FrontOfHouse.until(() -> tables.getChildCount() == 1));
            assertEquals("Window", ((TextView) tables.getChildAt(0).findViewById(R.id.table_name)).getText().toString());
            openForTwoAndOrderSoup(main);
            List<TemporarySalesTable> bills = new TemporarySalesTableDB(ApplicationUtil.getApp()).selectADataByTableID(5);
            assertEquals(1, bills.size());
            assertEquals(2, bills.get(0).getPeople());
            assertEquals(0, bills.get(0).getStatus());
            List<HaveChooseItem> ordered = new HaveChooseItemDB(ApplicationUtil.getApp()).findDataByTableIdAndSaleCode("5", bills.get(0).getSale_code());
            assertEquals(1, ordered.size());
            assertEquals("Soup", ordered.get(0).getGoods().getGoods_name());
            assertEquals(1, ordered.get(0).getGoodsStatus());
            RecyclerView after = main.findViewById(R.id.recyclerView_table_detail);
            assertTrue(FrontOfHouse.until(() -> after.getChildCount() == 1 && after.getChildAt(0).findViewById(R.id.cash_table_btn) != null));
        }
    }

    /** Opens the free table for two guests, taps Soup on its cash page and places the order. */
    private static void openForTwoAndOrderSoup(PosMainActivity main) {
        RecyclerView tables = main.findViewById(R.id.recyclerView_table_detail);
        assertTrue(FrontOfHouse.until(() -> tables.getChildCount() == 1));
        Ui.tap(tables.getChildAt(0).findViewById(R.id.open_table_btn));
        Dialog people = ShadowDialog.getLatestDialog();
        Ui.tap(people.findViewById(R.id.btn_guqing_two));
        Ui.tap(people.findViewById(R.id.btn_guqing_br));
        assertTrue(FrontOfHouse.until(() -> top(main) instanceof CashFragment && main.findViewById(R.id.gridView_goods) != null
                && ((GridView) main.findViewById(R.id.gridView_goods)).getCount() > 0));
        Ui.tapItem(((GridView) main.findViewById(R.id.gridView_goods)), 0);
        FrontOfHouse.settle();
        Ui.tap(main.findViewById(R.id.ld_btn));
        assertTrue(FrontOfHouse.until(() -> top(main) instanceof BranchTableListFragment));
    }

    /** Table mode with the free table A1 "Window" (id 5) in the hall and Soup 8.00 for sale. */
    static void hallWithSoup() {
        BaseUtil.saveSystemConfig(3, 0);
        BranchArea area = new BranchArea();
        area.setId(1);
        area.setCode("01");
        area.setName("Hall");
        new BranchAreaDB(ApplicationUtil.getApp()).insertAData(area);
        BranchTable table = new BranchTable();
        table.setId(5);
        table.setBranch_area_id(1);
        table.setCode("A1");
        table.setName("Window");
        table.setPeople(4);
        table.setStatus(1);
        new BranchTableDB(ApplicationUtil.getApp()).insertAData(table);

        GoodsKind kind = new GoodsKind();
        kind.setId(1);
        kind.setCat_code("01");
        kind.setCat_name("Food");
        kind.setParent_id("-1");
        new GoodsKindDB(ApplicationUtil.getApp()).insertAData(kind);
        Goods soup = new Goods();
        soup.setId(21);
        soup.setGoods_code("1001");
        soup.setGoods_name("Soup");
        soup.setCat_id("1");
        soup.setSale_price(8);
        soup.setMem_price(8);
        new GoodsDB(ApplicationUtil.getApp()).insertAData(soup);
    }

    /** Job 36: placing the order prints the kitchen ticket, urging a dish prints the rush ticket, both on the kitchen printer. */
    @Test
    public void theKitchenGetsTheOrderAndTheRush() throws Exception {
        FrontOfHouse.login(101, 107);
        hallWithSoup();
        String host = "127.0.0." + (2 + new Random().nextInt(250));
        try (LocalApi api = LocalApi.start(RuntimeEnvironment.getApplication());
             ServerSocket printer = new ServerSocket(9100, 5, InetAddress.getByName(host))) {
            kitchenPrinter(host);
            List<String> tickets = new ArrayList<>();
            Thread reader = new Thread(() -> {
                for (int i = 0; i < 2; i++) {
                    try (Socket s = printer.accept(); InputStream in = s.getInputStream()) {
                        String ticket = new String(in.readAllBytes(), "GBK");
                        synchronized (tickets) {
                            tickets.add(ticket);
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            reader.start();
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            openForTwoAndOrderSoup(main);
            assertTrue(FrontOfHouse.until(() -> tickets.size() == 1));
            assertTrue(tickets.get(0), tickets.get(0).contains("Window") && tickets.get(0).contains("Soup"));

            RecyclerView again = main.findViewById(R.id.recyclerView_table_detail);
            assertTrue(FrontOfHouse.until(() -> again.getChildCount() == 1 && again.getChildAt(0).findViewById(R.id.shop_table_btn) != null));
            Ui.tap(again.getChildAt(0).findViewById(R.id.shop_table_btn));
            assertTrue(FrontOfHouse.until(() -> top(main) instanceof CashFragment && main.findViewById(R.id.opt_more) != null));
            Ui.tap(main.findViewById(R.id.opt_more));
            GridView more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_pop_more);
            for (int i = 0; i < more.getCount(); i++) {
                if ("Rush".equals(((OptBean) more.getItemAtPosition(i)).getOptName())) {
                    Ui.tapItem(more, i);
                }
            }
            Dialog rush = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(rush), rush instanceof CuiCaiDialog);
            RecyclerView dishes = rush.findViewById(R.id.list_cui);
            assertTrue(FrontOfHouse.until(() -> dishes.getChildCount() == 1));
            Ui.tap(dishes.getChildAt(0).findViewById(R.id.cb_cui));
            Ui.tap(rush.findViewById(R.id.ok_cui));
            reader.join(10000);
            assertEquals(2, tickets.size());
            assertTrue(tickets.get(1), tickets.get(1).contains("Soup"));
        }
    }

    /** A produce (kitchen) print scheme on a network printer at host:9100, with its ticket layout. */
    private static void kitchenPrinter(String host) {
        CashierFunc func = CashierFunc.newInstance();
        Printer printer = new Printer();
        printer.setType_id(1);
        printer.setName("Kitchen");
        PrinterNet net = new PrinterNet();
        net.setIp(host);
        long printerId = func.addPrinter(printer, net);
        BillScheme scheme = new BillScheme();
        scheme.setBill_type_id(5);
        scheme.setCode("1");
        scheme.setName("Kitchen");
        scheme.setPrinter_id((int) printerId);
        scheme.setPrint_num(1);
        scheme.setSeparate_rule(1);
        func.addSchemePrinterKitchen(scheme, null, null, null, null);
        CustomBillPrint layout = new CustomBillPrint();
        layout.setId(1);
        layout.setServerId(1);
        layout.setType("produce");
        layout.setName("Kitchen");
        StringBuilder columns = new StringBuilder();
        for (String column : new String[]{"dish-name", "dish-count", "dish-unit", "dish-univalent", "dish-actualPrice"}) {
            columns.append(columns.length() == 0 ? "" : ",").append("{\"id\":\"").append(column).append("\",\"show\":true,\"attrs\":{}}");
        }
        layout.setJson("[{\"id\":\"base-table\",\"show\":true},{\"id\":\"dish-goods\",\"show\":true,\"attrs\":{},\"childs\":["
                + columns + "]},{\"id\":\"dish-taste\",\"show\":true}]");
        new CustomBillPrintDB(ApplicationUtil.getApp()).insertAData(layout);
    }

    /** The table list shows each table by its bills and awaiting scan orders (the adapter's item types). */
    @Test
    public void tablesShowFreeEmptyOpenedOrToClear() throws Exception {
        FrontOfHouse.login();
        BranchTableDB tableDb = new BranchTableDB(ApplicationUtil.getApp());
        for (int id = 1; id <= 5; id++) {
            BranchTable t = new BranchTable();
            t.setId(id);
            t.setBranch_area_id(1);
            t.setCode("T" + id);
            t.setName("T" + id);
            t.setStatus(1);
            tableDb.insertAData(t);
        }
        BranchTableTempOrder scanOrder = new BranchTableTempOrder();
        scanOrder.setTableId(2);
        scanOrder.setOrderId(900);
        new BranchTableTempOrderDb(ApplicationUtil.getApp()).insertAData(scanOrder);
        bill(3, "B3", 2);
        bill(4, "B4", 0);
        bill(5, "B5", 1);
        List<BranchTable> shown = new ArrayList<>();
        new KitTableControl().chooseAreaNoNet(false, -1, new CtrlTask.ICtrlResp<Pair<List<BranchTable>, List<BranchTable>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> result) {
                shown.addAll(result.getData().first);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<BranchTable>, List<BranchTable>>> result) {
            }
        });
        assertTrue(FrontOfHouse.until(() -> shown.size() == 5));
        int[] types = new int[5];
        for (BranchTable t : shown) {
            types[t.getId() - 1] = t.getTable_status();
        }
        assertArrayEquals(new int[]{0, 3, 3, 1, 2}, types);
    }

    private static void bill(int tableId, String code, int status) {
        TemporarySalesTable tst = new TemporarySalesTable();
        tst.setTable_id(String.valueOf(tableId));
        tst.setSale_code(code);
        tst.setStatus(status);
        new TemporarySalesTableDB(ApplicationUtil.getApp()).insertAData(tst);
    }

    static Fragment top(PosMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
    }
}
