package com.obberia.util;

import static org.junit.Assert.assertTrue;

import com.obberia.cpos.R;
import com.obberia.db.CashierFunc;
import com.obberia.interface_hardware.WebPrinter;
import com.obberia.service.receipt.BillManager;
import com.obberia.testing.PrintShop;
import com.obberia.testing.RegisteredPos;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrinterUtilTest {

    /**
     * A merchant without a kitchen ticket template: a sale printed the way a till that is no CPOS
     * prints it (kitchen, serving list, receipt on the built-in printer, here a network one) still
     * prints its receipt.
     */
    @Test
    public void saleWithoutKitchenTemplateStillPrintsItsReceipt() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.stock("CSH", "Cash");
            pos.put("CustomizeBillPrint", "{\"id\":3,\"type\":\"produce\",\"name\":\"Kitchen ticket\",\"isDefault\":true,"
                    + "\"isDeleted\":true,\"state\":0,\"json\":\"[]\"}");
            try (PrintShop shop = PrintShop.on(pos, pos.till(101, 107))) {
                shop.printOn(false, R.id.btn_reckon);
                shop.sell("");
                int printed = shop.slips(1).size();
                ReflectionHelpers.setField(BillManager.i(), "printer", new WebPrinter(shop.printer.host, 9100));
                PrinterUtil.printRefund(false, CashierFunc.newInstance().getSaleLastData().getSale_code(),
                        CashierFunc.newInstance(), false, null);
                List<String> slips = shop.slips(printed + 2);
                assertTrue(slips.toString(), PrintShop.text(slips.get(printed + 1)).contains("(Receipt)"));
            }
        }
    }
}
