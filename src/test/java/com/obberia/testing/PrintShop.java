package com.obberia.testing;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.cpos.dialog.SearchPrinterDialog;
import com.obberia.cpos.dialog.SelectPrinterDialog;
import com.obberia.cpos.dialog.SetPrinterSchemeDialog;
import com.obberia.cpos.fragment.printerset.NewAddPrinterFragment;
import com.obberia.cpos.fragment.printerset.TemplateFragment;
import com.obberia.db.entity.Goods;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;

import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test support for the printing tests: a new merchant signed up on the back-office stand-in (which
 * gives it its default print templates) selling Cola 3.50 for cash (RegisteredPos.stock) and
 * granting the given employee rights, this POS registered, its data downloaded and the owner logged
 * in, and the main screen open (RegisteredPos.till). A network printer is added through the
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
        RegisteredPos pos = RegisteredPos.signUp();
        pos.stock("CSH", "Cash");
        return on(pos, pos.till(rights));
    }

    /** That open main screen, with a listener for the network printer to add. */
    public static PrintShop on(RegisteredPos pos, PosMainActivity main) throws Exception {
        return new PrintShop(pos, new PayTill.Printout(), main);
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

    /**
     * Plugs in a USB label printer (no real one is here: a USB device with a printer interface, vendor 1155,
     * product 22336) and adds it by hand in the printer management as a label printer.
     */
    public void addLabelPrinter() throws InterruptedException {
        UsbDevice device = ReflectionHelpers.callConstructor(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/003");
        ReflectionHelpers.setField(device, "mVendorId", 1155);
        ReflectionHelpers.setField(device, "mProductId", 22336);
        UsbInterface port = new UsbInterface(0, 0, "printer", 7, 1, 2);
        port.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x01, 2, 64, 0), new UsbEndpoint(0x81, 2, 64, 0)});
        ReflectionHelpers.setField(device, "mInterfaces", new UsbInterface[]{port});
        ReflectionHelpers.setField(device, "mSerialNumberReader", new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "LP0001";
            }
        });
        Shadows.shadowOf((UsbManager) main.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        GridView cards = printers();
        Ui.tap(cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.tv_left_add));
        Ui.tap(CashPage.shown(SearchPrinterDialog.class).findViewById(R.id.tv_hand_add));
        Dialog form = CashPage.shown(SelectPrinterDialog.class);
        Ui.tap(form.findViewById(R.id.layout_usb));
        Ui.tap(form.findViewById(R.id.btn_usb_next));
        Ui.tap(form.findViewById(R.id.tv_usb_label));
        Ui.tap(form.findViewById(R.id.btn_usb_complete));
        RegisteredPos.idle(200);
    }

    /** Settings, printing, label templates: a new template of that name with the first field offered (on the label printer, as the form offers it), chosen. */
    public void labelTemplate(String name) throws InterruptedException {
        Ui.tap(main.findViewById(R.id.tv_setting));
        Ui.tapItem(page().getView().findViewById(R.id.gridView_setting), 1);
        Ui.tapItem(page().getView().findViewById(R.id.gridView_print), 3);
        Ui.tap(page().getView().findViewById(R.id.text_template));
        Ui.tap(page().getView().findViewById(R.id.btn_add));
        Ui.idle();
        ((EditText) page().getView().findViewById(R.id.value_name_template)).setText(name);
        RecyclerView fields = page().getView().findViewById(R.id.recycle_lable);
        Ui.tap(fields.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lable_adapter_prepack));
        Ui.tap(page().getView().findViewById(R.id.btn_save));
        RegisteredPos.until(() -> page() instanceof TemplateFragment);
        GridView saved = page().getView().findViewById(R.id.gridview_template);
        RegisteredPos.until(() -> saved.getAdapter().getCount() > 0 && name.equals(saved.getAdapter().getItem(saved.getAdapter().getCount() - 1)));
        Ui.tapItem(saved, saved.getAdapter().getCount() - 1);
        RegisteredPos.idle(200);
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
