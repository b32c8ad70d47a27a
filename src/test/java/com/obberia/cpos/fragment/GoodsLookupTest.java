package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CheckInventoryInSameAreaDialog;
import com.obberia.cpos.dialog.CommodityDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.global.AppBaseData;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.trade.GeneralController;
import com.obberia.testing.LocalApi;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 42: goods and stock lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsLookupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Goods apple() {
        GoodsKind fruit = new GoodsKind();
        fruit.setId(1);
        fruit.setCat_code("01");
        fruit.setCat_name("Fruit");
        fruit.setParent_id("-1");
        CashierFunc.newInstance().addGoodsKind(fruit);
        Goods g = new Goods();
        g.setId(7);
        g.setGoods_name("Apple");
        g.setGoods_code("A1");
        g.setBar_code("6901");
        g.setCat_id("1");
        g.setSale_price(3.5);
        CashierFunc.newInstance().addGoods(g);
        return CashierFunc.newInstance().getGoodsByGoodsIdExportIsDelete(7);
    }

    @Test
    public void goodsSearchShowsTheGoodsDetails() throws Exception {
        ShopFloor.fresh();
        try (LocalApi api = LocalApi.start(app)) {
            ShopFloor.open(System.currentTimeMillis(), 0);
            apple();
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            Ui.tap(main.findViewById(R.id.textView_title));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_goods_search));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            GoodsFragment page = (GoodsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
            GridView grid = page.getView().findViewById(R.id.gridView_goods);
            ShopFloor.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
            Ui.tapItem(grid, 0);
            Dialog detail = ShadowDialog.getLatestDialog();
            assertTrue(detail instanceof CommodityDialog);
            assertEquals("Apple", ((TextView) detail.findViewById(R.id.textView_goods_name_show)).getText().toString());
        }
    }

    @Test
    public void sameAreaStockListsTheOtherBranches() throws Exception {
        ShopFloor.fresh();
        try (LocalApi api = LocalApi.start(app)) {
            api.answer("storeReport/queryAreaBranchStore", "{\"isSuccess\":true,\"data\":{\"list\":["
                    + "{\"branchId\":5,\"branchName\":\"Main street\",\"branchCode\":\"B01\",\"quantity\":\"12\"},"
                    + "{\"branchId\":6,\"branchName\":\"Harbour\",\"branchCode\":\"B02\",\"quantity\":\"4\"}]}}");
            ShopFloor.open(System.currentTimeMillis(), 0, 143);
            apple();
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            main.getCashFragment().getOperationViewGroup().clickCheckInventoryInSameArea();
            Dialog stock = ShadowDialog.getLatestDialog();
            assertTrue(stock instanceof CheckInventoryInSameAreaDialog);
            ((EditText) stock.findViewById(R.id.editText_bill_search)).setText("6901");
            Ui.tap(stock.findViewById(R.id.btn_query_bill));
            TextView name = stock.findViewById(R.id.textView_goods_name);
            ShopFloor.until(() -> "Apple".equals(name.getText().toString()));
            assertEquals("7", ((TextView) stock.findViewById(R.id.textView_goods_id)).getText().toString());
            assertEquals(2, ((RecyclerView) stock.findViewById(R.id.rcv_pre_inventory)).getAdapter().getItemCount());
            assertTrue(api.request("storeReport/queryAreaBranchStore").contains("\"goodsId\":\"7\""));
        }
    }

    @Test
    public void stockCheckAddsUpEachGoodsAndNamesTheShortOnes() throws Exception {
        ShopFloor.fresh();
        try (LocalApi api = LocalApi.start(app)) {
            api.answer("queryIsAllowSell", "{\"isSuccess\":true,\"data\":[{\"goodsId\":\"7\",\"quantity\":0}]}");
            ShopFloor.open(System.currentTimeMillis(), 0);
            Branch shop = CashierFunc.newInstance().getOneBranch();
            shop.setNegativeInventorySales(false);
            CashierFunc.newInstance().setBranch(shop);
            AppBaseData.getInstance().setBranchInfo();
            Goods apple = apple();
            HaveChooseCashingMessage cart = GeneralController.cashSingle(apple, 3.5);
            cart.getHaveChooseItems().get(0).setAmount(2);
            HaveChooseCashingMessage more = GeneralController.cashSingle(apple, 3.5);
            cart.getHaveChooseItems().add(more.getHaveChooseItems().get(0));
            AtomicReference<CtrlResult<Void>> answer = new AtomicReference<>();
            GoodsAndCashCenter.i().checkGoodsInventory(cart, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    answer.set(result);
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    answer.set(result);
                }
            });
            ShopFloor.until(() -> answer.get() != null);
            // both lines of Apple asked for as one quantity
            assertTrue(api.request("queryIsAllowSell").contains("[{\\\"goodsId\\\":\\\"7\\\",\\\"quantity\\\":\\\"3.0\\\"}]"));
            assertEquals("商品库存不足:Apple(剩余：0.0),不允许销售", answer.get().getRespMsg());
        }
    }
}
