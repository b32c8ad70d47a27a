/*
 * Builds the receipt printed after a refund, as an ordered list of PrintData commands and text
 * lines. A centered header holds the shop name and the bill name; left-aligned rows give refund
 * number, time, amounts, reason and operator. The detail section prints one row per non-coupon
 * payment in spList; coupon payments are only summed and come out as a single coupon row. An
 * optional member points paragraph (when setBlIntegralResponse supplied data) and a centered
 * thank-you line end the receipt.
 */
package com.obberia.service.receipt;

import com.obberia.bean.BLIntegralResponse;
import com.obberia.bean.PrintData;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款小票
 * 发生退款后打印的退款单
 */

class RefundBill extends BaseBill {
    /**
     * Printed in both the received and refunded amount rows through plain double concatenation, so
     * 12.5 appears as ￥12.5.
     */
    private double refundAmount; //退款金额
    /**
     * Payments touched by the refund; generatePrintData iterates it directly, so it must not be
     * null.
     */
    private List<SalesAndPayment> spList; //退款涉及的各支付方式
    private String refundBillCode; //退款小票 编号
    private String refundReason; //退款原因

    //积分信息在打印之前通过setter注入
    private BLIntegralResponse blIntegralResponse;

    /**
     * May be left unset; generatePrintData then omits the points paragraph.
     */
    public void setBlIntegralResponse(BLIntegralResponse blIntegralResponse) {
        this.blIntegralResponse = blIntegralResponse;
    }

    /**
     * Fixes billType to 9 and the bill name to a literal, not a resource string.
     */
    public RefundBill(double refundAmount, List<SalesAndPayment> spList, String refundBillCode, String refundReason) {
        billType = 9;
        billName = "退款单";

        this.refundAmount = refundAmount;
        this.spList = spList;
        this.refundBillCode = refundBillCode;
        this.refundReason = refundReason;
    }

    @Override
    public List<PrintData> generatePrintData() {
        // pageType 0 gives 32 columns and 1 gives 48; any other value leaves 0, so the dash lines
        // come out empty.
        int pageWidth = 0;
        if (pageType == 0)
            pageWidth = 32;
        else if (pageType == 1)
            pageWidth = 48;

        List<PrintData> printInfoList = new ArrayList<>();

        //店名
        PrintData printData_normal_large = new PrintData();
        // The shop name is printed enlarged, bold and centered; size and bold are then reset while
        // centering stays on for the bill name line.
        printData_normal_large.setPrintData("GS ! 17");//放大
        printData_normal_large.setCommand(true);
        printInfoList.add(printData_normal_large);

        PrintData printData_normal_bold = new PrintData();
        printData_normal_bold.setPrintData("ESC E 1");//加粗
        printData_normal_bold.setCommand(true);
        printInfoList.add(printData_normal_bold);

        PrintData printData_normal_center = new PrintData();
        printData_normal_center.setPrintData("ESC a 1");//居中
        printData_normal_center.setCommand(true);
        printInfoList.add(printData_normal_center);

        PrintData printData_normal_shopName = new PrintData();
        printData_normal_shopName.setPrintData(shopName + "\n");
        printData_normal_shopName.setCommand(false);
        printInfoList.add(printData_normal_shopName);

        PrintData printData_normal_large_reset = new PrintData();
        printData_normal_large_reset.setPrintData("GS ! 0");
        printData_normal_large_reset.setCommand(true);
        printInfoList.add(printData_normal_large_reset);

        PrintData printData_normal_bold_off = new PrintData();
        printData_normal_bold_off.setPrintData("ESC E 0");//不加粗
        printData_normal_bold_off.setCommand(true);
        printInfoList.add(printData_normal_bold_off);

        PrintData printData_normal = new PrintData();
        String msg = "(" + billName + ")\n";
        printData_normal.setPrintData(msg);
        printData_normal.setCommand(false);
        printInfoList.add(printData_normal);

        // Left alignment for all rows up to the closing message.
        PrintData printData_normal_left = new PrintData();
        printData_normal_left.setPrintData("ESC a 0");//居左
        printData_normal_left.setCommand(true);
        printInfoList.add(printData_normal_left);

        //退款单号
        PrintData printData_normal_refundNo = new PrintData();
        msg = "退款单号：" + refundBillCode + "\n";
        printData_normal_refundNo.setPrintData(msg);
        printData_normal_refundNo.setCommand(false);
        printInfoList.add(printData_normal_refundNo);

        //退单时间
        PrintData printData_normal_createTime = new PrintData();
        msg= "退单时间："+createTime+"\n";
        printData_normal_createTime.setPrintData(msg);
        printData_normal_createTime.setCommand(false);
        printInfoList.add(printData_normal_createTime);

        //实收金额
        PrintData printData_normal_paidAmount = new PrintData();
        msg = "实收金额：￥" + refundAmount + "\n";
        printData_normal_paidAmount.setPrintData(msg);
        printData_normal_paidAmount.setCommand(false);
        printInfoList.add(printData_normal_paidAmount);

        //实退金额
        PrintData printData_normal_refundAmount = new PrintData();
        msg = "实退金额：￥" + refundAmount + "\n";
        printData_normal_refundAmount.setPrintData(msg);
        printData_normal_refundAmount.setCommand(false);
        printInfoList.add(printData_normal_refundAmount);

        //退款原因
        PrintData printData_normal_reason = new PrintData();
        msg = "退款原因：" + refundReason + "\n";
        printData_normal_reason.setPrintData(msg);
        printData_normal_reason.setCommand(false);
        printInfoList.add(printData_normal_reason);

        //退款人
        PrintData printData_normal_refunder = new PrintData();
        msg = "退款人：" + operatorName + "\n";
        printData_normal_refunder.setPrintData(msg);
        printData_normal_refunder.setCommand(false);
        printInfoList.add(printData_normal_refunder);

        //---退款明细---
        //退款明细
        PrintData printData_normal_detail_title = new PrintData();
        msg = "退款明细：\n";
        printData_normal_detail_title.setPrintData(msg);
        printData_normal_detail_title.setCommand(false);
        printInfoList.add(printData_normal_detail_title);

        //虚线
        PrintData printData_normal_detail_dash = new PrintData();
        // Repeated concatenation builds a line of exactly pageWidth hyphens.
        String dash = "";
        for(int i = 0; i < pageWidth; i++) {
            dash = dash+"-";
        }
        printData_normal_detail_dash.setPrintData(dash+"\n");
        printData_normal_detail_dash.setCommand(false);
        printInfoList.add(printData_normal_detail_dash);

        //循环填入支付方式
        double refundYHQAmount = 0; //优惠券退款
        double longAmount = 0; //长款金额

        // Coupon rows are collected here instead of printed. Each coupon row is added to the
        // running total of its kind.
        for (SalesAndPayment sp : spList) {
            String pName = sp.getPayment_name(); //支付方式 如现金 优惠券等
            double amount = sp.getAmount(); //支付金额
            // PosPayment.isYHQ on the payment code decides whether a row is a coupon.
            if(PosPayment.isYHQ(sp.getPayment_code())){
                if(sp.getIs_long_amount() == 1){ //如果是long_amount 不要计入退款金额内
                    longAmount += amount;
                }else{
                    refundYHQAmount += amount;
                }
            }else {
                //生成 xx 退   ￥xx
                PrintData printData_refundInfo = new PrintData();
                // Payment name plus 退 on the left and the amount on the right within pageWidth;
                // String.valueOf prints the double as is, for example 30.0.
                msg = ContextUtil.mergeString(pName + "退", String.valueOf(amount), pageWidth);
                printData_refundInfo.setPrintData(msg + "\n");
                printData_refundInfo.setCommand(false);
                printInfoList.add(printData_refundInfo);
            }
        }

        //单独处理优惠券
        //有优惠券退款且没有长款
        if(refundYHQAmount > 0 && longAmount == 0){
            PrintData printData_refundYHQInfo = new PrintData();
            msg = ContextUtil.mergeString("优惠券退", String.valueOf(refundYHQAmount), pageWidth);
            printData_refundYHQInfo.setPrintData(msg + "\n");
            printData_refundYHQInfo.setCommand(false);
            printInfoList.add(printData_refundYHQInfo);
        }else if(refundYHQAmount > 0 && longAmount > 0){

            // The long coupon amount is taken off the coupon refund with
            // MathUtils.refinedCaculationSubt, not plain subtraction.
            double diffYHQRefundAmount = MathUtils.refinedCaculationSubt(refundYHQAmount,longAmount);
            PrintData printData_refundYHQInfo = new PrintData();
            msg = ContextUtil.mergeString("优惠券退", String.valueOf(diffYHQRefundAmount), pageWidth);
            printData_refundYHQInfo.setPrintData(msg + "\n");
            printData_refundYHQInfo.setCommand(false);
            printInfoList.add(printData_refundYHQInfo);
        }

        //虚线
        PrintData printData_normal_refundInfo_dash = new PrintData();
        String dash2 = "";
        for(int i = 0; i < pageWidth; i++) {
            dash2 = dash2+"-";
        }
        printData_normal_refundInfo_dash.setPrintData(dash2+"\n");
        printData_normal_refundInfo_dash.setCommand(false);
        printInfoList.add(printData_normal_refundInfo_dash);

        //会员积分信息
        if(blIntegralResponse != null && blIntegralResponse.getData() != null) {
            PrintData printData_normal_vip = new PrintData();
            String msgTemp = "本次退货成功扣减" + blIntegralResponse.getData().getCurrent_point() +
                    "积分，目前累计" + blIntegralResponse.getData().getTotal_point() +
                    "积分，为避免清零，请在积分赠6个月内兑换使用，更多积分优惠活动请关注示例会员小程序\n ";
            printData_normal_vip.setPrintData(msgTemp);
            printData_normal_vip.setCommand(false);
            printInfoList.add(printData_normal_vip);
        }

        //居中
        PrintData printData_invalid = new PrintData();
        // Centers only the thank-you line; the next command goes back to left.
        printData_invalid.setPrintData("ESC a 1");
        printData_invalid.setCommand(true);
        printInfoList.add(printData_invalid);

        //谢谢,请收好您的退款单据
        printData_normal = new PrintData();
        msg = "谢谢,请收好您的退款单据\n";
        printData_normal.setPrintData(msg);
        printData_normal.setCommand(false);
        printInfoList.add(printData_normal);

        PrintData printData_normal_left2 = new PrintData();
        printData_normal_left2.setPrintData("ESC a 0");//居左
        printData_normal_left2.setCommand(true);
        printInfoList.add(printData_normal_left2);

        // Four trailing newlines after the last text line.
        for(int i=0;i<4;i++) {
            PrintData printData_newline = new PrintData();
            printData_newline.setPrintData("\n");
            printData_newline.setCommand(false);
            printInfoList.add(printData_newline);
        }

        return printInfoList;
    }
}
