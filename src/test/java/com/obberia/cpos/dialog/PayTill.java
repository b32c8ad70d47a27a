package com.obberia.cpos.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.Payment;
import com.obberia.library.task.CtrlTask;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;


import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test support for the payment tests on a till open behind the login (RegisteredPos): the goods sold and
 * settled through the cash dialog's own grid and keypad, a network printer's listener.
 */
public final class PayTill {
    private PayTill() {
    }

    /** A listener standing for a network printer on 127.0.0.x:9100 (an x no other test uses): it keeps what each connection prints. */
    public static final class Printout implements AutoCloseable {
        public final String host;
        private final ServerSocket socket;
        private final List<String> slips = new ArrayList<>();

        public Printout() throws IOException {
            ServerSocket bound = null;
            String address = null;
            for (int tries = 0; bound == null; tries++) {
                address = "127.0.0." + (2 + new Random().nextInt(250));
                try {
                    bound = new ServerSocket(9100, 5, InetAddress.getByName(address));
                } catch (BindException e) {
                    if (tries > 20) {
                        throw e;
                    }
                }
            }
            host = address;
            socket = bound;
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
