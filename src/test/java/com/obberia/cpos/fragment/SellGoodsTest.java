/*
 * Drives selling at the cash page of a signed-up till. till() loads one category and its goods
 * into the back office, opens the main screen with the given employee rights, dismisses the
 * opening tip dialog and waits for the goods grid. Goods are then added by tapping the grid,
 * scanning, typing on the on-screen keyboard, picking among goods that share a barcode, or pricing
 * no-code goods on its keypad. Each test checks the cart in MyResManager's current cashing
 * message, read through cart(), and the total shown on the cash desk.
 */
package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.NoCodeGoodsDialog;
import com.obberia.cpos.dialog.SearchGoodsDialog;
import com.obberia.cpos.dialog.TipDialog;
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
 * Sell goods at the cash page, tapped in the goods grid, scanned, searched on the
 * on-screen keyboard, or as no-code goods.
 */
@RunWith(RobolectricTestRunner.class)
public class SellGoodsTest {

    private static List<HaveChooseItem> cart() {
        // Returns the live cart of the sale in progress and reads it again on each call, so
        // assertions see the latest lines.
        return MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
    }

    /** Cola, Bread, Milk and the shop's no-code goods from the back office; the till open for an employee with the given rights. */
    private static PosMainActivity till(RegisteredPos pos, int... rights) throws Exception {
        // Category id 1 matches the categoryId that goods() writes into every goods entry.
        pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\",\"isDeleted\":false}]");
        // Green tea and Black tea share the barcode 6900009, so a scan of it finds two goods. Id
        // 99, with code 00000000 and a zero price that may be changed, is the shop's no-code
        // goods.
        pos.put("Goods", "[" + goods(21, "1001", CashPage.COLA, "Cola", 3.5) + "," + goods(22, "1002", CashPage.BREAD, "Bread", 6) + ","
                + goods(24, "1005", "6900005", "Milk", 3.5) + "," + goods(25, "1006", "6900009", "Green tea", 5) + ","
                + goods(26, "1007", "6900009", "Black tea", 7) + ","
                + "{\"id\":99,\"goodsName\":\"No code\",\"goodsCode\":\"00000000\",\"categoryId\":\"1\",\"salePrice\":0,"
                + "\"isChangeprice\":true,\"isDeleted\":false}]");
        PosMainActivity main = pos.till(rights);
        // The main screen opens with a TipDialog, and cancelling it clears the way to the grid.
        Ui.tap(CashPage.shown(TipDialog.class).findViewById(R.id.cancel_ps));
        GridView grid = main.findViewById(R.id.gridView_goods);
        // The goods load after the screen opens, so the test waits for a non-empty adapter.
        RegisteredPos.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return main;
    }

    /**
     * Builds one goods JSON object in category 1. The price is written as Java prints a double, so
     * 6 becomes 6.0 and 3.5 stays 3.5.
     */
    private static String goods(int id, String code, String barCode, String name, double price) {
        return "{\"id\":" + id + ",\"goodsName\":\"" + name + "\",\"goodsCode\":\"" + code + "\",\"barCode\":\"" + barCode
                + "\",\"categoryId\":\"1\",\"salePrice\":" + price + ",\"isDeleted\":false}";
    }

    /** The goods grid shows just that goods; the search runs once typing has paused (the clock runs on). */
    private static void showsOnly(GridView grid, String name) throws InterruptedException {
        // Passes only when exactly one goods is left in the grid and it has that name.
        RegisteredPos.until(() -> grid.getAdapter().getCount() == 1
                && name.equals(((Goods) grid.getAdapter().getItem(0)).getGoods_name()));
    }

    @Test
    public void tapAndScanFillTheCart() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = till(pos, 101);
            // Cola is tapped once and scanned once, so it merges into one line of 2, with Bread as
            // a second line: 2 × 3.5 + 6 gives 13.00.
            CashPage.tap(main, "Cola");
            CashPage.scan(main, CashPage.BREAD);
            CashPage.scan(main, CashPage.COLA);

            assertEquals(2, cart().size());
            assertEquals("Cola", cart().get(0).getGoods().getGoods_name());
            assertEquals(2, cart().get(0).getAmount(), 0);
            assertEquals("Bread", cart().get(1).getGoods().getGoods_name());
            assertEquals("13.00", ((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString());
        }
    }

    @Test
    public void barcodeOfSeveralGoodsAsksWhichOne() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = till(pos, 101);
            // This barcode belongs to both teas, so a chooser dialog opens instead of a cart line.
            CashPage.scan(main, "6900009");

            Dialog dialog = CashPage.shown(SearchGoodsDialog.class);
            RecyclerView list = dialog.findViewById(R.id.rlv_goods);
            // Row 1 is the second goods in the chooser, Black tea at 7.
            Ui.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_ground));
            Ui.tap(dialog.findViewById(R.id.ok_goods));

            assertEquals(1, cart().size());
            assertEquals("Black tea", cart().get(0).getGoods().getGoods_name());
            assertEquals(7, cart().get(0).getOrgPayAmt(), 0);
        }
    }

    @Test
    public void onScreenKeyboardFindsGoodsByPartOfTheNameOrByTheCode() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity main = till(pos, 101);
            GridView grid = main.findViewById(R.id.gridView_goods);
            Ui.tap(main.findViewById(R.id.opt_search));
            for (int key : new int[]{R.id.btn_M, R.id.btn_I, R.id.btn_L}) {
                Ui.tap(main.findViewById(key));
            }
            showsOnly(grid, "Milk");

            // Three deletes clear the three letters before the code is typed.
            for (int i = 0; i < 3; i++) {
                Ui.tap(main.findViewById(R.id.btn_delete));
            }
            // The keys 1, 0, 0, 5 type Milk's goods code 1005.
            for (int key : new int[]{R.id.btn_one, R.id.btn_zero, R.id.btn_zero, R.id.btn_five}) {
                Ui.tap(main.findViewById(key));
            }
            showsOnly(grid, "Milk");
            CashPage.tap(main, "Milk");
            assertEquals("Milk", cart().get(0).getGoods().getGoods_name());
        }
    }

    @Test
    public void noCodeGoodsKeypadKeepsTheDecimalPoint() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Both no-code tests grant right 142 as well as 101; the other tests give only 101.
            PosMainActivity main = till(pos, 101, 142);
            Ui.tap(main.findViewById(R.id.opt_no_code_goods));
            RegisteredPos.until(() -> CashPage.shown(NoCodeGoodsDialog.class) != null);
            Dialog dialog = CashPage.shown(NoCodeGoodsDialog.class);
            // The keys 8, point and 5 type 8.5, and the br key confirms it as the price of one
            // no-code line, shown with two decimals as 8.50.
            for (int key : new int[]{R.id.btn_weight_eight, R.id.btn_weight_dot, R.id.btn_weight_five}) {
                Ui.tap(dialog.findViewById(key));
            }
            Ui.tap(dialog.findViewById(R.id.btn_weight_br));

            assertEquals(8.5, cart().get(0).getOrgPayAmt(), 0);
            assertEquals("8.50", ((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString());
        }
    }

    @Test
    public void noCodeGoodsIsMadeOnTheBackOfficeThenPriced() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // Only a category is loaded, with no goods, so the till has no no-code goods.
            pos.put("CategoryV2", "{\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\"}");
            PosMainActivity main = pos.till(101, 142);
            Ui.tap(main.findViewById(R.id.opt_no_code_goods));
            // no no-code goods yet: the till offers to have the back office make it
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, "无码商品") != null);
            // Confirming the TipDialog that names the no-code goods has the back office make it,
            // after which the keypad dialog opens.
            Ui.tap(RegisteredPos.shown(TipDialog.class, "无码商品").findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof NoCodeGoodsDialog);

            Dialog dialog = ShadowDialog.getLatestDialog();
            Ui.tap(dialog.findViewById(R.id.btn_weight_eight));
            Ui.tap(dialog.findViewById(R.id.btn_weight_br));
            // CashPage.idle lets the cart and the total update.
            CashPage.idle();

            assertEquals(1, cart().size());
            // The new goods carries the 00000000 code and is priced at the keyed 8.
            assertEquals("00000000", cart().get(0).getGoods().getGoods_code());
            assertEquals(8, cart().get(0).getOrgPayAmt(), 0);
            assertEquals("8.00", ((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString());
            // it is a goods of the back office's, which the next sync brings
            assertTrue(pos.backOffice.admin("show", "tables").contains("\"tbl\": \"Goods\", \"rows\": 1"));
        }
    }

    /** A finger on the face of a category tab shows that category's goods. */
    @Test
    public void categoryTabShowsItsGoods() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("CategoryV2", "[{\"id\":2,\"catCode\":\"02\",\"catName\":\"Drinks\",\"parentId\":\"-1\",\"isDeleted\":false}]");
            // The replace moves Juice into category 2, Drinks, so only that tab shows it.
            pos.put("Goods", "[" + goods(27, "1008", "6900010", "Juice", 4).replace("\"categoryId\":\"1\"", "\"categoryId\":\"2\"") + "]");
            PosMainActivity main = till(pos, 101);
            View tab = tab(main.getWindow().getDecorView(), "Drinks");
            int[] at = new int[2];
            // Takes the tab's window coordinates to aim at its centre: a tab at (100, 40) sized
            // 80×30 is touched at (140, 55).
            Ui.onScreen(tab).getLocationInWindow(at);
            float x = at[0] + tab.getWidth() / 2f, y = at[1] + tab.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // A raw down and up, 80 ms apart, are sent from the root view, so the touch passes
            // through the tab's own touch handling instead of performClick.
            tab.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            tab.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
            showsOnly(main.findViewById(R.id.gridView_goods), "Juice");
        }
    }

    /** The shown button of the category tabs that reads that name. */
    private static View tab(View v, String name) {
        // Depth-first search for a shown Button with exactly that text. The first match in child
        // order wins, and the result is null when nothing matches.
        if (v instanceof Button && v.isShown() && name.equals(((Button) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tab(((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
