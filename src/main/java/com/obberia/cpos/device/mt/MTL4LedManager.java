/*
 * Shows prices on the hardware center's price display. updateLED picks what to show from a mode
 * flag: the unit price of the newest qualifying cart item, the payable total, or zeros for both
 * prices. The single instance comes from getManager and is created lazily under the class lock.
 */
package com.obberia.cpos.device.mt;

import com.obberia.db.entity.HaveChooseItem;
import com.sankuai.hardware.mthwsrvmgrsdk.MTHardwareCenter;

import java.util.List;

public class MTL4LedManager {
    private static MTL4LedManager posinLedManager;

    public static MTL4LedManager getManager() {
        if (posinLedManager == null) {
            synchronized (MTL4LedManager.class) {
                if (posinLedManager == null) {
                    posinLedManager = new MTL4LedManager();
                }
            }
        }

        return posinLedManager;
    }


    /**
     * isShow 1 with a non-empty cart shows a unit price. 2 shows pay as the total, and 3 leaves
     * the display as it is. 4, any other value, and mode 1 with an empty cart all clear the
     * display.
     */
    public void updateLED(List<HaveChooseItem> shoppingCardlist, double pay, int isShow) {
        if (isShow == 1 && shoppingCardlist.size() > 0) {
            String price = "0.00";
            // Scans from the newest item back. An item with isPackage 0, or with isPackage 1 and a
            // non-zero packageId, stops the scan at its amount. Package headers with packageId 0
            // and buy-give items still overwrite price, then the scan goes on. Example: for [A
            // plain at 5.5, B buy-give], the scan sets price from B, moves on to A and stops at
            // 5.5. If nothing stops the scan, the oldest item's amount remains.
            for (int i = shoppingCardlist.size()-1; i >= 0; i--) {
                HaveChooseItem haveChooseItem = shoppingCardlist.get(i);     //获取最新购买的商品
                price = "" + haveChooseItem.orgPayAmt;
                if (haveChooseItem.isPackage == 1 && haveChooseItem.packageId != 0) {
                    price = "" + haveChooseItem.orgPayAmt;
                    break;
                } else if ((haveChooseItem.isPackage == 1 && haveChooseItem.packageId == 0)||haveChooseItem.isBuyGiveGoods) {

                } else if(haveChooseItem.isPackage == 0){
                    price = "" + haveChooseItem.orgPayAmt;
                    break;
                }
            }
            // ledDisplayPrice parses the text with Float.parseFloat, so orgPayAmt must print as a
            // plain number.
            this.ledDisplayPrice(price);
        } else if (isShow == 2) {
            this.ledDisplayTotal(String.valueOf(pay));
        } else if (isShow == 3) {

        } else if (isShow == 4) {
            this.ledClear();
        } else {
            this.ledClear();
        }
    }

    //LED清屏
    public void ledClear() {
        // Clearing writes zero to both the unit price and the total price; it does not disable the
        // display.
        MTHardwareCenter.get().setUnitAndTotalPrices(0,0);
    }

    //LED显示单价
    public void ledDisplayPrice(String price) {
        try {
            // Display index 0 is enabled on demand before the unit price is written. A parse error
            // or SDK exception is only printed.
            if(!MTHardwareCenter.get().getScaleDisplayEnable(0)) {
                MTHardwareCenter.get().setScaleDisplayEnable(0, true);
            }
            //显示单价
            MTHardwareCenter.get().setUnitAndTotalPrices(Float.parseFloat(price),0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //LED显示 总价
    public void ledDisplayTotal(String total) {
        // Same steps as ledDisplayPrice on display index 1, writing the total with a zero unit
        // price.
        try {
            //显示总价
            if(!MTHardwareCenter.get().getScaleDisplayEnable(1)) {
                MTHardwareCenter.get().setScaleDisplayEnable(1, true);
            }
            MTHardwareCenter.get().setUnitAndTotalPrices(0,Float.parseFloat(total));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
