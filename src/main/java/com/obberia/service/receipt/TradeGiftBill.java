/*
 * Builds the print sequence for a spend-and-get-gift receipt as a list of PrintData entries, each
 * either a printer command (setCommand(true), ESC/POS strings such as alignment, bold or size) or
 * plain text. generatePrintData takes the inherited shop name and time, the order code and member
 * from the cashing message, and the promotion and its gift details from the DTO. It emits the
 * header, member block, granted benefits, activity terms and footer in that fixed order.
 * setPrinter must be called before generatePrintData, because the bottom blank-line count is read
 * from the printer.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.bean.TradeGiftBean;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Printer;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class TradeGiftBill extends BaseBill {

    /**
     * Promotion result that supplies the gift details, the activity name and the spending
     * threshold printed on the receipt.
     */
    private TradeGiftBean.DataDTO dataDTO;
    /**
     * Cashing message of the sale; its bill code and its member (getMs1) fill the order and member
     * lines, so getMs1 must not return null.
     */
    private HaveChooseCashingMessage cursh;

    /**
     * Read only at the very end of generatePrintData for the bottom blank-line count; if
     * setPrinter was never called it is null and that read throws a NullPointerException.
     */
    private Printer printer;

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    public TradeGiftBill(TradeGiftBean.DataDTO dataDTO, HaveChooseCashingMessage cursh) {
        this.dataDTO = dataDTO;
        this.cursh = cursh;
    }

    /**
     * Each command entry changes printer state for all the text after it, so every enlarged, bold
     * or centred section is followed by its reset (GS ! 0, ESC E 0, ESC a 0) before the next
     * left-aligned block.
     */
    @Override
    List<PrintData> generatePrintData() {
        PrintData printData;
        // Line width in characters: the inherited PAGEWIDTH_58 for page type 0, otherwise 48;
        // every decoration line uses it.
        int length = pageType == 0 ? PAGEWIDTH_58 : 48;
        List<PrintData> printData1s = new ArrayList<>();


        {
            // GS ! 17 selects double width and double height, so the shop name prints enlarged
            // until GS ! 0.
            printData = new PrintData();
            printData.setPrintData("GS ! 17");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        //对齐方式
        {
            printData = new PrintData();
            printData.setPrintData("ESC a 1");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        //粗体指令
        {
            printData = new PrintData();
            printData.setPrintData("ESC E 1");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData(shopName + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("GS ! 0");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("ESC a 0");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("ESC E 0");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        // Two decoration lines in a row frame the centred title below.
        printDecorationLine(printData1s, length);
        printDecorationLine(printData1s, length);
        {
            printData = new PrintData();
            printData.setPrintData("ESC a 1");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("消费有礼·权益到账\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("ESC a 0");
            printData.setCommand(true);
            printData1s.add(printData);
        }

        printDecorationLine(printData1s, length);
        {
            printData = new PrintData();
            printData.setPrintData("时间：" + createTime + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("订单号：" + cursh.getBillCode() + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("会员姓名：" + cursh.getMs1().getMem_name() + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        {
            // Masks only an 11-character phone, keeping the first three and last four characters,
            // e.g. 12345678901 becomes 123****8901. A phone of any other length prints unchanged,
            // and one that BaseUtil.isNull flags prints as an empty string.
            String phone = cursh.getMs1().getPhone();
            if (BaseUtil.isNull(phone)) {
                phone = "";
            } else {
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    phone = phone.substring(0, 3) + "****" + phone.substring(7);
                }
            }

            printData = new PrintData();
            printData.setPrintData("会员手机号：" + phone + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }

        printDecorationLine(printData1s, length);

        {
            printData = new PrintData();
            printData.setPrintData("【您获得的权益】：\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        // Gift type 1 feeds the points line, type 2 the coupon count and names, type 3 the balance
        // line; other types are ignored. For types 1 and 3 each matching detail replaces the
        // stored value, so the last one listed is what prints.
        double valueScore = 0;
        List<TradeGiftBean.DataDTO.MemberPromotionDTO.DetailsDTO> detailsDTOList = dataDTO.getMemberPromotion().getDetails();
        List<String> couponNameList = new ArrayList<>();
        double valueCoupon = 0;
        double valueBalance = 0;
        for (TradeGiftBean.DataDTO.MemberPromotionDTO.DetailsDTO dto : detailsDTOList) {
            if (dto.getGiftType() == 1) {
                valueScore = dto.getGiftScore();
            } else if (dto.getGiftType() == 2) {
                // One coupon is counted per type-2 detail, and its name is kept so it can be
                // listed under the count.
                valueCoupon++;
                couponNameList.add(dto.getCouponsName());
            } else if (dto.getGiftType() == 3) {
                valueBalance = dto.getGiftScore();
            }
        }
        // Each benefit line appears only when its value is positive, so with no qualifying gifts
        // the section holds just its heading.
        if (valueBalance > 0) {
            printData = new PrintData();
            printData.setPrintData("赠送会员余额：+" + valueBalance + "(余额不可提现)\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }

        {
            if (valueScore > 0) {
                printData = new PrintData();
                printData.setPrintData("赠送会员积分：+" + valueScore + "\n");
                printData.setCommand(false);
                printData1s.add(printData);
            }
        }

        if (valueCoupon > 0) {
            printData = new PrintData();
            printData.setPrintData("赠送优惠券：+" + valueCoupon + "张\n");
            printData.setCommand(false);
            printData1s.add(printData);
            // Coupon names print one per line, in the order the details listed them.
            for (String name : couponNameList) {
                printData = new PrintData();
                printData.setPrintData(name + "\n");
                printData.setCommand(false);
                printData1s.add(printData);
            }
        }


        printDecorationLine(printData1s, length);
        {
            printData = new PrintData();
            printData.setPrintData("活动名称：" + dataDTO.getPromotionName() + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("达标条件：消费满￥" + dataDTO.getLimitAmount() + "\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        printDecorationLine(printData1s, length);
        printDecorationLine(printData1s, length);
        {
            printData = new PrintData();
            printData.setPrintData("ESC a 1");
            printData.setCommand(true);
            printData1s.add(printData);
        }
        {
            printData = new PrintData();
            printData.setPrintData("谢谢惠顾，期待再见！\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }
        // Closing rules, then as many blank lines as the printer's bottom_blank_line setting; zero
        // or a negative value adds none.
        printDecorationLine(printData1s, length);
        printDecorationLine(printData1s, length);
        //打印底部空白行
        for (int i = 0; i < printer.getBottom_blank_line(); i++) {
            printData = new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            printData1s.add(printData);
        }

        return printData1s;
    }

}
