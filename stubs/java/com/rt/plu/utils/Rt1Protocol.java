// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.utils;

import com.rt.plu.CallbackListener;
import com.rt.plu.bean.HotKeybean;
import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.udp.UDPClient;

import java.util.ArrayList;

/**
 * The RT1 frame layout is not part of this stand-in, so every RT1 exchange reports the
 * SDK's failure value (false or an empty list) without sending anything.
 */
public class Rt1Protocol {

    public static boolean DownloadPlubyRT1(ArrayList<PluInfoBean> lstPLUs, UDPClient udpClient) {
        return false;
    }

    public static boolean clearPludata(UDPClient udpClient) {
        return false;
    }

    public static boolean clearSaledata(UDPClient udpClient) {
        return false;
    }

    public static ArrayList<HotKeybean> getPluHotKey(UDPClient udpClient) {
        return new ArrayList<>();
    }

    public static ArrayList<PluInfoBean> getPluInfoList(UDPClient udpClient) {
        return new ArrayList<>();
    }

    public static boolean getPluSales(UDPClient udpClient, CallbackListener callback) {
        return false;
    }

    public static boolean writeHotkey(ArrayList<Long> hotKeyList, UDPClient udpClient) {
        return false;
    }
}
