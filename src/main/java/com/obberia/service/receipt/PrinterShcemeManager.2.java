package com.obberia.service.receipt;

import android.util.Pair;
import com.obberia.bean.BarCodeWeightConfig;
import com.obberia.bean.CommonBean;
import com.obberia.bean.PrepackLable;
import com.obberia.db.dao.DrinkTemplateDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.PrepackLableDB;
import com.obberia.db.dao.PrepackTemplateDB;
import com.obberia.db.dao.PrinterUsbDB;
import com.obberia.db.entity.DrinkLableTemplate;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PrepackTemplate;
import com.obberia.db.entity.Printer;
import com.obberia.interface_hardware.GpLablePrinter;
import com.obberia.interface_hardware.HPRTLablePrinter;
import com.obberia.interface_hardware.MhtLablePrinter;
import com.obberia.interface_hardware.TPMLablePrinter;
import com.obberia.interface_hardware.XinYeLablePrinter;
import com.obberia.interface_hardware.XjLablePrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.lable.LableStyleFactory;
import com.obberia.service.receipt.beans.LabelPrintData;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.print_order_2_bitmap.IConverter;
import java.util.ArrayList;
import java.util.List;

public class PrinterShcemeManager {

    /**
     * Printers are created on first use in doPrepackPrint and reused for the life of this manager;
     * only slot 0 is filled.
     */
    private final XinYeLablePrinter[] xinYeLabelPrinters = new XinYeLablePrinter[3];
    private final GpLablePrinter[] gpLabelPrinters = new GpLablePrinter[3];

    /**
     * Returns (isAllLable, schemes). The list is null when no printer matches the template or the
     * table isDengJiao. When no item yields a label, the result is (false, null).
     */
    private Pair<Boolean/*isAllLable*/, List<PrintSchemeData>> drinkKitLabel(boolean is_all, HaveChooseCashingMessage msg) {
        List<HaveChooseItem> items = msg.getHaveChooseItems();
        List<HaveChooseItem> goodslist = new ArrayList<>();
        int lableCount = 0;
        int realGoodsCount = 0;
        int lableGoodsCount = 0;
        for (HaveChooseItem itemCash : items) {

            // Pack detail rows are skipped here; package members are counted through the parent's
            // getPackDetailList instead.
            if (itemCash.isPackDetail) {
                continue;
            }
            // When the table isQiCai, only items with goods status 4 are labelled.
            if (msg.getTableInfo().isQiCai()) {
                if (itemCash.getGoodsStatus() != 4)
                    continue;
            } else {
                //只退款不退货模式需要打印标签
                if (!msg.isRetreatBill() && msg.getTable_id() > 0 && BaseUtil.isLuo(itemCash.getGoodsStatus()) && (!is_all)
                        && msg.getRetreatMode() != 1) {
                    // On non-refund table bills, isLuo items are skipped unless is_all is set or
                    // the retreat mode is 1.
                    continue;
                }
            }

            // The absolute value keeps label counts positive for refund lines with negative
            // amounts.
            double count = Math.abs(itemCash.getAmount());
            double coutLabel = 0;
            int goodsCountTemp = 0;
            boolean needLable = false;
            if (1 == itemCash.getIsPackage()) {
                List<PackageGoods> packageGoodsList = itemCash.getPackDetailList();
                //套餐
                if (packageGoodsList != null) {
                    // Every package member counts as a real goods, but only take-out members count
                    // as label goods. So isAllLable is true only when no member or plain item is
                    // left out.
                    realGoodsCount += packageGoodsList.size();
                    GoodsDB dbGoods = new GoodsDB(ApplicationUtil.getApp());
                    for (PackageGoods g : packageGoodsList) {
                        if (dbGoods.isSupportTake(g.getGoods_id(), itemCash.isOrder())) {
                            // Labels for a package member are count × had_choose × quantity,
                            // summed over the members that support take-out. For example, 2
                            // packages whose member has had_choose 1 and quantity 3 give 6 labels.
                            double countTemp = MathUtils.refinedCaculationMulti(count, g.getHad_choose(), g.getQuantity());
                            coutLabel = MathUtils.refinedCaculationAdd(coutLabel, countTemp);
                            goodsCountTemp++;
                            needLable = true;
                        }
                    }
                }
            } else {
                realGoodsCount += 1;
                if (1 == itemCash.getGoods().getIs_take()) {
                    needLable = true;
                }
            }
            // In the HSJ flavor, any item with specs gets a label even if it is not take-out.
            if (FlavorUtil.isHSJ()) {
                if (itemCash.getGoodsSpecList().size() != 0) {
                    needLable = true;
                }
            }

            if (needLable) {
                goodslist.add(itemCash);
                // In retreat mode 1 a zero amount would print nothing, so one label is forced.
                if (msg.getRetreatMode() == 1 && count == 0) {//只退款不退货且数量为0时打印一张标签
                    LogUtil.I("认定为只退款不退货, 打印一张标签");
                    count = 1;
                }
                // A weighed item under 1, such as 0.35, truncates to 0. Forcing the count to 1
                // still prints one label for it.
                if (BaseUtil.isWeighGoods(itemCash.getGoods()) && (int) count == 0) {
                    count = 1;
                }
                // The int cast truncates, so 2.7 gives 2 labels. For packages only coutLabel is
                // used, so the count fixups above apply to plain items only.
                lableCount += itemCash.isPackage == 1 ? (int) coutLabel : (int) count;
                lableGoodsCount += itemCash.isPackage == 1 ? goodsCountTemp : 1;
            }
        }
        // This can return early even when goodslist is not empty, for example when a package's
        // coutLabel truncates to 0.
        if (lableCount == 0) {
            LogUtil.I("没有打印标签的商品，直接返回");
            return new Pair<>(false, null);
        }

        LogUtil.D("goods count : " + realGoodsCount);
        LogUtil.D("goods label count : " + lableGoodsCount);
        boolean isAllLable = (realGoodsCount == lableGoodsCount);
        if (isAllLable) {
            LogUtil.I("所有商品均使用标签打印机打印");
        }

        // The isAllLable flag is still reported here, but no label data is produced.
        if (msg.getTableInfo().isDengJiao()) {
            LogUtil.D("等叫厨打单不打印标价签商品");
            return new Pair<>(isAllLable, null);
        }
        List<Printer> printers = new PrinterUsbDB(ApplicationUtil.getApp()).selectPrinterByPaperType(1);
        DrinkTemplateDB dbDrink = new DrinkTemplateDB(ApplicationUtil.getApp());

        //数据兼容，将原先数据库模板覆盖原来的配置
        if (dbDrink.isExistBz3IsNull()) {
            List<DrinkLableTemplate> list_dt = dbDrink.selectAll();
            for (DrinkLableTemplate dt : list_dt) {
                if (dt.getBz3() == null) {
                    dt.setBz1(dbDrink.isExistBz1Is1() ? "0" : "1");
                    dt.setBz2("2");
                    dt.setBz3("0");
                    dbDrink.update(dt);
                    new PrepackLableDB(ApplicationUtil.getApp()).updateOldVersionTid(dt.getId(), 0/*饮品模式*/);
                }
            }
        }

        DrinkLableTemplate currentDrinkTemplate = dbDrink.findValidTemplate();
        LablePrinterTable currentLpt = null;
        if ((currentDrinkTemplate != null) && (!printers.isEmpty())) {
            for (Printer x : printers) {
                // The printer is matched by comparing printer_id as a string with the template's
                // LablePrinterCode, and the first match wins.
                if (String.valueOf(x.getPrinter_id()).equals(currentDrinkTemplate.getLablePrinterCode())) {
                    currentLpt = new LablePrinterTable();
                    currentLpt.setManufacture(x.getLabel_manufacture());
                    // usb_device must contain "&". The two parts are stored in Bz1 swapped and
                    // joined by "|", so "a&b" becomes "b|a".
                    String[] usbInfo = x.getUsb_device().split("&");
                    currentLpt.setBz1(usbInfo[1] + "|" + usbInfo[0]);
                    currentLpt.setBz2(x.getSerial_number());
                    currentLpt.setBz3(x.getManufacturer());
                    currentLpt.setBz4(x.getModel_name());
                    break;
                }
            }
        }

        LogUtil.D("labelNums : " + lableCount);
        if (currentLpt == null) {
            LogUtil.E("can not find same label printer!!");
            return new Pair<>(isAllLable, null);
        }

        boolean isInTable = (msg.getTable_id() > 0);
        // The "preix" preference is used only for bills without a table. Table bills get an empty
        // prefix and their table name, while other bills use the input table code.
        String startStr = isInTable ? "" : SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "preix");
        boolean isRefound = (msg.getRetreatMode() == 1 ? true : false);
        String tableName = msg.getTableName();
        if (!isInTable) {//无桌位
            tableName = msg.getInputTableCode();
        }

        List<PrepackLable> list_temp;
        // When Bz3 is "1" the built-in drink template is used; otherwise the labels are loaded by
        // template id in mode 0.
        if ("1".equals(currentDrinkTemplate.getBz3())) {
            list_temp = BaseUtil.getDrinkDefaultTemplate();
        } else {
            list_temp = new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(currentDrinkTemplate.getId(), 0);
        }

        List<PrintSchemeData> psdList = new ArrayList<>();
        //单独处理备注标签
        if (!BaseUtil.isNull(msg.getMainMark()) && SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "print_remark_lable", 0) == 1) {
            // The remark label is built only when the main mark is non-empty and
            // print_remark_lable is 1. It carries a fresh message holding just the bill code and a
            // single pseudo item named 备注.
            PrintSchemeData psd = new PrintSchemeData(1);
            LabelPrintData lpd = new LabelPrintData(1);

            HaveChooseCashingMessage message = new HaveChooseCashingMessage();
            message.setBillCode(msg.getBillCode());
            List<HaveChooseItem> list_remark = new ArrayList<>(1);
            Goods g = new Goods();
            g.setGoods_name("备注");
            HaveChooseItem item = new HaveChooseItem(g);
            item.setTable_id(msg.getTable_id());
            list_remark.add(item);

            lpd.setMessage(message);
            lpd.setLabelGoodsList(list_remark);
            lpd.setCurrentLpt(currentLpt);
            lpd.setDt(currentDrinkTemplate);
            lpd.setStartStr(startStr);
            lpd.setTableName(tableName);
            lpd.setRefund(isRefound);

            String remarkStr = msg.getMainMark();
            // Everything from 收餐人隐私号 onward is cut from the remark. If nothing is left, no remark
            // scheme is added.
            int index = remarkStr.indexOf("收餐人隐私号");
            if (index != -1) {
                remarkStr = remarkStr.substring(0, index);
            }
            if (!BaseUtil.isNull(remarkStr)) {
                lpd.setLabelList(BaseUtil.getDrinkMarkTemplate(remarkStr));
                psd.setLabelPrintData(lpd);
                psdList.add(psd);
            }
        }
        //处理商品标签
        PrintSchemeData psd = new PrintSchemeData(1);
        LabelPrintData lpd = new LabelPrintData(1);
        try {
            lpd.setMessage(msg.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        lpd.setLable(lableCount);
        lpd.setLabelGoodsList(goodslist);
        lpd.setCurrentLpt(currentLpt);
        lpd.setDt(currentDrinkTemplate);
        lpd.setStartStr(startStr);
        lpd.setRefund(isRefound);
        lpd.setTableName(tableName);
        lpd.setLabelList(list_temp);
        psd.setLabelPrintData(lpd);
        psdList.add(psd);

        return new Pair<>(isAllLable, psdList);
    }

    /**
     * Fails with a message when there are no label printers, no valid template, no matching
     * printer, or an empty label list. Otherwise it dispatches by the printer's manufacture code.
     */
    public CommonBean doPrepackPrint(HaveChooseCashingMessage message) {
        LogUtil.I("开始进行预包装打印");
        CommonBean commonBean = new CommonBean();
        List<Printer> printers = new PrinterUsbDB(ApplicationUtil.getApp()).selectPrinterByPaperType(1);
        if ((printers == null) || (printers.isEmpty())) {
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("尚未创建标签打印机");
            return commonBean;
        }
        PrepackTemplateDB db = new PrepackTemplateDB(ApplicationUtil.getApp());
        //数据兼容，将原先数据库模板覆盖原来的配置
        if (db.isExistBz3IsNull()) {
            List<PrepackTemplate> list_dt = db.selectAll();
            for (PrepackTemplate dt : list_dt) {
                if (dt.getBz3() == null) {
                    dt.setBz1(db.isExistBz1Is1() ? "0" : "1");
                    dt.setBz2("2");
                    dt.setBz3("0");
                    db.update(dt);
                    new PrepackLableDB(ApplicationUtil.getApp()).updateOldVersionTid(dt.getId(), 1/*预包装模式*/);
                }
            }
        }
        PrepackTemplate prepackTemplate = db.selectValidTemplate();
        if (prepackTemplate == null) {//尚未添加打印方案
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("尚未创建预包装打印方案");
            return commonBean;
        }
        LablePrinterTable currentLpt = null;
        if (!printers.isEmpty()) {
            for (Printer x : printers) {
                if (String.valueOf(x.getPrinter_id()).equals(prepackTemplate.getLablePrinterCode())) {
                    currentLpt = new LablePrinterTable();
                    currentLpt.setManufacture(x.getLabel_manufacture());
                    String[] usbInfo = x.getUsb_device().split("&");
                    currentLpt.setBz1(usbInfo[1] + "|" + usbInfo[0]);
                    currentLpt.setBz2(x.getSerial_number());
                    currentLpt.setBz3(x.getManufacturer());
                    currentLpt.setBz4(x.getModel_name());
                    break;
                }
            }
        }
        if (currentLpt == null) {//未找到对应的打印机
            LogUtil.E("can not find same lable printer!!");
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("请设置预包装打印方案的打印机");
            return commonBean;
        }

        BarCodeWeightConfig codeConfig = BaseUtil.getBarCodeConfig();
        List<PrepackLable> list_temp;
        if ("1".equals(prepackTemplate.getBz3())) {
            list_temp = BaseUtil.getPrepackDefaultTemplates();
        } else {
            list_temp = new PrepackLableDB(ApplicationUtil.getApp()).selectLabelById(prepackTemplate.getId(), 1);
        }
        if ((list_temp == null) || (list_temp.isEmpty())) {
            LogUtil.E("lable list is empty");
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("该模板没有添加对应的标签");
            return commonBean;
        }
        //标签打印机打印
        int printer_manufacture = currentLpt.getManufacture();
        // Code 3 sends all items in one call and reports success without checking the outcome.
        if (printer_manufacture == 3) {
            LogUtil.I("use jiexin lable printer");
            String usbDevice = currentLpt.getBz1();
            XjLablePrinter.getInstance().printPrepack(usbDevice, message.getHaveChooseItems(), message.getBillCode(), prepackTemplate, codeConfig,
                            list_temp, currentLpt.getBz2(), currentLpt.getBz3(), currentLpt.getBz4());
            commonBean.setSuccess(true);
            return commonBean;
        }
        // Code 4 sends item by item and waits 1000 ms after each sent item. Items whose data is
        // null are skipped without a pause.
        if (printer_manufacture == 4) {
            for (HaveChooseItem itemCash : message.getHaveChooseItems()) {
                byte[] data = LableStyleFactory.consMHTPrepackData(prepackTemplate, itemCash, list_temp, codeConfig, message.getBillCode());
                if (data == null) {
                    LogUtil.E("data is null, next goods");
                    continue;
                }
                MhtLablePrinter.getInstance(currentLpt.getBz2(), currentLpt.getBz1(), currentLpt.getBz3(), currentLpt.getBz4()).sendByte(data);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }
        // Codes 5 and 6 both build their data with consHPRTPrepackData and send without pausing.
        if (printer_manufacture == 5) {
            for (HaveChooseItem itemCash : message.getHaveChooseItems()) {
                Pair<IConverter.Config, List<IConverter.Data>> printData = LableStyleFactory.consHPRTPrepackData(prepackTemplate, itemCash, list_temp, codeConfig, message.getBillCode());
                if (printData == null) {
                    LogUtil.E("datas is null, next goods");
                    continue;
                }
                HPRTLablePrinter.getInstance(currentLpt.getBz2(), currentLpt.getBz1(), currentLpt.getBz3(), currentLpt.getBz4()).sendData(printData);

            }
            commonBean.setSuccess(true);
            return commonBean;
        }
        if (printer_manufacture == 6) {
            for (HaveChooseItem itemCash : message.getHaveChooseItems()) {
                Pair<IConverter.Config, List<IConverter.Data>> printData = LableStyleFactory.consHPRTPrepackData(prepackTemplate, itemCash, list_temp, codeConfig, message.getBillCode());
                if (printData == null) {
                    LogUtil.E("datas is null, next goods");
                    continue;
                }
                TPMLablePrinter.getInstance(currentLpt.getBz2(), currentLpt.getBz1(), currentLpt.getBz3(), currentLpt.getBz4()).sendData(printData);
            }
            commonBean.setSuccess(true);
            return commonBean;
        }

        if (printer_manufacture == 0) {

            LogUtil.I("use xinye lable printer");
            String usbDevice = currentLpt.getBz1();
            if (xinYeLabelPrinters[0] == null) {
                xinYeLabelPrinters[0] = new XinYeLablePrinter();
            }
            for (HaveChooseItem itemCash : message.getHaveChooseItems()) {
                List list = LableStyleFactory.consXYPrepackData(prepackTemplate, itemCash, list_temp, codeConfig, message.getBillCode());
                if (list == null) {
                    LogUtil.E("data is null, next goods");
                    continue;
                }
                xinYeLabelPrinters[0].start(currentLpt.getBz2(), usbDevice, list, currentLpt.getBz3(), currentLpt.getBz4());
                try {
                    // 200 ms pause after each item sent to the xinye printer.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            commonBean.setSuccess(true);
            return commonBean;
        }

        // Any other manufacture code falls through to the GP printer. Only this path checks the
        // send result, and it stops at the first failure, after earlier items have already
        // printed.
        String usbDevice = currentLpt.getBz1();
        if (gpLabelPrinters[0] == null) {
            gpLabelPrinters[0] = new GpLablePrinter();
        }
        for (HaveChooseItem itemCash : message.getHaveChooseItems()) {
            byte[] data = LableStyleFactory.consGPPrepackData(prepackTemplate, itemCash, list_temp, codeConfig, message.getBillCode());
            if (data == null) {
                LogUtil.E("data is null, next goods");
                continue;
            }
            boolean r = gpLabelPrinters[0].start(currentLpt.getBz2(), usbDevice, data, currentLpt.getBz3(), currentLpt.getBz4());
            if (!r) {//打印失败
                commonBean.setErrorMsg("标签打印机打印过程中出错");
                commonBean.setSuccess(false);
                return commonBean;
            }
            try {
                // 200 ms pause after each successful GP send.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        commonBean.setSuccess(true);
        return commonBean;
    }

}
