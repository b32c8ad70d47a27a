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
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.dao.BranchTableTempOrderDb;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.dao.TemporarySalesTableDB;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.BranchTableTempOrder;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterNet;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.table.KitTableControl;
import com.obberia.testing.FrontOfHouse;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            hallWithSoup(pos);
            PosMainActivity main = tables(pos);
            RecyclerView tables = main.findViewById(R.id.recyclerView_table_detail);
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

    /** The back office's kitchen ticket layout: the table, then each dish with its count. */
    private static String kitchenTicket() throws Exception {
        StringBuilder columns = new StringBuilder();
        for (String column : new String[]{"dish-name", "dish-count", "dish-unit", "dish-univalent", "dish-actualPrice"}) {
            columns.append(columns.length() == 0 ? "" : ",").append("{\"id\":\"").append(column).append("\",\"show\":true,\"attrs\":{}}");
        }
        String layout = "[{\"id\":\"base-table\",\"show\":true},{\"id\":\"dish-goods\",\"show\":true,\"attrs\":{},\"childs\":["
                + columns + "]},{\"id\":\"dish-taste\",\"show\":true}]";
        return new JSONArray().put(new JSONObject().put("id", 1).put("type", "produce").put("name", "Kitchen").put("json", layout)).toString();
    }

    /** The hall's free table A1 "Window" (id 5) and Soup 8.00 from the back office, downloaded. */
    static void hallWithSoup(RegisteredPos pos) throws Exception {
        pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\",\"isDeleted\":false}]");
        pos.put("Goods", "[{\"id\":21,\"goodsName\":\"Soup\",\"goodsCode\":\"1001\",\"categoryId\":\"1\",\"salePrice\":8,\"isDeleted\":false}]");
        pos.put("BranchArea", "[{\"id\":1,\"code\":\"01\",\"name\":\"Hall\",\"isDeleted\":0}]");
        pos.put("BranchTable", "[{\"id\":5,\"branchAreaId\":1,\"code\":\"A1\",\"name\":\"Window\",\"num\":4,\"status\":1,\"isDeleted\":false}]");
        pos.download();
    }

    /** The owner logged in and table service switched on in the business parameters: the table list shows. */
    static PosMainActivity tables(RegisteredPos pos) throws Exception {
        pos.logIn(101, 107, 112);
        PosMainActivity main = pos.openTill();
        Ui.tap(main.findViewById(R.id.tv_setting));
        Ui.tapItem(main.findViewById(R.id.gridView_setting), 0);
        Ui.tap(main.findViewById(R.id.btn_business_system));
        Ui.tap(main.findViewById(R.id.image_switch_houjie));
        Ui.tap(main.findViewById(R.id.tv_table));
        RecyclerView tables = main.findViewById(R.id.recyclerView_table_detail);
        assertTrue(FrontOfHouse.until(() -> tables != null && tables.getChildCount() == 1));
        return main;
    }

    /** Job 36: placing the order prints the kitchen ticket, urging a dish prints the rush ticket, both on the kitchen printer. */
    @Test
    public void theKitchenGetsTheOrderAndTheRush() throws Exception {
        String host = "127.0.0." + (2 + new Random().nextInt(250));
        try (RegisteredPos pos = RegisteredPos.signUp();
             ServerSocket printer = new ServerSocket(9100, 5, InetAddress.getByName(host))) {
            pos.put("CustomizeBillPrint", kitchenTicket());
            hallWithSoup(pos);
            kitchenPrinter(host);
            PosMainActivity main = tables(pos);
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

    /** A produce (kitchen) print scheme on a network printer at host:9100. */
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
