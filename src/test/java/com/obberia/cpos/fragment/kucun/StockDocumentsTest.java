package com.obberia.cpos.fragment.kucun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.BusinessHisActivity;
import com.obberia.cpos.activity.BusinessKucunActivity;
import com.obberia.cpos.activity.KucunAddActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.activity.YHAddActivity;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.dialog.PreInventoryTipsDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.YhGoodsDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.entity.AuthAndUserR;
import com.obberia.db.entity.Goods;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.testing.LocalApi;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;
import com.obberia.util.FlavorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 43: stock documents, from the start-up stock alert to a damage document sent to the back
 * office; offline the stock page stays closed; the HSJ back-office documents.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDocumentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static TipDialog tipShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TipDialog && d.isShowing()
                    && ((TextView) d.findViewById(R.id.content_tip)).getText().toString().contains(text)) {
                return (TipDialog) d;
            }
        }
        return null;
    }

    @Test
    public void startUpStockAlertLeadsToThePurchaseOrders() throws Exception {
        ShopFloor.fresh();
        try (LocalApi api = LocalApi.start(app)) {
            api.answer("storeWarningReport", "{\"isSuccess\":true,\"data\":{\"rows\":[{\"goodsName\":\"Apple\"},{\"goodsName\":\"Pear\"}]}}");
            ShopFloor.open(System.currentTimeMillis(), 0, 131);
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            ShopFloor.until(() -> tipShowing("Apple、Pear") != null);
            Ui.tap(tipShowing("Apple、Pear").findViewById(R.id.ok_ps));
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(BusinessKucunActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("2", opened.getStringExtra("type"));
        }
    }

    @Test
    public void stockPageIsClosedOffline() throws Exception {
        ShopFloor.fresh();
        try (LocalApi api = LocalApi.start(app)) {
            ShopFloor.open(System.currentTimeMillis(), 0, 133);
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            SharedPreferencesUtil.putInt(app, "line_model", 1);
            Ui.tap(main.findViewById(R.id.tv_repertory));
            assertNotNull(tipShowing(main.getString(R.string.this_mode)));
            assertNull(main.findViewById(R.id.gridView_report));

            SharedPreferencesUtil.putInt(app, "line_model", 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Ui.tap(main.findViewById(R.id.tv_repertory));
            GridView documents = main.findViewById(R.id.gridView_report);
            Ui.tapItem(documents, 3);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(BusinessKucunActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("6", opened.getStringExtra("type"));
        }
    }

    @Test
    public void damageDocumentIsSentToTheBackOffice() throws Exception {
        ShopFloor.fresh();
        try (LocalApi api = LocalApi.start(app)) {
            api.answer("queryOrderPager", "{\"result\":\"SUCCESS\",\"data\":{\"rows\":[]}}");
            api.answer("getNextCode", "{\"result\":\"SUCCESS\",\"data\":\"SY0001\"}");
            api.answer("saveSyOrder", "{\"result\":\"SUCCESS\"}");
            ShopFloor.open(System.currentTimeMillis(), 0);
            Goods apple = new Goods();
            apple.setId(7);
            apple.setGoods_name("Apple");
            apple.setGoods_code("A1");
            apple.setBar_code("6901");
            apple.setIs_store(1);
            CashierFunc.newInstance().addGoods(apple);

            Intent damage = new Intent(app, BusinessKucunActivity.class).putExtra("type", "6");
            BusinessKucunActivity documents = Robolectric.buildActivity(BusinessKucunActivity.class, damage).setup().get();
            Ui.tap(documents.findViewById(R.id.add_from));
            KucunAddActivity adder = Robolectric.buildActivity(KucunAddActivity.class, shadowOf(documents).getNextStartedActivity()).setup().get();
            TextView code = adder.findViewById(R.id.yh_orderCode);
            ShopFloor.until(() -> code.getText().toString().endsWith("SY0001"));
            for (char digit : "6901".toCharArray()) {
                adder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
            }
            adder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            ShopFloor.until(() -> ShadowDialog.getLatestDialog() instanceof YhGoodsDialog);
            Dialog quantity = ShadowDialog.getLatestDialog();
            Ui.tap(quantity.findViewById(R.id.btn_guqing_three));
            Ui.tap(quantity.findViewById(R.id.btn_guqing_br));
            Ui.tap(adder.findViewById(R.id.end_cash));
            ShopFloor.until(adder::isFinishing);

            assertEquals(1, shadowOf(adder).getResultCode());
            String sent = api.request("saveSyOrder");
            assertTrue(sent, sent.contains("\"code\":\"SY0001\""));
            assertTrue(sent, sent.contains("\"goodsId\":7,\"quantity\":3"));
        }
    }

    @Test
    public void hsjPendingStockTakeAndLossDocument() throws Exception {
        ShopFloor.fresh();
        FlavorUtil.setCURRENTFLAVOR("hsj");
        try (LocalApi api = LocalApi.start(app)) {
            api.answer("checkList", "{\"isSuccess\":true,\"data\":[{\"Formno\":\"PD01\",\"BDate\":\"2026-01-01\","
                    + "\"EDate\":\"2026-12-31\",\"ProMemo\":\"year end\"}]}");
            SharedPreferencesUtil.putString(app, "ShopCode", "B01");
            ShopFloor.open(System.currentTimeMillis(), 0);
            AuthAndUserR loss = new AuthAndUserR();
            loss.setEmployeeId(ShopFloor.EMP_ID);
            loss.setPosAuthorityKey("K0604");
            new AuthAndUserRDB(app).insertAData(loss);
            AuthHelper.initEmpAuth();
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            ShopFloor.until(() -> ShadowDialog.getLatestDialog() instanceof PreInventoryTipsDialog);
            ShadowDialog.getLatestDialog().dismiss();

            Ui.tap(main.findViewById(R.id.tv_repertory));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Ui.tap(main.findViewById(R.id.business_sy));
            Intent documents = shadowOf(main).getNextStartedActivity();
            assertEquals(BusinessHisActivity.class.getName(), documents.getComponent().getClassName());
            assertEquals("6", documents.getStringExtra("type"));
            BusinessHisActivity list = Robolectric.buildActivity(BusinessHisActivity.class, documents).setup().get();
            Ui.tap(list.findViewById(R.id.add_from));
            Intent add = shadowOf(list).getNextStartedActivity();
            assertEquals(YHAddActivity.class.getName(), add.getComponent().getClassName());
            assertEquals("6", add.getStringExtra("type"));
        } finally {
            FlavorUtil.setCURRENTFLAVOR(BuildInfo.FLAVOR);
        }
    }
}
