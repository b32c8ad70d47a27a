/*
 * Clears PLU or sales data and writes hot keys or PLU records to a scale. Each method sends
 * Prot_Rongta2 clients to Rt2Protocol and all other clients to Rt1Protocol, and returns that
 * call's boolean result.
 */
package com.rt.plu;

import android.util.Log;

import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.enumrate.ProtTypeEnum;
import com.rt.plu.udp.UDPClient;
import com.rt.plu.utils.Rt1Protocol;
import com.rt.plu.utils.Rt2Protocol;

import java.util.ArrayList;

public class PluWriteUtils {
    public static boolean clearPludata(UDPClient udpClient) {
        if (udpClient.getRtProtocol() == ProtTypeEnum.Prot_Rongta2) {
            return Rt2Protocol.clearPludata(udpClient);
        } else {
            return Rt1Protocol.clearPludata(udpClient);
        }
    }

    public static boolean clearSaledata(UDPClient udpClient) {
        if (udpClient.getRtProtocol() == ProtTypeEnum.Prot_Rongta2) {
            return Rt2Protocol.clearSaledata(udpClient);
        } else {
            return Rt1Protocol.clearSaledata(udpClient);
        }
    }

    public static boolean writeHotkey(ArrayList<Long> hotKeyList, UDPClient udpClient) {
        if (udpClient.getRtProtocol() == ProtTypeEnum.Prot_Rongta2) {
            return Rt2Protocol.writeHotkey(hotKeyList, udpClient);
        } else {
            return Rt1Protocol.writeHotkey(hotKeyList, udpClient);
        }
    }

    /**
     * Logs the protocol name at error level before sending the PLU list. Unlike the other methods,
     * which compare with == and send a null protocol to Rt1Protocol, this one throws
     * NullPointerException when the protocol is null.
     */
    public static Boolean writePluInfo(ArrayList<PluInfoBean> pluInfoList, UDPClient udpClient) {
        Log.e("rtdebug", "udpClient.getRtProtocol()=" + udpClient.getRtProtocol().name());
        if (udpClient.getRtProtocol() == ProtTypeEnum.Prot_Rongta2) {
            return Rt2Protocol.DownloadPlubyRT2(pluInfoList, udpClient);
        } else {
            return Rt1Protocol.DownloadPlubyRT1(pluInfoList, udpClient);
        }
    }
}
