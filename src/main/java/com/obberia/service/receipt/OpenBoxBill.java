/*
 * Produces at most one printer command, the "ESC P 0 60 240" string, which the surrounding names
 * tie to opening the cash box. Without setCheck(true) the command is always emitted. With it, the
 * sale's payment list is searched, and the command is emitted only when a payment's code maps to a
 * Payment whose to_open_cashbox is 1, the cashBox preference is on, and the device is none of the
 * three excluded models.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class OpenBoxBill extends BaseBill {
    /**
     * Chooses between checking the sale's payments (true) and emitting the command unconditionally
     * (false, the default).
     */
    private boolean isCheck;
    private final HaveChooseCashingMessage currentMenu;

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public OpenBoxBill(HaveChooseCashingMessage currentMenu) {
        this.currentMenu = currentMenu;
    }

    @Override
    List<PrintData> generatePrintData() {
        List<PrintData> printDataArrayList = new ArrayList<>();
        if (isCheck) {
            List<SalesAndPayment> pmMap = currentMenu.getSapList();
            boolean isOpen = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "cashBox");
            // The loop stops at the first payment whose to_open_cashbox is 1, whether or not the
            // command was emitted. A second qualifying payment can therefore never add a second
            // command. Payments unknown to CashierFunc return null and are passed over.
            for (SalesAndPayment map : pmMap) {
                Payment tmp = CashierFunc.newInstance().getPaymentByCode(map.getPayment_code());
                if (tmp != null && tmp.getTo_open_cashbox() == 1) {
                    if (isOpen && !DeviceUtil.isQH500() && !DeviceUtil.isPOSIN_PES1450()
                            && !DeviceUtil.isHd2800()) {
                        PrintData printData = new PrintData();
                        printData.setPrintData("ESC P 0 60 240");
                        printData.setCommand(true);
                        printDataArrayList.add(printData);
                    }
                    break;
                }
            }
        } else {
            PrintData printData = new PrintData();
            printData.setPrintData("ESC P 0 60 240");
            printData.setCommand(true);
            printDataArrayList.add(printData);
        }
        return printDataArrayList;
    }
}
