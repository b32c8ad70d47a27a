/*
 * Opens a till stocked with a weighed item and taps it twice: once with no scale, and once after
 * manual weighing is unlocked, when a weight is typed on WeightDialog's keypad. The checks follow
 * the resulting line in MyResManager's cart and the till total.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.MyResManager;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Weighed goods. There is no scale here: a tap is refused as the app does without one;
 * with manual weighing on (five taps on the POS name) WeightDialog takes the weight by hand and
 * the line is priced weight x price.
 */
@RunWith(RobolectricTestRunner.class)
public class WeighedGoodsTest {

    @Test
    public void noScaleRefusesThenManualWeightPricesTheLine() throws Exception {
        try (CashPage till = CashPage.stock(101)) {
            PosMainActivity main = till.open();
            till.tap("Apple");
            Dialog refused = ShadowDialog.getLatestDialog();
            // Without a scale, the tap gives a TipDialog whose content is the scale connection
            // error.
            assertTrue(String.valueOf(refused), refused instanceof TipDialog);
            assertEquals(main.getString(R.string.weight_connect_error),
                    ((TextView) refused.findViewById(R.id.content_tip)).getText().toString());
            refused.dismiss();

            // Five taps on the POS name, each followed by idling, switch manual weighing on.
            for (int i = 0; i < 5; i++) {
                Ui.tap(main.findViewById(R.id.textView_pos_name));
                CashPage.idle();
            }
            till.tap("Apple");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(dialog), dialog instanceof WeightDialog);
            // Keys 0 . 4 5 enter a weight of 0.45.
            for (int key : new int[]{R.id.btn_weight_zeronum, R.id.btn_weight_dot, R.id.btn_weight_four, R.id.btn_weight_five}) {
                Ui.tap(dialog.findViewById(key));
            }
            // The dialog already shows the line amount: 5.40 for 0.45, a unit price of 12 (0.45 x
            // 12 = 5.40).
            assertEquals("5.40", ((TextView) dialog.findViewById(R.id.amt_weight_dialog)).getText().toString());
            Ui.tap(dialog.findViewById(R.id.btn_weight_br));
            List<HaveChooseItem> cart = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
            // The cart and the dialog change only after the confirm is handled, so the test waits
            // for both.
            RegisteredPos.until(() -> !cart.isEmpty() && !dialog.isShowing());

            assertEquals("Apple", cart.get(0).getGoods().getGoods_name());
            // The line keeps the weight as its amount and 5.40 as its original payable amount,
            // which the till total repeats.
            assertEquals(0.45, cart.get(0).getAmount(), 0);
            assertEquals(5.4, cart.get(0).getOrgPayAmt(), 0);
            assertEquals("5.40", ((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString());
        }
    }
}
