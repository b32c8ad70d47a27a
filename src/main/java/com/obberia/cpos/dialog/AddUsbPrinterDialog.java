/*
 * Provides a dialog that registers a USB printer: it lists attached USB devices, lets the user
 * pick one, name it and choose 58 or 80 paper, then saves it with optional print schemes. Picking
 * a device copies its identifiers into fields through setSelectUsbDevice, and the test, confirm
 * and save paths all read those fields. Confirming first runs a connection and print test, and
 * only a passing test leads to addUsbPrinter, dismissal and the registered callback. Whether
 * schemes are stored as plain printer schemes or as custom bill templates depends on the
 * "custom_bill" preference read in onCreate.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.bean.PrintData;
import com.obberia.bean.SearchPrinterBean;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.AddPrinterCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.dao.UsbPortPrinterDb;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.UsbPrinterSetting;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.UsbDefaultPrinter;
import com.obberia.interface_hardware.test.UsbDefaultTestPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class AddUsbPrinterDialog extends BaseDialog {
    private TextView        okView;
    private TextView        cancelView;
    private TextView        testView;
    private EditText        printerNameView;
    private TextView        portView;
    private CheckBox        reckCB, kitCB, takeCB, shiftCB;
    private TextView      paper58View;
    private TextView      paper80View;

    /**
     * Both ids stay -1 until a device is selected; the checks elsewhere treat both being -1 as "no
     * printer chosen".
     */
    private int             pid = -1;
    private int             vid = -1;
    private String          deviceName;
    private String          serialNumber;
    private String mManufacturerName;
    private String mProductName;

    private AddPrinterCallback addPrinterCallback;
    /**
     * Optional preselection source; it must be set before the dialog is created, because onCreate
     * reads it only once.
     */
    private SearchPrinterBean bean;
    /**
     * Read once in onCreate and reused when saving, so a preference change while the dialog is
     * open has no effect on where schemes go.
     */
    private boolean mIsOpenInterNetCustom;
    public AddUsbPrinterDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public AddUsbPrinterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void registerCallback(AddPrinterCallback addPrinterCallback) {
        this.addPrinterCallback = addPrinterCallback;
    }

    public void setBean(SearchPrinterBean bean) {
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_usb_printer);
        mIsOpenInterNetCustom = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "custom_bill", false);
        okView = findViewById(R.id.ok_printer_dialog);
        cancelView = findViewById(R.id.cancel_printer_dialog);
        testView = findViewById(R.id.test_printer);
        printerNameView = findViewById(R.id.name_add_printer);
        portView = findViewById(R.id.ip_add_printer);
        reckCB = findViewById(R.id.checkbox_reckoning);
        kitCB = findViewById(R.id.checkbox_kit);
        takeCB = findViewById(R.id.checkbox_take);
        shiftCB = findViewById(R.id.checkbox_jiaoban);
        paper58View = findViewById(R.id.checkbox58_printer);
        paper80View = findViewById(R.id.checkbox80_printer);
        // The same two checkboxes carry different labels in custom-bill mode, matching the
        // different scheme types they save in addUsbPrinter.
        if (mIsOpenInterNetCustom){
            kitCB.setText(getContext().getString(R.string.kit_hua_join));
            takeCB.setText(getContext().getString(R.string.peisong_bill));
        }else {
            kitCB.setText(getContext().getString(R.string.kitchen_single));
            takeCB.setText(getContext().getString(R.string.the_menu));
        }
        LinearLayout llDefault = findViewById(R.id.layout_default_print);
        if (FlavorUtil.isHSJ()) {
            llDefault.setVisibility(View.GONE);
        }
        // Checkbox visibility depends on the permission check only in this app mode; in other
        // modes the layout's own visibility stays in place.
        if (MyResManager.getInstance().appMode == 1) {
            if (!AuthHelper.checkLoginEmp(20704)) {
                kitCB.setVisibility(View.GONE);
                if (!mIsOpenInterNetCustom){
                    takeCB.setVisibility(View.GONE);
                }
            }else {
                kitCB.setVisibility(View.VISIBLE);
                if (!mIsOpenInterNetCustom){
                    takeCB.setVisibility(View.VISIBLE);
                }
            }
        }

        //默认选中58打印纸
        paper58View.setSelected(true);
        paper58View.setBackgroundResource(R.drawable.bg_select);

        setOkView(okView);
        UsbDevice device;
        // Defaults to the first device when there is no bean or its device name matches none in
        // the list.
        int position = 0;
        final List<UsbDevice> list = new UsbDefaultPrinter().getUsbDeviceList();

        if (bean != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDeviceName().equals(bean.getUsbDeviceName())) {
                    position = i;
                    break;
                }
            }
            // The name is prefilled from the bean even when its device was not found in the list.
            printerNameView.setText(bean.getPrinterName());
        }
        // With no devices, the port shows the "no" string and pid/vid stay -1, so confirm and test
        // both stop early.
        if (list.isEmpty()) {
            portView.setText(getContext().getString(R.string.no));
        } else {
            device = list.get(position);
            setSelectUsbDevice(device);
        }
        portView.setOnClickListener(v -> {
            if (list.isEmpty())
                return;
            final SpinnerPopWindow<UsbDevice> popWindow = new SpinnerPopWindow<>(getContext(), list, ConvertUtils.dp2px(200));
            // The third callback argument is used as the index into the same list that was handed
            // to the popup.
            popWindow.setOnItemClickCallback((p0, p1, p2, p3) -> {
                UsbDevice usbDevice = list.get(p2);
                setSelectUsbDevice(usbDevice);
                popWindow.dismiss();
            });
            popWindow.show(portView);
        });

        okView.setOnClickListener(v -> {
            // This check repeats inside addUsbPrinter, so the dialog never saves a printer without
            // a device, whichever path calls the save.
            if (pid == -1 && vid == -1) {
                AppHandler.showUIToast("请连接USB打印机");
                return;
            }
            if (TextUtils.isEmpty(printerNameView.getText().toString())) {
                AppHandler.showUIToast("打印机名称不能为空");
                return;
            }

            // The save happens only from inside this callback, after both initialisation (res) and
            // testPrint succeed; each failure shows its own toast and keeps the dialog open.
            new UsbDefaultTestPrinter(pid, vid, serialNumber, mManufacturerName, mProductName, (res, newInst) -> {
                if (res) {
                    if (newInst.testPrint()) {
                        if (addUsbPrinter()) {
                            dismiss();
                            if (addPrinterCallback != null) {
                                addPrinterCallback.onFinish();
                            }
                        }
                    } else {
                        AppHandler.showUIToast("连接测试 打印 失败，请检查打印机。");
                    }
                } else {
                    AppHandler.showUIToast("连接测试 初始化 失败，请检查打印机。");
                }
            });
        });
        cancelView.setOnClickListener(v -> dismiss());

        // The two paper views act as a radio pair: selecting one clears the other, and isSelected
        // on paper58View later decides the saved paper type.
        paper58View.setOnClickListener(v -> {
            paper58View.setSelected(true);
            paper58View.setBackgroundResource(R.drawable.bg_select);
            paper80View.setSelected(false);
            paper80View.setBackgroundResource(R.drawable.keyboard_select_dialog);
        });

        paper80View.setOnClickListener(v -> {
            paper80View.setSelected(true);
            paper80View.setBackgroundResource(R.drawable.bg_select);
            paper58View.setSelected(false);
            paper58View.setBackgroundResource(R.drawable.keyboard_select_dialog);
        });
        testView.setOnClickListener(view -> testPrint());
    }

    /**
     * Prints a single line of test text on the chosen device, without saving anything.
     */
    private void testPrint() {
        if (pid == -1 && vid == -1) {
            AppHandler.showUIToast(getContext().getString(R.string.please_connect_usb_printer));
            return;
        }
        List<PrintData> list = new ArrayList<>();
        PrintData printData = new PrintData();
        printData.setCommand(false);
        printData.setPrintData(getContext().getString(R.string.print_test) + "\n");
        list.add(printData);
        // The print runs inside a CtrlTask; any exception is logged and its message shown as a
        // toast.
        new CtrlTask<>(() -> {
            UsbDefaultPrinter printer = new UsbDefaultPrinter(pid, vid, serialNumber, mManufacturerName, mProductName);
            try {
                printer.startPrint(list);
                return CtrlResult.createSuccessResult();
            } catch (Exception e) {
                LogUtil.w("usb printer exception", e);
                AppHandler.showUIToast(e.getMessage());
                return null;
            }
        }).exec();
    }

    /**
     * Returns false only when validation fails; once the printer row is inserted it returns true,
     * even if a custom scheme could not be stored.
     */
    private boolean addUsbPrinter() {
        if (pid == -1 && vid == -1) {
            AppHandler.showUIToast(getContext().getString(R.string.please_connect_usb_printer));
            return false;
        }
        String printerName = printerNameView.getText().toString();
        if (TextUtils.isEmpty(printerName)) {
            AppHandler.showUIToast(getContext().getString(R.string.printer_name_not_null));
            return false;
        }
        UsbPortPrinterDb db = new UsbPortPrinterDb(getContext());
        // This local bean shadows the SearchPrinterBean field; it is the row written to the USB
        // printer table.
        UsbPrinterSetting bean = new UsbPrinterSetting();
        bean.setUsbDeviceName(deviceName);
        bean.setSerialNumber(serialNumber);
        bean.setmManufacturerName(mManufacturerName);
        bean.setmProductName(mProductName);
        bean.setVendorId(vid);
        bean.setProductId(pid);
        // Paper type is 0 for 58 and 1 for 80; for example, with the 80 view selected the row
        // stores 1.
        bean.setPaperType(paper58View.isSelected() ? 0 : 1);
        bean.setName(printerName);
        bean.setEnable(0);
        // The code is generated before the insert and passed to every scheme below, which links
        // each scheme to this printer row.
        String autoCode = db.autoCode();
        bean.setCode(autoCode);
        db.insert(bean);
        // In the HSJ flavor the printer is saved but no schemes are created, matching the hidden
        // default-print layout.
        if (!FlavorUtil.isHSJ()) {
            // Each checked box adds one scheme, so checking all four creates four schemes for the
            // same printer code.
            if (mIsOpenInterNetCustom){
                if (reckCB.isChecked()) {
                    saveCustomScheme(printerName, autoCode, "settlement");
                }
                if (kitCB.isChecked()) {
                    saveCustomScheme(printerName, autoCode, "produce");
                }
                if (takeCB.isChecked()) {
                    saveCustomScheme(printerName, autoCode, "distribution");
                }
                if (shiftCB.isChecked()) {
                    saveCustomScheme(printerName, autoCode, "exchang_check");
                }
            }else {
                if (reckCB.isChecked()) {
                    saveScheme(printerName, autoCode, 0);
                }
                if (kitCB.isChecked()) {
                    saveScheme(printerName, autoCode, 2);
                }
                if (takeCB.isChecked()) {
                    saveScheme(printerName, autoCode, 1);
                }
                if (shiftCB.isChecked()) {
                    saveScheme(printerName, autoCode, 3);
                }
            }
        }
        return true;
    }

    /**
     * Builds a plain printer scheme named after the printer, e.g. name "Bar" and code "P01" give
     * the scheme string followed by "(BarP01)", with no separator between name and code.
     */
    private void saveScheme(String printerName, String printerCode, int type) {
        PrinterSchemeDB db = new PrinterSchemeDB(getContext());
        PrinterScheme printerScheme = new PrinterScheme();
        printerScheme.setScheme_name(getContext().getString(R.string.scheme) + "(" + printerName + printerCode + ")");
        printerScheme.setScheme_type(type);
        printerScheme.setPrint_type(2);
        printerScheme.setPrint_code(printerCode);
        printerScheme.setIs_active(0);
        printerScheme.setCanModify(false);
        printerScheme.setCreate_date(SntpTimeManager.getInstance().getFormatSystemTime());
        db.insertAData(printerScheme);
    }

    /**
     * Copies the default custom bill template for the given type and points it at this printer; if
     * no template exists, only a log entry is written.
     */
    private void saveCustomScheme(String printerName, String printerCode, String type) {
        CustomBillPrint customBill = CashierFunc.newInstance().getNormalCustomBillPrint(type);
        if (customBill == null) {
            LogUtil.D("没有默认模板，正常情况不会出现这种情况");
            return;
        }
        customBill.setName(getContext().getString(R.string.scheme) + "(" + printerName + printerCode + ")");
        customBill.setPrinterName(printerName);
        customBill.setPrinterCode(printerCode);
        customBill.setPrinterType(2);
        // Uses the same 0/1 paper mapping as the printer row, but as a string.
        customBill.setPaper(paper58View.isSelected() ? "0" : "1");
        // The insert id is only logged; a value of 0 or less counts as failure but is not reported
        // to the user.
        long insertId = CashierFunc.newInstance().addCustomBillPrint(customBill);
        if (insertId > 0) {
            LogUtil.D("添加USB打印机自定义方案成功");
        }else {
            LogUtil.D("添加USB打印机自定义方案失败");
        }
    }

    /**
     * Sets all device fields together from one UsbDevice, so the ids, serial and names used by the
     * test and save always refer to the same device.
     */
    private void setSelectUsbDevice(UsbDevice usbDevice) {
        pid = usbDevice.getProductId();
        vid = usbDevice.getVendorId();
        deviceName = usbDevice.getDeviceName();
        serialNumber = usbDevice.getSerialNumber();
        mManufacturerName = usbDevice.getManufacturerName();
        mProductName = usbDevice.getProductName();
        portView.setText(usbDevice.getDeviceName());
    }
}
