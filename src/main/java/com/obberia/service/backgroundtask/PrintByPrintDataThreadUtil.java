/*
 * Routes print jobs to per-device PrintByPrintDataThread workers, so jobs for one device print in
 * order while different devices print in parallel. A single shared instance keeps a map from
 * routing key to worker thread. Keys are either fixed names chosen by connection type or strings
 * built from a device's USB identity. Workers are created on first use and replaced when found
 * dead; stopPrintThread flags every worker to exit and empties the map.
 */
package com.obberia.service.backgroundtask;

import com.obberia.bean.Printer;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.interface_hardware.ThreadCallback;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.receipt.PrinterShcemeManager;
import com.obberia.service.receipt.beans.InnerPrintInfo;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.DeviceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrintByPrintDataThreadUtil {
    /**
     * Fixed routing keys; single-thread mode uses four of them, and THREAD_LABEL is the shared
     * fallback for labels with no matching device thread.
     */
    private static final String THREAD_PORT_SINGLE ="thread_port_single" ;
    private static final String THREAD_USB_SINGLE = "thread_usb_single";
    private static final String THREAD_BLT_SINGLE = "thread_blt_single";
    private static final String THREAD_NET_SINGLE = "thread_net_single";
    private static final String THREAD_LABEL ="thread_label" ;
    private static PrintByPrintDataThreadUtil instance;

    /**
     * Key-to-worker map; produce adds and replaces entries, and stopPrintThread clears them.
     * Access is not synchronized.
     */
    private final Map<String, PrintByPrintDataThread> mThreadMap;

    public PrintByPrintDataThreadUtil() {
        mThreadMap = new HashMap<>();
        initThread();
    }


    public static PrintByPrintDataThreadUtil getInstance() {
        if (instance == null) {
            synchronized (PrintByPrintDataThreadUtil.class) {
                if (instance == null) {
                    instance = new PrintByPrintDataThreadUtil();
                }
            }
        }

        return instance;
    }

    private void initThread() {
        // In single-thread mode four workers are started up front; otherwise the map starts empty
        // and produce creates workers lazily.
        if(PrinterShcemeManager.i().isSinglePrintTread()){
            PrintByPrintDataThread thread = new PrintByPrintDataThread(THREAD_USB_SINGLE);
            thread.start();
            mThreadMap.put(THREAD_USB_SINGLE, thread);
            PrintByPrintDataThread threadPort = new PrintByPrintDataThread(THREAD_PORT_SINGLE);
            threadPort.start();
            mThreadMap.put(THREAD_PORT_SINGLE, threadPort);
            PrintByPrintDataThread threadNet = new PrintByPrintDataThread(THREAD_NET_SINGLE);
            threadNet.start();
            mThreadMap.put(THREAD_NET_SINGLE, threadNet);
            PrintByPrintDataThread thread_blt_single = new PrintByPrintDataThread(THREAD_BLT_SINGLE);
            thread_blt_single.start();
            mThreadMap.put(THREAD_BLT_SINGLE, thread_blt_single);
            return;
        }
    }

    public void produce(List<PrintSchemeData> data) {
        this.produce(data,null);
    }



    public void produce(List<PrintSchemeData> data, ThreadCallback callback){
        // An empty list with a callback reports "finish" at once. An empty list without one does
        // nothing. A non-empty list reports through each worker instead.
        if(callback!=null&&data.isEmpty()){
            LogUtil.I("不存在交班数据 直接返回");
            callback.onThreadCompleted("finish");
            return ;
        }
        for (PrintSchemeData printSchemeData : data) {

            Printer printer = printSchemeData.getPrinter();
            // 标签打印不需要 printer
            if(printSchemeData.getPrintType()==1){

            }
            else if (printer == null) {
                LogUtil.E("printer is null：打印机为null 跳过打印");
                continue;
            }

            String key ="" ;
            // Single-thread mode ignores device identity: labels go to the USB worker, printer
            // types 1, 0 and 5 to port, net and BLT, and any other type to USB.
            if(PrinterShcemeManager.i().isSinglePrintTread()){
                if(printSchemeData.getPrintType()==1){
                    key = THREAD_USB_SINGLE;
                }else if (printer.getType()==1){
                    key = THREAD_PORT_SINGLE ;
                }else if(printer.getType()==0){
                    key= THREAD_NET_SINGLE;
                }else if(printer.getType()==5){
                    key= THREAD_BLT_SINGLE;
                }else {
                    key = THREAD_USB_SINGLE;
                }

            }else {
                if (printSchemeData.getPrintType() == 1) {
                    LablePrinterTable currentLpt = printSchemeData.getLabelPrintData().getCurrentLpt();
                    String bz1 = currentLpt.getBz1();
                    String bz2 = currentLpt.getBz2();
                    String bz3 = currentLpt.getBz3();
                    String bz4 = currentLpt.getBz4();
                    // Code 2 labels are skipped unless isWINTECBQ is true, and are then keyed by
                    // the built-in printer's USB identity.
                    if (currentLpt.getManufacture() == 2) {
                        if (!DeviceUtil.isWINTECBQ()) {
                            LogUtil.I("中科英泰 不是 WINTECBQ ，跳过标签打印");
                            continue;
                        }

                        InnerPrintInfo innerPrinter = PrinterShcemeManager.i().getInnerPrintInfo();
                        key = generateKey(String.valueOf(innerPrinter.getPid()), String.valueOf(innerPrinter.getVid()), innerPrinter.getSerialNumber(), innerPrinter.getmManufacturerName(), innerPrinter.getmProductName());
                    } else if (currentLpt.getManufacture() == 0 || currentLpt.getManufacture() == 1
                            || currentLpt.getManufacture() == 3 || currentLpt.getManufacture() == 4||currentLpt.getManufacture() == 5) {
                        // Uses the four-string overload, so bz1 is the first segment as-is:
                        // "A","B","C","D" gives "A|B|C|D".
                        key = generateKey(bz1, bz2, bz3, bz4);
                    } else if (currentLpt.getManufacture() == 6) {
                        key = generateKey(String.valueOf(0x0621), String.valueOf(0x28e9), null, null, null);
                    } else {
                        LogUtil.I("新适配的标签打印机，请确认是否走设置的pid vid");
                        key = generateKey(bz1, bz2, bz3, bz4);

                    }

                    LogUtil.D("printSchemeData.getPrintType() == PrintType.TYPE_CHU_DA_LABEL");
                    // A label key is used only if some worker already owns it, for example a
                    // receipt job on the same USB device. Otherwise every such label shares the
                    // THREAD_LABEL queue.
                    if (!mThreadMap.containsKey(key)) {
                        key = THREAD_LABEL;
                    }
                } else {
                    // Type 3 follows the built-in printer's connection type; an unknown type falls
                    // back to the shared USB worker.
                    if (printer.getType() == 3) {
                        // 内置打印机连接方式: 1.USB 2.串口 3.蓝牙
                        InnerPrintInfo innerPrinter = PrinterShcemeManager.i().getInnerPrintInfo();
                        if (innerPrinter.getType() == 1) {
                            key = generateKey(String.valueOf(innerPrinter.getPid()), String.valueOf(innerPrinter.getVid()), innerPrinter.getSerialNumber(), innerPrinter.getmManufacturerName(), innerPrinter.getmProductName());
                        } else if (innerPrinter.getType() == 2) {
                            key = THREAD_PORT_SINGLE;
                        } else if (innerPrinter.getType() == 3) {
                            key = THREAD_BLT_SINGLE;
                        } else {
                            LogUtil.I("未知的内置打印机类型或者隐藏了pid和vid的usb打印机");
                            key = THREAD_USB_SINGLE;
                        }

                    } else if (printer.getType() == 1) {
                        key = THREAD_PORT_SINGLE;
                    } else if (printer.getType() == 0) {
                        key = THREAD_NET_SINGLE;
                    } else if (printer.getType() == 5) {
                        key = THREAD_BLT_SINGLE;
                    } else {
                        // Other printer types get a worker per USB identity, so two printers with
                        // different serial numbers print in parallel.
                        key = generateKey(String.valueOf(printer.getProductId()), String.valueOf(printer.getVendorId()), printer.getSerialNumber(), printer.getmManufacturerName(), printer.getmProductName());
                    }
                }

            }


            PrintByPrintDataThread thread = mThreadMap.get(key);
            // A dead worker is discarded and a new one started under the same key. Jobs still in
            // the dead worker's queue are not moved.
            if(thread==null){
               thread= new PrintByPrintDataThread(key);
               thread.start();
                mThreadMap.put(key, thread);
            }else if(!thread.isAlive()){
                thread.exit();
                mThreadMap.remove(key);
                thread= new PrintByPrintDataThread(key);
                thread.start();
                mThreadMap.put(key, thread);
            }

            // The callback is stored on the worker, so it runs once for each job that worker
            // finishes.
            thread.produce(printSchemeData,callback);
        }
    }

    /**
     * Joins the first two values with "|" and passes the rest on. For example,
     * ("1234","5678","SN",null,null) gives "1234|5678|SN|null|null", because append writes null as
     * the text null.
     */
    private String generateKey(String vid,String pid,String serialNumber,String manufacturer,String productName){
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(vid));
        stringBuilder.append("|").append(pid);
        return generateKey(stringBuilder.toString(), serialNumber, manufacturer, productName);
    }

    private String generateKey(String vidAndPid, String serialNumber,String manufacturer,String productName){
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(vidAndPid));
        stringBuilder.append("|").append(serialNumber)
                .append("|")
                .append(manufacturer)
                .append("|")
                .append(productName);
        LogUtil.I("generateKey: "+stringBuilder.toString());
        return stringBuilder.toString();
    }


    private boolean checkLabelInUsb(String key){
       return false;
    }
    /***
     * 停止所有打印线程
     */
    public void stopPrintThread(){
        try {
            Iterator<Map.Entry<String, PrintByPrintDataThread>> iterator = mThreadMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PrintByPrintDataThread> entry = iterator.next();
                PrintByPrintDataThread value = entry.getValue();
                value.exit();
                iterator.remove();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
