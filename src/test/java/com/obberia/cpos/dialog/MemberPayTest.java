package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.testing.LocalApi;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 21: paying from a member's stored value. The member is looked up and charged on the back office,
 * whose answer decides whether the bill is paid; offline the payment is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPayTest {

    @Test
    public void storedValueIsChargedOnlyWhenTheServerSaysSo() throws Exception {
        PayTill.fresh();
        LocalApi api = Ui.server(ApplicationUtil.getApp());
        ShopFloor.open(System.currentTimeMillis(), 0, 107, 115);
        PayTill.stock(3.5, "CSH", "Cash", "HYQB", "Member wallet");
        PosMainActivity a = PayTill.open();
        CashDialog d = PayTill.checkout(a);
        String bill = PayTill.text(d, R.id.textView_cash_bill_number);
        api.answer("findVipListForPos", "{\"isSuccess\":true,\"data\":[" + PayTill.MEMBER + "]}");
        api.answer("uploadVipGlideV2", "{\"isSuccess\":false,\"result\":\"FAIL\",\"message\":\"Card frozen\"}");

        VipPayHgjDialog vip = PayTill.memberPays(d, "Member wallet", "13800000077");
        PayTill.until(() -> PayTill.showing(TipDialog.class) != null
                && PayTill.texts(PayTill.showing(TipDialog.class)).contains("Card frozen"));
        String sent = api.request("uploadVipGlideV2");
        assertTrue(sent, sent.contains("\"amount\":\"3.5\"") && sent.contains("\"paymentCode\":\"HYQB\""));
        assertNull(CashierFunc.newInstance().getSaleByCode(bill));
        PayTill.showing(TipDialog.class).dismiss();

        api.answer("uploadVipGlideV2", "{\"isSuccess\":true,\"result\":\"SUCCESS\"}");
        assertTrue(!vip.isShowing());
        PayTill.memberPays(d, "Member wallet", "13800000077");
        PayTill.until(() -> CashierFunc.newInstance().getSaleByCode(bill) != null);
        List<SalesAndPayment> pays = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(bill);
        assertEquals(1, pays.size());
        assertEquals("HYQB", pays.get(0).getPayment_code());
        assertEquals(3.5, pays.get(0).getAmount(), 0);
        assertEquals("77", CashierFunc.newInstance().getSaleByCode(bill).getVipId());
    }

    @Test
    public void storedValueIsRefusedOffline() throws Exception {
        PayTill.fresh();
        LocalApi api = Ui.server(ApplicationUtil.getApp());
        ShopFloor.open(System.currentTimeMillis(), 0, 107, 115);
        PayTill.stock(3.5, "CSH", "Cash", "HYQB", "Member wallet");
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "line_model", 1);
        PosMainActivity a = PayTill.open();
        CashDialog d = PayTill.checkout(a);

        PayTill.pay(d, "Member wallet", "3.5");

        assertTrue(PayTill.texts(ShadowDialog.getLatestDialog()).contains(a.getString(R.string.this_mode)));
        assertNull(PayTill.showing(VipPayHgjDialog.class));
        assertNull(api.request("findVipListForPos"));
    }
}
