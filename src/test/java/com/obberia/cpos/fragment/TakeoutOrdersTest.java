package com.obberia.cpos.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.testing.FrontOfHouse;
import com.obberia.testing.LocalApi;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 38: takeout orders (order page -> order list from the back office -> take an order).
 */
@RunWith(RobolectricTestRunner.class)
public class TakeoutOrdersTest {
    static String order(int status) {
        return "{\"jsonMap\":{\"total\":1,\"rows\":[{\"id\":31,\"orderCode\":\"W31\",\"orderMode\":4,\"orderStatus\":" + status
                + ",\"payStatus\":1,\"totalAmount\":25,\"consignee\":\"Bo\",\"mobilePhone\":\"13800000001\",\"createAt\":\"2026-01-01 12:00:00\"}]}}";
    }

    static final String DETAIL = "{\"isSuccess\":true,\"data\":{\"id\":31,\"dietOrderDetails\":[{\"id\":1,\"dietOrderInfoId\":31,"
            + "\"goodsId\":21,\"goodsName\":\"Noodles\",\"quantity\":1,\"salePrice\":25,\"salePriceActual\":25}]}}";

    @Test
    public void aNewOrderIsTaken() throws Exception {
        FrontOfHouse.login(103);
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "order_config", "101");
        try (LocalApi api = LocalApi.start(RuntimeEnvironment.getApplication())) {
            api.answer("/o2o/listOrderInfoByTelPOS", order(1));
            api.answer("table/order/detail", DETAIL);
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            FrontOfHouse.settle();
            Ui.tap(main.findViewById(R.id.tv_order));
            assertTrue(FrontOfHouse.until(() -> top(main) instanceof OrderFragment && top(main).getView() != null
                    && "Take orders".equals(((Button) top(main).getView().findViewById(R.id.pay_btn_order)).getText().toString())));
            Button center = top(main).getView().findViewById(R.id.pay_btn_order);
            api.answer("/o2o/changeOrderStatusByTelPOS", "{\"isSuccess\":true}");
            api.answer("/o2o/listOrderInfoByTelPOS", order(2));
            RecyclerView lines = top(main).getView().findViewById(R.id.detail_order);
            assertTrue(FrontOfHouse.until(() -> lines.getAdapter().getItemCount() == 1));
            Ui.tap(center);
            assertTrue(center.getText().toString(), FrontOfHouse.until(() -> center.getText().toString().equals("Dispatch")));
            String taken = api.request("/o2o/changeOrderStatusByTelPOS");
            assertTrue(taken, taken.contains("dietOrderInfoId=31") && taken.contains("order_status=ORDERSTATUS_"));
        }
    }

    @Test
    public void theOrderPageIsRefusedOffline() throws Exception {
        FrontOfHouse.login(103);
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "order_config", "101");
        try (LocalApi api = LocalApi.start(RuntimeEnvironment.getApplication())) {
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            FrontOfHouse.settle();
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "line_model", 1);
            Ui.tap(main.findViewById(R.id.tv_order));
            FrontOfHouse.settle();
            assertTrue(String.valueOf(top(main)), top(main) instanceof CashFragment);
            assertNull(api.request("/o2o/listOrderInfoByTelPOS"));
        }
    }

    static Fragment top(PosMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
    }
}
