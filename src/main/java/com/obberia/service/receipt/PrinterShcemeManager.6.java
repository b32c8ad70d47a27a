package com.obberia.service.receipt;
import android.util.Pair;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PrinterBluetoothDB;
import com.obberia.db.dao.PrinterNetDB;
import com.obberia.db.dao.PrinterSerialDB;
import com.obberia.db.dao.PrinterUsbDB;
import com.obberia.db.entity.BluetoothPrinterEntity;
import com.obberia.db.entity.LocalPrinterSetting;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.SerialPortPrintTable;
import com.obberia.db.entity.UsbPrinterSetting;
import com.obberia.db.entity.WebPrinterSetting;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.BluetoothProxy;
import com.obberia.interface_hardware.BluetoothXPrinter;
import com.obberia.interface_hardware.GpWebPrinter;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.interface_hardware.UsbDefaultPrinter;
import com.obberia.interface_hardware.WebPrinter;
import com.obberia.interface_hardware.XinYeWebPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.receipt.beans.InnerPrintInfo;

import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * Builds printer drivers and printer info from stored settings, either by device code or by
 * printer id. The two schemes number printer types differently.
 */
public class PrinterShcemeManager {

    /**
     * 小票打印机接口
     */
    private IPrinter localPrinter;
    /**
     * 内置打印机打印参数
     */
    private InnerPrintInfo mInnerPrintInfo;

    private final CashierFunc cashierFunc = CashierFunc.newInstance();

    // 蓝牙打印机缓存，目前只使用第一个通道
    private final BluetoothXPrinter[] blePrinters = new BluetoothXPrinter[3];

    /**
     * 按打印机类型和设备编号创建打印机对象
     * 类型：0 网络，1 串口，2 USB，5 蓝牙，其他为内置打印机
     *
     * @param printerType 类型
     * @param code        设备编号
     * @return 打印机接口、纸张类型（0 或 1）、打印机信息
     */
    private Pair<Pair<IPrinter, Byte>, com.obberia.bean.Printer>
    createPrinterByScheme(int printerType, String code) {
        LogUtil.I("createPrinterByScheme: printerType: " + printerType + " code: " + code);
        // This local shadows the field; the field is read only through this.localPrinter.
        IPrinter localPrinter = null;
        byte paper = 0;
        com.obberia.bean.Printer printer = null;
        switch (printerType) {
            case 0:
                WebPrinterSetting webPrinterSetting = cashierFunc.selectWebPrinterByCode(code);
                // Only a setting whose isUse is "0" yields a printer. A missing or disabled
                // setting returns a null interface and null info with paper 0.
                if (webPrinterSetting != null && "0".equals(webPrinterSetting.getIsUse())) {
                    LogUtil.I("net printer host : " + webPrinterSetting.getHost());
                    // inNum picks the driver: 1 is Gp and 2 is XinYe. 0 and any other value fall
                    // back to WebPrinter on port 9100.
                    if (webPrinterSetting.getInNum() == 0) {
                        localPrinter = new WebPrinter(webPrinterSetting.getHost(), 9100);
                    } else if (webPrinterSetting.getInNum() == 1) {
                        localPrinter = new GpWebPrinter(webPrinterSetting.getHost());
                    } else if (webPrinterSetting.getInNum() == 2) {
                        localPrinter = new XinYeWebPrinter(webPrinterSetting.getHost());
                    } else {
                        localPrinter = new WebPrinter(webPrinterSetting.getHost(), 9100);
                    }
                    // Paper type "0" maps to 0; any other value, null included, maps to 1.
                    paper = (byte) ("0".equals(webPrinterSetting.getPaperType()) ? 0 : 1);
                    printer = new com.obberia.bean.Printer();
                    printer.setName(webPrinterSetting.getPrinterName());
                    printer.setCode(webPrinterSetting.getCode());
                    printer.setType(0);
                    // A non-numeric paper type throws NumberFormatException here, after the
                    // interface has already been built.
                    printer.setPaperType(Integer.parseInt(webPrinterSetting.getPaperType()));
                    // Only the exact string "true" marks the printer as connected.
                    if ("true".equals(webPrinterSetting.getState())) {
                        printer.setConnect(true);
                    } else {
                        printer.setConnect(false);
                    }
                    printer.setPort(webPrinterSetting.getHost());
                }

                break;
            case 1:
                SerialPortPrintTable serialPortPrintTable = cashierFunc.getSerialPrinterByCode(code);
                // isUse "0" means enabled; any other value leaves the interface and info null.
                if ("0".equals(serialPortPrintTable.getIsUse())) {
                    paper = (byte) ("0".equals(serialPortPrintTable.getPaperType()) ? 0 : 1);
                    try {
                        // SerialPortPrinter is loaded by name through reflection. If the class or
                        // its (String, int) constructor is absent, the exception is logged and
                        // both interface and info stay null, while paper is already set.
                        Constructor<?> cst = Class.forName("com.obberia.cpos.device.SerialPortPrinter")
                                .getDeclaredConstructor(String.class, int.class);
                        cst.setAccessible(true);
                        localPrinter = (IPrinter) cst.newInstance(serialPortPrintTable.getHost(), serialPortPrintTable.getBaudrate());
                        printer = new com.obberia.bean.Printer();
                        printer.setName(serialPortPrintTable.getPrinterName());
                        printer.setCode(serialPortPrintTable.getCode());
                        printer.setType(1);
                        printer.setPaperType(Integer.parseInt(serialPortPrintTable.getPaperType()));
                        if ("true".equals(serialPortPrintTable.getState())) {
                            printer.setConnect(true);
                        } else {
                            printer.setConnect(false);
                        }
                        printer.setPort(serialPortPrintTable.getHost());
                        printer.setBaudrate(serialPortPrintTable.getBaudrate());
                    } catch (Exception e) {
                        LogUtil.E("获取串口对象error", e);
                    }
                }
                break;
            case 2:
                UsbPrinterSetting usbPrinterSetting = cashierFunc.getUsbPrinterByCode(code);
                LogUtil.D("usbDeviceName: " + usbPrinterSetting.getUsbDeviceName());
                // Enable value 0 means enabled; any other value returns a null interface and null
                // info.
                if (usbPrinterSetting.getEnable() == 0) {
                    paper = (byte) (usbPrinterSetting.getPaperType() == 0 ? 0 : 1);
                    localPrinter = new UsbDefaultPrinter(usbPrinterSetting.getProductId(),
                            usbPrinterSetting.getVendorId(),
                            usbPrinterSetting.getSerialNumber(),
                            usbPrinterSetting.getmManufacturerName(),
                            usbPrinterSetting.getmProductName());
                    printer = new com.obberia.bean.Printer();
                    printer.setName(usbPrinterSetting.getName());
                    printer.setCode(usbPrinterSetting.getCode());
                    printer.setType(2);
                    printer.setPaperType(usbPrinterSetting.getPaperType());
                    printer.setConnect(true);
                    printer.setPort(usbPrinterSetting.getUsbDeviceName());
                    printer.setProductId(usbPrinterSetting.getProductId());
                    printer.setVendorId(usbPrinterSetting.getVendorId());
                    printer.setSerialNumber(usbPrinterSetting.getSerialNumber());
                    printer.setmManufacturerName(usbPrinterSetting.getmManufacturerName());
                    printer.setmProductName(usbPrinterSetting.getmProductName());
                }
                break;
            default:
                LocalPrinterSetting localPrinterSetting = cashierFunc.selectLocalPrinterPaper();
                if (localPrinterSetting.getEnable() == 0) {
                    paper = (byte) (localPrinterSetting.getPaperType() == 0 ? 0 : 1);
                    // This returns the built-in printer held by this instance, which may be null.
                    // mInnerPrintInfo must be set before this branch runs, or its getters throw
                    // NullPointerException.
                    localPrinter = this.localPrinter;
                    printer = new com.obberia.bean.Printer();
                    printer.setName("内置打印机");
                    printer.setCode(localPrinterSetting.getCode());
                    // Info types are fixed per kind: 0 network, 1 serial, 2 USB, 3 built-in, 5
                    // Bluetooth. They do not depend on which scheme numbering was passed in.
                    printer.setType(3);
                    printer.setPaperType(localPrinterSetting.getPaperType());
                    printer.setConnect(true);
                    printer.setPort("内置");
                    printer.setProductId(mInnerPrintInfo.getPid());
                    printer.setVendorId(mInnerPrintInfo.getVid());
                    printer.setSerialNumber(mInnerPrintInfo.getSerialNumber());
                    printer.setmManufacturerName(mInnerPrintInfo.getmManufacturerName());
                    printer.setmProductName(mInnerPrintInfo.getmProductName());
                }
                break;
            // Case 5 still matches type 5 although it follows default. Default ends in break, so
            // nothing falls through into it.
            case 5:
                //蓝牙打印
                BluetoothPrinterEntity bp = cashierFunc.getBlePrinterByCode(code);
                paper = (byte) (bp.getPaperType() == 0 ? 0 : 1);
                BluetoothXPrinter blePrinter = blePrinters[0];
                // Reuse the cached printer only when its socket is still connected and its MAC
                // matches this setting. Slot 0 is the only slot this class reads or writes.
                if (blePrinter != null && blePrinter.isSocketConnected() && blePrinter.getBleMac().equals(bp.getMacAddress())) {
                    try {
                        // If the cached printer fails to open, execution continues below and
                        // builds a new one. The break inside this try leaves the whole switch, not
                        // just the if.
                        if (blePrinter.open(blePrinter.getBleMac())) {
                            LogUtil.D("使用缓存blePrinter");
                            blePrinter.setContainsOpenBox(false);
                            localPrinter = blePrinter;
                            printer = new com.obberia.bean.Printer();
                            printer.setName(bp.getpName());
                            printer.setCode(bp.getCode());
                            printer.setType(5);
                            printer.setPaperType(bp.getPaperType());
                            printer.setConnect(bp.isConnect());
                            printer.setPort(bp.getMacAddress());
                            break;
                        }
                        // 缓存的打印机无法打开，重新创建
                        BluetoothProxy proxy = new BluetoothProxy();
                        //检查蓝牙情况
                        if (!proxy.isSupportBle()) {
                            LogUtil.E("注意设备不支持蓝牙打印！");
                            break;
                        }
                        if (!proxy.isEnable()) {
                            LogUtil.E("请打开蓝牙开关！");
                            AppHandler.showUIToast("请打开蓝牙开关");
                            break;
                        }
                        blePrinter = new BluetoothXPrinter(proxy);
                        try {
                            // Only an IOException counts as failure here. The return value of open
                            // is not checked, so the new printer is cached even if open returns
                            // false.
                            blePrinter.open(bp.getMacAddress());
                        } catch (IOException e) {
                            LogUtil.w("ble device open fail", e);
                            break;
                        }
                        blePrinters[0] = blePrinter;
                        localPrinter = blePrinter;
                        printer = new com.obberia.bean.Printer();
                        printer.setName(bp.getpName());
                        printer.setCode(bp.getCode());
                        printer.setType(5);
                        printer.setPaperType(bp.getPaperType());
                        printer.setConnect(bp.isConnect());
                        printer.setPort(bp.getMacAddress());
                    } catch (Exception e) {
                        LogUtil.w("ble device open fail", e);
                    }
                    // Any exception in the cached path other than the inner IOException ends here.
                    // The interface and info stay null, while paper is already set.
                    break;
                }
                // 已连接其他蓝牙打印机时不创建
                if (blePrinter != null && blePrinter.isSocketConnected()) {
                    break;
                }
                BluetoothProxy proxy = new BluetoothProxy();
                //检查蓝牙情况
                if (!proxy.isSupportBle()) {
                    LogUtil.E("注意设备不支持蓝牙打印！");
                    break;
                }
                if (!proxy.isEnable()) {
                    LogUtil.E("请打开蓝牙开关！");
                    AppHandler.showUIToast("请打开蓝牙开关");
                    break;
                }
                blePrinter = new BluetoothXPrinter(proxy);
                // Only IOException is caught here, and the return value of open is ignored.
                // Unchecked exceptions propagate out of this method.
                try {
                    blePrinter.open(bp.getMacAddress());
                } catch (IOException e) {
                    LogUtil.w("ble device open fail", e);
                    break;
                }
                blePrinters[0] = blePrinter;
                localPrinter = blePrinter;
                printer = new com.obberia.bean.Printer();
                printer.setName(bp.getpName());
                printer.setCode(bp.getCode());
                printer.setType(5);
                printer.setPaperType(bp.getPaperType());
                printer.setConnect(bp.isConnect());
                printer.setPort(bp.getMacAddress());
                break;
        }


        // Interface and info are null when the setting is disabled or creation failed. Paper is
        // always 0 or 1.
        return new Pair<>(new Pair<>(localPrinter, paper), printer);
    }

    /**
     * 按打印机类型和打印机 id 创建打印机对象
     * 类型：1 网络，2 USB，4 串口，6 蓝牙，其他为内置打印机
     *
     * @param printerType 类型
     * @param printerId   id
     * @return 打印机接口、纸张类型（0 或 1）、打印机记录与打印机信息
     */
    private Pair<Pair<IPrinter, Byte>, Pair<Printer, com.obberia.bean.Printer>> createPrinterByScheme(int printerType, int printerId) {
        LogUtil.I("createPrinterByScheme: printerType: " + printerType + " printerId: " + printerId);
        IPrinter localPrinter = null;
        byte paper = 0;
        Printer printer = null;
        com.obberia.bean.Printer printer1 = null;
        switch (printerType) {
            case 1:
                printer = new PrinterNetDB(ApplicationUtil.getApp()).selectPrinterById("" + printerId);
                if (printer != null) {
                    // label_manufacture picks the driver with the same mapping as inNum: 1 is Gp,
                    // 2 is XinYe, and anything else is WebPrinter on port 9100.
                    if (printer.getLabel_manufacture() == 0) {
                        localPrinter = new WebPrinter(printer.getIp(), 9100);
                    } else if (printer.getLabel_manufacture() == 1) {
                        localPrinter = new GpWebPrinter(printer.getIp());
                    } else if (printer.getLabel_manufacture() == 2) {
                        localPrinter = new XinYeWebPrinter(printer.getIp());
                    } else {
                        localPrinter = new WebPrinter(printer.getIp(), 9100);
                    }
                    paper = (byte) (printer.getPaper_width() == 0 ? 0 : 1);
                    printer1 = new com.obberia.bean.Printer();
                    printer1.setName(printer.getName());
                    // Id-based records carry no device code, so code is always empty in this
                    // scheme.
                    printer1.setCode("");
                    printer1.setType(0);
                    printer1.setPaperType(printer.getPaper_width());
                    printer1.setConnect(true);
                    printer1.setPort(printer.getIp());
                }
                break;
            case 2:
                printer = new PrinterUsbDB(ApplicationUtil.getApp()).selectPrinterById("" + printerId);
                if (printer != null) {
                    paper = (byte) (printer.getPaper_width() == 0 ? 0 : 1);
                    // usb_device holds "vendor&product" in decimal. For example, "1155&22304"
                    // gives vendor 1155 and product 22304. Without "&", indexing [1] throws
                    // ArrayIndexOutOfBoundsException, and a non-numeric part throws
                    // NumberFormatException; both leave this method.
                    String[] vidPid = printer.getUsb_device().split("&");
                    localPrinter = new UsbDefaultPrinter(Integer.parseInt(vidPid[1]),
                            Integer.parseInt(vidPid[0]),
                            printer.getSerial_number(),
                            printer.getManufacturer(),
                            printer.getModel_name());
                    printer1 = new com.obberia.bean.Printer();
                    printer1.setName(printer.getName());
                    printer1.setCode("");
                    printer1.setType(2);
                    printer1.setPaperType(printer.getPaper_width());
                    printer1.setConnect(true);
                    printer1.setPort("");
                    printer1.setProductId(Integer.parseInt(vidPid[1]));
                    printer1.setVendorId(Integer.parseInt(vidPid[0]));
                    printer1.setSerialNumber(printer.getSerial_number());
                    printer1.setmManufacturerName(printer.getManufacturer());
                    printer1.setmProductName(printer.getModel_name());
                }
                break;
            // Unlike the code-based scheme, this branch has no enable check: records are always
            // built from the local setting. It covers 3, 5 and every other unlisted type.
            default:
                LocalPrinterSetting localPrinterSetting = cashierFunc.selectLocalPrinterPaper();
                paper = (byte) (localPrinterSetting.getPaperType() == 0 ? 0 : 1);
                // For printerId 9999 the interface stays null, while paper and both records are
                // still filled.
                if (printerId != 9999) {
                    localPrinter = this.localPrinter;
                }
                printer = new Printer();
                // paper_width gets the normalized 0 or 1, not the raw paper type.
                printer.setPaper_width(paper);
                printer.setBottom_blank_line(localPrinterSetting.getIsAd());
                printer1 = new com.obberia.bean.Printer();
                printer1.setName("内置打印机");
                printer1.setCode(localPrinterSetting.getCode());
                printer1.setType(3);
                printer1.setPaperType(localPrinterSetting.getPaperType());
                printer1.setConnect(true);
                printer1.setPort("内置");
                printer1.setProductId(mInnerPrintInfo.getPid());
                printer1.setVendorId(mInnerPrintInfo.getVid());
                printer1.setSerialNumber(mInnerPrintInfo.getSerialNumber());
                printer1.setmManufacturerName(mInnerPrintInfo.getmManufacturerName());
                printer1.setmProductName(mInnerPrintInfo.getmProductName());
                break;
            // Serial is type 4 in this scheme but is reported as type 1 in the info.
            case 4:
                printer = new PrinterSerialDB(ApplicationUtil.getApp()).selectPrinterById("" + printerId);
                if (printer != null) {
                    paper = (byte) (printer.getPaper_width() == 0 ? 0 : 1);
                    try {
                        Constructor<?> cst = Class.forName("com.obberia.cpos.device.SerialPortPrinter")
                                .getDeclaredConstructor(String.class, int.class);
                        cst.setAccessible(true);
                        localPrinter = (IPrinter) cst.newInstance(printer.getPort(), printer.getBaud_rate());
                        printer1 = new com.obberia.bean.Printer();
                        printer1.setName(printer.getName());
                        printer1.setCode("");
                        printer1.setType(1);
                        printer1.setPaperType(printer.getPaper_width());
                        printer1.setConnect(true);
                        printer1.setPort(printer.getPort());
                        printer1.setBaudrate(printer.getBaud_rate());
                    } catch (Exception e) {
                        LogUtil.E("获取串口对象error", e);
                    }
                }
                break;
            case 6:
                //蓝牙打印
                printer = new PrinterBluetoothDB(ApplicationUtil.getApp()).selectPrinterById("" + printerId);
                if (printer != null) {
                    paper = (byte) (printer.getPaper_width() == 0 ? 0 : 1);
                    BluetoothXPrinter blePrinter = blePrinters[0];
                    // The cached printer is reused as is, without reopening it, unlike the
                    // code-based scheme.
                    if (blePrinter != null && blePrinter.isSocketConnected() && blePrinter.getBleMac().equals(printer.getMac())) {
                        LogUtil.D("使用缓存blePrinter");
                        localPrinter = blePrinter;
                        printer1 = new com.obberia.bean.Printer();
                        printer1.setName(printer.getName());
                        printer1.setCode("");
                        printer1.setType(5);
                        printer1.setPaperType(printer.getPaper_width());
                        printer1.setConnect(true);
                        printer1.setPort(printer.getMac());
                    } else {
                        // 已连接其他蓝牙打印机时不创建
                        if (blePrinter == null || !blePrinter.isSocketConnected()) {
                            BluetoothProxy proxy = new BluetoothProxy();
                            //检查蓝牙情况
                            if (!proxy.isSupportBle()) {
                                LogUtil.E("注意设备不支持蓝牙打印！");
                                break;
                            }
                            if (!proxy.isEnable()) {
                                LogUtil.E("请打开蓝牙开关！");
                                AppHandler.showUIToast("请打开蓝牙开关");
                                break;
                            }
                            blePrinter = new BluetoothXPrinter(proxy);
                            try {
                                // The cache slot and the result are set only if open does not
                                // throw IOException. Unchecked exceptions propagate out of this
                                // method.
                                blePrinter.open(printer.getMac());
                                blePrinters[0] = blePrinter;
                                localPrinter = blePrinter;
                                printer1 = new com.obberia.bean.Printer();
                                printer1.setName(printer.getName());
                                printer1.setCode("");
                                printer1.setType(5);
                                printer1.setPaperType(printer.getPaper_width());
                                printer1.setConnect(true);
                                printer1.setPort(printer.getMac());
                            } catch (IOException e) {
                                LogUtil.w("ble device open fail", e);
                            }
                        }
                    }

                }
                break;
        }

        // The stored record can be non-null while the interface and info are null, for example
        // after a failed Bluetooth open.
        return new Pair<>(new Pair<>(localPrinter, paper), new Pair<>(printer, printer1));
    }
}
