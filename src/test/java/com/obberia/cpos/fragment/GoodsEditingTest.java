/*
 * Drives the till's goods screens in Robolectric against a back office that RegisteredPos starts
 * for each test, and checks what reaches both the back office and the local database. Each test
 * signs up a fresh merchant in try-with-resources, so the back office is closed however the test
 * ends. It then taps through the main activity and its dialogs and polls with RegisteredPos.until
 * for results that arrive asynchronously. The save helper fills and submits whichever goods form
 * is the latest dialog. Deleting the local goods before a sync makes the later lookup prove that
 * the row was downloaded from the back office rather than kept from the local save.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.AllGoodsDetailsOperationDialog;
import com.obberia.cpos.dialog.CreateCategoryDialog;
import com.obberia.cpos.dialog.CreateGoodsNewDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.MyResManager;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Categories, goods and sale prices changed on the POS are kept by the back office, from
 * the goods page, an unknown barcode and a cart line.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsEditingTest {

    /** Fills the goods form's name and prices and saves it; returns the form. */
    private static CreateGoodsNewDialog save(String name, String price) {
        // Precondition: the goods form must be the most recently shown dialog, so each caller taps
        // a create button or a tip's OK just before; any other dialog makes this cast throw
        // ClassCastException.
        CreateGoodsNewDialog form = (CreateGoodsNewDialog) ShadowDialog.getLatestDialog();
        // Waits until the unit spinner has an adapter, so the form has finished loading before any
        // field is typed into.
        Ui.until(() -> ((Spinner) form.findViewById(R.id.spinner_goodsunit)).getAdapter() != null);
        ((EditText) form.findViewById(R.id.value_goodsname)).setText(name);
        ((EditText) form.findViewById(R.id.value_goodsprice)).setText(price);
        // The three other price fields get the same value as the sale price, so every price field
        // the form shows is filled, as in the other tests.
        for (int field : new int[]{R.id.value_goodsmemp, R.id.value_vip2, R.id.value_vip3}) {
            ((EditText) form.findViewById(field)).setText(price);
        }
        // Returns without waiting, because callers differ: one waits for the form to close after a
        // save, another expects it to stay open after a refusal.
        Ui.tap(form.findViewById(R.id.ok_create_goods));
        return form;
    }

    /**
     * A category and then goods are made from the goods page; the goods is then removed locally,
     * synced back and sold from the cash page's grid.
     */
    @Test
    public void categoryAndGoodsMadeOnTheGoodsPageComeWithTheSyncAndSell() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = pos.till(101, 123, 127);
            Ui.tap(main.findViewById(R.id.tv_shop));
            Ui.tap(main.findViewById(R.id.btn_category_create));
            // Keeps the current page fragment so that the wait below can tell when the update has
            // replaced it with a new one.
            Object page = main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
            Dialog category = ShadowDialog.getLatestDialog();
            assertTrue(category instanceof CreateCategoryDialog);
            ((EditText) category.findViewById(R.id.value_name_category)).setText("Drinks");
            Ui.tap(category.findViewById(R.id.ok_create_category));
            // the dialog's own data update brings the category the back office made
            RegisteredPos.until(() -> CashierFunc.newInstance().getBigByCode("1") != null);
            assertEquals("Drinks", CashierFunc.newInstance().getBigByCode("1").getCat_name());
            // the update's end makes the goods page again
            RegisteredPos.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain) != page
                    && main.findViewById(R.id.btn_goods_create).isShown());

            Ui.tap(main.findViewById(R.id.btn_goods_create));
            CreateGoodsNewDialog form = save("Juice", "4.5");
            RegisteredPos.until(() -> !form.isShowing());
            // The back office's table listing must report exactly one Goods row, the one the form
            // just saved.
            assertTrue(pos.backOffice.admin("show", "tables").contains("\"tbl\": \"Goods\", \"rows\": 1"));

            // Deletes the local copy by its code 1001, the code asserted below, so that the goods
            // found after the sync can only have come from the download.
            CashierFunc.newInstance().deleteGoods("1001");
            Ui.tap(main.findViewById(R.id.tv_sync));
            RegisteredPos.until(() -> CashierFunc.newInstance().selectGoodsByID("1") != null);
            Goods juice = CashierFunc.newInstance().selectGoodsByID("1");
            assertEquals("Juice", juice.getGoods_name());
            assertEquals("1001", juice.getGoods_code());

            Ui.tap(main.findViewById(R.id.tv_cash));
            GridView grid = main.findViewById(R.id.gridView_goods);
            // The cash grid fills asynchronously; tapping item 0 before it has rows would fail.
            RegisteredPos.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
            Ui.tapItem(grid, 0);
            List<HaveChooseItem> cart = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
            assertEquals("Juice", cart.get(0).getGoods().getGoods_name());
            // The total is shown with two decimals: the price typed as "4.5" appears as "4.50" for
            // the single line.
            assertEquals("4.50", ((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString());
        }
    }

    /**
     * A scanned barcode the till does not know leads, through a tip, to the goods form with that
     * barcode already filled; the back office then refuses the save, and its reason is shown.
     */
    @Test
    public void unknownBarcodeOffersTheFormAndTheBackOfficeRefusalIsShown() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // The category must exist on the back office before the till is opened, so the form
            // has a category for the goods.
            pos.put("CategoryV2", "{\"catCode\":\"01\",\"catName\":\"Fruit\",\"parentId\":\"-1\"}");
            PosMainActivity main = pos.till(101, 112, 127);
            // the market setting "unknown barcode makes new goods" (a first login turns it off)
            Ui.tap(CashPage.market(main).getView().findViewById(R.id.image_switch_quick_create_goods));
            Ui.tap(main.findViewById(R.id.tv_cash));
            CashPage.scan(main, "6909");
            String unknown = main.getString(R.string.input_barcode_not_exist);
            // Waits for the tip whose text is the unknown-barcode string; its OK opens the goods
            // form as the latest dialog, which the barcode check below and save rely on.
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, unknown) != null);
            Ui.tap(RegisteredPos.shown(TipDialog.class, unknown).findViewById(R.id.ok_ps));
            assertEquals("6909", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.value_barcode)).getText().toString());
            // meanwhile the back office gives the barcode to other goods (made there after the scan, so that no
            // update the till runs by itself can have brought them before it)
            pos.put("Goods", "{\"goodsCode\":\"2001\",\"goodsName\":\"Kiwi\",\"barCode\":\"6909\",\"categoryId\":\"1\"}");
            CreateGoodsNewDialog form = save("Kiwi", "3");
            // the back office's own reason, not "No value for error"
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, "barcode 6909 is already used") != null);
            // A refused save leaves the form open, so the cashier can change the input.
            assertTrue(form.isShowing());
            // Nothing is stored locally: the lookup of goods id 2 finds no row.
            assertNull(CashierFunc.newInstance().selectGoodsByID("2"));
        }
    }

    /**
     * A sale price changed on a cart line, with the option to update the goods' sale price ticked,
     * is kept by the back office and returns with the next sync.
     */
    @Test
    public void salePriceChangedOnACartLineComesWithTheNextSync() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("CategoryV2", "{\"catCode\":\"01\",\"catName\":\"Fruit\",\"parentId\":\"-1\"}");
            // isAllowChangePrice is true so the cart line offers the price change used below.
            pos.put("Goods", "{\"goodsCode\":\"2001\",\"goodsName\":\"Kiwi\",\"categoryId\":\"1\",\"salePrice\":3,"
                    + "\"isAllowChangePrice\":true}");
            pos.rights(101, 106, 149, 402);
            pos.download();
            pos.logIn();
            PosMainActivity main = pos.openTill();
            GridView grid = main.findViewById(R.id.gridView_goods);
            RegisteredPos.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
            Ui.tapItem(grid, 0);
            // Opens the price-change operation of the cash page for the line just added.
            CashPage.operation(main, 7, R.string.alter_price);
            RegisteredPos.until(() -> CashPage.shown(AllGoodsDetailsOperationDialog.class) != null);
            Dialog line = CashPage.shown(AllGoodsDetailsOperationDialog.class);
            ((EditText) line.findViewById(R.id.tv_zhe_kou_money)).setText("4");
            // Ticking this box asks for the goods' own sale price to change as well, not only the
            // line's; without it the synced price would stay 3.
            Ui.tap(line.findViewById(R.id.checkBox_update_sale_price));
            Ui.tap(line.findViewById(R.id.btn_guqing_br));
            RegisteredPos.until(() -> !line.isShowing());
            // the next sync brings the goods at its new price (gone here while the cart holds it, so that
            // the till's own update, which waits for an empty cart, cannot bring it before)
            CashierFunc.newInstance().deleteGoods("2001");
            // The cart is emptied only after the local deletion, so the sync tapped next is the
            // first update that can bring the goods back.
            CashPage.clear(main);
            Ui.tap(main.findViewById(R.id.tv_sync));
            RegisteredPos.until(() -> CashierFunc.newInstance().selectGoodsByID("1") != null);
            // The synced goods must have the new price exactly: 4, not the 3 it was created with.
            assertEquals(4, CashierFunc.newInstance().selectGoodsByID("1").getSale_price(), 0);
        }
    }

    /**
     * "Save and add" stores the goods and empties the form for the next one; a purchase price
     * typed for the first goods must not be carried over to the second.
     */
    @Test
    public void saveAndAddLeavesNoPurchasePriceForTheNextGoods() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("CategoryV2", "{\"catCode\":\"01\",\"catName\":\"Fruit\",\"parentId\":\"-1\"}");
            PosMainActivity main = pos.till(101, 123, 127);
            Ui.tap(main.findViewById(R.id.tv_shop));
            RegisteredPos.until(() -> main.findViewById(R.id.btn_goods_create).isShown());
            Ui.tap(main.findViewById(R.id.btn_goods_create));
            CreateGoodsNewDialog form = (CreateGoodsNewDialog) ShadowDialog.getLatestDialog();
            Ui.until(() -> ((Spinner) form.findViewById(R.id.spinner_goodsunit)).getAdapter() != null);
            EditText name = form.findViewById(R.id.value_goodsname);
            name.setText("Kiwi");
            ((EditText) form.findViewById(R.id.value_goodsprice)).setText("3");
            for (int field : new int[]{R.id.value_goodsmemp, R.id.value_vip2, R.id.value_vip3}) {
                ((EditText) form.findViewById(field)).setText("3");
            }
            ((EditText) form.findViewById(R.id.value_goodsinp)).setText("2");
            // Unlike the plain OK, this button keeps the form open and resets its fields after
            // saving.
            Ui.tap(form.findViewById(R.id.ok_create_goods_and_add));
            // the form is emptied for the next goods
            RegisteredPos.until(() -> name.getText().length() == 0 && CashierFunc.newInstance().selectGoodsByID("1") != null);
            // The first goods keeps the purchase price typed for it, 2.
            assertEquals(2, CashierFunc.newInstance().selectGoodsByID("1").getPurchasingPrice(), 0);

            // the next goods is given no purchase price, so it has none (not the one of Kiwi)
            name.setText("Lime");
            ((EditText) form.findViewById(R.id.value_goodsprice)).setText("4");
            for (int field : new int[]{R.id.value_goodsmemp, R.id.value_vip2, R.id.value_vip3}) {
                ((EditText) form.findViewById(field)).setText("4");
            }
            // The plain OK saves and closes the form, which the next wait checks.
            Ui.tap(form.findViewById(R.id.ok_create_goods));
            RegisteredPos.until(() -> !form.isShowing());
            Goods lime = CashierFunc.newInstance().selectGoodsByID("2");
            assertEquals("Lime", lime.getGoods_name());
            // A purchase price of 0 means none was carried over; a leftover from the first goods
            // would read 2.
            assertEquals(0, lime.getPurchasingPrice(), 0);
        }
    }
}
