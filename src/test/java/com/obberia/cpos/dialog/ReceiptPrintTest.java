package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.obberia.bean.PrintData;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.interface_hardware.WebPrinter;
import com.obberia.testing.CashPage;
import com.obberia.testing.PrintShop;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A new merchant (its print templates are the back office's defaults) adds a
 * network printer through the printer settings, gives it the receipt or the kitchen ticket on the
 * scheme page, and a cash sale prints there (a local listener at the printer's address).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrintTest {

    /** A cash sale (the amount typed, or none) on a new till whose network printer prints that scheme: the first slip's lines. */
    private static List<String> slip(boolean wide, int scheme, String cash) throws Exception {
        try (PrintShop shop = PrintShop.open(101, 107)) {
            shop.printOn(wide, scheme);
            shop.sell(cash);
            return Arrays.asList(PrintShop.text(shop.slips(1).get(0)).split("\n"));
        }
    }

    @Test
    public void cashSalePrintsTheDefaultReceiptOnTheNetworkPrinter() throws Exception {
        List<String> receipt = slip(false, R.id.btn_reckon, "");
        assertEquals(receipt.toString(), Arrays.asList("Corner shop", "(Receipt)"), receipt.subList(0, 2));
        assertTrue(receipt.toString(), receipt.containsAll(Arrays.asList("Cash register staff: Ann",
                "Item   Qty    Price  Amount  ", "Cola   1      3.5    3.5     ", "Amount to: 3.5", "Cash: 3.5")));
    }

    @Test
    public void kitchenTicketGoesToTheKitchenPrinterWithoutPrices() throws Exception {
        List<String> ticket = slip(false, R.id.btn_kitchen, "");
        assertTrue(ticket.toString(), ticket.get(1).startsWith("Kitchen ticket"));
        assertTrue(ticket.toString(), ticket.contains("Cola           1              "));
        assertFalse(ticket.toString(), String.join("\n", ticket).contains("3.5"));
    }

    /** 80 mm paper chosen in the printer form: 48 columns; cash over the amount due shows its change. */
    @Test
    public void wideReceiptShowsTheChange() throws Exception {
        List<String> receipt = slip(true, R.id.btn_reckon, "10");
        assertTrue(receipt.toString(), receipt.contains("Cola       1          3.5        3.5         "));
        assertTrue(receipt.toString(), receipt.containsAll(Arrays.asList("Cash: 10", "Change: 6.5", "Actually received: 10")));
    }

    /** A picture whose address answers with no image (a page of text) is left out; the line after it still prints. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureThatIsNoImageIsLeftOutAndTheRestPrints() throws Exception {
        File page = File.createTempFile("logo", ".png");
        page.deleteOnExit();
        Files.write(page.toPath(), "<html>Not found</html>".getBytes(StandardCharsets.UTF_8));
        PrintData logo = new PrintData();
        logo.setPhoto(true);
        logo.setPrintData(page.toURI().toString());
        PrintData line = new PrintData();
        line.setPrintData("Thank you\n");
        try (PayTill.Printout printer = new PayTill.Printout()) {
            new WebPrinter(printer.host, 9100).startPrint(Arrays.asList(logo, line));
            RegisteredPos.until(() -> !printer.slips().isEmpty());
            assertTrue(printer.slips().get(0), printer.slips().get(0).contains("Thank you"));
        }
    }

    @Test
    public void printerFormRefusesAnAddressThatDoesNotAnswerAndOneAlreadyTaken() throws Exception {
        try (PrintShop shop = PrintShop.open()) {
            // 240.0.0.1 is reserved and never in use: nothing answers there.
            SelectPrinterDialog form = shop.addPrinter("240.0.0.1", false);
            assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
            Ui.tap(form.findViewById(R.id.btn_close));
            assertEquals(1, shop.printers().getAdapter().getCount() - 1);

            shop.addPrinter(shop.printer.host, false);
            Ui.tap(CashPage.shown(SetPrinterSchemeDialog.class).findViewById(R.id.btn_complete));
            form = shop.addPrinter(shop.printer.host, false);
            assertEquals("网口打印机ip重复", ShadowToast.getTextOfLatestToast());
            Ui.tap(form.findViewById(R.id.btn_close));
            assertEquals(2, shop.printers().getAdapter().getCount() - 1);
        }
    }

    /** A receipt template that hides the original price and shows the total number: the scheme page's preview hides the original price. */
    @Test
    public void totalNumberLeavesTheHiddenOriginalPriceHiddenInThePreview() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.stock("CSH", "Cash");
            pos.put("CustomizeBillPrint", "{\"id\":1,\"type\":\"settlement\",\"name\":\"Receipt\",\"isDefault\":true,\"isDeleted\":false,"
                    + "\"state\":0,\"json\":\"[{\\\"id\\\":\\\"original-price\\\",\\\"show\\\":false},{\\\"id\\\":\\\"total-number\\\",\\\"show\\\":true}]\"}");
            PosMainActivity main = pos.till(101, 107);
            Ui.tap(main.findViewById(R.id.tv_setting));
            Ui.tapItem(Ui.top(main, R.id.container_cash_posmain).getView().findViewById(R.id.gridView_setting), 1);
            Ui.tapItem(Ui.top(main, R.id.container_cash_posmain).getView().findViewById(R.id.gridView_print), 2);
            RegisteredPos.idle(200);
            View preview = Ui.top(main, R.id.container_cash_posmain).getView().findViewById(R.id.fragment_scheme);
            assertEquals(View.GONE, preview.findViewById(R.id.textView_name_old_heji).getVisibility());
        }
    }

    /** A packed sale (Cola with a 1.00 box fee) on a receipt scheme of two copies: both copies show the same amount. */
    @Test
    public void bothCopiesOfAPackedSaleShowTheSameAmount() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.stock("CSH", "Cash");
            pos.put("Goods", "[{\"id\":21,\"goodsName\":\"Cola\",\"goodsCode\":\"1001\",\"categoryId\":\"1\","
                    + "\"salePrice\":3.5,\"boxPrice\":1,\"isDeleted\":false}]");
            try (PrintShop shop = PrintShop.on(pos, pos.till(101, 107))) {
                shop.printOn(false, R.id.btn_reckon);
                View scheme = shop.page().getView().findViewById(R.id.fragment_scheme);
                Ui.tap(scheme.findViewById(R.id.tv_net_bottom_add));
                Ui.tap(scheme.findViewById(R.id.btn_save));
                RegisteredPos.idle(200);
                Ui.tap(shop.main.findViewById(R.id.tv_cash));
                GridView goods = shop.page().getView().findViewById(R.id.gridView_goods);
                RegisteredPos.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
                Ui.tapItem(goods, 0);
                Ui.tap(shop.main.findViewById(R.id.opt_balance));
                RegisteredPos.until(() -> CashPage.shown(CashDialog.class) != null);
                CashDialog pay = (CashDialog) CashPage.shown(CashDialog.class);
                Ui.tap(pay.findViewById(R.id.textView_settings));
                Ui.tap(pay.findViewById(R.id.cb_enable_pack));
                Ui.tap(pay.findViewById(R.id.textView_close_settings));
                RegisteredPos.idle(500);
                Ui.tap(pay.findViewById(R.id.tv_pack));
                Ui.tap(pay.findViewById(R.id.tv_print_cash_dialog));
                PayTill.pay(pay, "Cash", "");
                List<String> copies = shop.slips(2);
                for (String copy : copies) {
                    assertTrue(PrintShop.text(copy), PrintShop.text(copy).contains("Amount to: 3.5\nCash: 4.5"));
                }
            }
        }
    }
}
