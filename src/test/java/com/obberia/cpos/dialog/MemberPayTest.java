package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.fragment.BillFragment;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying from a member's stored value. The back office charges the member's balance and
 * refuses a payment the balance does not cover, and gives it back when the bill is reversed or the paid line is
 * cancelled; offline the payment is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPayTest {

    /** A till with Cola 3.50, cash and the member wallet, and member Bob with the given stored value. */
    static PosMainActivity till(RegisteredPos pos, String balance, int... rights) throws Exception {
        pos.admin("member", "Bob", "13800000077", "--balance", balance);
        pos.stock("CSH", "Cash", "HYQB", "Member wallet");
        return pos.till(rights);
    }

    @Test
    public void storedValuePaysUntilItRunsShort() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity a = till(pos, "5", 101, 107, 115);
            CashDialog d = PayTill.sell(a, "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);
            PayTill.memberPays(d, "Member wallet", "13800000077");
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
            List<SalesAndPayment> pays = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill);
            assertEquals(1, pays.size());
            assertEquals("HYQB", pays.get(0).getPayment_code());
            assertEquals(3.5, pays.get(0).getAmount(), 0);

            // 1.50 is left: the next Cola is refused by the back office and stays unpaid.
            CashDialog next = PayTill.sell(a, "Cola");
            String second = PayTill.text(next, R.id.textView_cash_bill_number);
            VipPayHgjDialog vip = PayTill.memberLooksUp(next, "Member wallet", "13800000077");
            assertEquals("1.5", PayTill.text(vip, R.id.tv_member_balance));
        }
    }

    /** Reverse checkout of a bill the member's stored value paid gives the amount back to the member. */
    @Test
    public void reversedBillGivesTheStoredValueBack() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity a = till(pos, "5", 101, 107, 115, 137);
            CashDialog d = PayTill.sell(a, "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);
            PayTill.memberPays(d, "Member wallet", "13800000077");
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
            assertEquals(1.5, member("vipStore"), 0);
            RegisteredPos.idle(3000); // the cash entry the reversal ends on takes one tap in 3 s
            Ui.tap(a.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> Ui.top(a, R.id.container_cash_posmain) instanceof BillFragment);
            View bills = Ui.top(a, R.id.container_cash_posmain).getView();
            RecyclerView list = bills.findViewById(R.id.recyclerView_bill);
            RegisteredPos.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            Ui.tap(bills.findViewById(R.id.btn_bill_fanjie));
            Ui.tap(RegisteredPos.shown(TipDialog.class, a.getString(R.string.please_documents)).findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> Ui.top(a, R.id.container_cash_posmain) instanceof CashFragment);
            assertEquals(1, CashierFunc.newInstance().getSaleByCode(bill).getRefundStatus());
            assertEquals(5, member("vipStore"), 0);
        }
    }

    /** The wallet pays the 2.00 it holds of a 3.50 bill; the cross on that line cancels it and the member has 2.00 again. */
    @Test
    public void cancelledWalletLineGivesTheStoredValueBack() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            CashDialog d = PayTill.sell(till(pos, "2", 101, 107, 115), "Cola");
            PayTill.memberPays(d, "Member wallet", "13800000077");
            Ui.tap(PayTill.showing(TipDialog.class).findViewById(R.id.ok_ps));
            ViewGroup lines = d.findViewById(R.id.list_pay);
            RegisteredPos.until(() -> lines.getChildCount() == 1);
            assertEquals(0, member("vipStore"), 0);
            Ui.tap(lines.getChildAt(0).findViewById(R.id.imageView_cancel));
            Ui.tap(PayTill.showing(TipDialog.class).findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> lines.getChildCount() == 0);
            assertEquals(2, member("vipStore"), 0);
        }
    }

    /** Points pay a bill at the member type's rate (100 points a unit); points short of a bill are refused. */
    @Test
    public void pointsPayUntilTheyRunShort() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("VipType", "[{\"id\":1,\"typeName\":\"Gold\",\"typeCode\":\"01\",\"pointsFactor\":1,"
                    + "\"discountRate\":1,\"scorePayState\":1,\"scoreUsage\":100,\"isDeleted\":false}]");
            pos.admin("member", "Bob", "13800000077", "--points", "500", "--type", "1");
            pos.stock("CSH", "Cash", "JF", "Points");
            PosMainActivity a = pos.till(101, 107);
            CashDialog d = PayTill.sell(a, "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);
            JFPayDialog points = pointsOf(d);
            assertEquals("5.00", PayTill.text(points, R.id.value_fee_jf).replaceAll("[^0-9.]", ""));
            Ui.tap(points.findViewById(R.id.btn_guqing_br));
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null && PayTill.showing(CashDialog.class) == null);
            SalesAndPayment paid = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill).get(0);
            assertEquals("JF 3.5", paid.getPayment_code() + " " + paid.getAmount());
            assertEquals(150, member("remainingScore"), 0);

            // 150 points cover 1.50 of the next 3.50: the till asks, and a No books nothing.
            JFPayDialog shortOf = pointsOf(PayTill.sell(a, "Cola"));
            Ui.tap(shortOf.findViewById(R.id.btn_guqing_br));
            PayTill.settle();
            TipDialog ask = PayTill.showing(TipDialog.class);
            assertTrue(PayTill.texts(ask).contains("1.5"));
            Ui.tap(ask.findViewById(R.id.cancel_ps));
            PayTill.settle();
            assertNull(PayTill.showing(JFPayDialog.class));
            assertEquals(150, member("remainingScore"), 0);
        }
    }

    /** A member type whose points pay bills of 3 or more: a 3.50 bill is paid by points. */
    @Test
    public void pointsPayABillAboveTheTypesThreshold() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("VipType", "[{\"id\":1,\"typeName\":\"Gold\",\"typeCode\":\"01\",\"pointsFactor\":1,"
                    + "\"discountRate\":1,\"scorePayState\":1,\"scoreUsage\":100,\"scorePayLimit\":3,\"isDeleted\":false}]");
            pos.admin("member", "Bob", "13800000077", "--points", "500", "--type", "1");
            pos.stock("CSH", "Cash", "JF", "Points");
            CashDialog d = PayTill.sell(pos.till(101, 107), "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);
            Ui.tap(pointsOf(d).findViewById(R.id.btn_guqing_br));
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null && PayTill.showing(CashDialog.class) == null);
            assertEquals(150, member("remainingScore"), 0);
        }
    }

    /** Chooses the points payment for the amount due and keys in member Bob's phone: the member and the rate show. */
    private static JFPayDialog pointsOf(CashDialog d) throws InterruptedException {
        PayTill.pay(d, "Points", "");
        JFPayDialog points = PayTill.showing(JFPayDialog.class);
        PayTill.type(points, "13800000077");
        PayTill.settle();
        return points;
    }

    private static double member(String field) throws Exception {
        return new JSONObject(PosApi.qryVip("13800000077")).getJSONObject("data").getDouble(field);
    }

    /** A coupon and a prepaid card pay one bill; the coupon is then used up and the card holds what is left. */
    @Test
    public void couponAndPrepaidCardAreUsedUp() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.admin("coupon", "5001", "--value", "2");
            pos.admin("prepaid-card", "7001", "10");
            pos.stock("CSH", "Cash", "YHQ", "Coupon", "MZK", "Prepaid card");
            PosMainActivity a = pos.till(101, 107);
            CashDialog d = PayTill.sell(a, "Cola");
            String bill = PayTill.text(d, R.id.textView_cash_bill_number);
            cardPays(d, "Coupon", "5001");
            RegisteredPos.until(() -> PayTill.showing(JFPayDialog.class) == null);
            cardPays(d, "Prepaid card", "7001");
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
            List<SalesAndPayment> pays = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill);
            assertEquals("YHQ 2.0, MZK 1.5", pays.get(0).getPayment_code() + " " + pays.get(0).getAmount() + ", "
                    + pays.get(1).getPayment_code() + " " + pays.get(1).getAmount());
            assertEquals(8.5, new JSONObject(PosApi.queryMZKInfo("7001", "")).getJSONObject("data").getDouble("storeAmount"), 0);

            cardPays(PayTill.sell(a, "Cola"), "Coupon", "5001");
            RegisteredPos.until(() -> "this coupon is already used".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Picks the payment for the amount due and keys the card's or coupon's code into its dialog. */
    private static void cardPays(CashDialog d, String payment, String code) throws InterruptedException {
        PayTill.pay(d, payment, "");
        JFPayDialog card = PayTill.showing(JFPayDialog.class);
        PayTill.type(card, code);
        Ui.tap(card.findViewById(R.id.btn_guqing_br));
        PayTill.settle();
    }

    @Test
    public void storedValueIsRefusedOffline() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            PosMainActivity a = till(pos, "5", 101, 107, 115);
            CashPage.online(a, false);
            CashDialog d = PayTill.sell(a, "Cola");
            PayTill.pay(d, "Member wallet", "3.5");
            assertTrue(PayTill.texts(ShadowDialog.getLatestDialog()).contains(a.getString(R.string.this_mode)));
            assertNull(PayTill.showing(VipPayHgjDialog.class));
            assertTrue(!pos.backOffice.console().contains("findVipListForPos"));
        }
    }
}
