/*
 * A dialog that either registers a new serial-port printer or edits an existing one, chosen by
 * setAdd, with setSelectPrinter supplying the printer to edit; both must be called before the
 * dialog is shown because onCreate reads them. onCreate reads the custom-receipt preference, loads
 * the port list from SerialPortFinder and the baud-rate list from a string array, then either
 * presets defaults or copies the selected printer into the views. Pop-up lists write the picks
 * into selectSerialPort and selectBaudrate, which both testPrint and addSerialPrinter read. A test
 * print records its outcome in connect, which a later add stores as the printer's state. An add
 * inserts a table row and may create one print scheme per checked box.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.serialport.SerialPortFinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.bean.PrintData;
import com.obberia.bean.Printer;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.AddPrinterCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.SerialPortPrinter;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.dao.SerialPortPrintDB;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.SerialPortPrintTable;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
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
import java.util.Arrays;
import java.util.List;

public class AddSerialPortDialog extends BaseDialog {

    /**
     * Read once in onCreate from the "custom_bill" preference; it switches the checkbox labels and
     * decides whether an add writes custom bill templates or printer schemes.
     */
    private boolean mIsOpenInterNetCustom;

    private TextView okView, cancelView, testView;

    private EditText printerNameView;

    /**
     * _58View and _80View form a two-way toggle through their selected state; saving reads only
     * _58View, so selected means paper type 0 and anything else means 1.
     */
    private TextView portView, _58View, _80View, baudrateView;

    private CheckBox reckCB, kitCB, takeCB, shiftCB;

    private List<String> baudrateList;
    private List<String> serialPortList;

    /**
     * Both stay null until set by the defaults, the edited printer or a pop-up pick;
     * selectBaudrate must hold digits because testPrint and saving parse it with Integer.parseInt.
     */
    private String selectSerialPort, selectBaudrate;

    /**
     * True creates a new printer, false edits selectPrinter; onCreate branches on it, so it has to
     * be set before the dialog is shown.
     */
    private boolean add;

    /**
     * Read only when add is false; onCreate dereferences it in that case, so it must be non-null
     * before showing an edit dialog.
     */
    private Printer selectPrinter;

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setSelectPrinter(Printer selectPrinter) {
        this.selectPrinter = selectPrinter;
    }

    public AddSerialPortDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public AddSerialPortDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private AddPrinterCallback addPrinterCallback;

    /**
     * The callback fires only after a successful add through the OK listener installed in add
     * mode.
     */
    public void registerCallback(AddPrinterCallback addPrinterCallback) {
        this.addPrinterCallback = addPrinterCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.dialog_serial_port_printer);
        //是否启用自定义小票
        mIsOpenInterNetCustom = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "custom_bill", false);

        okView = (TextView) findViewById(R.id.ok_printer_dialog);
        cancelView = (TextView) findViewById(R.id.cancel_printer_dialog);
        testView = (TextView) findViewById(R.id.test_printer);

        printerNameView = (EditText) findViewById(R.id.name_add_printer);

        portView = (TextView) findViewById(R.id.ip_add_printer);

        _58View = (TextView) findViewById(R.id.checkbox58_printer);
        _80View = (TextView) findViewById(R.id.checkbox80_printer);
        baudrateView = (TextView) findViewById(R.id.baudrate_serial_port);
        reckCB = (CheckBox) findViewById(R.id.checkbox_reckoning);
        kitCB = (CheckBox) findViewById(R.id.checkbox_kit);
        takeCB = (CheckBox) findViewById(R.id.checkbox_take);
        shiftCB = (CheckBox) findViewById(R.id.checkbox_jiaoban);

        if (mIsOpenInterNetCustom) {
            //自定义小票模式下的打印类型：分厨小票 配送单
            kitCB.setText(getContext().getString(R.string.kit_hua_join));
            takeCB.setText(getContext().getString(R.string.peisong_bill));
        } else {
            kitCB.setText(getContext().getString(R.string.kitchen_single));
            takeCB.setText(getContext().getString(R.string.the_menu));
        }

        LinearLayout layoutDefaultPrint = (LinearLayout) findViewById(R.id.layout_default_print);
        if (FlavorUtil.isHSJ()) {
            layoutDefaultPrint.setVisibility(View.GONE);
        }

        // In app mode 1 the kitchen box is shown only when the logged-in check passes; the take
        // box follows it only outside custom mode, otherwise its layout visibility is kept.
        if (MyResManager.getInstance().appMode == 1) {
            if (!AuthHelper.checkLoginEmp(20704)) {
                kitCB.setVisibility(View.GONE);
                if (!mIsOpenInterNetCustom) {
                    takeCB.setVisibility(View.GONE);
                }
            } else {
                kitCB.setVisibility(View.VISIBLE);
                if (!mIsOpenInterNetCustom) {
                    takeCB.setVisibility(View.VISIBLE);
                }
            }
        }

        setOkView(okView);
        baudrateList = Arrays.asList(getContext().getResources().getStringArray(R.array.scales_bo));
        // An empty array from the finder gives an empty fixed-size list, which both the default
        // pick and the port pop-up check for.
        serialPortList = Arrays.asList(new SerialPortFinder().getAllDevicesPath());
        // Add-mode defaults: 58 paper, the first baud entry and the first port; with no ports the
        // label shows the "no" string and selectSerialPort stays null, so testing and saving stop
        // at their empty-port checks.
        if (add) {
            _58View.setSelected(true);
            _58View.setBackgroundResource(R.drawable.bg_select);
            selectBaudrate = baudrateList.get(0);
            baudrateView.setText(selectBaudrate);
            if (!serialPortList.isEmpty()) {
                selectSerialPort = serialPortList.get(0);
                portView.setText(selectSerialPort);
            } else {
                portView.setText(getContext().getString(R.string.no));
            }

            // Only when addSerialPrinter returns true does the dialog close and notify the
            // callback; on a validation failure it stays open with the toast shown.
            okView.setOnClickListener(v -> {
                //判断元数据有效性并加入数据库
                if (addSerialPrinter()) {
                    dismiss();
                    if (addPrinterCallback != null) {
                        addPrinterCallback.onFinish();
                    }
                }
            });

        } else {
            // Edit mode hides these two layouts and installs no OK handler here, so the caller has
            // to attach one through setOnClickOk.
            LinearLayout layoutOne = (LinearLayout) findViewById(R.id.layout_one);
            layoutOne.setVisibility(View.GONE);
            LinearLayout layoutTwo = (LinearLayout) findViewById(R.id.layout_two);
            layoutTwo.setVisibility(View.GONE);
            printerNameView.setText(selectPrinter.getName());

            // Paper type 0 selects the 58 view; any other value selects the 80 view.
            if (selectPrinter.getPaperType() == 0) {
                _58View.setSelected(true);
                _58View.setBackgroundResource(R.drawable.bg_select);
            } else {
                _80View.setSelected(true);
                _80View.setBackgroundResource(R.drawable.bg_select);
            }
            // The stored int becomes the shown string, e.g. 9600 gives "9600", which parses back
            // to the same value on save.
            selectBaudrate = String.valueOf(selectPrinter.getBaudrate());
            baudrateView.setText(selectBaudrate);
            selectSerialPort = selectPrinter.getPort();
            portView.setText(selectSerialPort);
        }

        //波特率
        baudrateView.setOnClickListener(v -> {
            // A new pop-up is built on each tap, sized from 200 dp converted to pixels; the chosen
            // position indexes the same list that fed it.
            SpinnerPopWindow<String> popWindow =
                    new SpinnerPopWindow<>(getContext(), baudrateList,
                            ConvertUtils.dp2px(200.0F));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectBaudrate = (baudrateList.get(position));
                    baudrateView.setText(selectBaudrate);
                    popWindow.dismiss();
                }

            });
            popWindow.show(baudrateView);
        });

        //地址
        portView.setOnClickListener(v -> {
            // With no detected ports the tap does nothing, leaving the "no" label in place.
            if (serialPortList.isEmpty()) {
                return;
            }
            SpinnerPopWindow<String> popWindow =
                    new SpinnerPopWindow<>(getContext(), serialPortList,
                            ConvertUtils.dp2px(200.0F));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectSerialPort = (serialPortList.get(position));
                    portView.setText(selectSerialPort);
                    popWindow.dismiss();
                }

            });
            popWindow.show(portView);
        });

        cancelView.setOnClickListener(v -> dismiss());
        // Selecting one size clears the other, so exactly one view is selected after any tap.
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

        testView.setOnClickListener(view -> testPrint());
    }

    /**
     * Checks port then baud rate, builds a single plain-text (non-command) line holding the test
     * text plus a newline, and sends it to the printer inside a CtrlTask.
     */
    private void testPrint() {
        if (TextUtils.isEmpty(selectSerialPort)) {
            AppHandler.showUIToast("请选择串口地址");
            return;
        }
        if (TextUtils.isEmpty(selectBaudrate)) {
            AppHandler.showUIToast(getContext().getString(R.string.please_rate));
            return;
        }
        List<PrintData> testList = new ArrayList<>();
        PrintData testData = new PrintData();
        testData.setCommand(false);
        testData.setPrintData(getContext().getString(R.string.print_test) + "\n");
        testList.add(testData);
        new CtrlTask<>(
                new CtrlTask.ICtrlWork<Void>() {
                    @Override
                    public CtrlResult<Void> doWork() {
                        SerialPortPrinter serialPortPrinter;
                        try {
                            // Parsing the baud rate inside this try means a non-numeric value is
                            // logged and toasted like any failure to open the port.
                            serialPortPrinter = new SerialPortPrinter(selectSerialPort, Integer.parseInt(selectBaudrate));
                        } catch (Exception e) {
                            LogUtil.w("serial printer exception", e);
                            AppHandler.showUIToast(e.getMessage());
                            return null;
                        }
                        // A failed print is shown as a toast and returns null, which reports a
                        // failure; only a finished print reports success.
                        try {
                            serialPortPrinter.startPrint(testList);
                        } catch (Exception e) {
                            LogUtil.w("serial printer exception", e);
                            AppHandler.showUIToast(e.getMessage());
                            return null;
                        }
                        return CtrlResult.createSuccessResult();
                    }
                }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // In edit mode the flag is set only on the in-memory printer; it is not written to
                // the database here.
                connect = true;
                if (!add) {
                    selectPrinter.setConnect(true);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                connect = false;
                if (!add) {
                    selectPrinter.setConnect(false);
                }
            }
        }).exec();


    }

    /**
     * False until a test print succeeds; it keeps the last test's result and an add saves it as
     * the text "true" or "false".
     */
    private boolean connect;

    /**
     * Validates name, port and baud rate in that order; the first empty one shows a toast and
     * returns false before any database write.
     */
    public boolean addSerialPrinter() {
        String printerName = printerNameView.getText().toString();
        if (TextUtils.isEmpty(printerName)) {
            AppHandler.showUIToast(getContext().getString(R.string.printer_name_not_null));
            return false;
        }

        if (TextUtils.isEmpty(selectSerialPort)) {
            AppHandler.showUIToast(getContext().getString(R.string.please_select_com_address));
            return false;
        }
        if (TextUtils.isEmpty(selectBaudrate)) {
            AppHandler.showUIToast(getContext().getString(R.string.please_rate));
            return false;
        }

        SerialPortPrintDB sortTabHelper = new SerialPortPrintDB(ApplicationUtil.getApp());
        if (add) {
            SerialPortPrintTable sort = new SerialPortPrintTable();
            sort.init();
            // The generated code is put both on the new row and on every scheme created below,
            // which links the schemes to this printer.
            String code = sortTabHelper.autoCode();
            sort.setCode(code);
            sort.setPrinterName(printerName);
            sort.setBaudrate(Integer.parseInt(selectBaudrate));
            sort.setHost(selectSerialPort);
            sort.setPaperType(_58View.isSelected() ? "0" : "1");
            sort.setIsUse("0");
            sort.setState(connect ? "true" : "false");
            sortTabHelper.insertAData(sort);
            //同时将该打印机加入预置或自定义方案
            if (!FlavorUtil.isHSJ()) {
                if (mIsOpenInterNetCustom) {
                    if (reckCB.isChecked()) {
                        saveCustomScheme(printerName, code, "settlement");
                    }
                    if (kitCB.isChecked()) {
                        saveCustomScheme(printerName, code, "produce");
                    }
                    if (takeCB.isChecked()) {
                        saveCustomScheme(printerName, code, "distribution");
                    }
                    if (shiftCB.isChecked()) {
                        saveCustomScheme(printerName, code, "exchang_check");
                    }
                } else {
                    if (reckCB.isChecked()) {
                        saveScheme(printerName, code, 0);
                    }
                    if (kitCB.isChecked()) {
                        saveScheme(printerName, code, 2);
                    }
                    if (takeCB.isChecked()) {
                        saveScheme(printerName, code, 1);
                    }
                    if (shiftCB.isChecked()) {
                        saveScheme(printerName, code, 3);
                    }
                }
            }
        } else {
            // Editing overwrites the printer's baud rate, name, port and paper type and saves them
            // through updateSerial; the checkboxes are ignored here.
            selectPrinter.setBaudrate(Integer.parseInt(selectBaudrate));
            selectPrinter.setName(printerName);
            selectPrinter.setPort(selectSerialPort);
            selectPrinter.setPaperType(_58View.isSelected() ? 0 : 1);
            sortTabHelper.updateSerial(selectPrinter);
        }
        return true;
    }

    /**
     * Replaces the OK listener; before onCreate has run okView is null and the call does nothing.
     */
    public void setOnClickOk(View.OnClickListener listener) {
        if (okView != null) {
            okView.setOnClickListener(listener);
        }
    }

    /**
     * Builds the name from the scheme label, printer name and code, e.g. "Scheme", "Bar" and "003"
     * give "Scheme(Bar003)", and stores the scheme with print type 1, inactive, not modifiable and
     * stamped with the SNTP-based system time.
     */
    private void saveScheme(String printerName, String code, int sType) {
        PrinterSchemeDB printerSchemeDB = new PrinterSchemeDB(getContext());
        PrinterScheme printerScheme = new PrinterScheme();
        printerScheme.setScheme_name(String.format("%s(", getContext().getString(R.string.scheme)) + printerName + code + ")");
        printerScheme.setScheme_type(sType);
        printerScheme.setPrint_type(1);
        printerScheme.setPrint_code(code);
        printerScheme.setIs_active(0);
        printerScheme.setCanModify(false);
        printerScheme.setCreate_date(SntpTimeManager.getInstance().getFormatSystemTime());
        printerSchemeDB.insertAData(printerScheme);
    }

    /**
     * @param sType 结账（settlement）、分厨（produce）、配送（distribution）、交班（exchang_check）
     */
    private void saveCustomScheme(String printerName, String code, String sType) {
        // Starts from the default template for the given type; if none exists the step is logged
        // and skipped, so no scheme is added for it.
        CustomBillPrint customBillPrint = CashierFunc.newInstance().getNormalCustomBillPrint(sType);
        if (customBillPrint == null) {
            LogUtil.D("没有默认模板，正常情况不会出现这种情况");
            return;
        }
        customBillPrint.setName(String.format("%s(", getContext().getString(R.string.scheme)) + printerName + code + ")");
        customBillPrint.setPrinterName(printerName);
        customBillPrint.setPrinterCode(code);
        customBillPrint.setPrinterType(1);
        // The paper size is read from the toggle at save time, matching the value written to the
        // printer row.
        customBillPrint.setPaper(_58View.isSelected() ? "0" : "1");
        long result = CashierFunc.newInstance().addCustomBillPrint(customBillPrint);
        // A result above 0 counts as success; the outcome is only logged and does not change what
        // addSerialPrinter returns.
        LogUtil.D(result > 0 ? "添加串口打印机自定义方案成功" : "添加串口打印机自定义方案失败");

    }
}
