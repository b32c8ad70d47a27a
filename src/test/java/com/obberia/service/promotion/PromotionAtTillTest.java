package com.obberia.service.promotion;

import static org.junit.Assert.assertEquals;

import com.obberia.db.dao.PromotionDB;
import com.obberia.db.dao.PromotionSpecialDB;
import com.obberia.db.dao.PromotionTotalReduceDB;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Promotion;
import com.obberia.db.entity.PromotionSpecial;
import com.obberia.db.entity.PromotionTotalReduce;
import com.obberia.global.MyResManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.testing.CashPage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 15: the promotions in the app's tables change the cart as the till sells (CashDesk ->
 * GoodsAndCashCenter -> HgjGoodsCarImpl/AbstractGoodsCar with PromtionManager's running promotions).
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionAtTillTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * A switched-on promotion of the given branches from `from` to `to` days from now, all day,
     * on the weekdays where `weekdays` (Monday first) has a 1.
     */
    private static void promotion(int id, String branches, int from, int to, String weekdays) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Promotion p = new Promotion();
        p.setId(id);
        p.setPromotion_name("P" + id);
        p.setBranchIds(branches);
        p.setStart_date(f.format(new Date(System.currentTimeMillis() + from * DAY)));
        p.setEnd_date(f.format(new Date(System.currentTimeMillis() + to * DAY)));
        p.setStarting_time("00:00:00");
        p.setEnd_time("23:59:59");
        p.setDaySet(true);
        p.setApply_to_mon(weekdays.charAt(0) - '0');
        p.setApply_to_tue(weekdays.charAt(1) - '0');
        p.setApply_to_wed(weekdays.charAt(2) - '0');
        p.setApply_to_thu(weekdays.charAt(3) - '0');
        p.setApply_to_fri(weekdays.charAt(4) - '0');
        p.setApply_to_sat(weekdays.charAt(5) - '0');
        p.setApply_to_sun(weekdays.charAt(6) - '0');
        p.setPromotion_status(0);
        new PromotionDB(ApplicationUtil.getApp()).insertAData(p);
    }

    /** Every weekday but today. */
    private static String notToday() {
        char[] days = "1111111".toCharArray();
        days[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7] = '0';
        return new String(days);
    }

    private static void special(int id, int promotionId, int goodsId, double price) {
        PromotionSpecial s = new PromotionSpecial();
        s.setId(id);
        s.setDiet_promotion_id(promotionId);
        s.setGoods_id(goodsId);
        s.setPromotion_price(price);
        new PromotionSpecialDB(ApplicationUtil.getApp()).insertAData(s);
    }

    private static HaveChooseCashingMessage cash() {
        return MyResManager.getInstance().theCashingMessage;
    }

    @Test
    public void onlySpecialsOfThisBranchDatesAndWeekdayRun() throws Exception {
        try (CashPage till = CashPage.stock(101)) {
            CashPage.goods(24, "1004", "6900004", "Milk", 4, 0);
            CashPage.goods(25, "1005", "6900005", "Juice", 5, 0);
            promotion(1, "3,5", -1, 30, "1111111");
            promotion(2, "5", -30, -1, "1111111");
            promotion(3, "6", -1, 30, "1111111");
            promotion(4, "5", -1, 30, notToday());
            special(1, 1, 21, 2.9);
            special(2, 2, 22, 1);
            special(3, 3, 24, 1);
            special(4, 4, 25, 1);
            till.open();

            // Only the special of this branch, within its dates and on today's weekday, runs.
            List<BasePromotion> running = GoodsAndCashCenter.i().getPm().getRunningPromotions();
            assertEquals(1, running.size());
            assertEquals(21, ((SingleProm) running.get(0)).getBuyGoodsId());
            assertEquals(2.9, ((SingleProm) running.get(0)).getPromAmt(), 0.001);
        }
    }

    @Test
    public void wholeOrderReductionFromItsThreshold() throws Exception {
        try (CashPage till = CashPage.stock(101)) {
            promotion(1, "5", -1, 30, "1111111");
            PromotionTotalReduce whole = new PromotionTotalReduce();
            whole.setId(1);
            whole.setDiet_promotion_id(1);
            whole.setSatisfy(10);
            whole.setReduce_type(1);
            whole.setReduction(2);
            whole.setStartTime("00:00:00");
            whole.setEndTime("23:59:59");
            new PromotionTotalReduceDB(ApplicationUtil.getApp()).insertAData(whole);
            till.open();
            till.tap("Bread");
            assertEquals(6, cash().getRealPrice(), 0.001);
            till.tap("Bread");

            assertEquals(2, cash().getPromPrice(), 0.001);
            assertEquals(10, cash().getRealPrice(), 0.001);
        }
    }

    @Test
    public void specialPriceIsChargedInTheCart() throws Exception {
        try (CashPage till = CashPage.stock(101)) {
            promotion(1, "5", -1, 30, "1111111");
            PromotionDB promotions = new PromotionDB(ApplicationUtil.getApp());
            Promotion p = promotions.selectAll().get(0);
            p.setPromotion_type(11);
            promotions.updateAData(p);
            special(1, 1, 21, 2.9);
            till.open();
            till.tap("Cola");

            // A special (promotion type 11) prices the Cola line at 2.9 instead of 3.50.
            assertEquals(2.9, cash().getHaveChooseItems().get(0).getRealPrice(), 0.001);
        }
    }

}
