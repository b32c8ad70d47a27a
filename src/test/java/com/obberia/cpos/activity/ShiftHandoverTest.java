/*
 * Runs shift hand-overs end to end on a PrintShop fixture and checks what they leave behind.
 * shiftWithOneSale makes a sale and picks the hand-over in the shift dialog. untilLoginPage waits
 * for the LoginActivity start and checks its "shift" extra. entry looks up a report node by id.
 * The tests match the printed slip text with regexes, read the last UserLog, and parse the shift
 * upload recorded by the back office.
 */
package com.obberia.cpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.dialog.JoinDialog;
import com.obberia.cpos.dialog.NewShiftDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.cpos.dialog.ShiftChangeDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.UserLog;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.testing.CashPage;
import com.obberia.testing.PrintShop;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;
import com.obberia.util.BaseUtil;
import com.obberia.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shift hand-over from the side bar to the login page, over a shift with one cash sale
 * (and a takeout order taken on the order page); the shift report prints on the printer the scheme
 * page gives it (a local listener).
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftHandoverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** One 3.50 cash sale, then the side bar's shift button and the hand-over choice. */
    private static void shiftWithOneSale(PrintShop shop) throws Exception {
        shop.sell("");
        Ui.tap(shop.main.findViewById(R.id.tv_shift));
        // Dialogs open asynchronously, so each step waits until its dialog is shown before tapping
        // inside it.
        RegisteredPos.until(() -> CashPage.shown(NewShiftDialog.class) != null);
        Ui.tap(CashPage.shown(NewShiftDialog.class).findViewById(R.id.layout_shift_3));
    }

    private void untilLoginPage() throws InterruptedException {
        RegisteredPos.until(() -> {
            // Uses peek rather than get, so the polled intent stays queued for the
            // getNextStartedActivity call below.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        // The login page must be started with "shift" set to true; a start without the extra reads
        // as false and fails.
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("shift", false));
    }

    /**
     * Linear search by "id". optString gives "" for entries without an id, so those never match.
     * When no entry matches, it fails with an AssertionError that lists the whole array.
     */
    private static JSONObject entry(JSONArray report, String id) throws Exception {
        for (int i = 0; i < report.length(); i++) {
            if (id.equals(report.getJSONObject(i).optString("id"))) return report.getJSONObject(i);
        }
        throw new AssertionError(id + " missing in " + report);
    }

    @Test
    public void handOverPrintsTheShiftReportAndUploadsTheShift() throws Exception {
        try (PrintShop shop = PrintShop.open(101, 103, 105, 107, 112)) {
            shop.printOn(false, R.id.btn_shift);
            // A takeout order for two of goods 1001 is created in the back office. The report
            // later shows it as quantity 2.0 at 7.00 in its scan-order section.
            shop.pos.admin("takeout", "--platform", "meituan", "--goods", "1001:2");
            Ui.tap(shop.main.findViewById(R.id.tv_setting));
            Ui.tapItem(shop.main.findViewById(R.id.gridView_setting), 0);
            Ui.tap(shop.main.findViewById(R.id.btn_business_order));
            RegisteredPos.idle(900);
            Ui.tap(shop.main.findViewById(R.id.image_switch_take_out));
            Ui.tap(shop.main.findViewById(R.id.tv_order));
            // Waits until the order list exists and holds exactly the one takeout order.
            RegisteredPos.until(() -> shop.main.findViewById(R.id.detail_order) != null
                    && ((RecyclerView) shop.main.findViewById(R.id.detail_order)).getAdapter().getItemCount() == 1);
            TextView take = shop.main.findViewById(R.id.pay_btn_order);
            Ui.tap(take);
            // The button text turning into R.string.peisong shows that the tap on the order was
            // handled.
            RegisteredPos.until(() -> take.getText().toString().equals(app.getString(R.string.peisong)));
            shiftWithOneSale(shop);
            RegisteredPos.until(() -> CashPage.shown(ShiftChangeDialog.class) != null);
            Ui.tap(CashPage.shown(ShiftChangeDialog.class).findViewById(R.id.btn_shift));
            untilLoginPage();

            String report = PrintShop.text(shop.slips(1).get(0));
            assertTrue(report, report.contains("交班对账表\n") && report.contains("收款员:Ann\n"));
            // The padding spaces are part of the expected text, so any change in the column widths
            // breaks these matches.
            assertTrue(report, report.contains("    销售金额            3.50    \n"));
            assertTrue(report, report.contains("    Cash          1         3.50\n"));
            // The goods detail that follows shows the petty cash too.
            assertTrue(report, report.split("交班对账明细表")[1].matches("(?s).*\n备用金 +0\\.00 +\n.*"));
            // Then the goods of the takeout orders of the shift, from the back office.
            assertTrue(report, report.matches("(?s).*\n扫码点餐商品明细\n.*\nCola +2\\.0 +7\\.00 *\n.*\n扫码点餐合计: +7\\.00\n.*"));
            // The hand-over sets an exit time on the last cashier log, which closes the shift.
            assertTrue(CashierFunc.newInstance().getLastUserLog().getExit_time() > 0);
            JSONArray uploaded = null;
            // Scans the back office's upload dump line by line; if several lines match, the last
            // one wins. The "body" of a shift upload is a JSON string whose "data" field is itself
            // a JSON-encoded array, which is why it is parsed three times.
            for (String line : shop.pos.backOffice.admin("show", "uploads").split("\n")) {
                if (line.startsWith("{") && line.contains("\"kind\": \"shift\"")) {
                    uploaded = new JSONArray(new JSONObject(new JSONObject(line).getString("body")).getString("data"));
                }
            }
            assertNotNull(uploaded);
            // Path sell-price → childs → sell-price-price, whose value must be "3.5" for the
            // single 3.50 sale.
            assertEquals("3.5", entry(entry(uploaded, "sell-price").getJSONArray("childs"), "sell-price-price").getString("value"));
        }
    }

    @Test
    public void cashCountedAtHandOverIsKeptWithTheShift() throws Exception {
        try (PrintShop shop = PrintShop.open(101, 105, 107, 112)) {
            // the market setting that asks for the counted takings at the hand-over
            Ui.tap(CashPage.market(shop.main).getView().findViewById(R.id.image_switch_jiaoban));
            shiftWithOneSale(shop);
            RegisteredPos.until(() -> CashPage.shown(JoinDialog.class) != null);
            JoinDialog join = (JoinDialog) CashPage.shown(JoinDialog.class);
            // Tapping three, point and five enters 3.5, the counted amount that is read back from
            // the log below.
            Ui.tap(join.findViewById(R.id.btn_guqing_three));
            Ui.tap(join.findViewById(R.id.btn_guqing_point));
            Ui.tap(join.findViewById(R.id.btn_guqing_five));
            Ui.tap(join.findViewById(R.id.btn_ok));
            untilLoginPage();

            UserLog log = CashierFunc.newInstance().getLastUserLog();
            assertTrue(log.getExit_time() > 0);
            // The counted takings are stored on the UserLog as a JSON array. Its first entry holds
            // the amount in "content" and the payment code in "pCode", which must be the cash
            // code.
            JSONObject counted = new JSONArray(log.getMoneyJson()).getJSONObject(0);
            assertEquals("3.5", counted.getString("content"));
            assertEquals(PosPayment.getPayCsh(), counted.getString("pCode"));
        }
    }

    /** Points a member paid in the shift print in the report's points section, from the back office's bookings. */
    @Test
    public void pointsPaidInTheShiftPrintInTheReport() throws Exception {
        try (PrintShop shop = PrintShop.open(101, 105, 107)) {
            // Type 1 sets scorePayState 1 and scoreUsage 100. The report later expects -350.00 for
            // the 3.50 Cola, which is 100 times its price.
            shop.pos.put("VipType", "[{\"id\":1,\"typeName\":\"Gold\",\"typeCode\":\"01\",\"pointsFactor\":1,"
                    + "\"discountRate\":1,\"scorePayState\":1,\"scoreUsage\":100,\"isDeleted\":false}]");
            shop.pos.admin("member", "Bob", "13800000077", "--points", "500", "--type", "1");
            shop.pos.stock("CSH", "Cash", "JF", "Points");
            // Downloading makes the POS pick up the member type, member and payment methods set up
            // above.
            shop.pos.download();
            shop.printOn(false, R.id.btn_shift);
            Ui.tap(shop.main.findViewById(R.id.tv_cash));
            // Sells a Cola and chooses Points, which opens the points dialog that asks for the
            // member's phone.
            PayTill.pay(PayTill.sell(shop.main, "Cola"), "Points", "");
            JFPayDialog points = PayTill.showing(JFPayDialog.class);
            PayTill.type(points, "13800000077");
            PayTill.settle();
            Ui.tap(points.findViewById(R.id.btn_guqing_br));
            // The points dialog closing marks the end of the points payment.
            RegisteredPos.until(() -> PayTill.showing(JFPayDialog.class) == null);
            shiftWithOneSale(shop);
            RegisteredPos.until(() -> CashPage.shown(ShiftChangeDialog.class) != null);
            Ui.tap(CashPage.shown(ShiftChangeDialog.class).findViewById(R.id.btn_shift));
            untilLoginPage();

            String report = PrintShop.text(shop.slips(1).get(0));
            assertTrue(report, report.matches("(?s).*积分交班.*\n 积分支付 +-350\\.00\n 合计 +-350\\.00\n.*"));
        }
    }

    /** Detail by category, sub-categories shown merged: each sub-category's total is that of its own goods. */
    @Test
    public void eachSubCategoryTotalOfTheDetailIsItsOwn() throws Exception {
        try (PrintShop shop = PrintShop.open(101, 105, 107)) {
            // Two sub-categories under parent "1": Cola (3.5) sits under id 2, Drinks, and Chips
            // (2) under id 3, Snacks.
            shop.pos.put("CategoryV2", "[{\"id\":2,\"catCode\":\"0101\",\"catName\":\"Drinks\",\"parentId\":\"1\",\"isDeleted\":false},"
                    + "{\"id\":3,\"catCode\":\"0102\",\"catName\":\"Snacks\",\"parentId\":\"1\",\"isDeleted\":false}]");
            shop.pos.put("Goods", "[{\"id\":21,\"goodsName\":\"Cola\",\"goodsCode\":\"1001\",\"barCode\":\"6900001\",\"categoryId\":\"2\","
                    + "\"salePrice\":3.5,\"vipPrice\":3.5,\"goodsStatus\":0,\"isDeleted\":false},{\"id\":22,\"goodsName\":\"Chips\","
                    + "\"goodsCode\":\"1002\",\"barCode\":\"6900002\",\"categoryId\":\"3\",\"salePrice\":2,\"vipPrice\":2,\"goodsStatus\":0,\"isDeleted\":false}]");
            shop.pos.download();
            SharedPreferencesUtil.putString(app, "system_config", "10111112100");
            MenuCheckingData check = BaseUtil.getBillParams().getCd();
            // Sets type_print to 1 on the bill-check config and saves it back for the cashier, so
            // the shift report uses that print type.
            check.setType_print(1);
            CashierFunc.newInstance().updateConfigBillCheckingData(JsonUtil.CheckingBillDateToJson(check), "Ann");
            shop.printOn(false, R.id.btn_shift);
            Ui.tap(shop.main.findViewById(R.id.tv_cash));
            // Scans Chips by bar code and then adds Cola to the same cash sale, giving one of
            // each: 3.5 and 2.0.
            CashPage.scan(shop.main, "6900002");
            PayTill.pay(PayTill.sell(shop.main, "Cola"), "Cash", "");
            // These are the steps of shiftWithOneSale, written out inline because that helper also
            // makes a sale, which would change the Drinks total.
            Ui.tap(shop.main.findViewById(R.id.tv_shift));
            RegisteredPos.until(() -> CashPage.shown(NewShiftDialog.class) != null);
            Ui.tap(CashPage.shown(NewShiftDialog.class).findViewById(R.id.layout_shift_3));
            RegisteredPos.until(() -> CashPage.shown(ShiftChangeDialog.class) != null);
            Ui.tap(CashPage.shown(ShiftChangeDialog.class).findViewById(R.id.btn_shift));
            untilLoginPage();

            String report = PrintShop.text(shop.slips(1).get(0));
            // Each category total counts only its own goods: 3.5 for Drinks and 2.0 for Snacks,
            // not a shared 5.5.
            assertTrue(report, report.matches("(?s).*\n分类:Drinks\n.*\n分类合计：3\\.5\n.*\n分类:Snacks\n.*\n分类合计：2\\.0\n.*"));
        }
    }
}
