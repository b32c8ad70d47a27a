/*
 * Base class for receipt builders. The constructor reads operator, branch and POS code from global
 * app state, and also the time, number formats and serial-number settings. Each subclass turns
 * that into a list of PrintData entries in generatePrintData. create runs generatePrintData and
 * passes the list to an IPrinter. Each entry is either plain text or a command string flagged with
 * setCommand(true). The helpers append alignment, font, divider, wrapped-text and QR entries to
 * the caller's list in print order. Two grouping methods arrange order lines by goods category and
 * keep the order in which categories are first seen.
 */
package com.obberia.service.receipt;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obberia.bean.ConfigBean;
import com.obberia.bean.PrintConfigBean;
import com.obberia.bean.PrintData;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.QRUtils;
import com.google.zxing.WriterException;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Subclasses only supply generatePrintData. The constructor has already filled the shared header
 * fields and formats by the time that method runs, and the protected helpers below append to the
 * list it builds.
 */
public abstract class BaseBill {

    public final static int LEN_58_PRICE = 25;
    public final static int LEN_58_DSC = 32;
    public final static int LEN_58_AMOUNT = 17;
    public final static int RECK_LEN_58_DSC_HSJ_TAB_LINE = 23;
    public final static int RECK_LEN_58_AMOUNT_HSJ_TAB_LINE = 7;
    public final static int RECK_LEN_58_PRICE_HSJ_TAB_LINE = 15;
    public final static int LEN_80_PRICE = 41;
    public final static int LEN_80_DSC = 48;
    public final static int LEN_80_AMOUNT = 33;
    public final static int GOODS_NEXTLINE_58 = 5;
    public final static int GOODS_NEXTLINE_80 = 11;
    public final static int PAGEWIDTH_80 = 48;
    public final static int RECK_PAGEWIDTH_80 = 38;
    /**
     * PAGEWIDTH_58 is fixed once, when the class loads, from DeviceUtil.isMt(). It is 48 when that
     * returns true and 32 otherwise, so it does not follow a device change while the app is
     * running.
     */
    public static final int PAGEWIDTH_58 = DeviceUtil.isMt() ? 48 : 32;
    public static final int LINE_PAGEWIDTH_58 = 32;
    /**
     * This uses the same class-load check as PAGEWIDTH_58 and gives 38 or 25.
     */
    public static final int RECK_PAGEWIDTH_58 = DeviceUtil.isMt() ? 38 : 25;
    public static final int RECK_LEN_58_PRICE = 18;
    public static final int RECK_LEN_58_AMOUNT = 12;
    public static final int RECK_LEN_80_PRICE = 31;
    public static final int RECK_LEN_80_AMOUNT = 23;
    public static final int LINE_PAGEWIDTH_80 = 48;
    /**
     * setReceiptStr fills this field. It stays null until a subclass calls it.
     */
    protected String receiptTypeStr;
    protected String shopName;
    protected String createTime;
    protected String operatorName;
    protected String posNumber;
    protected String serialNumber;
    /**
     * In Cpos mode this is read from shared preferences under the key "preix". In the other mode
     * it is always empty.
     */
    protected String serialPrefix;
    /**
     * This is a label such as the translated serial-number text followed by a full-width colon. In
     * Cpos mode it is chosen by the configured custom name type. If that type is not 0, 1 or 2, it
     * stays null.
     */
    protected String serialName;
    protected String tableName;

    /**
     * The constructor sets this to PAGE_58. extraSpec wraps long text only while this is still
     * PAGE_58.
     */
    protected byte pageType;
    protected byte billType;

    protected String billName;

    /**
     * This selects how many trailing characters subSerialNumber and subFarmeSerialNumber keep: 0
     * keeps 2, 1 keeps 3, and 2 keeps 4.
     */
    private int billLen;
    protected Context context;
    /**
     * This formats quantities with the decimal places chosen from the sale config in the
     * constructor.
     */
    protected DecimalFormat decimalFormat;
    protected DecimalFormat decimalFormatPackageDetails;
    protected boolean isSpecialLocalPrinter;

    public void setSpecialLocalPrinter(boolean specialLocalPrinter) {
        isSpecialLocalPrinter = specialLocalPrinter;
    }

    /**
     * All state is captured once, here. A bill built earlier and printed later keeps the creation
     * time and the operator that were current when it was constructed.
     */
    public BaseBill() {

        // If any of the employee, branch or POS values is missing, the branch info is reloaded
        // first. This makes the three reads below pick up fresh values rather than nulls.
        if (AppBaseData.getInstance().getEmpName() == null || AppBaseData.getInstance().getBranchName() == null ||
                AppBaseData.getInstance().getPosCode() == null) {
            LogUtil.I("emp name and branch info is null");
            AppBaseData.getInstance().setBranchInfo();
        }
        operatorName = AppBaseData.getInstance().getEmpName();
        shopName = AppBaseData.getInstance().getBranchName();
        posNumber = AppBaseData.getInstance().getPosCode();

        // This takes the time from the SNTP time manager rather than the device clock.
        createTime = SntpTimeManager.getInstance().getFormatSystemTime();

        context = ApplicationUtil.getApp2();
        pageType = PageType.PAGE_58;

        // getNumLength picks the pattern: 0 gives "0.0", 1 gives "0.00" and 2 gives "0.000". For
        // example, with bits 1, the value 3.5 prints as "3.50".
        ConfigBean configBean = BaseUtil.getSaleConfig();
        int bits = configBean.getNumLength();
        LogUtil.D("basebill bits:" + bits);
        String pattern = null;
        if (bits == 0) {
            pattern = "0.0";
        } else if (bits == 1) {
            pattern = "0.00";
        } else if (bits == 2) {
            pattern = "0.000";
        }

        decimalFormat = new DecimalFormat(pattern);
        // 计算套餐明细，3位有效精度
        decimalFormatPackageDetails = new DecimalFormat("0.000");


        // The two app modes read the serial length from different configs. In Cpos mode the serial
        // label can be changed. The other mode uses fixed labels.
        if (MyResManager.getInstance().isCpos()) {

            // In this mode the serial length comes from the print config rather than the sale
            // config.
            billLen = BaseUtil.getPrintConfig().getSerialLen();
            serialPrefix = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "preix");
            // Type 0 gives the serial-number label, type 1 gives the table label and type 2 gives
            // the take-number label.
            int type = configBean.getCustomName();
            if (type == 0) {
                serialName = context.getString(R.string.serial_number) + "：";
            } else if (type == 1) {
                serialName = "桌台：";
            } else if (type == 2) {
                serialName = context.getString(R.string.take_number) + "：";
            }
            // In Cpos mode the table label and the serial label are the same text.
            tableName = serialName;
        } else {
            // In this mode the table and serial labels stay separate. The serial label is always
            // the serial-number text.
            billLen = configBean.getBillLength();
            serialPrefix = "";
            tableName = "桌台：";
            serialName = context.getString(R.string.serial_number) + "：";
        }
    }
    /**
     * Shortens a serial number to its last 2, 3 or 4 characters, according to billLen. For
     * example, "A1234567" with billLen 1 gives "567". A value of 4 or more characters with billLen
     * 2 keeps its last four characters.
     */
    String subSerialNumber(String number) {
        if (number == null) {
            return null;
        }
        // Numbers shorter than 4 characters are returned as they are, so substring never gets a
        // negative start.
        if (number.length() < 4) {
            return number;
        }
        // Any billLen other than 0, 1 or 2 falls through and returns null.
        if (billLen == 0) {
            return number.substring(number.length() - 2, number.length());
        } else if (billLen == 1) {
            return number.substring(number.length() - 3, number.length());
        } else if (billLen == 2) {
            return number.substring(number.length() - 4, number.length());
        }
        return null;
    }

    /**
     * Applies exactly the same length rules as subSerialNumber.
     */
    String subFarmeSerialNumber(String number) {
        if (number == null) {
            return null;
        }
        if (number.length() < 4) {
            return number;
        }
        if (billLen == 0) {
            return number.substring(number.length() - 2, number.length());
        } else if (billLen == 1) {
            return number.substring(number.length() - 3, number.length());
        } else if (billLen == 2) {
            return number.substring(number.length() - 4, number.length());
        }
        return null;
    }

    /**
     * Counts UTF-8 bytes, not characters, so each CJK character counts as 3. For example, "桌台"
     * gives 6 and "AB" gives 2. Null and empty strings give 0.
     */
    int getBytesLength(String msg) {
        if (msg == null || msg.isEmpty()) {
            return 0;
        }
        return msg.getBytes(Charset.forName("UTF-8")).length;
    }

    /**
     * Builds the entries with the subclass's generatePrintData and sends them straight to the
     * printer. A null result from the subclass is only logged.
     */
    void create(IPrinter printer) {
        print(printer, generatePrintData());
    }

    /**
     * Prints a list that the caller has already built, without calling generatePrintData.
     */
    public void create(IPrinter printer, List<PrintData> printDatas){
        print(printer, printDatas);
    }
    /**
     * Both create methods end here. An empty or null list, or a null printer, is logged and
     * skipped.
     */
    private void print(IPrinter printer, List<PrintData> list) {

        if (list == null || list.isEmpty()) {
            LogUtil.E("list printer data is invalid,just return");
            return;
        }
        if (printer == null) {
            LogUtil.E("printer is null，just return");
            return;
        }
        // Exceptions from startPrint are logged and swallowed, so callers of create cannot tell
        // whether printing failed.
        try {
            printer.startPrint(list);
        } catch (Exception e) {
            LogUtil.w("print exception", e);
        }
    }

    /**
     * Returns the ordered text and command entries for one bill. print treats null or an empty
     * list as nothing to print.
     */
    abstract List<PrintData> generatePrintData();

    /**
     * Also treats the literal text "null" as missing, for example when a null value has been
     * turned into a string.
     */
    boolean isNull(String p) {
        if (p == null || TextUtils.isEmpty(p) || "null".equals(p)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the dine-in, takeaway or delivery tag for the receipt header. In app mode 1 the tag is
     * always blank.
     */
    void setReceiptStr(HaveChooseCashingMessage message) {
        if (MyResManager.getInstance().appMode == 1) {
            receiptTypeStr = "";
        } else {
            int billMode;
            // A null message is handled as bill mode 0, the dine-in tag. Because of this, the
            // bill-mode-2 branch below only runs with a non-null message.
            if (message == null) {
                billMode = 0;
            } else {
                billMode = message.getBillMode();
            }

            if (billMode == 0) {
                receiptTypeStr = "(堂食)";
            } else if (billMode == 1) {
                receiptTypeStr = "(打包)";
            } else if (billMode == 2) {
                // Under the HSJ flavor, a delivery order shows its pay_ebcode_str inside the tag
                // when it is present, for example "(外卖-" + code + ")".
                if (FlavorUtil.isHSJ()) {
                    String pay_ebcode_str = message.getHsjExtraInfo().getPay_ebcode_str();
                    if (!BaseUtil.isNull(pay_ebcode_str)) {
                        receiptTypeStr = "(外卖-" + pay_ebcode_str + ")";
                    } else {
                        receiptTypeStr = "(外卖)";
                    }
                } else {
                    receiptTypeStr = "(外卖)";
                }
            } else {
                receiptTypeStr = "";
            }
        }
    }

    /**
     * Appends a single text line of len dashes with a newline. Callers pass the page width to get
     * a full-width divider.
     */
    void printDecorationLine(List<PrintData> printDatas, int len) {
        PrintData printData = new PrintData();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < len; i++) {
            builder.append("-");
        }
        builder.append("\n");
        printData.setPrintData(builder.toString());
        printData.setCommand(false);
        printDatas.add(printData);
    }

    /**
     * Splits free text into one text entry per printed line. On 58 pages it also breaks lines by
     * display width.
     */
    protected void extraSpec(String mark, int pageWidth, List<PrintData> printDatas) {
        // On 80 pages the text is split only at its existing newlines, with no wrapping by width.
        if (pageType == PageType.PAGE_58) {
            StringBuilder builder = new StringBuilder(mark);
            int count = 0;
            for (int i = 0; i < builder.length(); i++) {
                String s = String.valueOf(builder.charAt(i));
                if ("\n".equals(s)) {
                    continue;
                }
                // Chinese characters and matching Chinese punctuation count as 2 columns, and
                // everything else counts as 1. For example, with pageWidth 32, the 17th Chinese
                // character would bring the count to 34.
                if (ContextUtil.isChineseChar(s) || ContextUtil.compileCNSpeChar(s)) {
                    count += 2;
                } else {
                    count++;
                }

                // The newline goes in before the character that overflowed, and the count resets
                // to 0. The next pass of the loop reaches that same character again, now one
                // position later, and counts it as the first column of the new line.
                if (count > pageWidth) {
                    builder.insert(i, "\n");
                    count = 0;
                }
            }

            mark = builder.toString();
        }

        // Lines are split again after wrapping, and each line gets its own trailing newline when
        // added.
        String[] arrays = mark.split("\n");

        for (String ms : arrays) {
            // Empty pieces, such as those from consecutive newlines, are dropped. Blank lines in
            // the input therefore do not print.
            if (ms == null || ms.isEmpty()) {
                continue;
            }
            String fianl = ms + "\n";
            LogUtil.D("fianl mark:" + fianl);
            PrintData printData = new PrintData();
            printData.setPrintData(fianl);
            printData.setCommand(false);
            printDatas.add(printData);
        }
    }

    /**
     * 按商品状态判断是否过滤
     *
     * @param showSplit true 时除状态 4 外都过滤；false 时由 BaseUtil.isLuo 判断
     * @param goodIsSt  商品状态
     * @return 是否过滤
     */
    public boolean isFilter(boolean showSplit, int goodIsSt) {
        if (showSplit) {
            return (goodIsSt != 4);
        } else {
            if (BaseUtil.isLuo(goodIsSt)) {
                return true;
            }
            return false;
        }
    }


    /**
     * Byte codes that identify the kind of bill a subclass produces.
     */
    interface BillType {
        byte JIEZHANG = 0;
        byte CHUDA = 1;
        byte QUCAI = 2;
        byte ORDEROUT = 3;
        byte REPORT = 4;
        byte CHONGDA = 5;
        byte TUICAI = 6;
        byte HEXIAO = 7;
        byte STORE = 8;
        byte REFUND = 9;
        byte REPORTDETAIL = 10;
    }


    /**
     * Paper width selector. The constructor always starts from PAGE_58.
     */
    interface PageType {
        byte PAGE_58 = 0;
        byte PAGE_80 = 1;
    }

    /**
     * Appends a left-aligned caption and a QR code that links to the electronic receipt for
     * saleCode. The link is built from FlavorUtil.getRetrospectUrl() plus the tenant id, branch id
     * and sale code. Encoding errors from zxing propagate to the caller as WriterException.
     */
    public void printQRBitmap(PrintConfigBean configBean, List<PrintData> printDatas, String saleCode) throws WriterException {

        // "ESC a 0" is the ESC/POS command for left justification. It is sent before the caption
        // so the code is not centered by an earlier alignment.
        PrintData printData1 = new PrintData();
        printData1.setPrintData("ESC a 0");
        printData1.setCommand(true);
        printDatas.add(printData1);
        String url = FlavorUtil.getRetrospectUrl();
        PrintData printData = new PrintData();
        printData.setPrintData("扫码查看电子小票:\n");
        printData.setCommand(false);
        printDatas.add(printData);
        // The tenant id and branch id come from AppBaseData at call time, not from values captured
        // in the constructor.
        url = url + String.format("/portal/bigScreen/commentIndex?tenantId=%s&branchId=%s&saleCode=%s",
                AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId(), saleCode);

        Bitmap bitmap = QRUtils.createImage(url);
        // If no bitmap is produced, the method returns with the caption already in the list, so
        // the caption prints without a code.
        if (bitmap == null) {
            return;
        }

        PrintData printData2 = new PrintData();
        // The bitmap is compressed and then converted to printer raster bytes. The PrintData entry
        // carries both those bytes and the URL text, and is flagged as a QR entry.
        byte[] data2 = QRUtils.draw2PxPoint3(QRUtils.compressPic(bitmap));
        printData2.setPrintData(url);
        printData2.setBaty(data2);
        // The bitmap is recycled once its bytes have been extracted, so it must not be used after
        // this line.
        bitmap.recycle();
        printData2.setQrcode(true);
        printData2.setCommand(false);
        printDatas.add(printData2);

        // A short spacer line after the image keeps following content off the code.
        PrintData printData3 = new PrintData();
        printData3.setPrintData("  \n");
        printData3.setCommand(false);
        printDatas.add(printData3);
    }

    /**
     * A concrete subclass with no content of its own. create(printer) on it logs the empty-data
     * case and prints nothing. It can still use the helpers or create(printer, list).
     */
    static class NonBill extends BaseBill {
        @Override
        List<PrintData> generatePrintData() {
            return null;
        }
    }

    /**
     * 外卖单按分类整理商品，跳过套餐明细和配送费
     *
     * @param dietOrderDetailList 外卖明细
     * @return 分类 -> (分类 -> 明细列表)
     */
    public LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> sortOutGoodsByCategoryTakeOut(List<DietOrderDetail> dietOrderDetailList) {
        // Outer keys are categories, and inner keys are parent categories or null for top-level
        // ones. Both maps keep insertion order, so categories print in the order their first item
        // appears.
        LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<DietOrderDetail>>> linkedHashMap = new LinkedHashMap<>();
        for (DietOrderDetail d : dietOrderDetailList) {

            // A line that is a package and has a positive goods id is a package detail line, so it
            // is skipped. Only plain goods and package headers are grouped here.
            boolean isMainInfo = d.isPackage() && d.getGoodsId() > 0;
            if (isMainInfo) {//套餐明细
                LogUtil.E("套餐明细跳过，先处理商品、套餐头");
                continue;
            }

            // A negative goods id marks a delivery fee line, which is left out.
            if (d.getGoodsId() < 0) {
                LogUtil.I("外卖厨打单不打印配送费");
                continue;
            }
            // After the two skips, a package line here has goods id 0, so its package id is used
            // for both lookups below.
            int goodsIdTemp = d.getGoodsId();
            if (d.isPackage()) {
                goodsIdTemp = d.getPackageId();
            }
            // The same id is looked up as goods and as a package. A matching package takes
            // precedence and is converted to a Goods.
            Goods good = CashierFunc.newInstance().getGoodsByGoodsId(goodsIdTemp);
            com.obberia.db.entity.Package packages = CashierFunc.newInstance().getPackageById(goodsIdTemp);
            if (packages != null) {
                good = BaseUtil.package2Goods(packages);
            }

            //外卖里未映射的商品，归入虚拟大类
            if (good == null && packages == null) {
                // A fresh GoodsKind is built for every unmapped line. containsKey can only find
                // the earlier entry if GoodsKind's equals and hashCode match on these fields.
                // Otherwise each unmapped line gets its own category.
                GoodsKind bigClass = new GoodsKind();
                bigClass.setId(-99999);
                bigClass.setCat_code("-99999");
                bigClass.setCat_name("外卖未映射");
                //看此次菜单大类，是否已经存在
                if (linkedHashMap.containsKey(bigClass)) {//已经存在
                    LinkedHashMap<GoodsKind, List<DietOrderDetail>> mapKind = linkedHashMap.get(bigClass);
                    if (mapKind != null) {
                        List<DietOrderDetail> dietOrderDetails2 = mapKind.get(null);
                        if (dietOrderDetails2 != null) {
                            dietOrderDetails2.add(d);
                        }
                    }
                    continue;
                }
                //大类不存在
                LinkedHashMap<GoodsKind, List<DietOrderDetail>> stringListHashMap2 = new LinkedHashMap<>();
                List<DietOrderDetail> dietOrderDetailList2 = new ArrayList<>();
                dietOrderDetailList2.add(d);
                stringListHashMap2.put(null, dietOrderDetailList2);
                linkedHashMap.put(bigClass, stringListHashMap2);
                continue;
            }

            // good is non-null here, because the case where both lookups failed has already
            // continued.
            GoodsKind sysFoodClass = CashierFunc.newInstance().getBigByCode(good.getCat_id());
            //真实存在的货品
            if (sysFoodClass != null) {

                String parentCode = sysFoodClass.getParent_id();
                //若Parent_id为-1,说明已经是大类
                if ("-1".equals(parentCode)) {
                    // For a top-level category, the items go under the null inner key.
                    LinkedHashMap<GoodsKind, List<DietOrderDetail>> stringListHashMap = linkedHashMap.get(sysFoodClass);
                    if (stringListHashMap == null) {
                        LinkedHashMap<GoodsKind, List<DietOrderDetail>> map = new LinkedHashMap<>();
                        List<DietOrderDetail> details = new ArrayList<>();
                        details.add(d);
                        map.put(null, details);
                        linkedHashMap.put(sysFoodClass, map);
                    } else {
                        List<DietOrderDetail> details = stringListHashMap.get(null);
                        if (details != null) {
                            details.add(d);
                        }
                    }
                    continue;
                }
                // For a subcategory, the outer key is the subcategory and the inner key is its
                // parent, looked up by code. The parent lookup may return null, which then acts as
                // the inner key.
                GoodsKind parentClass = CashierFunc.newInstance().getBigByCode(parentCode);
                LinkedHashMap<GoodsKind, List<DietOrderDetail>> stringListHashMap = linkedHashMap.get(sysFoodClass);
                if (stringListHashMap == null) {

                    LinkedHashMap<GoodsKind, List<DietOrderDetail>> map = new LinkedHashMap<>();
                    List<DietOrderDetail> dietOrderDetails = new ArrayList<>();
                    dietOrderDetails.add(d);
                    map.put(parentClass, dietOrderDetails);
                    linkedHashMap.put(sysFoodClass, map);

                } else {
                    List<DietOrderDetail> dietOrderDetails = stringListHashMap.get(parentClass);
                    if (dietOrderDetails != null) {
                        dietOrderDetails.add(d);
                    } else {
                        List<DietOrderDetail> details = new ArrayList<>();
                        details.add(d);
                        stringListHashMap.put(parentClass, details);
                    }
                }
            } else {
                //无码商品放到同一个虚拟大类
                if ("无码商品".equals(d.getGoodsName())) {
                    // Lines whose category is not found are kept only if their name is exactly
                    // "无码商品". They are gathered under the virtual category -123123. Every other
                    // line with an unknown category is left out of the result.
                    GoodsKind bigClass = new GoodsKind();
                    bigClass.setId(-123123);
                    bigClass.setCat_code("-123123");
                    bigClass.setCat_name("无码商品");

                    //看此次菜单大类，是否已经存在
                    if (linkedHashMap.containsKey(bigClass)) {//已经存在
                        LinkedHashMap<GoodsKind, List<DietOrderDetail>> mapKind = linkedHashMap.get(bigClass);
                        if (mapKind != null) {
                            List<DietOrderDetail> dietOrderDetails2 = mapKind.get(null);
                            if (dietOrderDetails2 != null) {
                                dietOrderDetails2.add(d);
                            }
                        }
                        continue;
                    }
                    //大类不存在
                    LinkedHashMap<GoodsKind, List<DietOrderDetail>> stringListHashMap2 = new LinkedHashMap<>();
                    List<DietOrderDetail> dietOrderDetailList2 = new ArrayList<>();
                    dietOrderDetailList2.add(d);
                    stringListHashMap2.put(null, dietOrderDetailList2);
                    linkedHashMap.put(bigClass, stringListHashMap2);
                }
            }
        }

        // Lines skipped above never reach the result. An empty input gives an empty map.
        LogUtil.D("转换后：" + linkedHashMap.keySet().toString());
        return linkedHashMap;
    }

    /**
     * @param goodsIsSt 为 1 或 2 时用 BaseUtil.isTuiOrTurn 过滤，否则用 BaseUtil.isTurn 过滤
     * @param showSplit
     * @param l         按照分类对商品进行整理
     * @return 分类 -> (分类 -> 商品列表)
     */
    public LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> sortOutGoodsByCategory(int goodsIsSt, boolean showSplit, List<HaveChooseItem> l) {

        // This follows the same grouping rules as sortOutGoodsByCategoryTakeOut, but there is no
        // bucket for unmapped items and no delivery fee skip. Each item must have a non-null
        // Goods, because getCat_id is called on it directly.
        LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> linkedHashMap = new LinkedHashMap<>();

        for (HaveChooseItem d : l) {
            // Package detail lines are skipped. Only standalone goods and package headers are
            // grouped.
            boolean isMainInfo = d.isPackDetail;
            if (isMainInfo) {//跳过套餐明细
                continue;
            }

            //过滤不需要打印的类型
            if (goodsIsSt == 1 || goodsIsSt == 2) {
                // For goodsIsSt 1 or 2, lines rejected by isTuiOrTurn are dropped. Every other
                // value uses the narrower isTurn check.
                if (BaseUtil.isTuiOrTurn(d.getGoodsStatus())) {
                    continue;
                }
            } else {
                if (BaseUtil.isTurn(d.getGoodsStatus())) {
                    continue;
                }
            }
            // The category is found from the goods' cat_id through the cashier database.
            String cat_id = d.getGoods().getCat_id();
            GoodsKind sysFoodClass = CashierFunc.newInstance().getBigByCode(cat_id);

            //真实存在的货品
            if (sysFoodClass != null) {

                String parentCode = sysFoodClass.getParent_id();

                //若Parent_id为-1,说明已经是大类
                if ("-1".equals(parentCode)) {
                    LinkedHashMap<GoodsKind, List<HaveChooseItem>> stringListHashMap = linkedHashMap.get(sysFoodClass);
                    if (stringListHashMap == null) {
                        LinkedHashMap<GoodsKind, List<HaveChooseItem>> map = new LinkedHashMap<>();
                        List<HaveChooseItem> details = new ArrayList<>();
                        details.add(d);
                        map.put(null, details);
                        linkedHashMap.put(sysFoodClass, map);
                    } else {
                        List<HaveChooseItem> details = stringListHashMap.get(null);
                        if (details != null) {
                            details.add(d);
                        }
                    }
                    continue;
                }
                // As in the takeout version, the subcategory is the outer key and its parent is
                // the inner key.
                GoodsKind parentClass = CashierFunc.newInstance().getBigByCode(parentCode);
                LinkedHashMap<GoodsKind, List<HaveChooseItem>> stringListHashMap = linkedHashMap.get(sysFoodClass);
                if (stringListHashMap == null) {

                    LinkedHashMap<GoodsKind, List<HaveChooseItem>> map = new LinkedHashMap<>();
                    List<HaveChooseItem> dietOrderDetails = new ArrayList<>();
                    dietOrderDetails.add(d);
                    map.put(parentClass, dietOrderDetails);
                    linkedHashMap.put(sysFoodClass, map);

                } else {
                    List<HaveChooseItem> dietOrderDetails = stringListHashMap.get(parentClass);
                    if (dietOrderDetails != null) {
                        dietOrderDetails.add(d);
                    } else {
                        List<HaveChooseItem> details = new ArrayList<>();
                        details.add(d);
                        stringListHashMap.put(parentClass, details);
                    }
                }
            } else {//无码商品放到同一个虚拟大类
                // Goods named exactly "无码商品" with no known category share one virtual category,
                // -123123. Other goods with an unknown category are left out.
                if ("无码商品".equals(d.getGoods().getGoods_name())) {

                    GoodsKind bigClass = new GoodsKind();
                    bigClass.setId(-123123);
                    bigClass.setCat_code("-123123");
                    bigClass.setCat_name("无码商品");
                    //看此次菜单大类，是否已经存在
                    if (linkedHashMap.containsKey(bigClass)) {//已经存在
                        LinkedHashMap<GoodsKind, List<HaveChooseItem>> mapKind = linkedHashMap.get(bigClass);
                        if (mapKind != null) {
                            List<HaveChooseItem> dietOrderDetails2 = mapKind.get(null);
                            if (dietOrderDetails2 != null) {
                                dietOrderDetails2.add(d);
                            }
                        }
                        continue;
                    }
                    //大类不存在
                    LinkedHashMap<GoodsKind, List<HaveChooseItem>> stringListHashMap2 = new LinkedHashMap<>();
                    List<HaveChooseItem> dietOrderDetailList2 = new ArrayList<>();
                    dietOrderDetailList2.add(d);
                    stringListHashMap2.put(null, dietOrderDetailList2);
                    linkedHashMap.put(bigClass, stringListHashMap2);

                }
            }
        }

        LogUtil.D("转换后：" + linkedHashMap.keySet().toString());
        return linkedHashMap;
    }

    /**
     * Sums getFavorAmtEachItem over the favor entries whose local item is ML, using
     * MathUtils.refinedCaculationAdd for each step. A null or empty list gives 0.
     */
    public double getMoling(List<FavorDetailEntity> h) {
        double moling = 0;
        if (h == null || h.isEmpty()) {
            return moling;
        }
        // Entries of other favor kinds are not added.
        for (FavorDetailEntity g : h) {
            if (g.getLocalFavorItem() == FavorDetailEntity.LocalFavorItem.ML) {
                //真实的免零金额
                moling = MathUtils.refinedCaculationAdd(moling, g.getFavorAmtEachItem());
            }
        }
        return moling;
    }

    /**
     * @param h 商品列表
     * @return isTG 商品的 jhtg 优惠金额合计
     */
    public double getjhDiscount(List<HaveChooseItem> h) {
        // A null or empty list returns 0. Otherwise each isTG item's getJhtgDiscountAmount is
        // added with MathUtils.refinedCaculationAdd.
        double jh = 0;
        if (h == null || h.isEmpty()) {
            return jh;
        }
        for (HaveChooseItem g : h) {
            if (g.isTG()) {
                jh = MathUtils.refinedCaculationAdd(jh, g.getJhtgDiscountAmount());
            }
        }
        return jh;
    }

    /**
     * @param printDatas
     * @param ali        对齐方式
     */
    public void setLocation(List<PrintData> printDatas, String ali) {

        // "ESC a 1", "ESC a 0" and "ESC a 2" are the ESC/POS justification commands for center,
        // left and right. Any other value of ali appends nothing, so the current alignment stays.
        if ("center".equals(ali)) {
            PrintData p4 = new PrintData();
            p4.setPrintData("ESC a 1");
            p4.setCommand(true);
            printDatas.add(p4);
        } else if ("left".equals(ali)) {
            PrintData p4 = new PrintData();
            p4.setPrintData("ESC a 0");
            p4.setCommand(true);
            printDatas.add(p4);
        } else if ("right".equals(ali)) {
            PrintData p4 = new PrintData();
            p4.setPrintData("ESC a 2");
            p4.setCommand(true);
            printDatas.add(p4);
        }
    }

    /**
     * Undoes setFont for the same key. "H" and "W" both send "ESC ! 0" then "FS ! 0". "WH", "WH3"
     * and any other key send "GS ! 0" then "ESC E 0".
     */
    public void cancelFont(List<PrintData> printDatas, String font) {

        // The two commands cover the two commands that setFont sends for this key.
        if ("H".equals(font)) {
            PrintData p1 = new PrintData();
            p1.setPrintData("ESC ! 0");
            p1.setCommand(true);
            printDatas.add(p1);
            PrintData p2 = new PrintData();
            p2.setPrintData("FS ! 0");
            p2.setCommand(true);
            printDatas.add(p2);
        } else if ("W".equals(font)) {
            PrintData p1 = new PrintData();
            p1.setPrintData("ESC ! 0");
            p1.setCommand(true);
            printDatas.add(p1);
            PrintData p2 = new PrintData();
            p2.setPrintData("FS ! 0");
            p2.setCommand(true);
            printDatas.add(p2);
        } else if ("WH".equals(font)) {
            // This reset uses GS and ESC E, matching the commands setFont sends for "WH".
            PrintData p1 = new PrintData();
            p1.setPrintData("GS ! 0");
            p1.setCommand(true);
            printDatas.add(p1);
            PrintData p2 = new PrintData();
            p2.setPrintData("ESC E 0");
            p2.setCommand(true);
            printDatas.add(p2);
        } else if ("WH3".equals(font)) {
            PrintData p1 = new PrintData();
            p1.setPrintData("GS ! 0");
            p1.setCommand(true);
            printDatas.add(p1);
            PrintData p2 = new PrintData();
            p2.setPrintData("ESC E 0");
            p2.setCommand(true);
            printDatas.add(p2);
        } else {
            // Unknown keys still append the GS and ESC E reset, so calling this with a wrong key
            // never leaves the list unchanged.
            PrintData p5 = new PrintData();
            p5.setPrintData("GS ! 0");
            p5.setCommand(true);
            printDatas.add(p5);
            PrintData p6 = new PrintData();
            p6.setPrintData("ESC E 0");
            p6.setCommand(true);
            printDatas.add(p6);
        }

    }

    /**
     * Each key appends two command entries. The text added after them prints with that style until
     * cancelFont or another setFont is called. An unknown key appends the same reset that
     * cancelFont uses.
     */
    public void setFont(List<PrintData> printDatas, String font) {

        // "H" sends "ESC ! 16" with "FS ! 8", and "W" sends "ESC ! 32" with "FS ! 4". In both
        // cases the ESC value and the FS value change together.
        if ("H".equals(font)) {
            PrintData p1 = new PrintData();
            p1.setPrintData("ESC ! 16");
            p1.setCommand(true);
            printDatas.add(p1);
            PrintData p2 = new PrintData();
            p2.setPrintData("FS ! 8");
            p2.setCommand(true);
            printDatas.add(p2);
        } else if ("W".equals(font)) {
            PrintData p3 = new PrintData();
            p3.setPrintData("ESC ! 32");
            p3.setCommand(true);
            printDatas.add(p3);
            PrintData p4 = new PrintData();
            p4.setPrintData("FS ! 4");
            p4.setCommand(true);
            printDatas.add(p4);
        } else if ("WH".equals(font)) {
            PrintData p1 = new PrintData();
            p1.setPrintData("GS ! 17");
            p1.setCommand(true);
            printDatas.add(p1);
            PrintData p2 = new PrintData();
            p2.setPrintData("ESC E 0");
            p2.setCommand(true);
            printDatas.add(p2);
        } else if ("WH3".equals(font)) {
            // "WH3" sends the same "GS ! 17" as "WH". It differs only in "ESC E 1", which in
            // ESC/POS turns emphasized mode on.
            PrintData p5 = new PrintData();
            p5.setPrintData("GS ! 17");
            p5.setCommand(true);
            printDatas.add(p5);
            PrintData p6 = new PrintData();
            p6.setPrintData("ESC E 1");
            p6.setCommand(true);
            printDatas.add(p6);
        } else {
            // An unknown or null key resets both GS ! and ESC E instead of applying a style.
            PrintData p5 = new PrintData();
            p5.setPrintData("GS ! 0");
            p5.setCommand(true);
            printDatas.add(p5);
            PrintData p6 = new PrintData();
            p6.setPrintData("ESC E 0");
            p6.setCommand(true);
            printDatas.add(p6);
        }

    }

}
