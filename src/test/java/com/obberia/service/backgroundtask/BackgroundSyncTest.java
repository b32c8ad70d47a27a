package com.obberia.service.backgroundtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.obberia.api.PosUrl;
import com.obberia.datasync.ATManager;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.SalesAndPaymentDB;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.global.MyResManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.testing.RegisteredPos;
import com.obberia.util.BaseUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Jobs 11 and 12: the upload service's minute cycle polls the server status, downloads the tables
 * it reports newer, sends again the bills whose upload failed, and sends the weighing errors.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    /** A minute passes; the cycle it starts on the upload service's own looper runs to its end. */
    private static void minute() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && "thread_upload".equals(t.getName()) && t.isAlive()) {
                shadowOf(((HandlerThread) t).getLooper()).idle();
            }
        }
    }

    @Test
    public void statusPollDownloadsNewerTablesOnlyWithEmptyCart() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("Goods", "[{\"id\":5,\"goodsName\":\"Apple\",\"goodsCode\":\"A1\",\"barCode\":\"6901\",\"categoryId\":\"1\",\"isDeleted\":false}]");
            pos.download();
            pos.logIn();
            pos.openTill();
            ServiceController<UploadIntentService> service = Robolectric.buildService(UploadIntentService.class).create();
            try {
                pos.put("Goods", "[{\"id\":7,\"goodsName\":\"Plum\",\"goodsCode\":\"A3\",\"barCode\":\"6903\",\"categoryId\":\"1\",\"isDeleted\":false}]");
                GoodsDB goods = new GoodsDB(ApplicationUtil.getApp());

                MyResManager.getInstance().theCashingMessage.getHaveChooseItems().add(new HaveChooseItem());
                int before = pos.backOffice.console().length();
                minute();
                String cycle = pos.backOffice.console().substring(before);
                assertTrue(cycle, cycle.contains("/api/message status"));
                assertFalse(cycle, cycle.contains("pagableWithZipDownLoad"));
                assertFalse(ATManager.getInstance().isTaskRunning());
                assertNull(goods.selectDetailsByTrueGoodsCode("A3"));

                MyResManager.getInstance().theCashingMessage.getHaveChooseItems().clear();
                minute();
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
            pos.put("Branch", "[{\"id\":1,\"code\":\"" + pos.tenantCode + "01\",\"name\":\"Corner shop\",\"tenantId\":1,"
                    + "\"status\":1,\"business\":\"1\",\"isOpenAbnormalWeight\":true,\"isDeleted\":false}]");
            pos.download();
            pos.logIn();
            CashierFunc cf = CashierFunc.newInstance();
            SalesTable sale = new SalesTable();
            sale.setSale_code("100100001");
            sale.setTotal_amount(5);
            sale.setReceived_amount(5);
            cf.insertASale(sale);
            SalesDetailTable line = new SalesDetailTable();
            line.setSale_id("100100001");
            line.setGoods_id(5);
            line.setAmount(1);
            line.setSale_price(5);
            line.setReceived_amount(5);
            cf.insertASalesDetailData(line);
            SalesAndPayment pay = new SalesAndPayment();
            pay.setSale_code("100100001");
            pay.setPayment_code("01");
            pay.setPayment_name("Cash");
            pay.setAmount(5);
            pay.setTransStatus(1);
            new SalesAndPaymentDB(ApplicationUtil.getApp()).insertAData(pay);

            // The back office cannot be reached: the upload after the sale fails and is kept for retry.
            SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "location", "http://127.0.0.1:9/posapi");
            PosUrl.init(true, false, false, false);
            UploadUtil.uploadObberiaBill(cf.getSaleByCode("100100001"), cf.getSaleDetails("100100001"),
                    cf.getSaleAndPaymentWithSaleCode("100100001"));
            assertEquals(1, cf.getLocalFailBill("1").size());
            assertEquals(0, cf.getSaleByCode("100100001").getIs_upload());
            // A weight typed in by hand is recorded as a weighing error for the back office.
            BaseUtil.insertWeightErrData(0.35, 1, 5);
            assertEquals(1, cf.selectWeightErrData().size());

            pos.backOffice.pointApp(ApplicationUtil.getApp());
            pos.openTill();
            ServiceController<UploadIntentService> service = Robolectric.buildService(UploadIntentService.class).create();
            try {
                minute();
                RegisteredPos.until(() -> cf.getLocalFailBill("1").isEmpty() && cf.selectWeightErrData().isEmpty());
            } finally {
                service.destroy();
            }
            assertEquals(1, cf.getSaleByCode("100100001").getIs_upload());
            assertTrue(pos.backOffice.admin("show", "bills").contains("\"sale_code\": \"100100001\""));
            assertTrue(pos.backOffice.admin("show", "uploads").contains("PosScaledata"));
        }
    }
}
