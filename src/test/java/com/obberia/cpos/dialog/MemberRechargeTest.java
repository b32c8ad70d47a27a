package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.LocalApi;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 27: member recharge. From the member payment the cashier tops up the member's stored value in
 * cash; the back office books it, the recharge slip is printed and the new balance is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRechargeTest {

    @Test
    public void cashRechargeIsBookedPrintedAndTheBalanceRefreshed() throws Exception {
        try (PayTill.Printout printer = new PayTill.Printout()) {
            PayTill.fresh();
            LocalApi api = Ui.server(ApplicationUtil.getApp());
            ShopFloor.open(System.currentTimeMillis(), 0, 107, 110, 115);
            PayTill.stock(3.5, "CSH", "Cash", "HYQB", "Member wallet");
            PayTill.receiptPrinter(printer.host);
            api.answer("findVipListForPos", "{\"isSuccess\":true,\"data\":[" + PayTill.MEMBER + "]}");
            api.answer("storeRule", "{\"isSuccess\":true,\"data\":{\"vipStoreRule\":{\"off\":true},\"rows\":[]}}");
            api.answer("listCardTypes", "{\"jsonMap\":{\"rows\":[]}}");
            api.answer("vipStoreV2", "{\"isSuccess\":true,\"data\":{\"vipStore\":150}}");
            api.answer("qryVipById", "{\"isSuccess\":true,\"data\":" + PayTill.MEMBER.replace("50}", "150}") + "}");
            PosMainActivity a = PayTill.open();
            CashDialog d = PayTill.checkout(a);
            VipPayHgjDialog vip = PayTill.memberLooksUp(d, "Member wallet", "13800000077");

            Ui.tap(vip.findViewById(R.id.member_store));
            PayTill.until(() -> PayTill.showing(EditMemberStored.class) != null);
            EditMemberStored store = PayTill.showing(EditMemberStored.class);
            PayTill.settle();
            ((EditText) store.findViewById(R.id.editText_member_pay_money)).setText("100");
            Ui.tap(store.findViewById(R.id.btn_sure));
            PayTill.until(() -> !store.isShowing());
            String booked = api.request("vipStoreV2");
            assertTrue(booked, booked.contains("\"vipId\":\"77\"") && booked.contains("\"amount\":\"100.0\"")
                    && booked.contains("\"payType\":\"CSH\""));
            assertEquals("150.0", PayTill.text(vip, R.id.tv_member_balance));
            PayTill.until(() -> printer.slips().size() == 1);
            String slip = printer.slips().get(0);
            assertTrue(slip, slip.contains("Bob") && slip.contains("100.0") && slip.contains("150.0"));
        }
    }
}
