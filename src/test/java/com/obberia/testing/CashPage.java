package com.obberia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.PaymentDB;
import com.obberia.db.dao.UserDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.global.Business;
import com.obberia.global.MyResManager;
import com.obberia.library.util.ApplicationUtil;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support for the till: a shop with goods in the app's own tables (through its DAOs), an
 * employee logged in, a local listener (LocalApi) standing in for the back office, and PosMainActivity
 * started behind the login gate on its cash page.
 */
public final class CashPage implements AutoCloseable {
    public static final String COLA = "6900001";
    public static final String BREAD = "6900002";
    public static final String APPLE_PLU = "10001";

    /** The listener standing in for the back office (see LocalApi). */
    public final LocalApi api;
    /** The logged-in employee 0001. */
    public final User employee;
    public PosMainActivity activity;

    private CashPage(LocalApi api, User employee) {
        this.api = api;
        this.employee = employee;
    }

    /**
     * A registered POS with employee 0001 (holding the given rights) logged in, the category
     * "Food" with Cola 3.50, Bread 6.00 and the weighed Apple 12.00/kg (the last two may be
     * discounted or repriced), cash as payment, and the app pointed at the local listener.
     */
    public static CashPage stock(int... rights) throws IOException {
        User employee = ShopFloor.open(System.currentTimeMillis(), 0, rights);
        MyResManager.getInstance().clearCurrentCash();
        CashPage till = new CashPage(LocalApi.start(ApplicationUtil.getApp()), employee);
        if (Boolean.getBoolean("cashpage.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // What LoginActivity starts before the main screen: the print threads and the devices.
        Business.startPrintThread();
        DeviceManager.getManager().prepare();
        GoodsKind kind = new GoodsKind();
        kind.setId(1);
        kind.setCat_code("01");
        kind.setCat_name("Food");
        kind.setParent_id("-1");
        new GoodsKindDB(ApplicationUtil.getApp()).insertAData(kind);
        Payment cash = new Payment();
        cash.setId(1);
        cash.setPayment_code("CSH");
        cash.setPayment_name("Cash");
        cash.setTo_change(1);
        new PaymentDB(ApplicationUtil.getApp()).insertAData(cash);
        goods(21, "1001", COLA, "Cola", 3.5, 0);
        new GoodsDB(ApplicationUtil.getApp()).insertAData(row(22, "1002", BREAD, "Bread", 6, 0, 1));
        new GoodsDB(ApplicationUtil.getApp()).insertAData(row(23, APPLE_PLU, "", "Apple", 12, 1, 1));
        return till;
    }

    /** Puts one goods row of category 1 into the goods table (no discount or price change allowed). */
    public static Goods goods(int id, String code, String barCode, String name, double price, int toWeigh) {
        Goods g = row(id, code, barCode, name, price, toWeigh, 0);
        new GoodsDB(ApplicationUtil.getApp()).insertAData(g);
        return g;
    }

    private static Goods row(int id, String code, String barCode, String name, double price, int toWeigh, int discount) {
        Goods g = new Goods();
        g.setId(id);
        g.setGoods_code(code);
        g.setBar_code(barCode);
        g.setGoods_name(name);
        g.setCat_id("1");
        g.setSale_price(price);
        g.setMem_price(price);
        g.setTo_weigh(toWeigh);
        g.setWeigh_plu(toWeigh == 1 ? code : "");
        g.setGoods_status(0);
        g.setIsDiscount(discount);
        g.setIs_allow_change_price(discount);
        return g;
    }

    /** Gives the employee discount limits (lowest rate in percent, largest amount off) in t_user. */
    public void limits(double lowestRate, double mostOff) {
        employee.setDiscount_rate(lowestRate);
        employee.setDiscount_amount(mostOff);
        new UserDB(ApplicationUtil.getApp()).updateAData(employee);
        AppBaseData.getInstance().setUser(employee);
    }

    /** Starts PosMainActivity and waits until its cash page shows the goods. */
    public PosMainActivity open() throws InterruptedException {
        activity = Robolectric.buildActivity(PosMainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView_goods);
        ShopFloor.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return activity;
    }

    /** Taps the goods of that name in the cash page's goods grid. */
    public void tap(String name) {
        GridView grid = activity.findViewById(R.id.gridView_goods);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((Goods) grid.getAdapter().getItem(i)).getGoods_name())) {
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not in the goods grid");
    }

    /** Settles the cart in cash through CashDialog (the employee needs right 107); returns the sale code. */
    public String payCash() throws InterruptedException {
        activity.findViewById(R.id.opt_balance).performClick();
        ShopFloor.until(() -> shown(CashDialog.class) != null);
        shown(CashDialog.class).findViewById(R.id.btn_guqing_br).performClick();
        ShopFloor.until(() -> MyResManager.getInstance().theCashingMessage.getHaveChooseItems().isEmpty());
        return CashierFunc.newInstance().getSaleLastData().getSale_code();
    }

    /** The showing dialog of that class, or null. */
    public static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** Types a code as a barcode scanner does: its digits, then Enter. */
    public void scan(String code) {
        for (char c : code.toCharArray()) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void close() {
        api.close();
    }
}
