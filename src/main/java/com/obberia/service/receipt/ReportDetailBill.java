/*
 * Builds the print job for a shift hand-over detail report as an ordered list of PrintData
 * entries, mixing printer command entries (setCommand(true)) with plain text lines.
 * generatePrintData lays out a header from the inherited shift fields. It then prints a goods
 * section taken from either the two-level linkedHashMap (when MyResManager reports isCpos) or the
 * flat list, followed by a bold grand total. Last comes an online-order section that
 * printLineGoods fetches from PosApi. Column widths depend on the inherited pageType and the
 * device, and every section uses the same name/quantity/amount row rule. The matching setter must
 * be called before generatePrintData, which reads those fields directly.
 */
package com.obberia.service.receipt;

import com.obberia.api.PosApi;
import com.obberia.bean.PrintData;
import com.obberia.bean.SystemConfigBean;
import com.obberia.db.entity.MenuCheckingData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.GzipUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.service.reports.ReportUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.NetTimeUtil;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Specialises ReportBill; the shift times, shop name, restMoney, pageType, decimalFormat,
 * getBytesLength and printDecorationLine used below all come from the parent.
 */
class ReportDetailBill extends ReportBill {

    /**
     * Goods grouped first by outer class key, then by sub-class key, which may be null.
     * LinkedHashMap keeps insertion order, and that order is the print order. Only the isCpos path
     * reads this field.
     */
    private LinkedHashMap<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> linkedHashMap;
    /**
     * Flat goods list, read only when isCpos is false; if it is still null then, iterating it
     * throws and generatePrintData returns null.
     */
    private List<ReportUtil.GoodsTradeDetail> list;

    /**
     * The fourth parent argument is passed as null. billName is assigned after the super call, so
     * it replaces whatever the parent set.
     */
    public ReportDetailBill(long onDutyTime, long offDutyTime, String createTime) {
        super(onDutyTime, offDutyTime, createTime, null);
        billName = "交班对账明细表";
    }

    public void setList(List<ReportUtil.GoodsTradeDetail> list) {
        this.list = list;
    }

    /**
     * Must be set before generatePrintData on the isCpos path; iterating a null map throws, and
     * the whole report then comes back null.
     */
    public void setLinkedHashMap(LinkedHashMap<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> linkedHashMap) {
        this.linkedHashMap = linkedHashMap;
    }

    @Override
    public void setOperatorName(String operator) {
        // Stored as given and printed on the cashier line; a null operator prints as the text
        // "null" through string concatenation.
        this.operatorName = operator;
    }

    @Override
    public List<PrintData> generatePrintData() {
        // Any exception anywhere in the build is logged and turns the result into null, so callers
        // get either a complete list or nothing. printLineGoods catches its own errors and never
        // reaches this catch.
        try {
            // len is the full line width and goodGroupLen the width of the name-plus-quantity
            // column; amounts fill what is left. pageType 0 gives 32 and 20, and any other value
            // gives 48 and 28.
            int len = 48;
            int goodGroupLen = 20;
            if (pageType == 0) {
                len = 32;
                goodGroupLen = 20;
            } else {
                len = 48;
                goodGroupLen = 28;
            }
            // When isMt is true the line width becomes 48 but goodGroupLen keeps its pageType
            // value. A pageType 0 report on such a device therefore has a 20-wide name column
            // inside a 48-wide line.
            if (DeviceUtil.isMt()) {
                len = 48;
            }
            // Local list that collects every entry in print order. It shadows the list field,
            // which is reached below only through this.list.
            List<PrintData> list = new ArrayList<>();
            //打印门店名称
            PrintData data1 = new PrintData();
            // Command entries carry the command text itself rather than printable text. The
            // enlarge, bold and centre settings stay in effect until they are switched back off
            // below.
            data1.setPrintData("GS ! 17");//放大
            data1.setCommand(true);
            list.add(data1);

            PrintData data2 = new PrintData();
            data2.setPrintData("ESC E 1");//加粗
            data2.setCommand(true);
            list.add(data2);

            PrintData data3 = new PrintData();
            data3.setPrintData("ESC a 1");//居中
            data3.setCommand(true);
            list.add(data3);

            PrintData data4 = new PrintData();
            // The shop name and bill name are the only lines printed while enlarged, bold and
            // centred.
            data4.setPrintData(shopName + "\n");//打印门店名称
            data4.setCommand(false);
            list.add(data4);

            PrintData data5 = new PrintData();
            data5.setPrintData(billName + "\n");//打印交班明细表
            data5.setCommand(false);
            list.add(data5);

            PrintData data6 = new PrintData();
            // Left alignment, normal size and normal weight are restored before any body text, so
            // the rest of the report prints plainly.
            data6.setPrintData("ESC a 0");//居左
            data6.setCommand(true);
            list.add(data6);


            PrintData data7 = new PrintData();
            data7.setPrintData("GS ! 0");//关闭放大
            data7.setCommand(true);
            list.add(data7);

            PrintData data8 = new PrintData();
            data8.setPrintData("ESC E 0");//关闭加粗
            data8.setCommand(true);
            list.add(data8);

            PrintData data9 = new PrintData();
            data9.setPrintData("\n");
            data9.setCommand(false);
            list.add(data9);

            PrintData data10 = new PrintData();
            // This stamp comes from NetTimeUtil at build time and is separate from createTime,
            // which is printed a few lines further down.
            data10.setPrintData("日期：" + NetTimeUtil.getDateTime() + "\n");//打印当前时间
            data10.setCommand(false);
            list.add(data10);

            PrintData data11 = new PrintData();
            data11.setPrintData("收款员: " + operatorName + "\n");
            data11.setCommand(false);
            list.add(data11);
            //交班时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String date1 = sdf.format(new java.util.Date(onDutyTime));
            String date2 = "尚未交班";
            // An offDutyTime of 0 marks a shift that is still open, so the placeholder text stays
            // instead of zero being formatted as a date.
            if (offDutyTime == 0) {//未结束交班
            } else {
                date2 = sdf.format(new java.util.Date(offDutyTime));
            }

            PrintData data12 = new PrintData();
            data12.setPrintData("上班时间:" + date1 + "\n");
            data12.setCommand(false);
            list.add(data12);

            PrintData data13 = new PrintData();
            data13.setPrintData("下班时间:" + date2 + "\n");
            data13.setCommand(false);
            list.add(data13);

            PrintData data14 = new PrintData();
            // createTime is the string that was passed to the constructor, printed exactly as
            // given.
            data14.setPrintData("打印时间：" + createTime + "\n");//打印当前时间
            data14.setCommand(false);
            list.add(data14);
            //间隔符
            PrintData data15 = new PrintData();
            // Builds a divider of exactly len dashes, for example 32 on pageType 0 paper. The same
            // loop is repeated wherever a full-width divider is needed.
            String split = "";
            for (int k = 0; k < len; k++) {
                split += "-";
            }
            data15.setPrintData(split + "\n");
            data15.setCommand(false);
            list.add(data15);
            //备用金
            PrintData data16 = new PrintData();
            // The float reserve is formatted by toTwoFloat and given four trailing spaces before
            // mergeString fits the label and value into len.
            data16.setPrintData(ContextUtil.mergeString("备用金", ContextUtil.toTwoFloat(restMoney) + "    ", len) + "\n");
            data16.setCommand(false);
            list.add(data16);
            //间隔符
            printDecorationLine(list, len);
            //销售分组
            PrintData data17 = new PrintData();
            // The column header is built like a goods row: the name column is merged to
            // goodGroupLen, then the amount column is merged on up to len. Only the trailing
            // spaces after the amount label change: four on pageType 1, two otherwise.
            if (pageType == 1) {
                data17.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("品称", "数量", goodGroupLen), "金额    ", len) + "\n");
            } else {
                data17.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("品称", "数量", goodGroupLen), "金额  ", len) + "\n");
            }
            data17.setCommand(false);
            list.add(data17);
            //间隔符
            printDecorationLine(list, len);
            // Grand total of every goods row printed in the main section. Each branch below adds
            // to it, and it is printed in bold after the goods. Online goods from printLineGoods
            // are never added to it.
            double total = 0;//收入总计
            //判断机构是否是餐饮版本
            if (MyResManager.getInstance().isCpos()) {
                // Bill parameters and the system config are read once per build. type_print
                // decides between grouped and flat output, and classShow chooses which grouped
                // layout is used.
                MenuCheckingData data = BaseUtil.getBillParams().getCd();
                SystemConfigBean bean = BaseUtil.getSystemConfig();
                if (data.getType_print() == 1) {
                    // classShow 0 prints an outer header, then for each non-null sub-class a
                    // header, its goods, a sub-class total and a divider, and then the outer total
                    // and a divider. Any classShow value other than 0, 1 or 2 prints no goods rows
                    // and leaves total at 0.
                    if (bean.getClassShow() == 0) {
                        for (Map.Entry<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> entry : linkedHashMap.entrySet()) {
                            // Reset for each outer group, so each outer total covers only that
                            // group's goods.
                            double outerTotal = 0;//大类合计
                            // Inner map from sub-class key to that sub-class's goods, in insertion
                            // order.
                            LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>> linkedHashMap2 = entry.getValue();
                            String dl = "大类:" + entry.getKey() + "\n";
                            PrintData data18 = new PrintData();
                            data18.setPrintData(dl);
                            data18.setCommand(false);
                            list.add(data18);
                            for (Map.Entry<String, List<ReportUtil.GoodsTradeDetail>> entry2 : linkedHashMap2.entrySet()) {
                                // Goods under a null sub-class key print straight under the outer
                                // header, with no "小类" header and no sub-class total line. innerTotal
                                // is still summed here but never printed.
                                if (entry2.getKey() == null) {
                                    double innerTotal = 0;
                                    List<ReportUtil.GoodsTradeDetail> list2 = entry2.getValue();
                                    for (ReportUtil.GoodsTradeDetail detail : list2) {
                                        String name = detail.getName();
                                        // The quantity goes through the inherited decimalFormat.
                                        // The amount is first turned into a plain string with
                                        // String.valueOf and only reformatted later by toTwoFloat.
                                        String num = decimalFormat.format(detail.getSaleNum());
                                        String amount = String.valueOf(detail.getSaleAmount());

                                        // Each amount is added to three running totals at once:
                                        // outer group, sub-class and grand total. All of these
                                        // additions go through MathUtils.refinedCaculationAdd
                                        // rather than plain +.
                                        outerTotal = MathUtils.refinedCaculationAdd(outerTotal, detail.getSaleAmount());
                                        innerTotal = MathUtils.refinedCaculationAdd(innerTotal, detail.getSaleAmount());
                                        total = MathUtils.refinedCaculationAdd(total, detail.getSaleAmount());

                                        // Debug log of the measured name width, repeated before
                                        // every row layout decision.
                                        LogUtil.D("len:" + getBytesLength(name));
                                        // A name whose getBytesLength exceeds 22, or leaves no room
                                        // for the quantity in goodGroupLen, gets a line of
                                        // its own. Quantity and amount then follow on a second
                                        // line with an empty name column, so a long name never
                                        // shares a line with the numbers.
                                        if (getBytesLength(name) > 22 || getBytesLength(name) + getBytesLength(num) >= goodGroupLen) {

                                            // Worked example with goodGroupLen 20: a name
                                            // measuring 18 with quantity "1" gives 18+1=19 and
                                            // stays on one line. With quantity "10" it gives
                                            // 18+2=20, which reaches goodGroupLen and splits. Any
                                            // name measuring 23 or more splits regardless of the
                                            // quantity.
                                            PrintData data191 = new PrintData();
                                            data191.setPrintData(name + "\n");
                                            data191.setCommand(false);
                                            list.add(data191);

                                            // Second line of a split row: the empty name keeps the
                                            // quantity and amount in the same columns they would
                                            // occupy on a single-line row.
                                            String param = ContextUtil.mergeString(ContextUtil.mergeString("", "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n";
                                            data191 = new PrintData();
                                            data191.setPrintData(param);
                                            data191.setCommand(false);
                                            list.add(data191);

                                        } else {
                                            PrintData data19 = new PrintData();
                                            // Single-line row: name and quantity are merged into
                                            // goodGroupLen, then the two-decimal amount is merged
                                            // on to reach len.
                                            data19.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(name, "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n");
                                            data19.setCommand(false);
                                            list.add(data19);
                                        }
                                    }
                                } else {
                                    // A non-null sub-class key gets its own header line before its
                                    // goods.
                                    String xl = "小类:" + entry2.getKey() + "\n";
                                    PrintData data18xl = new PrintData();
                                    data18xl.setPrintData(xl);
                                    data18xl.setCommand(false);
                                    list.add(data18xl);
                                    // innerTotal restarts for every sub-class, so each sub-class
                                    // total line shows only that sub-class.
                                    double innerTotal = 0;
                                    List<ReportUtil.GoodsTradeDetail> list2 = entry2.getValue();
                                    for (ReportUtil.GoodsTradeDetail detail : list2) {
                                        String name = detail.getName();
                                        String num = decimalFormat.format(detail.getSaleNum());
                                        String amount = String.valueOf(detail.getSaleAmount());

                                        outerTotal = MathUtils.refinedCaculationAdd(outerTotal, detail.getSaleAmount());
                                        innerTotal = MathUtils.refinedCaculationAdd(innerTotal, detail.getSaleAmount());
                                        total = MathUtils.refinedCaculationAdd(total, detail.getSaleAmount());

                                        LogUtil.D("len:" + getBytesLength(name));
                                        if (getBytesLength(name) > 22 || getBytesLength(name) + getBytesLength(num) >= goodGroupLen) {
                                            PrintData data191 = new PrintData();
                                            data191.setPrintData(name + "\n");
                                            data191.setCommand(false);
                                            list.add(data191);

                                            String param = ContextUtil.mergeString(ContextUtil.mergeString("", "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n";
                                            data191 = new PrintData();
                                            data191.setPrintData(param);
                                            data191.setCommand(false);
                                            list.add(data191);

                                        } else {
                                            PrintData data19 = new PrintData();
                                            data19.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(name, "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n");
                                            data19.setCommand(false);
                                            list.add(data19);
                                        }
                                    }

                                    // The sub-total is concatenated as a raw double, so it appears
                                    // as, for example, "12.5" rather than in the two-decimal form
                                    // toTwoFloat gives the grand total.
                                    String xl2 = "小类合计：" + innerTotal + "\n";
                                    PrintData data20xl2 = new PrintData();
                                    data20xl2.setPrintData(xl2);
                                    data20xl2.setCommand(false);
                                    list.add(data20xl2);

                                    // Divider after each named sub-class block, len dashes long.
                                    PrintData data122 = new PrintData();
                                    String split2 = "";
                                    for (int k = 0; k < len; k++) {
                                        split2 += "-";
                                    }
                                    data122.setPrintData(split2 + "\n");
                                    data122.setCommand(false);
                                    list.add(data122);
                                }
                            }

                            // outerTotal covers every sub-class of this outer group, including the
                            // null-key goods. It is printed by plain concatenation like the
                            // sub-class total.
                            String totalLine = "大类合计：" + outerTotal + "\n";
                            PrintData data20 = new PrintData();
                            data20.setPrintData(totalLine);
                            data20.setCommand(false);
                            list.add(data20);
                            PrintData data21 = new PrintData();
                            // split is rebuilt from an empty string each time, so it always holds
                            // exactly len dashes.
                            split = "";
                            for (int k = 0; k < len; k++) {
                                split += "-";
                            }
                            data21.setPrintData(split + "\n");
                            data21.setCommand(false);
                            list.add(data21);
                        }
                    } else if (bean.getClassShow() == 1) {
                        // classShow 1 prints one header per outer key with all of that key's goods
                        // under it, whatever their sub-class. No sub-class headers or totals are
                        // printed, only the outer total.
                        for (Map.Entry<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> entry : linkedHashMap.entrySet()) {
                            double outerTotal = 0;
                            LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>> linkedHashMap2 = entry.getValue();
                            String dl = "分类:" + entry.getKey() + "\n";
                            PrintData data18 = new PrintData();
                            data18.setPrintData(dl);
                            data18.setCommand(false);
                            list.add(data18);
                            for (Map.Entry<String, List<ReportUtil.GoodsTradeDetail>> entry2 : linkedHashMap2.entrySet()) {
                                if (entry2.getKey() == null) {
                                    double innerTotal = 0;
                                    List<ReportUtil.GoodsTradeDetail> list2 = entry2.getValue();
                                    for (ReportUtil.GoodsTradeDetail detail : list2) {
                                        String name = detail.getName();
                                        String num = decimalFormat.format(detail.getSaleNum());
                                        String amount = String.valueOf(detail.getSaleAmount());

                                        outerTotal = MathUtils.refinedCaculationAdd(outerTotal, detail.getSaleAmount());
                                        innerTotal = MathUtils.refinedCaculationAdd(innerTotal, detail.getSaleAmount());
                                        total = MathUtils.refinedCaculationAdd(total, detail.getSaleAmount());

                                        LogUtil.D("len:" + getBytesLength(name));
                                        if (getBytesLength(name) > 22 || getBytesLength(name) + getBytesLength(num) >= goodGroupLen) {

                                            PrintData data191 = new PrintData();
                                            data191.setPrintData(name + "\n");
                                            data191.setCommand(false);
                                            list.add(data191);

                                            String param = ContextUtil.mergeString(ContextUtil.mergeString("", "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n";
                                            data191 = new PrintData();
                                            data191.setPrintData(param);
                                            data191.setCommand(false);
                                            list.add(data191);

                                        } else {
                                            PrintData data19 = new PrintData();
                                            data19.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(name, "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n");
                                            data19.setCommand(false);
                                            list.add(data19);
                                        }
                                    }
                                } else {
                                    // Named sub-classes are handled the same as the null key in
                                    // this layout, so the sub-class split only affects the running
                                    // sums.
                                    double innerTotal = 0;
                                    List<ReportUtil.GoodsTradeDetail> list2 = entry2.getValue();
                                    for (ReportUtil.GoodsTradeDetail detail : list2) {
                                        String name = detail.getName();
                                        String num = decimalFormat.format(detail.getSaleNum());
                                        String amount = String.valueOf(detail.getSaleAmount());

                                        outerTotal = MathUtils.refinedCaculationAdd(outerTotal, detail.getSaleAmount());
                                        innerTotal = MathUtils.refinedCaculationAdd(innerTotal, detail.getSaleAmount());
                                        total = MathUtils.refinedCaculationAdd(total, detail.getSaleAmount());

                                        LogUtil.D("len:" + getBytesLength(name));
                                        if (getBytesLength(name) > 22 || getBytesLength(name) + getBytesLength(num) >= goodGroupLen) {
                                            PrintData data191 = new PrintData();
                                            data191.setPrintData(name + "\n");
                                            data191.setCommand(false);
                                            list.add(data191);

                                            String param = ContextUtil.mergeString(ContextUtil.mergeString("", "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n";
                                            data191 = new PrintData();
                                            data191.setPrintData(param);
                                            data191.setCommand(false);
                                            list.add(data191);

                                        } else {
                                            PrintData data19 = new PrintData();
                                            data19.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(name, "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n");
                                            data19.setCommand(false);
                                            list.add(data19);
                                        }
                                    }
                                }
                            }

                            // Outer total for classShow 1, also concatenated as a raw double.
                            String totalLine = "分类合计：" + outerTotal + "\n";
                            PrintData data20 = new PrintData();
                            data20.setPrintData(totalLine);
                            data20.setCommand(false);
                            list.add(data20);
                            PrintData data21 = new PrintData();
                            split = "";
                            for (int k = 0; k < len; k++) {
                                split += "-";
                            }
                            data21.setPrintData(split + "\n");
                            data21.setCommand(false);
                            list.add(data21);
                        }
                    } else if (bean.getClassShow() == 2) {//分类和大类合并
                        for (Map.Entry<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> entry : linkedHashMap.entrySet()) {
                            double outerTotal = 0;
                            LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>> linkedHashMap2 = entry.getValue();
                            for (Map.Entry<String, List<ReportUtil.GoodsTradeDetail>> entry2 : linkedHashMap2.entrySet()) {
                                // A null sub-class key is labelled with the outer key instead, so
                                // those goods still get a heading. For example, outer key "A" with
                                // a null sub-key prints "分类:A".
                                if (entry2.getKey() == null) {
                                    String dl = "分类:" + entry.getKey() + "\n";
                                    PrintData data18 = new PrintData();
                                    data18.setPrintData(dl);
                                    data18.setCommand(false);
                                    list.add(data18);
                                    double innerTotal = 0;
                                    List<ReportUtil.GoodsTradeDetail> list2 = entry2.getValue();
                                    for (ReportUtil.GoodsTradeDetail detail : list2) {
                                        String name = detail.getName();
                                        String num = decimalFormat.format(detail.getSaleNum());
                                        String amount = String.valueOf(detail.getSaleAmount());

                                        outerTotal = MathUtils.refinedCaculationAdd(outerTotal, detail.getSaleAmount());
                                        innerTotal = MathUtils.refinedCaculationAdd(innerTotal, detail.getSaleAmount());
                                        total = MathUtils.refinedCaculationAdd(total, detail.getSaleAmount());

                                        LogUtil.D("len:" + getBytesLength(name));
                                        if (getBytesLength(name) > 22 || getBytesLength(name) + getBytesLength(num) >= goodGroupLen) {

                                            PrintData data191 = new PrintData();
                                            data191.setPrintData(name + "\n");
                                            data191.setCommand(false);
                                            list.add(data191);

                                            String param = ContextUtil.mergeString(ContextUtil.mergeString("", "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n";
                                            data191 = new PrintData();
                                            data191.setPrintData(param);
                                            data191.setCommand(false);
                                            list.add(data191);

                                        } else {
                                            PrintData data19 = new PrintData();
                                            data19.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(name, "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n");
                                            data19.setCommand(false);
                                            list.add(data19);
                                        }
                                    }

                                    // The section total here is innerTotal, the sum of this
                                    // sub-class alone.
                                    String totalLine = "分类合计：" + innerTotal + "\n";
                                    PrintData data20 = new PrintData();
                                    data20.setPrintData(totalLine);
                                    data20.setCommand(false);
                                    list.add(data20);
                                    PrintData data21 = new PrintData();
                                    split = "";
                                    for (int k = 0; k < len; k++) {
                                        split += "-";
                                    }
                                    data21.setPrintData(split + "\n");
                                    data21.setCommand(false);
                                    list.add(data21);
                                } else {
                                    // Named sub-classes are labelled by their own key; the outer
                                    // key is not printed for them.
                                    String dl = "分类:" + entry2.getKey() + "\n";
                                    PrintData data18 = new PrintData();
                                    data18.setPrintData(dl);
                                    data18.setCommand(false);
                                    list.add(data18);

                                    double innerTotal = 0;
                                    List<ReportUtil.GoodsTradeDetail> list2 = entry2.getValue();
                                    for (ReportUtil.GoodsTradeDetail detail : list2) {
                                        String name = detail.getName();
                                        String num = decimalFormat.format(detail.getSaleNum());
                                        String amount = String.valueOf(detail.getSaleAmount());

                                        outerTotal = MathUtils.refinedCaculationAdd(outerTotal, detail.getSaleAmount());
                                        innerTotal = MathUtils.refinedCaculationAdd(innerTotal, detail.getSaleAmount());
                                        total = MathUtils.refinedCaculationAdd(total, detail.getSaleAmount());

                                        LogUtil.D("len:" + getBytesLength(name));
                                        if (getBytesLength(name) > 22 || getBytesLength(name) + getBytesLength(num) >= goodGroupLen) {

                                            PrintData data191 = new PrintData();
                                            data191.setPrintData(name + "\n");
                                            data191.setCommand(false);
                                            list.add(data191);

                                            String param = ContextUtil.mergeString(ContextUtil.mergeString("", "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n";
                                            data191 = new PrintData();
                                            data191.setPrintData(param);
                                            data191.setCommand(false);
                                            list.add(data191);

                                        } else {
                                            PrintData data19 = new PrintData();
                                            data19.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(name, "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n");
                                            data19.setCommand(false);
                                            list.add(data19);
                                        }
                                    }

                                    String totalLine = "分类合计：" + innerTotal + "\n";
                                    PrintData data20 = new PrintData();
                                    data20.setPrintData(totalLine);
                                    data20.setCommand(false);
                                    list.add(data20);
                                    PrintData data21 = new PrintData();
                                    split = "";
                                    for (int k = 0; k < len; k++) {
                                        split += "-";
                                    }
                                    data21.setPrintData(split + "\n");
                                    data21.setCommand(false);
                                    list.add(data21);
                                }
                            }
                        }
                    }
                } else {
                    // Flat layout that ignores both keys: items are printed in map order, with no
                    // headers, and only the grand total is kept.
                    for (Map.Entry<String, LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>>> entry : linkedHashMap.entrySet()) {
                        LinkedHashMap<String, List<ReportUtil.GoodsTradeDetail>> linkedHashMap2 = entry.getValue();
                        for (Map.Entry<String, List<ReportUtil.GoodsTradeDetail>> entry2 : linkedHashMap2.entrySet()) {
                            List<ReportUtil.GoodsTradeDetail> list2 = entry2.getValue();
                            for (ReportUtil.GoodsTradeDetail detail : list2) {
                                String name = detail.getName();
                                String num = decimalFormat.format(detail.getSaleNum());
                                String amount = String.valueOf(detail.getSaleAmount());

                                // Only the grand total is accumulated here, because this layout
                                // prints no group totals.
                                total = MathUtils.refinedCaculationAdd(total, detail.getSaleAmount());

                                LogUtil.D("len:" + getBytesLength(name));
                                if (getBytesLength(name) > 22 || getBytesLength(name) + getBytesLength(num) >= goodGroupLen) {

                                    PrintData data191 = new PrintData();
                                    data191.setPrintData(name + "\n");
                                    data191.setCommand(false);
                                    list.add(data191);

                                    String param = ContextUtil.mergeString(ContextUtil.mergeString("", "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n";
                                    data191 = new PrintData();
                                    data191.setPrintData(param);
                                    data191.setCommand(false);
                                    list.add(data191);

                                } else {
                                    PrintData data19 = new PrintData();
                                    data19.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(name, "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n");
                                    data19.setCommand(false);
                                    list.add(data19);
                                }
                            }
                        }
                    }
                }
            } else {
                // Non-isCpos path: total is reset and every entry of the field list is printed as
                // a row, in list order.
                total = 0;
                // this.list is the goods field; the unqualified list in this method is the local
                // PrintData list being filled.
                for (ReportUtil.GoodsTradeDetail detail : this.list) {
                    String name = detail.getName();
                    String num = decimalFormat.format(detail.getSaleNum());
                    String amount = String.valueOf(detail.getSaleAmount());

                    total = MathUtils.refinedCaculationAdd(total, detail.getSaleAmount());

                    LogUtil.D("len:" + getBytesLength(name));
                    // Same row rule as the grouped layouts, so rows on this path line up
                    // identically.
                    if (getBytesLength(name) > 22 || getBytesLength(name) + getBytesLength(num) >= goodGroupLen) {

                        PrintData data191 = new PrintData();
                        data191.setPrintData(name + "\n");
                        data191.setCommand(false);
                        list.add(data191);

                        String param = ContextUtil.mergeString(ContextUtil.mergeString("", "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n";
                        data191 = new PrintData();
                        data191.setPrintData(param);
                        data191.setCommand(false);
                        list.add(data191);

                    } else {
                        PrintData data19 = new PrintData();
                        data19.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(name, "" + num, goodGroupLen), ContextUtil.toTwoFloat("" + amount), len) + "\n");
                        data19.setCommand(false);
                        list.add(data19);
                    }
                }
            }
            //商品间隔符
            PrintData data22 = new PrintData();
            // Divider closing the goods section; split is reused and rebuilt from empty.
            split = "";
            for (int k = 0; k < len; k++) {
                split += "-";
            }

            data22.setPrintData(split + "\n");
            data22.setCommand(false);
            list.add(data22);
            //加粗
            PrintData data23 = new PrintData();
            // Bold wraps only the grand total line and is switched off straight after it.
            data23.setPrintData("ESC E 1");
            data23.setCommand(true);
            list.add(data23);

            PrintData data24 = new PrintData();
            // Unlike the group totals, the grand total goes through toTwoFloat, so it always shows
            // two decimals.
            data24.setPrintData(ContextUtil.mergeString("合计:", ContextUtil.toTwoFloat("" + total), len) + "\n");
            data24.setCommand(false);
            list.add(data24);

            PrintData data33 = new PrintData();
            data33.setPrintData("ESC E 0");//关闭加粗
            data33.setCommand(true);
            list.add(data33);
            //扫码点餐的商品明细
            printLineGoods(list, len, goodGroupLen);
            //间隔符
            PrintData data25 = new PrintData();
            // Final divider, followed by three blank text lines that close the job.
            split = "";
            for (int k = 0; k < len; k++) {
                split += "-";
            }
            data25.setPrintData(split + "\n");
            data25.setCommand(false);
            list.add(data25);
            //空白行(打印三行空行)
            for (int i = 0; i < 3; i++) {
                PrintData data26 = new PrintData();
                data26.setPrintData("\n");
                data26.setCommand(false);
                list.add(data26);
            }
            return list;
        } catch (Exception e) {
            LogUtil.w("report detail error", e);
            return null;
        }
    }


    /**
     * Appends the online-order goods section for the shift period. It queries
     * PosApi.statisticOutSaleDetail with the formatted on-duty and off-duty times. The reply is
     * JSON whose "data" field holds Base64 text of gzip-compressed UTF-8 JSON, and the method
     * prints its rows plus the server's footer total. Nothing is appended when isSuccess is false
     * or rows is empty.
     */
    private void printLineGoods(List<PrintData> list, int len, int goodGroupLen) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Both bounds are sent as yyyy-MM-dd HH:mm:ss strings, the same form the header uses.
            String onDutyTimeStr = sdf.format(new java.util.Date(onDutyTime));
            String offDutyTimeStr = sdf.format(new java.util.Date(offDutyTime));
            String info = PosApi.statisticOutSaleDetail(onDutyTimeStr, offDutyTimeStr);
            LogUtil.I("统计线上订单明细 : " + info);
            JSONObject jsonObject = new JSONObject(info);
            // getBoolean throws if isSuccess is missing or not a boolean; the catch below absorbs
            // this, and the section is simply left out.
            if (jsonObject.getBoolean("isSuccess")) {
                String data = jsonObject.getString("data");
                // The payload is decoded in three steps: the string's UTF-8 bytes are
                // Base64-decoded, GzipUtils decompresses the result, and the bytes are read back
                // as UTF-8 text and parsed as JSON.
                byte[] bytes = data.getBytes(Charset.forName("UTF-8"));
                //进行解压
                String str = new String(GzipUtils.decompress(Base64.decodeBase64(bytes)), "utf-8");
                LogUtil.D("原始数据 : " + str);
                jsonObject = new JSONObject(str);
                // The printed online total is read from footer.sumReceivedAmount as a string, not
                // summed from the rows, so it shows whatever the server reports.
                String sumReceivedAmount = jsonObject.getJSONObject("footer").getString("sumReceivedAmount");
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                // With no rows the whole section, including its title, column header and sum line,
                // is skipped.
                if (jsonArray.length() > 0) {
                    printDecorationLine(list, len);
                    PrintData pd = new PrintData();
                    pd.setPrintData("扫码点餐商品明细\n");
                    pd.setCommand(false);
                    list.add(pd);
                    printDecorationLine(list, len);
                    //销售分组
                    PrintData data17 = new PrintData();
                    if (pageType == 1) {
                        // Same column header and trailing-space rule as the main goods section.
                        data17.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("品称", "数量", goodGroupLen), "金额    ", len) + "\n");
                    } else {
                        data17.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("品称", "数量", goodGroupLen), "金额  ", len) + "\n");
                    }
                    data17.setCommand(false);
                    list.add(data17);
                    printDecorationLine(list, len);
                    // Rows are printed in the order of the returned array.
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject tempObject = jsonArray.getJSONObject(index);
                        // Each field is read with getString. A missing field throws and is caught
                        // below, and any lines already appended for earlier rows stay in the list.
                        String goodsName = tempObject.getString("goodsName");
                        String quantity = tempObject.getString("quantity");
                        String totalAmount = tempObject.getString("totalAmount");
                        // Uses the same limits from getBytesLength as the main body for moving a
                        // long name onto its own line.
                        if (getBytesLength(goodsName) > 22 || getBytesLength(goodsName) + getBytesLength(quantity) >= goodGroupLen) {
                            PrintData data191 = new PrintData();
                            data191.setPrintData(goodsName + "\n");
                            data191.setCommand(false);
                            list.add(data191);

                            // Same two-line layout as the main body. Quantity and amount here are
                            // the server's strings; only the amount passes through toTwoFloat.
                            String param = ContextUtil.mergeString(ContextUtil.mergeString("", "" + quantity, goodGroupLen), ContextUtil.toTwoFloat("" + totalAmount), len) + "\n";
                            data191 = new PrintData();
                            data191.setPrintData(param);
                            data191.setCommand(false);
                            list.add(data191);

                        } else {
                            PrintData data19 = new PrintData();
                            data19.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString(goodsName, "" + quantity, goodGroupLen), ContextUtil.toTwoFloat("" + totalAmount), len) + "\n");
                            data19.setCommand(false);
                            list.add(data19);
                        }
                    }
                    printDecorationLine(list, len);
                    PrintData sumData = new PrintData();
                    // The server's total string is passed through toTwoFloat, like the row
                    // amounts, and merged to len.
                    sumData.setPrintData(ContextUtil.mergeString("扫码点餐合计:", ContextUtil.toTwoFloat("" + sumReceivedAmount), len) + "\n");
                    sumData.setCommand(false);
                    list.add(sumData);
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failed network call or a bad payload never
            // aborts generatePrintData. The report then prints without the online section, apart
            // from any lines already appended before the failure.
            e.printStackTrace();
        }
    }
}
