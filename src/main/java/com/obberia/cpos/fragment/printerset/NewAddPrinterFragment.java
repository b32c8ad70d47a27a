/*
 * Shows the saved printers in a grid and lets the user test, modify, delete or add them. setUpView
 * wires the adapter's click callbacks, and setUpData reloads the list through a CtrlTask, appends
 * an empty Printer entry and hands the list to the adapter. It then calls checkConnect, which
 * probes each printer's port, writes connect_state onto the same Printer objects and redraws the
 * grid. Test printing branches on type_id: 1 is network by IP, 2 is USB by "vid&pid", 4 is serial
 * by port and baud, 6 is Bluetooth by MAC and 7 is the device's own printer. Adding a printer goes
 * from SearchPrinterDialog to SelectPrinterDialog, and then to SetPrinterSchemeDialog when the
 * host is PosMainActivity.
 */
package com.obberia.cpos.fragment.printerset;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import com.obberia.bean.PrintData;
import com.obberia.bean.SearchPrinterBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.NewPrinterAdapter;
import com.obberia.cpos.adapter.SearchPrinterAdapter;
import com.obberia.cpos.appinterface.AddPrinterCallback;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.device.SerialPortPrinter;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.SearchPrinterDialog;
import com.obberia.cpos.dialog.SelectPrinterDialog;
import com.obberia.cpos.dialog.SetPrinterSchemeDialog;
import com.obberia.cpos.fragment.PrinterSchemeFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BluetoothPrinterDb;
import com.obberia.db.dao.CustomBillPrintDB;
import com.obberia.db.dao.LablePrinterDb;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.dao.SerialPortPrintDB;
import com.obberia.db.dao.UsbPortPrinterDb;
import com.obberia.db.dao.WebPrinterSettingDB;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.BluetoothProxy;
import com.obberia.interface_hardware.PortState;
import com.obberia.interface_hardware.UsbDefaultPrinter;
import com.obberia.interface_hardware.WebPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.util.BaseUtil;
import com.obberia.util.PrinterUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements AddPrinterCallback so that outside code can ask this page to reload through onFinish.
 */
public class NewAddPrinterFragment extends BaseFragment implements AddPrinterCallback{
    /**
     * Bound from fragment_printer_setting_new by ButterKnife; it receives printAdapter at the end
     * of setUpView.
     */
    @BindView(R.id.gridview)
    GridView gridView;

    /**
     * Every position passed to the click callbacks indexes into printAdapter.getList(), which is
     * the list most recently handed to it by setUpData.
     */
    private NewPrinterAdapter printAdapter;

    /**
     * 测试本机打印机是否正常
     */
    private void testInner() {
        // Builds one non-command PrintData holding the localized test text plus a newline. This is
        // the same payload the serial, USB and network tests build.
        final List<PrintData> testList = new ArrayList<>();
        PrintData testData = new PrintData();
        testData.setCommand(false);
        testData.setPrintData(getContext().getString(R.string.print_test)+"\n");
        testList.add(testData);
        // The task has no response callback, and doWork returns null whatever happens; a print
        // failure is only logged and shown as a toast.
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    DeviceManager.getManager().getPrinter().startPrint(testList);
                } catch (Exception e) {
                    LogUtil.w("inner printer exception", e);
                    AppHandler.showUIToast(e.getMessage());
                }
                return null;
            }
        }).exec();
    }

    @Override
    protected void setUpView() {
        // The adapter and all of its callbacks must exist before the gridView.setAdapter call at
        // the end of this method.
        printAdapter = new NewPrinterAdapter(getContext());
        printAdapter.setOnClick(new NewPrinterAdapter.onClick() {
            @Override
            public void testPrinter(int position) {
                // Branches on type_id; any other value, including whatever the appended empty
                // Printer carries, makes the test button do nothing.
                Printer	 printerDate = printAdapter.getList().get(position);
                if (printerDate.getType_id() == 1){
                    final String ip = printerDate.getIp();
                    testPrint(ip);
                }else if (printerDate.getType_id() == 2){
                    String usb_device = printerDate.getUsb_device();
                    // usb_device is stored as decimal "vid&pid", e.g. "1155&22304" gives vid 1155
                    // and pid 22304. A non-numeric part throws NumberFormatException, and a value
                    // without '&' fails on split[1].
                    String[] split = usb_device.split("&");
                    final int vid = Integer.parseInt(split[0]);
                    final int pid = Integer.parseInt(split[1]);
                    testPrint(vid,pid,printerDate.getSerial_number(),printerDate.getManufacturer(),printerDate.getModel_name());
                } else if (printerDate.getType_id() == 4){
                    final String select_serithalPort = printerDate.getPort();
                    // The int baud rate is turned into a String because the serial testPrint
                    // overload takes Strings, checks them for emptiness and parses the baud back
                    // to an int.
                    final String select_baudrate = String.valueOf(printerDate.getBaud_rate());
                    testPrint(select_serithalPort,select_baudrate);
                }else if (printerDate.getType_id() == 6){
                    prinTest(printerDate.getMac());
                }else if (printerDate.getType_id() == 7){
                    testInner();
                }
            }

            @Override
            public void modifyPrinter(int position) {
                // Opens SelectPrinterDialog filled from the chosen printer and its type. The grid
                // is reloaded only in the dismiss listener below.
                final Printer printerDate = printAdapter.getList().get(position);
                final SelectPrinterDialog selectPrinterDialog = new SelectPrinterDialog(getContext());
                selectPrinterDialog.setType(printerDate.getType_id());
                selectPrinterDialog.setPrinter(printerDate);
                selectPrinterDialog.show();
                // The close button only dismisses; because of that, closing also reaches the
                // dismiss listener and reloads the list.
                selectPrinterDialog.setCloseOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPrinterDialog.dismiss();
                    }
                });
                //dialog关闭后刷新数据
                selectPrinterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setUpData();
                    }
                });
            }

            @Override
            public void deletePrinter(int position) {
                // The first grid entry can never be deleted; position 0 is rejected with a toast
                // before any database work.
                if (position==0) {
                    AppHandler.showUIToast(getContext().getString(R.string.local_printer_not_delete));
                    return;
                }
                Printer printerDate = printAdapter.getList().get(position);
                // Deletion goes through CashierFunc, and the list is then reloaded from storage
                // rather than removed from the adapter in place.
                CashierFunc.newInstance().deletePrinter(printerDate);
                setUpData();
            }

            @Override
            public void addPrinter(int position) {
                // The position argument is not used. Two paths lead on from the search dialog:
                // picking a found device (setAddOnClick) or adding by hand (setHandOnClick).
                final SearchPrinterDialog searchPrinterDialog = new SearchPrinterDialog(getContext());
                searchPrinterDialog.show();
                searchPrinterDialog.setAddOnClick(new SearchPrinterAdapter.clickLister() {
                    @Override
                    public void onClick(SearchPrinterBean dataX) {
                        // Each picked search result opens a new SelectPrinterDialog filled with
                        // the result's type, USB device name and printer name, with its IP as both
                        // address and ip. It also receives the current adapter list when the
                        // adapter exists.
                        final SelectPrinterDialog selectPrinterDialog = new SelectPrinterDialog(getContext());
                        if (printAdapter!=null){
                            selectPrinterDialog.setPrinterList(printAdapter.getList());
                        }
                        selectPrinterDialog.setAddress(dataX.getIp());
                        selectPrinterDialog.setType(dataX.getType());
                        selectPrinterDialog.setIp(dataX.getIp());
                        selectPrinterDialog.setUsbdevice(dataX.getUsbDeviceName());
                        selectPrinterDialog.setPrinterName(dataX.getPrinterName());
                        selectPrinterDialog.show();
                        // Closing the select dialog also closes the search dialog underneath it,
                        // so the user is returned straight to the grid.
                        selectPrinterDialog.setCloseOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchPrinterDialog.dismiss();
                                selectPrinterDialog.dismiss();
                            }
                        });
                        selectPrinterDialog.setOnAddPrinterLister(new SelectPrinterDialog.onAddPrinterLister() {
                            @Override
                            public void onAddComplete(int typeid,int id) {
                                searchPrinterDialog.dismiss();
                                selectPrinterDialog.dismiss();
                                setUpData();
                                //添加打印机成功配置方案
                                Activity activity = getActivity();
                                if(activity instanceof PosMainActivity){

                                    final SetPrinterSchemeDialog setPrinterSchemeDialog = new SetPrinterSchemeDialog(getContext());
                                    setPrinterSchemeDialog.setPrinterId(id);
                                    setPrinterSchemeDialog.show();
                                    //点击配置方案按钮跳转到方案界面
                                    setPrinterSchemeDialog.setBtnSchemeOnClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setPrinterSchemeDialog.dismiss();
                                            //跳转到配置方案界面
                                            String title = getString(R.string.printer_scheme_amin);
                                            PrinterSchemeFragment schemeFragment = new PrinterSchemeFragment();
                                            ((PosMainActivity)activity).getTitleViewGroup().setTitle(title);
                                            ((PosMainActivity) activity).loadFragment(schemeFragment, title);
                                        }
                                    });

                                    setPrinterSchemeDialog.setBtnCompleteOnClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //保存打印机方案信息
                                            setPrinterSchemeDialog.getSelect();
                                            setPrinterSchemeDialog.dismiss();
                                            //刷新数据
                                            setUpData();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });

                // The manual path matches the search path step by step, except that the select
                // dialog gets no address, type, IP, USB device or name, only the existing printer
                // list.
                searchPrinterDialog.setHandOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SelectPrinterDialog selectPrinterDialog = new SelectPrinterDialog(getContext());
                        //手动添加时传入已有打印机数据
                        if (printAdapter!=null){
                            selectPrinterDialog.setPrinterList(printAdapter.getList());
                        }
                        selectPrinterDialog.show();
                        selectPrinterDialog.setCloseOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchPrinterDialog.dismiss();
                                selectPrinterDialog.dismiss();
                            }
                        });
                        selectPrinterDialog.setOnAddPrinterLister(new SelectPrinterDialog.onAddPrinterLister() {
                            @Override
                            public void onAddComplete(int typeid,int id) {
                                searchPrinterDialog.dismiss();
                                selectPrinterDialog.dismiss();
                                setUpData();
                                //添加打印机成功配置方案
                                Activity activity = getActivity();
                                if(activity instanceof PosMainActivity){

                                    final SetPrinterSchemeDialog setPrinterSchemeDialog = new SetPrinterSchemeDialog(getContext());
                                    setPrinterSchemeDialog.setPrinterId(id);
                                    setPrinterSchemeDialog.show();
                                    //点击配置方案按钮跳转到方案界面
                                    setPrinterSchemeDialog.setBtnSchemeOnClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setPrinterSchemeDialog.dismiss();
                                            //跳转到配置方案界面
                                            String title = getString(R.string.printer_scheme_amin);
                                            PrinterSchemeFragment schemeFragment = new PrinterSchemeFragment();
                                            ((PosMainActivity)activity).getTitleViewGroup().setTitle(title);
                                            ((PosMainActivity) activity).loadFragment(schemeFragment, title);
                                        }
                                    });

                                    setPrinterSchemeDialog.setBtnCompleteOnClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //保存打印机方案信息
                                            setPrinterSchemeDialog.getSelect();
                                            setPrinterSchemeDialog.dismiss();
                                            //刷新数据
                                            setUpData();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });
        // The adapter is attached only now, after every callback above has been registered on it.
        gridView.setAdapter(printAdapter);
    }

    @Override
    protected void setUpData() {
        // The work step loads the printers and wraps them in a success result. onSuccess updates
        // the adapter and then starts the connection probe. onFailOrCancel is empty, so the grid
        // keeps its previous contents.
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<Printer>>() {
            @Override
            public CtrlResult<List<Printer>> doWork() {
                //末尾追加一个空打印机项
                List<Printer> printerList= PrinterUtil.getNewPrinterList();
                // The empty Printer always goes after the loaded printers, so it is the last grid
                // entry.
                printerList.add(new Printer());
                if(printerList.isEmpty() ){
                    return null;
                }
                return CtrlResult.createSuccessResult(printerList);
            }
        }, new CtrlTask.ICtrlResp<List<Printer>>() {
            @Override
            public void onSuccess(CtrlResult<List<Printer>> result) {
                // checkConnect receives this same list and sets connect_state on its Printer
                // objects in place; it does not build a new list.
                List<Printer> data = result.getData();
                printAdapter.notify(data);
                checkConnect(data);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Printer>> result) {

            }
        }).exec();
    }

    private void checkConnect(final List<Printer> printerList){
        // The loading dialog is shown before the probe starts, and it is closed in both response
        // branches, so it never stays open after the task reports back.
        final LoadingDialog loadingDialog=new LoadingDialog(getContext(),getString(R.string.now_check_printer_status));
        loadingDialog.show();
        new CtrlTask<>( new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                LogUtil.I("start check printer link state");
                PortState state = new PortState();
                // For each printer, the port is probed by type: 2 uses USB vid/pid plus serial
                // number, manufacturer and model; 6 uses the BLE MAC; 1 uses the IP; 4 uses the
                // serial port. connect_state becomes 1 if the port is open and 0 if not. Other
                // types keep their current value.
                for(Printer ticket : printerList){
                    if (ticket.getType_id() == 2){
                        String usb_device = ticket.getUsb_device();
                        // This uses the same "vid&pid" decimal split as the USB test, so a
                        // malformed usb_device throws here as well.
                        String[] split = usb_device.split("&");
                        int u_vid = Integer.parseInt(split[0]);
                        int u_pid = Integer.parseInt(split[1]);
                        boolean s = state.isUsbPortOpen(u_vid, u_pid,ticket.getSerial_number(),ticket.getManufacturer(),ticket.getModel_name());
                        ticket.setConnect_state(s? 1:0);
                    }else if (ticket.getType_id() == 6){
                        boolean s = state.isBlePortOpen(ticket.getMac());
                        ticket.setConnect_state(s? 1:0);
                    }else if (ticket.getType_id() == 1){
                        boolean s = state.isNetPortOpen(ticket.getIp());
                        ticket.setConnect_state(s? 1:0);
                    }else if (ticket.getType_id() == 4){
                        boolean s = state.isSerialPortOpen(ticket.getPort());
                        ticket.setConnect_state(s? 1:0);
                    }
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Success and failure both close the dialog and redraw, so any states written
                // before a failure still show.
                loadingDialog.close();
                printAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                loadingDialog.close();
                printAdapter.notifyDataSetChanged();
            }
        }).exec();
    }

    //删除数据对应的方案
    private void delScheme(List<PrinterScheme> schemes,List<CustomBillPrint> customBillPrints){
        PrinterSchemeDB printerSchemeDB = new PrinterSchemeDB(ApplicationUtil.getApp());
        for(PrinterScheme printerScheme:schemes){
            printerSchemeDB.deleteADataBySID(printerScheme.getId());
        }
        CustomBillPrintDB customBillPrintDB =new CustomBillPrintDB(ApplicationUtil.getApp());
        for(CustomBillPrint cb:customBillPrints){
            customBillPrintDB.deleteById(cb.getId());
        }
    }

    //删除对应的打印机
    private  void  delPrinter(String printer,int drviceType){
        // drviceType uses its own codes, not type_id: 2 USB, 0 web, 1 serial, 4 label, 5
        // Bluetooth. Each branch deletes by the printer string and then calls
        // printAdapter.delete(); any other code does nothing.
        if(drviceType==2) {
            new UsbPortPrinterDb(ApplicationUtil.getApp()).delete(printer);
            printAdapter.delete();
        }else if(drviceType==0){
            new WebPrinterSettingDB(ApplicationUtil.getApp()).deleteOneData(printer);
            printAdapter.delete();
        }else if(drviceType==1){
            new SerialPortPrintDB(ApplicationUtil.getApp()).deleteOneData(printer);
            printAdapter.delete();
        }else if(drviceType==4){
            new LablePrinterDb(ApplicationUtil.getApp()).del(printer);
            printAdapter.delete();
        }else if(drviceType==5){
            new BluetoothPrinterDb(ApplicationUtil.getApp()).del(printer);
            printAdapter.delete();
        }
    }

    /**
     * Builds a confirmation text listing each local scheme and each custom bill tied to the
     * printer. For example, one scheme with scheme_type 2 named Hot gives current_printer,
     * join_local, kitchen_single, " : ", "Hot" in quotes, scheme_exist_join and then
     * please_sure_delete_printer_and_scheme.
     */
    private String getMessage(List<PrinterScheme> printerSchemes,List<CustomBillPrint> cbs){
        StringBuilder builder =new StringBuilder();
        builder.append(getString(R.string.current_printer));
        for(PrinterScheme printerScheme:printerSchemes){
            builder.append(getString(R.string.join_local));
            // Only scheme types 0 to 3 get a label. Any other type still adds join_local, the
            // quoted name and the joining text.
            if(printerScheme.getScheme_type()==0){
                builder.append(getString(R.string.reckoning_reckoning)+" : ");
            }
            if(printerScheme.getScheme_type()==1){
                builder.append(getString(R.string.qucai_bill)+" : ");
            }
            if(printerScheme.getScheme_type()==2){
                builder.append(getString(R.string.kitchen_single)+" : ");
            }
            if(printerScheme.getScheme_type()==3){
                builder.append(getString(R.string.statement_account)+" : ");
            }
            builder.append("\"");
            builder.append(printerScheme.getScheme_name());
            builder.append("\"");
            builder.append(getString(R.string.scheme_exist_join));
        }
        for(CustomBillPrint cb:cbs){
            builder.append(getString(R.string.join_custom));
            // Custom bill types are matched by exact string, including "exchang_check" as spelled.
            // A null type throws NullPointerException here.
            if(cb.getType().equals("settlement")){
                builder.append(getString(R.string.reckoning_reckoning)+" : ");
            }
            if(cb.getType().equals("produce")){
                builder.append(getString(R.string.kit_hua_join)+" : ");
            }
            if(cb.getType().equals("distribution")){
                builder.append(getString(R.string.peisong_bill)+" : ");
            }
            if(cb.getType().equals("exchang_check")){
                builder.append(getString(R.string.statement_account)+" : ");
            }
            builder.append("\"");
            builder.append(cb.getName());
            builder.append("\"");
            builder.append(getString(R.string.scheme_exist_join));

        }
        builder.append(getString(R.string.please_sure_delete_printer_and_scheme));
        return builder.toString();
    }

    /**
     * The message is set after show(), on the dialog that is already visible.
     */
    private void showMessageDialog(String message){
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.show();
        messageDialog.setMessage(message);
    }

    //页面刷新
    @Override
    public void onFinish() {
        // Has the same effect as the page's own refresh: it reloads the printers and probes them
        // again.
        setUpData();
    }

    /**
     * 根据串口地址和波特率打印一张测试小票
     */
    private void testPrint(final String selectSerialPort, final String selectBaudrate) {
       
        // Both inputs must be non-empty. Callers in this class pass String.valueOf of an int baud,
        // which is never empty, so only the port check can stop them.
        if (TextUtils.isEmpty(selectSerialPort)){
            AppHandler.showUIToast("请选择串口地址");
            return;
        }
        if (TextUtils.isEmpty(selectBaudrate)){
            AppHandler.showUIToast(getContext().getString(R.string.please_rate));
            return;
        }
        //测试数据
        final List<PrintData> testList = new ArrayList<>();
        PrintData testData = new PrintData();
        testData.setCommand(false);
        testData.setPrintData(getContext().getString(R.string.print_test)+"\n");
        testList.add(testData);
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {

            @Override
            public CtrlResult<Void> doWork() {
                SerialPortPrinter printer;

                try {
                    // Opening the port and printing are in separate try blocks. A bad baud string
                    // (NumberFormatException) or a failed open stops before printing, and a print
                    // error is reported separately.
                    printer = new SerialPortPrinter(selectSerialPort, Integer.parseInt(selectBaudrate));
                } catch (Exception e) {
                    LogUtil.w("serial printer exception", e);
                    AppHandler.showUIToast(e.getMessage());
                    return null;
                }

                try {
                    printer.startPrint(testList);
                } catch (Exception e) {
                    LogUtil.w("serial printer exception", e);
                    AppHandler.showUIToast(e.getMessage());
                }

                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {

            }
        }).exec();

    }

    private void prinTest(String mac) {

        // A MAC that BaseUtil.isNull reports as null is rejected with a toast before any Bluetooth
        // work starts.
        if (BaseUtil.isNull(mac)) {

            AppHandler.showUIToast("请选择配对的蓝牙打印机设备");
            return;
        }

        final BluetoothProxy proxy = new BluetoothProxy();
        new CtrlTask<>(
                () -> {

                    try {
                        // A false result from connect becomes an error result instead of an
                        // exception. Encoding and IO failures are also turned into error results,
                        // and onFailOrCancel shows their message.
                        if (proxy.connect(mac)) {
                            String s = "打印测试\n";
                            // The test line is encoded as GB2312 before it is written, and the
                            // proxy is closed right after the write on the success path.
                            proxy.writeData(s.getBytes("GB2312"));
                            proxy.close();
                            return CtrlResult.createSuccessResult();
                        } else {
                            return CtrlResult.createErrorResult("蓝牙mac地址错误");
                        }

                    } catch (UnsupportedEncodingException e) {
                        return CtrlResult.createErrorResult("字符集错误");
                    } catch (IOException e) {
                        LogUtil.w("connect ble fail", e);
                        return CtrlResult.createErrorResult("连接蓝牙失败");
                    }
                },
                new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        AppHandler.showUIToast("蓝牙打印机测试成功");
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                }
        ).exec();
    }

    /**
     * 根据vid和pid顺序打印一张测试小票
     */
    private void testPrint(int u_vid, int u_pid, String serial_number,String manufacturerName,String productName) {

        // Rejects the request only when both ids are -1; if just one of them is -1, the print
        // still goes ahead.
        if (u_pid == -1 && u_vid == -1) {
            AppHandler.showUIToast(getContext().getString(R.string.please_connect_usb_printer));
            return;
        }
        //测试数据
        final List<PrintData> testList = new ArrayList<>();
        PrintData testData = new PrintData();
        testData.setCommand(false);
        testData.setPrintData(getContext().getString(R.string.print_test)+"\n");
        testList.add(testData);
        new CtrlTask<>(() -> {
            // UsbDefaultPrinter takes pid before vid, the reverse of this method's parameter
            // order. There is no response callback, so success returns a result that nothing
            // reads.
            UsbDefaultPrinter defaultPrinter = new UsbDefaultPrinter(u_pid,u_vid,serial_number,manufacturerName,productName);
            try {
                defaultPrinter.startPrint(testList);
                return CtrlResult.createSuccessResult();
            } catch (Exception e) {
                LogUtil.w("usb printer exception", e);
                AppHandler.showUIToast(e.getMessage());
            }
            return null;
        }).exec();
    }

    /**
     * 根据IP地址打印一张测试小票
     */
    private void testPrint(String ip) {

        boolean b = ip.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)");
        if (!b){
            AppHandler.showUIToast(getContext().getString(R.string.ip_address_error));
            return;
        }
        final List<PrintData> testList = new ArrayList<>();
        PrintData testData = new PrintData();
        testData.setCommand(false);
        testData.setPrintData(getContext().getString(R.string.print_test)+"\n");
        testList.add(testData);
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // Sends to raw TCP port 9100 on the given IP. closePort in the finally block runs
                // after success as well as after a failure.
                WebPrinter mWebPrinter = new WebPrinter(ip, 9100);
                try {
                    mWebPrinter.startPrint(testList);
                    return CtrlResult.createSuccessResult();
                } catch (Exception e) {
                    LogUtil.w("web printer exception", e);
                    AppHandler.showUIToast(e.getMessage());
                } finally {
                    mWebPrinter.closePort();
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {

            }
        }).exec();
    }

    @Override
    protected int setLayoutResourceID() {
        // This layout must contain the view with id gridview for the @BindView field.
        return R.layout.fragment_printer_setting_new;
    }
}
