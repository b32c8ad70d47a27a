/*
 * Drives the customer-facing display of the Elo PayPoint 2 through one lazily created shared
 * instance. The constructor fetches the display from the Elo DeviceManager; if the platform is
 * unsupported, the error is printed and the display stays null, so sendMsg and clear then do
 * nothing.
 */
package com.obberia.cpos.device.elo;

import android.content.Context;

import com.elo.device.DeviceManager;
import com.elo.device.enums.EloPlatform;
import com.elo.device.exceptions.UnsupportedEloPlatform;
import com.elo.device.peripherals.CFD;
import com.obberia.library.util.ApplicationUtil;

public class EloLedManager {

    private static EloLedManager eloManager;
    private Context context;
    private CFD cfd;

    private EloLedManager() {
        context = ApplicationUtil.getApp();
        try {
            cfd = DeviceManager.getInstance(EloPlatform.PAYPOINT_2, context).getCfd();
        } catch (UnsupportedEloPlatform unsupportedEloPlatform) {
            unsupportedEloPlatform.printStackTrace();
        }
    }

    public static EloLedManager getManager() {
        if (eloManager == null) {
            synchronized (EloManager.class) {
                if (eloManager == null) {
                    eloManager = new EloLedManager();
                }

            }
        }

        return eloManager;
    }


    /**
     * Writes the text to the given display line and turns the backlight on with every message.
     */
    public void sendMsg(int line,String msg) {
        if (cfd!=null){
            cfd.setLine(line,msg);
            cfd.setBacklight(true);
        }


    }

    public void clear(){
        if (cfd!=null){
            cfd.clear();
        }
    }

}
