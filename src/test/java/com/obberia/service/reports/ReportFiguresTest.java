package com.obberia.service.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.fragment.report.PaymentListFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.GeneralController;
import com.obberia.testing.PrintShop;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Report figures over bills checked out at the till or through the app's own controller;
 * a report prints on the receipt printer (a local listener).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportFiguresTest {
    /**
     * Apple (sub-category Fruit) 30 cash, Bread (top category Food) 20 half cash half card, Milk (Food) 5 card, Apple
     * refunded 30 cash: goods and payments from the back office, the bills made through the app's own trade controller.
     */
    private static void daysTrade(RegisteredPos pos) throws Exception {
        // Fruit has parentId 1, which makes it a sub-category of Food. Apple is in Fruit, while
        // Bread and Milk sit directly in Food.
        pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\",\"isDeleted\":false},"
                + "{\"id\":2,\"catCode\":\"0101\",\"catName\":\"Fruit\",\"parentId\":\"1\",\"isDeleted\":false}]");
        pos.put("Goods", "[" + goods(7, "Apple", 2) + "," + goods(8, "Bread", 1) + "," + goods(9, "Milk", 1) + "]");
        pos.payments(PosPayment.getPayCsh(), "Cash", PosPayment.getPayCrd(), "Card");
        pos.rights(3);
        // The download comes before login and before the CashierFunc lookups, which read the
        // downloaded goods and payments.
        pos.download();
        pos.logIn();
        CashierFunc cf = CashierFunc.newInstance();
        Payment cash = cf.getPaymentByCode(PosPayment.getPayCsh());
        Payment card = cf.getPaymentByCode(PosPayment.getPayCrd());
        Goods apple = cf.getGoodsByGoodsIdExportIsDelete(7);
        GeneralController.addPaymentOrCash(GeneralController.cashSingle(apple, 30), 1, 30, cash, null, null, null);
        HaveChooseCashingMessage split = GeneralController.cashSingle(cf.getGoodsByGoodsIdExportIsDelete(8), 20);
        // The same cart is paid twice, 10 cash then 10 card, which makes one bill of 20; the wait
        // below counts four records in all.
        GeneralController.addPaymentOrCash(split, 1, 10, cash, null, null, null);
        GeneralController.addPaymentOrCash(split, 1, 10, card, null, null, null);
        GeneralController.addPaymentOrCash(GeneralController.cashSingle(cf.getGoodsByGoodsIdExportIsDelete(9), 5), 1, 5, card, null, null, null);
        HaveChooseCashingMessage refund = GeneralController.cashSingle(apple, 30);
        // Retreat mode 1 together with addRetPaymentOrCash books the 30 cash Apple return as its
        // own record.
        refund.setRetreatMode(1);
        GeneralController.addRetPaymentOrCash(refund, 1, 30, cash, null, null, null);
        // Bills are written asynchronously, so this polls until four records exist (Apple, Bread,
        // Milk and the refund), with a minute of slack on the end time.
        RegisteredPos.until(() -> cf.getSTListByTime(0, System.currentTimeMillis() + 60_000L).size() == 4);
    }

    private static String goods(int id, String name, int category) {
        return "{\"id\":" + id + ",\"goodsName\":\"" + name + "\",\"goodsCode\":\"G" + id + "\",\"categoryId\":\"" + category
                + "\",\"goodsStatus\":0,\"isDeleted\":false}";
    }

    @Test
    public void paymentReportShowsAndPrintsTheTakings() throws Exception {
        try (PrintShop shop = PrintShop.open(3, 101, 107)) {
            shop.printOn(false, R.id.btn_reckon);
            shop.sell("");
            // One slip so far, the sale's receipt; printing the report later makes two.
            shop.slips(1);
            Ui.tap(shop.main.findViewById(R.id.textView_title));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_report));
            // Item 3 of the report grid opens the payment report, which becomes the current page.
            Ui.tapItem(shop.main.findViewById(R.id.gridView_report), 3);
            PaymentListFragment report = (PaymentListFragment) shop.page();
            TextView total = report.getView().findViewById(R.id.textView_payment_list_money_statistics).findViewById(R.id.textView_sort);
            // The total fills in asynchronously; 3.5 is the one sale's amount, shown as one item.
            RegisteredPos.until(() -> "3.5".equals(total.getText().toString()));
            TextView count = report.getView().findViewById(R.id.textView_payment_list_message);
            assertEquals(String.format(shop.main.getString(R.string.gong_item), 1), count.getText().toString());

            Ui.tap(report.getView().findViewById(R.id.btn_best_report_print));
            // Index 1 is the report slip, after the sale's receipt at index 0.
            String printed = PrintShop.text(shop.slips(2).get(1));
            // The heading reads "payment method statistics", and Cash is padded to a fixed column
            // before its 3.5.
            assertTrue(printed, printed.contains("支付方式统计\n") && printed.contains("\nCash                    3.5\n"));
        }
    }

    @Test
    public void goodsReportKeepsEveryGoodsOfATopCategory() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            daysTrade(pos);
            long now = System.currentTimeMillis();
            // the bills' goods lines are written after the bills themselves, on the app's task threads
            RegisteredPos.until(() -> ReportUtil.statisticGoodsDetail1(now - 120_000L, now + 60_000L).values().stream()
                    .mapToInt(byName -> byName.values().stream().mapToInt(List::size).sum()).sum() == 4);
            // The window runs from two minutes before the test's start time to one minute after,
            // which covers every bill made in daysTrade.
            LinkedHashMap<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> byCategory =
                    ReportUtil.statisticGoodsDetail1(now - 120_000L, now + 60_000L);
            // Only the top category Food is a key; Fruit is nested inside it rather than listed on
            // its own.
            assertEquals(1, byCategory.size());
            LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>> food = byCategory.get("Food");
            assertEquals(2, food.get("Fruit").size());
            // The null key holds the goods filed directly under Food, Bread then Milk. Bread's
            // amount is its full 20 even though it was paid half cash, half card.
            List<ReportUtil.GoodsTradeDetail> direct = food.get(null);
            assertEquals(2, direct.size());
            assertEquals("Bread", direct.get(0).getName());
            assertEquals(20.0, direct.get(0).getSaleAmount(), 0.001);
            assertEquals("Milk", direct.get(1).getName());
            // No sub-list repeats the top category's own name.
            assertNull(food.get("Food"));
        }
    }
}
