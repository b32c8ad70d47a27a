/*
 * Drives an integrated scale through ScalesSDK on a fixed serial device and forwards each weight
 * report (net weight, stability, tare weight) to WeighterManager's callback through the UI
 * handler. startWeight registers the report listener and opens the port once, guarded by open.
 * Zero, Tare and Close return an int where 1 means success, and getErrorInfo turns any other value
 * into text for the log.
 */
package com.obberia.cpos.weight;

import HisenseAndroidSDK.ScalesOS.ScalesSDK;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;

import java.io.File;

/**
 * 海信一体秤
 */
public class HisenenWeighter implements IWeighter {
    private ScalesSDK mscalessdk;
    /**
     * Set only by a successful Open and cleared only by a successful Close, so repeated
     * startWeight calls skip reopening and a failed close can be retried by calling stop again.
     */
    private boolean open;

    @Override
    public void startWeight() {
        mscalessdk = ScalesSDK.getInstance(WeightInfo -> {
            // A reading counts as stable only on an exact, case-sensitive match of the status text
            // with "Stable".
            uiCallback(WeightInfo.getNetWeight(), WeightInfo.getStatus().equals("Stable"),
                    WeightInfo.getTareWeight());
        });
        if (mscalessdk != null && !open) {
            if (mscalessdk.Open(new File("/dev/ttyS0"))) {
                open = true;
                LogUtil.I("海信一体称打开串口成功");
            }
        }
    }

    private void uiCallback(String weight, boolean stable, String tareWeigh) {
        // The callback is looked up on every reading, so one set later gets the following
        // readings, and a reading that arrives while none is set is dropped.
        OnReceiveSeriesData onReceive = WeighterManager.getManager().getWeightCallback();
        if (onReceive == null) {
            return;
        }
        AppHandler.getUIHandler().post(() -> onReceive.onDataReceived(weight, stable, tareWeigh));
    }

    @Override
    public void stop() {
        if (mscalessdk != null && open) {
            int iRet = mscalessdk.Close();
            if (iRet == 1) {
                LogUtil.I("海信一体称串口关闭成功");
                open = false;
            } else {
                LogUtil.I("海信一体称串口关闭失败 : " + getErrorInfo(iRet));
            }
        }
    }

    @Override
    public void zero() {
        // Only the SDK reference is checked, not open, so the command is still sent if Open
        // failed.
        if (mscalessdk != null) {
            int iRet = mscalessdk.Zero();
            if ((iRet) == 1) {
                LogUtil.I("归零成功");
            } else {
                LogUtil.I("归零失败 " + getErrorInfo(iRet));
            }
        } else {
            LogUtil.I("海信一体称串口未打开(置零)");
        }
    }

    @Override
    public void tare() {
        if (mscalessdk != null) {
            int iRet = mscalessdk.Tare();
            if ((iRet) == 1) {
                LogUtil.I("去皮成功");
            } else {
                LogUtil.I("去皮失败 " + getErrorInfo(iRet));
            }
        } else {
            LogUtil.I("海信一体称串口未打开(去皮)");
        }
    }

    @Override
    public void tare(double tareNum) {
        // The preset tare value is not used; only a missing SDK is logged.
        if (mscalessdk != null) {
            return;
        }
        LogUtil.I("海信一体称串口未打开(去皮)");
    }

    private String getErrorInfo(int iRet) {
        switch (iRet) {
            case 0x8000:
                return "命令数据不在合法范围内";
            case 0x8100:
                return "重量不稳定";
            case 0x8200:
                return "AD值溢出";
            case 0x8300:
                return "当前在去皮模式";
            case 0x8400:
                return "没有开机归零";
            case 0x8500:
                return "当前在预置去皮模式";
            case 0x8600:
                return "防作弊没有打开，不能设置";
            case 0xFE00:
                return "错误的命令";
        }
        // Codes not listed above give an empty string, so the log shows only the failure prefix.
        return "";
    }

}
