/*
 * Reads the card on a background CtrlTask that loops until the shared MyResManager isStop flag is
 * set. Each pass opens the Mifare device if it is not already open. When a device is present, the
 * pass sends getCardID's result to the listener through CardUtil.uiCallback. write does nothing,
 * and stop closes the device.
 */
package com.obberia.cpos.device.posin;

import com.obberia.cpos.device.CardUtil;
import com.obberia.cpos.device.sunmi.NfcUtil;
import com.obberia.global.MyResManager;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlTask;
import com.posin.device.Mifare;

/**
 * 功能：宝盈pos机器M11L卡阅读器
 */
public class PosinM1ReadCard implements ICard{

    private Mifare mDev = null;
    @Override
    public void start(OnCardSerListener listener) {
        new CtrlTask<>(() -> {
            // Nothing in this loop waits between passes. Each pass reports whatever getCardID
            // returns, including "" when reading fails.
            while (!MyResManager.getInstance().isStop){
                open();
                if (mDev!=null){
                    CardUtil.uiCallback(listener,getCardID(),true);
                }
            }
            return null;
        }).exec();
    }



    @Override
    public void write(String strValue, int sectorNo, int blockNo, OnCardSerListener listener) {

    }

    @Override
    public void stop() {
        close();
    }

    /**
     * 打开一个读卡对象
     */
    private void open(){
        // The inner catch handles Exceptions from creating or opening the device. The outer catch
        // takes other Throwables, such as Errors, and closes any device that was assigned.
        try {
            if (mDev == null){
                try {
                    mDev = Mifare.newInstance(Mifare.Device.RF400U);
                    mDev.open();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mDev = null;
                    return;
                }
            }
        } catch (Throwable ex){
            ex.printStackTrace();
            if (mDev != null){
                mDev.close();
                mDev = null;
            }
        }
    }

    private void close() {
        if (mDev != null){
            LogUtil.D("宝盈M11L 关闭刷卡");
            mDev.close();
            mDev = null;
        }
    }
    private String getCardID() {
        LogUtil.D("开始获取刷卡数据");
        try {
            // The int that NfcUtil.byteToString builds from the ID bytes, starting at offset 0, is
            // written as unsigned lowercase hex with no leading zeros. Any failure returns "".
            String hexStr = Integer.toHexString(NfcUtil.byteToString(mDev.getCardID(),0));
            return hexStr;
        } catch (Throwable ex){
        }
        return "";
    }
}
