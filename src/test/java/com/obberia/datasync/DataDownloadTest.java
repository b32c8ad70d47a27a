/*
 * Drives a till through its download from the back office: first the full download at
 * registration, then the main screen's sync button in four states. The first test resets the
 * database and the token, signs a merchant up on a back office started for it, puts every table
 * name on Table.queue, and waits until the Goods timestamp is set. The second test has the sync
 * refused while an item is in the cart and while offline, lets one sync through, and then points
 * the app at an address that cannot be reached. Whether a download was requested is read from the
 * back office's console, counted from a saved length.
 */
package com.obberia.datasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.obberia.api.PosUrl;
import com.obberia.api.PosWebUtils;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
import com.obberia.db.DbManager;
import com.obberia.db.dao.GoodsDB;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.testing.BackOffice;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Registration;
import com.obberia.testing.Ui;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The full data download after registration and the sync button of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DataDownloadTest {

    /**
     * Goods rows in the back office's JSON form. APPLE is on the server before the till downloads;
     * PEAR is added later, so only a sync can bring it.
     */
    private static final String APPLE = "[{\"id\":5,\"goodsName\":\"Apple\",\"goodsCode\":\"A1\",\"barCode\":\"6901\",\"categoryId\":\"1\",\"isDeleted\":false}]";
    private static final String PEAR = "[{\"id\":6,\"goodsName\":\"Pear\",\"goodsCode\":\"A2\",\"barCode\":\"6902\",\"categoryId\":\"1\",\"isDeleted\":false}]";

    @Test
    public void registrationDownloadsEveryTable() throws Exception {
        // Closes the database held by the DbManager singleton, so that this test's download opens
        // it again.
        DbManager.getInstance().closeDatabase();
        // Drops any stored token, so registration has to obtain its own.
        PosWebUtils.clearToken();
        // try-with-resources closes the back office when the test ends, whether it passes or
        // fails.
        try (BackOffice bo = BackOffice.start().pointApp(RuntimeEnvironment.getApplication())) {
            String merchant = Registration.signUp(bo);
            // Apple is put for the new merchant's tenant before the till registers, so it can only
            // arrive through the download.
            bo.admin("put", "--tenant", merchant, "Goods", APPLE);
            // The download queue is filled once per process; a new process starts with every table in it.
            if (Table.queue.isEmpty()) {
                Table.queue.addAll(Arrays.asList(Table.TABLENAME));
            }
            // registered from the login page, which then downloads before it logs in
            Registration.register();
            CashierFunc cf = CashierFunc.newInstance();
            // The Goods time is written once all workers are done; other tables as each finishes.
            RegisteredPos.until(() -> cf.getTableUpdateInfo("Goods").getServer_timestamp() != null);

            // Every queued table was taken off the queue by the download.
            assertTrue(Table.queue.isEmpty());
            // Apple is found by goods code A1 and has the name the back office sent.
            assertEquals("Apple", new GoodsDB(ApplicationUtil.getApp()).selectDetailsByTrueGoodsCode("A1").getGoods_name());
            assertNotNull(cf.getUserInfo(RegisteredPos.OWNER));
            assertEquals("Corner Shop", cf.getOneBranch().getBranch_name());
            assertNotNull(cf.getTableUpdateInfo("Employee").getServer_timestamp());
            // An empty table gets the start time, so the background sync compares it later.
            assertEquals("1900-01-01 00:00:00", cf.getTableUpdateInfo("Payment").getServer_timestamp());
        }
    }

    @Test
    public void syncButtonRefusedWithCartOrOfflineElseUpdates() throws Exception {
        // signUp gives a registered till with its own back office, and both are closed at the end
        // of the block.
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("Goods", APPLE);
            PosMainActivity till = pos.till(101, 106);
            // Pear reaches the server only after the till's download, so it can show up locally
            // only through a sync that succeeds.
            pos.put("Goods", PEAR);
            GoodsDB goods = new GoodsDB(ApplicationUtil.getApp());

            CashPage.scan(till, "6901");
            // The console length saved here lets both refusal checks below look only at requests
            // made after this point.
            int before = pos.backOffice.console().length();
            Ui.tap(till.findViewById(R.id.tv_sync));
            // Main-looper time of 1.5 seconds lets the tap be handled and its toast be shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // With Apple in the cart, the tap shows the current_buy_no toast and does not sync.
            assertEquals(till.getString(R.string.current_buy_no), ShadowToast.getTextOfLatestToast());
            // pagableWithZipDownLoad marks a download request in the console, so its absence
            // proves that no download started.
            assertFalse(pos.backOffice.console().substring(before).contains("pagableWithZipDownLoad"));
            // Empties the cart, so the next refusal can only come from the offline state.
            CashPage.clear(till);

            CashPage.online(till, false);
            Ui.tap(till.findViewById(R.id.tv_sync));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // While offline, the tap shows a dialog that carries the this_mode text.
            assertTrue(RegisteredPos.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(till.getString(R.string.this_mode)));
            assertFalse(pos.backOffice.console().substring(before).contains("pagableWithZipDownLoad"));
            // Pear is still missing locally, because neither refused tap downloaded anything.
            assertNull(goods.selectDetailsByTrueGoodsCode("A2"));
            // Dismissed so that the dialog of a later tap is the latest one.
            ShadowDialog.getLatestDialog().dismiss();

            CashPage.online(till, true);
            Ui.tap(till.findViewById(R.id.tv_sync));
            // Online and with an empty cart, the sync runs and Pear arrives.
            RegisteredPos.until(() -> goods.selectDetailsByTrueGoodsCode("A2") != null);
            assertEquals("Pear", goods.selectDetailsByTrueGoodsCode("A2").getGoods_name());
            // Waits until the sync's dialog has closed, so the dialog looked up after the next tap
            // belongs to that tap.
            RegisteredPos.until(() -> !ShadowDialog.getLatestDialog().isShowing());

            // The back office cannot be reached: the progress dialog reports it and closes.
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "location", "http://127.0.0.1:9/posapi");
            // Reloads the URLs from the stored location, so later requests go to the address that
            // cannot be reached.
            PosUrl.init(true, false, false, false);
            Ui.tap(till.findViewById(R.id.tv_sync));
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            // The progress dialog closes on its own after the failure.
            RegisteredPos.until(() -> !progress.isShowing());
            // A failed sync leaves the rows already downloaded unchanged.
            assertEquals("Pear", goods.selectDetailsByTrueGoodsCode("A2").getGoods_name());
        }
    }
}
