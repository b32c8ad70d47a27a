package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 27: member recharge. From the member payment the cashier tops up the member's stored value in
 * cash; the back office books it with the gift of its recharge rule, the recharge slip is printed
 * and the new balance is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRechargeTest {

    @Test
    public void cashRechargeGetsTheRuleGiftIsPrintedAndRaisesTheBalance() throws Exception {
        try (PayTill.Printout printer = new PayTill.Printout()) {
            PayTill.fresh();
            try (RegisteredPos pos = RegisteredPos.signUp()) {
                pos.admin("store-rule", "100", "10");
                PosMainActivity a = MemberPayTest.till(pos, "50", 101, 107, 110, 115);
                PayTill.receiptPrinter(printer.host);
                CashDialog d = PayTill.sell(a, "Cola");
                VipPayHgjDialog vip = PayTill.memberLooksUp(d, "Member wallet", "13800000077");

                Ui.tap(vip.findViewById(R.id.member_store));
                PayTill.until(() -> PayTill.showing(EditMemberStored.class) != null);
                EditMemberStored store = PayTill.showing(EditMemberStored.class);
                PayTill.settle();
                ((EditText) store.findViewById(R.id.editText_member_pay_money)).setText("100");
                EditText give = store.findViewById(R.id.editText_member_give_money);
                RegisteredPos.until(() -> "10.0".equals(give.getText().toString()));
                Ui.tap(store.findViewById(R.id.btn_sure));
                PayTill.until(() -> !store.isShowing());
                RegisteredPos.until(() -> "160.0".equals(PayTill.text(vip, R.id.tv_member_balance)));
                PayTill.until(() -> printer.slips().size() == 1);
                String slip = printer.slips().get(0);
                assertTrue(slip, slip.contains("Bob") && slip.contains("100.0") && slip.contains("160.0"));
            }
        }
    }
}
