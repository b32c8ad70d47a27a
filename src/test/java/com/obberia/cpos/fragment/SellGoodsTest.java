package com.obberia.cpos.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.NoCodeGoodsDialog;
import com.obberia.cpos.dialog.SearchGoodsDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.MyResManager;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 15: sell goods at the cash page, tapped in the goods grid, scanned, or as no-code goods.
 */
@RunWith(RobolectricTestRunner.class)
public class SellGoodsTest {

    private static List<HaveChooseItem> cart() {
        return MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
    }

    @Test
    public void tapAndScanFillTheCart() throws Exception {
        try (CashPage till = CashPage.stock(101)) {
            PosMainActivity main = till.open();
            till.tap("Cola");
            till.scan(CashPage.BREAD);
            till.scan(CashPage.COLA);

            assertEquals(2, cart().size());
            assertEquals("Cola", cart().get(0).getGoods().getGoods_name());
            assertEquals(2, cart().get(0).getAmount(), 0);
            assertEquals("Bread", cart().get(1).getGoods().getGoods_name());
            assertEquals("13.00", ((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString());
        }
    }

    @Test
    public void barcodeOfSeveralGoodsAsksWhichOne() throws Exception {
        try (CashPage till = CashPage.stock(101)) {
            CashPage.goods(24, "1004", "6900009", "Green tea", 5, 0);
            CashPage.goods(25, "1005", "6900009", "Black tea", 7, 0);
            till.open();
            till.scan("6900009");

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(dialog), dialog instanceof SearchGoodsDialog);
            RecyclerView list = dialog.findViewById(R.id.rlv_goods);
            Ui.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_ground));
            Ui.tap(dialog.findViewById(R.id.ok_goods));
            CashPage.idle();

            assertEquals(1, cart().size());
            assertEquals("Black tea", cart().get(0).getGoods().getGoods_name());
            assertEquals(7, cart().get(0).getOrgPayAmt(), 0);
        }
    }

    @Test
    public void noCodeGoodsIsMadeOnTheBackOfficeThenPriced() throws Exception {
        ShopFloor.fresh();
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            pos.put("CategoryV2", "{\"catCode\":\"01\",\"catName\":\"Food\",\"parentId\":\"-1\"}");
            pos.rights(101, 142);
            pos.download();
            pos.logIn();
            PosMainActivity main = pos.openTill();
            Ui.tap(main.findViewById(R.id.opt_no_code_goods));
            // no no-code goods yet: the till offers to have the back office make it
            RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, "无码商品") != null);
            Ui.tap(RegisteredPos.shown(TipDialog.class, "无码商品").findViewById(R.id.ok_ps));
            RegisteredPos.until(() -> ShadowDialog.getLatestDialog() instanceof NoCodeGoodsDialog);

            Dialog dialog = ShadowDialog.getLatestDialog();
            Ui.tap(dialog.findViewById(R.id.btn_weight_eight));
            Ui.tap(dialog.findViewById(R.id.btn_weight_br));
            CashPage.idle();

            assertEquals(1, cart().size());
            assertEquals("00000000", cart().get(0).getGoods().getGoods_code());
            assertEquals(8, cart().get(0).getOrgPayAmt(), 0);
            assertEquals("8.00", ((TextView) main.findViewById(R.id.total_amt_cashdesk)).getText().toString());
            // it is a goods of the back office's, which the next sync brings
            assertTrue(pos.backOffice.admin("show", "tables").contains("\"tbl\": \"Goods\", \"rows\": 1"));
        }
    }
}
