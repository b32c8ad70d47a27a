/*
 * Robolectric tests that check how promotions downloaded from the back office change prices, gifts
 * and totals in the till's cart. Each test builds a shop with four goods in one category, stores
 * promotion rows on the registered POS, downloads them and opens the till. Goods are then tapped
 * onto the bill, and the shared cashing message or the on-screen totals are compared with the
 * expected prices. The JSON helpers build every row relative to the current time, so each
 * promotion is active, expired or excluded by weekday on whatever day the tests run.
 */
package com.obberia.service.promotion;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.global.MyResManager;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The promotions the back office sends change the cart as the
 * till sells (CashDesk -> GoodsAndCashCenter -> HgjGoodsCarImpl with PromtionManager's running
 * promotions).
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionAtTillTest {
    /**
     * One day in milliseconds, multiplied by the day offsets in promotion dates.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    /**
     * Four goods with ids 21, 22, 24 and 25; till waits until the goods grid shows exactly this
     * count.
     */
    private static final String GOODS = "[" + goods(21, "Cola", 3.5) + "," + goods(22, "Bread", 6) + ","
            + goods(24, "Milk", 3.5) + "," + goods(25, "Juice", 5) + "]";

    /**
     * Builds one goods row in category 1, the only category the shop has; the code is "10" plus
     * the id, so id 21 gives "1021".
     */
    private static String goods(int id, String name, double price) {
        return "{\"id\":" + id + ",\"goodsName\":\"" + name + "\",\"goodsCode\":\"10" + id + "\",\"categoryId\":\"1\","
                + "\"salePrice\":" + price + ",\"goodsStatus\":0,\"isDeleted\":false}";
    }

    /**
     * A switched-on promotion of the given type for the given shops, from `from` to `to` days from
     * now, all day, on the weekdays where `weekdays` (Monday first) has a 1.
     */
    private static String promotion(int id, int type, String branches, int from, int to, String weekdays) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder days = new StringBuilder();
        String[] names = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        // Reads exactly the first seven characters of weekdays, so a shorter string throws; each
        // becomes the 0 or 1 of an applyTo flag, Monday first.
        for (int i = 0; i < 7; i++) {
            days.append(",\"applyTo").append(names[i]).append("\":").append(weekdays.charAt(i));
        }
        // from and to are day offsets from now: -1 starts the promotion yesterday and 30 ends it
        // thirty days ahead. The int times the long DAY is computed in long arithmetic, so large
        // offsets do not overflow.
        return "{\"id\":" + id + ",\"promotionName\":\"P" + id + "\",\"promotionType\":" + type + ",\"promotionStatus\":0,"
                + "\"branchIds\":\"" + branches + "\",\"startDate\":\"" + f.format(new Date(System.currentTimeMillis() + from * DAY))
                + "\",\"endDate\":\"" + f.format(new Date(System.currentTimeMillis() + to * DAY))
                + "\",\"startingTime\":\"00:00:00\",\"endTime\":\"23:59:59\",\"isDaySet\":true,\"dayType\":0" + days + "}";
    }

    /**
     * Ties a special price to one goods id under the promotion with the given id.
     */
    private static String special(int id, int promotionId, int goodsId, double price) {
        return "{\"id\":" + id + ",\"dietPromotionId\":" + promotionId + ",\"goodsId\":" + goodsId
                + ",\"promotionPrice\":" + price + ",\"isDeleted\":false}";
    }

    /** Every weekday but today. */
    private static String notToday() {
        char[] days = "1111111".toCharArray();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and adding 5 mod 7 maps it to a
        // Monday-first index: Wednesday is 4, and (4 + 5) % 7 = 2 clears "Wed".
        days[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7] = '0';
        return new String(days);
    }

    /** The promotions downloaded too; the till opened with the employee's sale right. */
    private static PosMainActivity till(RegisteredPos pos) throws Exception {
        PosMainActivity main = pos.till(101);
        // Opening the till shows a TipDialog that must be cancelled before goods can be tapped.
        Ui.tap(CashPage.shown(TipDialog.class).findViewById(R.id.cancel_ps));
        GridView grid = main.findViewById(R.id.gridView_goods);
        // Waits for all four goods to reach the grid, because CashPage.tap finds goods by name
        // there.
        RegisteredPos.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        return main;
    }

    /** A merchant with its goods in the category Food, downloaded to this POS. */
    private static RegisteredPos shop() throws Exception {
        // Rows must be put before download so they reach this POS; the tests then put promotion
        // rows, which till downloads with the rest.
        RegisteredPos pos = RegisteredPos.signUp();
        pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\",\"isDeleted\":false}]");
        pos.put("Goods", GOODS);
        pos.download();
        return pos;
    }

    /** The id of the merchant's shop, which its promotions name. */
    private static String branch() {
        return String.valueOf(CashierFunc.newInstance().getOneBranch().getId());
    }

    /**
     * The cart is shared state held by the MyResManager singleton, so it is read after each tap to
     * see the promotion's effect.
     */
    private static HaveChooseCashingMessage cash() {
        return MyResManager.getInstance().theCashingMessage;
    }

    @Test
    public void specialPriceFromTheBackOfficeIsChargedAtTheTill() throws Exception {
        try (RegisteredPos pos = shop()) {
            // Active from yesterday for thirty days, on every weekday, in this shop only.
            pos.put("DietPromotion", "[" + promotion(1, PromotionType.PROMOTION_TYPE_SINGLE_PRO, branch(), -1, 30, "1111111") + "]");
            pos.put("DietPromotionSpecial", "[" + special(1, 1, 24, 2.9) + "]");
            PosMainActivity main = till(pos);
            CashPage.tap(main, "Milk");

            // Milk's sale price of 3.5 is replaced by the special 2.9, and the total label shows
            // it with two decimals.
            assertEquals(2.9, cash().getHaveChooseItems().get(0).getRealPrice(), 0.001);
            assertEquals("2.90", ((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString());
        }
    }

    @Test
    public void onlySpecialsOfThisShopWithinTheirDatesAndWeekdaysApply() throws Exception {
        try (RegisteredPos pos = shop()) {
            int single = PromotionType.PROMOTION_TYPE_SINGLE_PRO;
            // Only promotion 1 qualifies: it lists this shop among others. Promotion 2 ended
            // yesterday, promotion 3 names another id that merely starts with this shop's id, and
            // promotion 4 skips today's weekday.
            pos.put("DietPromotion", "[" + promotion(1, single, "3," + branch(), -1, 30, "1111111") + ","
                    + promotion(2, single, branch(), -30, -1, "1111111") + ","
                    + promotion(3, single, branch() + "9", -1, 30, "1111111") + ","
                    + promotion(4, single, branch(), -1, 30, notToday()) + "]");
            pos.put("DietPromotionSpecial", "[" + special(1, 1, 21, 2.9) + "," + special(2, 2, 22, 1) + ","
                    + special(3, 3, 24, 1) + "," + special(4, 4, 25, 1) + "]");
            PosMainActivity main = till(pos);
            for (String name : new String[]{"Cola", "Bread", "Milk", "Juice"}) {
                CashPage.tap(main, name);
            }

            // Cart lines keep the tap order, so index 0 is Cola at its special price and the rest
            // keep their sale prices.
            assertEquals(2.9, cash().getHaveChooseItems().get(0).getRealPrice(), 0.001);
            assertEquals(6, cash().getHaveChooseItems().get(1).getRealPrice(), 0.001);
            assertEquals(3.5, cash().getHaveChooseItems().get(2).getRealPrice(), 0.001);
            assertEquals(5, cash().getHaveChooseItems().get(3).getRealPrice(), 0.001);
        }
    }

    @Test
    public void wholeOrderReductionFromItsThreshold() throws Exception {
        try (RegisteredPos pos = shop()) {
            pos.put("DietPromotion", "[" + promotion(1, PromotionType.PROMOTION_TYPE_FULL_SUB, branch(), -1, 30, "1111111") + "]");
            // Once the order reaches 10, 2 is taken off the order.
            pos.put("DietPromotionTotalReduce", "[{\"id\":1,\"dietPromotionId\":1,\"satisfy\":10,\"reduceType\":1,\"reduction\":2,"
                    + "\"startTime\":\"00:00:00\",\"endTime\":\"23:59:59\",\"isDeleted\":false}]");
            PosMainActivity main = till(pos);
            CashPage.tap(main, "Bread");
            // One Bread at 6 is under the threshold of 10, so nothing is reduced yet.
            assertEquals(6, cash().getRealPrice(), 0.001);
            CashPage.tap(main, "Bread");

            // Two Breads make 12, which reaches 10, so the reduction of 2 leaves 10 to pay.
            assertEquals(2, cash().getPromPrice(), 0.001);
            assertEquals(10, cash().getRealPrice(), 0.001);
        }
    }

    @Test
    public void buyingTwoColaAddsBreadAsAGiftFreeOfCharge() throws Exception {
        try (RegisteredPos pos = shop()) {
            pos.put("DietPromotion", "[" + promotion(1, PromotionType.PROMOTION_TYPE_BUY_GIVE, branch(), -1, 30, "1111111") + "]");
            // Every 2 of goods 21 (Cola) bring 1 of goods 22 (Bread) as a gift.
            pos.put("DietPromotionBuyGive", "[{\"id\":1,\"dietPromotionId\":1,\"goodsId\":21,\"buyNum\":2,\"giveGoodsId\":22,"
                    + "\"giveNum\":1,\"isDeleted\":false}]");
            PosMainActivity main = till(pos);
            CashPage.tap(main, "Cola");
            assertEquals(1, cash().getHaveChooseItems().size());
            CashPage.tap(main, "Cola");

            // The second Cola adds no line of its own, so the two lines are the Cola line and the
            // gift Bread line.
            assertEquals(2, cash().getHaveChooseItems().size());
            assertEquals("Bread", cash().getHaveChooseItems().get(1).getGoods().getGoods_name());
            assertEquals(true, cash().getHaveChooseItems().get(1).isBuyGiveGoods());
            // Total 7.00 is two Colas at 3.5, so the gift Bread adds nothing.
            assertEquals("7.00", ((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString());
        }
    }

    @Test
    public void thirdBreadBringsTheQuantityDiscount() throws Exception {
        try (RegisteredPos pos = shop()) {
            pos.put("DietPromotion", "[" + promotion(1, PromotionType.PROMOTION_TYPE_MAIN_QUANTITY, branch(), -1, 30, "1111111") + "]");
            // From 3 of a goods, the price becomes 80 percent of the sale price.
            pos.put("DietPromotionQuantity", "[{\"id\":1,\"dietPromotionId\":1,\"satisfy\":3,\"reduceType\":2,\"discount\":80,"
                    + "\"startTime\":\"00:00:00\",\"endTime\":\"23:59:59\",\"isDeleted\":false}]");
            PosMainActivity main = till(pos);
            CashPage.tap(main, "Bread");
            CashPage.tap(main, "Bread");
            assertEquals(12, cash().getRealPrice(), 0.001);
            CashPage.tap(main, "Bread");

            // Three Breads at 6 make 18, and 80 percent of that gives 14.4.
            assertEquals(14.4, cash().getRealPrice(), 0.001);
        }
    }

    /**
     * With a member on the bill, Settle asks the back office for the member's limits of the special: the
     * order limit 2 prices the third Milk at full price, and of the member limit 3 only those 2 are used up.
     */
    @Test
    public void memberLimitOfASpecialAppliesAtSettle() throws Exception {
        try (RegisteredPos pos = shop()) {
            pos.admin("member", "Lina", "13800000077");
            // The regex "}$" matches only the closing brace at the end of the row, so the limit
            // flags are appended inside the same JSON object.
            pos.put("DietPromotion", "[" + promotion(1, PromotionType.PROMOTION_TYPE_SINGLE_PRO, branch(), -1, 30, "1111111")
                    .replaceFirst("}$", ",\"orderLimit\":true,\"memberLimit\":true}") + "]");
            pos.put("DietPromotionSpecial", "[" + special(1, 1, 24, 2.9)
                    .replaceFirst("}$", ",\"orderLimitQuantity\":2,\"memberLimitQuantity\":3}") + "]");
            // Cash payment and the rights are set before till, which downloads them with the
            // promotions.
            pos.payments("CSH", "Cash");
            pos.rights(107, 115);
            PosMainActivity main = till(pos);
            member(main);
            CashPage.tap(main, "Milk");
            CashPage.tap(main, "Milk");
            CashDialog d = PayTill.sell(main, "Milk");
            // Two Milks at the special 2.9 plus the third at full 3.5: 5.8 + 3.5 = 9.30.
            assertEquals("9.30", PayTill.text(d, R.id.textView_cash_unpaid_money));
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);
            PayTill.pay(d, "Cash", "");
            // Waits until the back office holds the paid bill, so the next query sees the two
            // specials already used.
            RegisteredPos.until(() -> pos.bills().contains(bill));

            member(main);
            CashPage.tap(main, "Milk");
            d = PayTill.sell(main, "Milk");
            // Only 1 of the member limit of 3 is left, so one Milk costs 2.9 and the other 3.5,
            // giving 6.40.
            assertEquals("6.40", PayTill.text(d, R.id.textView_cash_unpaid_money));
        }
    }

    /** Member Lina logged in on the bill with her phone's last digits. */
    private static void member(PosMainActivity main) throws InterruptedException {
        Button member = main.findViewById(R.id.btn_member);
        Ui.tap(member);
        // Lets the login dialog appear before it is taken as the latest dialog.
        RegisteredPos.idle(100);
        Dialog login = ShadowDialog.getLatestDialog();
        // Types the last four digits of the member's phone number as the login key.
        PayTill.type(login, "0077");
        Ui.tap(login.findViewById(R.id.btn_guqing_sure));
        // The member button shows the member's name cut to three letters once login succeeds,
        // which marks the member as on the bill.
        RegisteredPos.until(() -> member.getText().toString().startsWith("Lin..."));
    }
}
