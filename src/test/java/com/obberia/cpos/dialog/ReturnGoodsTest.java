package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.fragment.BillFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.SalesTable;
import com.obberia.testing.CashPage;
import com.obberia.testing.PrintShop;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 23: return goods of a paid bill from the bill page (RefundDialog, right 138): the chosen
 * line is refunded in cash, a refund bill is stored and sent to the back office; a bill looked up
 * by its number on the back office (LsNoReturnHgjDialog, right 140) is refunded whole. Each prints
 * a refund slip listing the returned goods on a network printer given the refund scheme.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsTest {

    @Test
    public void oneLineOfAPaidBillIsRefundedInCash() throws Exception {
        try (CashPage till = CashPage.stock(101, 107, 138); PrintShop shop = PrintShop.on(till.pos, till.open())) {
            PosMainActivity main = shop.main;
            till.tap("Cola");
            till.tap("Bread");
            String saleCode = till.payCash();
            shop.printOn(false, R.id.btn_return);
            Ui.tap(main.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain) instanceof BillFragment);

            Ui.tap(main.findViewById(R.id.lsn_ret));
            RegisteredPos.until(() -> CashPage.shown(RefundDialog.class) != null);
            Dialog refund = CashPage.shown(RefundDialog.class);
            ListView lines = refund.findViewById(R.id.listview_refund_huo);
            ((EditText) row(lines, 1).findViewById(R.id.no_tuihuo)).setText("1");
            Ui.tap(refund.findViewById(R.id.btn_next));
            CashPage.idle();
            ListView payments = refund.findViewById(R.id.listview_refund_payment2);
            Ui.tap(row(payments, 0).findViewById(R.id.btn_start_refund));
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleLastData().getIs_refund() == 1);

            SalesTable back = CashierFunc.newInstance().getSaleLastData();
            assertNotEquals(saleCode, back.getSale_code());
            assertEquals(6.0, back.getReceived_amount(), 0);
            RegisteredPos.until(() -> uploaded(till, back.getSale_code()) != null);
            String upload = uploaded(till, back.getSale_code());
            assertTrue(upload, upload.contains("\"is_refund\": 1") && upload.contains("Bread"));
            String slip = PrintShop.text(shop.slips(1).get(0));
            // The returned line only, under the column heads (the name wraps in its column).
            assertTrue(slip, slip.contains("Amount  \n[Return1      6      6       \n]Bread") && !slip.contains("Cola"));
        }
    }

    @Test
    public void aBillLookedUpByItsNumberShowsItsPaymentAndIsRefundedWhole() throws Exception {
        try (CashPage till = CashPage.stock(101, 107, 138, 140); PrintShop shop = PrintShop.on(till.pos, till.open())) {
            PosMainActivity main = shop.main;
            till.tap("Bread");
            String saleCode = till.payCash();
            RegisteredPos.until(() -> uploaded(till, saleCode) != null);
            shop.printOn(false, R.id.btn_return);
            Ui.tap(main.findViewById(R.id.tv_bill));
            RegisteredPos.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain) instanceof BillFragment);

            Ui.tap(main.findViewById(R.id.lsn_ret_by_sale_code));
            RegisteredPos.until(() -> CashPage.shown(LsNoReturnHgjDialog.class) != null);
            Dialog byNumber = CashPage.shown(LsNoReturnHgjDialog.class);
            ((EditText) byNumber.findViewById(R.id.et_salecode)).setText(saleCode);
            Ui.tap(byNumber.findViewById(R.id.select_info));
            RecyclerView paid = byNumber.findViewById(R.id.recycle_payment);
            RegisteredPos.until(() -> paid.getAdapter() != null && paid.getAdapter().getItemCount() == 1 && paid.getChildCount() == 1);
            assertEquals("Cash", ((TextView) paid.getChildAt(0).findViewById(R.id.name_bill_detail)).getText().toString());
            String time = ((TextView) byNumber.findViewById(R.id.tv_ls_no_time)).getText().toString();
            assertTrue(time, time.startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));

            Ui.tap(byNumber.findViewById(R.id.lsno_ret_ok));
            Ui.tap(RegisteredPos.shown(TipDialog.class, main.getString(R.string.bill_sure_refund)).findViewById(R.id.ok_ps));
            Ui.tap(RegisteredPos.shown(TipDialog.class, main.getString(R.string.make_operation)).findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> CashierFunc.newInstance().getSaleLastData().getIs_refund() == 1);
            assertEquals(6.0, CashierFunc.newInstance().getSaleLastData().getReceived_amount(), 0);
            String slip = PrintShop.text(shop.slips(1).get(0));
            assertTrue(slip, slip.contains("Amount  \n[Return1      6      6       \n]Bread"));
        }
    }

    /** The bill of that code as the back office got it, or null. */
    private static String uploaded(CashPage till, String saleCode) {
        return java.util.Arrays.stream(till.pos.bills().split("\n"))
                .filter(line -> line.contains("\"sale_code\": \"" + saleCode + "\"")).findFirst().orElse(null);
    }

    /** The row of the list that shows item pos on the screen. */
    private static View row(ListView list, int pos) {
        CashPage.idle();
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }
}
