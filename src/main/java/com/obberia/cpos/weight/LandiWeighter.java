/*
 * Reads a scale through the AclasScale driver on a fixed serial device. The constructor builds the
 * driver with a listener and opens it, startWeight and stop start and stop reading, and each good
 * reading is posted to WeighterManager's callback on the UI handler. If construction fails, or
 * after stop, aclasScale is null and the public methods do nothing; since only the constructor
 * creates the driver, a stopped instance cannot read again.
 */
package com.obberia.cpos.weight;

import aclasdriver.AclasScale;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;

import java.io.File;

/**
 * 联迪电子称
 */
public class LandiWeighter implements IWeighter {
    private AclasScale aclasScale = null;
    private AclasScale.AclasScaleListener listener = null;

    public LandiWeighter() {
        try {
            aclasScale = new AclasScale(new File("/dev/ttyHSL0"), 0, new AclasScale.AclasScaleListener() {
                @Override
                public void OnError(int iError) {
                    LogUtil.E("LANDI Weight OnError code : " + iError);
                    // Codes -1 to -4 each get a named debug line; any other code appears only in
                    // the error line above.
                    if (iError == -1) {
                        LogUtil.D("AclasScale$AclasScaleListener onError CODENEEDUPDATE---------");
                    } else if (iError == -2) {
                        LogUtil.D("AclasScale$AclasScaleListener onError NODATARECEIVE---------");
                    } else if (iError == -3) {
                        LogUtil.D("AclasScale$AclasScaleListener onError STREAMERROR---------");
                    } else if (iError == -4) {
                        LogUtil.D("AclasScale$AclasScaleListener onError DISCONNECT---------");
                    }
                }

                @Override
                public void OnDataReceive(AclasScale.St_Data stData) {
                    // Status -1 is treated as a failed read and dropped; status 1 means stable,
                    // and any other status is passed on as unstable.
                    if (stData.m_iStatus == -1) {
                        LogUtil.D("LANDI weight read data error");
                    } else {
                        boolean stable = stData.m_iStatus == 1;
                        String weight = MathUtils.getFormatNumber3Dec(stData.m_fWeight);
                        uiCallback(weight, stable);
                    }
                }

                @Override
                public void OnReadTare(float fTare, boolean ret) {
                    // The tare that is read back is only logged; nothing is forwarded to the
                    // callback.
                    if (ret) {
                        String value = String.valueOf(fTare);
                    }
                    LogUtil.D("data len OnReadTare:" + ret + " " + fTare);
                }
            });
            aclasScale.open();
        } catch (Exception e) {
            LogUtil.w("AclasScale exception", e);
        }
    }

    private void uiCallback(String weight, boolean stable) {
        OnReceiveSeriesData onReceive = WeighterManager.getManager().getWeightCallback();
        if (onReceive == null) {
            return;
        }
        AppHandler.getUIHandler().post(() -> onReceive.onDataReceived(weight, stable, null));
    }

    @Override
    public void startWeight() {
        if (aclasScale != null) {
            aclasScale.StartRead();
        }
    }

    @Override
    public void stop() {
        if (aclasScale != null) {
            aclasScale.StopRead();
            aclasScale.close();
            aclasScale = null;
        }
    }

    @Override
    public void zero() {
        if (aclasScale != null) {
            aclasScale.SetZero();
        }
    }

    @Override
    public void tare() {
        if (aclasScale != null) {
            aclasScale.SetTare();
        }
    }

    @Override
    public void tare(double num) {

    }
}
