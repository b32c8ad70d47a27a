/*
 * Routes a customer-display update in priority order: the configured generic serial display, then
 * two model-specific managers, then a connected weigher, and otherwise both the model-table serial
 * manager and one more model manager.
 */
package com.obberia.cpos.device;

import com.obberia.cpos.device.hc.HengChengLedManager;
import com.obberia.cpos.device.mt.MTL4LedManager;
import com.obberia.cpos.device.posin.PosinLedManager;
import com.obberia.cpos.weight.KfWeighter;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.DeviceUtil;

import java.util.List;

public class LedManagerUtil {

    /**
     * The first check uses the flag set from saved settings, so a configured display overrides
     * every model match; page is passed only to the weigher.
     */
    public static void updateLED(List<HaveChooseItem> haveChooseItemList, double balance, int status, int page){
        LogUtil.I("updateLED: " + balance + "  show: " + status);
        if(LedScreenManager.getManager().isOpenSerial()){
            LogUtil.D("设置了通用客显，优先使用。");
            LedScreenManager.getManager().updateLED(haveChooseItemList, balance, status);
        }else if(DeviceUtil.isMTDP()){      //美团设备客显
            LogUtil.D("美团设备客显。");
            MTL4LedManager.getManager().updateLED(haveChooseItemList,balance,status);
        }else if(DeviceUtil.isHengCheng() || DeviceUtil.isHengCheng3()){    //衡橙设备客显
            LogUtil.D("衡橙设备客显。");
            HengChengLedManager.getManager().updateLED(haveChooseItemList, balance, status);
        } else if(WeighterManager.getManager().isKfWeight()) {
            KfWeighter kfWeighter = (KfWeighter) WeighterManager.getManager().getWeighter();
            kfWeighter.write(haveChooseItemList, balance, status, page);
        } else {    //其他设备客显
            LogUtil.D("其他设备客显，具体看LedManager和PosinLedManager的型号适配。");
            LedManager.getManager().updateLED(haveChooseItemList, balance, status);
            PosinLedManager.getManager().updateLED(haveChooseItemList, balance, status);
        }

    }
}
