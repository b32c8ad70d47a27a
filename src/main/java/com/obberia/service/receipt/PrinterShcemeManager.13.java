package com.obberia.service.receipt;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Pair;

import com.example.tscdll.TSCUSBActivity;
import com.obberia.bean.CommonBean;
import com.obberia.bean.PrepackLable;
import com.obberia.business.R;
import com.obberia.db.dao.PrepackLableDB;
import com.obberia.db.dao.PrinterUsbDB;
import com.obberia.db.dao.ShelvesTemplateDB;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.GpLablePrinter;
import com.obberia.interface_hardware.HPRTLablePrinter;
import com.obberia.interface_hardware.MhtLablePrinter;
import com.obberia.interface_hardware.TPMLablePrinter;
import com.obberia.interface_hardware.XinYeLablePrinter;
import com.obberia.interface_hardware.XjLablePrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.lable.LableStyleFactory;
import com.obberia.util.BaseUtil;
import com.obberia.util.print_order_2_bitmap.IConverter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes shelf-label printing to the label printer bound to the active shelf template, with one
 * branch per printer maker. Printer objects kept in these fields are reused across calls.
 */
public class PrinterShcemeManager {

    /**
     * Only slot 0 is ever used. It is created on first use and then reused by later calls.
     */
    private final GpLablePrinter[] gpLabelPrinters = new GpLablePrinter[3];
    private final XinYeLablePrinter[] xinYeLabelPrinters = new XinYeLablePrinter[3];

    /**货架标签打印*/
    public CommonBean printShelvesLabelBill(HaveChooseCashingMessage cashingMessage) {
        LogUtil.I("开始货架签打印");
        CommonBean commonBean = new CommonBean();
        PrinterUsbDB printerDBHandler = new PrinterUsbDB(ApplicationUtil.getApp());
        List<Printer> allPrinters = printerDBHandler.selectPrinterByPaperType(1);
        if(allPrinters == null || allPrinters.isEmpty()){
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.no_add_label_print));
            return commonBean;
        }
        ShelvesTemplateDB shelvesTemplateDB = new ShelvesTemplateDB(ApplicationUtil.getApp());
        // Upgrades templates whose Bz2 is still null. Setting Bz2 to "2" marks a template as done,
        // so this block runs only until every template has been upgraded.
        if(shelvesTemplateDB.isExistBz2IsNull()){
            for(ShelvesTemplate pLabel : shelvesTemplateDB.selectAll()){
                if(pLabel.getBz2() == null){
                    // Read Bz1 before it is overwritten, because updateShelveTid below is keyed on
                    // the old value.
                    String oldBz1 = pLabel.getBz1();
                    pLabel.setDefault_layout(0);
                    // isExistBz1Is1 is asked again on each pass after the earlier update. If no
                    // template has Bz1 "1" yet, only the first upgraded template gets "1" and the
                    // rest get "0".
                    pLabel.setBz1(shelvesTemplateDB.isExistBz1Is1() ? "0" : "1");
                    pLabel.setBz2("2");
                    shelvesTemplateDB.update(pLabel);
                    PrepackLableDB prepackLableDB = new PrepackLableDB(ApplicationUtil.getApp());
                    prepackLableDB.updateShelveTid(pLabel.getId(), oldBz1);
                }
            }
        }
        ShelvesTemplate shelvesTemplate = shelvesTemplateDB.selectValidTemplate();
        if(shelvesTemplate == null){
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.no_label_shel_mode));
            return commonBean;
        }
        LablePrinterTable currentLpt = null;
        for (Printer printer : allPrinters) {
            // The template stores the printer id as text, so the numeric id is turned into a
            // string before comparing. The first printer that matches wins.
            if(String.valueOf(printer.getPrinter_id()).equals(shelvesTemplate.getLablePrinterCode())){
                currentLpt = new LablePrinterTable();
                currentLpt.setManufacture(printer.getLabel_manufacture());
                String lps = printer.getUsb_device();
                // usb_device must hold at least one "&". Otherwise lp[1] throws
                // ArrayIndexOutOfBoundsException, and a null value throws NullPointerException.
                // The two halves are swapped, so "1234&5678" becomes "5678|1234". The TSC branch
                // compares this with productId|vendorId.
                String[] lp = lps.split("&");
                currentLpt.setBz1(lp[1]+"|"+lp[0]);
                currentLpt.setBz2(printer.getSerial_number());
                currentLpt.setBz3(printer.getManufacturer());
                currentLpt.setBz4(printer.getModel_name());
                break;
            }
        }
        if(currentLpt == null){
            LogUtil.E("can not find same lable printer!!");
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.please_set_shel_mode_printer));
            return commonBean;
        }
        //default_layout为1时用自带模板，否则用自定义模板
        List<PrepackLable> allLables = shelvesTemplate.getDefault_layout() == 1 ?
                BaseUtil.getShelvesDefaultTemplate() :
                new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(shelvesTemplate.getId(), 2);
        if(allLables == null || allLables.isEmpty()){
            LogUtil.E("lable list is empty");
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.this_mode_no_add_label));
            return commonBean;
        }

        //3杰信标签 0新页标签 4mht标签 5HPRT标签 6TPM标签 7TSC标签 其他gp标签
        if(currentLpt.getManufacture() == 3){//杰信标签机的打印
            LogUtil.I("use jie xin printer print shelve");
            boolean success = XjLablePrinter.getInstance().printShelvesTemplate(currentLpt.getBz1(), cashingMessage,
                    shelvesTemplate, allLables, currentLpt.getBz2(), currentLpt.getBz3(), currentLpt.getBz4());
            commonBean.setSuccess(true);
            commonBean.setBundle(success);
            return commonBean;
        }else if(currentLpt.getManufacture() == 0){//新页标签
            LogUtil.I("use xinye lable printer");
            if(xinYeLabelPrinters[0] == null)
                xinYeLabelPrinters[0] = new XinYeLablePrinter();
            int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            boolean noKgInShelve = BaseUtil.isNoKgInShelve();
            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
            // j counts labels across all items, and each item is added once per unit of amount.
            // Every lineNum-th label closes a batch, which is sent at once; the helper then clears
            // the list for the next batch. With lineNum 3 and items A×2 and B×2, the batches are
            // [A,A,B] and then [B]. lineNum must be positive, because 0 makes j % lineNum throw
            // ArithmeticException. Pack-detail lines get no label.
            int j = 0;
            for (HaveChooseItem item : items)
            {
                if (item.isPackDetail)
                    continue;
                for (int i=0;i<item.amount;i++)
                {
                    j++;
                    if(j % lineNum == 0)
                    {
                        haveChooseItems.add(item);
                        // A failed batch stops the run at once. Batches already sent stay printed
                        // and the rest are skipped.
                        boolean is = printOneByOneXinYe(noKgInShelve, haveChooseItems,
                                shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                                currentLpt.getBz3(), currentLpt.getBz4());
                        if(!is){
                            commonBean.setSuccess(false);
                            commonBean.setErrorMsg("标签打印机打印出错");
                            return commonBean;
                        }
                    }else{
                        haveChooseItems.add(item);
                    }
                }
            }
            // Sends the last, partly filled batch. Full batches were already cleared by the
            // helper, so a non-empty list here always holds fewer than lineNum entries.
            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                boolean is = printOneByOneXinYe(noKgInShelve, haveChooseItems,
                        shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                        currentLpt.getBz3(), currentLpt.getBz4());
                if(!is){
                    commonBean.setSuccess(false);
                    commonBean.setErrorMsg("标签打印机打印出错");
                    return commonBean;
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }else if(currentLpt.getManufacture() == 4){
            LogUtil.I("use mht lable printer");
            if(xinYeLabelPrinters[0] == null)
                xinYeLabelPrinters[0] = new XinYeLablePrinter();
            int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            boolean noKgInShelve = BaseUtil.isNoKgInShelve();
            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
            int j = 0;
            for (HaveChooseItem item : items)
            {
                if (item.isPackDetail)
                    continue;
                for (int i=0;i<item.amount;i++)
                {
                    j++;
                    if(j % lineNum == 0)
                    {
                        haveChooseItems.add(item);
                        // MHT batches follow the same counting as the XinYe branch.
                        // printOneByOneMHT always returns true, so this error path is never taken.
                        boolean is = printOneByOneMHT(noKgInShelve, haveChooseItems,
                                shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                                currentLpt.getBz3(), currentLpt.getBz4());
                        if(!is){
                            commonBean.setSuccess(false);
                            commonBean.setErrorMsg("标签打印机打印出错");
                            return commonBean;
                        }
                    }else{
                        haveChooseItems.add(item);
                    }
                }
            }
            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                boolean is = printOneByOneMHT(noKgInShelve, haveChooseItems,
                        shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                        currentLpt.getBz3(), currentLpt.getBz4());
                if(!is){
                    commonBean.setSuccess(false);
                    commonBean.setErrorMsg("标签打印机打印出错");
                    return commonBean;
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }else if(currentLpt.getManufacture() == 5){
            LogUtil.I("use HPRT lable printer");
            if(xinYeLabelPrinters[0] == null)
                xinYeLabelPrinters[0] = new XinYeLablePrinter();
            int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            boolean noKgInShelve = BaseUtil.isNoKgInShelve();
            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
            int j = 0;
            for (HaveChooseItem item : items)
            {
                if (item.isPackDetail)
                    continue;
                for (int i=0;i<item.amount;i++)
                {
                    j++;
                    if(j % lineNum == 0)
                    {
                        haveChooseItems.add(item);
                        // printOneByOneHPRT always returns true, so a failed HPRT send is not
                        // reported here.
                        boolean is = printOneByOneHPRT(noKgInShelve, haveChooseItems,
                                shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                                currentLpt.getBz3(), currentLpt.getBz4());
                        if(!is){
                            commonBean.setSuccess(false);
                            commonBean.setErrorMsg("标签打印机打印出错");
                            return commonBean;
                        }
                    }else{
                        haveChooseItems.add(item);
                    }
                }
            }
            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                boolean is = printOneByOneHPRT(noKgInShelve, haveChooseItems,
                        shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                        currentLpt.getBz3(), currentLpt.getBz4());
                if(!is){
                    commonBean.setSuccess(false);
                    commonBean.setErrorMsg("标签打印机打印出错");
                    return commonBean;
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }else if(currentLpt.getManufacture() == 6){
            LogUtil.I("use TPM lable printer");
            if(xinYeLabelPrinters[0] == null)
                xinYeLabelPrinters[0] = new XinYeLablePrinter();
            int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            boolean noKgInShelve = BaseUtil.isNoKgInShelve();
            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
            int j = 0;
            for (HaveChooseItem item : items)
            {
                if (item.isPackDetail)
                    continue;
                for (int i=0;i<item.amount;i++)
                {
                    j++;
                    if(j % lineNum == 0)
                    {
                        haveChooseItems.add(item);
                        // TPM batches are built with the HPRT data converter and always report
                        // success.
                        boolean is = printOneByOneTPM(noKgInShelve, haveChooseItems,
                                shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                                currentLpt.getBz3(), currentLpt.getBz4());
                        if(!is){
                            commonBean.setSuccess(false);
                            commonBean.setErrorMsg("标签打印机打印出错");
                            return commonBean;
                        }
                    }else{
                        haveChooseItems.add(item);
                    }
                }
            }
            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                boolean is = printOneByOneTPM(noKgInShelve, haveChooseItems,
                        shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                        currentLpt.getBz3(), currentLpt.getBz4());
                if(!is){
                    commonBean.setSuccess(false);
                    commonBean.setErrorMsg("标签打印机打印出错");
                    return commonBean;
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }else if(currentLpt.getManufacture() == 7){
            // Final copies are needed because the anonymous Runnable and task below capture these
            // values.
            final LablePrinterTable finalCurrentLpt = currentLpt;
            final List<PrepackLable> finalAllLables = allLables;
            final ShelvesTemplate finalShelvesTemplate = shelvesTemplate;
            final int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            final List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            UsbManager usbManager = (UsbManager) ApplicationUtil.getApp().getSystemService(Context.USB_SERVICE);
            UsbDevice targetDevice=null;
            if (usbManager != null) {
                HashMap<String, UsbDevice> deviceList=usbManager.getDeviceList();
                for (Map.Entry<String, UsbDevice> usbEntry : deviceList.entrySet()) {
                    UsbDevice device=usbEntry.getValue();
                    // Builds the key in the same productId|vendorId order as Bz1, so the lookup
                    // matches the swapped usb_device string.
                    String usbDeviceStr = device.getProductId()+"|"+device.getVendorId();
                    if (usbDeviceStr.equals(finalCurrentLpt.getBz1())) {
                        targetDevice=device;
                        break;
                    }
                }
            }
            final UsbDevice finalUsbDevice = targetDevice;
            if(finalUsbDevice == null) {
                commonBean.setSuccess(false);
                commonBean.setErrorMsg("未找到打印机");
                return commonBean;
            }
            // Permission is asked for before the port is opened on the UI thread.
            tryGetUsbPermission(usbManager,finalUsbDevice);
            final UsbManager finalUsbManager = usbManager;
            // This branch returns success as soon as the work is posted. Errors while opening the
            // port or printing are only logged, and the result never reaches this method's caller.
            AppHandler.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    final TSCUSBActivity tscusbActivity = new TSCUSBActivity();
                    // Opening the port is tried twice. If the second try also fails, the task
                    // stays silent, with no dialog and no printing.
                    try {
                        tscusbActivity.openport(finalUsbManager,finalUsbDevice);
                    }catch (Exception e){
                        LogUtil.w("打开U口异常",e);
                        try {
                            tscusbActivity.openport(finalUsbManager,finalUsbDevice);
                        }catch (Exception e2){
                            LogUtil.w("重试打开U口异常",e2);
                            return;
                        }
                    }
                    final LoadingDialog progressBarDialog = new LoadingDialog(ApplicationUtil.getCurrentActivity(), "打印中...");
                    progressBarDialog.show();
                    // Batches are built and printed inside the task, using the same counting as
                    // the other branches. noKgInShelve is not applied to TSC labels.
                    new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                        @Override
                        public CtrlResult<Void> doWork() {
                            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
                            int j = 0;
                            for (HaveChooseItem item : items)
                            {
                                if (item.isPackDetail)
                                    continue;
                                for (int i=0;i<item.amount;i++)
                                {
                                    j++;
                                    if(j % lineNum == 0)
                                    {
                                        haveChooseItems.add(item);
                                        printOneByOneTSC(tscusbActivity, haveChooseItems,
                                                finalShelvesTemplate, finalAllLables, finalCurrentLpt.getBz1(), finalCurrentLpt.getBz2(),
                                                finalCurrentLpt.getBz3(), finalCurrentLpt.getBz4());
                                    }else{
                                        haveChooseItems.add(item);
                                    }
                                }
                            }
                            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                                printOneByOneTSC(tscusbActivity, haveChooseItems,
                                        finalShelvesTemplate, finalAllLables, finalCurrentLpt.getBz1(), finalCurrentLpt.getBz2(),
                                        finalCurrentLpt.getBz3(), finalCurrentLpt.getBz4());
                            }
                            // The port is closed only when every batch finishes without throwing.
                            tscusbActivity.closeport();
                            return null;
                        }
                    }, new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> result) {
                            // The dialog is dismissed on both success and failure or cancel, so it
                            // never stays on screen.
                            progressBarDialog.dismiss();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> result) {
                            progressBarDialog.dismiss();
                        }
                    }).exec();
                }
            });
            commonBean.setSuccess(true);
            return commonBean;
        }else{
            // Any maker code not handled above is printed through the GP printer.
            if(gpLabelPrinters[0] == null) {
                gpLabelPrinters[0] = new GpLablePrinter();
            }
            int lineNum = shelvesTemplate.getLabelLines();
            LogUtil.I("列数："+lineNum);
            List<HaveChooseItem> items = cashingMessage.getHaveChooseItems();
            boolean noKgInShelve = BaseUtil.isNoKgInShelve();
            List<HaveChooseItem> haveChooseItems = new ArrayList<>();
            int j = 0;
            for (HaveChooseItem item : items)
            {
                if (item.isPackDetail)
                    continue;
                for (int i=0;i<item.amount;i++)
                {
                    j++;
                    if(j % lineNum == 0)
                    {
                        haveChooseItems.add(item);
                        boolean is = printOneByOne(noKgInShelve, haveChooseItems,
                                shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                                currentLpt.getBz3(), currentLpt.getBz4());
                        if(!is) {
                            commonBean.setSuccess(false);
                            commonBean.setErrorMsg("标签打印机打印出错");
                            return commonBean;
                        }
                    }else{
                        haveChooseItems.add(item);
                    }
                }
            }
            if(haveChooseItems.size() > 0 && haveChooseItems.size() <= lineNum){
                boolean is = printOneByOne(noKgInShelve, haveChooseItems,
                        shelvesTemplate, allLables, currentLpt.getBz1(), currentLpt.getBz2(),
                        currentLpt.getBz3(), currentLpt.getBz4());
                if(!is){
                    commonBean.setSuccess(false);
                    commonBean.setErrorMsg("标签打印机打印出错");
                    return commonBean;
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }
    }

    /**
     * Builds the command bytes for one batch, sends them to the GP printer, and clears the
     * caller's list, which is how the caller starts its next batch.
     */
    private boolean printOneByOne(boolean noKgInShelve, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                  List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                  String manufacturer, String model) {
        byte[] bytes = LableStyleFactory.printShelvesTemplate(noKgInShelve, items, shelvesTemplate, allLables);
        boolean isSuc = gpLabelPrinters[0].start(serialNumber, usbInfo, bytes, manufacturer, model);
        items.clear();
        try {
            // Blocks the calling thread for one second per batch, so 10 batches take at least 10
            // seconds. An interrupt is printed and then ignored, and the interrupt flag is not
            // restored.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return isSuc;
    }


    /**
     * Sends one batch straight through the already opened TSC port, then clears the list. The
     * caller opens and closes the port, and no result is returned.
     */
    private void printOneByOneTSC(TSCUSBActivity tscusbActivity, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                  List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                  String manufacturer, String model) {
        LableStyleFactory.printShelvesTemplateTSC(tscusbActivity, items, shelvesTemplate, allLables);
        items.clear();
    }


    /**
     * The XinYe printer reports success through isComplete rather than through the return value of
     * start.
     */
    private boolean printOneByOneXinYe(boolean noKgInShelve, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                       List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                       String manufacturer, String model) {
        List labelData = LableStyleFactory.printShelvesTemplateXY(noKgInShelve, items, shelvesTemplate, allLables);
        xinYeLabelPrinters[0].start(serialNumber, usbInfo, labelData, manufacturer, model);
        items.clear();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Checked after the one-second pause, so this reflects the printer state at that moment.
        return xinYeLabelPrinters[0].isComplete();
    }


    /**
     * Sends one batch of MHT bytes, then pauses one second. The method always returns true, so
     * failures are not reported through it.
     */
    private boolean printOneByOneMHT(boolean noKgInShelve, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                     List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                     String manufacturer, String model) {
        byte[] labelData = LableStyleFactory.printShelvesTemplateMHT(noKgInShelve, items, shelvesTemplate, allLables);

        MhtLablePrinter printer = MhtLablePrinter.getInstance(serialNumber, usbInfo, manufacturer, model);
        printer.sendByte(labelData);
        items.clear();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * The HPRT batch is converted into config and data pairs. There is no pause between batches,
     * and the method always returns true.
     */
    private boolean printOneByOneHPRT(boolean noKgInShelve, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                      List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                      String manufacturer, String model) {
        Pair<IConverter.Config, List<IConverter.Data>> data = LableStyleFactory.printShelvesTemplateHPRT(noKgInShelve, items, shelvesTemplate, allLables);

        HPRTLablePrinter printer = HPRTLablePrinter.getInstance(serialNumber, usbInfo, manufacturer, model);
        printer.sendData(data);
        items.clear();
        return true;
    }


    /**
     * The TPM batch uses the same HPRT converter output. There is no pause, and the method always
     * returns true.
     */
    private boolean printOneByOneTPM(boolean noKgInShelve, List<HaveChooseItem> items, ShelvesTemplate shelvesTemplate,
                                     List<PrepackLable> allLables, String usbInfo, String serialNumber,
                                     String manufacturer, String model) {
        Pair<IConverter.Config, List<IConverter.Data>> data = LableStyleFactory.printShelvesTemplateHPRT(noKgInShelve, items, shelvesTemplate, allLables);

        TPMLablePrinter printer = TPMLablePrinter.getInstance(serialNumber, usbInfo, manufacturer, model);
        printer.sendData(data);
        items.clear();
        return true;
    }
}
