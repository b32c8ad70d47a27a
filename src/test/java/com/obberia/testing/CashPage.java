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
import com.obberia.cpos.weight.WeighterManager;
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
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.mqtt.MQtt;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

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
     * discounted or repriced), cash as payment, and the app pointed at the local listener (which
     * also answers the main screen's MQTT account query, see Ui.server).
     */
    public static CashPage stock(int... rights) throws Exception {
        ShopFloor.fresh();
        restartMainThreadEvents();
        User employee = ShopFloor.open(System.currentTimeMillis(), 0, rights);
        MyResManager.getInstance().clearCurrentCash();
        CashPage till = new CashPage(Ui.server(ApplicationUtil.getApp()), employee);
        endMqttQueries();
        if (Boolean.getBoolean("cashpage.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // What LoginActivity starts before the main screen: the print threads and the devices
        // (none here: a scale an earlier test set up is dropped first), and the goods centre in
        // plain sale mode, as a newly started app has it.
        noScale();
        GoodsAndCashCenter.i().setPrePackMode(false);
        GoodsAndCashCenter.i().setShelvesMode(false);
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
        tap(activity, name);
    }

    /** Taps the goods of that name in the goods grid of that main screen's cash page. */
    public static void tap(PosMainActivity activity, String name) {
        GridView grid = activity.findViewById(R.id.gridView_goods);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((Goods) grid.getAdapter().getItem(i)).getGoods_name())) {
                Ui.tapItem(grid, i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not in the goods grid");
    }

    /** Settles the cart in cash through CashDialog (the employee needs right 107); returns the sale code. */
    public String payCash() throws InterruptedException {
        Ui.tap(activity.findViewById(R.id.opt_balance));
        ShopFloor.until(() -> shown(CashDialog.class) != null);
        Ui.tap(shown(CashDialog.class).findViewById(R.id.btn_guqing_br));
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
        scan(activity, code);
    }

    /** Types a code into that screen as a barcode scanner does: its digits, then Enter. */
    public static void scan(android.app.Activity activity, String code) {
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

    private static void noScale() throws ReflectiveOperationException {
        WeighterManager scales = WeighterManager.getManager();
        scales.stop();
        Field weighter = WeighterManager.class.getDeclaredField("weighter");
        weighter.setAccessible(true);
        weighter.set(scales, null);
    }

    /**
     * EventBus hands main-thread events (PayFinish...) over through one message on the main
     * looper and sends no other while that one is pending. Robolectric empties the looper after
     * each test, so a test that ends with one pending leaves EventBus waiting for it for good:
     * its queued events, meant for the screens of that test, are dropped and it posts again.
     */
    private static void restartMainThreadEvents() throws ReflectiveOperationException {
        Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Object poster = field.get(EventBus.getDefault());
        synchronized (poster) {
            Field queue = poster.getClass().getDeclaredField("queue");
            queue.setAccessible(true);
            Method poll = queue.getType().getDeclaredMethod("poll");
            poll.setAccessible(true);
            Object pending = queue.get(poster);
            while (poll.invoke(pending) != null) {
                continue;
            }
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.set(poster, false);
        }
    }

    /**
     * Every main screen started while no back office answered its MQTT account query keeps one
     * task thread (CtrlTask) in MQtt.getMqttInfo's retry loop, sleeping up to 90 s between tries.
     * Once all its core threads (processors + 1) are held, the cash page's goods never load. Woken, each asks the listener now
     * pointed at, which answers, so its thread is free again.
     */
    public static void endMqttQueries() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith(MQtt.class.getName() + "$") && "doWork".equals(frame.getMethodName())) {
                    e.getKey().interrupt();
                    break;
                }
            }
        }
    }

    @Override
    public void close() {
        api.close();
    }
}
