/*
 * Holds one shared LED display driver and turns the order's item list or total into price, total
 * or clear commands for it. getManager creates the single instance on first use. If the driver's
 * constructor throws, the error is logged and the driver stays null, so every later call does
 * nothing. Each display call catches and prints its own exceptions, so none reach the caller.
 */
package com.obberia.cpos.device.hc;

import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.helper.LogUtil;

import java.util.List;

public class HengChengLedManager {

    private static HengChengLedManager posinLedManager;

    private HengChengLedDisplay mHengChengLedDisplay;

    public static HengChengLedManager getManager() {
        if (posinLedManager == null) {
            synchronized (HengChengLedManager.class) {
                if (posinLedManager == null) {
                    posinLedManager = new HengChengLedManager();
                }
            }
        }
        return posinLedManager;
    }

    public HengChengLedManager() {
        try {
            mHengChengLedDisplay = new HengChengLedDisplay();
        } catch (Exception e) {
            LogUtil.E("HengChengLedManager init: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 更新LED灯
     * @param haveChooseItemList
     * @param allPayMoney
     * @param type 1=显示单价 2=显示总额 3=不处理 其他=清屏
     */
    public void updateLED(List<HaveChooseItem> haveChooseItemList, double allPayMoney, int type) {
        // Type 1 with an empty list fails this test and falls through to the final else, which
        // clears the screen.
        if (type == 1 && haveChooseItemList.size() > 0) {
            //金额
            String price = "0.00";
            // Walks the list from the last item back. A package item with a packageId, or any
            // non-package item, ends the search, while package items with packageId 0 and buy-give
            // goods are skipped. price is set from each visited item before the checks, so if
            // every item is skipped it ends as the first item's amount.
            for (int n = haveChooseItemList.size() - 1; n >= 0; n--) {
                HaveChooseItem haveChooseItem = haveChooseItemList.get(n);
                price = "" + haveChooseItem.orgPayAmt;
                if (haveChooseItem.isPackage == 1 && haveChooseItem.packageId != 0) {
                    price = "" + haveChooseItem.orgPayAmt;
                    break;
                }

                if (haveChooseItem.isPackage == 1 && haveChooseItem.packageId == 0) {
                    continue;
                }

                if (haveChooseItem.isBuyGiveGoods) {
                    continue;
                }

                if (haveChooseItem.isPackage == 0) {
                    price = "" + haveChooseItem.orgPayAmt;
                    break;
                }
            }

            ledDisplayPrice(price);

        } else if (type == 2) {
            LogUtil.E("amount: " + allPayMoney);
            ledDisplayTotal("" + allPayMoney);

        } else if (type == 3) {
            // 不做处理

        } else if (type == 4) {
            // Type 4 and any type not listed above both clear the display.
            ledClear();
        } else {
            ledClear();
        }
    }

    /**
     * 灯箱清屏
     */
    public void ledClear() {
        if (mHengChengLedDisplay != null) {
            try {
                mHengChengLedDisplay.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * LED灯显示价格
     */
    public void ledDisplayPrice(String price) {
        if (mHengChengLedDisplay != null) {
            try {
                mHengChengLedDisplay.displayPrice(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * LED灯显示总价
     */
    public void ledDisplayTotal(String total) {
        if (mHengChengLedDisplay != null) {
            try {
                mHengChengLedDisplay.displayTotal(total);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the driver's rows to zeros without sending anything, which makes later price or total
     * updates work even if no clear has run.
     */
    public void init() {
        if (mHengChengLedDisplay != null) {
            mHengChengLedDisplay.initData();
        }
    }
}
