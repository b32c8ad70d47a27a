package com.obberia.testing;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.cpos.dialog.SearchPrinterDialog;
import com.obberia.cpos.dialog.SelectPrinterDialog;
import com.obberia.cpos.dialog.SetPrinterSchemeDialog;
import com.obberia.cpos.fragment.printerset.NewAddPrinterFragment;
import com.obberia.db.entity.Goods;
import com.obberia.global.Business;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;

import java.util.List;

import org.robolectric.Shadows;

/**
 * Test support for the printing jobs: a new merchant signed up on the back-office stand-in (which
 * gives it its default print templates) selling Cola 3.50 for cash (RegisteredPos.stock) and
 * granting the given employee rights, this POS registered, its data downloaded and the owner logged
 * in, the print thread and devices started as the login page starts them, and the main screen open. A network printer is added through the
 * printer settings as a user adds one, at the address of a local listener (PayTill.Printout).
 */
public final class PrintShop implements AutoCloseable {
    public final RegisteredPos pos;
    public final PayTill.Printout printer;
    public final PosMainActivity main;

    private PrintShop(RegisteredPos pos, PayTill.Printout printer, PosMainActivity main) {
        this.pos = pos;
        this.printer = printer;
        this.main = main;
    }

    public static PrintShop open(int... rights) throws Exception {
        PayTill.fresh();
        RegisteredPos pos = RegisteredPos.signUp();
        pos.stock("CSH", "Cash");
        if (rights.length > 0) {
            pos.rights(rights);
        }
        pos.download();
        pos.logIn();
        Business.startPrintThread();
        DeviceManager.getManager().prepare();
        return new PrintShop(pos, new PayTill.Printout(), pos.openTill());
    }

    public Fragment page() {
        return Ui.top(main, R.id.container_cash_posmain);
    }

    /**
     * Settings, printing, printer management (unless it shows): the printer cards, the last one
     * adding a printer, once the page has checked the printers.
     */
    public GridView printers() throws InterruptedException {
        if (!(page() instanceof NewAddPrinterFragment)) {
            Ui.tap(main.findViewById(R.id.tv_setting));
            Ui.tapItem(page().getView().findViewById(R.id.gridView_setting), 1);
            Ui.tapItem(page().getView().findViewById(R.id.gridView_print), 1);
        }
        GridView cards = page().getView().findViewById(R.id.gridview);
        RegisteredPos.until(() -> cards.getAdapter() != null && cards.getChildCount() > 0
                && CashPage.shown(LoadingDialog.class) == null);
        return cards;
    }

    /** Adds a network printer by hand at the given address, on 58 or 80 mm paper; returns the form. */
    public SelectPrinterDialog addPrinter(String host, boolean wide) throws InterruptedException {
        GridView cards = printers();
        Ui.tap(cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.tv_left_add));
        Ui.tap(CashPage.shown(SearchPrinterDialog.class).findViewById(R.id.tv_hand_add));
        SelectPrinterDialog form = (SelectPrinterDialog) CashPage.shown(SelectPrinterDialog.class);
        Ui.tap(form.findViewById(R.id.layout_net));
        int[] ip = {R.id.edit_net_1, R.id.edit_net_2, R.id.edit_net_3, R.id.edit_net_4};
        String[] parts = host.split("\\.");
        for (int i = 0; i < 4; i++) {
            type(form, ip[i], parts[i]);
        }
        Ui.tap(form.findViewById(R.id.btn_net_next));
        if (wide) {
            Ui.tap(form.findViewById(R.id.tv_net_paper_80));
        }
        Ui.tap(form.findViewById(R.id.btn_net_complete));
        RegisteredPos.idle(200);
        return form;
    }

    /** Adds the network printer at the listener and has it print the schemes of the given tabs of the scheme page. */
    public void printOn(boolean wide, int... tabs) throws InterruptedException {
        addPrinter(printer.host, wide);
        Ui.tap(CashPage.shown(SetPrinterSchemeDialog.class).findViewById(R.id.btn_scheme));
        RegisteredPos.idle(200);
        Fragment schemes = page();
        for (int tab : tabs) {
            Ui.tap(schemes.getView().findViewById(tab));
            RegisteredPos.idle(200);
            View scheme = schemes.getView().findViewById(R.id.fragment_scheme);
            Ui.tap(scheme.findViewById(R.id.edit_printer));
            PopupWindow choice = Shadows.shadowOf(ApplicationUtil.getApp()).getLatestPopupWindow();
            ListView names = choice.getContentView().findViewById(R.id.listview_usb_device_add);
            Ui.tapItem(names, names.getAdapter().getCount() - 1);
            Ui.tap(scheme.findViewById(R.id.btn_save));
            RegisteredPos.idle(200);
        }
    }

    /** Cash page: Cola into the cart, settled in cash (the amount typed, or none: the amount due) with printing on. */
    public void sell(String cash) throws InterruptedException {
        Ui.tap(main.findViewById(R.id.tv_cash));
        GridView goods = page().getView().findViewById(R.id.gridView_goods);
        RegisteredPos.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0
                && goods.getAdapter().getItem(0) instanceof Goods);
        RegisteredPos.idle(200);
        Ui.tapItem(goods, 0);
        Ui.tap(main.findViewById(R.id.opt_balance));
        RegisteredPos.until(() -> CashPage.shown(CashDialog.class) != null);
        CashDialog pay = (CashDialog) CashPage.shown(CashDialog.class);
        Ui.tap(pay.findViewById(R.id.tv_print_cash_dialog));
        PayTill.pay(pay, "Cash", cash);
    }

    /** The slips printed so far, once there are at least n, each as the printer got it. */
    public List<String> slips(int n) throws InterruptedException {
        RegisteredPos.until(() -> printer.slips().size() >= n);
        return printer.slips();
    }

    /** The text of a slip: printer commands dropped. */
    public static String text(String slip) {
        return slip.replaceAll("[\\x00-\\x09\\x0b-\\x1f]", "");
    }

    public static void type(Dialog d, int id, String text) {
        EditText field = d.findViewById(id);
        Ui.tap(field);
        field.setText(text);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Override
    public void close() throws Exception {
        printer.close();
        pos.close();
    }
}
