/*
 * Dialog for registering a paired Bluetooth printer. The user names it, picks a bonded device from
 * a spinner, chooses the 58 or 80 paper option and ticks which bill types it should print, and a
 * test print must pass before it can be saved. onCreate reads the custom_bill preference, which
 * decides both the checkbox labels and, in save, whether default print schemes go to the custom
 * bill store or the plain scheme table. prinTest runs the connection on a background task and sets
 * testSuc from its callbacks. save checks that flag, writes any schemes and then inserts the
 * printer row, and the OK handler acts on its result.
 */
package com.obberia.cpos.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberia.bean.SearchPrinterBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.appinterface.AddPrinterCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BluetoothPrinterDb;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.entity.BluetoothPrinterEntity;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.BluetoothProxy;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.FlavorUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙打印机添加类
 */
public class AddBleDialog extends BaseDialog {

    private EditText pNameView;
    private Spinner macView;
    private TextView testView;
    private TextView _58View;
    private TextView _80View;
    private TextView okView;
    private TextView cancelView;
    private TextView statusView;

    private CheckBox reckCB;
    private CheckBox kitCB;
    private CheckBox takeCB;
    private CheckBox shiftCB;

    private BluetoothProxy bluetoothProxy;

    /**
     * Tracks the spinner choice. It stays null when no bonded devices exist, and both save and
     * prinTest reject that case.
     */
    private BluetoothDevice selectedDevice;
    /**
     * Read only in onCreate to preselect the matching bonded device, so it must be set before the
     * dialog is first shown.
     */
    private SearchPrinterBean bean;
    /**
     * Set only by the test-print callbacks; save refuses to store the printer until a test has
     * succeeded.
     */
    private boolean testSuc;

    private AddPrinterCallback addPrinterCallback;
    /**
     * Value of the custom_bill preference, fixed at creation; it switches the checkbox labels and
     * the scheme storage.
     */
    private boolean mIsOpenInterNetCustom;

    public AddBleDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public AddBleDialog(Context context, int theme) {
        super(context, theme);
    }

    public void registerCallback(AddPrinterCallback addPrinterCallback) {
        this.addPrinterCallback = addPrinterCallback;
    }

    public void setBean(SearchPrinterBean bean) {
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_ble_printer);
        mIsOpenInterNetCustom = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "custom_bill", false);
        pNameView = findViewById(R.id.name_add_printer);
        macView = findViewById(R.id.mac_add_printer);
        testView = findViewById(R.id.test_printer);
        _58View = findViewById(R.id.checkbox58_printer);
        _80View = findViewById(R.id.checkbox80_printer);
        cancelView = findViewById(R.id.cancel_printer_dialog);
        okView = findViewById(R.id.ok_printer_dialog);
        statusView = findViewById(R.id.check_status_ble_dialog);

        reckCB = findViewById(R.id.checkbox_reckoning);
        kitCB = findViewById(R.id.checkbox_kit);
        takeCB = findViewById(R.id.checkbox_take);
        shiftCB = findViewById(R.id.checkbox_jiaoban);

        if (mIsOpenInterNetCustom) {
            kitCB.setText(getContext().getString(R.string.kit_hua_join));
            takeCB.setText(getContext().getString(R.string.peisong_bill));
        } else {
            kitCB.setText(getContext().getString(R.string.kitchen_single));
            takeCB.setText(getContext().getString(R.string.the_menu));
        }

        LinearLayout layoutDefault = findViewById(R.id.layout_default_print);
        if (FlavorUtil.isHSJ()) {
            layoutDefault.setVisibility(View.GONE);
        }
        // In app mode 1, the kitchen checkbox is shown only if the logged-in employee passes the
        // permission check, and so is the take checkbox when custom bills are off. Other modes
        // leave visibility as laid out.
        if(MyResManager.getInstance().appMode==1){
            if(!AuthHelper.checkLoginEmp(20704)){
                kitCB.setVisibility(View.GONE);
                if(!mIsOpenInterNetCustom) {
                    takeCB.setVisibility(View.GONE);
                }
            }else{
                kitCB.setVisibility(View.VISIBLE);
                if(!mIsOpenInterNetCustom) {
                    takeCB.setVisibility(View.VISIBLE);
                }
            }
        }
        setOkView(okView);

        // The 58 option is the default. save derives the paper type from _58View.isSelected(), and
        // the click handlers below keep exactly one of the two width views selected.
        _58View.setSelected(true);
        _58View.setBackgroundResource(R.drawable.bg_select);

        bluetoothProxy = new BluetoothProxy();
        // Bluetooth is switched on if it is supported but off. Without support only a toast is
        // shown, and the bonded list below is still read.
        if (bluetoothProxy.isSupportBle()) {
            if (!bluetoothProxy.isEnable()) {
                LogUtil.D("主动开启蓝牙");
                bluetoothProxy.openLocalBle();
            }
        } else {
            AppHandler.showUIToast("设备不支持蓝牙通讯");
        }

        //获取以前配对过的蓝牙设备
        Set<BluetoothDevice> devices = bluetoothProxy.getBondDeviceList();
        List<BluetoothDevice> deviceList = new ArrayList<>(devices);
        String[] nameData = new String[deviceList.size()];
        int initIndex = 0;
        // With no address match the first device is preselected. Example: bonded devices [A, B, C]
        // with the bean address equal to B give initIndex 1, so the spinner shows B and
        // selectedDevice is B. With no bonded devices no adapter is set and selectedDevice stays
        // null.
        if (deviceList.size() > 0) {
            for (int i = 0 ; i < deviceList.size(); i++) {
                if (bean != null && TextUtils.equals(bean.getAddress(), deviceList.get(i).getAddress())) {
                    initIndex = i;
                }
                nameData[i] = deviceList.get(i).getName();
            }

            macView.setAdapter(new SpinnerArrayAdapter(getContext(), nameData));
            macView.setSelection(initIndex, true);
            selectedDevice = deviceList.get(initIndex);
        }


        // The spinner position indexes the same deviceList used to build nameData, so each name
        // shown maps to the matching device.
        macView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedDevice = deviceList.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        cancelView.setOnClickListener(v -> {
            dismiss();
        });

        _58View.setOnClickListener(v -> {
            _58View.setSelected(true);
            _80View.setSelected(false);
            _58View.setBackgroundResource(R.drawable.bg_select);
            _80View.setBackgroundResource(R.drawable.keyboard_select_dialog);
        });

        _80View.setOnClickListener(v -> {
            _58View.setSelected(false);
            _80View.setSelected(true);

            _58View.setBackgroundResource(R.drawable.keyboard_select_dialog);
            _80View.setBackgroundResource(R.drawable.bg_select);
        });

        testView.setOnClickListener(v -> prinTest(selectedDevice));

        // Dismissal and onFinish happen only when save succeeds and a callback has been
        // registered.
        okView.setOnClickListener(v -> {
            if (save()) {
                if (addPrinterCallback != null) {
                    dismiss();
                    addPrinterCallback.onFinish();
                }
            }
        });

    }

    /**
     * Checks in order for a non-empty name, a selected device and then a successful test print,
     * showing a toast and returning false at the first failure.
     */
    private boolean save() {
        String name = pNameView.getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppHandler.showUIToast("打印机名称不能为空");
            return false;
        }
        if (selectedDevice == null) {
            AppHandler.showUIToast("请选择配对的蓝牙打印机设备");
            return false;
        }

        if (!testSuc) {
            AppHandler.showUIToast("打印测试失败，测试成功才能添加到系统中");
            return false;
        }
        BluetoothPrinterDb db = new BluetoothPrinterDb(ApplicationUtil.getApp());
        BluetoothPrinterEntity entity = new BluetoothPrinterEntity();
        // Paper type is 0 for the 58 option and 1 for 80; the custom schemes below store the same
        // values as strings.
        entity.setPaperType(_58View.isSelected() ? 0 : 1);
        entity.setConnect(true);
        LogUtil.D("mac address:" + selectedDevice.getAddress());
        entity.setMacAddress(selectedDevice.getAddress());
        entity.setpName(name);
        // The generated code links the printer row to each scheme created below, which embeds it
        // in its name and printer reference.
        String code = db.autoCode();
        entity.setCode(code);
        // The HSJ flavor hides the default-print checkboxes in onCreate and creates no schemes
        // here.
        if (!FlavorUtil.isHSJ()) {
            if (mIsOpenInterNetCustom) {
                if (reckCB.isChecked()) {
                    saveCustomScheme(name, code, "settlement");
                }

                if (kitCB.isChecked()) {
                    saveCustomScheme(name, code, "produce");
                }

                if (takeCB.isChecked()) {
                    saveCustomScheme(name, code, "distribution");
                }
                if (shiftCB.isChecked()) {
                    saveCustomScheme(name, code, "exchang_check");
                }
            } else {
                // Plain schemes use numeric types (reckoning 0, take 1, kitchen 2, shift 3), while
                // the custom branch uses the matching type strings.
                if (reckCB.isChecked()) {
                    saveScheme(name, code, 0);
                }

                if (kitCB.isChecked()) {
                    saveScheme(name, code, 2);
                }

                if (takeCB.isChecked()) {
                    saveScheme(name, code, 1);
                }
                if (shiftCB.isChecked()) {
                    saveScheme(name, code, 3);
                }
            }
        }
        // Schemes are written before this insert, and the return value reflects only whether the
        // insert reported a positive result.
        return db.insert(entity) > 0;
    }

    /**
     * 添加成功后的方案关联
     *
     * @param printerName 打印机名称
     * @param code        打印机code
     * @param type        对应的交易类型
     */
    private void saveScheme(String printerName, String code, int type) {
        PrinterSchemeDB schemeDB = new PrinterSchemeDB(getContext());
        PrinterScheme scheme = new PrinterScheme();
        scheme.setScheme_name("方案(" + printerName + code + ")");
        scheme.setScheme_type(type);
        scheme.setPrint_type(5);
        scheme.setPrint_code(code);
        // Each generated scheme is created inactive and not modifiable. For printer Front with
        // code 01 it is named 方案(Front01), and its creation time comes from the SNTP-corrected
        // clock.
        scheme.setIs_active(0);
        scheme.setCanModify(false);
        scheme.setCreate_date(SntpTimeManager.getInstance().getFormatSystemTime());
        schemeDB.insertAData(scheme);
    }

    /**
     * 蓝牙打印机添加自动生成默认方案
     *
     * @param printerName 打印机名称
     * @param code 打印机code
     * @param type 类型
     */
    private void saveCustomScheme(String printerName, String code, String type) {
        // Starts from the stored default template of the given type and repoints it at this
        // printer; with no template nothing is saved.
        CustomBillPrint customBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint(type);
        if (customBillPrint == null) {
            LogUtil.D("没有默认模板，正常情况不会出现这种情况");
            return;
        }
        customBillPrint.setName("方案(" + printerName + code + ")");
        customBillPrint.setPrinterName(printerName);
        customBillPrint.setPrinterCode(code);
        // Print type 5 matches the value saveScheme stores, so both scheme kinds reference this
        // printer the same way.
        customBillPrint.setPrinterType(5);
        //对应的纸张规格
        customBillPrint.setPaper(_58View.isSelected() ? "0" : "1");
        long result = CashierFunc.newInstance().addCustomBillPrint(customBillPrint);
        LogUtil.D(result > 0 ? "添加蓝牙打印机自定义方案成功" : "添加蓝牙打印机自定义方案失败");
    }

    private void prinTest(BluetoothDevice device) {

        if (device == null) {
            AppHandler.showUIToast("请选择配对的蓝牙打印机设备");
            return;
        }
        // Hides OK and Cancel while the test runs, and both callbacks restore them, so the dialog
        // cannot be saved or closed through those buttons mid-test.
        visibleStatus();
        new CtrlTask<>(() -> {
            try {
                // Runs off the UI thread inside CtrlTask: it connects by MAC address, sends a
                // one-line test text encoded as GB2312, then closes the link. A false connect
                // result, an unsupported charset or an I/O error each become an error result, and
                // the failure callback shows its message.
                boolean connectResult = bluetoothProxy.connect(device.getAddress());
                if (connectResult) {
                    byte[] bytes = "打印测试\n".getBytes("GB2312");
                    bluetoothProxy.writeData(bytes);
                    bluetoothProxy.close();
                } else {
                    return CtrlResult.<Void>createErrorResult("蓝牙mac地址错误");
                }
            } catch (UnsupportedEncodingException e) {
                return CtrlResult.<Void>createErrorResult("字符集错误");
            } catch (IOException e) {
                LogUtil.w("connect ble fail", e);
                return CtrlResult.<Void>createErrorResult("连接蓝牙失败");
            }

            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                AppHandler.showUIToast("蓝牙打印机测试成功");
                invisibleStatus();
                testSuc = true;
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                AppHandler.showUIToast(result.getRespMsg());
                invisibleStatus();
                testSuc = false;
            }
        }).exec();
    }

    private void visibleStatus() {
        statusView.setVisibility(View.VISIBLE);
        okView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
    }

    private void invisibleStatus() {
        statusView.setVisibility(View.GONE);
        okView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);
    }
}
