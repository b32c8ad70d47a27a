/*
 * Drives the cash page through its More popup to the drawer option and checks two outcomes. With
 * rights 101 and 108 there is one printer connection and one stored abnormal-operation row. With
 * 101 alone an AuthDialog appears and nothing is printed or stored. Each test opens its own
 * PrintShop in try-with-resources, so the shop is closed even when an assertion fails.
 */
package com.obberia.cpos.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.PopupWindow;

import com.obberia.bean.OptBean;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.AuthDialog;
import com.obberia.db.dao.AbnormalOperaDB;
import com.obberia.db.entity.AbnormalOpera;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.CashPage;
import com.obberia.testing.PrintShop;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The drawer button of the cash page kicks the drawer through the receipt printer (a
 * local listener at the network printer's address) and records the opening for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class CashDrawerTest {
    /** Cash page, More, the drawer (option 10 of OptDefine). */
    private static void openDrawer(PrintShop shop) throws InterruptedException {
        Ui.tap(shop.main.findViewById(R.id.tv_cash));
        RegisteredPos.idle(300);
        Ui.tap(shop.page().getView().findViewById(R.id.opt_more));
        // The More menu is a PopupWindow rather than a view inside the page, so it is reached
        // through Robolectric's record of the latest popup.
        PopupWindow more = Shadows.shadowOf(ApplicationUtil.getApp()).getLatestPopupWindow();
        GridView options = more.getContentView().findViewById(R.id.grid_pop_more);
        // The option is searched by its id rather than by a fixed grid position, so a reordered or
        // filtered option list still works; reaching the end of the loop means the drawer option
        // was not offered at all.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (((OptBean) options.getAdapter().getItem(i)).getOptID() == 10) {
                Ui.tapItem(options, i);
                return;
            }
        }
        throw new AssertionError("no drawer button");
    }

    @Test
    public void drawerKickReachesTheReceiptPrinterAndIsRecorded() throws Exception {
        try (PrintShop shop = PrintShop.open(101, 108)) {
            shop.printOn(false, R.id.btn_reckon);
            openDrawer(shop);

            // One connection: the kick (ESCUtil's command bytes are empty in this checkout).
            assertEquals(1, shop.slips(1).size());
            AbnormalOperaDB db = new AbnormalOperaDB(ApplicationUtil.getApp());
            // The row may be written after the tap returns, so the test polls before reading; it
            // then requires exactly one row, so recording the same kick twice would fail.
            RegisteredPos.until(() -> !db.select().isEmpty());
            List<AbnormalOpera> rows = db.select();
            assertEquals(1, rows.size());
            // The single row must carry abnormal type 2.
            assertEquals(2, rows.get(0).getAbnormalType());
        }
    }

    @Test
    public void withoutTheRightASupervisorIsAskedAndNothingOpens() throws Exception {
        try (PrintShop shop = PrintShop.open(101)) {
            shop.printOn(false, R.id.btn_reckon);
            openDrawer(shop);

            assertNotNull(CashPage.shown(AuthDialog.class));
            // Waits after the prompt appears so that a kick or record arriving late would still be
            // caught by the emptiness checks below.
            RegisteredPos.idle(500);
            assertTrue(shop.printer.slips().isEmpty());
            assertTrue(new AbnormalOperaDB(ApplicationUtil.getApp()).select().isEmpty());
        }
    }
}
