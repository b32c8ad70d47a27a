package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obberia.bean.PrintData;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.dao.CustomBillPrintDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.interface_hardware.ThreadCallback;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.backgroundtask.PrintByPrintDataThreadUtil;
import com.obberia.service.receipt.ReckCutomBill;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 18: the receipt the till prints after a cash sale, as the settlement layout builds it for the
 * network printer (the data handed to the print thread, the step before it is sent to port 9100).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrintTest {

    private static final String LAYOUT = "[{\"id\":\"title-store-name\",\"show\":true,\"attrs\":{\"font\":\"WH3\",\"align\":\"center\",\"lineBottom\":true}},"
            + "{\"id\":\"dish-goods\",\"show\":true,\"attrs\":{},\"childs\":["
            + "{\"id\":\"dish-name\",\"show\":true,\"attrs\":{\"nameText\":\"Item\"}},"
            + "{\"id\":\"dish-count\",\"show\":true,\"attrs\":{\"nameText\":\"Qty\"}},"
            + "{\"id\":\"dish-unit\",\"show\":false},"
            + "{\"id\":\"dish-univalent\",\"show\":true,\"attrs\":{\"nameText\":\"Price\"}},"
            + "{\"id\":\"dish-actualPrice\",\"show\":true,\"attrs\":{\"nameText\":\"Sum\"}}]},"
            + "{\"id\":\"dish-comment\",\"show\":true},"
            + "{\"id\":\"total-number\",\"show\":true,\"attrs\":{\"font\":\"\",\"align\":\"left\",\"spaceTop\":0,\"lineBottom\":true}},"
            + "{\"id\":\"amount\",\"show\":true,\"attrs\":{\"nameText\":\"Total:\"}},"
            + "{\"id\":\"pay-list\",\"show\":true},"
            + "{\"id\":\"changeOddment\",\"show\":true,\"attrs\":{\"nameText\":\"Change:\"}},"
            + "{\"id\":\"payed\",\"show\":true,\"attrs\":{\"nameText\":\"Paid:\"}}]";

    /** 58 mm paper: bold double-size store name, 32-column rule, 4 columns in 29, cash shown with its change. */
    @Test
    public void cashReceiptOn58mmPaper() throws Exception {
        List<String> lines = receipt(0, "Cash", "10");

        assertTrue(lines.get(0), lines.get(0).startsWith("[GS ! 17][ESC E 1][ESC a 1]Main street"));
        assertEquals("[GS ! 0][ESC E 0]" + "-".repeat(32), lines.get(1));
        assertEquals("Item   Qty    Price  Sum     ", text(lines.get(2)));
        assertEquals("Cola   2      3.5    7       ", text(lines.get(3)));
        assertEquals("In total 2 pcs", text(lines.get(4)));
        assertEquals("-".repeat(32), text(lines.get(5)));
        assertTrue(lines.get(6), text(lines.get(6)).matches("Total:7(\\.0*)?"));
        assertEquals("Cash: 10", text(lines.get(7)));
        assertEquals("Change:3", text(lines.get(8)));
        assertEquals("Paid:10", text(lines.get(9)));
    }

    /** 80 mm paper: 48-column rule, 4 columns in 45; a card part shows as paid, the change only on the cash line. */
    @Test
    public void mixedPaymentReceiptOn80mmPaper() throws Exception {
        List<String> lines = receipt(1, "Card", "1", "Cash", "10");

        assertEquals("[GS ! 0][ESC E 0]" + "-".repeat(48), lines.get(1));
        assertEquals(45, text(lines.get(2)).length());
        assertEquals("Cola" + " ".repeat(7) + "2" + " ".repeat(10) + "3.5" + " ".repeat(8) + "7" + " ".repeat(11), text(lines.get(3)));
        assertEquals("Card: 1", text(lines.get(7)));
        assertEquals("Cash: 10", text(lines.get(8)));
        assertEquals("Change:4", text(lines.get(9)));
        assertEquals("Paid:11", text(lines.get(10)));
    }

    /** Two Colas at 3.5 paid as given (payment name, amount...), on a receipt printer of that paper width: the receipt's lines. */
    private static List<String> receipt(int paperWidth, String... payments) throws Exception {
        PayTill.fresh();
        Ui.server(ApplicationUtil.getApp());
        ShopFloor.open(System.currentTimeMillis(), 0, 107);
        PayTill.stock(3.5, "CSH", "Cash", "CRD", "Card");
        PayTill.receiptPrinter("127.0.0.1", paperWidth);
        layout(LAYOUT);
        List<PrintSchemeData> jobs = capture();
        try {
            PosMainActivity a = PayTill.open();
            PayTill.cash(a).packageOnclick(new GoodsDB(ApplicationUtil.getApp()).selectGoodsById("21"));
            CashDialog d = PayTill.checkout(a);
            Ui.tap(d.findViewById(R.id.tv_print_cash_dialog));
            for (int i = 0; i < payments.length; i += 2) {
                PayTill.pay(d, payments[i], payments[i + 1]);
            }
            PayTill.until(() -> settlement(jobs) != null);
            return Arrays.asList(render(settlement(jobs).getPrintDataList()).split("\n"));
        } finally {
            release();
        }
    }

    private static PrintSchemeData settlement(List<PrintSchemeData> jobs) {
        synchronized (jobs) {
            for (PrintSchemeData job : jobs) {
                if (job.getBill() instanceof ReckCutomBill) return job;
            }
            return null;
        }
    }

    private static String text(String line) {
        return line.replaceAll("\\[[^\\]]*\\]", "");
    }

    private static void layout(String json) {
        CustomBillPrint layout = new CustomBillPrint();
        layout.setId(1);
        layout.setServerId(1);
        layout.setType("settlement");
        layout.setName("Receipt");
        layout.setJson(json);
        new CustomBillPrintDB(ApplicationUtil.getApp()).insertAData(layout);
    }

    /** Text entries as printed, commands as [cmd], cuts as [CUT]. */
    private static String render(List<?> data) {
        StringBuilder sb = new StringBuilder();
        for (Object o : data) {
            PrintData d = (PrintData) o;
            if (d.isCut()) {
                sb.append("[CUT]");
            } else if (d.isCommand()) {
                sb.append('[').append(d.getPrintData()).append(']');
            } else {
                sb.append(d.getPrintData());
            }
        }
        return sb.toString();
    }

    private static PrintByPrintDataThreadUtil saved;

    /** Puts a print thread in place that keeps the jobs handed to it instead of sending them. */
    private static List<PrintSchemeData> capture() throws Exception {
        List<PrintSchemeData> jobs = new ArrayList<>();
        Field f = PrintByPrintDataThreadUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        saved = (PrintByPrintDataThreadUtil) f.get(null);
        f.set(null, new PrintByPrintDataThreadUtil() {
            @Override
            public void produce(List<PrintSchemeData> data, ThreadCallback callback) {
                synchronized (jobs) {
                    jobs.addAll(data);
                }
            }
        });
        return jobs;
    }

    private static void release() throws Exception {
        Field f = PrintByPrintDataThreadUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, saved);
    }
}
