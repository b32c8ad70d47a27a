package com.obberia.cpos.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.testing.FrontOfHouse;
import com.obberia.testing.LocalApi;
import com.obberia.testing.Ui;
import com.obberia.util.FlavorUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 40: WeChat-mall pickup in the HSJ build (menu -> WeChat orders -> pickup code -> verify).
 */
@RunWith(RobolectricTestRunner.class)
public class WxPickupTest {
    private final String flavor = com.obberia.library.helper.LogUtil.getFlavor();

    @After
    public void restoreFlavor() {
        FlavorUtil.setCURRENTFLAVOR(flavor);
    }

    @Test
    public void anOrderIsHandedOverByItsPickupCode() throws Exception {
        FlavorUtil.setCURRENTFLAVOR("hsj");
        FrontOfHouse.login();
        try (LocalApi api = LocalApi.start(RuntimeEnvironment.getApplication())) {
            api.answer("/order/hsjOrderWithVerifyCode", "{\"isSuccess\":true,\"data\":{\"id\":5,\"orderCode\":\"WX5\",\"orderType\":\"DH\","
                    + "\"payStatus\":1,\"orderStatus\":1,\"total\":30,\"goodsTotal\":30}}");
            api.answer("/order/hsjOrderDetail", "{\"isSuccess\":true,\"data\":{\"orderDetails\":[],\"refundDetails\":[]}}");
            api.answer("/order/hsjOrderVerify", "{\"isSuccess\":true,\"message\":\"ok\"}");
            api.answer("/order/hsjOrderChangeTodo", "{\"isSuccess\":true,\"message\":\"ok\"}");
            api.answer("/order/hsjOrderList", "{\"isSuccess\":true,\"message\":\"ok\",\"data\":[]}");
            PosMainActivity main = Robolectric.buildActivity(PosMainActivity.class).setup().get();
            FrontOfHouse.settle();
            Ui.tap(main.findViewById(R.id.textView_title));
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(menu), menu instanceof SystemDialog);
            Ui.tap(menu.findViewById(R.id.btn_wx_order));
            FrontOfHouse.settle();
            Dialog orders = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(orders), orders instanceof WxOrderDialog);
            Ui.tap(orders.findViewById(R.id.btn_self_code));
            Dialog code = ShadowDialog.getLatestDialog();
            for (int key : new int[]{R.id.btn_guqing_eight, R.id.btn_guqing_six, R.id.btn_guqing_one}) {
                Ui.tap(code.findViewById(key));
            }
            Ui.tap(code.findViewById(R.id.btn_guqing_br));
            assertTrue(FrontOfHouse.until(() -> api.request("/order/hsjOrderDetail") != null && !code.isShowing()));
            FrontOfHouse.settle();
            Ui.tap(orders.findViewById(R.id.btn_right_sure_order));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_ps));
            assertTrue(FrontOfHouse.until(() -> "订单处理成功".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(api.request("/order/hsjOrderWithVerifyCode").contains("861"));
            assertTrue(api.request("/order/hsjOrderVerify").contains("861"));
            assertTrue(api.request("/order/hsjOrderChangeTodo").contains("WX5"));
            assertTrue(FrontOfHouse.until(() -> api.request("/order/hsjOrderList") != null));
        } finally {
            FlavorUtil.setCURRENTFLAVOR(flavor);
        }
    }
}
