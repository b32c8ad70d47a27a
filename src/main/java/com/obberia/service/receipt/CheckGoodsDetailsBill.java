/*
 * Builds the print sequence for a stock-count goods list without category grouping.
 * generatePrintData emits a centred bold heading, then a header row of name, count status and
 * quantity, then a decoration line, one row per goods item and trailing blank lines. Each entry is
 * a PrintData flagged as either a printer command string or literal text, and all entries are
 * appended to one list in print order. printNotByCategory walks the items and passes each one to
 * printGoodsByParam, which chooses a one-line or a two-line layout. The line width comes from
 * pageType, and the trailing blank-line count comes from bill parameters read at construction.
 */
package com.obberia.service.receipt;

import com.obberia.bean.CheckGoodsDetails;
import com.obberia.bean.PrintData;
import com.obberia.db.entity.MenuStateData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 无分类模式下商品清单打印小票生成
 */
class CheckGoodsDetailsBill extends BaseBill {
    /**
     * Read once when the bill is constructed; its end_height sets how many blank lines are fed
     * after the last item.
     */
    final MenuStateData mRp = BaseUtil.getBillParams().getRp();
    private final List<CheckGoodsDetails.DataBean> mDataBeanList;

    CheckGoodsDetailsBill(List<CheckGoodsDetails.DataBean> mDataBeanList) {
        this.mDataBeanList = mDataBeanList;
    }

    @Override
    List<PrintData> generatePrintData() {
        try {
            // A null or empty item list yields null rather than an empty list, so callers must
            // handle null; any exception thrown while building also ends in a logged null.
            if (mDataBeanList == null || mDataBeanList.isEmpty()) {
                LogUtil.E("当前打印内容列表为空，请注意");
                return null;
            }
            // pageType 0 uses PAGEWIDTH_58 as the full line width, and any other value uses 48;
            // every row below is merged to this width.
            int LINE58_32 = pageType == 0 ? PAGEWIDTH_58 : 48;
            List<PrintData> list = new ArrayList<>();
            // 单打招牌字
            PrintData printData = new PrintData();
            printData.setPrintData("GS ! 17");
            printData.setCommand(true);
            list.add(printData);
            // 单据抬头居中
            PrintData printData2 = new PrintData();
            printData2.setPrintData("ESC a 1");
            printData2.setCommand(true);
            list.add(printData2);
            // 加粗
            PrintData printData3 = new PrintData();
            printData3.setPrintData("ESC E 1");
            printData3.setCommand(true);
            list.add(printData3);

            PrintData printData4 = new PrintData();
            printData4.setPrintData("要盘点商品明细\n");
            printData4.setCommand(false);
            list.add(printData4);

            // 取消招牌字
            PrintData printData5 = new PrintData();
            printData5.setPrintData("GS ! 0");
            printData5.setCommand(true);
            list.add(printData5);

            // Returns alignment to the left after the centred heading, so item rows start at the
            // left margin.
            PrintData printData12 = new PrintData();
            printData12.setPrintData("ESC a 0");
            printData12.setCommand(true);
            list.add(printData12);
            // 取消加粗
            PrintData printData13 = new PrintData();
            printData13.setPrintData("ESC E 0");
            printData13.setCommand(true);
            list.add(printData13);

            PrintData printData14 = new PrintData();
            printData14.setPrintData("\n");
            printData14.setCommand(false);
            list.add(printData14);

            // A name measuring at most nameMax shares a row with its status and quantity; anything
            // longer is moved to its own line by printGoodsByParam.
            int nameMax = pageType == 0 ? 26 : 50;//允许输出商品名称的最大长度
            int attrMax = pageType == 0 ? 23 : 38;//名称与盘点状态两列的总宽度

            PrintData printData10 = new PrintData();
            // The inner merge lays out name and status across attrMax, and the outer merge places
            // the quantity across the full width. The header therefore uses the same column
            // positions as the item rows.
            printData10.setPrintData(ContextUtil.mergeString(ContextUtil.mergeString("名称", "是否盘点", attrMax), "数量", LINE58_32) + "\n");
            printData10.setCommand(false);
            list.add(printData10);

            // 打印装饰线
            printDecorationLine(list, LINE58_32);
            printNotByCategory(LINE58_32, list, nameMax, attrMax);
            //底部留出
            for (int i = 0; i < mRp.getEnd_height(); i++) {
                PrintData printData6 = new PrintData();
                printData6.setPrintData("\n");
                printData6.setCommand(false);
                list.add(printData6);
            }
            return list;
        } catch (Exception e) {
            LogUtil.w("", e);
            return null;
        }
    }

    /**
     * 打印平铺模式商品
     *
     * @param LINE58_32    打印宽度
     * @param list         数据列表
     * @param nameMax      左边名称最大长度
     * @param attrMax      名称与盘点状态两列的总宽度
     */
    private void printNotByCategory(int LINE58_32, List<PrintData> list, int nameMax, int attrMax) {
        for (CheckGoodsDetails.DataBean dataBean : mDataBeanList) {
            // PCFlag "1" prints as counted (已盘); any other value, including null, prints as not
            // counted (未盘).
            printGoodsByParam(LINE58_32, list, nameMax, attrMax, dataBean.getProdName(), "1".equals(dataBean.getPCFlag()) ? "已盘" : "未盘", dataBean.getAmount());
        }

    }

    /**
     * 打印商品信息
     *
     * @param LINE58_32 打印宽度
     * @param list      数据列表
     * @param nameMax   左边名称最大长度
     * @param attrMax   名称与盘点状态两列的总宽度
     * @param gName     商品名称
     * @param status    盘点状态
     * @param amount    数量
     */
    private void printGoodsByParam(int LINE58_32, List<PrintData> list, int nameMax, int attrMax, String gName, String status, String amount) {
        String msg;

        PrintData printDataNew = new PrintData();
        printDataNew.setPrintData("GS ! 0");
        printDataNew.setCommand(true);
        list.add(printDataNew);
        // Example with pageType 0: a name measuring 20 is within 26, so one row carries name,
        // status and quantity. A name measuring 30 goes on its own line, and the next row repeats
        // the layout with an empty name so that status and quantity keep their columns.
        if (getBytesLength(gName) <= nameMax) {
            msg = ContextUtil.mergeString(ContextUtil.mergeString(gName, status, attrMax), amount, LINE58_32) + "\n";
            // This fresh object receives the merged row text after the if, which both branches
            // share.
            printDataNew = new PrintData();
            LogUtil.D("msg:" + msg);
        } else {
            // 名称过长时单独占一行
            msg = gName + "\n";
            printDataNew = new PrintData();
            printDataNew.setPrintData(msg);
            printDataNew.setCommand(false);
            list.add(printDataNew);
            msg = ContextUtil.mergeString(ContextUtil.mergeString("", status, attrMax), amount, LINE58_32);
            printDataNew = new PrintData();
            LogUtil.D("msg:" + msg);
            msg = msg + "\n";
        }
        printDataNew.setPrintData(msg);
        printDataNew.setCommand(false);
        list.add(printDataNew);

        // With the commands added before and after, each item is bracketed by normal-size
        // commands, so the printer is left at normal size before the next item.
        setKitchenContent(list);
        printDataNew = new PrintData();
        printDataNew.setPrintData("GS ! 0");
        printDataNew.setCommand(true);
        list.add(printDataNew);
    }

    /**
     * 恢复正常字号
     */
    private void setKitchenContent(List<PrintData> list) {
        PrintData printData7 = new PrintData();
        printData7.setPrintData("GS ! 0");
        printData7.setCommand(true);
        list.add(printData7);
    }


}
