/*
 * Places a WeChat-mall takeout order with the back office, switches the app to the hsj flavour and
 * opens the till. It then enters the order's pickup code on a keypad and confirms the handover. A
 * second verify call made straight to the API shows that the code cannot be used twice.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;
import com.obberia.util.FlavorUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat-mall pickup in the HSJ build (menu -> WeChat orders -> pickup code -> verify): an
 * order the mall put on the back office is handed over once, by its pickup code.
 */
@RunWith(RobolectricTestRunner.class)
public class WxPickupTest {
    /**
     * Keypad buttons indexed by digit, so KEYS[3] is the button for 3.
     */
    private static final int[] KEYS = {R.id.btn_guqing_zero, R.id.btn_guqing_one, R.id.btn_guqing_two, R.id.btn_guqing_three,
            R.id.btn_guqing_four, R.id.btn_guqing_five, R.id.btn_guqing_six, R.id.btn_guqing_senven, R.id.btn_guqing_eight,
            R.id.btn_guqing_nine};
    /**
     * The flavour in force when the test instance is built, put back after each test because the
     * test changes it through a static setter.
     */
    private final String flavor = com.obberia.library.helper.LogUtil.getFlavor();

    @After
    public void restoreFlavor() {
        FlavorUtil.setCURRENTFLAVOR(flavor);
    }

    @Test
    public void anOrderIsHandedOverByItsPickupCode() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("Goods", "[{\"id\":5,\"goodsName\":\"Tea\",\"goodsCode\":\"T1\",\"salePrice\":15,\"isDeleted\":false}]");
            // Goods are downloaded and the till logged in before the order is placed.
            pos.download();
            pos.logIn();
            String placed = pos.admin("takeout", "--platform", "wxmall", "--goods", "T1:2");
            // Takes the text after "pickup code " (12 characters) and trims it; for "... pickup
            // code 4821\n" it gives 4821.
            String code = placed.substring(placed.indexOf("pickup code ") + 12).trim();
            // The flavour is switched after the back office calls and before the till opens.
            FlavorUtil.setCURRENTFLAVOR("hsj");
            PosMainActivity main = pos.openTill();
            Ui.tap(main.findViewById(R.id.textView_title));
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(menu), menu instanceof SystemDialog);
            Ui.tap(menu.findViewById(R.id.btn_wx_order));
            Dialog orders = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(orders), orders instanceof WxOrderDialog);
            Ui.tap(orders.findViewById(R.id.btn_self_code));
            Dialog keypad = ShadowDialog.getLatestDialog();
            for (char digit : code.toCharArray()) {
                // Each digit picks its key by its offset from '0', so the code must consist of
                // digits only.
                Ui.tap(keypad.findViewById(KEYS[digit - '0']));
            }
            Ui.tap(keypad.findViewById(R.id.btn_guqing_br));
            // Verifying closes the keypad and lists the order's goods in the order dialog.
            RegisteredPos.until(() -> !keypad.isShowing() && RegisteredPos.texts(orders.getWindow().getDecorView()).contains("Tea"));
            Ui.tap(orders.findViewById(R.id.btn_right_sure_order));
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_ps));
            // The success toast's text is polled for because the handover completes
            // asynchronously.
            RegisteredPos.until(() -> "订单处理成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(pos.backOffice.console().contains("picked up"));

            // The code is used: the back office refuses it a second time.
            JSONObject again = new JSONObject(PosApi.hsjOrderVerify(code));
            assertFalse(again.getBoolean("isSuccess"));
        }
    }
}
