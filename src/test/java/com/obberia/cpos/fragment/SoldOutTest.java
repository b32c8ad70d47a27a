package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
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
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 37: mark goods sold out (a count left to sell) from the system menu; the cash page then
 * sells no more than that count.
 */
@RunWith(RobolectricTestRunner.class)
public class SoldOutTest {
    /** System menu, Sold out: the sold-out page with its goods grid filled. */
    private static GridView soldOutPage(PosMainActivity main) throws InterruptedException {
        Ui.tap(main.findViewById(R.id.textView_title));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_guqing));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        GuQingFragment page = (GuQingFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        GridView grid = page.getView().findViewById(R.id.gridView_goods);
        ShopFloor.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    private static GridView soldOutGrid(PosMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain).getView().findViewById(R.id.gridView_goods);
    }

    private static int index(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((Goods) grid.getAdapter().getItem(i)).getGoods_name())) {
                return i;
            }
        }
        throw new AssertionError(name + " is not in the goods grid");
    }

    private static void tap(GridView grid, String name) {
        int i = index(grid, name);
        Ui.tapItem(grid, i);
        CashPage.idle();
    }

    @Test
    public void soldOutCountIsKeptAndLimitsTheSale() throws Exception {
        ShopFloor.fresh();
        try (CashPage till = CashPage.stock(101, 104)) {
            till.api.answer("qryGoodsStock", "{\"isSuccess\":true,\"data\":[]}");
            till.api.answer("goodsStockSetup", "{\"isSuccess\":true}");
            PosMainActivity main = till.open();

            tap(soldOutPage(main), "Cola");
            ShopFloor.until(() -> CashPage.shown(GuqingDialog.class) != null);
            Dialog dialog = CashPage.shown(GuqingDialog.class);
            Ui.tap(dialog.findViewById(R.id.btn_guqing_two));
            Ui.tap(dialog.findViewById(R.id.btn_guqing_br));
            ShopFloor.until(() -> till.api.request("goodsStockSetup") != null);

            assertEquals(2, CashierFunc.newInstance().getGuqingByGoodsId("21").getAmount(), 0);
            assertTrue(till.api.request("qryGoodsStock").contains("goodsIds=21"));
            // No online count typed: the online stock limit is switched off (way 3).
            assertTrue(till.api.request("goodsStockSetup").contains("\"onlineStockDeductWay\":\"3\""));

            GridView page = soldOutGrid(main);
            assertEquals("剩2份", ((TextView) page.getAdapter().getView(index(page, "Cola"), null, page)
                    .findViewById(R.id.textView_goods_guqing)).getText().toString());

            Ui.tap(main.findViewById(R.id.tv_cash));
            GridView goods = main.findViewById(R.id.gridView_goods);
            ShopFloor.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
            till.tap("Cola");
            till.tap("Cola");
            till.tap("Cola");
            Dialog refused = CashPage.shown(TipDialog.class);
            assertTrue(RegisteredPos.texts(refused.getWindow().getDecorView()).contains(main.getString(R.string.goods_sell_out)));
            assertEquals(2, MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(0).getAmount(), 0);
            // What is sold comes off the count kept for the goods.
            assertEquals(0, CashierFunc.newInstance().getGuqingByGoodsId("21").getAmount(), 0);
        }
    }

    @Test
    public void weighedGoodsOrNoStockAnswerMarkNothingAndAClearedCountLiftsTheLimit() throws Exception {
        ShopFloor.fresh();
        try (CashPage till = CashPage.stock(104)) {
            till.api.answer("qryGoodsStock", "{\"isSuccess\":false,\"message\":\"stock service down\"}");
            PosMainActivity main = till.open();
            GridView grid = soldOutPage(main);
            tap(grid, "Apple");
            TipDialog refused = (TipDialog) CashPage.shown(TipDialog.class);
            assertTrue(RegisteredPos.texts(refused.getWindow().getDecorView()).contains(main.getString(R.string.weight_not_sell_out)));
            refused.dismiss();
            tap(grid, "Cola");
            ShopFloor.until(() -> "stock service down".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(CashPage.shown(GuqingDialog.class));
            assertNull(CashierFunc.newInstance().getGuqingByGoodsId("21"));

            till.api.answer("qryGoodsStock", "{\"isSuccess\":true,\"data\":[]}");
            tap(grid, "Cola");
            ShopFloor.until(() -> CashPage.shown(GuqingDialog.class) != null);
            Dialog dialog = CashPage.shown(GuqingDialog.class);
            Ui.tap(dialog.findViewById(R.id.btn_guqing_five));
            Ui.tap(dialog.findViewById(R.id.btn_guqing_br));
            CashPage.idle();
            assertEquals(5, CashierFunc.newInstance().getGuqingByGoodsId("21").getAmount(), 0);

            tap(grid, "Cola");
            ShopFloor.until(() -> CashPage.shown(GuqingDialog.class) != null);
            Dialog again = CashPage.shown(GuqingDialog.class);
            Ui.tap(again.findViewById(R.id.btn_clear_local_guqing));
            Ui.tap(again.findViewById(R.id.btn_guqing_br));
            CashPage.idle();
            assertNull(CashierFunc.newInstance().getGuqingByGoodsId("21"));
        }
    }
}
