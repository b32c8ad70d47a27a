package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.GuqingDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.global.MyResManager;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Mark goods sold out from the system menu: a count left to sell at this till and one the
 * back office keeps for online orders; the cash page then sells no more than the till's count.
 */
@RunWith(RobolectricTestRunner.class)
public class SoldOutTest {
    /** A merchant with Cola (id 1) and the weighed Apple (id 2), downloaded, the owner logged in with rights 101 and 104. */
    private static RegisteredPos shop() throws Exception {
        RegisteredPos pos = RegisteredPos.signUp();
        pos.put("CategoryV2", "{\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\"}");
        pos.put("Goods", "[{\"goodsCode\":\"1001\",\"goodsName\":\"Cola\",\"barCode\":\"6900001\",\"categoryId\":\"1\",\"salePrice\":3.5},"
                + "{\"goodsCode\":\"10001\",\"goodsName\":\"Apple\",\"categoryId\":\"1\",\"salePrice\":12,\"isWeigh\":true,\"weighPlu\":\"10001\"}]");
        pos.rights(101, 104);
        pos.download();
        pos.logIn();
        return pos;
    }

    /** System menu, Sold out: the sold-out page with its goods grid filled. */
    private static GridView soldOutPage(PosMainActivity main) throws InterruptedException {
        Ui.tap(main.findViewById(R.id.textView_title));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_guqing));
        RegisteredPos.idle(400);
        GuQingFragment page = (GuQingFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        GridView grid = page.getView().findViewById(R.id.gridView_goods);
        RegisteredPos.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    private static int index(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((Goods) grid.getAdapter().getItem(i)).getGoods_name())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not in the goods grid");
    }

    /** Taps the goods in the sold-out grid and waits for its dialog, filled with what the back office keeps. */
    private static Dialog soldOut(GridView grid, String name) throws InterruptedException {
        Ui.tapItem(grid, index(grid, name));
        RegisteredPos.until(() -> CashPage.shown(GuqingDialog.class) != null);
        return CashPage.shown(GuqingDialog.class);
    }

    /** Waits until the back office has taken the n-th sold-out setting. */
    private static void kept(RegisteredPos pos, int n) throws Exception {
        RegisteredPos.until(() -> {
            try {
                return pos.backOffice.console().split("goodsStockSetup", -1).length > n;
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        RegisteredPos.idle(200);
    }

    private static String online(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.editText_guqing_onlie)).getText().toString();
    }

    @Test
    public void soldOutCountsAreKeptAndLimitTheSale() throws Exception {
        try (RegisteredPos pos = shop()) {
            PosMainActivity main = pos.openTill();
            GridView grid = soldOutPage(main);
            Dialog dialog = soldOut(grid, "Cola");
            assertEquals("", online(dialog));
            Ui.tap(dialog.findViewById(R.id.btn_guqing_two));
            Ui.tap(dialog.findViewById(R.id.btn_clear_online_guqing));
            Ui.tap(dialog.findViewById(R.id.btn_guqing_five));
            Ui.tap(dialog.findViewById(R.id.btn_guqing_br));
            assertEquals(2, CashierFunc.newInstance().getGuqingByGoodsId("1").getAmount(), 0);
            assertEquals("剩2份", ((TextView) grid.getAdapter().getView(index(grid, "Cola"), null, grid)
                    .findViewById(R.id.textView_goods_guqing)).getText().toString());

            // the online count is kept by the back office and shown again
            kept(pos, 1);
            Dialog again = soldOut(grid, "Cola");
            assertEquals("5", online(again));
            Ui.tap(again.findViewById(R.id.btn_guqing_cancel));

            Ui.tap(main.findViewById(R.id.tv_cash));
            GridView goods = main.findViewById(R.id.gridView_goods);
            RegisteredPos.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
            for (int i = 0; i < 3; i++) {
                Ui.tapItem(goods, index(goods, "Cola"));
            }
            assertNotNull(RegisteredPos.shown(TipDialog.class, main.getString(R.string.goods_sell_out)));
            assertEquals(2, MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(0).getAmount(), 0);
            // What is sold comes off the count kept for the goods.
            assertEquals(0, CashierFunc.newInstance().getGuqingByGoodsId("1").getAmount(), 0);
        }
    }

    @Test
    public void weighedGoodsMarkNothingAndClearedCountsLiftTheLimit() throws Exception {
        try (RegisteredPos pos = shop()) {
            PosMainActivity main = pos.openTill();
            GridView grid = soldOutPage(main);
            Ui.tapItem(grid, index(grid, "Apple"));
            Ui.tap(RegisteredPos.shown(TipDialog.class, main.getString(R.string.weight_not_sell_out)).findViewById(R.id.ok_ps));

            Dialog dialog = soldOut(grid, "Cola");
            Ui.tap(dialog.findViewById(R.id.btn_guqing_five));
            Ui.tap(dialog.findViewById(R.id.btn_clear_online_guqing));
            Ui.tap(dialog.findViewById(R.id.btn_guqing_five));
            Ui.tap(dialog.findViewById(R.id.btn_guqing_br));
            assertEquals(5, CashierFunc.newInstance().getGuqingByGoodsId("1").getAmount(), 0);
            kept(pos, 1);

            Dialog again = soldOut(grid, "Cola");
            assertEquals("5", online(again));
            Ui.tap(again.findViewById(R.id.btn_clear_local_guqing));
            Ui.tap(again.findViewById(R.id.btn_clear_online_guqing));
            Ui.tap(again.findViewById(R.id.btn_guqing_br));
            assertNull(CashierFunc.newInstance().getGuqingByGoodsId("1"));
            kept(pos, 2);
            // no online count typed: the back office switches the count off
            assertEquals("", online(soldOut(grid, "Cola")));
        }
    }
}
