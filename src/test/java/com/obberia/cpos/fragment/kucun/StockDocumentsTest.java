package com.obberia.cpos.fragment.kucun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.BusinessHisActivity;
import com.obberia.cpos.activity.BusinessKucunActivity;
import com.obberia.cpos.activity.KucunAddActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.activity.YHAddActivity;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.YhGoodsDialog;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.entity.AuthAndUserR;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.testing.CashPage;
import com.obberia.testing.LocalApi;
import com.obberia.testing.RegisteredPos;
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
 * Job 43: stock documents on the back office, from the start-up stock alert to a damage document
 * saved and audited, which moves the stock the stock query shows; offline the stock page stays
 * closed; the HSJ documents pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDocumentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A merchant with the stock-kept Apple (lower stock limit 5), its stock set on the back office, downloaded. */
    private static RegisteredPos shop(String stock, int... rights) throws Exception {
        RegisteredPos pos = RegisteredPos.signUp();
        pos.put("CategoryV2", "{\"catCode\":\"01\",\"catName\":\"Fruit\",\"parentId\":\"-1\"}");
        pos.put("Goods", "{\"goodsCode\":\"A1\",\"goodsName\":\"Apple\",\"barCode\":\"6901\",\"categoryId\":\"1\","
                + "\"salePrice\":3.5,\"isStore\":true,\"minStoreAmount\":5}");
        pos.backOffice.admin("stock", "--tenant", pos.tenantCode, "A1", stock);
        pos.rights(rights);
        pos.download();
        pos.logIn();
        return pos;
    }

    @Test
    public void startUpStockAlertLeadsToThePurchaseOrders() throws Exception {
        ShopFloor.fresh();
        try (RegisteredPos pos = shop("2", 131)) {
            PosMainActivity main = pos.openTill();
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, "Apple") != null);
            Ui.tap(RegisteredPos.shown(TipDialog.class, "Apple").findViewById(R.id.ok_ps));
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(BusinessKucunActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("2", opened.getStringExtra("type"));
        }
    }

    @Test
    public void stockPageIsClosedOffline() throws Exception {
        ShopFloor.fresh();
        try (RegisteredPos pos = shop("9", 133)) {
            PosMainActivity main = pos.openTill();
            SharedPreferencesUtil.putInt(app, "line_model", 1);
            Ui.tap(main.findViewById(R.id.tv_repertory));
            assertNotNull(RegisteredPos.shown(TipDialog.class, main.getString(R.string.this_mode)));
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
    public void damageDocumentSavedAndAuditedLowersTheStockLookup() throws Exception {
        ShopFloor.fresh();
        try (RegisteredPos pos = shop("10", 133, 136)) {
            PosMainActivity main = pos.openTill();
            Ui.tap(main.findViewById(R.id.tv_repertory));
            GridView tiles = main.findViewById(R.id.gridView_report);
            Ui.tapItem(tiles, 3);
            BusinessKucunActivity documents = pos.open(Robolectric.buildActivity(BusinessKucunActivity.class,
                    shadowOf(main).getNextStartedActivity()));
            Ui.tap(documents.findViewById(R.id.add_from));
            Intent add = shadowOf(documents).getNextStartedActivityForResult().intent;
            KucunAddActivity adder = pos.open(Robolectric.buildActivity(KucunAddActivity.class, add));
            TextView code = adder.findViewById(R.id.yh_orderCode);
            RegisteredPos.until(() -> code.getText().toString().endsWith("0001"));
            CashPage.scan(adder, "6901");
            RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof YhGoodsDialog);
            Dialog quantity = ShadowDialog.getLatestDialog();
            Ui.tap(quantity.findViewById(R.id.btn_guqing_three));
            Ui.tap(quantity.findViewById(R.id.btn_guqing_br));
            Ui.tap(adder.findViewById(R.id.end_cash));
            RegisteredPos.until(adder::isFinishing);
            shadowOf(documents).receiveResult(add, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());

            // saved: the list shows it and offers to audit it
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, "是否审核") != null);
            TextView state = documents.findViewById(R.id.value_state);
            assertEquals(documents.getString(R.string.not_reviewed), state.getText().toString());
            Ui.tap(RegisteredPos.shown(TipDialog.class, "是否审核").findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> documents.getString(R.string.checked_checked).equals(state.getText().toString()));
            documents.finish();

            // the stock query shows what the audited document left
            Ui.tapItem(tiles, 6);
            RecyclerView stock = main.findViewById(R.id.recyclerView_buss_order);
            RegisteredPos.until(() -> stock.getAdapter() != null && stock.getAdapter().getItemCount() == 2);
            String apple = RegisteredPos.texts(stock.findViewHolderForAdapterPosition(0).itemView);
            assertTrue(apple, apple.contains("Apple") && apple.contains("7"));
        }
    }

    @Test
    public void hsjPendingStockTakeAndLossDocument() throws Exception {
        ShopFloor.fresh();
        FlavorUtil.setCURRENTFLAVOR("hsj");
        try (LocalApi api = LocalApi.start(app)) {
            SharedPreferencesUtil.putString(app, "ShopCode", "B01");
            ShopFloor.open(System.currentTimeMillis(), 0);
            AuthAndUserR loss = new AuthAndUserR();
            loss.setEmployeeId(ShopFloor.EMP_ID);
            loss.setPosAuthorityKey("K0604");
            new AuthAndUserRDB(app).insertAData(loss);
            AuthHelper.initEmpAuth();
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();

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
