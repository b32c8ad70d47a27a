package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.testing.CashPage;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 24: bill history. A bill paid at the till is listed in BillFragment with its amounts; its
 * reprint goes to PrinterUtil.rePrintReckoning, which finds no receipt scheme on this POS.
 */
@RunWith(RobolectricTestRunner.class)
public class BillHistoryTest {

    @Test
    public void paidBillIsListedAndReprinted() throws Exception {
        try (CashPage till = CashPage.stock(101, 107)) {
            PosMainActivity main = till.open();
            till.tap("Cola");
            till.tap("Bread");
            till.payCash();

            Ui.tap(main.findViewById(R.id.tv_bill));
            ShopFloor.until(() -> top(main) instanceof BillFragment);
            BillFragment bills = (BillFragment) top(main);
            RecyclerView list = bills.getView().findViewById(R.id.recyclerView_bill);
            ShopFloor.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            assertEquals("1/1", text(bills, R.id.textView_bill_page));
            assertEquals("9.50", text(bills, R.id.tv_xiao_shou_e_money));
            assertEquals("9.50", text(bills, R.id.tv_receive_money));
            RecyclerView lines = bills.getView().findViewById(R.id.recycle_list_details);
            ShopFloor.until(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 2);

            // No receipt scheme came down from the back office: the reprint stops there, as the
            // app reports it.
            ShadowToast.reset();
            Ui.tap(main.findViewById(R.id.btn_bill_wham));
            ShopFloor.until(() -> "后台默认自定义方案未找到".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    static Fragment top(PosMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

}
