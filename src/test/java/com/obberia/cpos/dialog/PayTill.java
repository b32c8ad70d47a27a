package com.obberia.cpos.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterNet;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.CashPage;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Test support for the payment jobs: a logged-in till (ShopFloor) with goods and payment methods in the
 * app's own tables, the devices prepared as LoginActivity does, and the main screen open on the cash page.
 */
public final class PayTill {
    private PayTill() {
    }

    /** A fresh database and an empty cart for this test. */
    public static void fresh() throws Exception {
        ShopFloor.fresh();
        // a fresh event bus: the old one holds earlier tests' screens, and its main-thread poster may wait
        // on a looper message an earlier test's reset dropped
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // the member payment dialog an earlier test left open on its screen would block a new one
        Field pay = Class.forName(FtrAggPayUtil.class.getName() + "$FtrAggPayUtilHolder").getDeclaredField("ftrAggPayUtil");
        pay.setAccessible(true);
        ((FtrAggPayUtil) pay.get(null)).mVipDialog = null;
    }

    /** Goods 21 "Cola" at the given price, and the given payment methods (code, name); cash gives change and takes recharges. */
    public static void stock(double price, Object... payments) {
        Goods g = new Goods();
        g.setId(21);
        g.setGoods_code("1001");
        g.setBar_code("6900001");
        g.setGoods_name("Cola");
        g.setCat_id("1");
        g.setSale_price(price);
        g.setMem_price(price);
        new GoodsDB(ApplicationUtil.getApp()).insertAData(g);
        for (int i = 0; i < payments.length; i += 2) {
            Payment p = new Payment();
            p.setId(i / 2 + 1);
            p.setPayment_code((String) payments[i]);
            p.setPayment_name((String) payments[i + 1]);
            p.setTo_change("CSH".equals(payments[i]) ? 1 : 0);
            p.setIs_store("CSH".equals(payments[i]) ? 1 : 0);
            CashierFunc.newInstance().addPayment(p);
        }
    }

    /** A listener standing for a network printer on 127.0.0.x:9100: it keeps what each connection prints. */
    public static final class Printout implements AutoCloseable {
        public final String host = "127.0.0." + (2 + new Random().nextInt(250));
        private final ServerSocket socket;
        private final List<String> slips = new ArrayList<>();

        public Printout() throws IOException {
            socket = new ServerSocket(9100, 5, InetAddress.getByName(host));
            Thread reader = new Thread(() -> {
                while (true) {
                    try (Socket s = socket.accept(); InputStream in = s.getInputStream()) {
                        String slip = new String(in.readAllBytes(), "GBK");
                        synchronized (slips) {
                            slips.add(slip);
                        }
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            reader.setDaemon(true);
            reader.start();
        }

        public List<String> slips() {
            synchronized (slips) {
                return new ArrayList<>(slips);
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    /** A settlement print scheme on the network printer at host:9100, as the printer settings leave it. */
    public static void receiptPrinter(String host) {
        receiptPrinter(host, 0);
    }

    /** As receiptPrinter(host), on paper of the given width setting (0: 58 mm, 1: 80 mm). */
    public static void receiptPrinter(String host, int paperWidth) {
        CashierFunc func = CashierFunc.newInstance();
        Printer printer = new Printer();
        printer.setType_id(1);
        printer.setName("Counter");
        PrinterNet net = new PrinterNet();
        net.setIp(host);
        net.setPaper_width(paperWidth);
        long printerId = func.addPrinter(printer, net);
        BillScheme scheme = new BillScheme();
        scheme.setBill_type_id(1);
        scheme.setCode("1");
        scheme.setName("Counter");
        scheme.setPrinter_id((int) printerId);
        scheme.setPrint_num(1);
        func.addSchemePrinter(scheme);
    }

    /** The main screen as LoginActivity leaves it after a login. */
    public static PosMainActivity open() throws InterruptedException {
        CashPage.endMqttQueries();
        DeviceManager.getManager().prepare();
        PosMainActivity a = Robolectric.buildActivity(PosMainActivity.class).setup().get();
        settle();
        return a;
    }

    public static CashFragment cash(PosMainActivity a) {
        return (CashFragment) a.getSupportFragmentManager().findFragmentById(R.id.container_cash_posmain);
    }

    /** Puts goods 21 in the cart the way a tap on the goods grid does, and opens the cash dialog. */
    public static CashDialog checkout(PosMainActivity a) throws InterruptedException {
        cash(a).packageOnclick(new GoodsDB(ApplicationUtil.getApp()).selectGoodsById("21"));
        settle();
        Ui.tap(a.findViewById(R.id.opt_balance));
        ShopFloor.until(() -> cash(a).getOperationViewGroup().getCashDialog() != null);
        CashDialog d = cash(a).getOperationViewGroup().getCashDialog();
        ShopFloor.until(() -> ((android.widget.GridView) d.findViewById(R.id.gridView_cash)).getAdapter().getCount() > 0);
        return d;
    }

    /** Taps the goods of that name on the cash page's goods grid, then Settle: the cash dialog that opens. */
    public static CashDialog sell(PosMainActivity a, String name) throws InterruptedException {
        android.widget.GridView goods = a.findViewById(R.id.gridView_goods);
        RegisteredPos.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            if (name.equals(((Goods) goods.getAdapter().getItem(i)).getGoods_name())) {
                Ui.tapItem(goods, i);
            }
        }
        settle();
        Ui.tap(a.findViewById(R.id.opt_balance));
        RegisteredPos.until(() -> showing(CashDialog.class) != null);
        CashDialog d = showing(CashDialog.class);
        RegisteredPos.until(() -> ((android.widget.GridView) d.findViewById(R.id.gridView_cash)).getAdapter().getCount() > 0);
        return d;
    }

    /** Picks the payment in the cash dialog's grid, keys in the amount (none: the amount due) and presses OK. */
    public static void pay(CashDialog d, String paymentName, String amount) throws InterruptedException {
        android.widget.GridView grid = d.findViewById(R.id.gridView_cash);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (paymentName.equals(((Payment) grid.getAdapter().getItem(i)).getPayment_name())) {
                Ui.tapItem(grid, i);
            }
        }
        if (!amount.isEmpty()) {
            Ui.tap(d.findViewById(R.id.btn_guqing_clear));
            for (char c : amount.toCharArray()) {
                Ui.tap(d.findViewById(KEYS[c == '.' ? 10 : c - '0']));
            }
        }
        Ui.tap(d.findViewById(R.id.btn_guqing_br));
        settle();
    }

    /** Types digits on a dialog's keypad (btn_guqing_zero ... btn_guqing_nine). */
    public static void type(Dialog d, String digits) {
        for (char c : digits.toCharArray()) {
            Ui.tap(d.findViewById(KEYS[c - '0']));
        }
    }

    /** Chooses the member payment, keys in the member's phone and presses OK: the member is looked up. */
    public static VipPayHgjDialog memberLooksUp(CashDialog d, String paymentName, String phone) throws InterruptedException {
        pay(d, paymentName, "");
        VipPayHgjDialog vip = showing(VipPayHgjDialog.class);
        type(vip, phone);
        Ui.tap(vip.findViewById(R.id.btn_guqing_br));
        settle();
        return vip;
    }

    /** As memberLooksUp, then OK again: the member pays. */
    public static VipPayHgjDialog memberPays(CashDialog d, String paymentName, String phone) throws InterruptedException {
        VipPayHgjDialog vip = memberLooksUp(d, paymentName, phone);
        Ui.tap(vip.findViewById(R.id.btn_guqing_br));
        settle();
        return vip;
    }

    /** Member 77 as the back office's member queries answer it: 50 in stored value. */
    public static final String MEMBER = "{\"id\":\"77\",\"vipName\":\"Bob\",\"vipCode\":\"M77\","
            + "\"phone\":\"13800000077\",\"vipStore\":50}";

    private static final int[] KEYS = {R.id.btn_guqing_zero, R.id.btn_guqing_one, R.id.btn_guqing_two,
            R.id.btn_guqing_three, R.id.btn_guqing_four, R.id.btn_guqing_five, R.id.btn_guqing_six,
            R.id.btn_guqing_senven, R.id.btn_guqing_eight, R.id.btn_guqing_nine, R.id.btn_guqing_dot};

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The latest shown dialog of the type that is still on screen, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) found = (T) d;
        }
        return found;
    }

    /** All texts on screen in a dialog. */
    public static String texts(Dialog d) {
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        ShopFloor.until(done);
    }

    /** Runs the main looper until no background task (CtrlTask) is running or queued, 10 s at most. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) CtrlTask.LIMITED_TASK_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
