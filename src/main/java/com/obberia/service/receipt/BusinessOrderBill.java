/*
 * Builds the list of printer commands and text for a stock-document receipt from a header row, its
 * detail lines and a MenuStateData of print switches. The caller sets type, rowsBean, detailBean
 * and msd before generatePrintData runs. That method emits, in order, the title block, the header
 * fields, a column heading, one or two lines per item through printGoods, a totals line and the
 * footer. Each entry is a PrintData that is either a raw printer command or plain text. Column
 * stops depend on the inherited pageType and are adjusted by type, and printGoods reads the same
 * type and msd fields to choose price sources and layout.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.bean.YHDetailBean;
import com.obberia.business.R;
import com.obberia.db.entity.MenuStateData;
import com.obberia.db.entity.YHOrderBean;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrderBill extends BaseBill {

    /**
     * Document kind as a digit string. "1" to "5" and "7" each pick their own title, and every
     * other value, "6" included, falls through to the damage title. It must be set before
     * generatePrintData because equals is called on it; a null value throws there, and the catch
     * block turns that into a null result.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Header record. The order code, branches, supplier, status, maker, auditor and times are all
     * read from it. A null value makes generatePrintData log and return null.
     */
    private YHOrderBean.DataBean.RowsBean rowsBean;

    public void setRowsBean(YHOrderBean.DataBean.RowsBean rowsBean) {
        this.rowsBean = rowsBean;
    }

    /**
     * Detail payload. Each entry of getData().getDetails() produces one item block and is added
     * into the totals.
     */
    private YHDetailBean detailBean;

    public void setDetailBean(YHDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    /**
     * Print switches and footer text. Its flags use 0 to mean on; for example, getIs_menu_title()
     * == 0 prints the title block. A null value is rejected with an exception, which the catch
     * block turns into a null return.
     */
    private MenuStateData msd;

    public void setMsd(MenuStateData msd) {
        this.msd = msd;
    }

    @Override
    List<PrintData> generatePrintData() {
        try {
            if (rowsBean == null || detailBean == null) {
                LogUtil.E("当前库存信息为空，请注意");
                return null;
            }
            if (msd == null) {
                LogUtil.E("结账单设置为空");
                throw new IllegalArgumentException();
            }
            // Layout per paper size. pageType 0 uses PAGEWIDTH_58, column stops 17 and 25 and a
            // name limit of 5. Any other pageType uses 48 columns, stops 33 and 41 and a name
            // limit of 11. These positions are passed to ContextUtil.mergeString for the quantity,
            // price and amount columns.
            int pageWidth = pageType == 0 ? PAGEWIDTH_58 : 48;
            int length6 = pageType == 0 ? 17 : 33;
            int length8 = pageType == 0 ? 25 : 41;
            int printNameLineLength = pageType == 0 ? 5 : 11;
            if (type.equals("1")) {
                billName = context.getString(R.string.to_goods);
            } else if (type.equals("2")) {
                billName = context.getString(R.string.purchase_order);
            } else if (type.equals("3")) {
                billName = context.getString(R.string.purchase_sheet);
            } else if (type.equals("4")) {
                billName = context.getString(R.string.delivery_receipt);
            } else if (type.equals("5")) {
                billName = context.getString(R.string.inventory_sheet);
            } else if (type.equals("7")) {
                billName = context.getString(R.string.outbound_order);
            } else {
                billName = context.getString(R.string.damage_single);
            }
            List<PrintData> dataList = new ArrayList<>();

            // Title block: the shop name is sent enlarged, bold and centred, then the bracketed
            // bill name at normal size. Centring is then switched off so that later lines start at
            // the left margin.
            boolean isMenuTitle = msd.getIs_menu_title() == 0 ? true : false;
            if (isMenuTitle) {
                // 设置为放大标记
                PrintData printData = new PrintData();
                printData.setPrintData("GS ! 17");
                printData.setCommand(true);
                dataList.add(printData);

                printData = new PrintData();
                printData.setPrintData("ESC E 1");
                printData.setCommand(true);
                dataList.add(printData);

                // 居中处理
                printData = new PrintData();
                printData.setPrintData("ESC a 1");
                printData.setCommand(true);
                dataList.add(printData);

                printData = new PrintData();
                printData.setPrintData(shopName + "\n");
                printData.setCommand(false);
                dataList.add(printData);

                // 设置为加粗大小标记
                printData = new PrintData();
                printData.setPrintData("GS ! 0");
                printData.setCommand(true);
                dataList.add(printData);

                printData = new PrintData();
                printData.setPrintData("ESC E 0");
                printData.setCommand(true);
                dataList.add(printData);

                printData = new PrintData();
                String billTypeName = "(" + billName + ")\n";
                printData.setPrintData(billTypeName);
                printData.setCommand(false);
                dataList.add(printData);

                //取消居中
                printData = new PrintData();
                printData.setPrintData("ESC a 0");
                printData.setCommand(true);
                dataList.add(printData);
            }

            PrintData printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            dataList.add(printData);

            boolean isBill = msd.getIs__bill() == 0 ? true : false;
            if (isBill) {
                // The order code is preferred. When BaseUtil.isNull reports it empty, the plain
                // code is printed instead.
                String orderNo = rowsBean.getOrderCode();
                if (BaseUtil.isNull(orderNo)) {
                    orderNo = rowsBean.getCode();
                }

                printData = new PrintData();
                printData.setPrintData(context.getString(R.string.odd_numbers) + "：" + orderNo + "\n");
                printData.setCommand(false);
                dataList.add(printData);
            }
            String makeEmpName = "";
            // Type "1" prints the requesting and delivering branches, using the app's own branch
            // name when the row has none. Types "2" and "3" print the supplier, or the
            // self-purchase label when it is missing. Other types print neither.
            if (type.equals("1")) {
                String yhBranchName = rowsBean.getYhBranchName();
                if (BaseUtil.isNull(yhBranchName) == true) {
                    yhBranchName = AppBaseData.getInstance().getBranchName();
                }
                printData = new PrintData();
                printData.setPrintData(context.getString(R.string.yh_mechanism) + "：" + yhBranchName + "\n");
                printData.setCommand(false);
                dataList.add(printData);

                printData = new PrintData();
                printData.setPrintData(context.getString(R.string.peisong_jigou) + "：" + rowsBean.getPsBranchName() + "\n");
                printData.setCommand(false);
                dataList.add(printData);
            } else if (type.equals("2") || type.equals("3")) {

                printData = new PrintData();
                if (!BaseUtil.isNull(rowsBean.getSupplierName())) {
                    printData.setPrintData(context.getString(R.string.supplier_supplier) + "：" + rowsBean.getSupplierName() + "\n");
                } else {
                    printData.setPrintData(context.getString(R.string.supplier_supplier) + "：" + context.getString(R.string.self_purchase) + "\n");
                }
                printData.setCommand(false);
                dataList.add(printData);
            }

            String statusString = "";
            // A row with isLocal 0 shows as checked when status is 1 and as not reviewed
            // otherwise. Any non-zero isLocal shows as not submitted, whatever its status.
            if (rowsBean.getIsLocal() == 0) {
                if (rowsBean.getStatus() == 1) {
                    statusString = context.getString(R.string.state) + "：" + context.getString(R.string.checked_checked);
                } else {
                    statusString = context.getString(R.string.state) + "：" + context.getString(R.string.not_reviewed);
                }
            } else {
                statusString = context.getString(R.string.state) + "：" + context.getString(R.string.no_submit);
            }
            statusString += "\n";

            printData = new PrintData();
            printData.setPrintData(statusString);
            printData.setCommand(false);
            dataList.add(printData);

            // The maker name falls back to empName when makeEmpName is empty. The auditor and
            // audit-time lines below are printed only when they are present.
            makeEmpName = rowsBean.getMakeEmpName();
            if (BaseUtil.isNull(makeEmpName) == true) {
                makeEmpName = rowsBean.getEmpName();
            }
            printData = new PrintData();
            printData.setPrintData(context.getString(R.string.prepared_by) + "：" + makeEmpName + "\n");
            printData.setCommand(false);
            dataList.add(printData);

            printData = new PrintData();
            printData.setPrintData(context.getString(R.string.make_order_time) + "：" + rowsBean.getMakeAt() + "\n");
            printData.setCommand(false);
            dataList.add(printData);

            String auditEmpName = rowsBean.getAuditEmpName();
            if (!BaseUtil.isNull(auditEmpName)) {
                printData = new PrintData();
                printData.setPrintData(context.getString(R.string.auditor_auditor) + "：" + auditEmpName + "\n");
                printData.setCommand(false);
                dataList.add(printData);
            }

            String auditAt = rowsBean.getAuditAt();
            if (!BaseUtil.isNull(auditAt)) {
                printData = new PrintData();
                printData.setPrintData(context.getString(R.string.audit_time) + "：" + auditAt + "\n");
                printData.setCommand(false);
                dataList.add(printData);
            }

            String nopriceTitle = "";
            nopriceTitle = context.getString(R.string.name_part);
            // Stocktake and damage sheets print only name and quantity, so the heading is padded
            // with fixed spaces and the column values widen. On narrow paper length6 becomes 30
            // and the name limit 26; on wide paper they become 38 and 50.
            if (type.equals("5") || type.equals("6")) {  //盘点 报损时无价格；
                if (pageType == 0) {
                    nopriceTitle += "                      ";
                    nopriceTitle += context.getString(R.string.quantity_quantity) + "\n";
                } else {
                    nopriceTitle += "                              ";
                    nopriceTitle += context.getString(R.string.quantity_quantity) + "\n";
                }
                length6 = pageType == 0 ? 30 : 38;
                printNameLineLength = pageType == 0 ? 26 : 50;
            } else {
                // Priced types add the quantity column at length6 and the unit price at length8,
                // then amount at the page width. The unit price is the distribution price for type
                // "1" and the bid price otherwise.
                nopriceTitle = ContextUtil.mergeString(nopriceTitle,
                        context.getString(R.string.quantity_quantity), length6);
                if (type.equals("1")) {
                    nopriceTitle = ContextUtil.mergeString(nopriceTitle,
                            context.getString(R.string.distribution_price), length8);
                } else {
                    nopriceTitle = ContextUtil.mergeString(nopriceTitle,
                            context.getString(R.string.bid_bid), length8);
                }
                nopriceTitle = ContextUtil.mergeString(nopriceTitle,
                        context.getString(R.string.amount_money), pageWidth);
            }
            nopriceTitle += "\n";
            printData = new PrintData();
            printData.setPrintData(nopriceTitle);
            printData.setCommand(false);
            dataList.add(printData);
            // 打印分割线
            printDecorationLine(dataList, pageWidth);
            boolean isWeiLiao = msd.getIs_printer_kouwei() == 0 ? true : false;

            double totalCount = 0;
            double totalAmount = 0;
            // Each type reads its own fields. Type "1" uses amount and subtotal, "2" and "3" use
            // purchase quantity and total amount, "5" uses the counted quantity and amount, and
            // all others use quantity and amount. Both values are summed with
            // MathUtils.refinedCaculationAdd. Only the formatted quantity is handed to printGoods,
            // which reads the prices itself.
            for (YHDetailBean.DataBean.DetailsBean detailsBean : detailBean.getData().getDetails()) {
                double quantity = 0.00;
                double amount =0.00;
                if (type.equals("1")) {
                    quantity = detailsBean.getAmount();
                    amount = detailsBean.getSubtotal();
                } else if (type.equals("2") || type.equals("3")) {
                    quantity = detailsBean.getPurchaseQuantity();
                    amount = detailsBean.getTotalAmount();
                } else if ("5".equals(type)) {
                    quantity = detailsBean.getReallyQuantity();
                    amount = detailsBean.getAmount();
                } else {
                    quantity = detailsBean.getQuantity();
                    amount = detailsBean.getAmount();
                }

                totalCount = MathUtils.refinedCaculationAdd(totalCount, quantity);
                totalAmount = MathUtils.refinedCaculationAdd(totalAmount, amount);
                printGoods(pageWidth, length6, length8, printNameLineLength, dataList, isWeiLiao, detailsBean, decimalFormat.format(quantity));
            }

            // 打印分割线
            printDecorationLine(dataList, pageWidth);

            String amountString = "";
            // On the totals line the quantity sum sits at length6. For priced types the amount sum
            // is added at the page width, as the raw double's text, or as "***" when
            // BaseUtil.isPricePrivilege() is false.
            amountString = ContextUtil.mergeString(context.getString(R.string.amount_to), decimalFormat.format(totalCount),
                    length6);
            if ("5".equals(type) || "6".equals(type)) {
                //盘点 报损时无价格
            } else {
                if (BaseUtil.isPricePrivilege()) {
                    amountString = ContextUtil.mergeString(amountString, totalAmount + "", pageWidth);
                } else {
                    amountString = ContextUtil.mergeString(amountString, "***", pageWidth);
                }
            }
            amountString += "\n";
            LogUtil.D(amountString);
            printData = new PrintData();
            printData.setPrintData(amountString);
            printData.setCommand(false);
            dataList.add(printData);


            // 打印页尾
            if (!(isNull(msd.getEnd_one()) && isNull(msd.getEnd_two()) && isNull(msd.getEnd_three()))) {
                // 居中处理
                printData = new PrintData();
                // Footer: centring is sent only when at least one of the three end lines is
                // non-empty, and each non-empty end line gets its own row.
                printData.setPrintData("ESC a 1");
                printData.setCommand(true);
                dataList.add(printData);

                if (!isNull(msd.getEnd_one())) {
                    printData = new PrintData();
                    printData.setPrintData(msd.getEnd_one() + "\n");
                    printData.setCommand(false);
                    dataList.add(printData);
                }

                if (!isNull(msd.getEnd_two())) {
                    printData = new PrintData();
                    printData.setPrintData(msd.getEnd_two() + "\n");
                    printData.setCommand(false);
                    dataList.add(printData);
                }

                if (!isNull(msd.getEnd_three())) {
                    printData = new PrintData();
                    printData.setPrintData(msd.getEnd_three() + "\n");
                    printData.setCommand(false);
                    dataList.add(printData);
                }
            }

            // getEnd_height() blank lines follow to feed the paper; zero or a negative value adds
            // none.
            for (int i = 0; i < msd.getEnd_height(); i++) {
                printData = new PrintData();
                printData.setPrintData("\n");
                printData.setCommand(false);
                dataList.add(printData);
            }

            return dataList;
        } catch (Exception e) {
            LogUtil.w("", e);
        }
        return null;
    }

    /**
     * Appends one item either as a name line followed by a value line, or as a single line with a
     * shortened name, depending on msd's newline switch. Here amount is the quantity that
     * generatePrintData has already formatted. The price and amount text are read from detailsBean
     * according to type.
     */
    private void printGoods(int pageWidth,
                            int length6, int length8, int printNameLineLength,
                            List<PrintData> dataList, boolean isWeiLiao, YHDetailBean.DataBean.DetailsBean detailsBean, String amount) {
        String goodsName = detailsBean.getGoodsName();
        String priceString = "";
        String amountSting = "";
        // Type "1" uses price and subtotal, "2" and "3" use purchase amount and total amount, and
        // every other type uses distribution price and amount. Without price privilege both become
        // "***". For "5" and "6" these values are computed but never printed.
        if (type.equals("1")) {
            if (BaseUtil.isPricePrivilege()) {
                priceString = detailsBean.getPrice() + "";
                amountSting = detailsBean.getSubtotal() + "";
            } else {
                priceString = "***";
                amountSting = "***";
            }
        } else if (type.equals("2") || type.equals("3")) {
            if (BaseUtil.isPricePrivilege()) {
                priceString = detailsBean.getPurchaseAmount() + "";
                amountSting = detailsBean.getTotalAmount() + "";
            } else {
                priceString = "***";
                amountSting = "***";
            }
        } else if (type.equals("4") || type.equals("7")) {
            if (BaseUtil.isPricePrivilege()) {
                priceString = detailsBean.getDistributionPrice() + "";
                amountSting = detailsBean.getAmount() + "";
            } else {
                priceString = "***";
                amountSting = "***";
            }
        } else {
            if (BaseUtil.isPricePrivilege()) {
                priceString = detailsBean.getDistributionPrice() + "";
                amountSting = detailsBean.getAmount() + "";
            } else {
                priceString = "***";
                amountSting = "***";
            }
        }

        // Flag 0 prints the full name on its own line, then a second line whose values are laid
        // out starting from an empty string.
        boolean isPrintLine = (msd.getIs_printer_newline() == 0 ? true : false);
        if (isPrintLine) {
            PrintData printData = new PrintData();
            goodsName += "\n";
            printData.setPrintData(goodsName);
            printData.setCommand(false);
            dataList.add(printData);

            String str = ContextUtil.mergeString("", amount + "", length6);
            if (type.equals("5") || type.equals("6")) {  //盘点 报损时无价格;
            } else {
                str = ContextUtil.mergeString(str, priceString, length8);
                str = ContextUtil.mergeString(str, amountSting + "", pageWidth);
            }
            str += "\n";
            printData = new PrintData();
            printData.setPrintData(str);
            printData.setCommand(false);
            dataList.add(printData);

        } else {
            // In single-line mode a name longer than printNameLineLength is cut to one character
            // less than that limit. For example, with the narrow limit of 5, an 11-character name
            // keeps its first 4 characters, while a 5-character name is kept whole.
            if (goodsName.length() > printNameLineLength)
                goodsName = goodsName.substring(0, printNameLineLength - 1);
            PrintData printData = new PrintData();

            String str = ContextUtil.mergeString(goodsName, amount + "", length6);
            if (type.equals("5") || type.equals("6")) {  //盘点 报损时无价格;
            } else {
                str = ContextUtil.mergeString(str, priceString, length8);
                str = ContextUtil.mergeString(str, amountSting + "", pageWidth);
            }
            str += "\n";
            printData.setPrintData(str);
            printData.setCommand(false);
            dataList.add(printData);
        }
    }
}
