package com.obberia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.obberia.bean.OptBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.WeightDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.global.MyResManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support for the till: a merchant signed up on the back-office stand-in (RegisteredPos) selling,
 * in the category Food, Cola 3.50, Bread 6.00 (which may be discounted or repriced) and the weighed Apple
 * 12.00/kg for cash; open() downloads, logs the owner in and shows the main screen's goods.
 */
public final class CashPage implements AutoCloseable {
    public static final String COLA = "6900001";
    public static final String BREAD = "6900002";
    public static final String APPLE_PLU = "10001";

    public final RegisteredPos pos;
    public PosMainActivity activity;

    private CashPage(RegisteredPos pos) {
        this.pos = pos;
    }

    /** The goods above, cash and the given employee rights on the back office. */
    public static CashPage stock(int... rights) throws Exception {
        RegisteredPos pos = RegisteredPos.signUp();
        pos.stock("CSH", "Cash");
        pos.put("Goods", "[{\"id\":22,\"goodsName\":\"Bread\",\"goodsCode\":\"1002\",\"barCode\":\"" + BREAD + "\",\"categoryId\":\"1\","
                + "\"salePrice\":6,\"vipPrice\":6,\"isDsc\":true,\"isAllowChangePrice\":true,\"goodsStatus\":0,\"isDeleted\":false},"
                + "{\"id\":23,\"goodsName\":\"Apple\",\"goodsCode\":\"" + APPLE_PLU + "\",\"weighPlu\":\"" + APPLE_PLU + "\",\"isWeigh\":true,"
                + "\"categoryId\":\"1\",\"salePrice\":12,\"vipPrice\":12,\"isDsc\":true,\"isAllowChangePrice\":true,\"goodsStatus\":0,"
                + "\"isDeleted\":false}]");
        pos.rights(rights);
        return new CashPage(pos);
    }

    /** The employee's discount limits (lowest rate in percent, largest amount off) on the back office. */
    public void limits(double lowestRate, double mostOff) throws Exception {
        pos.owner("\"discountRate\":" + lowestRate + ",\"discountAmount\":" + mostOff);
    }

    /** Downloads, logs the owner in and opens the main screen; returns once its cash page shows the goods. */
    public PosMainActivity open() throws Exception {
        activity = pos.till();
        GridView grid = activity.findViewById(R.id.gridView_goods);
        RegisteredPos.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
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

    /** Five taps on the POS name: manual weighing on, as on the till (there is no scale here). */
    public static void manualWeighing(PosMainActivity main) {
        for (int i = 0; i < 5; i++) {
            Ui.tap(main.findViewById(R.id.textView_pos_name));
        }
    }

    /** Taps the weighed goods of that name and keys its weight (digits, a dot) into the weight dialog, then OK; returns once it is in the cart. */
    public static void weigh(PosMainActivity main, String name, String kg) throws InterruptedException {
        int lines = MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size();
        tap(main, name);
        RegisteredPos.until(() -> shown(WeightDialog.class) != null);
        Dialog weight = shown(WeightDialog.class);
        for (char c : kg.toCharArray()) {
            Ui.tap(weight.findViewById(WEIGHT_KEYS[c == '.' ? 10 : c - '0']));
        }
        Ui.tap(weight.findViewById(R.id.btn_weight_br));
        RegisteredPos.until(() -> MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size() > lines);
    }

    private static final int[] WEIGHT_KEYS = {R.id.btn_weight_zeronum, R.id.btn_weight_one, R.id.btn_weight_two,
            R.id.btn_weight_three, R.id.btn_weight_four, R.id.btn_weight_five, R.id.btn_weight_six, R.id.btn_weight_senven,
            R.id.btn_weight_eight, R.id.btn_weight_nine, R.id.btn_weight_dot};

    /** Taps the title's network icon and waits for the status popup its background check opens. */
    public static PopupWindow statusPopup(PosMainActivity main) throws InterruptedException {
        PopupWindow old = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.tap(main.findViewById(R.id.imageView_title_wifi));
        RegisteredPos.until(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p != old && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The till switched offline (confirmed) or online again in the network icon's popup, which is then closed. */
    public static void online(PosMainActivity main, boolean on) throws InterruptedException {
        PopupWindow popup = statusPopup(main);
        Ui.tap(popup.getContentView().findViewById(on ? R.id.on_line : R.id.off_line));
        if (!on) {
            Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_ps));
        }
        popup.dismiss();
        idle();
    }

    /** Settings, business parameters: the market parameter page, its start-up guard passed (the employee needs right 112). */
    public static Fragment market(PosMainActivity main) throws InterruptedException {
        Ui.tap(main.findViewById(R.id.tv_setting));
        Ui.tapItem(Ui.top(main, R.id.container_cash_posmain).getView().findViewById(R.id.gridView_setting), 0);
        RegisteredPos.idle(900);
        return Ui.top(main, R.id.container_cash_posmain).getChildFragmentManager().findFragmentById(R.id.fragment_market);
    }

    /**
     * Taps the cash page's operation button of that id (OptDefine), or where it is not on the bar, its entry in the
     * More popup, which shows the label of that string resource.
     */
    public static void operation(PosMainActivity main, int id, int label) {
        View onBar = main.findViewById(id);
        if (onBar != null && onBar.isShown()) {
            Ui.tap(onBar);
            return;
        }
        Ui.tap(main.findViewById(R.id.opt_more));
        GridView more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_pop_more);
        for (int i = 0; i < more.getCount(); i++) {
            if (((OptBean) more.getItemAtPosition(i)).getOptName().startsWith(main.getString(label))) {
                Ui.tapItem(more, i);
                return;
            }
        }
        throw new AssertionError(main.getString(label) + " is not among the operation buttons");
    }

    /** The cart emptied with the Clear operation button, confirmed (the employee needs right 106). */
    public static void clear(PosMainActivity main) throws InterruptedException {
        operation(main, 3, R.string.empty_empty);
        RegisteredPos.until(() -> RegisteredPos.shown(TipDialog.class, "Clear all goods?") != null);
        Ui.tap(RegisteredPos.shown(TipDialog.class, "Clear all goods?").findViewById(R.id.ok_ps));
    }

    /** Settles the cart in cash through CashDialog (the employee needs right 107); returns the sale code. */
    public String payCash() throws InterruptedException {
        Ui.tap(activity.findViewById(R.id.opt_balance));
        RegisteredPos.until(() -> shown(CashDialog.class) != null);
        Ui.tap(shown(CashDialog.class).findViewById(R.id.btn_guqing_br));
        RegisteredPos.until(() -> MyResManager.getInstance().theCashingMessage.getHaveChooseItems().isEmpty());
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

    @Override
    public void close() {
        pos.close();
    }
}
