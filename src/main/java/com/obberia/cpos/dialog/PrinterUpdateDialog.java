/*
 * Edits one saved printer's settings in a dialog and can send a test print to it before saving.
 * onCreate reads the printer's type code to decide which fields can be edited, how the port field
 * is labelled and whether the maker spinner appears. It then binds the paper toggles and the test
 * and OK buttons, and each of these branches on the type again. Test prints run as CtrlTask work
 * units; the network and Bluetooth tests hide OK and Cancel behind a status view until a response
 * handler restores them and records the connect flag. Saving goes through update(), which checks
 * the fields, writes them onto the Printer, stores it in the table for its type, and then the
 * update callback is told.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.bean.PrintData;
import com.obberia.bean.Printer;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.appinterface.OnPrinterUpdateCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.db.dao.BluetoothPrinterDb;
import com.obberia.db.dao.LocalPrinterSettingDB;
import com.obberia.db.dao.UsbPortPrinterDb;
import com.obberia.db.dao.WebPrinterSettingDB;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.BluetoothProxy;
import com.obberia.interface_hardware.UsbDefaultPrinter;
import com.obberia.interface_hardware.WebPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Printer passed in is edited in place: the paper toggles and update() write to it directly,
 * so the caller's object shows those changes even when no database write follows.
 */
public class PrinterUpdateDialog extends BaseDialog {

    private EditText printerNameView;
    private EditText portView;
    private TextView paper58View;
    private TextView paper80View;
    private TextView okView;
    private TextView cancelView;
    private TextView testView;
    private TextView statusView;
    /**
     * 打印机实体类
     */
    private Printer printer;
    /**
     * 打印机更新接口callback
     */
    private OnPrinterUpdateCallback updateCallback;

    /**
     * Index of the chosen web-printer maker in R.array.web_printer; it is seeded from the printer
     * in onCreate, changed by the spinner, and written back only by update() for web printers.
     */
    private int manufacture = 0;

    private static final String PATTERN = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";

    /**
     * The OK handler calls this callback without a null check, so it must be set before the user
     * can press OK.
     */
    public void setUpdateCallback(OnPrinterUpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    public PrinterUpdateDialog(Context context, Printer printer) {
        this(context, R.style.Transparent);
        this.printer = printer;
    }

    /**
     * Leaves printer null, and onCreate calls printer.getType() at once, so a dialog built only
     * through this constructor cannot be shown.
     */
    public PrinterUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    // Printer types: 3 = inner, 0 = web, 2 = usb, 5 = bluetooth; paper types: 0 = 58mm, 1 = 80mm
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.dialog_printer);
        this.okView = findViewById(R.id.ok_printer_dialog);
        this.cancelView = findViewById(R.id.cancel_printer_dialog);
        this.testView = findViewById(R.id.test_printer);
        this.printerNameView = findViewById(R.id.name_add_printer);
        this.portView = findViewById(R.id.ip_add_printer);
        this.paper58View = findViewById(R.id.checkbox58_printer);
        this.paper80View = findViewById(R.id.checkbox80_printer);
        this.statusView = findViewById(R.id.check_status_web);

        findViewById(R.id.layout_default_print).setVisibility(View.GONE);
        setOkView(okView);
        // The maker row starts hidden and is shown below only for web printers.
        LinearLayout productLayout = findViewById(R.id.layout_product_printer);
        productLayout.setVisibility(View.GONE);
        TextView portKeyView = findViewById(R.id.key_port);
        // For the built-in printer, name and port are shown but cannot be edited; this matches
        // update(), which saves only its paper type.
        if(printer.getType() == 3){
            printerNameView.setFocusable(false);
            portView.setFocusable(false);
        }
        // For a web printer, the saved maker index is restored into the spinner, and the listener
        // keeps manufacture in step with later choices.
        if(printer.getType() == 0){
            manufacture = printer.getManufacture();
            portKeyView.setText(getContext().getString(R.string.ip_address) + ":");
            productLayout.setVisibility(View.VISIBLE);
            Spinner spinner =findViewById(R.id.spinner_product_printer);
            String[] array = getContext().getResources().getStringArray(R.array.web_printer);
            spinner.setAdapter(new SpinnerArrayAdapter(getContext(), array));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    manufacture =position;
                    LogUtil.D("选择打印机厂商 : " +manufacture );
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Shows the saved maker as the current choice; manufacture already holds that value,
            // so the listener firing for it changes nothing.
            spinner.setSelection(manufacture,true);
        }
        // For USB and Bluetooth printers, the port field holds a device name or a Bluetooth
        // address that cannot be edited, so update() saves only the name for these.
        if(printer.getType() == 2){
            portKeyView.setText(getContext().getString(R.string.device_name) + ":");
            portView.setFocusable(false);
            productLayout.setVisibility(View.GONE);
        }
        if(printer.getType() == 5){
            portKeyView.setText(getContext().getString(R.string.blue_address) + ":");
            portView.setFocusable(false);
            productLayout.setVisibility(View.GONE);
        }
        printerNameView.setText(printer.getName());
        portView.setText(printer.getPort());
        // Any paper type other than 0 is shown as 80 mm.
        if(printer.getPaperType() == 0){
            paper58View.setSelected(true);
            paper80View.setSelected(false);
            paper58View.setBackgroundResource(R.drawable.bg_select);
            paper80View.setBackgroundResource(R.drawable.keyboard_select_dialog);
        }else {
            paper80View.setBackgroundResource(R.drawable.bg_select);
            paper58View.setBackgroundResource(R.drawable.keyboard_select_dialog);
            paper58View.setSelected(false);
            paper80View.setSelected(true);
        }
        cancelView.setOnClickListener((view)-> dismiss());
        // The toggles write the paper type onto printer at once rather than on OK, so a cancelled
        // dialog still leaves the changed value in the caller's Printer object.
        paper58View.setOnClickListener((view)->{
            printer.setPaperType(0);
            paper58View.setSelected(true);
            paper80View.setSelected(false);
            paper58View.setBackgroundResource(R.drawable.bg_select);
            paper80View.setBackgroundResource(R.drawable.keyboard_select_dialog);
        });
        paper80View.setOnClickListener((view)->{
            printer.setPaperType(1);
            paper58View.setSelected(false);
            paper80View.setSelected(true);
            paper80View.setBackgroundResource(R.drawable.bg_select);
            paper58View.setBackgroundResource(R.drawable.keyboard_select_dialog);
        });
        // The four checks test distinct codes, so at most one test runs; for any other type the
        // button does nothing.
        testView.setOnClickListener((view)->{
            if(printer.getType() == 3) {
                testInner();
            }
            if(printer.getType() == 0){
                testWebPrint();
            }
            if(printer.getType() == 2){
                testUsbPrint();
            }
            if(printer.getType() == 5){
                testBlePrint();
            }
        });
        // A web printer is saved only after a test print attempt through connect(), which saves
        // whatever the outcome. Other types save at once. Nothing in this handler dismisses the
        // dialog.
        okView.setOnClickListener((view)->{
            if(printer.getType() == 0){
                connect();
            }else {
                if (update()){
                    updateCallback.onUpdate();
                }
            }
        });
    }

    /**
     * Swaps OK and Cancel for the status view while a network or Bluetooth test runs, so they
     * cannot be pressed mid-test. invisibleStatus reverses this, so it must run on every outcome.
     */
    private void visibleStatus(){
        this.statusView.setVisibility(View.VISIBLE);
        this.okView.setVisibility(View.GONE);
        this.cancelView.setVisibility(View.GONE);
    }
    private void invisibleStatus(){
        this.statusView.setVisibility(View.GONE);
        this.okView.setVisibility(View.VISIBLE);
        this.cancelView.setVisibility(View.VISIBLE);
    }

    /**
     * 内置打印机测试
     */
    private void testInner(){
        // Prints on the device's own printer from DeviceManager. No response handler is passed, so
        // no status view or connect flag change follows, and a failure only shows a toast.
        List<PrintData> testList = new ArrayList<>();
        PrintData printData = new PrintData();
        printData.setCommand(false);
        printData.setPrintData( getContext().getString(R.string.print_test) +"\n");
        testList.add(printData);
        CtrlTask<Void> mCtrlTask =new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    DeviceManager.getManager().getPrinter().startPrint(testList);
                }catch (Exception e){
                    LogUtil.w("inner printer exception", e);
                    AppHandler.showUIToast(e.getMessage());
                }
                return null;
            }
        });
        mCtrlTask.exec();
    }

    private void testBlePrint(){
        BluetoothProxy ble = new BluetoothProxy();
        // Checks Bluetooth support, the adapter switch and a non-empty saved address, in that
        // order. Each failure shows its own toast before the status view appears, so the buttons
        // stay usable.
        if(!ble.isSupportBle()){
            AppHandler.showUIToast(getContext().getString(R.string.device_not_support_blue_function));
            return;
        }
        if(!ble.isEnable()){
            AppHandler.showUIToast(getContext().getString(R.string.please_open_blue_switch));
            return;
        }
        final String address = printer.getPort();
        if(address == null || address.isEmpty()){
            AppHandler.showUIToast(getContext().getString(R.string.blue_mac_address_error));
            return;
        }
        // From here on, resp must run to bring the buttons back.
        visibleStatus();
        new CtrlTask<Void>(() -> {
            boolean connect = false;
            try {
                connect=ble.connect(address);
                if(connect){
                    // The test text is encoded as GB2312 bytes; an UnsupportedEncodingException
                    // from getBytes becomes the character-set error.
                    final  byte[] data = (getContext().getString(R.string.print_test) +"\n").getBytes("GB2312");
                    ble.writeData(data);
                    // Waits 500 ms after writing before closing the link; an interrupt during this
                    // wait gives an error result.
                    Thread.sleep(500);
                    ble.close();
                    return CtrlResult.createSuccessResult();
                }
                // A false return from connect is reported with the same message as a bad address.
                return CtrlResult.createErrorResult(getContext().getString(R.string.blue_mac_address_error));
            }catch (UnsupportedEncodingException exception){
                return CtrlResult.createErrorResult(getContext().getString(R.string.character_set_error));
            }catch (IOException e){
                LogUtil.w("connect ble fail",e);
                return CtrlResult.createErrorResult(getContext().getString(R.string.connect_blue_fail));
            }catch (InterruptedException e){
                return CtrlResult.createErrorResult("sleep interrupted");
            }

        }, resp).exec();
    }

    /**
     * Response shared by the Bluetooth and web test prints. It records in the printer's connect
     * flag whether the test reached the printer, and brings back OK and Cancel.
     */
    private CtrlTask.ICtrlResp<Void> resp = new CtrlTask.ICtrlResp<Void>() {
        @Override
        public void onSuccess(CtrlResult<Void> result) {
            printer.setConnect(true);
            invisibleStatus();
        }

        @Override
        public void onFailOrCancel(CtrlResult<Void> result) {
            printer.setConnect(false);
            invisibleStatus();
        }
    };

    /**
     * web打印机连接测试
     */
    private void testWebPrint(){
        // Reads the IP from the edit field rather than from the saved printer, so an unsaved edit
        // can be tested.
        String ip = portView.getText().toString();
        if(!ip.matches(PATTERN)){
            AppHandler.showUIToast(getContext().getString(R.string.ip_address_error));
            return ;
        }
        List<PrintData> testList = new ArrayList<>();
        PrintData printData = new PrintData();
        printData.setCommand(false);
        printData.setPrintData(getContext().getString(R.string.print_test) +"\n");
        testList.add(printData);
        visibleStatus();

        CtrlTask<Void> mCtrlTask =new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // Opens the printer at the typed IP on port 9100, inside the worker rather than on
                // the calling thread.
                WebPrinter webPrinter = new WebPrinter(ip,9100);
                try {
                    webPrinter.startPrint(testList);
                    return CtrlResult.createSuccessResult();
                }catch (Exception e){
                    LogUtil.w("web printer exception",e);
                    AppHandler.showUIToast(e.getMessage());
                }
                return null;
            }
        },resp);
        mCtrlTask.exec();
    }

    /**
     * web打印机连接
     */
    private void connect(){
        // Runs the same test as testWebPrint, but both response paths then call update(). A web
        // printer is therefore saved whether or not it answered, with its connect flag set from
        // the result.
        String ip = portView.getText().toString();
        if(!ip.matches(PATTERN)){
            AppHandler.showUIToast(getContext().getString(R.string.ip_address_error));
            return ;
        }
        List<PrintData> testList = new ArrayList<>();
        PrintData printData = new PrintData();
        printData.setCommand(false);
        printData.setPrintData(getContext().getString(R.string.print_test) +"\n");
        testList.add(printData);
        visibleStatus();
        CtrlTask<Void> mCtrlTask =new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                WebPrinter webPrinter = new WebPrinter(ip,9100);
                try {
                    webPrinter.startPrint(testList);
                    return CtrlResult.createSuccessResult();
                }catch (Exception e){
                    LogUtil.w("web printer exception",e);
                    AppHandler.showUIToast(e.getMessage());
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // invisibleStatus runs before update(), so the buttons come back even if the
                // checks then fail.
                invisibleStatus();
                printer.setConnect(true);
                if (update()){
                    updateCallback.onUpdate();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                invisibleStatus();
                printer.setConnect(false);
                if (update()){
                    updateCallback.onUpdate();
                }
            }
        });

        mCtrlTask.exec();
    }

    /**
     * 默认usb打印机连接测试
     */
    private void testUsbPrint(){
        // The USB printer is found by its saved product id, vendor id, serial number, maker name
        // and product name, not by the port field. Like testInner, this test shows no status view.
        int pid = printer.getProductId();
        int vid = printer.getVendorId();
        List<PrintData> testList = new ArrayList<>();
        PrintData printData = new PrintData();
        printData.setCommand(false);
        printData.setPrintData(getContext().getString(R.string.print_test) +"\n");
        testList.add(printData);
        CtrlTask<Void> mCtrlTask =new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                UsbDefaultPrinter usbPrinter = new UsbDefaultPrinter(pid,vid,  printer.getSerialNumber(),printer.getmManufacturerName(),printer.getmProductName());
                try {
                    usbPrinter.startPrint(testList);
                    return CtrlResult.createSuccessResult();
                }catch (Exception e){
                    LogUtil.w("usb printer exception",e);
                    AppHandler.showUIToast(e.getMessage());
                }
                return null;
            }
        });
        mCtrlTask.exec();
    }


    /**
     * 数据更新操作
     *
     */
    public  boolean update(){
        // For the built-in printer, only the paper type goes to LocalPrinterSettingDB, and this
        // branch has no checks, so it always succeeds.
        if(printer.getType() == 3){
            LocalPrinterSettingDB localDb = new LocalPrinterSettingDB(getContext());
            localDb.updatePaperTypeData(printer.getPaperType());
        }
        if(printer.getType() == 0){
            String name = printerNameView.getText().toString();
            // Checks run before any setter, so a rejected name or IP leaves printer and the
            // database untouched. For example, an empty name returns false with a toast and the
            // dialog stays open.
            if(TextUtils.isEmpty(name)){
                AppHandler.showUIToast(getContext().getString(R.string.printer_name_not_null));
                return false;
            }
            String ip = portView.getText().toString();
            if(!ip.matches(PATTERN)){
                AppHandler.showUIToast(getContext().getString(R.string.ip_address_error));
                return false;
            }
            printer.setName(name);
            printer.setPort(ip);
            printer.setManufacture(manufacture);
            // The web, USB and Bluetooth tables are opened with the application context, unlike
            // the local settings table above.
            WebPrinterSettingDB webPrinterSettingDB= new WebPrinterSettingDB(ApplicationUtil.getApp());
            webPrinterSettingDB.update(printer);
        }
        // For USB and Bluetooth, only the name is taken from the form; the port field is read-only
        // for them and is not read back.
        if(printer.getType() == 2){
            String name = printerNameView.getText().toString();
            if(TextUtils.isEmpty(name)){
                AppHandler.showUIToast(getContext().getString(R.string.printer_name_not_null));
                return false;
            }
            printer.setName(name);
            UsbPortPrinterDb usbPrinterDb = new UsbPortPrinterDb(ApplicationUtil.getApp());
            usbPrinterDb.update(printer);
        }
        if(printer.getType() == 5){
            String name = printerNameView.getText().toString();
            if(TextUtils.isEmpty(name)){
                AppHandler.showUIToast(getContext().getString(R.string.printer_name_not_null));
                return false;
            }
            printer.setName(name);
            BluetoothPrinterDb bleDb = new BluetoothPrinterDb(ApplicationUtil.getApp());
            bleDb.update(printer);
        }
        // A type matching none of the checks reaches here with nothing saved and still returns
        // true.
        return  true;
    }

}
