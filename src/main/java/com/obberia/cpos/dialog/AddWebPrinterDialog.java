/*
 * Collects a network printer's name, IPv4 address, vendor position, paper width and the bill kinds
 * it should print, checks it by sending one test line, and then stores it. Pressing OK validates
 * the name and address and rejects an address already stored. It then runs connectPrint on a
 * CtrlTask, and only that task's success callback calls save. save inserts the printer setting
 * and, unless FlavorUtil.isHSJ() is true, one scheme per ticked box, then dismisses and notifies
 * the callback. The custom_bill preference read in onCreate picks both the checkbox labels and
 * where schemes are stored.
 */
package com.obberia.cpos.dialog;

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

import com.obberia.bean.PrintData;
import com.obberia.bean.SearchPrinterBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.appinterface.AddPrinterCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.dao.WebPrinterSettingDB;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.WebPrinterSetting;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.WebPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class AddWebPrinterDialog extends BaseDialog {
    /**
     * Read only in onCreate to prefill the name and IP inputs, so it must be set before the dialog
     * is first shown.
     */
    private SearchPrinterBean bean;
    private EditText printerNameView;
    private EditText portView;
    private TextView cancelView;
    private TextView okView;
    private TextView _58View;
    private TextView _80View;
    private TextView statusView;
    private CheckBox reckCB;
    private CheckBox kitCB;
    private CheckBox takeCB;
    private CheckBox shiftCB;
    /**
     * Zero-based position of the vendor spinner selection, saved as the printer's InNum; stays 0
     * until the spinner reports a selection.
     */
    private int manufacture = 0;
    /**
     * Set by the task callbacks and written by addWebPrinter as the state string "true" or
     * "false".
     */
    private boolean connect;
    /**
     * Copy of the custom_bill preference (default false) taken in onCreate; it switches checkbox
     * labels and whether schemes go to custom bill templates or PrinterSchemeDB.
     */
    private boolean mIsOpenInterNetCustom;

    /**
     * Notified with onFinish only after save; may be null if never registered.
     */
    private AddPrinterCallback addPrinterCallback;

    private TextView testView;

    public AddWebPrinterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AddWebPrinterDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public void registerCallback(AddPrinterCallback callback) {
        this.addPrinterCallback = callback;
    }

    public void setBean(SearchPrinterBean bean) {
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_printer);

        mIsOpenInterNetCustom = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "custom_bill", false);

        okView = (TextView) findViewById(R.id.ok_printer_dialog);
        cancelView = (TextView) findViewById(R.id.cancel_printer_dialog);
        testView = (TextView) findViewById(R.id.test_printer);
        printerNameView = (EditText) findViewById(R.id.name_add_printer);
        portView = (EditText) findViewById(R.id.ip_add_printer);
        _58View = (TextView) findViewById(R.id.checkbox58_printer);
        _80View = (TextView) findViewById(R.id.checkbox80_printer);
        statusView = (TextView) findViewById(R.id.check_status_web);
        reckCB = (CheckBox) findViewById(R.id.checkbox_reckoning);
        kitCB = (CheckBox) findViewById(R.id.checkbox_kit);
        takeCB = (CheckBox) findViewById(R.id.checkbox_take);
        shiftCB = (CheckBox) findViewById(R.id.checkbox_jiaoban);

        Spinner spinnerComm = (Spinner) findViewById(R.id.spinner_product_printer);
        // Spinner entries come from R.array.web_printer; the selected position, not the text, is
        // what gets stored.
        String[] prodect = getContext().getResources().getStringArray(R.array.web_printer);
        SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(getContext(), prodect);

        spinnerComm.setAdapter(adapter);
        spinnerComm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the second entry stores 1, the third 2, and so on.
                manufacture = position;
                LogUtil.D("选择打印机厂商 : " + manufacture);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The same two checkboxes carry different meanings in custom mode, so only their labels
        // change here; addWebPrinter maps them to different scheme keys.
        if (mIsOpenInterNetCustom){
            kitCB.setText(getContext().getString(R.string.kit_hua_join));
            takeCB.setText(getContext().getString(R.string.peisong_bill));
        }else {
            kitCB.setText(getContext().getString(R.string.kitchen_single));
            takeCB.setText(getContext().getString(R.string.the_menu));
        }

        //隐藏默认样式配置
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_default_print);
        if (FlavorUtil.isHSJ()) {
            layout.setVisibility(View.GONE);
        }

        // In appMode 1 the kitchen box, and the take box when custom mode is off, are shown only
        // if the logged-in employee passes checkLoginEmp(20704); in other modes the layout's
        // visibility is kept.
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

        setOkView(okView);

        ((TextView)findViewById(R.id.key_port)).setText(getContext().getString(R.string.ip_address)+":");

        // The 58 view starts selected, so without a click the stored paper type is 0.
        _58View.setSelected(true);
        _58View.setBackgroundResource(R.drawable.bg_select);
        okView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(printerNameView.getText().toString())) {
                AppHandler.showUIToast(getContext().getString(R.string.printer_name_not_null));
                return;
            }

            String ip = portView.getText().toString();
            if (!ip.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)")) {
                AppHandler.showUIToast(getContext().getString(R.string.ip_address_error));
                return;
            }

            // Any stored setting with the same address blocks the add, so one IP cannot be
            // registered twice from this dialog.
            List<WebPrinterSetting> all = new WebPrinterSettingDB(ApplicationUtil.getApp()).selectByIp(ip);
            if (!all.isEmpty()) {
                //表示当前网络打印机存在
                AppHandler.showUIToast(getContext().getString(R.string.net_address_is) + ip + getContext().getString(R.string.printer_repetition));
                return;
            }

            // Hides OK and cancel while the task runs so the user cannot submit again; both
            // callbacks restore them.
            visibleStatus();
            connectPrint(ip, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    // Saving happens only here, after the test line was sent without an exception.
                    connect = true;
                    invisibleStatus();
                    save();
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    // Nothing is stored; the dialog stays open for a retry, and the exception text
                    // was already toasted from doWork.
                    connect = false;
                    invisibleStatus();
                }
            });

        });

        cancelView.setOnClickListener(v -> {
            dismiss();
        });

        // The two paper views behave as a pair: selecting one always clears the other, which is
        // what addWebPrinter relies on.
        _58View.setOnClickListener(v -> {
            _58View.setSelected(true);
            _58View.setBackgroundResource(R.drawable.bg_select);
            _80View.setSelected(false);
            _80View.setBackgroundResource(R.drawable.keyboard_select_dialog);
        });

        _80View.setOnClickListener(v -> {
            _58View.setSelected(false);
            _58View.setBackgroundResource(R.drawable.keyboard_select_dialog);
            _80View.setSelected(true);
            _80View.setBackgroundResource(R.drawable.bg_select);
        });

        testView.setOnClickListener(v -> {
            testPrint();
        });

        // Prefill runs after the listeners are set, so the fields can still be edited before OK.
        if (bean != null) {
            printerNameView.setText(bean.getPrinterName());
            portView.setText(bean.getIp());
        }
    }

    /**
     * addWebPrinter returns true on every shown path, so after its inserts the dialog closes and
     * the callback fires.
     */
    private void save() {
        if (addWebPrinter()) {
            dismiss();
            if (addPrinterCallback != null) {
                addPrinterCallback.onFinish();
            }
        }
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

    /**
     * Test Print
     */
    private void testPrint() {
        // Sends the same one-line test text as connectPrint but never saves; it only updates
        // connect and restores the buttons.
        String ip = portView.getText().toString();
        if (!ip.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)")) {
            AppHandler.showUIToast(getContext().getString(R.string.ip_address_error));
            return;
        }

        List<PrintData> testList = new ArrayList<>();
        PrintData data = new PrintData();
        data.setCommand(false);
        data.setPrintData(getContext().getString(R.string.print_test) + "\n");
        testList.add(data);

        visibleStatus();
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // Opens the printer at the typed IP on port 9100; the finally block closes the
                // port whether printing succeeded or threw.
                WebPrinter printer = new WebPrinter(ip, 9100);
                try {
                    printer.startPrint(testList);
                    return CtrlResult.createSuccessResult();
                } catch (Exception e) {
                    LogUtil.w("web printer exception", e);
                    // The exception message is toasted directly from the worker; the method then
                    // falls through to return null.
                    AppHandler.showUIToast(e.getMessage());
                } finally {
                    printer.closePort();
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                connect = true;
                invisibleStatus();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                connect = false;
                invisibleStatus();
            }
        }).exec();
    }

    /**
     * Like testPrint, but failure returns an error result, so the caller's onFailOrCancel runs;
     * the caller decides whether to save.
     */
    private void connectPrint(String ip, CtrlTask.ICtrlResp resp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                WebPrinter printer = new WebPrinter(ip, 9100);
                List<PrintData> list = new ArrayList<>();
                PrintData data = new PrintData();
                data.setCommand(false);
                data.setPrintData(getContext().getString(R.string.print_test) + "\n");
                list.add(data);

                try {
                    printer.startPrint(list);
                    return CtrlResult.createSuccessResult();
                } catch (Exception e) {
                    LogUtil.w("连接测试失败", e);
                    AppHandler.showUIToast(e.getMessage());
                    return CtrlResult.createErrorResult("");
                } finally {
                    printer.closePort();
                }
            }
        }, resp).exec();
    }

    private boolean addWebPrinter() {
        String printerName = printerNameView.getText().toString();
        String host = portView.getText().toString();
        // 58 mm selected gives 0, otherwise 1.
        int paperType = _58View.isSelected() ? 0 : 1;

        WebPrinterSettingDB db = new WebPrinterSettingDB(ApplicationUtil.getApp());
        WebPrinterSetting setting = new WebPrinterSetting();
        // init runs before any field is set, so the values below override whatever it fills in.
        setting.init();

        // The generated code is both the setting's key and the link used by every scheme created
        // below.
        String code = db.autoCode();
        LogUtil.D("打印机编号：" + code);

        setting.setCode(code);
        setting.setState(connect ? "true" : "false");
        setting.setIsUse("0");
        setting.setPrinterName(printerName);
        setting.setHost(host);
        setting.setInNum(manufacture);
        setting.setPaperType(String.valueOf(paperType));
        // The setting is inserted before the schemes, so each scheme refers to a printer code that
        // already exists.
        db.insertAData(setting);

        // In the HSJ flavor only the printer setting is stored; ticked boxes create no schemes.
        if (!FlavorUtil.isHSJ()) {
            // Each ticked box copies the default template for its key: reckoning uses settlement,
            // kitchen produce, take distribution, shift exchang_check.
            if (mIsOpenInterNetCustom){
                if (reckCB.isChecked()){
                    final String ACTIVE_SETTLEMENT = "settlement";
                    saveCustomScheme(printerName, code, ACTIVE_SETTLEMENT);
                }
                if (kitCB.isChecked()){
                    final String ACTIVE_PRODUCE = "produce";
                    saveCustomScheme(printerName, code, ACTIVE_PRODUCE);
                }
                if (takeCB.isChecked()){
                    final String ACTIVE_DISTRIBUTION = "distribution";
                    saveCustomScheme(printerName, code, ACTIVE_DISTRIBUTION);
                }
                if (shiftCB.isChecked()){
                    final String ACTIVE_SHIFT = "exchang_check";
                    saveCustomScheme(printerName, code, ACTIVE_SHIFT);
                }
            }else {
                // Without custom mode the boxes map to scheme types: reckoning 0, take 1, kitchen
                // 2, shift 3; several ticks create several schemes.
                if (reckCB.isChecked()) {
                    int stype = 0;
                    saveScheme(printerName, code, stype);
                }

                if (kitCB.isChecked()) {
                    int stype = 2;
                    saveScheme(printerName, code, stype);
                }

                if (takeCB.isChecked()) {
                    int stype = 1;
                    saveScheme(printerName, code, stype);
                }

                if (shiftCB.isChecked()) {
                    int stype = 3;
                    saveScheme(printerName, code, stype);
                }
            }

        }

        return true;
    }

    //存储打印方案
    private void saveScheme(String printerName, String code, int stype) {
        // The name is the scheme label followed by "(" + printerName + code + ")", e.g. printer
        // "Bar" with code "5" gives "<label>(Bar5)"; the scheme is inactive, not modifiable, and
        // stamped with the SNTP-based system time.
        PrinterSchemeDB db = new PrinterSchemeDB(getContext());
        PrinterScheme ps = new PrinterScheme();
        ps.setScheme_name(getContext().getString(R.string.scheme) + "(" + printerName + code + ")");
        ps.setScheme_type(stype);
        ps.setPrint_type(0);//网络打印机
        ps.setPrint_code(code);
        ps.setIs_active(0);
        ps.setCanModify(false);
        ps.setCreate_date(SntpTimeManager.getInstance().getFormatSystemTime());
        db.insertAData(ps);
    }

    //存自定义方案
    private void saveCustomScheme(String printerName, String code,String scheme_type) {
        CashierFunc function = CashierFunc.newInstance();
        CustomBillPrint customBillPrint = function.getNormalCustomBillPrint(scheme_type);
        if (customBillPrint != null) {
            customBillPrint.setName(getContext().getString(R.string.scheme) + "(" + printerName + code + ")");
            customBillPrint.setPrinterName(printerName);
            customBillPrint.setPrinterCode(code);
            customBillPrint.setPrinterType(0);// int 0==WEB 1== BT
            customBillPrint.setPaper(_58View.isSelected() ? "0" : "1");
            long insertRow = CashierFunc.newInstance().addCustomBillPrint(customBillPrint);
            LogUtil.D(insertRow > 0 ? "添加蓝牙打印机自定义方案成功" : "添加蓝牙打印机自定义方案失败");
        }else {
            LogUtil.D("没有默认模板，正常情况不会出现这种情况");
        }
    }
}
