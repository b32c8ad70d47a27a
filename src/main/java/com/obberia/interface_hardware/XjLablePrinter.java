/*
 * Drives a USB label printer through the JX SDK for three jobs: a generic label bean, pre-packaged
 * goods labels and shelf labels. Each public print method first calls setPidAndVid to match a hash
 * of caller-supplied identifiers against each attached device, then reuses an open connection or
 * opens the matched device before building CPCL pages. Prepack printing sends one page per
 * printable item with a generated weight or amount barcode. Shelf printing places labelLines
 * labels side by side on one page and flushes a page each time that many units have been counted.
 * Both layouts walk a list of PrepackLable elements and switch on each element's id to draw text,
 * barcodes or a traceability QR code, while the singleton, the SDK objects and the last matched
 * device are shared across calls.
 */
package com.obberia.interface_hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.obberia.bean.BarCodeWeightConfig;
import com.obberia.bean.PrepackLable;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.security.MD5Utils;
import com.obberia.service.lable.LableStyleFactory;
import com.obberia.service.receipt.beans.LabelPrintData;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.InitBarCodeContent;
import com.obberia.util.StringUtils;
import com.brirorex.printer.jxapi.JXUsbAPI;
import com.brirorex.printer.jxsdk.JXPrinter;

import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * 捷昕标签打印机
 */

public class XjLablePrinter {
    /**
     * Application context taken in the constructor; it is used to initialise the SDK and to
     * register the USB broadcast receiver, so the receiver is tied to the application rather than
     * to any screen.
     */
    private Context context;
    /**
     * Command builder wrapped around jxUsbAPI. Every page setup, drawing call, scale command and
     * print in this class goes through this one instance, so calls from different threads would
     * interleave commands on the same page.
     */
    private JXPrinter jxPrinter;
    private UsbManager mUsbManager;
    /**
     * Holds the device matched by the last setPidAndVid call, or null when none matched.
     */
    private UsbDevice usbDevice;

    /**
     * Identifier string from the most recent setPidAndVid call. It is overwritten on every lookup
     * and only feeds the hash built there.
     */
    private String mPidAndVid;
    /**
     * SDK USB channel shared by the printer object, the permission receiver and every print path.
     * It supplies the device list, the connection state, connection opening and the read-buffer
     * flush done before each page.
     */
    private JXUsbAPI jxUsbAPI;
    /**
     * Lazily created singleton returned by getInstance; construction registers a broadcast
     * receiver, so creating a second instance would register a second receiver.
     */
    private static XjLablePrinter uniqueInstance;
    /**
     * Custom action the receiver filters on. A permission request PendingIntent has to broadcast
     * this exact string for its result to reach onReceive.
     */
    private static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";

    /**
     * One-shot latch with a count of 1. The receiver counts it down after a permission answer, and
     * once it reaches zero any later countDown has no further effect, so only the first answer can
     * release a waiter.
     */
    private CountDownLatch latch = new CountDownLatch(1);

    private static final int timeOut = 1000;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each building a
     * printer and registering a receiver.
     */
    public static XjLablePrinter getInstance() {
        if (uniqueInstance == null) {
            synchronized (XjLablePrinter.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new XjLablePrinter();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Initialises the SDK, creates the default USB channel and the printer bound to it, then
     * subscribes to the permission result plus USB attach and detach broadcasts. Everything here
     * runs once per process because the constructor is private and only getInstance calls it.
     */
    private XjLablePrinter() {
        context = ApplicationUtil.getApp();
        JXPrinter.init(context, false);
        jxUsbAPI = JXUsbAPI.getDefault(context);
        jxPrinter = new JXPrinter(jxUsbAPI);

        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        context.registerReceiver(mUsbDeviceReceiver, filter);
    }

    /**
     * Receives USB broadcasts. Only the permission action is handled: on a grant it opens a
     * connection to the device named in the intent, and on a denial it shows a toast. Attach and
     * detach broadcasts also arrive here but match no branch.
     */
    private final BroadcastReceiver mUsbDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks on the receiver object itself, because inside the anonymous class `this`
                // is the BroadcastReceiver and not the printer singleton.
                synchronized (this) {
                    UsbDevice usbDeviceName = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing grant extra defaults to false, so an intent without that extra is
                    // treated as a denial.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        //调用打开设备：打开该USB设备连接
                        jxUsbAPI.openConnection(usbDeviceName);
                        System.out.println("usbDeviceName:" + usbDeviceName.getDeviceName() + "获得了权限");
                    } else {
                        AppHandler.showUIToast("Permission denied for device ");
                    }
                    // Runs after both the grant and the denial branch, so a waiter on the latch is
                    // released whatever the user chose.
                    latch.countDown();
                }
            }
        }
    };
    /**
     * 获取系统Usb设备列表，查找与传入信息匹配的Usb设备并记录该设备
     */

    public void setPidAndVid(String serialNumber, String pidAndVid, String manufacturerName, String productName) {
        // Without the SDK channel or a caller key there is nothing to match, and the method
        // returns early. An early return leaves usbDevice as it was, while a full run resets it
        // first, so callers that test usbDevice for null after this call rely on that reset.
        if (jxUsbAPI == null) {
            return;
        }
        if (pidAndVid == null) {
            return;
        }

        mPidAndVid = pidAndVid;
        // Clearing the match before the scan means a scan that finds nothing leaves null, which
        // every print path reads as printer not found.
        usbDevice = null;

        //遍历USB设备
        for (UsbDevice device : jxUsbAPI.getDevices()) {
            // The device key is the decimal product id, a bar, then the decimal vendor id. For
            // example, product 8211 with vendor 1305 gives "8211|1305", so the caller's pidAndVid
            // must use the same order and format to match.
            String devicePidAndVid = device.getProductId() + "|" + device.getVendorId();
            String pStream = "";
            try {
                // Hashes the caller's key, serial, manufacturer and product joined by bars. String
                // concatenation turns a null part into the text "null", so a null serial on both
                // sides still produces equal inputs.
                pStream = MD5Utils.stringMD5(mPidAndVid + "|" + serialNumber + "|" + manufacturerName + "|" + productName);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            String pAnother = "";

            try {
                pAnother = MD5Utils.stringMD5(devicePidAndVid + "|" + device.getSerialNumber() + "|" + device.getManufacturerName() + "|" + device.getProductName());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // Both sides hash the same four fields in the same order, so equal hashes mean the
            // caller's key and this device's properties formed the same string.
            if (pStream.equals(pAnother)) {
                // The first matching device wins and the loop stops.
                usbDevice = device;
                return;
            }
        }
    }

    /**
     * Sends a prebuilt label bean to the matched printer, leaving layout and drawing to
     * LableStyleFactory. It returns quietly when the SDK channel is missing or no device matched,
     * and shows a toast only when opening the connection fails.
     */
    public void consXinYeLabelBytes(LabelPrintData labelBean, String pidAndVid, String serialNumber, String manufacturerName, String productName) {
        if (jxUsbAPI == null) {
            return;
        }
        setPidAndVid(serialNumber, pidAndVid, manufacturerName, productName);
        if (usbDevice == null) {
            return;
        }
        // An already open connection is used as is. Only when none is open is the device matched
        // above opened, so the connection test does not check which device is connected.
        if (jxUsbAPI.isConnected()) {
            LableStyleFactory.consAndPrintXJLabel(labelBean,jxPrinter,jxUsbAPI);
        } else {
            if (jxUsbAPI.openConnection(usbDevice)) {
                LableStyleFactory.consAndPrintXJLabel(labelBean,jxPrinter,jxUsbAPI);
            } else {
                AppHandler.showUIToast("捷昕打印机连接失败");
            }
        }
    }

    /**
     * 打印预包装小票
     */
    public boolean printPrepack(String pidAndVid, List<HaveChooseItem> goodsList, String billCode, PrepackTemplate prepackTemplate, BarCodeWeightConfig barCodeWeightConfig, List<PrepackLable> prepackLableList, String serialNumber, String manufacturer, String product) {
        // Returns false, with a log entry or a toast, when the SDK channel is missing, no attached
        // device matches, or the connection cannot be opened. Otherwise it returns the result of
        // assmbleAndSend.
        if (jxUsbAPI == null) {
            LogUtil.E("jxapi init error");
            return false;
        }
        // Rescans the USB devices on every call, so a printer plugged in after an earlier failed
        // lookup is found the next time.
        setPidAndVid(serialNumber, pidAndVid, manufacturer, product);
        if (usbDevice == null) {
            AppHandler.showUIToast("未找到捷昕打印机");
            return false;
        }
        if (jxUsbAPI.isConnected()) {
            return assmbleAndSend(goodsList, billCode, prepackTemplate, barCodeWeightConfig, prepackLableList);

        } else {
            if (jxUsbAPI.openConnection(usbDevice)) {
                return assmbleAndSend(goodsList, billCode, prepackTemplate, barCodeWeightConfig, prepackLableList);
            } else {
                AppHandler.showUIToast("捷昕打印机连接失败");
                return false;
            }
        }


    }

    /**
     * Prints one prepack page per eligible item. In HSJ builds only items flagged for weighing are
     * printed, and their PLU and pay amount are replaced by the values init13 returns. In other
     * builds every item with a PLU is printed and items without one are skipped with a toast.
     */
    private boolean assmbleAndSend(List<HaveChooseItem> goodsList, String billCode, PrepackTemplate prepackTemplate, BarCodeWeightConfig barCodeWeightConfig, List<PrepackLable> prepackLableList) {

        boolean result = false;
        // Read once for the whole batch and passed down to printYuBZ unchanged for every item.
        boolean labelNoKG = BaseUtil.isNoKgInPrepack();
        for (HaveChooseItem item : goodsList) {
            String plu = item.Goods.getWeigh_plu();
            // The PLU check applies only outside HSJ builds, because HSJ derives its code from
            // init13 instead of the goods record.
            if (BaseUtil.isNull(plu) && !FlavorUtil.isHSJ()) {
                AppHandler.showUIToast(item.Goods.getGoods_name() + "无PLU信息");
                continue;
            }
            if(FlavorUtil.isHSJ()){
                if(item.Goods.getTo_weigh() != 1){
                    continue;
                }else {
                    // init13 returns a string array whose first element becomes the barcode
                    // content and whose second element is parsed as the amount. setOrgPayAmt
                    // writes that amount back onto the item, so the amount label drawn in
                    // printYuBZ shows it.
                    String[] strings = InitBarCodeContent.init13(item);
                    item.setOrgPayAmt(StringUtils.string2Double(strings[1]));
                    plu = strings[0];
                    // Each call overwrites result. Because printYuBZ only returns true, the final
                    // value is true when at least one item reached printYuBZ.
                    result = printYuBZ(billCode, prepackTemplate, barCodeWeightConfig, prepackLableList, jxPrinter, item, plu, labelNoKG);
                }
            }else{
                result = printYuBZ(billCode, prepackTemplate, barCodeWeightConfig, prepackLableList, jxPrinter, item, plu, labelNoKG);
            }



        }
        // Returns false for an empty list or when every item was skipped; otherwise true.
        return result;
    }

    /**
     * Builds and prints a single CPCL page for one item. It sizes the page from the template,
     * derives the barcode string, draws each layout element at its scaled position, then issues
     * print. An exception from parsing or drawing propagates to the caller instead of producing a
     * false result.
     */
    private boolean printYuBZ(String billCode, PrepackTemplate prepackTemplate, BarCodeWeightConfig barCodeWeightConfig, List<PrepackLable> prepackLableList, JXPrinter jxPrinter, HaveChooseItem item, String plu, boolean labelNoKG) {
        // Clears stale printer replies in the read buffer before a new page starts.
        jxUsbAPI.flushReadBuffer();
        // Template units are scaled by 8 for the printer. Width is truncated before scaling and
        // height after, so a 40.5 by 30.5 template becomes 320 by 244.
        jxPrinter.cpcl_pageSetup((int) prepackTemplate.getTemplateWidth() * 8, (int) (prepackTemplate.getTemplateHeight() * 8));
        String itemName = item.Goods.getGoods_name();
        if (!BaseUtil.isNull(item.Goods.getStandardName())) {
            itemName += "(" + item.Goods.getStandardName() + ")";
        }
        String expiration_date = item.Goods.getExpirationDate() + "天";

        String barCode = "";
        // HSJ builds print the init13 code as it is, skipping the 22/27 construction below.
        if (FlavorUtil.isHSJ()) {
            barCode = plu;
        } else if (barCodeWeightConfig.getBarCodeMode() == 0) {//金额条码
            DecimalFormat twoDF =new DecimalFormat("00000");
            String formatPlu = twoDF.format(Integer.parseInt(plu));
            LogUtil.D("formatPlu:"+formatPlu);
            // The product is rounded to the nearest cent, so a product that lands just below a
            // whole cent keeps that cent.
            String formatamt = twoDF.format(Math.round(item.getOrgPayAmt() * 100));
            LogUtil.D("formatAmt:"+formatamt);
            // Barcode rule 0 selects the "22" prefix; any other rule value selects "27".
            if (barCodeWeightConfig.getBarCodeRule() == 0) {
                barCode = "22" + formatPlu + formatamt + "0";
            } else {
                barCode = "27" + formatPlu + formatamt + "0";
            }
        } else {//重量条码
            // Weight barcode, built like the amount code but from the weight in thousandths. For
            // example, PLU 45 with 0.5 gives "00045" and "00500", so rule 0 yields
            // "2200045005000".
            DecimalFormat twoDF =new DecimalFormat("00000");
            String formatPlu = twoDF.format(Integer.parseInt(plu));
            LogUtil.D("formatPlu:"+formatPlu);
            String formatWeight = twoDF.format(Math.round(item.getAmount() * 1000));
            LogUtil.D("format weight:" + formatWeight);

            if (barCodeWeightConfig.getBarCodeRule() == 0) {
                barCode = "22" + formatPlu + formatWeight + "0";
            } else {
                barCode = "27" + formatPlu + formatWeight + "0";
            }
        }

        // 是否称重单品
        int isToWeight = item.Goods.getTo_weigh();
        // 计价方式
        int priceType = item.Goods.getPriceType();

        LogUtil.D("标签模板 : " + prepackLableList.size());
        // Elements are drawn in list order. An id not listed in the switch draws nothing, but its
        // SETMAG command has already been sent.
        for(PrepackLable prepackLable : prepackLableList) {

            // Layout coordinates are multiplied by 8, the same factor used for the page size, so
            // element positions and page dimensions use the same units.
            int x = prepackLable.getX() * 8;
            int y = prepackLable.getY() * 8;
            int xScale = prepackLable.getxScale();
            int yScale = prepackLable.getyScale();
            // The magnification command is written before each element so its text uses that
            // element's own x and y scale. The drawing offsets below are multiplied by the same
            // scales.
            String cmd = String.format("SETMAG %s %s \n", xScale, yScale);
            jxPrinter.cpcl_writeCmd(cmd);
            //打印业务数据
            switch (prepackLable.getId()) {
                // For labelled elements, up_down puts the key at (x, y) and the value one 24-dot
                // line lower, scaled by yScale. Otherwise the value is placed to the right, 24
                // dots per key character times xScale.
                case 0:
                    //店名
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, prepackLable.getDefaultValue(), 24, 0, 0, false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "店名", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, prepackLable.getDefaultValue(), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x, y, "店名", 24, 0, 0,false, false);
                            // Unlike the other side-by-side layouts, the store-name value here is
                            // also moved down one scaled line.
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y + 24 * yScale, prepackLable.getDefaultValue(), 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 1:
                    //品名
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, itemName, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x , y , "品名", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale, itemName, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y , "品名", 24, 0, 0, false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, itemName, 24, 0, 0, false, false);
                        }
                    }
                    break;
                case 2:
                    // The price label shows the item's real price formatted to two decimals, not
                    // the goods' list price.
                    String salePrice = MathUtils.getFormatNumber2Dec(item.getRealPrice()); //实际售价
                    LogUtil.D("标价签售价:" + salePrice);
                    if (prepackLable.isUp_down()) {
                        jxPrinter.cpcl_drawText(x, y, "售价", 24, 0, 0,false, false);
                        jxPrinter.cpcl_drawText(x, y + 24 * yScale, "￥" + salePrice, 24, 0, 0,false, false);
                    } else {
                        jxPrinter.cpcl_drawText(x, y, "售价", 24, 0, 0, false, false);
                        jxPrinter.cpcl_drawText(x + 48 * xScale, y, "￥" + salePrice, 24, 0, 0, false, false);
                    }
                    break;
                case 3:
                    //条码信息
                    if (!BaseUtil.isNull(barCode)) {
                        // Bar height is scaled by 8 like the coordinates. Nothing is drawn when
                        // the barcode string is empty or null, which can happen in HSJ builds if
                        // init13 returns no code.
                        int barCodeHeight = prepackLable.getBarcodeHeight()*8;
                        jxPrinter.cpcl_drawBarCode(x , y, barCode, 128, 0, 2, barCodeHeight);
                    }
                    break;
                case 4:
                    //金额
                    String orderAmount = MathUtils.getFormatNumber2Dec(item.getOrgPayAmt());
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, "￥" + orderAmount, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "金额", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale,"￥" + orderAmount, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "金额", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y,"￥" + orderAmount, 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 5:
                    //单位
                    String unitName = item.getGoods().getGoodsUnitName();
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, unitName, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x , y,  "单位", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale, unitName, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y,  "单位", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, unitName, 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 6:
                    //保质期
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, expiration_date, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "保质期", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, expiration_date, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x, y, "保质期", 24, 0, 0,false, false);
                            // Expiration has a three-character key, so its value is shifted 72
                            // dots, 24 per character, times xScale.
                            jxPrinter.cpcl_drawText(x + 72 * xScale, y, expiration_date, 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 7:
                    //重量
                    String weight = MathUtils.getFormatNumber3Dec(
                            item.getAmount());
                    // The weight comes from the item's amount formatted to three decimals.
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, weight, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x , y, "重量", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale, weight, 24, 0, 0, false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "重量", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, weight, 24, 0, 0, false, false);
                        }
                    }
                    break;
                case 8:
                    //包装日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                    // Date and time come from SntpTimeManager rather than the device clock, and
                    // each element reads the clock separately.
                    String datepackage = sdf.format(SntpTimeManager.getInstance().getSystemTime());

                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, datepackage, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "包装日期", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, datepackage, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x, y, "包装日期", 24, 0, 0,false, false);
                            // Date and time have four-character keys, giving a 96-dot offset
                            // before xScale.
                            jxPrinter.cpcl_drawText(x + 96 * xScale, y, datepackage, 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 9:
                    //包装时间
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
                    String Timepackage = timeFormat.format(SntpTimeManager.getInstance().getSystemTime());
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, Timepackage, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "包装时间", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, Timepackage, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "包装时间", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 96 * xScale, y, Timepackage, 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 10:
                    //电话
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, prepackLable.getDefaultValue(), 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "电话", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, prepackLable.getDefaultValue(), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "电话", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, prepackLable.getDefaultValue(), 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    //自定义内容1~4
                    if (prepackLable.isShowLableKey()) {

                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, prepackLable.getDefaultValue(), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x, y, prepackLable.getName(), 24, 0, 0, false, false);
                            // Custom fields use the element's own name as the key, so the value
                            // offset is 24 dots times the name's character count times xScale. For
                            // example, a three-character name at xScale 2 moves the value 144 dots
                            // right.
                            jxPrinter.cpcl_drawText(x + 24 * prepackLable.getName().length() * xScale, y, prepackLable.getDefaultValue(), 24, 0, 0, false, false);
                        }
                    } else {
                        jxPrinter.cpcl_drawText(x, y, prepackLable.getDefaultValue(), 24, 0, 0,false, false);

                    }
                    break;
                case 15:
                    //产地
                    String goodsFormFarm = item.getGoods().getComeFrom();
                    // Origin is read from the goods record here, while the shelf layout uses the
                    // element's default value.
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, goodsFormFarm, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, goodsFormFarm, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 24 * prepackLable.getName().length() * xScale, y, goodsFormFarm, 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 16:
                    //终端号
                    String terminalnum = AppBaseData.getInstance().getPosCode();
                    // Terminal number is the POS code held in AppBaseData, the same for every
                    // label.
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, terminalnum, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, terminalnum, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 24 * prepackLable.getName().length() * xScale, y, terminalnum, 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 17:
                    //自定义文本
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x , y, prepackLable.getDefaultValue(), 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x , y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale, prepackLable.getDefaultValue(), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + yScale * 24, x + 24 * prepackLable.getName().length() * xScale, y, prepackLable.getDefaultValue(), 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 18:
                    //追溯二维码
                    CashierFunc cashierFunc = CashierFunc.newInstance();

                    // The QR code needs a stall record. Without one, or with no inbound detail
                    // rows for this stall and goods id, the element is left blank.
                    TraceStallInfo traceStallInfo = cashierFunc.getTraceStallInfo();
                    if (null != traceStallInfo) {
                        List<TraceGoodsInDetail> traceGoodsInDetails = cashierFunc.getTraceGoodsInDetailBystallIdGoodsId(String.valueOf(traceStallInfo.getStallid()), String.valueOf(item.getGoods().getId()));
                        if (traceGoodsInDetails.size() > 0) {
                            // The URL uses the stall id and trace code of the last detail row
                            // returned, together with the tenant, goods id and the bill code
                            // passed in as the sale code. The QR arguments after the URL are
                            // passed to the SDK as fixed values.
                            jxPrinter.cpcl_drawQrCode(x, y, FlavorUtil.getRetrospectUrl() + String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s", AppBaseData.getInstance().getTenantId(), traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getStallid(), item.getGoods().getId(), traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getTracecode(), billCode), 0, 1, 6);

                        }

                    }

                    break;
            }

        }

        // Nothing reaches paper until this call; every earlier draw only adds to the current page.
        jxPrinter.cpcl_print(0,0);

        // Returns true whenever the page was sent, so callers cannot see a printer-side failure
        // through this value.
        return true;
    }

    /**
     * 打印货架标签
     */
    public boolean printShelvesTemplate(String pidAndVid, HaveChooseCashingMessage haveChooseCashingMessage, ShelvesTemplate prepackTemplate, List<PrepackLable> prepackLableList, String serialNumber, String manufacturer, String product) {
        // Prints shelf labels for every unit in the message. It returns false when the SDK channel
        // is missing, no device matches, the layout list is empty, or the connection cannot be
        // opened. The device lookup runs before the layout check, so with no device the
        // empty-layout toast never appears.
        if (jxUsbAPI == null) {
            LogUtil.E("jxapi init error");
            return false;
        }
        setPidAndVid(serialNumber, pidAndVid, manufacturer, product);
        if (usbDevice == null) {
            return false;
        }

        // An empty layout would produce blank pages, so the user is told to create a layout first.
        if (prepackLableList.isEmpty()) {
            AppHandler.showUIToast("尚未创建货架签排版方案");
            return false;
        }

        if (jxUsbAPI.isConnected()) {
            // The bill code is taken from the message and passed alongside it, and later becomes
            // the sequence number and the QR sale code.
            return printO(haveChooseCashingMessage.getBillCode(),haveChooseCashingMessage, prepackTemplate, prepackLableList);
        } else {
            if (jxUsbAPI.openConnection(usbDevice)) {
                return printO(haveChooseCashingMessage.getBillCode(),haveChooseCashingMessage, prepackTemplate, prepackLableList);
            } else {
                AppHandler.showUIToast("捷昕打印机连接失败");
                return false;
            }
        }
    }

    /**
     * Turns each unit of each item into one label slot and prints a page when the running slot
     * count reaches a multiple of labelLines, then prints any leftover slots on a final page. A
     * labelLines of 0 makes the modulo throw ArithmeticException, and a labelLines of 1 gives one
     * page per unit.
     */
    private boolean printO(String billCode, HaveChooseCashingMessage haveChooseCashingMessage, ShelvesTemplate prepackTemplate, List<PrepackLable> prepackLableList) {
        int labelLines = prepackTemplate.getLabelLines();
        List<HaveChooseItem> goodsList = haveChooseCashingMessage.getHaveChooseItems();
        List<HaveChooseItem> printedList = new ArrayList<HaveChooseItem>();
        boolean result = false;
        // Read once and passed to every tscTypography call for this batch.
        boolean labelNoKG = BaseUtil.isNoKgInShelve();
        double sum = 0;
       int printedCount = 0;
        for (HaveChooseItem item: goodsList) {
            // Package-detail rows get no label and are left out of the unit total that the final
            // check compares against.
            if(item.isPackDetail)  continue;
            sum += item.amount;
            // The loop compares an int with a double amount, so fractional quantities round up in
            // label count. For example, 2.5 gives three labels while sum grows by 2.5.
            for(int i = 0; i < item.amount; i++) {
                printedCount++;
                // Example with labelLines 2, item A with amount 1 and B with amount 2: count 1
                // holds A, count 2 adds B and prints A at slot 0 and B at slot 1, and count 3
                // holds B for the final page.
                if ((printedCount % labelLines) == 0) {
                    printedList.add(item);

                    jxUsbAPI.flushReadBuffer();

                    // The page is labelLines templates wide. Each slot's position index later
                    // shifts its x by one template width.
                    jxPrinter.cpcl_pageSetup((int) prepackTemplate.getTemplateWidth() * prepackTemplate.getLabelLines() * 8, (int) (prepackTemplate.getTemplateHeight() * 8));
                    for (int j = 0; j < printedList.size(); j++) {
                        tscTypography(labelNoKG,  0, billCode,"", prepackTemplate, printedList.get(j), prepackLableList, j);
                    }
                    jxPrinter.cpcl_print(0,0);
                    printedList.clear();

                } else {
                    printedList.add(item);

                    // A bill with a single goods row of amount 1 prints at once. This shortcut
                    // runs only in the non-full branch, so it never fires when labelLines is 1,
                    // since that case already printed above.
                    if (goodsList.size() == 1 && sum == 1) {//如果只购买了1件商品，直接进入打印
                        jxUsbAPI.flushReadBuffer();
                        jxPrinter.cpcl_pageSetup((int) (prepackTemplate.getTemplateWidth() * prepackTemplate.getLabelLines()) * 8, (int) prepackTemplate.getTemplateHeight() * 8);
                        for (int j = 0; j < printedList.size(); j++) {
                            tscTypography(labelNoKG,  0, billCode,"", prepackTemplate, printedList.get(j), prepackLableList, j);
                        }
                        jxPrinter.cpcl_print(0,0);
                        printedList.clear();
                    }
                }
            }
        }
        // After the loop the list holds the units that never completed a page. They are printed
        // starting at slot 0, leaving the remaining slots of the page empty.
        if (printedList.size() > 0 && printedList.size() < labelLines) {
            jxUsbAPI.flushReadBuffer();
            jxPrinter.cpcl_pageSetup((int) (prepackTemplate.getTemplateWidth() * prepackTemplate.getLabelLines()) * 8, (int) prepackTemplate.getTemplateHeight() * 8);
            for (int j = 0; j < printedList.size(); j++) {
                tscTypography(labelNoKG, 0, billCode,"", prepackTemplate, printedList.get(j), prepackLableList, j);
            }
            jxPrinter.cpcl_print(0, 0);
            printedList.clear();
        }
        // True only when the label count equals the summed amounts, so whole-number quantities
        // give true, while a fractional amount such as 2.5 gives three labels against 2.5 and
        // returns false.
        if (printedCount == sum) {
            LogUtil.I("所有商品均使用货架签打印机打印");
            result = true;
        }
        return result;
    }

    /**
     * Draws one label into slot `position` of the current page. It does not set up or print the
     * page; printO does both around it. Text values are cut to the slot's width by
     * labelValueByWidth.
     */
    private void tscTypography(boolean labelNoKG, int index, String billCode, String taste, ShelvesTemplate prepackTemplate, HaveChooseItem item, List<PrepackLable> prepackLableList,int position) {

        // 订单流水号
        String orderId = billCode;
        int templateWidth = (int)prepackTemplate.getTemplateWidth();
        // Outside order modes 6 and 7 the sequence number is the bill code's last four characters,
        // or "0000" when the bill code is empty. In modes 6 and 7 the whole bill code is used. A
        // bill code shorter than four characters makes substring throw.
        if (item.orderMode != 7 && item.orderMode != 6){
            if (BaseUtil.isNull(billCode)){
                orderId = "0000";
            }else{
                orderId = billCode.substring(billCode.length() - 4);
            }

            if (orderId.length() > 4){
                if (BaseUtil.getPrintConfig().getSerialLen() == 0){
                    orderId = orderId.substring(2);
                }else if (BaseUtil.getPrintConfig().getSerialLen() == 1){
                    orderId = orderId.substring(1);
                }
            }
        }

        // printO passes 0 for index, so this reads "1/0" for the second slot.
        String num = position + "/" + index;
        // 商品名称
        String name = item.Goods.getGoods_name();

        // 是否称重单品
        int isToWeight = item.Goods.getTo_weigh();
        // 计价方式
        int priceType = item.Goods.getPriceType();

        LogUtil.D("标签模板 : " + prepackLableList.size());
        for(PrepackLable prepackLable : prepackLableList) {
            int x = prepackLable.getX() * 8;
            int y = prepackLable.getY() * 8;
            if(prepackTemplate!=null){
                // Shifts the element right by one template width per slot. For example, X 5 with a
                // 40-wide template in slot 1 gives (5 + 40) * 8 = 360.
                x = (int) ((prepackLable.getX() + prepackTemplate.getTemplateWidth() * position) * 8);
            }
            int xScale = prepackLable.getxScale();
            int yScale = prepackLable.getyScale();
            String cmd = String.format("SETMAG %s %s \n", xScale, yScale);
            jxPrinter.cpcl_writeCmd(cmd);
            //打印业务数据
            switch (prepackLable.getId()) {
                case 0:
                    //店名
                    if (!prepackLable.isShowLableKey()) {
                        // A label-name length of 0 is passed when the value is drawn alone or
                        // under its key, so the whole slot width past X is available for the
                        // value.
                        jxPrinter.cpcl_drawText(x, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, prepackLable.getDefaultValue(), 0), 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "店名", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, prepackLable.getDefaultValue(), 0), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x, y, "店名", 24, 0, 0,false, false);
                            // The value sits beside a two-character key, so 2 is reserved in the
                            // width calculation. This matches the 48-dot shift, 24 dots per key
                            // character.
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, prepackLable.getDefaultValue(), 2), 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 1:
                    //品名
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, name, 0), 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x , y , "品名", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, name, 0), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "品名", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y,  labelValueByWidth(templateWidth, prepackLable.getX(), xScale, name, 2), 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 2:
                    // Shelf labels show the goods' sale price, not the transaction price used on
                    // prepack labels.
                    String salePrice = MathUtils.getFormatNumber2Dec(item.Goods.getSale_price()); //销售价
                    LogUtil.D("标价签售价:" + salePrice);
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, "￥" + salePrice, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "售价", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, "￥" + salePrice, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x, y, "售价", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, "￥" + salePrice, 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 3:
                    //条码信息
                    if (!BaseUtil.isNull(item.Goods.getBar_code())) {
                        int barCodeHeight = prepackLable.getBarcodeHeight() * 8;
                        // Encodes the goods' own bar code, so ids 3 and 22 both print the stored
                        // product code. The prepack path instead prints a generated weight or
                        // amount code.
                        jxPrinter.cpcl_drawBarCode(x, y, item.Goods.getBar_code(), 128, 0, 2, barCodeHeight);
                    }
                    break;
                case 4:
                    //金额
                    String orderAmount = MathUtils.getFormatNumber2Dec(item.getOrgPayAmt());
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, "￥" + orderAmount, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "金额", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale,"￥" + orderAmount, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "金额", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y,"￥" + orderAmount, 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 5:
                    //单位
                    String unitName = item.Goods.getGoodsUnitName();
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y,  labelValueByWidth(templateWidth, prepackLable.getX(), xScale, unitName, 0), 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x , y, "单位", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale,  labelValueByWidth(templateWidth, prepackLable.getX(), xScale, unitName, 0), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "单位", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, unitName, 2), 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 6:
                    //保质期
                    if (!prepackLable.isShowLableKey()) {
                        // Expiration comes from the element's default value here, not from the
                        // goods record as on prepack labels.
                        jxPrinter.cpcl_drawText(x, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, prepackLable.getDefaultValue(), 0), 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x , y, "保质期", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, prepackLable.getDefaultValue(), 0), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "保质期", 24, 0, 0,false, false);
                            // Three characters are reserved for the expiration key, matching the
                            // 72-dot shift.
                            jxPrinter.cpcl_drawText(x + 72 * xScale, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, prepackLable.getDefaultValue(), 3), 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 7:
                    //重量
                    String weight = MathUtils.getFormatNumber3Dec(item.getAmount());
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, weight, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x , y, "重量", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale, weight, 24, 0, 0, false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "重量", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, weight, 24, 0, 0, false, false);
                        }
                    }
                    break;
                case 8:
                    //包装日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                    String datepackage = sdf.format(SntpTimeManager.getInstance().getSystemTime());

                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, datepackage, 0), 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "包装日期", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, datepackage, 0), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x, y, "包装日期", 24, 0, 0,false, false);
                            // Four characters are reserved for the date key, matching its 96-dot
                            // shift.
                            jxPrinter.cpcl_drawText(x + 96 * xScale, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, datepackage, 4), 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 9:
                    //包装时间
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
                    String Timepackage = timeFormat.format(SntpTimeManager.getInstance().getSystemTime());

                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, Timepackage, 0), 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "包装时间", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, Timepackage, 0), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "包装时间", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 96 * xScale, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, Timepackage, 4), 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 10:
                    //电话
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, prepackLable.getDefaultValue(), 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "电话", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, prepackLable.getDefaultValue(), 0), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "电话", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, prepackLable.getDefaultValue(), 2), 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    //自定义内容1~4
                    String name_custom = prepackLable.getName();
                    String content_custom = prepackLable.getDefaultValue();
                    if (prepackLable.isShowLableKey()) {

                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, name_custom, 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, content_custom, 0), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x, y, name_custom, 24, 0, 0, false, false);
                            // Both the value shift and the reserved width come from the custom
                            // name's length, so a longer name leaves fewer characters for the
                            // content.
                            jxPrinter.cpcl_drawText(x + 24 * name_custom.length() * xScale, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, content_custom, name_custom.length()), 24, 0, 0, false, false);
                        }
                    } else {
                        jxPrinter.cpcl_drawText(x, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, content_custom, 0), 24, 0, 0,false, false);
                    }
                    break;
                case 15:
                    //产地
                    if (!prepackLable.isShowLableKey()) {
                        // Origin comes from the element's default value on shelf labels.
                        jxPrinter.cpcl_drawText(x, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, prepackLable.getDefaultValue(), 0), 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, prepackLable.getDefaultValue(), 0), 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 24 * prepackLable.getName().length() * xScale, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, prepackLable.getDefaultValue(), prepackLable.getName().length()), 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 16:
                    //终端号
                    String terminalnum = AppBaseData.getInstance().getPosCode();
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y,  terminalnum, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, terminalnum, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 24 * prepackLable.getName().length() * xScale, y, terminalnum, 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 17:
                    //自定义文本
                    String claims_custom = prepackLable.getName();
                    String content = prepackLable.getDefaultValue();

                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, content, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, claims_custom, 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, content, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, claims_custom, 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 24 * prepackLable.getName().length() * xScale, y, content, 24, 0, 0,false, false);
                        }
                    }
                    break;
                case 18:
                    //追溯二维码
                    CashierFunc cashierFunc = CashierFunc.newInstance();

                    TraceStallInfo traceStallInfo = cashierFunc.getTraceStallInfo();
                    if (null != traceStallInfo) {
                        List<TraceGoodsInDetail> traceGoodsInDetails = cashierFunc.getTraceGoodsInDetailBystallIdGoodsId(String.valueOf(traceStallInfo.getStallid()), String.valueOf(item.getGoods().getId()));
                        if (traceGoodsInDetails.size() > 0) {
                            String url = FlavorUtil.getRetrospectUrl() + String.format("/portal/farmRetrospect/viewGoodsSellInfo?tenantId=%s&stallId=%s&goodsId=%s&traceCode=%s&saleCode=%s", AppBaseData.getInstance().getTenantId(), traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getStallid(), item.getGoods().getId(), traceGoodsInDetails.get(traceGoodsInDetails.size() - 1).getTracecode(), billCode);
                            jxPrinter.cpcl_drawQrCode(x, y,url, 0, 1, 6);
                        }

                    }
                    break;
                //序号
                case 19:
                    if (!prepackLable.isShowLableKey()) {
                        // Shows the sequence number worked out above.
                        jxPrinter.cpcl_drawText(x, y, orderId, 24, 0, 0,false, false);

                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "序号", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x, y + 24 * yScale, orderId, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "序号", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, orderId, 24, 0, 0,false, false);
                        }
                    }
                    break;
                //口味
                case 20:
                    if (!prepackLable.isShowLableKey()) {
                        // printO always passes an empty taste. In the side-by-side case, 2 is
                        // reserved for the key, so a slot narrow enough to make strNum 1 or less
                        // sends labelValueByWidth to substring(0, 1) on the empty string, which
                        // throws.
                        jxPrinter.cpcl_drawText(x, y, taste, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x , y, "口味", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, taste, 0), 24, 0, 0, false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "口味", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, labelValueByWidth(templateWidth, prepackLable.getX(), xScale, taste, 2), 24, 0, 0, false, false);
                        }
                    }
                    break;
                //序号/编码
                case 21:
                    if (!prepackLable.isShowLableKey()) {
                        // Shows the position/index text built above.
                        jxPrinter.cpcl_drawText(x, y, num, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x , y, prepackLable.getName(), 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale, num, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, prepackLable.getName(), 24, 0, 0, false, false);
                            jxPrinter.cpcl_drawText(x + 24 * prepackLable.getName().length() * xScale, y, num, 24, 0, 0, false, false);
                        }
                    }
                    break;
                case 22:
                    //商品条码
                    LogUtil.D("标签 商品条码 : " + item.Goods.getBar_code());
                    if (!BaseUtil.isNull(item.Goods.getBar_code())) {
                        int barCodeHeight = prepackLable.getBarcodeHeight() * 8;
                        // Same drawing as id 3, with a log line before it. Nothing is drawn when
                        // the goods have no bar code.
                        jxPrinter.cpcl_drawBarCode(x, y, item.Goods.getBar_code(), 128, 0, 2, barCodeHeight);
                    }
                    break;

                case 23:
                    //会员价
                    String mem_price = MathUtils.getFormatNumber2Dec(item.Goods.getMem_price());
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y, "￥" + mem_price, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x, y, "会员价", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale,"￥" + mem_price, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "会员价", 24, 0, 0,false, false);
                            // The member-price key has three characters, so the value is shifted
                            // 72 dots times xScale.
                            jxPrinter.cpcl_drawText(x + 72 * xScale, y,"￥" + mem_price, 24, 0, 0,false, false);
                        }
                    }
                    break;

                case 24:
                    //规格
                    String standardName = item.Goods.getStandardName();
                    // Without a standard name the whole element is skipped, including its key.
                    if (BaseUtil.isNull(standardName)) {
                        break;
                    }
                    if (!prepackLable.isShowLableKey()) {
                        jxPrinter.cpcl_drawText(x, y,  standardName, 24, 0, 0,false, false);
                    } else {
                        if (prepackLable.isUp_down()) {
                            jxPrinter.cpcl_drawText(x , y, "规格", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x , y + 24 * yScale,  standardName, 24, 0, 0,false, false);
                        } else {
                            jxPrinter.cpcl_drawText(x , y, "规格", 24, 0, 0,false, false);
                            jxPrinter.cpcl_drawText(x + 48 * xScale, y, standardName, 24, 0, 0,false, false);
                        }
                    }
                    break;
            }

        }

    }

    //通过标签宽度和偏移量来确定需要显示的字符串
    private String labelValueByWidth(int labelWidth, int offset, int multi, String str, int labelNameLength) {
        //去除偏移量后标签的宽度
        int labelWidth1 = (int) MathUtils.refinedCaculationSubt(labelWidth, offset);
        //去除偏移量后标签宽度所能填充的字符个数
        int strNum = (int) MathUtils.refinedCaculationDivi(labelWidth1, (int) MathUtils.refinedCaculationMulti(3.0, multi));
        // Text is cut only when the value plus the reserved key characters exceeds strNum. For
        // example, strNum 12 with a two-character key keeps 10 characters of a 15-character value,
        // and a null str throws here.
        if ((str.length() + labelNameLength) > strNum) {
            if (strNum > labelNameLength) {
                str = str.substring(0, strNum - labelNameLength);
            } else {
                // When the reserved key characters fill strNum, one character is kept so the value
                // is not dropped entirely. An empty str that reaches this line throws.
                str = str.substring(0, 1);
            }
        }
        // Short strings come back unchanged, and truncation adds no marker.
        return str;
    }
}
