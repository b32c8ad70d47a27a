/*
 * Reads magnetic stripe cards through the Landi card reader service bound by LandiDeviceService
 * and reports the result to the caller's listener through CardUtil.uiCallback. start asks for all
 * three tracks, stop cancels the search, and write does nothing.
 */
package com.obberia.cpos.device.landi;

import android.os.Bundle;
import android.os.RemoteException;

import com.obberia.cpos.device.CardUtil;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;
import com.landicorp.financekit.readcard.IReadMagCardTrackCallback;

public class LandiReadCard implements ICard {
    private OnCardSerListener cardSerListener;

    @Override
    public void start(OnCardSerListener listener) {
        cardSerListener = listener;
        // When the reader service is not connected, start returns without calling the listener at
        // all.
        if (LandiDeviceService.getInstance().iReadCardService != null) {
            Bundle param = new Bundle();
            param.putBoolean("enableTrack1", true);
            param.putBoolean("enableTrack2", true);
            param.putBoolean("enableTrack3", true);
            param.putBoolean("isLRCEnabled", true);
            param.putBoolean("isCtrlFlagEnabled", false);
            try {
                LandiDeviceService.getInstance().iReadCardService.readMagCardTracks(param, new IReadMagCardTrackCallback.Stub() {
                    @Override
                    public void onSuccess(boolean[] haveTrack, String[] trackData) throws RemoteException {
                        StringBuffer sb = new StringBuffer();
                        // When haveTrack is null, no callback is made.
                        if (haveTrack != null) {
                            // Only the first track flagged as present is used; the loop breaks
                            // there even when that track has no data entry.
                            for (int i = 0; i < haveTrack.length; i++) {
                                if (haveTrack[i]) {
                                    if (trackData != null && i < trackData.length) {
                                        sb.append(trackData[i]);
                                    }
                                    break;
                                }
                            }
                            LogUtil.D("landi readCard 磁道信息：" + sb.toString());
                            try {
                                // The result is the first 8 characters of that track, for example
                                // "1234567890123" gives "12345678"; a track shorter than 8, or
                                // none, throws and is reported as an empty success.
                                CardUtil.uiCallback(listener, sb.toString().substring(0, 8), true);
                            } catch (Exception ex) {
                                CardUtil.uiCallback(listener, "", true);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String s) throws RemoteException {
                        LogUtil.E("landi readCard 错误码：" + errorCode + "，错误信息：" + s);
                        CardUtil.uiCallback(listener, "读卡失败，错误码：" + errorCode + "，错误信息：" + s, false);
                    }
                });
            } catch (Exception e) {
                // A failure to start the read, such as a RemoteException, goes to the listener as
                // a failure carrying the exception message.
                CardUtil.uiCallback(listener, e.getMessage(), false);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        // Cancels a pending read; nothing happens when the service is not connected.
        if(LandiDeviceService.getInstance().iReadCardService != null){
            try {
                LandiDeviceService.getInstance().iReadCardService.stopSearch();
                LogUtil.D("停止刷卡成功");
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.E("停止刷卡失败："+e.getMessage());
            }

        }
    }



    @Override
    public void write(String strValue, int sectorNo, int blockNo, OnCardSerListener listener) {

    }
}
