/*
 * Polls a card reader once a second on a background task and reports each card number read to the
 * listener. start opens the device through the shared MT3CardManager and polls only if that
 * succeeds; stop closes the device.
 */
package com.obberia.cpos.device.mt3;

import android.text.TextUtils;

import com.obberia.cpos.device.CardUtil;
import com.obberia.global.MyResManager;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlTask;

/**
 * 读卡器
 */
public class MT3ReadCard implements ICard {

    private boolean status;

    public boolean isStatus() {
        return status;
    }

    //初始化
    @Override
    public void start(OnCardSerListener listener) {
        // openDevice returns 0 only on success; any other value leaves status false, and no
        // polling starts.
        status = (MT3CardManager.getInstance().openDevice() == 0);
        if (!status) {
            LogUtil.I("打开读卡器失败");
            return;
        }
        new CtrlTask<>(() -> {
            // The loop ends only when the global isStop flag is set; stop() closes the device but
            // does not end this loop.
            while (!MyResManager.getInstance().isStop) {
                try {
                    String result = MT3CardManager.getInstance().rfCard();
                    LogUtil.I("MT3刷卡器获取卡号：" + result);
                    if (!TextUtils.isEmpty(result)) {
                        MT3CardManager.getInstance().setBeep(1, 1, 1);
                        CardUtil.uiCallback(listener, result, true);
                    }
                    //等待一秒
                    Thread.sleep(1000);
                } catch (Exception e) {
                    // An exception skips the one-second sleep, so the loop retries the read
                    // immediately and keeps running.
                    CardUtil.uiCallback(listener, e.getMessage(), false);
                    e.printStackTrace();
                }
            }
            return null;
        }).exec();
    }

    //卡信息写入
    @Override
    public void write(String strValue, int sectorNo, int blockNo, OnCardSerListener listener) {


    }

    //结束
    @Override
    public void stop() {
        MT3CardManager.getInstance().closeDevice();
    }
}
