package com.obberia.service.receipt;

import com.obberia.bean.PrintConfigBean;
import com.obberia.business.R;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Printer;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReckCutomBill extends BaseBill {

    private static final int LINE58_LENGTH_5 = 5;
    private static final int LINE58_LENGTH_7 = 7;
    private static final int LINE80_LENGTH_9 = 9;
    private static final int LINE80_LENGTH_11 = 11;
    private static int LINE58_32 = 32;

    private static final int LINE80_LENGTH_7 = 7;

    //打印信息配置
    private static final List<PrintMessageConfig> configList = new ArrayList<>();
    static {
        configList.add(new PrintMessageConfig(0));
        configList.add(new PrintMessageConfig(1));
        configList.add(new PrintMessageConfig(2));
        configList.add(new PrintMessageConfig(3));
        configList.add(new PrintMessageConfig(5));
    }

    private Membership ship;
    private BillScheme billScheme;
    private HaveChooseCashingMessage currentMenu;

    private Printer printer;
    private CustomBillPrint customBillPrint;
    private JSONArray payArray = new JSONArray();
    private boolean isCount = false;
    private boolean isUnit = false;
    private boolean isPrice = false;
    private boolean isDiscountPrice = false;
    private boolean isXiaojiPrice = false;
    private JSONObject barCodeObject = null;
    private JSONObject nameObject;
    private JSONObject discountObject;
    private JSONObject originalPriceObject;
    private JSONObject originalPriceSumObject;
    private JSONObject vipPriceObject;
    private JSONObject tareObject;
    private JSONObject attrsObject;
    private String extraInfo = "";
    private boolean onlyReckoning;
    private boolean afterMode;
    private boolean isReReck;
    private double boxPriceSum;
    /**
     * The print configuration is read once when each bill object is created; later changes to it
     * are not seen by that bill.
     */
    private PrintConfigBean printConfigBean = BaseUtil.getPrintConfig();
    private boolean is_refund_dish = false;
    private boolean isPrinterIndex;
    private boolean isOneLine = false;
    private boolean isActualPriceOneLine = false;
    private int index;
    private double tghxAmount = 0;
    private int numberN;
    ReckCutomBill(HaveChooseCashingMessage currentMenu, CustomBillPrint customBillPrint) {
        this.currentMenu = currentMenu;
        this.customBillPrint = customBillPrint;
        setReceiptStr(currentMenu);
        billName = context.getString(R.string.reckoning_reckoning);
        // Flavors for which FlavorUtil.isHSJ() is true leave serialNumber untouched here, so it
        // keeps whatever value BaseBill gave it.
        if (!FlavorUtil.isHSJ()) {
            int numIndex = currentMenu.getRelatedInfo().getNumIndex();
            // A numIndex of -1 means the bill has no number index, so the serial number is taken
            // from the bill code instead.
            if (numIndex != -1) {
                serialNumber = String.valueOf(numIndex);
            } else {
                // A null bill code falls back to "0000" so subSerialNumber always gets a non-null
                // string.
                serialNumber = currentMenu.getBillCode() == null ? "0000" : currentMenu.getBillCode();
                serialNumber = subSerialNumber(serialNumber);
            }
        }
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    void setReReck(boolean reReck) {
        isReReck = reReck;
    }

    public void setAfterMode(boolean afterMode) {
        this.afterMode = afterMode;
    }

    public void setOnlyReckoning(boolean onlyReckoning) {
        this.onlyReckoning = onlyReckoning;
    }

    public void setBillScheme(BillScheme billScheme) {
        this.billScheme = billScheme;
    }

    public void setNumberN(int numberN) {
        this.numberN = numberN;
    }

}
