/*
 * Runs the till's stock pages under Robolectric against a fresh merchant seeded by shop, then taps
 * through the UI and checks either the intents the pages start or the Apple row of the stock
 * query. saveDocument and auditAndLookUp are meant to be chained in that order. The first leaves
 * the documents list showing its audit prompt. The second accepts that prompt, finishes the list
 * and reads the stock grid back on the main activity. Each test closes its RegisteredPos through
 * try-with-resources, and the hsj tests reset the flavor in finally so that it does not carry into
 * later tests.
 */
package com.obberia.cpos.fragment.kucun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.BusinessHisActivity;
import com.obberia.cpos.activity.BusinessKucunActivity;
import com.obberia.cpos.activity.KucunAddActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.activity.YHAddActivity;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.dialog.AddYHOrderNewDialog;
import com.obberia.cpos.dialog.ChooseOrderDialog;
import com.obberia.cpos.dialog.PreInventoryTipsDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.YhGoodsDialog;
import com.obberia.db.CashierFunc;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;
import com.obberia.util.FlavorUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Stock documents on the back office, from the start-up stock alert to a damage document
 * and a supplier's purchase sheet saved and audited, which move the stock the stock query shows;
 * a distribution order to another branch, which that branch's till takes as its delivery receipt;
 * offline the stock page stays closed; the HSJ build's pending stocktake prompt and documents pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDocumentsTest {
    /**
     * Application context, used for SharedPreferences in the hsj prompt test and for building the
     * hsj purchase intent by hand.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A merchant with the stock-kept Apple (lower stock limit 5), its stock set on the back office, downloaded. */
    private static RegisteredPos shop(String stock, String... rights) throws Exception {
        // Every call signs up a new merchant, so document codes start again from 0001 and stock
        // starts from the given value.
        RegisteredPos pos = RegisteredPos.signUp();
        pos.put("CategoryV2", "{\"catCode\":\"01\",\"catName\":\"Fruit\",\"parentId\":\"-1\"}");
        pos.put("Goods", "{\"goodsCode\":\"A1\",\"goodsName\":\"Apple\",\"barCode\":\"6901\",\"categoryId\":\"1\","
                + "\"salePrice\":3.5,\"isStore\":true,\"minStoreAmount\":5}");
        // The stock is set per tenant on the back office before the download, so the till starts
        // from exactly this quantity.
        pos.backOffice.admin("stock", "--tenant", pos.tenantCode, "A1", stock);
        pos.admin("supplier", "Orchard Ltd");
        pos.rights(rights);
        // All seeding, rights included, is done before download and logIn, so the till gets all of
        // it in one pass.
        pos.download();
        pos.logIn();
        return pos;
    }

    /**
     * Stock page, the tile's documents, New (picking the first supplier or branch the back office
     * lists, where the document asks for one), Apple scanned with 3 keyed in (a delivery receipt
     * takes the one distribution order sent instead), saved: the documents list, offering to audit
     * the new document.
     */
    private static BusinessKucunActivity saveDocument(RegisteredPos pos, PosMainActivity main, int tile) throws Exception {
        // The repertory tab shows the report grid, and the tile index picks the document kind;
        // tile 3, for instance, starts the list with type "6".
        Ui.tap(main.findViewById(R.id.tv_repertory));
        Ui.tapItem(main.findViewById(R.id.gridView_report), tile);
        BusinessKucunActivity documents = pos.open(Robolectric.buildActivity(BusinessKucunActivity.class,
                shadowOf(main).getNextStartedActivity()));
        Ui.tap(documents.findViewById(R.id.add_from));
        // Only document kinds that need a supplier or branch show this dialog, so a null result
        // skips straight to the add page.
        Dialog party = CashPage.shown(AddYHOrderNewDialog.class);
        if (party != null) {
            GridView choices = party.findViewById(R.id.gridView_guider);
            // The grid fills from the back office asynchronously, so tapping before it has any
            // items would select nothing.
            RegisteredPos.until(() -> choices.getAdapter().getCount() > 0);
            Ui.tapItem(choices, 0);
            Ui.tap(party.findViewById(R.id.btn_sure));
        }
        // The add page is started for a result, and this intent is kept so the result can be
        // routed back to the list later.
        Intent add = shadowOf(documents).getNextStartedActivityForResult().intent;
        KucunAddActivity adder = pos.open(Robolectric.buildActivity(KucunAddActivity.class, add));
        TextView code = adder.findViewById(R.id.yh_orderCode);
        // With a fresh merchant, the first document of each kind ends in 0001, and its arrival
        // shows the page has fetched its code.
        RegisteredPos.until(() -> code.getText().toString().endsWith("0001"));
        // Tile 5 is the delivery receipt, which copies the sent distribution order instead of
        // taking a scanned item.
        if (tile == 5) {
            Ui.tap(adder.findViewById(R.id.choose_order));
            Dialog orders = CashPage.shown(ChooseOrderDialog.class);
            ListView sent = orders.findViewById(R.id.list_view);
            // Exactly one order is expected: the distribution order the sending branch saved
            // earlier in the same test.
            RegisteredPos.until(() -> sent.getAdapter().getCount() == 1);
            Ui.tapItem(sent, 0);
            Ui.tap(orders.findViewById(R.id.but_add));
            RegisteredPos.until(() -> !orders.isShowing());
        } else {
            CashPage.scan(adder, "6901");
            RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof YhGoodsDialog);
            // Once the barcode matches Apple, the quantity dialog is the latest dialog; the two
            // taps key in the 3 from the doc comment and accept it.
            Dialog quantity = ShadowDialog.getLatestDialog();
            Ui.tap(quantity.findViewById(R.id.btn_guqing_three));
            Ui.tap(quantity.findViewById(R.id.btn_guqing_br));
        }
        Ui.tap(adder.findViewById(R.id.end_cash));
        // Robolectric does not deliver activity results by itself, so the adder's result is handed
        // to the list by hand; only then does the list offer the audit.
        RegisteredPos.until(adder::isFinishing);
        shadowOf(documents).receiveResult(add, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());
        RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, "是否审核") != null);
        return documents;
    }

    /** Audits the saved document from the list's offer, closes the list, and returns the Apple row of the stock query. */
    private static String auditAndLookUp(PosMainActivity main, BusinessKucunActivity documents) throws Exception {
        TextView state = documents.findViewById(R.id.value_state);
        // Waiting for the not-reviewed state ensures the list has loaded the new document before
        // the audit prompt is accepted.
        RegisteredPos.until(() -> documents.getString(R.string.not_reviewed).equals(state.getText().toString()));
        Ui.tap(RegisteredPos.shown(TipDialog.class, "是否审核").findViewById(R.id.ok_ps));
        // The state turns to checked only after the audit round trip succeeds, and only then is
        // the stock changed.
        RegisteredPos.until(() -> documents.getString(R.string.checked_checked).equals(state.getText().toString()));
        documents.finish();
        // After the list is finished, the main activity still shows the report grid, where tile 6
        // is the stock query.
        Ui.tapItem(main.findViewById(R.id.gridView_report), 6);
        RecyclerView stock = main.findViewById(R.id.recyclerView_buss_order);
        RegisteredPos.until(() -> stock.getAdapter() != null && stock.getAdapter().getItemCount() == 2);
        // Row 0 of the two expected rows is read as the Apple row, joined into one string for
        // contains checks.
        return RegisteredPos.texts(stock.findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void startUpStockAlertLeadsToThePurchaseOrders() throws Exception {
        // A stock of 2 is below Apple's minStoreAmount of 5, so the start-up alert names Apple.
        try (RegisteredPos pos = shop("2", "131")) {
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
        try (RegisteredPos pos = shop("9", "133")) {
            PosMainActivity main = pos.openTill();
            // Offline, tapping the tab shows the mode tip instead of inflating the grid, so the
            // grid lookup returns null.
            CashPage.online(main, false);
            Ui.tap(main.findViewById(R.id.tv_repertory));
            assertNotNull(RegisteredPos.shown(TipDialog.class, main.getString(R.string.this_mode)));
            assertNull(main.findViewById(R.id.gridView_report));

            CashPage.online(main, true);
            // Idling the main looper lets the switch back online take effect before the tab is
            // tapped again.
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
        try (RegisteredPos pos = shop("10", "133", "136")) {
            PosMainActivity main = pos.openTill();
            // A stock of 10 minus a damage of 3 gives 7 on the Apple row.
            String apple = auditAndLookUp(main, saveDocument(pos, main, 3));
            assertTrue(apple, apple.contains("Apple") && apple.contains("7"));
        }
    }

    @Test
    public void purchaseSheetFromASupplierRaisesTheStockLookup() throws Exception {
        try (RegisteredPos pos = shop("10", "134", "136")) {
            PosMainActivity main = pos.openTill();
            BusinessKucunActivity documents = saveDocument(pos, main, 1);
            String apple = auditAndLookUp(main, documents);
            // A stock of 10 plus 3 bought from Orchard Ltd gives 13.
            assertTrue(apple, apple.contains("Apple") && apple.contains("13"));
        }
    }

    @Test
    public void secondPageOfDocumentsIsAddedBelowTheFirst() throws Exception {
        try (RegisteredPos pos = shop("50", "133")) {
            PosMainActivity main = pos.openTill();
            // 21 damage documents on the back office: one page of 20 and one more
            int apple = CashierFunc.newInstance().selectGoodsByBarCodeOrGoodsCode("6901").getId();
            for (int i = 1; i <= 21; i++) {
                // This creates codes SY1001 to SY1021, each of type "6" and for one Apple, so the
                // list needs two pages: 20 and then 1.
                PosApi.submitPdSyOrder("6", "SY" + (1000 + i), new JSONArray("[{\"goodsId\":" + apple + ",\"quantity\":1}]"));
            }
            Ui.tap(main.findViewById(R.id.tv_repertory));
            Ui.tapItem(main.findViewById(R.id.gridView_report), 3);
            BusinessKucunActivity documents = pos.open(Robolectric.buildActivity(BusinessKucunActivity.class,
                    shadowOf(main).getNextStartedActivity()));
            RecyclerView list = documents.findViewById(R.id.recycle_order);
            RegisteredPos.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);

            // pulled up at the end of the list: page 2 is loaded below page 1
            list.scrollToPosition(19);
            Ui.idle();
            View refresh = documents.findViewById(R.id.refreshLayout);
            long t = SystemClock.uptimeMillis();
            // A drag from y 900 to y 100 within 80 ms is an upward swipe, which asks for the next
            // page.
            refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 900, 0));
            refresh.onTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 10, 100, 0));
            // Waiting for any change first means a wrong count fails the assertion instead of
            // timing out.
            RegisteredPos.until(() -> list.getAdapter().getItemCount() != 20);
            assertEquals(21, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void distributionOrderIsReceivedByItsBranch() throws Exception {
        try (RegisteredPos pos = shop("10", "139", "135", "136")) {
            // Branch 2's code is the tenant code with "02" appended, so the distribution dialog
            // can list it as a target.
            pos.put("Branch", "{\"id\":2,\"code\":\"" + pos.tenantCode + "02\",\"name\":\"Riverside\",\"status\":1,\"isDeleted\":false}");
            // Corner shop sends 3 Apples to Riverside, whose till receives them
            PosMainActivity main = pos.openTill();
            // Tile 7 is the distribution order, which takes 3 Apples from the sender: 10 − 3 shows
            // as 7.000.
            String sender = auditAndLookUp(main, saveDocument(pos, main, 7));
            assertTrue(sender, sender.contains("7.000"));

            // The till is switched to branch 2 with its own rights, and the main activity is
            // reopened for that branch.
            pos.tillOfBranch(2, "135", "136");
            main = pos.openTill();
            String apple = auditAndLookUp(main, saveDocument(pos, main, 5));
            // The receiving branch shows 3.000, the quantity copied from the received order.
            assertTrue(apple, apple.contains("Apple") && apple.contains("3.000"));
        }
    }

    @Test
    public void hsjPendingStockTakeAndLossDocument() throws Exception {
        try (RegisteredPos pos = shop("10", "132", "K0604", "K0619")) {
            // a stocktake saved on the back office and not audited
            BusinessKucunActivity stocktakes = saveDocument(pos, pos.openTill(), 2);
            // The pending document's code is read here so the hsj start-up prompt can be checked
            // against it.
            String pending = ((TextView) stocktakes.findViewById(R.id.value_order)).getText().toString();
            stocktakes.finish();

            // The flavor and ShopCode are set before the till opens, because the pending stocktake
            // prompt is shown at start-up.
            FlavorUtil.setCURRENTFLAVOR("hsj");
            SharedPreferencesUtil.putString(app, "ShopCode", "B01");
            PosMainActivity main = pos.openTill();
            RegisteredPos.until(() -> CashPage.shown(PreInventoryTipsDialog.class) != null);
            Dialog prompt = CashPage.shown(PreInventoryTipsDialog.class);
            assertTrue(RegisteredPos.texts(prompt.getWindow().getDecorView()).contains(pending));
            Ui.tap(prompt.findViewById(R.id.tv_btn_ok));
            Intent stocktake = shadowOf(main).getNextStartedActivity();
            assertEquals(BusinessHisActivity.class.getName(), stocktake.getComponent().getClassName());
            // Accepting the prompt opens the history list with type "12", not the stock documents
            // page.
            assertEquals("12", stocktake.getStringExtra("type"));

            Ui.tap(main.findViewById(R.id.tv_repertory));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // In the hsj flavor the tab offers its own control, which opens BusinessHisActivity
            // with type "6" instead of the grid route.
            Ui.tap(main.findViewById(R.id.business_sy));
            Intent documents = shadowOf(main).getNextStartedActivity();
            assertEquals(BusinessHisActivity.class.getName(), documents.getComponent().getClassName());
            assertEquals("6", documents.getStringExtra("type"));
            BusinessHisActivity list = pos.open(Robolectric.buildActivity(BusinessHisActivity.class, documents));
            Ui.tap(list.findViewById(R.id.add_from));
            // Unlike KucunAddActivity, the hsj add page is started without a result, so
            // getNextStartedActivity is used.
            Intent add = shadowOf(list).getNextStartedActivity();
            assertEquals(YHAddActivity.class.getName(), add.getComponent().getClassName());
            assertEquals("6", add.getStringExtra("type"));
        } finally {
            // The flavor is restored even when an assertion fails, so other tests run with the
            // build's own flavor.
            FlavorUtil.setCURRENTFLAVOR(BuildInfo.FLAVOR);
        }
    }

    @Test
    public void hsjPurchasePageClosesTheLoadingDialogAfterAGoodsLoad() throws Exception {
        try (RegisteredPos pos = shop("10")) {
            FlavorUtil.setCURRENTFLAVOR("hsj");
            // Every party extra is empty, so the purchase page opens with no department, template,
            // store, supplier or original order.
            Intent add = new Intent(app, YHAddActivity.class).putExtra("type", "2").putExtra("depCode", "")
                    .putExtra("mbId", "").putExtra("storeCode", "").putExtra("suppCode", "").putExtra("originalOrder", "");
            YHAddActivity purchase = pos.open(Robolectric.buildActivity(YHAddActivity.class, add));
            GridView goods = purchase.findViewById(R.id.gridView_goods);
            // Only Apple is seeded, so a count of 1 shows the first goods load has finished.
            RegisteredPos.until(() -> goods.getAdapter().getCount() == 1);
            // into search and out again: the goods are loaded anew behind the loading dialog
            Ui.tap(purchase.findViewById(R.id.opt_search));
            Ui.tap(purchase.findViewById(R.id.btn_cancel));
            RegisteredPos.until(() -> goods.getAdapter().getCount() == 1);
            // After the second load, no loading dialog may still be showing.
            assertNull(CashPage.shown(LoadingDialog.class));
        } finally {
            FlavorUtil.setCURRENTFLAVOR(BuildInfo.FLAVOR);
        }
    }
}
