/*
 * Builds the coupon-gift slip for one checkout message as a list of PrintData entries, each
 * flagged as either a printer command or text. The header prints shop and bill name enlarged, bold
 * and centred, then resets and adds bill code, cashier, time and an optional member line. The
 * coupon scheme codes follow between two decoration lines. A null message yields null instead of a
 * list.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.bean.ZqBean;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费有礼赠券单：列出本单发放的赠券方案
 */
class ZqBill extends BaseBill {

    private final HaveChooseCashingMessage currentMenu;

    ZqBill(HaveChooseCashingMessage currentMenu) {
        this.currentMenu = currentMenu;
        billName = "赠券单";
    }

    @Override
    List<PrintData> generatePrintData() {
        if (currentMenu == null) {
            return null;
        }
        // pageType 0 picks PAGEWIDTH_58; every other value picks PAGEWIDTH_80.
        int width = pageType == 0 ? PAGEWIDTH_58 : PAGEWIDTH_80;
        List<PrintData> list = new ArrayList<>();
        // These three style commands are undone in reverse order right after the header, so later
        // text prints at normal size and alignment.
        add(list, "GS ! 17", true);
        add(list, "ESC E 1", true);
        add(list, "ESC a 1", true);
        add(list, shopName + "\n", false);
        add(list, billName + "\n", false);
        add(list, "ESC a 0", true);
        add(list, "ESC E 0", true);
        add(list, "GS ! 0", true);
        add(list, "单号:" + currentMenu.getBillCode() + "\n", false);
        add(list, "收银员:" + operatorName + "\n", false);
        add(list, "时间:" + createTime + "\n", false);
        Membership ms = currentMenu.getMs();
        if (ms != null) {
            // The member line appears only when a membership is attached to the message.
            add(list, "会员:" + ms.getMem_name() + " " + ms.getCardNo() + "\n", false);
        }
        printDecorationLine(list, width);
        ZqBean zqBean = currentMenu.getZqBean();
        // Missing coupon data at any level leaves the section empty between the two decoration
        // lines rather than failing.
        if (zqBean != null && zqBean.getData() != null && zqBean.getData().getScheme() != null) {
            for (ZqBean.DataBean.SchemeBean scheme : zqBean.getData().getScheme()) {
                add(list, ContextUtil.mergeString("赠券方案", scheme.getSchemeCode(), width) + "\n", false);
            }
        }
        printDecorationLine(list, width);
        add(list, "\n\n\n", false);
        return list;
    }

    private void add(List<PrintData> list, String data, boolean command) {
        PrintData printData = new PrintData();
        printData.setPrintData(data);
        printData.setCommand(command);
        list.add(printData);
    }
}
