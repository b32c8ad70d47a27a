/*
 * Manages the printer settings screen: it loads the saved printers into a list, checks each one's
 * port state, and lets the user add, edit or delete printers through dialogs. setUpData fetches
 * the list through a CtrlTask, hands it to printAdapter and then starts checkConnect, which probes
 * each printer's port and redraws the list when done. Modify and delete act on the adapter's
 * selected item. Add dialogs register this fragment as their AddPrinterCallback, so onFinish
 * reloads the whole list. Deleting a printer also removes or rewires the print schemes and label
 * templates that point at its code.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.Printer;
import com.obberia.bean.SearchPrinterBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.PrinterAdapter;
import com.obberia.cpos.adapter.SearchPrinterAdapter;
import com.obberia.cpos.appinterface.AddPrinterCallback;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.AddBleDialog;
import com.obberia.cpos.dialog.AddLableDialog;
import com.obberia.cpos.dialog.AddSerialPortDialog;
import com.obberia.cpos.dialog.AddUsbPrinterDialog;
import com.obberia.cpos.dialog.AddWebPrinterDialog;
import com.obberia.cpos.dialog.CommonDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.PrinterUpdateDialog;
import com.obberia.cpos.dialog.SearchPrinterDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BluetoothPrinterDb;
import com.obberia.db.dao.CustomBillPrintDB;
import com.obberia.db.dao.DrinkTemplateDB;
import com.obberia.db.dao.LablePrinterDb;
import com.obberia.db.dao.PrepackTemplateDB;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.dao.SerialPortPrintDB;
import com.obberia.db.dao.ShelvesTemplateDB;
import com.obberia.db.dao.UsbPortPrinterDb;
import com.obberia.db.dao.WebPrinterSettingDB;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.global.Constants;
import com.obberia.interface_hardware.PortState;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.util.PrinterUtil;

import java.util.ArrayList;
import java.util.List;

public class AddPrinterFragment extends BaseFragment implements AddPrinterCallback {
    /**
     * Shared by every handler: its selected item and position decide what modify and delete act
     * on, and its list supplies the replacement printer for cloud bill schemes.
     */
    private PrinterAdapter printAdapter = new PrinterAdapter();
    @BindView(R.id.btn_add)
    Button addBtn;
    @BindView(R.id.btn_modify)
    Button modifyBtn;
    @BindView(R.id.btn_delete)
    Button deleteBtn;
    @BindView(R.id.recyclerView_serial)
    RecyclerView recyclerViewSerial;

    @Override
    protected void setUpView() {
        // The default item animator is a SimpleItemAnimator, so the cast below holds. Turning
        // change animations off lets notifyItemChanged and notifyDataSetChanged redraw rows in
        // place without a cross-fade.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerViewSerial.setLayoutManager(manager);
        // 关闭item变更动画
        ((SimpleItemAnimator) recyclerViewSerial.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerViewSerial.setAdapter(printAdapter);
    }

    @Override
    protected void setUpData() {
        // Loads every saved printer through PrinterUtil in the work callback; an empty list makes
        // doWork return null instead of a success result carrying the list.
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<Printer>>() {
            @Override
            public CtrlResult<List<Printer>> doWork() {
                List<Printer> printerList = PrinterUtil.getPrinterList();
                if (printerList.isEmpty()) {
                    return null;
                }
                return CtrlResult.createSuccessResult(printerList);
            }
        }, new CtrlTask.ICtrlResp<List<Printer>>() {
            @Override
            public void onSuccess(CtrlResult<List<Printer>> ctrlResult) {
                   // The loaded list is shown first and then passed to checkConnect, which sets
                   // connect flags on these Printer objects and then calls notifyDataSetChanged.
                   List<Printer> printerList = ctrlResult.getData();
                    printAdapter.notify(printerList);
                checkConnect(printerList);//检测连接
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Printer>> ctrlResult) {

            }
        }).exec();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_printer_setting;
    }

    //修改
    @OnClick(R.id.btn_modify)
    public void modify() {
        // Nothing happens without a selected row. Serial printers get an AddSerialPortDialog in
        // edit mode, label printers an AddLableDialog, and every other type a PrinterUpdateDialog.
        // Each path redraws only the selected row instead of reloading the list.
        Printer selectItem = printAdapter.getSelectItem();
        if (selectItem != null) {
            if (selectItem.getType() == Constants.TYPE_PRINTER_SERIAL) {//串口打印机的修改
                AddSerialPortDialog serialPortDialog = new AddSerialPortDialog(getActivity());
                serialPortDialog.registerCallback(this);
                serialPortDialog.setAdd(false);
                serialPortDialog.setSelectPrinter(selectItem);
                serialPortDialog.show();
                // The OK handler is set after show(). The dialog stays open when addSerialPrinter
                // returns false, so a failed save leaves the user's input in place.
                serialPortDialog.setOnClickOk(v -> {
                    if (serialPortDialog.addSerialPrinter()) {
                        serialPortDialog.dismiss();
                        printAdapter.notifyItemChanged(printAdapter.getSelectPos());
                    }
                });
            } else if (selectItem.getType() == Constants.TYPE_PRINTER_LABLE) {
                AddLableDialog lableDialog = new AddLableDialog(getContext());
                lableDialog.setSelectedPrinter(selectItem);
                lableDialog.show();
                // Unlike the other two paths, this callback does not dismiss the dialog.
                lableDialog.setUpdateCallback(() -> {
                    printAdapter.notifyItemChanged(printAdapter.getSelectPos());
                });
            } else {
                PrinterUpdateDialog printerUpdateDialog = new PrinterUpdateDialog(getContext(), selectItem);
                printerUpdateDialog.show();
                printerUpdateDialog.setUpdateCallback(() -> {
                    printerUpdateDialog.dismiss();
                    printAdapter.notifyItemChanged(printAdapter.getSelectPos());
                });
            }
        }
    }

    //删除
    @OnClick(R.id.btn_delete)
    public void delete() {
        //获取选中的Item
        Printer selectItem = printAdapter.getSelectItem();
        if (selectItem == null) {
            return;
        }
        // type follows the numbering in the inline comments below: 0 network, 1 serial, 2 USB, 3
        // built-in, 4 label, 5 Bluetooth.
        int type = selectItem.getType();
        if (type == 3) {//内置打印机不可删除
            showMessageDialog(getString(R.string.local_printer_not_delete));
            return;
        }
        // The first confirmation only asks whether to delete. What its OK button then does depends
        // on the type and on which schemes still reference the printer.
        TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.show();
        tipDialog.setContent(getString(R.string.are_you_sure_delete_printer));

        tipDialog.setOnClickOk(v -> {
            // Label printers skip the scheme checks. Their references in the drink, prepack and
            // shelves templates are cleared, and control then falls through to the delPrinter call
            // at the end of the handler.
            if (type == 4) {//标签打印机
                setDefaultLabelPrinter(selectItem);
            } else {
                // Only enabled schemes with the same code and type count, while custom bill prints
                // are matched by code alone.
                List<PrinterScheme> printerSchemes = isExistScheme(selectItem);
                List<CustomBillPrint> cbs =isExistCustomScheme(selectItem);
                //云打印打印机使用的方案和自定义打印方案 去除更新集合
                List<CustomBillPrint> customBillPrints = new ArrayList<>();
                List<CustomBillPrint> customBillPrintsDefault = new ArrayList<>();
                // Splits the custom bill prints: a nonzero server id marks one that is kept and
                // repointed to another printer, and a zero id marks one that is deleted with the
                // printer. For example, server ids 0 and 7 put the first into customBillPrints and
                // the second into customBillPrintsDefault.
                for (int i = 0; i < cbs.size(); i++) {
                    if (cbs.get(i).getServerId()!=0){
                        customBillPrintsDefault.add(cbs.get(i));
                    }else {
                        customBillPrints.add(cbs.get(i));
                    }
                }
                //此打印机使用的方案
                if (!(printerSchemes.isEmpty() && customBillPrints.isEmpty())) {//存在使用的打印机
                    String message = getMessage(printerSchemes,customBillPrints);
                    tipDialog.setContent(message);
                    tipDialog.setOnClickOk(v1 -> {
                        // Order matters: schemes go first, then the printer row and adapter entry,
                        // and only then are the cloud prints repointed. As a result,
                        // setDefaultCustomPrinter reads the adapter list as it stands after
                        // printAdapter.delete().
                        delScheme(printerSchemes,customBillPrints);
                        //真正删除
                        delPrinter(selectItem.getCode(),type);
                        //设置默认打印机,云打印
                        setDefaultCustomPrinter(customBillPrintsDefault);
                        tipDialog.dismiss();
                    });
                    // Both branches return, so the shared delPrinter call below runs only for
                    // label printers.
                    return;
                }else {
                    //真正删除
                    delPrinter(selectItem.getCode(),type);
                    //设置默认打印机,云打印
                    setDefaultCustomPrinter(customBillPrintsDefault);
                    tipDialog.dismiss();
                    return;
                }
            }
            //真正删除
            delPrinter(selectItem.getCode(),type);
            tipDialog.dismiss();
        });
    }

    /**
     * Loads every row of each of the three label template tables. Where a row's label printer code
     * equals this printer's code, it clears that code and writes the row back; rows pointing at
     * other printers are untouched.
     */
    private void setDefaultLabelPrinter(Printer printer) {
        DrinkTemplateDB drinkTemplateDB =new DrinkTemplateDB(ApplicationUtil.getApp());
        List<DrinkLableTemplate> drinkLableTemplates =drinkTemplateDB.selectAll();
        for (DrinkLableTemplate t:drinkLableTemplates){
            if (printer.getCode().equals(t.getLablePrinterCode())){
                t.setLablePrinterCode(null);
                drinkTemplateDB.update(t);
            }
        }
        PrepackTemplateDB prepackTemplateDB =new PrepackTemplateDB(ApplicationUtil.getApp());
        List<PrepackTemplate> prepackTemplates =prepackTemplateDB.selectAll();
        for (PrepackTemplate t:prepackTemplates){
            if (printer.getCode().equals(t.getLablePrinterCode())){
                t.setLablePrinterCode(null);
                prepackTemplateDB.update(t);
            }
        }
        ShelvesTemplateDB shelvesTemplateDB =new ShelvesTemplateDB(ApplicationUtil.getApp());
        List<ShelvesTemplate> shelvesTemplates =shelvesTemplateDB.selectAll();
        for (ShelvesTemplate t:shelvesTemplates){
            if (printer.getCode().equals(t.getLablePrinterCode())){
                t.setLablePrinterCode(null);
                shelvesTemplateDB.update(t);
            }
        }
    }

    // 将云打印方案的打印机改为列表中的第一台打印机
    private void setDefaultCustomPrinter(List<CustomBillPrint> customBillPrintsDefault) {
        // Does nothing when the adapter list is null or empty, leaving the cloud prints' stored
        // printer fields as they were. Otherwise each print takes the name, code and type of
        // whichever Printer is first in the list at call time, and is saved through CashierFunc.
        List<Printer> mAdapterList = printAdapter.getList();
        if (mAdapterList != null && mAdapterList.size() > 0) {
            for (CustomBillPrint s : customBillPrintsDefault) {
                s.setPrinterName(mAdapterList.get(0).getName());
                s.setPrinterCode(mAdapterList.get(0).getCode());
                s.setPrinterType(mAdapterList.get(0).getType());
                CashierFunc.newInstance().updateCustomBillPrint(s);
            }
        }
    }

    private void delScheme(List<PrinterScheme> printerSchemes,List<CustomBillPrint> customBillPrints) {
        // Deletes each matched scheme by its id and each local custom bill print by its id; cloud
        // prints are never passed to this method.
        PrinterSchemeDB db =new PrinterSchemeDB(ApplicationUtil.getApp());
        for (PrinterScheme p :printerSchemes){
            db.deleteADataBySID(p.getId());
        }
        CustomBillPrintDB customBillPrintDB =new CustomBillPrintDB(ApplicationUtil.getApp());
        for (CustomBillPrint s : customBillPrints){
            customBillPrintDB.deleteById(s.getId());
        }
    }

    /**
     * Picks the DAO by type number, removes the row with this code, then removes the entry from
     * the adapter. Any other type, including the built-in 3, changes neither the database nor the
     * list.
     */
    private void delPrinter(String code,int type) {
        if (type == 2) {//usb
            UsbPortPrinterDb usbPortPrinterDb = new UsbPortPrinterDb(ApplicationUtil.getApp());
            usbPortPrinterDb.delete(code);
            printAdapter.delete();
        } else if (type == 0) {//网口
            WebPrinterSettingDB webPrinterSettingDB = new WebPrinterSettingDB(ApplicationUtil.getApp());
            webPrinterSettingDB.deleteOneData(code);
            printAdapter.delete();
        } else if (type == 1) {//串口
            SerialPortPrintDB serialPortPrintDB = new SerialPortPrintDB(ApplicationUtil.getApp());
            serialPortPrintDB.deleteOneData(code);
            printAdapter.delete();
        } else if (type == 4) {//标签打印机
            LablePrinterDb lablePrinterDb = new LablePrinterDb(ApplicationUtil.getApp());
            lablePrinterDb.del(code);
            printAdapter.delete();
        } else if (type == 5) {//蓝牙打印机
            BluetoothPrinterDb bluetoothPrinterDb = new BluetoothPrinterDb(ApplicationUtil.getApp());
            bluetoothPrinterDb.del(code);
            printAdapter.delete();
        }
    }

    //要删除打印机使用场景的提示
    private String getMessage(List<PrinterScheme> printerSchemes,List<CustomBillPrint> cbs) {
        // Builds one confirmation text listing every scheme that uses the printer. For example,
        // one local scheme of type 2 named Hot gives current_printer, join_local, the
        // kitchen_single label, " : ", Hot in quotes, scheme_exist_join, and finally
        // please_sure_delete_printer_and_scheme. A scheme type outside 0 to 3, or an unlisted
        // custom type, gets no label, only its quoted name.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.current_printer));
        for (PrinterScheme s : printerSchemes) {
            stringBuilder.append(getString(R.string.join_local));
            //按方案类型追加单据名称
            if (s.getScheme_type() == 0) {
                stringBuilder.append(getString(R.string.reckoning_reckoning) + " : ");
            }
            if (s.getScheme_type() == 1) {
                stringBuilder.append(getString(R.string.qucai_bill) + " : ");
            }
            if (s.getScheme_type() == 2) {
                stringBuilder.append(getString(R.string.kitchen_single) + " : ");
            }
            if (s.getScheme_type() == 3) {
                stringBuilder.append(getString(R.string.statement_account) + " : ");
            }
            stringBuilder.append("\"");
            stringBuilder.append(s.getScheme_name());
            stringBuilder.append("\"");

            stringBuilder.append(getString(R.string.scheme_exist_join));
        }
        for (CustomBillPrint s: cbs) {
            stringBuilder.append(getString(R.string.join_custom));
            //结账单
            if (s.getType().equals("settlement")) {
                stringBuilder.append(getString(R.string.reckoning_reckoning) + " : ");
            }
            //制作单
            if (s.getType().equals("produce")) {
                stringBuilder.append(getString(R.string.kit_hua_join) + " : ");
            }
            //配送单
            if (s.getType().equals("distribution")) {
                stringBuilder.append(getString(R.string.peisong_bill) + " : ");
            }
            //交接班对账
            if (s.getType().equals("exchang_check")) {
                stringBuilder.append(getString(R.string.statement_account) + " : ");
            }
            //自定义小票名称
            stringBuilder.append("\"");
            stringBuilder.append(s.getName());
            stringBuilder.append("\"");
            stringBuilder.append(getString(R.string.scheme_exist_join));
        }

        stringBuilder.append(getString(R.string.please_sure_delete_printer_and_scheme));
        return stringBuilder.toString();
    }

    //之前是否存在打印方案
    private List<PrinterScheme> isExistScheme(Printer printer) {
        // Both code and printer type must match, so printers of different types that share a code
        // do not claim each other's schemes.
        List<PrinterScheme> printerSchemes = CashierFunc.newInstance().getAllEnableScheme();
        List<PrinterScheme> printerSchemeList = new ArrayList<>();
        for (PrinterScheme p :printerSchemes){
            //同一种类型同一打印机code  打印机配置设置
            if (p.getPrint_code().equals(printer.getCode())&&p.getPrint_type()==printer.getType()){
                printerSchemeList.add(p);
            }
        }

        return printerSchemeList;
    }

    //之前是否存在自定义的打印方案
    private List<CustomBillPrint> isExistCustomScheme(Printer printer) {
        // Matches on printer code only; the caller splits the result by server id.
        CustomBillPrintDB customBillPrintDB =new CustomBillPrintDB(ApplicationUtil.getApp());
      return   customBillPrintDB.getInfoByPrinterCode(printer.getCode());

    }

    private void showMessageDialog(String message) {
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.show();
        messageDialog.setMessage(message);
    }

    //添加
    @OnClick(R.id.btn_add)
    void onClick() {
        // Opens the search dialog with two exits: picking a found printer, or manual entry. Each
        // add dialog registers this fragment as its callback, so a successful add ends in
        // onFinish, which reloads the list and rechecks connections.
        SearchPrinterDialog searchPrinterDialog = new SearchPrinterDialog(getContext(), R.style.Transparent);
        searchPrinterDialog.show();
        searchPrinterDialog.setAddOnClick(new SearchPrinterAdapter.clickLister() {
            @Override
            public void onClick(SearchPrinterBean searchPrinterBean) {
                searchPrinterDialog.dismiss();
                // The search bean's type numbering differs from Printer.getType(): here 1 is USB,
                // 2 network and 3 Bluetooth. Any other value closes the search dialog without
                // opening anything.
                if (searchPrinterBean.getType() == 1) {//usb打印机
                    // A USB device may be a receipt or a label printer, so the user chooses
                    // between them; both dialogs receive the found bean.
                    CommonDialog usbDialog = new CommonDialog(getContext(), R.layout.dialog_select_usb_lable, R.style.Transparent);
                    usbDialog.show();
                    Button button = usbDialog.findViewById(R.id.btn_close);
                    button.setOnClickListener(view -> {
                        usbDialog.dismiss();
                    });

                    Button buttonUsb = usbDialog.findViewById(R.id.btn_usb_printer);
                    buttonUsb.setOnClickListener(view -> {
                        AddUsbPrinterDialog addUsbPrinterDialog = new AddUsbPrinterDialog(getActivity());
                        addUsbPrinterDialog.registerCallback(AddPrinterFragment.this);
                        addUsbPrinterDialog.setBean(searchPrinterBean);
                        addUsbPrinterDialog.show();
                        usbDialog.dismiss();
                    });

                    Button buttonLable = usbDialog.findViewById(R.id.btn_lable_printer);
                    buttonLable.setOnClickListener(view -> {//标签打印机添加
                        AddLableDialog addLableDialog = new AddLableDialog(getActivity());
                        addLableDialog.registerCallback(AddPrinterFragment.this);
                        addLableDialog.setBean(searchPrinterBean);
                        addLableDialog.show();
                        usbDialog.dismiss();
                    });
                } else if (searchPrinterBean.getType() == 2) {//网口打印机
                    AddWebPrinterDialog addWebPrinterDialog = new AddWebPrinterDialog(getActivity());
                    addWebPrinterDialog.registerCallback(AddPrinterFragment.this);
                    addWebPrinterDialog.setBean(searchPrinterBean);
                    addWebPrinterDialog.show();
                } else if (searchPrinterBean.getType() == 3) {//蓝牙打印机
                    AddBleDialog addBleDialog = new AddBleDialog(getActivity());
                    addBleDialog.registerCallback(AddPrinterFragment.this);
                    addBleDialog.setBean(searchPrinterBean);
                    addBleDialog.show();
                }
            }
        });
        searchPrinterDialog.setHandOnClick(new View.OnClickListener() {//手动添加
            @Override
            public void onClick(View view) {
                searchPrinterDialog.dismiss();
                // Manual add offers the same dialog types without a bean. The serial dialog is put
                // into add mode with setAdd(true), matching setAdd(false) in modify.
                CommonDialog commonDialog = new CommonDialog(getContext(), R.layout.dialog_add_printer, R.style.Transparent);
                commonDialog.show();
                Button button = commonDialog.findViewById(R.id.btn_close);
                button.setOnClickListener(view1 -> {
                    commonDialog.dismiss();
                });

                Button buttonNetPrinter = commonDialog.findViewById(R.id.btn_net_printer);
                buttonNetPrinter.setOnClickListener(view12 -> {//网口打印机添加
                    AddWebPrinterDialog addWebPrinterDialog = new AddWebPrinterDialog(getActivity());
                    addWebPrinterDialog.registerCallback(AddPrinterFragment.this);
                    addWebPrinterDialog.show();
                    commonDialog.dismiss();
                });

                Button buttonUsb = commonDialog.findViewById(R.id.btn_usb_printer);
                buttonUsb.setOnClickListener(view13 -> {//usb打印机添加
                    AddUsbPrinterDialog addUsbPrinterDialog = new AddUsbPrinterDialog(getActivity());
                    addUsbPrinterDialog.registerCallback(AddPrinterFragment.this);
                    addUsbPrinterDialog.show();
                    commonDialog.dismiss();
                });

                Button buttonPortPrinter = commonDialog.findViewById(R.id.btn_port_printer);
                buttonPortPrinter.setOnClickListener(view15 -> {//串口打印机添加
                    AddSerialPortDialog addSerialPortDialog = new AddSerialPortDialog(getActivity());
                    addSerialPortDialog.registerCallback(AddPrinterFragment.this);
                    addSerialPortDialog.setAdd(true);
                    addSerialPortDialog.show();
                    commonDialog.dismiss();
                });
                Button buttonBlePrinter = commonDialog.findViewById(R.id.btn_ble_printer);
                buttonBlePrinter.setOnClickListener(view14 -> {//蓝牙打印机添加
                    AddBleDialog addBleDialog = new AddBleDialog(getActivity());
                    addBleDialog.registerCallback(AddPrinterFragment.this);
                    addBleDialog.show();
                    commonDialog.dismiss();
                });

                Button buttonLable = commonDialog.findViewById(R.id.btn_lable_printer);
                buttonLable.setOnClickListener(view16 -> {//标签打印机添加
                    AddLableDialog addLableDialog = new AddLableDialog(getActivity());
                    addLableDialog.registerCallback(AddPrinterFragment.this);
                    addLableDialog.show();
                    commonDialog.dismiss();
                });
            }
        });
    }


    @Override
    public void onFinish() {//每次添加成功后刷新数据
        // Reloading also reruns checkConnect, so the loading dialog appears again after each
        // successful add.
        setUpData();
    }

    /**
     * 在后台线程中检查传入打印机列表的连接状态
     *
     * @param printerList 当前页面上要进行状态检查的对象
     */
    private void checkConnect(List<Printer> printerList) {
        // The loading dialog is closed in both result callbacks, so it goes away whether the check
        // succeeds, fails or is cancelled.
        final LoadingDialog dialog = new LoadingDialog(getContext(), getString(R.string.now_check_printer_status));
        dialog.show();
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                LogUtil.I("start check printer link state");
                // One PortState serves the whole loop. USB and label printers are probed by
                // vendor, product, serial number and names; Bluetooth, network and serial ones are
                // probed by their port. Other types keep whatever connect flag they had.
                PortState portState = new PortState();
                for (Printer printer : printerList) {
                    if (printer.getType() == Constants.TYPE_PRINTER_USB || printer.getType() == Constants.TYPE_PRINTER_LABLE) {
                        //检测USB打印机及标签打印机是否被占用
                        boolean usbPortOpen = portState.isUsbPortOpen(printer.getVendorId(), printer.getProductId(), printer.getSerialNumber(), printer.getmManufacturerName(), printer.getmProductName());
                        printer.setConnect(usbPortOpen);
                    } else if (printer.getType() == Constants.TYPE_PRINTER_BLE) {
                        boolean blePortOpen = portState.isBlePortOpen(printer.getPort());
                        printer.setConnect(blePortOpen);
                    } else if (printer.getType() == Constants.TYPE_PRINTER_WEB) {
                        boolean netPortOpen = portState.isNetPortOpen(printer.getPort());
                        printer.setConnect(netPortOpen);
                    } else if (printer.getType() == Constants.TYPE_PRINTER_SERIAL) {
                        boolean serialPortOpen = portState.isSerialPortOpen(printer.getPort());
                        printer.setConnect(serialPortOpen);
                    }
                }
                // No result data is needed; the callbacks only redraw the list from the flags set
                // above.
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                dialog.close();
                printAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                dialog.close();
                printAdapter.notifyDataSetChanged();
            }
        }).exec();
    }
}
