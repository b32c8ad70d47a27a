/*
 * Holds and recalls bills on the cash page and checks both the held tables, read through
 * CashierFunc, and the live cart in MyResManager's theCashingMessage. hold and held work together:
 * hold taps the hold button and waits until the held count has grown by one and the cart is empty,
 * so each caller passes the count it had before. One test recalls through the GuaDanDialog list
 * and another through the strip of held bills. The third pays part of a bill, restarts the POS and
 * checks the recovered CashDialog, which cashDialog finds and text reads.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Hold bills (they go to the held-bill tables), recall one through GuaDanDialog; the
 * recalled bill keeps its hold number, so its held record follows the cart. After a crash,
 * PosMainActivity.checkCashTempBill offers the partly paid bill again.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldAndRecallBillTest {

    private static List<HaveChooseItem> cart() {
        // The cart is re-read from the shared cashing message on each call, so waits see its
        // current state.
        return MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
    }

    private static int held() {
        return CashierFunc.newInstance().getHaveChooseCashingMessageOnly3().size();
    }

    private static void hold(PosMainActivity main, int before) throws InterruptedException {
        Ui.tap(main.findViewById(R.id.btn_guadan));
        // Both conditions are awaited, because the held row and the emptied cart appear at
        // different moments.
        RegisteredPos.until(() -> held() == before + 1 && cart().isEmpty());
    }

    @Test
    public void heldBillsAreRecalledFromTheList() throws Exception {
        try (CashPage till = CashPage.stock(101, 141)) {
            PosMainActivity main = till.open();
            till.tap("Cola");
            till.tap("Bread");
            // Three bills are held in turn, with 0, 1 and 2 already stored, and the toast is
            // checked after the first.
            hold(main, 0);
            assertEquals("Bill held", ShadowToast.getTextOfLatestToast());
            till.tap("Bread");
            hold(main, 1);
            till.tap("Cola");
            hold(main, 2);
            // The more button, which opens the full list, appears only after some held bills
            // exist, so the test waits for it.
            RegisteredPos.until(() -> main.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE);

            Ui.tap(main.findViewById(R.id.btn_more));
            RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof GuaDanDialog);
            GuaDanDialog list = (GuaDanDialog) ShadowDialog.getLatestDialog();
            RegisteredPos.until(() -> list.getGuadanItemCount() == 3);
            // The bill the list has selected is kept before confirming, so it can be compared with
            // what reaches the cart.
            HaveChooseCashingMessage chosen = list.getGuaDanInfos().get(list.getPosition());
            Ui.tap(list.findViewById(R.id.btn_sure));
            RegisteredPos.until(() -> !cart().isEmpty());

            assertEquals(chosen.getHaveChooseItems().size(), cart().size());
            assertEquals(chosen.getRealPrice(), MyResManager.getInstance().theCashingMessage.getRealPrice(), 0);
            // Equal hold numbers show that the recalled cart is still tied to its held record.
            assertEquals(chosen.getPutNumber(), MyResManager.getInstance().theCashingMessage.getPutNumber());
        }
    }

    /** On a recalled bill, a gift given and taken back again leaves its held record with the line not given. */
    @Test
    public void giftTakenBackOnARecalledBillReachesItsHeldRecord() throws Exception {
        try (CashPage till = CashPage.stock(101, 141, 403)) {
            PosMainActivity main = till.open();
            till.tap("Cola");
            hold(main, 0);
            RecyclerView held = main.findViewById(R.id.recyclerView_guadan);
            RegisteredPos.until(() -> held.getAdapter() != null && held.getAdapter().getItemCount() == 1);
            // The strip is measured and laid out by hand at 600 × 100 so that a view holder exists
            // at position 0 to be tapped.
            held.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            held.layout(0, 0, 600, 100);
            Ui.tap(held.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_guadan));
            RegisteredPos.until(() -> !cart().isEmpty());
            // The hold number is kept to look up the held record at the end.
            String putNumber = MyResManager.getInstance().theCashingMessage.getPutNumber();

            // The same operation opens the gift dialog on a plain line, and on a line already
            // given it asks to take the gift back.
            CashPage.operation(main, 5, R.string.give_present);
            RegisteredPos.until(() -> CashPage.shown(GiveDialog.class) != null);
            Dialog gift = CashPage.shown(GiveDialog.class);
            ((EditText) gift.findViewById(R.id.input_give_reason)).setText("Birthday");
            Ui.tap(gift.findViewById(R.id.ok_ps));
            // getIsGive is 1 after the gift and 0 after it is taken back.
            RegisteredPos.until(() -> cart().get(0).getIsGive() == 1);
            CashPage.operation(main, 5, R.string.give_present);
            String takeBack = main.getString(R.string.is_cancel_give_goods);
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, takeBack) != null);
            Ui.tap(RegisteredPos.shown(TipDialog.class, takeBack).findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> cart().get(0).getIsGive() == 0);

            // The held record, found by hold number, must also show 0, proving the change reached
            // the held tables.
            assertEquals(0, CashierFunc.newInstance().getHaveChooseItemByBillcode(putNumber).get(0).getIsGive());
        }
    }

    @Test
    public void partlyPaidBillIsRecoveredAfterACrash() throws Exception {
        try (CashPage till = CashPage.stock(101, 107)) {
            till.open();
            till.tap("Cola");
            till.tap("Bread");
            Ui.tap(till.activity.findViewById(R.id.opt_balance));
            RegisteredPos.until(() -> cashDialog() != null);
            String code = text(cashDialog(), R.id.textView_cash_bill_number);
            // 5 in cash is paid against the 9.50 bill, so 4.50 stays open when the app stops.
            PayTill.pay((CashDialog) cashDialog(), "Cash", "5");

            // The app stops there and is started again: the employee logs in, the main screen opens.
            till.pos.restart();
            till.pos.logIn();
            till.pos.openTill();
            // After the restart a TipDialog naming the bill code offers the unfinished bill, and
            // confirming it reopens CashDialog.
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, code) != null);
            Ui.tap(RegisteredPos.shown(TipDialog.class, code).findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> cashDialog() != null);

            Dialog pay = cashDialog();
            assertEquals(code, text(pay, R.id.textView_cash_bill_number));
            assertEquals("9.50", text(pay, R.id.textView_cash_expend_money));
            assertEquals("4.50", text(pay, R.id.textView_cash_unpaid_money));
            // The recovered dialog keeps the earlier figures: total 9.50, paid 5.00, unpaid 9.50 −
            // 5.00 = 4.50.
            assertEquals("5.00", text(pay, R.id.pay_amount));
        }
    }

    private static Dialog cashDialog() {
        // Closed dialogs stay in the shown list, so the first CashDialog still showing is
        // returned, or null when none is.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CashDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        // The id must belong to a TextView, or the cast fails.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
