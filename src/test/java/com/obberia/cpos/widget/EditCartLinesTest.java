/*
 * Each test stocks a till through CashPage with given rights, sets the employee's limits, and taps
 * goods into the cart. It then presses operation buttons through press() and reads both the shared
 * cashing message and the total label. Amounts are checked on the bill model and on the formatted
 * total text, so a result must reach both. The guide test also checks that the back office
 * receives the guide together with the paid bill.
 */
package com.obberia.cpos.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.AllGoodsDetailsOperationDialog;
import com.obberia.cpos.dialog.AuthDialog;
import com.obberia.cpos.dialog.GiveDialog;
import com.obberia.cpos.dialog.GuiderDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.WholeOrderDiscountDialog;
import com.obberia.db.entity.HaveChooseCashingMessage;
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
 * Edit cart lines with the operation buttons (count, discount, gift, delete, guide,
 * whole-order discount) under the employee's rights and limits.
 */
@RunWith(RobolectricTestRunner.class)
public class EditCartLinesTest {
    /** The operation buttons' ids (OptDefine) and the labels they show. */
    static final int[] DELETE = {4, R.string.delete_delete}, GIFT = {5, R.string.give_present}, COUNT = {6, R.string.modified_Modified},
            DISCOUNT = {8, R.string.discount_discount}, GUIDE = {12, R.string.sales_Sales}, WHOLE_DISCOUNT = {20, R.string.whole_single_discount};

    /**
     * The live cashing message shared through MyResManager; every cart assertion reads it.
     */
    private static HaveChooseCashingMessage bill() {
        return MyResManager.getInstance().theCashingMessage;
    }

    /**
     * The till's total as displayed text with two decimals.
     */
    private static String total(PosMainActivity main) {
        return ((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString();
    }

    /**
     * Presses an operation button and returns the dialog it opens. The previous latest dialog is
     * kept so the wait cannot return early on an older dialog that is still showing; the short
     * sleep and idle let the new dialog finish filling its views.
     */
    private static Dialog press(PosMainActivity main, int[] button) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        CashPage.operation(main, button[0], button[1]);
        RegisteredPos.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(100);
        CashPage.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void countDiscountGiftAndDelete() throws Exception {
        try (CashPage till = CashPage.stock(101, 124, 401, 122, 403)) {
            till.limits(80, 5);
            PosMainActivity main = till.open();
            till.tap("Cola");
            till.tap("Bread");

            // COUNT edits the last tapped line, Bread at index 1; with Cola at 3.50 and Bread at
            // 6.00, 3 × 6.00 + 3.50 = 21.50.
            Dialog detail = press(main, COUNT);
            assertTrue(String.valueOf(detail), detail instanceof AllGoodsDetailsOperationDialog);
            ((EditText) detail.findViewById(R.id.ed_count)).setText("3");
            Ui.tap(detail.findViewById(R.id.btn_guqing_br));
            CashPage.idle();
            assertEquals(3, bill().getHaveChooseItems().get(1).getAmount(), 0);
            assertEquals("21.50", total(main));

            // Keyed on the keypad: Backspace leaves "0", then 9 (the field's "09" becomes "9") and 0.
            detail = press(main, DISCOUNT);
            for (int key : new int[]{R.id.img_delete, R.id.btn_guqing_nine, R.id.btn_guqing_zero, R.id.btn_guqing_br}) {
                Ui.tap(detail.findViewById(key));
            }
            CashPage.idle();
            // 90 % of Bread's 18.00 is 16.20, plus Cola's 3.50, gives 19.70.
            assertEquals("19.70", total(main));

            RecyclerView lines = main.findViewById(R.id.list_selectgoods_cashdesk);
            // A RecyclerView creates no item views until it is measured and laid out, so without
            // this findViewHolderForAdapterPosition(0) would return null.
            lines.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            lines.layout(0, 0, 600, 600);
            Ui.tap(lines.findViewHolderForAdapterPosition(0).itemView);
            CashPage.idle();
            ShadowDialog.getLatestDialog().dismiss();
            Dialog refused = press(main, DISCOUNT);
            assertTrue(String.valueOf(refused), refused instanceof TipDialog);
            // Cola is not discountable, so DISCOUNT shows a tip instead of the keypad.
            assertEquals(main.getString(R.string.this_goods_not_discount),
                    ((TextView) refused.findViewById(R.id.content_tip)).getText().toString());
            refused.dismiss();

            Dialog gift = press(main, GIFT);
            assertTrue(String.valueOf(gift), gift instanceof GiveDialog);
            ((EditText) gift.findViewById(R.id.input_give_reason)).setText("Birthday");
            // Giving Cola away removes its 3.50 from the total: 19.70 - 3.50 = 16.20.
            Ui.tap(gift.findViewById(R.id.ok_ps));
            CashPage.idle();
            HaveChooseItem cola = bill().getHaveChooseItems().get(0);
            assertEquals(1, cola.getIsGive());
            assertEquals("16.20", total(main));

            // DELETE opens no dialog, so it is pressed directly instead of through press(); it
            // removes the selected Cola line.
            CashPage.operation(main, DELETE[0], DELETE[1]);
            CashPage.idle();
            List<HaveChooseItem> lines2 = bill().getHaveChooseItems();
            assertEquals(1, lines2.size());
            assertEquals("Bread", lines2.get(0).getGoods().getGoods_name());
            // The deleted line was already free, so the total stays at 16.20.
            assertEquals("16.20", total(main));
        }
    }

    @Test
    public void wholeOrderDiscountKeepsToTheEmployeeLimits() throws Exception {
        try (CashPage till = CashPage.stock(101, 404)) {
            till.limits(80, 5);
            PosMainActivity main = till.open();
            till.tap("Cola");
            till.tap("Bread");

            Dialog whole = press(main, WHOLE_DISCOUNT);
            assertTrue(String.valueOf(whole), whole instanceof WholeOrderDiscountDialog);
            EditText rate = whole.findViewById(R.id.editText_you_hui);
            // 70 is below the 80 passed to limits, so confirming asks for authorisation and the
            // bill stays at the undiscounted 9.50.
            rate.setText("70");
            Ui.tap(whole.findViewById(R.id.btn_number_br));
            CashPage.idle();
            assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof AuthDialog);
            ShadowDialog.getLatestDialog().dismiss();
            assertEquals(9.5, bill().getRealPrice(), 0);

            // The same dialog is reused; 90 is within the limit, so the dialog closes and the
            // discount is applied.
            rate.setText("90");
            Ui.tap(whole.findViewById(R.id.btn_number_br));
            CashPage.idle();
            assertFalse(whole.isShowing());
            // Cola may not be discounted: 10 % off the 6.00 of Bread.
            assertEquals(8.9, bill().getRealPrice(), 0);
            assertEquals("8.90", total(main));
        }
    }

    /** The guide's number is looked up on the back office; an unknown number is refused; the chosen guide goes up with the bill. */
    @Test
    public void guideIsLookedUpOnTheServer() throws Exception {
        try (CashPage till = CashPage.stock(101, 107)) {
            // Registers guide 17, named Lee, on the back office; 18 remains unknown.
            till.pos.admin("guide", "17", "Lee");
            PosMainActivity main = till.open();
            till.tap("Cola");

            Dialog guide = press(main, GUIDE);
            assertTrue(String.valueOf(guide), guide instanceof GuiderDialog);
            Ui.tap(guide.findViewById(R.id.btn_guqing_one));
            Ui.tap(guide.findViewById(R.id.btn_guqing_eight));
            Ui.tap(guide.findViewById(R.id.btn_sure));
            // The refusal arrives as a dialog, and the test matches that dialog's text against the
            // fixed message.
            RegisteredPos.until(() -> RegisteredPos.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains("该导购员工号不存在或已禁用"));
            ShadowDialog.getLatestDialog().dismiss();

            guide = press(main, GUIDE);
            Ui.tap(guide.findViewById(R.id.btn_guqing_one));
            Ui.tap(guide.findViewById(R.id.btn_guqing_senven));
            Ui.tap(guide.findViewById(R.id.btn_sure));
            // The lookup is asynchronous; the guide's name appearing on the bill marks its end.
            RegisteredPos.until(() -> bill().getGuiderInfo().getGuideName() != null);
            assertEquals("Lee", bill().getGuiderInfo().getGuideName());
            assertEquals("17", bill().getGuiderInfo().getCode());

            // payCash returns the sale's text, which the test then waits to see among the uploaded
            // bills.
            String sale = till.payCash();
            RegisteredPos.until(() -> till.pos.bills().contains(sale));
            // The guide's row id on the back office (its first guide) goes up with the bill.
            assertTrue(till.pos.bills().contains("\\\"guideId\\\":1,"));
        }
    }
}
