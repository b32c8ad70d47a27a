/*
 * Drives UploadIntentService's minute cycle against a registered till and its back office.
 * minute() advances the main looper past a minute and then drains the looper of the live
 * thread_upload HandlerThread, so work posted there finishes before the checks run. The first test
 * shows that a newer Goods table reported by the status poll is downloaded only once the cart is
 * empty. The second test makes a sale while the back office cannot be reached, then lets the cycle
 * send the kept bill and the hand-weighing record once the server is reachable again.
 */
package com.obberia.service.backgroundtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.obberia.api.PosUrl;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.datasync.ATManager;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.testing.CashPage;
import com.obberia.testing.Counter;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The upload service's minute cycle polls the server status, downloads the tables
 * it reports newer, sends again the bills whose upload failed, and sends the weighing errors.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    /** A minute passes; the cycle it starts on the upload service's own looper runs to its end. */
    private static void minute() {
        // Sixty-one seconds, one more than a minute, so a timer due at the minute has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // HandlerThread.getLooper returns null for a thread that is not alive, so only live
            // threads with this name are idled.
            if (t instanceof HandlerThread && "thread_upload".equals(t.getName()) && t.isAlive()) {
                shadowOf(((HandlerThread) t).getLooper()).idle();
            }
        }
    }

    @Test
    public void statusPollDownloadsNewerTablesOnlyWithEmptyCart() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("Goods", "[{\"id\":5,\"goodsName\":\"Apple\",\"goodsCode\":\"A1\",\"barCode\":\"6901\",\"categoryId\":\"1\",\"isDeleted\":false}]");
            PosMainActivity main = pos.till(101, 106);
            // The service is created only after the till has downloaded, and it is destroyed in
            // the finally block.
            ServiceController<UploadIntentService> service = Robolectric.buildService(UploadIntentService.class).create();
            try {
                // Plum is put after the download, so only the cycle can bring it.
                pos.put("Goods", "[{\"id\":7,\"goodsName\":\"Plum\",\"goodsCode\":\"A3\",\"barCode\":\"6903\",\"categoryId\":\"1\",\"isDeleted\":false}]");
                GoodsDB goods = new GoodsDB(ApplicationUtil.getApp());

                // An item in the cart must hold the download back.
                CashPage.scan(main, "6901");
                int before = pos.backOffice.console().length();
                minute();
                String cycle = pos.backOffice.console().substring(before);
                // The status poll still runs while the cart is full.
                assertTrue(cycle, cycle.contains("/api/message status"));
                assertFalse(cycle, cycle.contains("pagableWithZipDownLoad"));
                // No download task is left running either.
                assertFalse(ATManager.getInstance().isTaskRunning());
                // Plum has not arrived.
                assertNull(goods.selectDetailsByTrueGoodsCode("A3"));

                CashPage.clear(main);
                minute();
                // With the cart empty, the next cycle downloads Plum, and the wait covers it
                // finishing on another thread.
                RegisteredPos.until(() -> goods.selectDetailsByTrueGoodsCode("A3") != null);
                assertEquals("Plum", goods.selectDetailsByTrueGoodsCode("A3").getGoods_name());
            } finally {
                service.destroy();
            }
        }
    }

    @Test
    public void failedBillAndWeighingErrorsAreSentByTheCycle() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            // The back office asks the shop to report weights typed in by hand.
            pos.branch("\"isOpenAbnormalWeight\":true");
            // Offers the CSH payment type as Cash on the till.
            pos.payments("CSH", "Cash");
            PosMainActivity main = Counter.open(pos, 101, 107);
            // The back office cannot be reached: the bill's upload after the sale fails and is kept for retry.
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "location", "http://127.0.0.1:9/posapi");
            PosUrl.init(true, false, false, false);
            // No scale: Apple weighed by hand, which is recorded as a weighing error for the back office.
            CashPage.manualWeighing(main);
            CashPage.weigh(main, "Apple", "0.5");
            Ui.tap(main.findViewById(R.id.opt_balance));
            // opt_balance opens the payment dialogs, and the cash dialog is awaited before paying.
            RegisteredPos.until(() -> PayTill.showing(CashDialog.class) != null);
            PayTill.pay(PayTill.showing(CashDialog.class), "Cash", "");
            CashierFunc cf = CashierFunc.newInstance();
            // Waits until exactly one bill is in the local failed-upload list.
            RegisteredPos.until(() -> cf.getLocalFailBill("1").size() == 1);
            String bill = cf.getSaleLastData().getSale_code();
            // is_upload stays 0 while the bill is unsent and turns 1 once the cycle has sent it.
            assertEquals(0, cf.getSaleByCode(bill).getIs_upload());
            // One weighing error is recorded for the weight typed by hand.
            assertEquals(1, cf.selectWeightErrData().size());

            // Points the app back at the back office, so the cycle can reach it.
            pos.backOffice.pointApp(ApplicationUtil.getApp());
            // The service is created only now, so its first cycle sees a reachable server.
            ServiceController<UploadIntentService> service = Robolectric.buildService(UploadIntentService.class).create();
            try {
                minute();
                // Both lists are empty only when the bill and the weighing error have both been
                // sent.
                RegisteredPos.until(() -> cf.getLocalFailBill("1").isEmpty() && cf.selectWeightErrData().isEmpty());
            } finally {
                service.destroy();
            }
            assertEquals(1, cf.getSaleByCode(bill).getIs_upload());
            // The back office's bill list now holds the sale code.
            assertTrue(pos.bills().contains("\"sale_code\": \"" + bill + "\""));
            // PosScaledata among the back office's uploads shows that the weighing error arrived.
            assertTrue(pos.backOffice.admin("show", "uploads").contains("PosScaledata"));
        }
    }
}
