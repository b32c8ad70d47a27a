/*
 * Checks that the promotion pages reached from the system menu list only the rules that apply to
 * this till's shop, and that each row shows the right rule text, price, days, times and status.
 * Each test first seeds goods through shop(), then puts promotion tables built from the JSON
 * helpers, then opens the cash page with till(), and only then calls list(). list() walks to a
 * page of the promotion grid and waits until its RecyclerView has rows, and cell() reads one text
 * view of a row. Dates are computed from the current clock, so "running", "pending" and "ended"
 * hold on any run day.
 */
package com.obberia.cpos.fragment.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.SystemDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * View the promotions the back office sends for this shop (system menu, Promotions).
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionListTest {
    /**
     * One day in milliseconds (86,400,000). It is a long, so from * DAY is computed in long
     * arithmetic: 30 days is 2,592,000,000 ms, which would overflow an int (max 2,147,483,647).
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /** A promotion of the given shops from `from` to `to` days from now, 08:00-20:00 on Mondays and Fridays; status 0 is switched on. */
    private static String promotion(int id, String name, String branches, int from, int to, int status) {
        // Formats in the JVM's default time zone. Start and end each read the clock separately, so
        // a window of -1 to 30 runs from yesterday at this time to 30 days ahead.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The JSON is joined by hand, so name and branches are inserted unescaped and must not
        // contain a double quote. branches is the comma-separated shop id text that the till
        // matches against its own shop.
        return "{\"id\":" + id + ",\"promotionName\":\"" + name + "\",\"promotionStatus\":" + status + ",\"branchIds\":\"" + branches
                + "\",\"startDate\":\"" + f.format(new Date(System.currentTimeMillis() + from * DAY))
                + "\",\"endDate\":\"" + f.format(new Date(System.currentTimeMillis() + to * DAY))
                + "\",\"startingTime\":\"08:00:00\",\"endTime\":\"20:00:00\",\"isDaySet\":true,\"applyToMon\":1,\"applyToFri\":1}";
    }

    /**
     * A special-price row tying one goods id to a promotion id at a fixed promotion price.
     * isDeleted false keeps the row in effect.
     */
    private static String special(int id, int promotionId, int goodsId, double price) {
        return "{\"id\":" + id + ",\"dietPromotionId\":" + promotionId + ",\"goodsId\":" + goodsId
                + ",\"promotionPrice\":" + price + ",\"isDeleted\":false}";
    }

    /**
     * A buy-and-give rule: buy 2 of goodsId and get 1 of giftId. The counts are fixed here, which
     * is why the expected rule text in the gift test reads 2.0 and 1.0.
     */
    private static String gift(int id, int promotionId, int goodsId, int giftId) {
        return "{\"id\":" + id + ",\"dietPromotionId\":" + promotionId + ",\"goodsId\":" + goodsId
                + ",\"buyNum\":2,\"giveGoodsId\":" + giftId + ",\"giveNum\":1,\"isDeleted\":false}";
    }

    /** A merchant with Cola (21) and Bread (22), downloaded to this POS; returns the id of its shop. */
    private static String shop(RegisteredPos pos) throws Exception {
        // Goods name their category by the string "1", matching the id of this single category.
        pos.put("CategoryV2", "[{\"id\":1,\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\",\"isDeleted\":false}]");
        pos.put("Goods", "[{\"id\":21,\"goodsName\":\"Cola\",\"goodsCode\":\"1001\",\"categoryId\":\"1\",\"salePrice\":3.5,\"isDeleted\":false},"
                + "{\"id\":22,\"goodsName\":\"Bread\",\"goodsCode\":\"1002\",\"categoryId\":\"1\",\"salePrice\":6,\"isDeleted\":false}]");
        // The download fetches only what has been put so far, so goods must be put before this
        // call.
        pos.download();
        // The shop id is returned as text so callers can splice it into branchIds, alone or in a
        // list such as "3,<id>".
        return String.valueOf(CashierFunc.newInstance().getOneBranch().getId());
    }

    private static PosMainActivity till(RegisteredPos pos) throws Exception {
        PosMainActivity main = pos.till();
        // Dismisses the TipDialog shown on entry to the cash page, so later taps reach the page
        // beneath it.
        Ui.tap(CashPage.shown(TipDialog.class).findViewById(R.id.cancel_ps));
        return main;
    }

    /**
     * The list at pos of the promotion menu: from the cash page through the system menu's
     * Promotions, from a list back through the title.
     */
    private static RecyclerView list(PosMainActivity main, int pos, int listId) throws InterruptedException {
        // From the cash page, the title opens the SystemDialog. When a promotion list is showing,
        // the title leads back to the promotion menu instead and no dialog appears, which is why
        // the button tap below is conditional.
        Ui.tap(main.findViewById(R.id.textView_title));
        if (CashPage.shown(SystemDialog.class) != null) {
            Ui.tap(CashPage.shown(SystemDialog.class).findViewById(R.id.btn_promotion));
        }
        // Advances the main looper 400 ms so posted work, such as the fragment switch, runs before
        // the top fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Fragment menu = Ui.top(main, R.id.container_cash_posmain);
        assertTrue(menu instanceof PromotionFragment);
        GridView items = menu.getView().findViewById(R.id.gridView_promotion);
        // pos is the grid index of the page. The tests use 0 for buy-gift, 3 for single
        // promotions, 4 for whole-order discounts and 5 for quantity discounts.
        Ui.tapItem(items, pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Fragment page = Ui.top(main, R.id.container_cash_posmain);
        // The view id is looked up on the newly shown page. Pages 4 and 5 share
        // recyclerView_whole_discount, so reading from the top fragment on every call keeps the
        // two pages apart.
        RecyclerView list = page.getView().findViewById(listId);
        // The adapter is attached only after the page loads its data, so the test polls rather
        // than reading it at once.
        RegisteredPos.until(() -> list.getAdapter() != null);
        // the next frame lays the rows out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static String cell(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // row must be one that list() already let the layout draw.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void singlePromotionsOfThisShopThatHaveNotEndedAreListed() throws Exception {
        // Five promotions test one exclusion rule each. Spring (branches "3,<shop>", started
        // yesterday) and Summer (starts in 10 days) are listed. Winter ended 30 days ago; "Harbour
        // shop" has shop + "9" (for example shop 5 gives 59), a different id, so branch matching
        // is by whole id and not by substring; and "Switched off" has status 1.
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            String shop = shop(pos);
            pos.put("DietPromotion", "[" + promotion(1, "Spring", "3," + shop, -1, 30, 0) + ","
                    + promotion(2, "Summer", shop, 10, 40, 0) + "," + promotion(3, "Winter", shop, -60, -30, 0) + ","
                    + promotion(4, "Harbour shop", shop + "9", -1, 30, 0) + "," + promotion(5, "Switched off", shop, -1, 30, 1) + "]");
            // Every promotion has one special price, so the row count shows which promotions were
            // kept, not which have rules.
            pos.put("DietPromotionSpecial", "[" + special(1, 1, 21, 2.9) + "," + special(2, 2, 22, 5.5) + ","
                    + special(3, 3, 21, 1) + "," + special(4, 4, 21, 1) + "," + special(5, 5, 21, 1) + "]");
            PosMainActivity main = till(pos);

            RecyclerView list = list(main, 3, R.id.recyclerView_single_promotion);

            // Only Spring's Cola special and Summer's Bread special remain.
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Cola", cell(list, 0, R.id.textView_buy_discount_ruleitem));
            // The price is shown as the double's text: 2.9 is shown as "2.9".
            assertEquals("2.9", cell(list, 0, R.id.textView_buy_discount_customeritem));
            // The expected day text comes from the Monday and Friday flags that promotion() sets.
            assertEquals("周一周五", cell(list, 0, R.id.textView_buy_discount_comeTimeitem));
            // Spring started yesterday, so it is in execution. Summer, below, starts in 10 days,
            // so it is pending.
            assertEquals(main.getString(R.string.in_execution), cell(list, 0, R.id.textView_buy_discount_donestatus));
            assertEquals("Bread", cell(list, 1, R.id.textView_buy_discount_ruleitem));
            assertEquals(main.getString(R.string.Pending_execution), cell(list, 1, R.id.textView_buy_discount_donestatus));
        }
    }

    @Test
    public void buyGiftWholeOrderAndQuantityItemsListTheirOwnRules() throws Exception {
        // Three running promotions each carry one kind of rule: promotion 1 an order total,
        // promotion 2 a quantity and promotion 3 a gift. This lets each page be checked for
        // listing only its own kind.
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            String shop = shop(pos);
            pos.put("DietPromotion", "[" + promotion(1, "Big basket", shop, -1, 30, 0) + ","
                    + promotion(2, "Three for less", shop, -1, 30, 0) + "," + promotion(3, "Cola gift", shop, -1, 30, 0) + "]");
            // A gift goods this till does not hold: the rule is not listed.
            pos.put("DietPromotionBuyGive", "[" + gift(1, 3, 21, 22) + "," + gift(2, 3, 21, 99) + "]");
            // Order-total rule: spend 100 to get 10 off, from 08:00 to 20:00. The time range is
            // shown in the second column of the whole-discount row.
            pos.put("DietPromotionTotalReduce", "[{\"id\":1,\"dietPromotionId\":1,\"satisfy\":100,\"reduceType\":1,\"reduction\":10,"
                    + "\"startTime\":\"08:00\",\"endTime\":\"20:00\",\"isDeleted\":false}]");
            // Quantity rule for promotion 2: buy 3 to get discount 80, from 09:00 to 18:00. The
            // row text must end with "80.0%", the number rendered as a double.
            pos.put("DietPromotionQuantity", "[{\"id\":1,\"dietPromotionId\":2,\"satisfy\":3,\"reduceType\":2,\"discount\":80,"
                    + "\"startTime\":\"09:00\",\"endTime\":\"18:00\",\"isDeleted\":false}]");
            PosMainActivity main = till(pos);

            // Only gift rule 1, Cola with a Bread gift, survives, giving a count of 1.
            RecyclerView gifts = list(main, 0, R.id.recyclerView_buy_gift);
            assertEquals(1, gifts.getAdapter().getItemCount());
            assertEquals(main.getString(R.string.buy_every) + "2.0个Cola " + main.getString(R.string.give) + "1.0个Bread",
                    cell(gifts, 0, R.id.textView_buy_discount_ruleitem));
            assertEquals(main.getString(R.string.All_customers), cell(gifts, 0, R.id.textView_buy_discount_customeritem));

            // Calling list() again starts from the gift page, whose title leads back to the
            // promotion menu.
            RecyclerView wholeList = list(main, 4, R.id.recyclerView_whole_discount);
            assertEquals(1, wholeList.getAdapter().getItemCount());
            assertTrue(cell(wholeList, 0, R.id.textView_buy_discount_ruleitem).startsWith("Big basket"));
            assertEquals("08:00-20:00", cell(wholeList, 0, R.id.textView_buy_discount_customeritem));

            RecyclerView quantityList = list(main, 5, R.id.recyclerView_whole_discount);
            assertEquals(1, quantityList.getAdapter().getItemCount());
            assertTrue(cell(quantityList, 0, R.id.textView_buy_discount_ruleitem).startsWith("Three for less"));
            // The discount value 80 in the JSON appears as "80.0%" at the end of the rule text.
            assertTrue(cell(quantityList, 0, R.id.textView_buy_discount_ruleitem).endsWith("80.0%"));
            assertEquals("09:00-18:00", cell(quantityList, 0, R.id.textView_buy_discount_customeritem));
        }
    }
}
