package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.MyResManager;
import com.obberia.testing.CashPage;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 22: hold bills (they go to the held-bill tables), recall one through GuaDanDialog; the
 * recalled bill keeps its hold number, so its held record follows the cart. After a crash,
 * PosMainActivity.checkCashTempBill offers the partly paid bill again.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldAndRecallBillTest {

    private static List<HaveChooseItem> cart() {
        return MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
    }

    private static int held() {
        return CashierFunc.newInstance().getHaveChooseCashingMessageOnly3().size();
    }

    private static void hold(PosMainActivity main, int before) throws InterruptedException {
        Ui.tap(main.findViewById(R.id.btn_guadan));
        ShopFloor.until(() -> held() == before + 1 && cart().isEmpty());
    }

    @Test
    public void heldBillsAreRecalledFromTheList() throws Exception {
        try (CashPage till = CashPage.stock(101, 141)) {
            PosMainActivity main = till.open();
            till.tap("Cola");
            till.tap("Bread");
            hold(main, 0);
            till.tap("Bread");
            hold(main, 1);
            till.tap("Cola");
            hold(main, 2);
            ShopFloor.until(() -> main.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE);

            Ui.tap(main.findViewById(R.id.btn_more));
            ShopFloor.until(() -> ShadowDialog.getLatestDialog() instanceof GuaDanDialog);
            GuaDanDialog list = (GuaDanDialog) ShadowDialog.getLatestDialog();
            ShopFloor.until(() -> list.getGuadanItemCount() == 3);
            HaveChooseCashingMessage chosen = list.getGuaDanInfos().get(list.getPosition());
            Ui.tap(list.findViewById(R.id.btn_sure));
            ShopFloor.until(() -> !cart().isEmpty());

            assertEquals(chosen.getHaveChooseItems().size(), cart().size());
            assertEquals(chosen.getRealPrice(), MyResManager.getInstance().theCashingMessage.getRealPrice(), 0);
            assertEquals(chosen.getPutNumber(), MyResManager.getInstance().theCashingMessage.getPutNumber());
        }
    }

    @Test
    public void partlyPaidBillIsRecoveredAfterACrash() throws Exception {
        try (CashPage till = CashPage.stock(101)) {
            till.open();
            till.tap("Cola");
            till.tap("Bread");
            HaveChooseCashingMessage bill = MyResManager.getInstance().theCashingMessage;
            bill.setBillCode(BaseUtil.genarateTradeBillCode());
            SalesAndPayment cash = new SalesAndPayment();
            cash.setPayment_code("RMB");
            cash.setPayment_name("Cash");
            cash.setAmount(5);
            bill.getSapList().add(cash);
            bill.setHaveReceiveAmount(5);
            CashTempBillUtil.getInstance().onAddOrUpdate(bill);
            String code = bill.getBillCode();
            MyResManager.getInstance().clearCurrentCash();

            Robolectric.buildActivity(PosMainActivity.class).setup().get();
            ShopFloor.until(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) tip.findViewById(R.id.content_tip)).getText().toString().contains(code));
            Ui.tap(tip.findViewById(R.id.ok_ps));
            ShopFloor.until(() -> cashDialog() != null);

            Dialog pay = cashDialog();
            assertEquals(code, text(pay, R.id.textView_cash_bill_number));
            assertEquals("9.50", text(pay, R.id.textView_cash_expend_money));
            assertEquals("4.50", text(pay, R.id.textView_cash_unpaid_money));
            assertEquals("5.00", text(pay, R.id.pay_amount));
        }
    }
    private static Dialog cashDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CashDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
