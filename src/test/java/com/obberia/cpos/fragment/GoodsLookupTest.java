/*
 * Checks goods search, the same-area stock query and stock-limited checkout on the till against a
 * back office started for each test. shop() prepares a merchant with one category and the
 * stock-kept Apple, sets its stock on the back office and downloads, leaving login and the till to
 * each test. operation() finds a cash-page operation by the start of its label, first among the
 * buttons on the page, then in the More popup. tapGoods() taps Apple on the goods grid and then
 * calls PayTill.settle. The last test chains a paid bill, its arrival on the back office and a
 * second checkout, so the bill must be seen there before Apple is tapped again.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.CheckInventoryInSameAreaDialog;
import com.obberia.cpos.dialog.CommodityDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.Goods;
import com.obberia.global.AppBaseData;
import com.obberia.bean.OptBean;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Goods and stock lookup, with the stock the back office keeps and the uploaded sales lower.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsLookupTest {
    /**
     * The one goods of every test: code A1 is the key for the stock command, barcode 6901 is what
     * the same-area query searches, and isStore is true for the stock-kept Apple.
     */
    private static final String APPLE = "{\"goodsCode\":\"A1\",\"goodsName\":\"Apple\",\"barCode\":\"6901\","
            + "\"categoryId\":\"1\",\"salePrice\":3.5,\"isStore\":true}";

    /** A merchant with the category Fruit and the stock-kept Apple, its stock set on the back office, downloaded. */
    private static RegisteredPos shop(String stock) throws Exception {
        // The caller owns the returned RegisteredPos and closes it; every test here does so with
        // try-with-resources.
        RegisteredPos pos = RegisteredPos.signUp();
        pos.put("CategoryV2", "{\"catCode\":\"01\",\"catName\":\"Fruit\",\"parentId\":\"-1\"}");
        pos.put("Goods", APPLE);
        // The stock is passed as text for goods A1 of this merchant, e.g. "12" for the
        // branch-stock test and "2" for the checkout test.
        pos.backOffice.admin("stock", "--tenant", pos.tenantCode, "A1", stock);
        // Downloads only after the category, goods and stock are set, so the till receives all of
        // them.
        pos.download();
        return pos;
    }

    @Test
    public void goodsSearchShowsTheGoodsDetails() throws Exception {
        try (RegisteredPos pos = shop("0")) {
            pos.logIn();
            PosMainActivity main = pos.openTill();
            // The title opens a dialog whose goods-search button switches the page to the goods
            // fragment.
            Ui.tap(main.findViewById(R.id.textView_title));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_goods_search));
            // Lets the page switch run before the fragment in the main container is looked up and
            // cast to GoodsFragment.
            RegisteredPos.idle(400);
            GoodsFragment page = (GoodsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
            GridView grid = page.getView().findViewById(R.id.gridView_goods);
            // Waits for exactly one goods, Apple, before tapping it, which opens its detail
            // dialog.
            RegisteredPos.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
            Ui.tapItem(grid, 0);
            Dialog detail = ShadowDialog.getLatestDialog();
            assertTrue(detail instanceof CommodityDialog);
            assertEquals("Apple", ((TextView) detail.findViewById(R.id.textView_goods_name_show)).getText().toString());
        }
    }

    @Test
    public void sameAreaStockShowsTheBranchStock() throws Exception {
        try (RegisteredPos pos = shop("12")) {
            PosMainActivity main = pos.till(143);
            operation(main, main.getString(R.string.product_inventory_in_the_same_region));
            Dialog stock = ShadowDialog.getLatestDialog();
            assertTrue(stock instanceof CheckInventoryInSameAreaDialog);
            ((EditText) stock.findViewById(R.id.editText_bill_search)).setText("6901");
            Ui.tap(stock.findViewById(R.id.btn_query_bill));
            RecyclerView branches = stock.findViewById(R.id.rcv_pre_inventory);
            // Waits until the query has returned one branch row before the goods name and the row
            // are read.
            RegisteredPos.until(() -> branches.getAdapter().getItemCount() == 1);
            assertEquals("Apple", ((TextView) stock.findViewById(R.id.textView_goods_name)).getText().toString());
            String row = RegisteredPos.texts(branches.findViewHolderForAdapterPosition(0).itemView);
            // The row's text must name the branch and show the stock of 12 set by shop(); the
            // failure message is the row's text.
            assertTrue(row, row.contains("Corner shop") && row.contains("12"));
        }
    }

    /** Taps the cash page's operation of that name, on the page or under More. */
    private static void operation(PosMainActivity main, String name) {
        // The operations shown on the page itself are the children of this layout; only text views
        // are compared.
        ViewGroup buttons = main.findViewById(R.id.layout_two);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            // startsWith lets a label carry further text after the operation's name and still
            // match.
            if (b instanceof TextView && ((TextView) b).getText().toString().startsWith(name)) {
                Ui.tap(b);
                return;
            }
        }
        // When no visible button matches, the More button opens a popup grid holding the remaining
        // operations.
        Ui.tap(main.findViewById(R.id.opt_more));
        // Robolectric keeps the most recently shown popup window, which is the one More just
        // opened.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = more.getContentView().findViewById(R.id.grid_pop_more);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((OptBean) grid.getAdapter().getItem(i)).getOptName().startsWith(name)) {
                Ui.tapItem(grid, i);
                return;
            }
        }
        // No match on the page or under More fails the test with the operation's name.
        throw new AssertionError(name + " is not an operation of the cash page");
    }

    /** Taps the goods of that name on the cash page's goods grid. */
    private static void tapGoods(PosMainActivity main, String name) throws InterruptedException {
        GridView goods = main.findViewById(R.id.gridView_goods);
        // The grid fills asynchronously; the loop below would otherwise see no items.
        RegisteredPos.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        // Every item with that name is tapped, since the loop does not stop at the first match;
        // with one Apple in these tests that is a single tap.
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            if (name.equals(((Goods) goods.getAdapter().getItem(i)).getGoods_name())) {
                Ui.tapItem(goods, i);
            }
        }
        PayTill.settle();
    }

    @Test
    public void uploadedSalesLowerTheStockTheCheckoutChecks() throws Exception {
        try (RegisteredPos pos = shop("2")) {
            // the merchant's branch sells no goods beyond its stock
            pos.put("Branch", "{\"id\":" + AppBaseData.getInstance().getBranchId() + ",\"tenantId\":"
                    + AppBaseData.getInstance().getTenantId() + ",\"code\":\"" + pos.tenantCode + "01\",\"name\":\"Corner shop\","
                    + "\"status\":1,\"business\":\"1\",\"isAllowNegativeStockSell\":false}");
            // Registers the code and name pair CSH and Cash; "Cash" is the name PayTill.pay
            // selects below.
            pos.stock("CSH", "Cash");
            PosMainActivity main = pos.till(101, 107);
            // the two in stock sell, and the uploaded bill takes them off the back office's stock
            tapGoods(main, "Apple");
            CashDialog pay = PayTill.sell(main, "Apple");
            // The bill number is read from the payment dialog before paying, so the back office's
            // bill list can be searched for it.
            String bill = PayTill.text(pay, R.id.textView_cash_bill_number);
            PayTill.pay(pay, "Cash", "");
            // Polls the back office until the uploaded bill is listed; admin throws a checked
            // exception, which the lambda wraps in IllegalStateException.
            RegisteredPos.until(() -> {
                try {
                    return pos.backOffice.admin("show", "bills").contains(bill);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            // so the next one is refused at checkout
            tapGoods(main, "Apple");
            // The checkout button triggers the stock check, which must refuse Apple now that the
            // back office's stock of 2 is used up and the tip shows 0.0 left.
            Ui.tap(main.findViewById(R.id.opt_balance));
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, "商品库存不足:Apple(剩余：0.0)") != null);
        }
    }
}
