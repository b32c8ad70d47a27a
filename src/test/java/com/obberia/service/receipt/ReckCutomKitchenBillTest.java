/*
 * Builds a kitchen ticket from a custom template whose JSON shows only the dish name and count
 * columns and hides the taste block. It checks that the dish name still reaches the printed text.
 * The cart holds one Fried Rice line at 12, and the bill gets an empty BillScheme and Printer
 * before it generates.
 */
package com.obberia.service.receipt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obberia.bean.PrintData;
import com.obberia.db.DbManager;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Printer;
import com.obberia.library.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * The kitchen ticket laid out by a custom template.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReckCutomKitchenBillTest {

    @Before
    public void setUp() {
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().closeDatabase();
    }

    @Test
    public void aTemplateWithoutAPriceColumnStillPrintsTheDishes() {
        Goods rice = new Goods();
        rice.setId(7);
        rice.setCat_id("1");
        rice.setGoods_code("1007");
        rice.setGoods_name("Fried Rice");
        // The item's original pay amount is set even though the template has no price column to
        // show it.
        HaveChooseItem item = new HaveChooseItem(rice);
        item.setOrgPayAmt(12);
        HaveChooseCashingMessage menu = new HaveChooseCashingMessage();
        menu.setHaveChooseItems(Collections.singletonList(item));
        CustomBillPrint template = new CustomBillPrint();
        // The template is a visible dish-goods group with dish-name and dish-count children but no
        // price child, plus a hidden dish-taste entry.
        template.setJson("[{\"id\":\"dish-goods\",\"show\":true,\"attrs\":{},\"childs\":["
                + "{\"id\":\"dish-name\",\"show\":true},{\"id\":\"dish-count\",\"show\":true}]},"
                + "{\"id\":\"dish-taste\",\"show\":false}]");
        ReckCutomKitchenBill bill = new ReckCutomKitchenBill(menu, template);
        bill.setBillScheme(new BillScheme());
        bill.setPrinter(new Printer());

        List<PrintData> data = bill.generatePrintData();

        // Non-null print data must come back first; then non-command entries are joined and
        // searched for the dish name.
        assertNotNull(data);
        StringBuilder text = new StringBuilder();
        for (PrintData d : data) {
            if (!d.isCommand()) text.append(d.getPrintData());
        }
        assertTrue(text.toString(), text.toString().contains("Fried Rice"));
    }
}
