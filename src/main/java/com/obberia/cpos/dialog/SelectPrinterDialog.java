/*
 * Shows a multi-page dialog that adds a new printer record or edits an existing one for four
 * connection kinds (network, USB, serial and Bluetooth), plus a type 7 mode that edits only paper
 * width and bottom lines through LocalPrinterSettingDB. Callers set the mode and any existing data
 * through the setters and then show the dialog; onCreate runs init once, which finds the views,
 * wires the handlers, loads the USB, Bluetooth and serial device lists, and finally moves the
 * ViewFlipper to the page chosen by type. Each kind has a test button that prints one line and a
 * complete button. Outside type 7, the complete button either inserts a Printer plus a
 * kind-specific row through CashierFunc.addPrinter and reports the new id to onAddPrinterLister,
 * or updates the record being edited and dismisses. Paper width, the selected devices and the
 * counters live in fields, so what a page's complete button saves is whatever earlier clicks and
 * prefills left there.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.serialport.SerialPortFinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.PrintData;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.BlueSerialPrinterAdapter;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.device.SerialPortPrinter;
import com.obberia.cpos.fragment.kucun.BusinessQueryFragment;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.LocalPrinterSettingDB;
import com.obberia.db.dao.PrinterBluetoothDB;
import com.obberia.db.dao.PrinterNetDB;
import com.obberia.db.dao.PrinterSerialDB;
import com.obberia.db.dao.PrinterUsbDB;
import com.obberia.db.entity.LocalPrinterSetting;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterBluetooth;
import com.obberia.db.entity.PrinterNet;
import com.obberia.db.entity.PrinterSerial;
import com.obberia.db.entity.PrinterUsb;
import com.obberia.esc_pos.TscCmdUtil;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.BluetoothProxy;
import com.obberia.interface_hardware.GpLablePrinter;
import com.obberia.interface_hardware.UsbDefaultPrinter;
import com.obberia.interface_hardware.WebPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.LinearOffsetsItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The type field selects the starting page. Value 0 starts at ViewFlipper child 0, where the user
 * picks a kind. Values 1, 2, 4, 6 and 7 skip that step and open the matching settings page
 * directly, and on those pages the back button closes the dialog instead of stepping back.
 */
public class SelectPrinterDialog extends Dialog {
    private TextView tv_manf;
    private EditText edit_serial_name;
    /**
     * Receives the kind id (1, 2, 4 or 6) and the new row id after an insert. When it is null, the
     * insert still happens but nothing is notified, and the add path does not dismiss the dialog
     * by itself.
     */
    onAddPrinterLister onAddPrinterLister;
    private RecyclerView recyclerViewBlue;
    private RecyclerView recyclerViewSerial;
    private ImageView imgClose;
    /**
     * Dotted IPv4 text used by the type 1 prefill. When it is non-blank it takes priority over the
     * stored printer's IP.
     */
    private String ip;
    /**
     * Written by the response callbacks of the network and serial test prints: true on success,
     * false on failure or cancel.
     */
    private boolean isConnect;
    /**
     * Created in init and used to switch the adapter on, to list bonded devices and to run the
     * Bluetooth test print.
     */
    private BluetoothProxy bluetoothProxy;
    private Button btn_usb_test;
    private Button btn_download;
    private TextView tv_net_paper_58, tv_net_paper_80, tv_net_left_sub, tv_net_left_add, tv_net_left_number, tv_net_bottom_sub, tv_net_bottom_add, tv_net_bottom_number, tv_manf_net, tv3, ip_add_printer, tv6, tv8,
            tv_bottom_usb_add, tv_bottom_usb_sub, tv_bottom_usb_number, tv_left_usb_sub, tv_left_usb_number, tv_left_usb_add,
            tv_ble1, tv_ble_left_sub, tv_left_ble, tv_left_number, tv_ble_left_add, tv_ble_bottom_sub, tv_ble_bottom_add,
            tv_ble_bottom_number, tv_blue_paper_58, tv_blue_paper_80, tv_ble6, tv_ble8, tv12, tv_usb_piao, tv_usb_label,
            tv_usb_paper_58, tv_usb_paper_80, tv_serial_left_sub, tv_serial_left_number, tv_serial_left_add,
            tv_serial_bottom_sub, tv_serial_bottom_number, tv_serial_bottom_add, tv_serial_paper_58, tv_serial_paper_80;
    private EditText et_net_1, et_net_2, et_net_3, et_net_4, et_net_ip5, et_net_ip6, et_net_ip7, et_net_ip8, et_net_printer_name, et_usb_printer_name, edit_ble_name;
    private Button btn_net_test, btn_net_complete, btnSerialTest, btnSerialComplete, btn_usb_complete, btn_blue_test, btn_blue_complete;
    /**
     * Read once from the system config when the dialog is constructed. Value 0 selects the default
     * toggle drawables with grey #959595 text. Any other value selects the _white drawables with
     * #808080 text.
     */
    private int pop = BaseUtil.getSystemConfig().getPopStyle();
    /**
     * Read only inside init, so it must be set before the dialog is first shown. Value 1 is
     * network, 2 USB, 4 serial, 6 Bluetooth and 7 the printer from DeviceManager; 0 and other
     * values show the kind chooser.
     */
    private int type = 0;
    /**
     * Label manufacturer names for the USB page. manufacturerPosition holds the chosen index and
     * is saved as label_manufacture.
     */
    private String[] manf;
    private int manufacturerPosition;
    /**
     * Manufacturer names for the network page. webmanufacturerPosition is the chosen index saved
     * with a network printer.
     */
    private String[] webmanf;
    private int webmanufacturerPosition;
    /**
     * One width code shared by every kind: each _58 button sets 0 and each _80 button sets 1. It
     * stays 0 until a button is pressed or an edit prefill clicks one, so a choice made on one
     * kind's page carries over to another kind's save.
     */
    private int paper;
    /**
     * Used on the USB page only: tv_usb_piao sets 0 and tv_usb_label sets 1. The value is saved
     * through Printer.setPaper_type on both insert and update.
     */
    private int paperType;
    /**
     * The record being edited. When it is null, every complete button takes its insert branch;
     * otherwise it takes its update branch on this object.
     */
    private Printer printer;
    private List<UsbDevice> deviceList;
    /**
     * Stored key in the form vendorId&productId. When it is non-blank with type 2, init selects
     * the connected device whose ids produce the same key.
     */
    private String usbdevice;
    private String address;
    /**
     * Prefix for the prefilled name in the ip and usbdevice edit paths, where init appends the
     * per-kind count to it.
     */
    private String printerName;
    private List<Printer> printerList;
    /**
     * Serial device paths from SerialPortFinder. The list is typed Object because the same adapter
     * class also takes BluetoothDevice items.
     */
    private List<Object> serialPortList = new ArrayList<>();
    /**
     * Bonded Bluetooth devices. It stays null when BLE support is missing, and the type 6 prefill
     * checks for that.
     */
    private List<Object> blueDeviceList;
    private BlueSerialPrinterAdapter bluePrinterAdapter;
    private BlueSerialPrinterAdapter SerialPrinterAdapter;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Selected serial path and baud rate text. The baud text is parsed to int by the serial test
     * and by both save branches.
     */
    private String mTty, selectBaudrate;
    /**
     * Entries of R.array.scales_bo. The first entry is the default baud rate shown before any
     * pick.
     */
    private List<String> baudrateList;
    private TextView Baudrate;
    /**
     * Each count starts at 1 and gains one per existing printer of its kind in setPrinterList, so
     * it is the next number for a default name. For example, two existing network printers give
     * wbSize 3.
     */
    private int usbSize = 1, wbSize = 1, blueSize = 1, SerialSize = 1;
    /**
     * Selected connected USB device, used by the test, the download and both save branches. It
     * stays null when no device is connected and no stored key matched.
     */
    private UsbDevice usbDevice;

    /**
     * Only stores the theme. All view work waits for onCreate because the layout is not inflated
     * until then.
     */
    public SelectPrinterDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    /**
     * Counts existing printers by type_id: 1 network, 2 USB, 4 serial and 6 Bluetooth; other ids
     * are skipped. Must run before the first show, because init reads the counts once for the
     * default names. Counts accumulate, so a second call with the same list counts every printer
     * again.
     */
    public void setPrinterList(List<Printer> printerList) {
        this.printerList = printerList;
        if (printerList != null && !printerList.isEmpty()) {
            for (Printer printer : printerList) {
                // A null or empty list leaves every count at 1. In that case each default name
                // ends in 1.
                if ((printer.getType_id() == 1)) {
                    wbSize++;
                } else if ((printer.getType_id() == 2)) {
                    usbSize++;
                } else if ((printer.getType_id() == 4)) {
                    SerialSize++;
                } else if ((printer.getType_id() == 6)) {
                    blueSize++;
                }
            }
        }
    }

    /**
     * Existing printer to edit. init reads its getters for the prefill, and the update branches
     * copy its id and printer_id into the new kind-specific row.
     */
    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    /**
     * Used only by the ip and usbdevice prefill paths, where the kind's count is appended to it.
     */
    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    /**
     * Stored vendorId&productId key for the type 2 prefill. When set, it also changes which device
     * the first USB scan preselects.
     */
    public void setUsbdevice(String usbdevice) {
        this.usbdevice = usbdevice;
    }

    /**
     * Read by the type 1 prefill; it is split on dots into the four second-page fields.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Stored only in a field; the code in this dialog does not read it back.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Must be called before the dialog is first shown, because onCreate reads it once through
     * init.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Convenience constructor that applies the Transparent style.
     */
    public SelectPrinterDialog(Context context) {
        this(context, R.style.Transparent);

    }

    /**
     * Runs once per dialog creation. Later calls to the setters do not refresh the pages, because
     * init has already read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because every findViewById inside init searches this
        // content view.
        setContentView(R.layout.dialog_select_printer);
        init();

    }

    /**
     * Wires every page in a single pass. Some views are looked up after the handlers that read
     * them; this works because the lambdas read the fields only when clicked. The type-specific
     * prefill block must stay at the end, because its performClick calls run handlers that touch
     * views from across the page.
     */
    private void init() {
        // network printer
        et_net_1 = findViewById(R.id.edit_net_1);
        et_net_2 = findViewById(R.id.edit_net_2);
        et_net_3 = findViewById(R.id.edit_net_3);
        et_net_4 = findViewById(R.id.edit_net_4);
        tv_net_paper_58 = findViewById(R.id.tv_net_paper_58);
        tv_net_paper_80 = findViewById(R.id.tv_net_paper_80);
        tv_net_left_sub = findViewById(R.id.tv_net_left_sub);
        tv_net_left_add = findViewById(R.id.tv_net_left_add);
        tv_net_left_number = findViewById(R.id.tv_net_left_number);
        tv_net_bottom_sub = findViewById(R.id.tv_net_bottom_sub);
        tv_net_bottom_add = findViewById(R.id.tv_net_bottom_add);
        tv_net_bottom_number = findViewById(R.id.tv_net_bottom_number);
        tv_manf_net = findViewById(R.id.tv_net_manf);
        // The popup lists these names in order. A picked index is stored, and the update branch
        // later reads the array at the saved index again.
        webmanf = getContext().getResources().getStringArray(R.array.web_printer);
        tv_manf_net.setOnClickListener(v -> {

            // The popup width is 366dp converted to pixels. Picking an item stores its index,
            // shows that name and closes the popup.
            SpinnerPopWindow popWindow = new SpinnerPopWindow(getContext(), Arrays.asList(webmanf), ConvertUtils.dp2px(366));
            popWindow.setOnItemClickCallback((parent, view, position, id) -> {
                webmanufacturerPosition = position;
                tv_manf_net.setText(webmanf[position]);
                popWindow.dismiss();
            });
            popWindow.show(tv_manf_net);
        });
        // Shows entry 0 so the label matches the initial webmanufacturerPosition of 0.
        tv_manf_net.setText(webmanf[0]);
        btn_net_test = findViewById(R.id.btn_net_test);
        // Joins the four second-page fields with dots, e.g. "192", "168", "1", "50" become
        // 192.168.1.50. testPrint(String) then checks the result against its IPv4 pattern before
        // printing.
        btn_net_test.setOnClickListener(v -> testPrint(et_net_ip5.getText().toString() + "." + et_net_ip6.getText().toString() + "." + et_net_ip7.getText().toString() + "." + et_net_ip8.getText().toString()));

        btn_net_complete = findViewById(R.id.btn_net_complete);
        // The add branch gives a default name, pings the address and rejects a duplicate IP before
        // inserting. The edit branch requires a typed name and updates the existing record.
        btn_net_complete.setOnClickListener(v -> {
            if (printer == null) {
                String s = et_net_printer_name.getText().toString();
                if (BaseUtil.isNull(s)) {
                    // A blank name falls back to the default prefix plus wbSize. With one existing
                    // network printer, the new printer is numbered 2.
                    s = "\u7f51\u53e3\u6253\u5370\u673a" + wbSize;
                }
                // An unreachable address stops the save with a toast, so a printer cannot be added
                // while it is offline.
                if (!NetworkUtils.ping(et_net_ip5.getText().toString() + "." + et_net_ip6.getText().toString() + "." + et_net_ip7.getText().toString() + "." + et_net_ip8.getText().toString())) {
                    AppHandler.showUIToast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
                    return;
                }
                PrinterNetDB db = new PrinterNetDB(ApplicationUtil.getApp());
                // A non-empty result from checkRepetition means this IP is already stored, and the
                // save stops with a toast.
                if (!db.checkRepetition(et_net_ip5.getText().toString() + "." + et_net_ip6.getText().toString() + "." + et_net_ip7.getText().toString() + "." + et_net_ip8.getText().toString()).isEmpty()) {
                    AppHandler.showUIToast("\u7f51\u53e3\u6253\u5370\u673aip\u91cd\u590d");
                    return;
                }
                Printer printer = new Printer();
                // A new record starts with connect_state 1 and enabled 1. type_id 1 is the same id
                // setPrinterList counts as network.
                printer.setConnect_state(1);
                printer.setEnabled(1);
                printer.setName(s);
                // The chosen manufacturer index is stored as label_manufacture, the same field the
                // USB page uses for its list.
                printer.setLabel_manufacture(webmanufacturerPosition);
                printer.setType_id(1);
                PrinterNet printerNet = new PrinterNet();
                printerNet.setIp(et_net_ip5.getText().toString() + "." + et_net_ip6.getText().toString() + "." + et_net_ip7.getText().toString() + "." + et_net_ip8.getText().toString());
                printerNet.setPaper_width(paper);
                // These counter texts always hold integers, because only the plus and minus
                // handlers and the prefills write to them.
                printerNet.setLeft_margin(Integer.parseInt(tv_net_left_number.getText().toString()));
                printerNet.setBottom_blank_line(Integer.parseInt(tv_net_bottom_number.getText().toString()));
                // addPrinter returns the new id as a long, and the cast narrows it to int for the
                // callback. This branch does not dismiss the dialog.
                long l = CashierFunc.newInstance().addPrinter(printer, printerNet);
                if (onAddPrinterLister != null) {
                    onAddPrinterLister.onAddComplete(1, (int) l);
                }
            } else {
                // The edit branch has no default name: a blank name shows a dialog and stops the
                // update.
                String s = et_net_printer_name.getText().toString();
                if (BaseUtil.isNull(s)) {
                    DialogShowManager.show("\u6253\u5370\u673a\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", getContext());
                    return;
                }
                printer.setName(s);
                printer.setLabel_manufacture(webmanufacturerPosition);
                PrinterNet printerNet = new PrinterNet();
                printerNet.setIp(et_net_ip5.getText().toString() + "." + et_net_ip6.getText().toString() + "." + et_net_ip7.getText().toString() + "." + et_net_ip8.getText().toString());
                printerNet.setPaper_width(paper);
                printerNet.setLeft_margin(Integer.parseInt(tv_net_left_number.getText().toString()));
                printerNet.setBottom_blank_line(Integer.parseInt(tv_net_bottom_number.getText().toString()));
                // Copies the edited record's id and printer_id into the new PrinterNet before
                // passing both objects to updatePrinter.
                printerNet.setId(printer.getId());
                printerNet.setPrinter_id(printer.getPrinter_id());

                CashierFunc.newInstance().updatePrinter(printer, printerNet);
                // Only the update branch closes the dialog here. After an insert, the listener
                // decides what happens next.
                dismiss();
            }
        });
        // left margin and bottom blank lines
        tv_net_left_sub.setOnClickListener(v -> {
            // Unlike the bottom-line counter, this decrement has no lower limit, so repeated
            // presses go below 0.
            int i = Integer.parseInt(tv_net_left_number.getText().toString());
            i--;
            tv_net_left_number.setText(i + "");
        });
        tv_net_left_add.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_net_left_number.getText().toString());
            i++;
            tv_net_left_number.setText(i + "");
        });
        tv_net_bottom_sub.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_net_bottom_number.getText().toString());
            // Bottom blank lines stop at 0: pressing minus at 0 leaves the text unchanged.
            if (i > 0) {
                i--;
                tv_net_bottom_number.setText(i + "");
            }

        });
        tv_net_bottom_add.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_net_bottom_number.getText().toString());
            i++;
            tv_net_bottom_number.setText(i + "");
        });
        tv_net_paper_58.setOnClickListener(v -> {
            // Sets the shared width code to 0. The 58 toggle gets the selected drawable and white
            // text, and the 80 toggle is reset to the plain drawable and grey text chosen by pop.
            paper = 0;
            if (pop == 0) {
                tv_net_paper_58.setBackgroundResource(R.drawable.half_left_green);
                tv_net_paper_80.setTextColor(Color.parseColor("#959595"));
                tv_net_paper_80.setBackgroundResource(R.drawable.edit_net_address_back);
            } else {
                tv_net_paper_58.setBackgroundResource(R.drawable.half_left_green_white);
                tv_net_paper_80.setTextColor(Color.parseColor("#808080"));
                tv_net_paper_80.setBackgroundResource(R.drawable.edit_net_address_back_white);
            }
            tv_net_paper_58.setTextColor(Color.parseColor("#ffffff"));

        });
        // Mirror of the 58 handler: sets code 1 and swaps the highlight to the 80 toggle.
        tv_net_paper_80.setOnClickListener(v -> {
            paper = 1;
            if (pop == 0) {
                tv_net_paper_80.setBackgroundResource(R.drawable.half_right_green);
                tv_net_paper_58.setTextColor(Color.parseColor("#959595"));
                tv_net_paper_58.setBackgroundResource(R.drawable.edit_net_address_back);
            } else {
                tv_net_paper_80.setBackgroundResource(R.drawable.half_right_green_white);
                tv_net_paper_58.setTextColor(Color.parseColor("#808080"));
                tv_net_paper_58.setBackgroundResource(R.drawable.edit_net_address_back_white);
            }
            tv_net_paper_80.setTextColor(Color.parseColor("#ffffff"));

        });
        et_net_printer_name = findViewById(R.id.edit_net_printer_name);
        // The default name uses wbSize, so setPrinterList must have run before the dialog was
        // shown.
        et_net_printer_name.setText("\u7f51\u53e3\u6253\u5370\u673a" + wbSize);
        // prefill the subnet from the device's own IP address
        if (type == 0) {
            // The first two octets are always set to 192 and 168. Only the third field is taken
            // from the device's own address.
            et_net_1.setText("192");
            et_net_2.setText("168");
            // A blank result skips the prefill, which leaves the third field empty.
            String ips = NetworkUtils.getIPAddress(true);
            if (!BaseUtil.isNull(ips)) {
                String host;
                if (ips.contains("192.168.")) {
                    int index = ips.lastIndexOf(".");
                    // The substring starts at index 8 because 192.168. is eight characters long.
                    host = ips.substring(8, index);
                    LogUtil.E("host:" + host);
                } else {
                    String substring = ips.substring(0, ips.lastIndexOf("."));
                    LogUtil.E("host:" + substring);
                    host = substring.substring(substring.lastIndexOf(".") + 1, substring.length());
                    LogUtil.E("hh:" + host);
                }
                // An empty host leaves the third field as it is rather than writing an empty
                // value.
                if (!BaseUtil.isNull(host)) {
                    et_net_3.setText(host);
                }
            }
        }
        et_net_1.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus moves on once the field holds three characters. A shorter octet such as 25
                // needs the user to move to the next field by hand.
                if (s.length() > 2) {
                    et_net_1.clearFocus();
                    et_net_2.requestFocus();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        et_net_2.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    et_net_2.clearFocus();
                    et_net_3.requestFocus();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        et_net_3.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    et_net_3.clearFocus();
                    et_net_4.requestFocus();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        et_net_4.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    et_net_4.clearFocus();
                    // The last octet has no next field, so the keyboard is hidden instead of
                    // moving focus.
                    BaseUtil.hideKeyboard(et_net_4);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // delete on an empty field jumps back to the previous one
        et_net_2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of delete while this field is already empty. Focus
                // moves back and the previous field is cleared completely, not just its last
                // digit.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && et_net_2.getText().length() <= 0) {
                    et_net_1.requestFocus();
                    et_net_2.clearFocus();
                    // Clearing the whole previous field means one delete press on an empty field
                    // erases a full octet.
                    et_net_1.setText("");
                }
                // Returning false lets the key event continue to the default editing behaviour.
                return false;
            }
        });
        et_net_3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && et_net_3.getText().length() <= 0) {
                    et_net_2.requestFocus();
                    et_net_3.clearFocus();
                    et_net_2.setText("");
                }
                return false;
            }
        });
        et_net_4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && et_net_4.getText().length() <= 0) {
                    et_net_3.requestFocus();
                    et_net_4.clearFocus();
                    et_net_3.setText("");
                }
                return false;
            }
        });
        // second page IP fields
        et_net_ip5 = findViewById(R.id.edit_net_5);
        et_net_ip6 = findViewById(R.id.edit_net_6);
        et_net_ip7 = findViewById(R.id.edit_net_7);
        et_net_ip8 = findViewById(R.id.edit_net_8);
        // The second-page fields use the same three-character advance rule, so typing directly on
        // this page behaves like the first page.
        et_net_ip5.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    et_net_ip5.clearFocus();
                    et_net_ip6.requestFocus();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        et_net_ip6.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    et_net_ip6.clearFocus();
                    et_net_ip7.requestFocus();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        et_net_ip7.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    et_net_ip7.clearFocus();
                    et_net_ip8.requestFocus();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        et_net_ip8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    et_net_ip8.clearFocus();
                    BaseUtil.hideKeyboard(et_net_ip8);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same backward-delete rule as the first page: delete on an empty field clears the
        // previous one and moves focus to it.
        et_net_ip6.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && et_net_ip6.getText().length() <= 0) {
                    et_net_ip5.requestFocus();
                    et_net_ip6.clearFocus();
                    et_net_ip5.setText("");
                }
                return false;
            }
        });
        et_net_ip7.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && et_net_ip7.getText().length() <= 0) {
                    et_net_ip6.requestFocus();
                    et_net_ip7.clearFocus();
                    et_net_ip6.setText("");
                }
                return false;
            }
        });
        et_net_ip8.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && et_net_ip8.getText().length() <= 0) {
                    et_net_ip7.requestFocus();
                    et_net_ip8.clearFocus();
                    et_net_ip7.setText("");
                }
                return false;
            }
        });
        // Page indices used below are 0 chooser, 1 and 2 network, 3 and 4 USB, 5 and 6 Bluetooth,
        // 7 and 8 serial.
        ViewFlipper viewFlipper = findViewById(R.id.viewflipper);
        Button btn_net_next = findViewById(R.id.btn_net_next);
        // Copies the four first-page octets into the second-page fields before showing child 2.
        // The test and complete buttons read only the second-page fields.
        btn_net_next.setOnClickListener(v -> {
            // Copying again on each press overwrites any edits previously made on page 2.
            et_net_ip5.setText(et_net_1.getText());
            et_net_ip6.setText(et_net_2.getText());
            et_net_ip7.setText(et_net_3.getText());
            et_net_ip8.setText(et_net_4.getText());
            viewFlipper.setDisplayedChild(2);
        });
        LinearLayout layoutBack = findViewById(R.id.layout_back);
        LinearLayout layoutNetBack = findViewById(R.id.layout_net_back);
        // Returns from the first network page to the kind chooser.
        layoutNetBack.setOnClickListener(v -> {
            viewFlipper.setDisplayedChild(0);
        });
        LinearLayout layoutNet2Back = findViewById(R.id.layout_net2_back);
        // When the dialog opened directly on this page (type 1), back closes it instead of
        // returning to child 1.
        layoutNet2Back.setOnClickListener(v -> {
            if (type == 1) {
                dismiss();
            } else {
                viewFlipper.setDisplayedChild(1);
            }
        });
        layoutBack.setOnClickListener(v -> {
            dismiss();
        });
        imgClose = findViewById(R.id.btn_close);

        RelativeLayout layoutNet = findViewById(R.id.layout_net);
        // Each kind tile on the chooser opens that kind's first page: network 1, USB 3, serial 7
        // and Bluetooth 5.
        layoutNet.setOnClickListener(v -> {
            viewFlipper.setDisplayedChild(1);
        });
        RelativeLayout layoutUsb = findViewById(R.id.layout_usb);
        // Opens the first USB page, where the connected device is chosen.
        layoutUsb.setOnClickListener(v -> {
            viewFlipper.setDisplayedChild(3);
        });
        LinearLayout layout_usb_back = findViewById(R.id.layout_usb_back);
        layout_usb_back.setOnClickListener(v -> {
            viewFlipper.setDisplayedChild(0);
        });
        LinearLayout layout_usb2_back = findViewById(R.id.layout_usb2_back);
        layout_usb2_back.setOnClickListener(v -> {
            // With type 2 the dialog starts on child 4, so back from it closes the dialog.
            if (type == 2) {
                dismiss();
            } else {
                viewFlipper.setDisplayedChild(3);
            }
        });
        Button btn_next_usb = findViewById(R.id.btn_usb_next);
        btn_next_usb.setOnClickListener(v -> {
            viewFlipper.setDisplayedChild(4);
        });

        RelativeLayout layoutSerial = findViewById(R.id.layout_serial);
        // Opens the serial device list; a port has to be chosen there before Next accepts.
        layoutSerial.setOnClickListener(v -> {
            viewFlipper.setDisplayedChild(7);
        });
        LinearLayout layoutSerialBack = findViewById(R.id.layout_serial_back);
        layoutSerialBack.setOnClickListener(v -> {
            // Type 4 starts on the serial list itself, so back from the list closes the dialog in
            // that mode.
            if (type == 4) {
                dismiss();
            } else {
                viewFlipper.setDisplayedChild(0);
            }

        });
        LinearLayout layoutSerial2Back = findViewById(R.id.layout_serial2_back);
        layoutSerial2Back.setOnClickListener(v -> {
            viewFlipper.setDisplayedChild(7);
        });
        Button btn_serial_next = findViewById(R.id.btn_serial_next);
        // Moving to the serial settings page requires a port. mTty is set by the list click
        // callback or by the type 4 prefill.
        btn_serial_next.setOnClickListener(v -> {
            if (BaseUtil.isNull(mTty)) {
                AppHandler.showUIToast("\u8bf7\u9009\u62e9\u4e32\u53e3\u6253\u5370\u673a");
            } else {
                viewFlipper.setDisplayedChild(8);
            }

        });

        RelativeLayout layoutBlue = findViewById(R.id.layout_blue);
        // Opens the list of bonded Bluetooth devices.
        layoutBlue.setOnClickListener(v -> {
            viewFlipper.setDisplayedChild(5);
        });
        LinearLayout layoutBlueBack = findViewById(R.id.layout_blue_back);

        layoutBlueBack.setOnClickListener(v -> {
            // Type 6 starts on this list, so back from it closes the dialog.
            if (type == 6) {
                dismiss();
            } else {
                viewFlipper.setDisplayedChild(0);
            }


        });
        LinearLayout layoutBlue2Back = findViewById(R.id.layout_blue2_back);
        layoutBlue2Back.setOnClickListener(v -> {
            // Type 7 opens directly on child 6, so back from it closes the dialog.
            if (type == 7) {
                dismiss();
            } else {
                viewFlipper.setDisplayedChild(5);
            }

        });
        Button btn_blue_next = findViewById(R.id.btn_blue_next);
        // The settings page needs a selected device, which comes from a list click or from the
        // type 6 prefill.
        btn_blue_next.setOnClickListener(v -> {
            if (mBluetoothDevice != null) {
                viewFlipper.setDisplayedChild(6);
            } else {
                AppHandler.showUIToast("\u8bf7\u9009\u62e9\u84dd\u7259\u8bbe\u5907");
            }

        });

        // USB printer
        et_usb_printer_name = findViewById(R.id.edit_usb_printer_name);
        // The default name uses usbSize, so with no existing USB printers it ends in 1.
        et_usb_printer_name.setText("USB\u6253\u5370\u673a" + usbSize);
        tv_usb_piao = findViewById(R.id.tv_usb_piao);
        tv3 = findViewById(R.id.tv_usb_3);
        // Receipt mode (paperType 0) shows the width and margin controls and hides tv12, the
        // manufacturer picker and the download button. It reads views that are found further down
        // init, and they are all assigned by the time a click can run this handler.
        tv_usb_piao.setOnClickListener(v -> {
            paperType = 0;
            if (pop == 0) {
                tv_usb_piao.setBackgroundResource(R.drawable.half_left_green);
                tv_usb_label.setTextColor(Color.parseColor("#959595"));
                tv_usb_label.setBackgroundResource(R.drawable.edit_net_address_back);
            } else {
                tv_usb_piao.setBackgroundResource(R.drawable.half_left_green_white);
                tv_usb_label.setTextColor(Color.parseColor("#808080"));
                tv_usb_label.setBackgroundResource(R.drawable.edit_net_address_back_white);
            }
            tv_usb_piao.setTextColor(Color.parseColor("#ffffff"));
            // Shows the controls again that label mode hides, so switching back restores the
            // receipt layout.
            tv_usb_paper_58.setVisibility(View.VISIBLE);
            tv_usb_paper_80.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            tv_left_usb_add.setVisibility(View.VISIBLE);
            tv_left_usb_sub.setVisibility(View.VISIBLE);
            tv_left_usb_number.setVisibility(View.VISIBLE);
            tv_bottom_usb_add.setVisibility(View.VISIBLE);
            tv_bottom_usb_sub.setVisibility(View.VISIBLE);
            tv_bottom_usb_number.setVisibility(View.VISIBLE);
            tv6.setVisibility(View.VISIBLE);
            tv8.setVisibility(View.VISIBLE);
            // The label-only controls are hidden in this mode.
            tv12.setVisibility(View.GONE);
            tv_manf.setVisibility(View.GONE);
            btn_download.setVisibility(View.GONE);


        });
        tv6 = findViewById(R.id.tv_usb_6);
        tv8 = findViewById(R.id.tv_usb_8);
        tv_usb_label = findViewById(R.id.tv_usb_label);
        // Label mode (paperType 1) is the exact reverse of receipt mode: it hides width and
        // margins and shows tv12, the manufacturer picker and the download button.
        tv_usb_label.setOnClickListener(v -> {
            paperType = 1;
            if (pop == 0) {
                tv_usb_label.setBackgroundResource(R.drawable.half_right_green);
                tv_usb_piao.setTextColor(Color.parseColor("#959595"));
                tv_usb_piao.setBackgroundResource(R.drawable.edit_net_address_back);
            } else {
                tv_usb_label.setBackgroundResource(R.drawable.half_right_green_white);
                tv_usb_piao.setTextColor(Color.parseColor("#808080"));
                tv_usb_piao.setBackgroundResource(R.drawable.edit_net_address_back_white);
            }
            tv_usb_label.setTextColor(Color.parseColor("#ffffff"));
            tv_usb_paper_58.setVisibility(View.GONE);
            tv_usb_paper_80.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv_left_usb_add.setVisibility(View.GONE);
            tv_left_usb_sub.setVisibility(View.GONE);
            tv_left_usb_number.setVisibility(View.GONE);
            tv_bottom_usb_add.setVisibility(View.GONE);
            tv_bottom_usb_sub.setVisibility(View.GONE);
            tv_bottom_usb_number.setVisibility(View.GONE);
            tv6.setVisibility(View.GONE);
            tv8.setVisibility(View.GONE);
            tv12.setVisibility(View.VISIBLE);
            tv_manf.setVisibility(View.VISIBLE);
            btn_download.setVisibility(View.VISIBLE);

        });
        tv_usb_paper_58 = findViewById(R.id.tv_usb_paper_58);
        tv_usb_paper_80 = findViewById(R.id.tv_usb_paper_80);
        tv_left_usb_sub = findViewById(R.id.tv_usb_left_sub);
        // Like the other left-margin counters, this decrement has no lower limit.
        tv_left_usb_sub.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_left_usb_number.getText().toString());
            i--;
            tv_left_usb_number.setText(i + "");
        });
        tv_left_usb_number = findViewById(R.id.tv_usb_left_number);
        tv_left_usb_add = findViewById(R.id.tv_usb_left_add);
        tv_left_usb_add.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_left_usb_number.getText().toString());
            i++;
            tv_left_usb_number.setText(i + "");
        });
        tv_bottom_usb_sub = findViewById(R.id.tv_usb_bottom_sub);
        tv_bottom_usb_sub.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_bottom_usb_number.getText().toString());
            // The USB bottom-line counter also stops at 0.
            if (i > 0) {
                i--;
                tv_bottom_usb_number.setText(i + "");
            }

        });
        tv_bottom_usb_number = findViewById(R.id.tv_usb_bottom_number);
        tv_bottom_usb_add = findViewById(R.id.tv_usb_bottom_add);
        tv_bottom_usb_add.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_bottom_usb_number.getText().toString());
            i++;
            tv_bottom_usb_number.setText(i + "");
        });
        tv_usb_paper_58.setOnClickListener(v -> {
            // The USB width toggles write the same shared paper field as the other pages.
            paper = 0;
            if (pop == 0) {
                tv_usb_paper_58.setBackgroundResource(R.drawable.half_left_green);
                tv_usb_paper_80.setTextColor(Color.parseColor("#959595"));
                tv_usb_paper_80.setBackgroundResource(R.drawable.edit_net_address_back);
            } else {
                tv_usb_paper_58.setBackgroundResource(R.drawable.half_left_green_white);
                tv_usb_paper_80.setTextColor(Color.parseColor("#808080"));
                tv_usb_paper_80.setBackgroundResource(R.drawable.edit_net_address_back_white);
            }
            tv_usb_paper_58.setTextColor(Color.parseColor("#ffffff"));

        });
        tv_usb_paper_80.setOnClickListener(v -> {
            paper = 1;
            if (pop == 0) {
                tv_usb_paper_80.setBackgroundResource(R.drawable.half_right_green);
                tv_usb_paper_58.setTextColor(Color.parseColor("#959595"));
                tv_usb_paper_58.setBackgroundResource(R.drawable.edit_net_address_back);
            } else {
                tv_usb_paper_80.setBackgroundResource(R.drawable.half_right_green_white);
                tv_usb_paper_58.setTextColor(Color.parseColor("#808080"));
                tv_usb_paper_58.setBackgroundResource(R.drawable.edit_net_address_back_white);
            }
            tv_usb_paper_80.setTextColor(Color.parseColor("#ffffff"));

        });
        // The names shown in the USB manufacturer popup; the chosen index is saved as
        // label_manufacture.
        manf = getContext().getResources().getStringArray(R.array.lable_printer);
        // For this build flavor, entry 1 of the array is replaced with a fixed name before any
        // popup shows it.
        if (FlavorUtil.isSuanZaoShu()) {
            manf[1] = "\u5f97\u529b";
        }
        tv12 = findViewById(R.id.tv12);
        // downloads the font file to a label printer
        btn_download = findViewById(R.id.download_font);
        // Requires a selected USB device. A fast second tap is ignored, and the work runs inside a
        // CtrlTask with a loading dialog shown.
        btn_download.setOnClickListener(v -> {
            if (usbDevice == null) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.please_select_usb_device), getContext());
                return;
            }
            // The double-tap guard runs after the null check, so a tap with no device still shows
            // the prompt.
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            // The loading dialog is dismissed in both result callbacks, so it closes on success
            // and on failure.
            LoadingDialog dialog = new LoadingDialog(getContext(), ApplicationUtil.getApp1().getString(R.string.download_file_loading));
            dialog.show();
            new CtrlTask<>(new CtrlTask.ICtrlWork<Boolean>() {
                @Override
                public CtrlResult<Boolean> doWork() {
                    // Reads every descriptor needed by start2 from the device selected at the
                    // moment of the tap.
                    String serialNumber = usbDevice.getSerialNumber();
                    int productId = usbDevice.getProductId();
                    int vendorId = usbDevice.getVendorId();
                    String mManufacturerName = usbDevice.getManufacturerName();
                    String mProductName = usbDevice.getProductName();
                    TscCmdUtil tscCmdUtil = new TscCmdUtil();
                    InputStream open = null;
                    try {
                        // Opening the asset and building the bytes both rethrow failures as
                        // unchecked exceptions instead of returning an error result.
                        open = ApplicationUtil.getApp().getAssets().open("TSS24.BF2");
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    byte[] downloadttf = null;
                    try {
                        // TscCmdUtil.downloadttf turns the asset stream into the bytes that start2
                        // sends.
                        downloadttf = tscCmdUtil.downloadttf("TSS24.BF2", open);

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                    GpLablePrinter gpLablePrinter = new GpLablePrinter();
                    // start2 receives the key as productId|vendorId, which is the reverse order of
                    // the vendorId&productId key used elsewhere: product 5678 with vendor 1234
                    // gives 5678|1234.
                    boolean start2 = gpLablePrinter.start2(serialNumber, productId + "|" + vendorId, downloadttf, mManufacturerName, mProductName);
                    if (start2) {
                        return CtrlResult.createSuccessResult("\u4e0b\u53d1\u6210\u529f");
                    } else {
                        return CtrlResult.createErrorResult("\u4e0b\u53d1\u5931\u8d25");
                    }

                }
            }, new CtrlTask.ICtrlResp<Boolean>() {
                @Override
                public void onSuccess(CtrlResult<Boolean> result) {
                    dialog.dismiss();
                    // Both outcomes show the result message in a dialog rather than a toast.
                    DialogShowManager.show(result.getRespMsg(), getContext());
                }

                @Override
                public void onFailOrCancel(CtrlResult<Boolean> result) {
                    dialog.dismiss();
                    DialogShowManager.show(result.getRespMsg(), getContext());
                }
            }).exec();

        });
        // label printer manufacturer
        tv_manf = findViewById(R.id.tv_manf);
        tv_manf.setOnClickListener(v -> {

            // The popup lists manf in order, so the picked position indexes the same array when it
            // is shown and when it is saved.
            SpinnerPopWindow popWindow = new SpinnerPopWindow(getContext(), Arrays.asList(manf), ConvertUtils.dp2px(366));
            popWindow.setOnItemClickCallback((parent, view, position, id) -> {
                manufacturerPosition = position;
                tv_manf.setText(manf[position]);
                popWindow.dismiss();
            });
            popWindow.show(tv_manf);
        });
        // Starts on entry 0, which matches the initial manufacturerPosition of 0.
        tv_manf.setText(manf[0]);
        ip_add_printer = findViewById(R.id.ip_add_printer);
        // Connected USB devices are scanned once, when init runs. Devices plugged in later do not
        // appear until the dialog is created again.
        deviceList = new UsbDefaultPrinter().getUsbDeviceList();
        String[] strings = new String[deviceList.size()];
        int index = 0;
        // When usbdevice is set, every pass overwrites usbDevice and index, so both end at the
        // last device in the list. When it is blank, index stays 0.
        for (int i = 0; i < deviceList.size(); i++) {
            if (!BaseUtil.isNull(usbdevice)) {
                usbDevice = deviceList.get(i);
                index = i;
            }
            String deviceName = deviceList.get(i).getDeviceName();
            strings[i] = deviceName;

        }
        // Preselects a device only when adding. For an existing printer, the type 2 block below
        // chooses the device by its stored key.
        if (!deviceList.isEmpty() && printer == null) {
            usbDevice = deviceList.get(index);
            ip_add_printer.setText(usbDevice.getVendorId() + "&" + usbDevice.getProductId());
        }
        ip_add_printer.setOnClickListener(v -> {
            // With no connected devices the picker does nothing, and usbDevice stays null.
            if (deviceList.isEmpty()) {
                return;
            }
            SpinnerPopWindow popWindow = new SpinnerPopWindow(getContext(), deviceList, ConvertUtils.dp2px(366));
            popWindow.setOnItemClickCallback((parent, view, position, id) -> {
                usbDevice = deviceList.get(position);
                // The label shows the same key format that is saved: vendor 1234 and product 5678
                // show as 1234&5678.
                ip_add_printer.setText(usbDevice.getVendorId() + "&" + usbDevice.getProductId());
                popWindow.dismiss();
            });
            popWindow.show(ip_add_printer);
        });
        btn_usb_test = findViewById(R.id.btn_usb_test);
        btn_usb_test.setOnClickListener(v -> {
            // Needs a selected device. The test prints through UsbDefaultPrinter using the
            // device's ids and descriptor strings.
            if (usbDevice == null) {
                AppHandler.showUIToast("\u8bf7\u9009\u62e9\u8bbe\u5907");
            } else {
                // Passes the vendor id as the first argument, which testPrint names usbDeviceId.
                testPrint(usbDevice.getVendorId(), usbDevice.getProductId(), usbDevice.getSerialNumber(), usbDevice.getManufacturerName(), usbDevice.getProductName());
            }
        });
        btn_usb_complete = findViewById(R.id.btn_usb_complete);
        btn_usb_complete.setOnClickListener(v -> {
            // The add branch defaults a blank name, requires a device, and rejects a duplicate
            // before inserting.
            if (printer == null) {
                String pName = et_usb_printer_name.getText().toString();
                if (BaseUtil.isNull(pName)) {
                    // A blank name becomes the default prefix plus usbSize, mirroring the network
                    // page.
                    pName = "USB\u6253\u5370\u673a" + usbSize;
                }
                if (usbDevice == null) {
                    AppHandler.showUIToast("\u8bf7\u9009\u62e9U\u53e3\u6253\u5370\u673a");
                    return;
                }
                PrinterUsbDB printerUsbDB = new PrinterUsbDB(ApplicationUtil.getApp());
                // A duplicate is matched on the id key together with the serial number,
                // manufacturer and product names. The same model with a different serial number is
                // therefore not a duplicate.
                if (!printerUsbDB.checkRepetition(usbDevice.getVendorId() + "&" + usbDevice.getProductId(), usbDevice.getSerialNumber(), usbDevice.getManufacturerName(), usbDevice.getProductName()).isEmpty()) {
                    AppHandler.showUIToast("U\u53e3\u6253\u5370\u673a\u4e0d\u5141\u8bb8\u91cd\u590d");
                    return;
                }
                // A new USB record stores type_id 2, the chosen paperType and manufacturer index,
                // and the device's descriptor strings.
                Printer printer = new Printer();
                printer.setConnect_state(1);
                printer.setEnabled(1);
                printer.setName(pName);
                printer.setType_id(2);
                // paperType and manufacturerPosition are saved even in receipt mode, where the
                // manufacturer picker is hidden.
                printer.setPaper_type(paperType);
                printer.setLabel_manufacture(manufacturerPosition);
                printer.setModel_name(usbDevice.getProductName());
                printer.setSerial_number(usbDevice.getSerialNumber());
                printer.setManufacturer(usbDevice.getManufacturerName());
                PrinterUsb printerUsb = new PrinterUsb();
                // The stored key is vendorId&productId, the format the type 2 prefill compares
                // against.
                printerUsb.setUsb_device(usbDevice.getVendorId() + "&" + usbDevice.getProductId());
                printerUsb.setPaper_width(paper);
                printerUsb.setLeft_margin(Integer.parseInt(tv_left_usb_number.getText().toString()));
                printerUsb.setBottom_blank_line(Integer.parseInt(tv_bottom_usb_number.getText().toString()));
                long l = CashierFunc.newInstance().addPrinter(printer, printerUsb);
                if (onAddPrinterLister != null) {
                    // The listener receives kind 2 and the narrowed new id.
                    onAddPrinterLister.onAddComplete(2, (int) l);
                }
            } else {
                // Editing needs the device to be connected. If the stored key matched nothing,
                // usbDevice is null and the update stops.
                if (usbDevice == null) {
                    AppHandler.showUIToast("U\u53e3\u6253\u5370\u673a\u4e0d\u5b58\u5728");
                    return;
                }
                String s = et_usb_printer_name.getText().toString();
                if (BaseUtil.isNull(s)) {
                    DialogShowManager.show("\u6253\u5370\u673a\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", getContext());
                    return;
                }
                printer.setName(s);
                printer.setPaper_type(paperType);
                printer.setLabel_manufacture(manufacturerPosition);
                PrinterUsb printerUsb = new PrinterUsb();
                printerUsb.setUsb_device(usbDevice.getVendorId() + "&" + usbDevice.getProductId());
                printerUsb.setPaper_width(paper);
                printerUsb.setLeft_margin(Integer.parseInt(tv_left_usb_number.getText().toString()));
                printerUsb.setBottom_blank_line(Integer.parseInt(tv_bottom_usb_number.getText().toString()));
                // Copies the edited record's printer_id and id into the new PrinterUsb before the
                // update.
                printerUsb.setPrinter_id(printer.getPrinter_id());
                printerUsb.setId(printer.getId());
                // Update is followed by dismiss, just as on the other pages.
                CashierFunc.newInstance().updatePrinter(printer, printerUsb);
                dismiss();
            }

        });
        // Bluetooth printer
        recyclerViewBlue = findViewById(R.id.recycle_blue);
        tv_ble_left_sub = findViewById(R.id.tv_ble_left_sub);
        // The Bluetooth left-margin counter is tv_left_number, and its decrement has no lower
        // limit.
        tv_ble_left_sub.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_left_number.getText().toString());
            i--;
            tv_left_number.setText(i + "");
        });
        tv_ble_left_add = findViewById(R.id.tv_ble_left_add);
        tv_ble_left_add.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_left_number.getText().toString());
            i++;
            tv_left_number.setText(i + "");
        });
        tv_left_number = findViewById(R.id.tv_left_number);
        tv_ble_bottom_sub = findViewById(R.id.tv_ble_bottom_sub);
        tv_ble_bottom_sub.setOnClickListener(v -> {
            // The Bluetooth bottom-line counter stops at 0.
            int i = Integer.parseInt(tv_ble_bottom_number.getText().toString());
            if (i > 0) {
                i--;
                tv_ble_bottom_number.setText(i + "");
            }

        });
        tv_ble_bottom_add = findViewById(R.id.tv_ble_bottom_add);
        tv_ble_bottom_add.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_ble_bottom_number.getText().toString());
            i++;
            tv_ble_bottom_number.setText(i + "");
        });
        btn_blue_test = findViewById(R.id.btn_blue_test);
        btn_blue_test.setOnClickListener(v -> {
            // Routes through prinTest, which sends type 7 to the DeviceManager printer and every
            // other type to the selected Bluetooth device.
            prinTest(mBluetoothDevice);

        });
        btn_blue_complete = findViewById(R.id.btn_blue_complete);
        tv_blue_paper_58 = findViewById(R.id.tv_blue_paper_58);
        tv_blue_paper_58.setOnClickListener(v -> {
            paper = 0;
            if (pop == 0) {
                tv_blue_paper_58.setBackgroundResource(R.drawable.half_left_green);
                tv_blue_paper_80.setTextColor(Color.parseColor("#959595"));
                tv_blue_paper_80.setBackgroundResource(R.drawable.edit_net_address_back);
            } else {
                tv_blue_paper_58.setBackgroundResource(R.drawable.half_left_green_white);
                tv_blue_paper_80.setTextColor(Color.parseColor("#808080"));
                tv_blue_paper_80.setBackgroundResource(R.drawable.edit_net_address_back_white);
            }
            tv_blue_paper_58.setTextColor(Color.parseColor("#ffffff"));

        });
        tv_blue_paper_80 = findViewById(R.id.tv_blue_paper_80);
        tv_blue_paper_80.setOnClickListener(v -> {
            paper = 1;
            if (pop == 0) {
                tv_blue_paper_80.setBackgroundResource(R.drawable.half_right_green);
                tv_blue_paper_58.setTextColor(Color.parseColor("#959595"));
                tv_blue_paper_58.setBackgroundResource(R.drawable.edit_net_address_back);
            } else {
                tv_blue_paper_80.setBackgroundResource(R.drawable.half_right_green_white);
                tv_blue_paper_58.setTextColor(Color.parseColor("#808080"));
                tv_blue_paper_58.setBackgroundResource(R.drawable.edit_net_address_back_white);

            }
            tv_blue_paper_80.setTextColor(Color.parseColor("#ffffff"));

        });
        btn_blue_complete.setOnClickListener(v -> {
            // Type 7 saves only the width code and bottom count through LocalPrinterSettingDB and
            // returns before any Printer logic runs.
            if (type == 7) {
                LocalPrinterSettingDB localPrinterSettingDB = new LocalPrinterSettingDB(getContext());
                // The bottom count comes from the same counter that the type 7 prefill fills from
                // getIsAd.
                localPrinterSettingDB.updatePaperTypeData(paper,Integer.parseInt(tv_ble_bottom_number.getText().toString()));
                dismiss();
                return;
            }
            if (printer == null) {
                String s = edit_ble_name.getText().toString();
                if (BaseUtil.isNull(s)) {
                    // A blank name becomes the default prefix plus blueSize.
                    s = "\u84dd\u7259\u6253\u5370\u673a" + blueSize;
                }
                if (mBluetoothDevice == null) {
                    AppHandler.showUIToast("\u8bf7\u9009\u62e9\u84dd\u7259\u6253\u5370\u673a");
                    return;
                }
                PrinterBluetoothDB printerBluetoothDB = new PrinterBluetoothDB(ApplicationUtil.getApp());
                // Duplicates are detected by MAC address alone.
                if (!printerBluetoothDB.checkRepetition(mBluetoothDevice.getAddress()).isEmpty()) {
                    AppHandler.showUIToast("\u84dd\u7259\u6253\u5370\u673a\u4e0d\u5141\u8bb8\u91cd\u590d");
                    return;
                }
                Printer printer = new Printer();
                printer.setConnect_state(1);
                printer.setEnabled(1);
                printer.setName(s);
                printer.setType_id(6);
                // The new record stores the device address as the MAC and its display name in the
                // pin field.
                PrinterBluetooth printerNet = new PrinterBluetooth();
                printerNet.setMac(mBluetoothDevice.getAddress());
                // getName can differ from the name the user typed, which is stored separately on
                // the Printer.
                printerNet.setPin(mBluetoothDevice.getName());
                printerNet.setPaper_width(paper);
                printerNet.setLeft_margin(Integer.parseInt(tv_left_number.getText().toString()));
                printerNet.setBottom_blank_line(Integer.parseInt(tv_ble_bottom_number.getText().toString()));
                long l = CashierFunc.newInstance().addPrinter(printer, printerNet);
                if (onAddPrinterLister != null) {
                    onAddPrinterLister.onAddComplete(6, (int) l);
                }
            } else {
                String s = edit_ble_name.getText().toString();
                if (BaseUtil.isNull(s)) {
                    DialogShowManager.show("\u6253\u5370\u673a\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", getContext());
                    return;
                }
                printer.setName(s);
                PrinterBluetooth printerNet = new PrinterBluetooth();
                // Reads the device chosen from the list, or the one the type 6 prefill matched by
                // the stored MAC.
                printerNet.setMac(mBluetoothDevice.getAddress());
                printerNet.setPin(mBluetoothDevice.getName());
                printerNet.setPaper_width(paper);
                printerNet.setLeft_margin(Integer.parseInt(tv_left_number.getText().toString()));
                printerNet.setBottom_blank_line(Integer.parseInt(tv_ble_bottom_number.getText().toString()));
                printerNet.setPrinter_id(printer.getPrinter_id());
                printerNet.setId(printer.getId());
                CashierFunc.newInstance().updatePrinter(printer, printerNet);
                dismiss();
            }

        });
        edit_ble_name = findViewById(R.id.edit_ble_name);
        // The default name is written here, after the complete handler is wired; the handler reads
        // the text only when clicked.
        edit_ble_name.setText("\u84dd\u7259\u6253\u5370\u673a" + blueSize);
        tv_ble_bottom_number = findViewById(R.id.tv_ble_bottom_number);
        tv_ble1 = findViewById(R.id.tv_ble_1);
        tv_ble6 = findViewById(R.id.tv_ble_6);
        tv_ble8 = findViewById(R.id.tv_ble_8);
        tv_left_ble = findViewById(R.id.tv_left_ble);
        // The proxy is created even when BLE is unsupported, because prinTest uses it later.
        bluetoothProxy = new BluetoothProxy();

        // The list is built only when BLE is supported; otherwise recyclerViewBlue gets no adapter
        // and blueDeviceList stays null.
        if (bluetoothProxy.isSupportBle()) {
            // turn Bluetooth on if it is off
            if (!bluetoothProxy.isEnable()) {
                LogUtil.D("\u4e3b\u52a8\u5f00\u542f\u84dd\u7259");
                bluetoothProxy.openLocalBle();

            }
            // Uses the layout manager class nested in BusinessQueryFragment, just as the serial
            // list does.
            BusinessQueryFragment.NoBugLinearLayoutManager noBugLinearLayoutManager = new BusinessQueryFragment.NoBugLinearLayoutManager(getContext());
            recyclerViewBlue.setLayoutManager(noBugLinearLayoutManager);

            LinearOffsetsItemDecoration linearOffsetsItemDecoration = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
            linearOffsetsItemDecoration.setItemOffsets(ConvertUtils.dp2px(20));
            recyclerViewBlue.addItemDecoration(linearOffsetsItemDecoration);
            Set<BluetoothDevice> bondList = bluetoothProxy.getBondDeviceList();
            // Only bonded devices are listed; no discovery scan runs, so the list order follows
            // the set's iteration order.
            blueDeviceList = new ArrayList<>(bondList);
            bluePrinterAdapter = new BlueSerialPrinterAdapter(blueDeviceList);
            bluePrinterAdapter.setOnClickListener(new BlueSerialPrinterAdapter.onClickListener() {
                @Override
                public void serialViewOnClick(String tty) {

                }

                @Override
                public void blueViewOnClick(BluetoothDevice bluetoothDevice) {
                    // A click only records the device. Nothing connects until the test or the Next
                    // button is pressed.
                    mBluetoothDevice = bluetoothDevice;
                }
            });
            recyclerViewBlue.setAdapter(bluePrinterAdapter);
        }
        // serial printer
        edit_serial_name = findViewById(R.id.edit_serial_name);
        // The default name uses SerialSize, following the pattern of the other kinds.
        edit_serial_name.setText("\u4e32\u53e3\u6253\u5370\u673a" + SerialSize);
        tv_serial_left_sub = findViewById(R.id.tv_serial_left_sub);
        tv_serial_left_sub.setOnClickListener(v -> {
            // The serial left-margin decrement has no lower limit, like the other left-margin
            // counters.
            int i = Integer.parseInt(tv_serial_left_number.getText().toString());
            i--;
            tv_serial_left_number.setText(i + "");
        });
        tv_serial_left_number = findViewById(R.id.tv_serial_left_number);
        tv_serial_left_add = findViewById(R.id.tv_serial_left_add);
        tv_serial_left_add.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_serial_left_number.getText().toString());
            i++;
            tv_serial_left_number.setText(i + "");
        });
        tv_serial_bottom_sub = findViewById(R.id.tv_serial_bottom_sub);
        tv_serial_bottom_sub.setOnClickListener(v -> {
            // The serial bottom-line counter stops at 0.
            int i = Integer.parseInt(tv_serial_bottom_number.getText().toString());
            if (i > 0) {
                i--;
                tv_serial_bottom_number.setText(i + "");
            }

        });
        tv_serial_bottom_number = findViewById(R.id.tv_serial_bottom_number);
        tv_serial_bottom_add = findViewById(R.id.tv_serial_bottom_add);
        tv_serial_bottom_add.setOnClickListener(v -> {
            int i = Integer.parseInt(tv_serial_bottom_number.getText().toString());
            i++;
            tv_serial_bottom_number.setText(i + "");
        });
        tv_serial_paper_58 = findViewById(R.id.tv_serial_paper_58);
        tv_serial_paper_58.setOnClickListener(v -> {
            paper = 0;
            if (pop == 0) {
                tv_serial_paper_58.setBackgroundResource(R.drawable.half_left_green);
                tv_serial_paper_80.setTextColor(Color.parseColor("#959595"));
                tv_serial_paper_80.setBackgroundResource(R.drawable.edit_net_address_back);
            } else {
                tv_serial_paper_58.setBackgroundResource(R.drawable.half_left_green_white);
                tv_serial_paper_80.setTextColor(Color.parseColor("#808080"));
                tv_serial_paper_80.setBackgroundResource(R.drawable.edit_net_address_back_white);
            }
            tv_serial_paper_58.setTextColor(Color.parseColor("#ffffff"));

        });
        tv_serial_paper_80 = findViewById(R.id.tv_serial_paper_80);
        tv_serial_paper_80.setOnClickListener(v -> {
            paper = 1;
            if (pop == 0) {
                tv_serial_paper_80.setBackgroundResource(R.drawable.half_right_green);
                tv_serial_paper_58.setTextColor(Color.parseColor("#959595"));
                tv_serial_paper_58.setBackgroundResource(R.drawable.edit_net_address_back);
            } else {
                tv_serial_paper_80.setBackgroundResource(R.drawable.half_right_green_white);
                tv_serial_paper_58.setTextColor(Color.parseColor("#808080"));
                tv_serial_paper_58.setBackgroundResource(R.drawable.edit_net_address_back_white);
            }
            tv_serial_paper_80.setTextColor(Color.parseColor("#ffffff"));

        });
        Baudrate = findViewById(R.id.Baudrate);
        // The entries are used as text and parsed with Integer.parseInt on save and test, so each
        // must be a whole number.
        baudrateList = Arrays.asList(getContext().getResources().getStringArray(R.array.scales_bo));
        // The first entry is the default, so a save without opening the picker uses it.
        selectBaudrate = baudrateList.get(0);
        Baudrate.setText(selectBaudrate);
        Baudrate.setOnClickListener(v -> {
            SpinnerPopWindow popWindow = new SpinnerPopWindow(getContext(), baudrateList, ConvertUtils.dp2px(366));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Storing the picked entry text keeps the label and the saved value in step.
                    selectBaudrate = baudrateList.get(position);
                    Baudrate.setText(selectBaudrate);
                    popWindow.dismiss();
                }
            });
            popWindow.show(Baudrate);
        });
        btnSerialTest = findViewById(R.id.btn_serial_test);
        btnSerialTest.setOnClickListener(v -> {
            // testPrint checks for an empty port or rate before opening anything.
            testPrint(mTty, selectBaudrate);
        });
        btnSerialComplete = findViewById(R.id.btn_serial_complete);
        btnSerialComplete.setOnClickListener(v -> {
            // The name is read before the branch; only the add branch replaces a blank name with a
            // default.
            String s = edit_serial_name.getText().toString();
            if (printer == null) {
                if (BaseUtil.isNull(s)) {
                    s = "\u4e32\u53e3\u6253\u5370\u673a" + SerialSize;
                }
                if (BaseUtil.isNull(mTty)) {
                    AppHandler.showUIToast("\u8bf7\u9009\u62e9\u4e32\u53e3\u6253\u5370\u673a");
                    return;
                }
                PrinterSerialDB printerSerialDB = new PrinterSerialDB(ApplicationUtil.getApp());
                // Duplicates match on port and baud rate together, so the same port with a
                // different rate is accepted.
                if (!printerSerialDB.checkRepetition(mTty, selectBaudrate).isEmpty()) {
                    AppHandler.showUIToast("\u4e32\u53e3\u6253\u5370\u673a\u4e0d\u5141\u8bb8\u91cd\u590d");
                    return;
                }
                Printer printer = new Printer();
                printer.setConnect_state(1);
                printer.setEnabled(1);
                printer.setName(s);
                printer.setType_id(4);
                PrinterSerial printerSerial = new PrinterSerial();
                printerSerial.setPort(mTty);
                // The baud text is parsed to int here, which is why each R.array.scales_bo entry
                // must be numeric.
                printerSerial.setBaud_rate(Integer.parseInt(selectBaudrate));
                printerSerial.setPaper_width(paper);
                printerSerial.setLeft_margin(Integer.parseInt(tv_serial_left_number.getText().toString()));
                printerSerial.setBottom_blank_line(Integer.parseInt(tv_serial_bottom_number.getText().toString()));
                long l = CashierFunc.newInstance().addPrinter(printer, printerSerial);
                if (onAddPrinterLister != null) {
                    onAddPrinterLister.onAddComplete(4, (int) l);
                }
            } else {
                if (BaseUtil.isNull(s)) {
                    DialogShowManager.show("\u6253\u5370\u673a\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", getContext());
                    return;
                }
                printer.setName(s);
                PrinterSerial printerSerial = new PrinterSerial();
                printerSerial.setPort(mTty);
                printerSerial.setBaud_rate(Integer.parseInt(selectBaudrate));
                printerSerial.setPaper_width(paper);
                printerSerial.setLeft_margin(Integer.parseInt(tv_serial_left_number.getText().toString()));
                printerSerial.setBottom_blank_line(Integer.parseInt(tv_serial_bottom_number.getText().toString()));
                printerSerial.setPrinter_id(printer.getPrinter_id());
                printerSerial.setId(printer.getId());
                CashierFunc.newInstance().updatePrinter(printer, printerSerial);
                dismiss();
            }

        });
        recyclerViewSerial = findViewById(R.id.recycle_serial);
        SerialPortFinder serialPortFinder = new SerialPortFinder();
        // Every path SerialPortFinder reports is listed, and the order is kept.
        String[] serialStrings = serialPortFinder.getAllDevicesPath();
        for (String s : serialStrings) {
            serialPortList.add(s);
        }
        BusinessQueryFragment.NoBugLinearLayoutManager noBugLinearLayoutManager = new BusinessQueryFragment.NoBugLinearLayoutManager(getContext());
        recyclerViewSerial.setLayoutManager(noBugLinearLayoutManager);
        LinearOffsetsItemDecoration linearOffsetsItemDecoration = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
        linearOffsetsItemDecoration.setItemOffsets(ConvertUtils.dp2px(20));
        recyclerViewSerial.addItemDecoration(linearOffsetsItemDecoration);
        // The same adapter class serves the Bluetooth list; only its serial callback does work
        // here.
        SerialPrinterAdapter = new BlueSerialPrinterAdapter(serialPortList);
        SerialPrinterAdapter.setOnClickListener(new BlueSerialPrinterAdapter.onClickListener() {
            @Override
            public void serialViewOnClick(String tty) {
                // Records the clicked path, which unlocks the Next button and feeds the test and
                // the save.
                mTty = tty;
            }

            @Override
            public void blueViewOnClick(BluetoothDevice bluetoothDevice) {

            }
        });
        recyclerViewSerial.setAdapter(SerialPrinterAdapter);
        // Type 2 prefill. When usbdevice is given, it selects the matching connected device;
        // otherwise it restores every field from printer.
        if (type == 2) {// edit USB printer
            if (!BaseUtil.isNull(usbdevice)) {

                // Compares the key against each connected device's vendorId&productId. The first
                // match wins, and with no match usbDevice keeps its earlier value.
                for (int i = 0; i < deviceList.size(); i++) {

                    UsbDevice usbDevice1 = deviceList.get(i);
                    if (usbdevice.equals(usbDevice1.getVendorId() + "&" + usbDevice1.getProductId())) {
                        usbDevice = deviceList.get(i);
                        ip_add_printer.setText(usbdevice);
                        break;
                    }
                }

                // The name is printerName followed by usbSize, so printerName P with usbSize 3
                // gives P3.
                et_usb_printer_name.setText(printerName + usbSize);
                tv_manf.setText(manf[0]);
            } else {
                if (printer != null) {
                    // The stored key from the printer is compared with the same vendorId&productId
                    // format.
                    String usb_device = printer.getUsb_device();

                    for (int i = 0; i < deviceList.size(); i++) {
                        UsbDevice usbDevice1 = deviceList.get(i);
                        if (usb_device.equals(usbDevice1.getVendorId() + "&" + usbDevice1.getProductId())) {
                            usbDevice = deviceList.get(i);
                            break;
                        }
                    }
                    // Restores the saved index and shows its name, so the saved label_manufacture
                    // must be a valid index into manf.
                    manufacturerPosition = printer.getLabel_manufacture();
                    tv_manf.setText(manf[manufacturerPosition]);
                    ip_add_printer.setText(usb_device);
                    et_usb_printer_name.setText(printer.getName());
                    tv_bottom_usb_number.setText(printer.getBottom_blank_line() + "");
                    tv_left_usb_number.setText(printer.getLeft_margin() + "");
                    // performClick runs the toggle handlers, so paper, paperType and the visible
                    // controls match the saved record, not just the highlight.
                    if (printer.getPaper_width() == 0) {
                        tv_usb_paper_58.performClick();
                    } else {
                        tv_usb_paper_80.performClick();
                    }
                    // Paper type is restored after width, so label mode ends with the width
                    // controls hidden.
                    if (printer.getPaper_type() == 0) {
                        tv_usb_piao.performClick();
                    } else {
                        tv_usb_label.performClick();
                    }
                }
            }
            // Opens the USB settings page directly, skipping device selection.
            viewFlipper.setDisplayedChild(4);
        } else if (type == 1) {// edit network printer
            // A given ip takes priority over the stored printer. Its parts fill the second-page
            // fields, and the name is printerName plus wbSize.
            if (!BaseUtil.isNull(ip)) {
                String[] ipParts = ip.split("\\.");
                EditText[] ipFields = {et_net_ip5, et_net_ip6, et_net_ip7, et_net_ip8};
                for (int i = 0; i < ipFields.length && i < ipParts.length; i++) {
                    ipFields[i].setText(ipParts[i]);
                }
                et_net_printer_name.setText(printerName + wbSize);
                tv_manf_net.setText(webmanf[0]);
            } else {
                if (printer != null) {
                    webmanufacturerPosition = printer.getLabel_manufacture();
                    String ip1 = printer.getIp();
                    tv_manf_net.setText(webmanf[webmanufacturerPosition]);
                    // The stored IP is expected to have four dot-separated parts, one for each
                    // field.
                    String[] s = ip1.split("\\.");
                    et_net_ip5.setText(s[0]);
                    et_net_ip6.setText(s[1]);
                    et_net_ip7.setText(s[2]);
                    et_net_ip8.setText(s[3]);
                    et_net_printer_name.setText(printer.getName());
                    tv_net_bottom_number.setText(printer.getBottom_blank_line() + "");
                    tv_net_left_number.setText(printer.getLeft_margin() + "");
                    if (printer.getPaper_width() == 0) {
                        tv_net_paper_58.performClick();
                    } else {
                        tv_net_paper_80.performClick();
                    }
                }
            }
            // Opens the second network page, where test and complete read the fields.
            viewFlipper.setDisplayedChild(2);
        } else if (type == 4) {// edit serial printer
            // Opens the serial list rather than the settings page; the prefill below sets mTty, so
            // Next passes its check without a new pick.
            viewFlipper.setDisplayedChild(7);
            if (printer != null) {
                edit_serial_name.setText(printer.getName());
                tv_serial_left_number.setText(printer.getLeft_margin() + "");
                tv_serial_bottom_number.setText(printer.getBottom_blank_line() + "");
                Baudrate.setText(printer.getBaud_rate() + "");
                // Restoring both the port and the rate lets the test and the update work without
                // the user picking again.
                mTty = printer.getPort();
                selectBaudrate = printer.getBaud_rate() + "";
                if (printer.getPaper_width() == 0) {
                    tv_serial_paper_58.performClick();
                } else {
                    tv_serial_paper_80.performClick();
                }
            }
        } else if (type == 6) {// edit Bluetooth printer
            // Opens the Bluetooth list so the user can pick a different device before continuing.
            viewFlipper.setDisplayedChild(5);

            if (printer != null) {
                edit_ble_name.setText(printer.getName());
                tv_left_number.setText(printer.getLeft_margin() + "");
                tv_ble_bottom_number.setText(printer.getBottom_blank_line() + "");
                if (printer.getPaper_width() == 0) {
                    tv_blue_paper_58.performClick();
                } else {
                    tv_blue_paper_80.performClick();
                }
                // Leaving early is safe because this is the last block of init.
                if (blueDeviceList == null || blueDeviceList.isEmpty()) {
                    return;
                }
                // Preselects the bonded device whose address equals the stored MAC. If none
                // matches, mBluetoothDevice stays null.
                for (Object object : blueDeviceList) {
                    BluetoothDevice device = (BluetoothDevice) object;
                    if (device.getAddress().equals(printer.getMac())) {
                        mBluetoothDevice = device;
                        break;
                    }
                }
            }
        } else if (type == 7) {// edit the built-in printer
            // Reuses the Bluetooth settings page with a different title, hides the name and
            // left-margin controls, and shows the bottom-line counter.
            tv_left_ble.setText("\u4fee\u6539\u5185\u7f6e\u6253\u5370\u673a");
        viewFlipper.setDisplayedChild(6);
            edit_ble_name.setVisibility(View.GONE);
            tv_ble1.setVisibility(View.GONE);
            tv_ble6.setVisibility(View.GONE);
            tv_ble8.setVisibility(View.VISIBLE);
            tv_ble_left_sub.setVisibility(View.GONE);
            tv_left_number.setVisibility(View.GONE);
            tv_ble_left_add.setVisibility(View.GONE);
            tv_ble_bottom_sub.setVisibility(View.VISIBLE);
            tv_ble_bottom_number.setVisibility(View.VISIBLE);
            tv_ble_bottom_add.setVisibility(View.VISIBLE);
            LocalPrinterSettingDB localPrinterSettingDB = new LocalPrinterSettingDB(getContext());
            // Restores width and bottom count from the local setting. paperType 0 selects the 58
            // toggle, and any other value selects 80.
            LocalPrinterSetting localPrinterSetting = localPrinterSettingDB.selectLocalPrinterPaper();
            if(localPrinterSetting.getPaperType()==0){
                tv_blue_paper_58.performClick();

            }else{
                tv_blue_paper_80.performClick();
            }
            // The bottom counter shows getIsAd, the same counter the type 7 save writes as the
            // second value.
            tv_ble_bottom_number.setText(String.valueOf(localPrinterSetting.getIsAd()));

        }
    }

    /**
     * imgClose is found in init, so this must be called after onCreate has run, which means after
     * the dialog has been shown.
     */
    public void setCloseOnClick(View.OnClickListener listener) {
        imgClose.setOnClickListener(listener);
    }

    /**
     * Prints one test line to a serial port. The empty-port and empty-rate checks return with a
     * toast before the task starts.
     */
    private void testPrint(String address, String baudrate) {
        // TextUtils.isEmpty treats both null and empty text as missing.
        if (TextUtils.isEmpty(address)) {
            AppHandler.showUIToast("\u8bf7\u9009\u62e9\u4e32\u53e3\u5730\u5740");
            return;
        }
        if (TextUtils.isEmpty(baudrate)) {
            AppHandler.showUIToast(getContext().getString(R.string.please_rate));
            return;
        }

        List<PrintData> list = new ArrayList<>();
        PrintData printData = new PrintData();
        printData.setCommand(false);

        printData.setPrintData(getContext().getString(R.string.print_test) + "\n");
        list.add(printData);

        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // Opening the port can fail. The error message is toasted and null is returned
                // instead of a result object.
                SerialPortPrinter printer;
                try {
                    printer = new SerialPortPrinter(address, Integer.parseInt(baudrate));
                } catch (Exception e) {
                    LogUtil.w("serial printer exception", e);
                    AppHandler.showUIToast(e.getMessage());
                    return null;
                }
                try {
                    // A failed print is toasted but still returns null, the same value as a
                    // successful print.
                    printer.startPrint(list);
                } catch (Exception e) {
                    LogUtil.w("serial printer exception", e);
                    AppHandler.showUIToast(e.getMessage());
                }

                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Records the test outcome in isConnect.
                isConnect = true;
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                isConnect = false;
            }
        }).exec();
    }

    /**
     * Prints one test line on a USB printer. A -1 value for both ids means no device and stops
     * before the task.
     */
    private void testPrint(int usbDeviceId, int productId, String serialNumber, String mManufacturerName, String mProductName) {
        // Only the case where both ids are -1 is rejected; a single -1 still proceeds.
        if (productId == -1 && usbDeviceId == -1) {
            AppHandler.showUIToast(getContext().getString(R.string.please_connect_usb_printer));
            return;
        }
        List<PrintData> list = new ArrayList<>();
        PrintData printData = new PrintData();
        printData.setCommand(false);

        printData.setPrintData(getContext().getString(R.string.print_test) + "\n");
        list.add(printData);
        new CtrlTask<Void>(() -> {

            // The constructor takes productId first and then the vendor id, which this method
            // receives as usbDeviceId.
            UsbDefaultPrinter pt = new UsbDefaultPrinter(productId, usbDeviceId, serialNumber, mManufacturerName, mProductName);
            try {
                pt.startPrint(list);
            } catch (Exception e) {
                LogUtil.w("usb printer exception", e);
                AppHandler.showUIToast(e.getMessage());
                // A failed print toasts its message and returns null instead of an error result.
                return null;
            }
            return CtrlResult.createSuccessResult();
        }).exec();
    }

    /**
     * Prints one test line to a network printer on port 9100 after checking the address format.
     */
    private void testPrint(String ip) {
        String regex = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
        boolean isTrue = ip.matches(regex);
        if (!isTrue) {
            AppHandler.showUIToast(getContext().getString(R.string.ip_address_error));
            return;
        }
        List<PrintData> list = new ArrayList<>();
        PrintData printData = new PrintData();
        printData.setCommand(false);

        printData.setPrintData(getContext().getString(R.string.print_test) + "\n");
        list.add(printData);
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // Port 9100 is fixed, and the stored printer record carries only the IP.
                WebPrinter webPrinter = new WebPrinter(ip, 9100);
                try {
                    webPrinter.startPrint(list);
                } catch (Exception e) {
                    LogUtil.w("web printer exception", e);
                    AppHandler.showUIToast(e.getMessage());
                    return null;
                } finally {
                    // The port is closed in finally, so it closes after both a successful and a
                    // failed print.
                    webPrinter.closePort();
                }

                return CtrlResult.createSuccessResult();
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                isConnect = true;
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                isConnect = false;
            }
        }).exec();
    }

    /**
     * Prints one test line through the printer returned by DeviceManager; used only by prinTest in
     * type 7.
     */
    private void testInner() {
        List<PrintData> list = new ArrayList<>();
        PrintData printData = new PrintData();
        printData.setCommand(false);

        printData.setPrintData(getContext().getString(R.string.print_test) + "\n");
        list.add(printData);
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    // A failure toasts its message; both paths return null.
                    DeviceManager.getManager().getPrinter().startPrint(list);
                } catch (Exception e) {
                    LogUtil.w("inner printer exception", e);
                    AppHandler.showUIToast(e.getMessage());
                    return null;
                }
                return null;
            }
        }).exec();
    }

    /**
     * Type 7 skips the device check and tests the DeviceManager printer. Every other type needs a
     * selected bonded device.
     */
    private void prinTest(BluetoothDevice device) {
        // The type check comes first, so type 7 ignores the device argument entirely.
        if (type == 7) {
            testInner();
            return;
        }
        if (device == null) {
            AppHandler.showUIToast("\u8bf7\u9009\u62e9\u914d\u5bf9\u7684\u84dd\u7259\u6253\u5370\u673a\u8bbe\u5907");
            return;
        }

        // Connects by MAC, writes the encoded line and closes. A failed connect and each caught
        // exception become a separate error result shown as a toast.
        new CtrlTask<>(() -> {
            try {
                if (bluetoothProxy.connect(device.getAddress())) {
                    String text = "\u6253\u5370\u6d4b\u8bd5\n";
                    // The text is encoded as GB2312 before writing, so the bytes sent match that
                    // character set.
                    byte[] data = text.getBytes("GB2312");
                    bluetoothProxy.writeData(data);
                    // The connection is closed right after the write, so every test opens a fresh
                    // one.
                    bluetoothProxy.close();
                    return CtrlResult.createSuccessResult();
                }
                // A false connect result maps to its own error message, separate from the
                // IOException case.
                return CtrlResult.createErrorResult("\u84dd\u7259mac\u5730\u5740\u9519\u8bef");
            } catch (UnsupportedEncodingException e) {
                // UnsupportedEncodingException and IOException get separate messages; only the
                // IOException is logged.
                return CtrlResult.createErrorResult("\u5b57\u7b26\u96c6\u9519\u8bef");
            } catch (IOException e) {
                LogUtil.w("connect ble fail", e);
                return CtrlResult.createErrorResult("\u8fde\u63a5\u84dd\u7259\u5931\u8d25");
            }

        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                AppHandler.showUIToast("\u84dd\u7259\u6253\u5370\u673a\u6d4b\u8bd5\u6210\u529f");
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                AppHandler.showUIToast(result.getRespMsg());
            }

        }).exec();
    }

    /**
     * Should be set before a complete button is pressed; otherwise an insert is saved with no
     * callback.
     */
    public void setOnAddPrinterLister(SelectPrinterDialog.onAddPrinterLister onAddPrinterLister) {
        this.onAddPrinterLister = onAddPrinterLister;
    }

    /**
     * Callback for the add branches only; updates dismiss the dialog without calling it.
     */
    public interface onAddPrinterLister {
        /**
         * type is the kind id saved as type_id (1, 2, 4 or 6), and id is the long returned by
         * addPrinter narrowed to int.
         */
        void onAddComplete(int type, int id);

    }
}
