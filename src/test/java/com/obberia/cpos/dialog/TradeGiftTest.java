package com.obberia.cpos.dialog;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
import com.obberia.global.AppBaseData;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.LocalApi;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 28: gift after purchase. After a member's bill the back office offers its gift plans; the
 * cashier picks one and the back office is asked to grant it for this bill.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeGiftTest {

    @Test
    public void chosenGiftPlanIsGrantedForTheBill() throws Exception {
        PayTill.fresh();
        LocalApi api = Ui.server(ApplicationUtil.getApp());
        ShopFloor.open(System.currentTimeMillis(), 0, 107, 115);
        PayTill.stock(3.5, "CSH", "Cash", "HYQB", "Member wallet");
        AppBaseData.getInstance().setOpenTrade(true);
        AppBaseData.getInstance().setTradeRule(1);
        api.answer("findVipListForPos", "{\"isSuccess\":true,\"data\":[" + PayTill.MEMBER + "]}");
        api.answer("uploadVipGlideV2", "{\"isSuccess\":true,\"result\":\"SUCCESS\"}");
        api.answer("tradeGift/query", "{\"isSuccess\":true,\"data\":[{\"id\":\"501\",\"dietPromotionId\":\"601\","
                + "\"promotionName\":\"Spend and get\",\"limitAmount\":3,\"memberPromotion\":{\"details\":"
                + "[{\"giftType\":1,\"giftScore\":10}]}}]}");
        api.answer("tradeGift/deal", "{\"isSuccess\":true}");
        PosMainActivity a = PayTill.open();
        CashDialog d = PayTill.checkout(a);
        String bill = PayTill.text(d, R.id.textView_cash_bill_number);

        PayTill.memberPays(d, "Member wallet", "13800000077");

        PayTill.until(() -> PayTill.showing(TradeGiftDialog.class) != null);
        TradeGiftDialog gift = PayTill.showing(TradeGiftDialog.class);
        assertTrue(PayTill.texts(gift).contains("Spend and get"));
        RecyclerView plans = gift.findViewById(R.id.recycle_trade_gift_adapter);
        View first = plans.getLayoutManager().findViewByPosition(0);
        Ui.tap(first.findViewById(R.id.checkbox));
        Ui.tap(gift.findViewById(R.id.ok_ps));
        PayTill.until(() -> api.request("tradeGift/deal") != null);
        String query = api.request("tradeGift/query");
        assertTrue(query, query.contains(bill));
        String deal = api.request("tradeGift/deal");
        assertTrue(deal, deal.contains(bill) && deal.contains("601") && deal.contains("501"));
        PayTill.until(() -> !gift.isShowing());
        assertTrue(CashierFunc.newInstance().getSaleByCode(bill) != null);
    }
}
