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
import com.obberia.db.dao.PromotionBuyAndGiveDB;
import com.obberia.db.dao.PromotionDB;
import com.obberia.db.dao.PromotionSpecialDB;
import com.obberia.db.dao.PromotionTotalReduceDB;
import com.obberia.db.dao.QuantityPromotionDB;
import com.obberia.db.entity.Promotion;
import com.obberia.db.entity.PromotionBuyAndGive;
import com.obberia.db.entity.PromotionSpecial;
import com.obberia.db.entity.PromotionTotalReduce;
import com.obberia.db.entity.QuantityPromotion;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.CashPage;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 47: view the promotions the shop runs (system menu, Promotions), read from the local tables.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionListTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /** A promotion of the given branches running from `from` to `to` days from now; status 0 is switched on. */
    private static void promotion(int id, String name, String branches, int from, int to, int status) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Promotion p = new Promotion();
        p.setId(id);
        p.setPromotion_name(name);
        p.setBranchIds(branches);
        p.setStart_date(f.format(new Date(System.currentTimeMillis() + from * DAY)));
        p.setEnd_date(f.format(new Date(System.currentTimeMillis() + to * DAY)));
        p.setStarting_time("08:00:00");
        p.setEnd_time("20:00:00");
        p.setDaySet(true);
        p.setApply_to_mon(1);
        p.setApply_to_fri(1);
        p.setPromotion_status(status);
        new PromotionDB(ApplicationUtil.getApp()).insertAData(p);
    }

    private static void special(int id, int promotionId, int goodsId, double price) {
        PromotionSpecial s = new PromotionSpecial();
        s.setId(id);
        s.setDiet_promotion_id(promotionId);
        s.setGoods_id(goodsId);
        s.setPromotion_price(price);
        new PromotionSpecialDB(ApplicationUtil.getApp()).insertAData(s);
    }

    private static void gift(int id, int promotionId, int goodsId, int giftId) {
        PromotionBuyAndGive g = new PromotionBuyAndGive();
        g.setId(id);
        g.setDiet_promotion_id(promotionId);
        g.setGoods_id(goodsId);
        g.setBuy_num(2);
        g.setGive_goods_id(giftId);
        g.setGive_num(1);
        new PromotionBuyAndGiveDB(ApplicationUtil.getApp()).insertAData(g);
    }

    /** System menu, Promotions, then the list at pos of the promotion menu. */
    private static RecyclerView list(PosMainActivity main, int pos, int listId) throws InterruptedException {
        Ui.tap(main.findViewById(R.id.textView_title));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_promotion));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        assertTrue(menu instanceof PromotionFragment);
        GridView items = menu.getView().findViewById(R.id.gridView_promotion);
        Ui.tapItem(items, pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
        RecyclerView list = page.getView().findViewById(listId);
        ShopFloor.until(() -> list.getAdapter() != null);
        // the next frame lays the rows out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static String cell(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void singlePromotionsOfThisShopThatHaveNotEndedAreListed() throws Exception {
        ShopFloor.fresh();
        try (CashPage till = CashPage.stock()) {
            promotion(1, "Spring", "3,5", -1, 30, 0);
            promotion(2, "Summer", "5", 10, 40, 0);
            promotion(3, "Winter", "5", -60, -30, 0);
            promotion(4, "Harbour shop", "6", -1, 30, 0);
            promotion(5, "Switched off", "5", -1, 30, 1);
            special(1, 1, 21, 2.9);
            special(2, 2, 22, 5.5);
            special(3, 3, 21, 1);
            special(4, 4, 21, 1);
            special(5, 5, 21, 1);
            PosMainActivity main = till.open();

            RecyclerView list = list(main, 3, R.id.recyclerView_single_promotion);

            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Cola", cell(list, 0, R.id.textView_buy_discount_ruleitem));
            assertEquals("2.9", cell(list, 0, R.id.textView_buy_discount_customeritem));
            assertEquals("周一周五", cell(list, 0, R.id.textView_buy_discount_comeTimeitem));
            assertEquals(main.getString(R.string.in_execution), cell(list, 0, R.id.textView_buy_discount_donestatus));
            assertEquals("Bread", cell(list, 1, R.id.textView_buy_discount_ruleitem));
            assertEquals(main.getString(R.string.Pending_execution), cell(list, 1, R.id.textView_buy_discount_donestatus));
        }
    }

    @Test
    public void buyGiftWholeOrderAndQuantityItemsListTheirOwnRules() throws Exception {
        ShopFloor.fresh();
        try (CashPage till = CashPage.stock()) {
            promotion(1, "Big basket", "5", -1, 30, 0);
            promotion(2, "Three for less", "5", -1, 30, 0);
            promotion(3, "Cola gift", "5", -1, 30, 0);
            gift(1, 3, 21, 22);
            // A gift goods this till does not hold: the rule is not listed.
            gift(2, 3, 21, 99);
            PromotionTotalReduce whole = new PromotionTotalReduce();
            whole.setId(1);
            whole.setDiet_promotion_id(1);
            whole.setSatisfy(100);
            whole.setReduce_type(1);
            whole.setReduction(10);
            whole.setStartTime("08:00");
            whole.setEndTime("20:00");
            new PromotionTotalReduceDB(ApplicationUtil.getApp()).insertAData(whole);
            QuantityPromotion quantity = new QuantityPromotion();
            quantity.setId(1);
            quantity.setDietPromotionId(2);
            quantity.setSatisfy(3);
            quantity.setReduceType(2);
            quantity.setDiscount(80);
            quantity.setStartTime("09:00");
            quantity.setEndTime("18:00");
            new QuantityPromotionDB(ApplicationUtil.getApp()).insert(quantity);
            PosMainActivity main = till.open();

            RecyclerView gifts = list(main, 0, R.id.recyclerView_buy_gift);
            assertEquals(1, gifts.getAdapter().getItemCount());
            assertEquals(main.getString(R.string.buy_every) + "2.0个Cola " + main.getString(R.string.give) + "1.0个Bread",
                    cell(gifts, 0, R.id.textView_buy_discount_ruleitem));
            assertEquals(main.getString(R.string.All_customers), cell(gifts, 0, R.id.textView_buy_discount_customeritem));

            RecyclerView wholeList = list(main, 4, R.id.recyclerView_whole_discount);
            assertEquals(1, wholeList.getAdapter().getItemCount());
            assertTrue(cell(wholeList, 0, R.id.textView_buy_discount_ruleitem).startsWith("Big basket"));
            assertEquals("08:00-20:00", cell(wholeList, 0, R.id.textView_buy_discount_customeritem));

            RecyclerView quantityList = list(main, 5, R.id.recyclerView_whole_discount);
            assertEquals(1, quantityList.getAdapter().getItemCount());
            assertTrue(cell(quantityList, 0, R.id.textView_buy_discount_ruleitem).startsWith("Three for less"));
            assertTrue(cell(quantityList, 0, R.id.textView_buy_discount_ruleitem).endsWith("80.0%"));
            assertEquals("09:00-18:00", cell(quantityList, 0, R.id.textView_buy_discount_customeritem));
        }
    }
}
