package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CreateCategoryDialog;
import com.obberia.cpos.dialog.CreateGoodsNewDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.testing.LocalApi;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 41: adding goods and categories from the goods page and from an unknown barcode.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsEditingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void catalogue() {
        GoodsKind fruit = new GoodsKind();
        fruit.setId(1);
        fruit.setCat_code("01");
        fruit.setCat_name("Fruit");
        fruit.setParent_id("-1");
        CashierFunc.newInstance().addGoodsKind(fruit);
        GoodsUnit piece = new GoodsUnit();
        piece.setId(3);
        piece.setGoods_unit_code("PC");
        piece.setGoods_unit_name("pcs");
        CashierFunc.newInstance().addUnit(piece);
    }

    @Test
    public void goodsPageCreatesACategoryOnTheBackOffice() throws Exception {
        ShopFloor.fresh();
        try (LocalApi api = LocalApi.start(app)) {
            api.answer("saveCat", "{\"isSuccess\":true}");
            ShopFloor.open(System.currentTimeMillis(), 0, 123);
            catalogue();
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            Ui.tap(main.findViewById(R.id.tv_shop));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain) instanceof QuickPriceFragment);
            Ui.tap(main.findViewById(R.id.btn_category_create));
            Dialog create = ShadowDialog.getLatestDialog();
            assertTrue(create instanceof CreateCategoryDialog);
            ShopFloor.until(() -> ((android.widget.Spinner) create.findViewById(R.id.spinner_category)).getAdapter() != null);
            ((EditText) create.findViewById(R.id.value_name_category)).setText("Drinks");
            Ui.tap(create.findViewById(R.id.ok_create_category));
            ShopFloor.until(() -> !create.isShowing());
            String sent = api.request("saveCat");
            assertTrue(sent, sent.contains("\"catName\":\"Drinks\""));
            assertTrue(sent, sent.contains("\"parentId\":\"-1\""));
        }
    }

    @Test
    public void unknownBarcodeBecomesNewGoods() throws Exception {
        ShopFloor.fresh();
        try (LocalApi api = LocalApi.start(app)) {
            api.answer("addGoodsAndMenu", "{\"isSuccess\":true,\"data\":{\"id\":31,\"categoryId\":\"1\",\"goodsCode\":\"K1\","
                    + "\"goodsName\":\"Kiwi\",\"barCode\":\"6909\",\"salePrice\":4.5}}");
            ShopFloor.open(System.currentTimeMillis(), 0, 127);
            catalogue();
            SharedPreferencesUtil.putInt(app, Constants.KEY_SP_QUICK_CREATE_GOODS, 1);
            AppBaseData.getInstance().initSpQuickCreateGoods();
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            main.scanGoods("6909");
            ShopFloor.until(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_ps));
            Dialog create = ShadowDialog.getLatestDialog();
            assertTrue(create instanceof CreateGoodsNewDialog);
            assertEquals("6909", ((TextView) create.findViewById(R.id.value_barcode)).getText().toString());
            ShopFloor.until(() -> ((android.widget.Spinner) create.findViewById(R.id.spinner_goodsunit)).getAdapter() != null);
            ((EditText) create.findViewById(R.id.value_goodsname)).setText("Kiwi");
            ((EditText) create.findViewById(R.id.value_goodsprice)).setText("4.5");
            ((EditText) create.findViewById(R.id.value_goodsmemp)).setText("4.5");
            ((EditText) create.findViewById(R.id.value_vip2)).setText("4.5");
            ((EditText) create.findViewById(R.id.value_vip3)).setText("4.5");
            Ui.tap(create.findViewById(R.id.ok_create_goods));
            ShopFloor.until(() -> !create.isShowing());
            String sent = api.request("addGoodsAndMenu");
            assertTrue(sent, sent.contains("Kiwi"));
            Goods saved = CashierFunc.newInstance().selectGoodsByID("31");
            assertNotNull(saved);
            assertEquals("6909", saved.getBar_code());
        }
    }
}
