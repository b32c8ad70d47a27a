/*
 * Dialog for adding a USB label printer or editing a saved one, with a choice of manufacturer and
 * an optional test print. When the dialog is created it fills its fields from the printer being
 * edited, or else from the attached USB devices, preferring the one named by the search result.
 * Confirming first runs a connection test through UsbTableTestUtil. Only a passing test inserts a
 * new LablePrinterDb row or updates the edited printer, notifies the registered callback on the UI
 * handler and closes the dialog. setSelectedPrinter and setBean must be called before onCreate
 * runs, since it reads them only once.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.bean.Printer;
import com.obberia.bean.SearchPrinterBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.appinterface.AddPrinterCallback;
import com.obberia.cpos.appinterface.OnPrinterUpdateCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.db.dao.LablePrinterDb;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.UsbDefaultPrinter;
import com.obberia.interface_hardware.test.UsbTableTestUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.service.backgroundtask.PrintByPrintDataThreadUtil;
import com.obberia.service.receipt.beans.LabelPrintData;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.mht.print.sdk.TsplCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 添加
 * 添加一个标签打印机
 */
public class AddLableDialog extends BaseDialog {

    private TextView statusVIew;
    private TextView okView;
    private TextView cancelView;
    private EditText printerNameView;
    private TextView usbDevView;
    /**
     * Search result from outside; its USB device name picks the preselected device and its printer
     * name fills the name box in add mode.
     */
    private SearchPrinterBean bean;
    /**
     * Stays null until a device is chosen or an edited printer's port is loaded; confirm refuses
     * to proceed while it is null.
     */
    private String usbDeviceName;
    /**
     * -1 in both pid and vid means no device has been chosen yet; testPrint checks for this.
     */
    private int pid = -1;
    private int vid = -1;
    // 厂商：注意这里选二代的时候需要单独处理
    private int manufacture = 0;
    private String serialNumber;
    private String mManufacturerName;
    private String mProductName;
    // 测试打印
    private TextView testView;
    private AddPrinterCallback addPrinterCallback;
    private OnPrinterUpdateCallback updateCallback;
    /**
     * Non-null means edit mode: confirm updates this object instead of inserting a new row.
     */
    private Printer selectedPrinter;

    /**
     * Must be called before the dialog is shown, because onCreate copies this printer's stored USB
     * identity into the fields.
     */
    public void setSelectedPrinter(Printer selectedPrinter) {
        this.selectedPrinter = selectedPrinter;
    }

    public AddLableDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public AddLableDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setBean(SearchPrinterBean bean) {
        this.bean = bean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_lable_printer);
        testView = findViewById(R.id.test_printer);
        statusVIew = findViewById(R.id.check_status_lable_dialog);
        printerNameView = findViewById(R.id.name_lable_printer);
        usbDevView = findViewById(R.id.address_usb_lable);
        cancelView = findViewById(R.id.cancel_printer_dialog);
        okView = findViewById(R.id.ok_printer_dialog);
        Spinner spinner = findViewById(R.id.spinner_product_printer);
        cancelView.setOnClickListener(v -> dismiss());
        setOkView(okView);
        // The flavor check overwrites entry 1 of the resource array, so the array needs at least
        // two entries.
        String[] productPrinter = getContext().getResources().getStringArray(R.array.lable_printer);
        if (FlavorUtil.isSuanZaoShu()) {
            productPrinter[1] = "得力";
        }
        spinner.setAdapter(new SpinnerArrayAdapter(getContext(), productPrinter));
        List<UsbDevice> deviceList = new UsbDefaultPrinter().getUsbDeviceList();

        // 编辑
        if (selectedPrinter != null) {
            printerNameView.setText(selectedPrinter.getName());
            usbDeviceName = selectedPrinter.getPort();
            serialNumber = selectedPrinter.getSerialNumber();
            mManufacturerName = selectedPrinter.getmManufacturerName();
            mProductName = selectedPrinter.getmProductName();
            usbDevView.setText(usbDeviceName);
            pid = selectedPrinter.getProductId();
            vid = selectedPrinter.getVendorId();
            LogUtil.D("pid : " + pid + ", vid : " + vid + ", 编号 : " + selectedPrinter.getCode());
            LogUtil.D("打印机厂商 : " + selectedPrinter.getManufacture());
            manufacture = selectedPrinter.getManufacture();
        } else {
            // 查询到打印机
            if (deviceList != null && !deviceList.isEmpty()) {
                // Falls back to the first attached device when there is no bean or no device name
                // matches, e.g. three devices and no match selects index 0.
                int index = 0;
                if (bean != null) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (deviceList.get(i).getDeviceName().equals(bean.getUsbDeviceName())) {
                            index = i;
                            break;
                        }
                    }
                    printerNameView.setText(bean.getPrinterName());
                }
                setSelectUsbDevice(deviceList.get(index));
                // 没有打印机
            } else {
                // 显示 没有
                usbDevView.setText(getContext().getString(R.string.no));
            }
        }

        // 改变USB的物理地址
        usbDevView.setOnClickListener(v -> {
            // 点击显示物理地址列表
            SpinnerPopWindow<UsbDevice> popWindow = new SpinnerPopWindow<>(getContext()
                    , deviceList, ConvertUtils.dp2px(200));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 位置
                    setSelectUsbDevice(deviceList.get(position));
                    popWindow.dismiss();
                }
            });
            popWindow.show(usbDevView);
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The manufacturer is stored as the spinner position, so save and update persist
                // the index and reordering the string array changes what saved values mean.
                manufacture = position;
                LogUtil.D("选择打印机厂商 : " + manufacture);
                // 显示测试按钮
                if (manufacture == 4) {
                    testView.setVisibility(View.VISIBLE);
                } else {
                    testView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        okView.setOnClickListener(v -> {
            LogUtil.I("[点击确定]");
            // 防抖
            if (ButtonUtils.isFastDoubleClick(R.id.ok_printer_dialog)) {
                return;
            }
            String printerName = printerNameView.getText().toString().trim();
            if (TextUtils.isEmpty(printerName)) {
                AppHandler.showUIToast(getContext().getString(R.string.printer_name_not_null));
            } else if (usbDeviceName == null) {
                AppHandler.showUIToast(getContext().getString(R.string.please_connect_usb_printer));
            } else {
                // 测试打印机
                // 显示状态
                visibleStatus();
                otherManuf(printerName);
            }
        });

        // 测试打印
        testView.setOnClickListener(v -> testPrint());

        // Runs after the listener is registered, so a selection it reports sets the test button to
        // match the restored manufacturer in edit mode.
        spinner.setSelection(manufacture, true);
    }

    /**
     * 测试打印
     */
    private void testPrint() {
        // Checks the USB ids rather than usbDeviceName; an edited printer carries its stored ids
        // even when its device is not attached.
        if (pid == -1 && vid == -1) {
            AppHandler.showUIToast(getContext().getString(R.string.please_connect_usb_printer));
            return;
        }
        // 二代
        if (manufacture == 4) {
            try {
                List<PrintSchemeData> list = new ArrayList<>();
                PrintSchemeData scheme = new PrintSchemeData(1);
                LabelPrintData labelPrintData = new LabelPrintData(1);
                // The printer row is built only in memory for the print job and is never inserted;
                // bz1 joins the ids, e.g. pid 8 and vid 1155 give "8|1155".
                LablePrinterTable printer = new LablePrinterTable();
                printer.setBz1(pid + "|" + vid);
                printer.setBz2(serialNumber);
                printer.setBz3(mManufacturerName);
                printer.setBz4(mProductName);
                printer.setLinkType(1);
                printer.setConnect(true);
                printer.setManufacture(4);
                labelPrintData.setCurrentLpt(printer);
                scheme.setLabelPrintData(labelPrintData);
                scheme.setLabelTest(true);
                // 二代
                TsplCommand tsc = new TsplCommand();
                tsc.clearCanvas();
                // A 40 by 30 canvas with the test string placed at (20, 20), one copy, in TSPL
                // units as TsplCommand takes them.
                tsc.initCanvas(40, 30);
                tsc.setDirection(1);
                tsc.setDensity(1);
                tsc.setText(20, 20, 1, 1, getContext().getString(R.string.print_test));
                tsc.setPrintNumber(1);
                scheme.setLabelTestData(tsc.getCommand());
                list.add(scheme);
                // The job is handed to the shared print queue; any exception while building it is
                // only printed, so the user sees no message.
                PrintByPrintDataThreadUtil.getInstance().produce(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 测试连接打印机，成功后保存或更新
     *
     * @param printerName 名字
     */
    private void otherManuf(String printerName) {
        // The task always returns success at once; the real outcome arrives later through the test
        // callback, which alone decides between save, update or showing the failure.
        new CtrlTask<>(() -> {
            new UsbTableTestUtil().onPrinterTest(manufacture, pid, vid, serialNumber, mManufacturerName, mProductName, isSuccess -> {
                if (isSuccess) {
                    if (selectedPrinter == null) {
                        save(printerName);
                    } else {
                        update(printerName);
                    }
                    // Dialog 关闭
                    AppHandler.getUIHandler().post(this::dismiss);
                } else {
                    AppHandler.showUIToast("连接测试 打印 失败，请检查打印机。");
                    // 隐藏状态
                    AppHandler.getUIHandler().post(this::invisibleStatus);
                }
            });
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // Restores confirm and cancel when the task itself fails or is cancelled, which
                // the test callback would not cover.
                AppHandler.getUIHandler().post(AddLableDialog.this::invisibleStatus);
            }
        }).exec();
    }

    public void registerCallback(AddPrinterCallback addPrinterCallback) {
        this.addPrinterCallback = addPrinterCallback;
    }

    public void setUpdateCallback(OnPrinterUpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    private void visibleStatus() {
        // 保存中
        statusVIew.setVisibility(View.VISIBLE);
        okView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
    }

    private void invisibleStatus() {
        statusVIew.setVisibility(View.GONE);
        okView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);

    }

    /**
     * Add path, reached only after a passing test; the code comes from db.autoCode() before the
     * insert, and the add callback is posted to the UI handler afterwards.
     */
    private void save(String printerName) {
        LablePrinterTable printer = new LablePrinterTable();
        printer.setPrinterName(printerName);
        printer.setManufacture(manufacture);
        printer.setLinkType(1);
        printer.setConnect(true);
        // pid vid 使用 | 分割
        printer.setBz1(pid + "|" + vid);
        // USB 设备名称作为地址
        printer.setAddress(usbDeviceName);
        // 必须保存 序列号 打印机厂家 产品名称
        printer.setBz2(serialNumber);
        printer.setBz3(mManufacturerName);
        printer.setBz4(mProductName);
        // 存储
        LablePrinterDb db = new LablePrinterDb(ApplicationUtil.getApp());
        printer.setCode(db.autoCode());
        LogUtil.D("添加 : pid : " + pid + ", vid : " + vid +
                ", serialNumber : " + serialNumber +
                ", mManufacturerName : " + mManufacturerName + ", mProductName : " + mProductName +
                ", 编号 : " + db.autoCode());
        db.insert(printer);
        AppHandler.getUIHandler().post(() -> {
            if (addPrinterCallback != null) {
                addPrinterCallback.onFinish();
            }
        });
    }

    /**
     * Changes the edited Printer object in place before writing it, so the caller's reference
     * already holds the new values when onUpdate fires.
     */
    private void update(String printerName) {
        selectedPrinter.setName(printerName);
        selectedPrinter.setPort(usbDeviceName);
        selectedPrinter.setSerialNumber(serialNumber);
        selectedPrinter.setmManufacturerName(mManufacturerName);
        selectedPrinter.setmProductName(mProductName);
        selectedPrinter.setProductId(pid);
        selectedPrinter.setVendorId(vid);
        selectedPrinter.setConnect(true);
        selectedPrinter.setManufacture(manufacture);
        LogUtil.D("添加 : pid : " + pid + ", vid : " + vid +
                ", serialNumber : " + serialNumber +
                ", mManufacturerName : " + mManufacturerName + ", mProductName : " + mProductName +
                ", 编号 : " + selectedPrinter.getCode());
        LablePrinterDb db = new LablePrinterDb(ApplicationUtil.getApp());
        // 更新
        db.update(selectedPrinter);
        AppHandler.getUIHandler().post(() -> {
            if (updateCallback != null) {
                updateCallback.onUpdate();
            }
        });
    }

    // 存储 USB 设备
    private void setSelectUsbDevice(UsbDevice usbDevice) {
        // Each value comes from this one UsbDevice, so the ids, device name and descriptor strings
        // always describe the same device; the descriptor strings may be null if the device
        // reports none.
        pid = usbDevice.getProductId();
        vid = usbDevice.getVendorId();
        usbDeviceName = usbDevice.getDeviceName();
        usbDevView.setText(usbDeviceName);
        serialNumber = usbDevice.getSerialNumber();
        mManufacturerName = usbDevice.getManufacturerName();
        mProductName = usbDevice.getProductName();
    }
}
