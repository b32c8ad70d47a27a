/*
 * Builds the printer command list for a member points slip: an enlarged branch name, a title that
 * depends on bookType, then a column of label and value lines. These cover the masked phone
 * number, the masked card number, the old, adjusted and new points, and the operation time. An
 * optional remark follows, wrapped by hand to the page width. The constructor takes all values,
 * and setWide chooses 32 or 48 columns before generatePrintData is called.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.global.AppBaseData;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class IntegralBill extends BaseBill {
    private String vipCode;
    private String phone;
    private String remark;
    /**
     * bookType 3 prints the slip as a points gift (积分赠送); any other value prints it as a points
     * deduction (积分扣减).
     */
    private int bookType;
    private String currentAmount;
    private String storeAmount;
    private String oldAmount;
    /**
     * Page-width selector rather than a column count: 0, the default, means 32 columns and any
     * other value means 48.
     */
    private int wide;

    public IntegralBill(String phone, int bookType, String currentAmount, String storeAmount, String oldAmount,
                        String vipCode, String remark) {
        this.bookType = bookType;
        this.currentAmount = currentAmount;
        this.storeAmount = storeAmount;
        this.oldAmount = oldAmount;
        this.vipCode = vipCode;
        this.remark = remark;
        this.phone = phone;
    }

    @Override
    List<PrintData> generatePrintData() {
        // The local wide shadows the field and holds the real column count used for centering, the
        // title and remark wrapping.
        int wide = (this.wide == 0) ? 32 : 48;

        PrintData printData;
        List<PrintData> printDataArrayList = new ArrayList<>();
        printData = new PrintData();
        // ESC @ resets the printer before the header, so no style left over from an earlier job
        // carries into this slip.
        printData.setPrintData("ESC @");
        printData.setCommand(true);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("ESC ! 40");
        printData.setCommand(true);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("GS ! 17");
        printData.setCommand(true);
        printDataArrayList.add(printData);

        printData = new PrintData();
        String branchName = AppBaseData.getInstance().getBranchName();
        // The measured branch name length is doubled because the name is printed enlarged. A
        // quarter of the remaining width becomes leading spaces. Example: wide 32 and measured
        // length 6 give length 12 and (32 - 12) / 4 = 5 spaces. A name wider than the page gets no
        // padding, because the loop bound is then negative.
        int length = ContextUtil.getStringRealLength(branchName) * 2;
        String line = "";
        for (int i = 0; i < (wide - length) / 4; i++) {
            line += " ";
        }
        printData.setPrintData(line + branchName);
        printData.setCommand(false);
        printDataArrayList.add(printData);


        printData = new PrintData();
        printData.setPrintData("ESC E 0");
        printData.setCommand(true);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("GS ! 0");
        printData.setCommand(true);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        String cardNo = "积分扣减\n";
        if (bookType == 3) {
            cardNo = "积分赠送\n";
        }
        printData = new PrintData();
        // The title is merged against an empty left part with width wide / 2 + 4, which is 20 on a
        // 32-column page and 28 on a 48-column page.
        printData.setPrintData(ContextUtil.mergeString("", cardNo, wide / 2 + 4));
        printData.setCommand(false);
        printDataArrayList.add(printData);


        //打印手机号
        printData = new PrintData();
        // Every label is passed to mergeString with width 10, so the values after the labels start
        // in the same column.
        String str = ContextUtil.mergeString("手机号:", "", 10);
        // An 11-character phone keeps its first 3 and last 4 characters, so "12345678901" prints
        // as "123****8901". Any other length is printed unmasked.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        str = str + phone + "\n";
        printData.setPrintData(str);
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        //卡号
        printData = new PrintData();
        str = ContextUtil.mergeString("会员卡号:", "", 10);
        // The stored vipCode is replaced with its masked form. A second generatePrintData call
        // therefore masks the already-masked value.
        this.vipCode = BaseUtil.hideVipCard(this.vipCode);
        str += this.vipCode;
        str += "\n";
        printData.setPrintData(str);
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        //原积分
        printData = new PrintData();
        str = ContextUtil.mergeString("原 积 分:", "", 10) + oldAmount;
        str += "\n";
        printData.setPrintData(str);
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        //调整积分
        printData = new PrintData();
        str = ContextUtil.mergeString("调整积分:", "", 10) + currentAmount;
        str += "\n";
        printData.setPrintData(str);
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        //最新积分
        printData = new PrintData();
        str = ContextUtil.mergeString("最新积分:", "", 10) + storeAmount;
        str += "\n";
        printData.setPrintData(str);
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        //操作时间
        printData = new PrintData();
        str = ContextUtil.mergeString("操作时间:", "", 10) + createTime;
        str += "\n";
        printData.setPrintData(str);
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        //打印订单备注
        if (this.remark != null && !"null".equals(this.remark) && this.remark.length() > 0) {
            printData = new PrintData();
            String content = "备注信息：\n";
            printData.setPrintData(content);
            printData.setCommand(false);
            printDataArrayList.add(printData);
        }
        str = "";
        //当前行已占宽度
        int num = 0;
        // Hand-wrapping loop: a Chinese character counts 2 columns, anything else counts 1. A
        // newline is inserted when the count reaches wide or wide - 1, so a 2-column character
        // never runs past the edge. Example on 32 columns: 16 Chinese characters fill exactly 32
        // and wrap, while 31 ASCII characters already wrap at 31. A null remark skips the loop and
        // prints just a blank line.
        for (int i = 0; remark != null && i < remark.length(); i++) {
            //如果是中文汉字，则(num+2)
            String temp = remark.substring(i, i + 1);
            if (ContextUtil.isChineseChar(temp)) {
                str += temp;
                num += 2;
                if (num == wide || num + 1 == wide) {
                    str += "\n";
                    num = 0;
                }
            } else {
                str += temp;
                num = num + 1;
                if (num == wide || num + 1 == wide) {
                    str += "\n";
                    num = 0;
                }
            }
        }

        //打印备注内容，包括换行
        printData = new PrintData();
        printData.setPrintData(str + "\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);

        printData = new PrintData();
        printData.setPrintData("\n");
        printData.setCommand(false);
        printDataArrayList.add(printData);
        return printDataArrayList;
    }


    public void setWide(int wide) {
        this.wide = wide;
    }
}
