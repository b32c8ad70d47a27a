/*
 * Reads hot keys, PLU records and sales from a scale, and builds the handshake message. Each read
 * method checks the client's protocol: Prot_Rongta2 goes to Rt2Protocol, and any other value, null
 * included, goes to Rt1Protocol. handShakeMsg needs no client and returns a fixed-size frame.
 */
package com.rt.plu;

import com.rt.plu.bean.HotKeybean;
import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.enumrate.ProtTypeEnum;
import com.rt.plu.udp.UDPClient;
import com.rt.plu.utils.DateTimeUtils;
import com.rt.plu.utils.FuncUtils;
import com.rt.plu.utils.Rt1Protocol;
import com.rt.plu.utils.Rt2Protocol;

import java.util.ArrayList;

public class PluReadUtils {
    public static ArrayList<HotKeybean> getPluHotKey(UDPClient udpClient) {
        if (udpClient.getRtProtocol() == ProtTypeEnum.Prot_Rongta2) {
            return Rt2Protocol.getPluHotKey(udpClient);
        } else {
            return Rt1Protocol.getPluHotKey(udpClient);
        }
    }

    public static ArrayList<PluInfoBean> getPluInfoList(UDPClient udpClient) {
        if (udpClient.getRtProtocol() == ProtTypeEnum.Prot_Rongta2) {
            return Rt2Protocol.getPluInfoList(udpClient);
        } else {
            return Rt1Protocol.getPluInfoList(udpClient);
        }
    }

    /**
     * Sales records are passed to the callback, and the protocol class's boolean result is
     * returned.
     */
    public static boolean getPluSales(UDPClient udpClient, CallbackListener callback) {
        if (udpClient.getRtProtocol() == ProtTypeEnum.Prot_Rongta2) {
            return Rt2Protocol.getPluSales(udpClient, callback);
        } else {
            return Rt1Protocol.getPluSales(udpClient, callback);
        }
    }

    /**
     * Builds a 261-byte frame: a fixed seven-byte header, the current BCD date-time from offset 7,
     * zero padding, and a checksum in the last two bytes.
     */
    public static byte[] handShakeMsg() {
        byte[] msg = new byte[261];
        msg[0] = 0x0E;
        msg[1] = 0x01;
        msg[2] = 0x00;
        msg[3] = (byte) 0x89;
        msg[4] = (byte) 0xEF;
        msg[5] = (byte) 0x8D;
        msg[6] = (byte) 0x9E;
        byte[] timeByte = DateTimeUtils.getDateTimeBCD();
        for (int i = 0; i < timeByte.length; i++) {
            msg[7 + i] = timeByte[i];
        }
        // The checksum covers bytes 0 to 258. Signed bytes are summed and masked to 8 bits at each
        // step, so the result is the byte sum modulo 256.
        int checkSum = 0;
        for (int i = 0; i < 259; i++) {
            checkSum += (msg[i]);
            checkSum = checkSum & 0xff;
        }
        byte[] bytes = FuncUtils.intToByteArray(checkSum);
        msg[259] = bytes[0];
        msg[260] = bytes[1];
        return msg;
    }
}
