// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.utils;

import com.rt.plu.PluWriteUtils;
import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.enumrate.ProtTypeEnum;
import com.rt.plu.udp.UDPClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Front of the PLU SDK: one UDP link to a network scale, driven by the protocol classes of the
 * com.rt.plu package.
 */
public class PluManage {
    private UDPClient udpClient;
    private String ip;
    private int port;

    public void setCodeLen(int codeLen) {
        SysConfig.setCodeLen(codeLen);
    }

    public static void setLfcodeLen(int lfcodeLen) {
        SysConfig.setLfcodeLen(lfcodeLen);
    }

    public void setipAndport(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public boolean connect(String ip, int port) {
        setipAndport(ip, port);
        if (udpClient != null) {
            udpClient.closeAll();
        }
        udpClient = new UDPClient(ProtTypeEnum.Prot_Rongta2);
        udpClient.closeAll();
        udpClient.setHostDesIp(ip);
        udpClient.setUdpDesPort(port);
        return udpClient.connect();
    }

    public boolean clearPludata() {
        return udpClient != null && PluWriteUtils.clearPludata(udpClient);
    }

    public boolean writePluInfo(List<PluInfoBean> pluInfoList) {
        return udpClient != null && PluWriteUtils.writePluInfo(new ArrayList<>(pluInfoList), udpClient);
    }

    public boolean writeHotkey(List<Long> hotKeyList) {
        return udpClient != null && PluWriteUtils.writeHotkey(new ArrayList<>(hotKeyList), udpClient);
    }
}
