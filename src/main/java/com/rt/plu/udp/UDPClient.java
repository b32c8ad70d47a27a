/*
 * Exchanges fixed-size binary frames with a scale over one UDP socket at a time, bound to a local
 * port that is normally picked at random. The SendHeadCmd overloads and getSendBuff_RT1 lay out
 * each frame: a command, an optional four-byte parameter and a payload, in 261 or 265 bytes
 * depending on the protocol, closed by a two-byte sum of every earlier byte. sendDataSync sends
 * that frame and waits on readDatas for a reply, resending when none comes. connectScale and
 * disConnectScale build handshake frames on that path and judge the reply. Every send resolves
 * hostDesIp again, sendPacket and the receive buffer are shared between calls, and after closeAll
 * the socket stays null until reCreateSendsock binds it again.
 */
package com.rt.plu.udp;

import android.os.Handler;
import android.util.Log;

import com.rt.plu.enumrate.ProtTypeEnum;
import com.rt.plu.utils.DateTimeUtils;
import com.rt.plu.utils.FuncUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

public class UDPClient {
    /**
     * Resolved with InetAddress.getByName at the start of every send, so a new value from
     * setHostDesIp applies to the next send.
     */
    String hostDesIp = "255.255.255.255"; // 255.255.255.255
    int udpDesPort = 5001;
    DatagramPacket sendPacket;
    DatagramSocket socket = null;

    private boolean udpLife = true;
    /**
     * Rebuilt on every read around receiveBuffer, so it always wraps that one shared array.
     */
    private DatagramPacket receivePacket;    // UDP包对象

    /**
     * 265 bytes is the larger of the two frame sizes, so a reply in either protocol fits.
     */
    private byte[] receiveBuffer = new byte[265];  // 接收缓存,数据有效长度要看实际接收的长度


    private Handler handler = null;
    /**
     * Overwritten in the constructor and in connect, and reused by reCreateSendsock; this initial
     * value is never bound.
     */
    private int localPort = 11597;

    private ProtTypeEnum rtProtocol;

    /**
     * 消息主机的IP地址
     *
     * @param hostDesIp
     */
    public void setHostDesIp(String hostDesIp) {
        this.hostDesIp = hostDesIp;
    }

    /**
     * 消息主机的端口
     *
     * @param udpDesPort
     */
    public void setUdpDesPort(int udpDesPort) {
        this.udpDesPort = udpDesPort;
    }

    public boolean isUdpLife() {
        return udpLife ? true : false;
    }

    public void setUdpLife(boolean udpLife) {
        this.udpLife = udpLife;
    }

    /**
     * Picks a port in 10000..65534, since nextInt(55535) yields 0..55534, and binds the socket at
     * once. A bind failure is rethrown unchecked, so construction either yields a bound socket or
     * fails.
     */
    public UDPClient(ProtTypeEnum rtProtocol) {
        this.rtProtocol = rtProtocol;
        localPort = new Random().nextInt(55535) + 10000;
        try {
            socket = new DatagramSocket(localPort);
            socket.setReuseAddress(true);
        } catch (SocketException e) {
            throw new RuntimeException(e);
        }
        Log.e("rtdebug", "Local port:" + localPort);
    }

    public byte[] SendHeadCmd(byte[] scmd) {
        // 261 bytes for Prot_Rongta1 and 265 for anything else; the last two bytes always hold the
        // checksum.
        int FRAME_SIZE;
        if (rtProtocol == ProtTypeEnum.Prot_Rongta1) FRAME_SIZE = 261;
        else FRAME_SIZE = 265;

        byte[] sbuff = new byte[FRAME_SIZE];
        int i = 0, j = 0;
        // scmd is copied from index 0, and a command longer than the frame throws
        // ArrayIndexOutOfBoundsException.
        while (j < scmd.length) {
            sbuff[i++] = scmd[j++];
        }
        long sum = 0;
        // Adds every byte except the last two as an unsigned value (masking with 0xff keeps
        // 0x80..0xFF from counting as negative). For example, a Rongta1 frame holding only 0x0E,
        // 0x01 gives sum 15, which LoByte and HiByte then store at indices 259 and 260.
        for (j = 0; j < FRAME_SIZE - 2; j++) {
            sum += sbuff[j] & (long) 0xff;
        }
        sbuff[FRAME_SIZE - 2] = FuncUtils.LoByte(sum);
        sbuff[FRAME_SIZE - 1] = FuncUtils.HiByte(sum);

        return sendDataSync(sbuff);

    }

    public byte[] SendHeadCmd(byte[] scmd, Long lparam) {
        int FRAME_SIZE;
        if (rtProtocol == ProtTypeEnum.Prot_Rongta1) FRAME_SIZE = 261;
        else FRAME_SIZE = 265;

        byte[] sbuff = new byte[FRAME_SIZE];
        int i = 0, j = 0;
        while (j < scmd.length) {
            sbuff[i++] = scmd[j++];
        }
        //命令之后写入参数
        sbuff[i++] = FuncUtils.LoByte(lparam);
        sbuff[i++] = FuncUtils.HiByte(lparam);
        sbuff[i++] = FuncUtils.LoByte(FuncUtils.HiWord(lparam));
        sbuff[i] = FuncUtils.HiByte(FuncUtils.HiWord(lparam));

        long sum = 0;
        for (j = 0; j < FRAME_SIZE - 2; j++) {
            sum += sbuff[j] & (long) 0xff;
        }
        sbuff[FRAME_SIZE - 2] = FuncUtils.LoByte(sum);
        sbuff[FRAME_SIZE - 1] = FuncUtils.HiByte(sum);

        return sendDataSync(sbuff);

    }

    public byte[] SendHeadCmd(byte[] scmd, Long lparam, byte[] spara) {
        int FRAME_SIZE;
        if (rtProtocol == ProtTypeEnum.Prot_Rongta1) FRAME_SIZE = 261;
        else FRAME_SIZE = 265;

        byte[] sbuff = new byte[FRAME_SIZE];
        int i = 0, j = 0;
        while (j < scmd.length) {
            sbuff[i++] = scmd[j++];
        }
        //命令之后写入参数
        sbuff[j++] = FuncUtils.LoByte(lparam);
        sbuff[j++] = FuncUtils.HiByte(lparam);
        sbuff[j++] = FuncUtils.LoByte(FuncUtils.HiWord(lparam));
        sbuff[j++] = FuncUtils.HiByte(FuncUtils.HiWord(lparam));

        // The payload is clipped to the room left in the frame, but that room includes the two
        // checksum slots, which are written last. For example, a 3-byte command in a 261-byte
        // frame leaves j at 7 and room for 254 bytes, yet only payload bytes 0..251 survive.
        int nlen = Math.min(FRAME_SIZE - j, spara.length);
        for (int k = 0; k < nlen; k++) {
            sbuff[j++] = spara[k];
        }

        long sum = 0;
        for (j = 0; j < FRAME_SIZE - 2; j++) {
            sum += sbuff[j] & (long) 0xff;
        }
        sbuff[FRAME_SIZE - 2] = FuncUtils.LoByte(sum);
        sbuff[FRAME_SIZE - 1] = FuncUtils.HiByte(sum);

        return sendDataSync(sbuff);
    }

    /**
     * The protocol passed here only sets the frame size of this call; the field rtProtocol stays
     * as it was.
     */
    public byte[] SendHeadCmd(byte[] scmd, Long lparam, byte[] spara, ProtTypeEnum rtProtocol) {
        int FRAME_SIZE;
        if (rtProtocol == ProtTypeEnum.Prot_Rongta1) FRAME_SIZE = 261;
        else FRAME_SIZE = 265;

        byte[] sbuff = new byte[FRAME_SIZE];
        int i = 0, j = 0;
        while (j < scmd.length) {
            sbuff[i++] = scmd[j++];
        }
        //命令之后写入参数
        sbuff[j++] = FuncUtils.LoByte(lparam);
        sbuff[j++] = FuncUtils.HiByte(lparam);
        sbuff[j++] = FuncUtils.LoByte(FuncUtils.HiWord(lparam));
        sbuff[j++] = FuncUtils.HiByte(FuncUtils.HiWord(lparam));

        int nlen = Math.min(FRAME_SIZE - j, spara.length);
        for (int k = 0; k < nlen; k++) {
            sbuff[j++] = spara[k];
        }


        long sum = 0;
        for (j = 0; j < FRAME_SIZE - 2; j++) {
            sum += sbuff[j] & (long) 0xff;
        }
        sbuff[FRAME_SIZE - 2] = FuncUtils.LoByte(sum);
        sbuff[FRAME_SIZE - 1] = FuncUtils.HiByte(sum);

        return sendDataSync(sbuff);
    }

    /**
     * After this the socket is null, so any send or read needs reCreateSendsock first.
     */
    public void closeAll() {
        try {
            sendPacket = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            socket.close();
            socket = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        udpLife = false;
    }

    //收到数据，返回异步，处理，
    private class UDPReceiverTask implements Callable<byte[]> {

        UDPClient client;

        @Override
        public byte[] call() throws Exception {

            Log.e("rtdebug", "UDPReceiverTask:begin");

            byte[] recbuff = new byte[265];
            // 创建一个空的UDP包
            DatagramPacket recPacket
                    = new DatagramPacket(recbuff, recbuff.length);
            // 实例化一个UDP包对象
            client.receivePacket
                    = new DatagramPacket(client.receiveBuffer,
                    client.receiveBuffer.length);

            try {
                // 设置超时
                client.socket.setSoTimeout(2000);
                // 接收UDP数据包
                client.socket.receive(client.receivePacket);

                //拷贝
                byte[] rrdata = new byte[265];
                // getData returns the whole 265-byte receiveBuffer, not just the received bytes,
                // so the copy into the 265-byte rrdata always fits exactly.
                byte[] rr = client.receivePacket.getData();
                if (rr != null && rr.length > 0) {
                    System.arraycopy(rr, 0, rrdata, 0, rr.length);
                }

                recPacket.setLength(0);
                return rrdata;
            } catch (IOException e) {// 接收超时
                Log.e("rtdebug", "readDatas:Timeout");
                e.printStackTrace();
            }

            return new byte[0];
        }
    }

    /**
     * Binds a new socket on a new random port and runs a connect and disconnect handshake as a
     * probe. The result only reflects whether the socket was created; a failed handshake still
     * returns true.
     */
    public boolean connect() {
        boolean bret = false;
        try {

            localPort = new Random().nextInt(55535) + 10000;

            socket = new DatagramSocket(localPort);
            Log.e("rtdebug", "Local port:" + localPort);

            // 设置超时
            socket.setSoTimeout(1000);

            if (this.connectScale())//连接成功
            {
                this.disConnectScale();//断开连接
            }

        } catch (SocketException e) {
            bret = false;
            Log.i("udpClient", "rtprintDEV-建立接收数据报失败");
            e.printStackTrace();
            socket = null;
        } catch (Exception e) {
            e.printStackTrace();
            socket = null;
        }

        if (socket == null) bret = false;
        else bret = true;

        return bret;
    }

    //连接称
    public boolean connectScale() {
        byte[] rdata = new byte[0];

        byte[] scmd = new byte[261];
        int i = 0;
        // Handshake frame: 0x0E, 0x01, 0x00, then the four BCD bytes of 1234 in reverse order at
        // indices 3..6, and the date and time from index 7.
        scmd[i++] = (byte) 0x0E;
        scmd[i++] = (byte) 0x01;
        scmd[i++] = (byte) 0x00;
        byte[] sdata = FuncUtils.bin2Bcd(1234, 8);
        scmd[i++] = sdata[3];
        scmd[i++] = sdata[2];
        scmd[i++] = sdata[1];
        scmd[i++] = sdata[0];

        sdata = DateTimeUtils.getDateTimeBCD();
        for (int j = 0; j < sdata.length; j++) {
            scmd[i + j] = sdata[j];
        }

        // Indices 13 and 14 are cleared, and for Prot_Rongta2 the version text follows from index
        // 15.
        scmd[i + 6] = 0x00;
        scmd[i + 7] = 0x00;

        String vv = "RONGTA_PV2.0";
        if (rtProtocol == ProtTypeEnum.Prot_Rongta2)
            FuncUtils.convertStrToByteArray(vv, scmd, i + 8);

        // This frame is always 261 bytes, whatever the protocol, so the sum covers indices 0..258
        // and fills 259 and 260.
        long sum = 0;
        for (int j = 0; j <= 258; j++) {
            sum += scmd[j] & (long) 0xff;
        }
        scmd[259] = FuncUtils.LoByte(sum);
        scmd[260] = FuncUtils.HiByte(sum);

        rdata = sendDataSync(scmd);//返回
        // A null reply (no answer after every resend) and an empty one (send failed) both count as
        // failure here.
        if (rdata != null && rdata.length > 0) {
            if (rtProtocol == ProtTypeEnum.Prot_Rongta2) {
                // A Rongta2 reply succeeds only when its 12 bytes from offset 3 match the version
                // string sent, which is also 12 characters; any other protocol only checks that
                // byte 0 is 0x02.
                String sver = FuncUtils.convertByteArrayToStr(rdata, 3, 12);
                if (sver.equals(vv)) return true;
                else return false;
            }

            if (rdata[0] == 0x02) {
                return true;
            } else {
                return false;
            }
        } else return false;
    }

    public boolean disConnectScale() {
        byte[] rdata = new byte[0];

        byte[] sendo = new byte[4];
        byte[] sdata = FuncUtils.bin2Bcd(1234L, 8);
        sendo[0] = sdata[3];
        sendo[1] = sdata[2];
        sendo[2] = sdata[1];
        sendo[3] = sdata[0];

        // Sends command 0x0E with parameter 0x02 and the same reversed BCD bytes as connectScale,
        // and succeeds when the reply starts with 0x02.
        rdata = sendDataSync(getSendBuff_RT1((byte) 0x0E, 0x02, sendo));//返回

        if (rdata != null && rdata.length > 0) {
            if (rdata[0] == 0x02) {
                return true;
            } else {
                return false;
            }
        } else return false;
    }

    /**
     * Always builds a 261-byte frame, whatever rtProtocol is: the action at 0, the first two bytes
     * from intToLowByteArray(lparam) at 1..2, and sdata from index 3. Payload that reaches index
     * 259 or 260 is overwritten by the checksum, and payload beyond index 260 throws.
     */
    public byte[] getSendBuff_RT1(byte cmdaction, int lparam, byte[] sdata) {
        final int BUFF_SIZE = 261;
        byte[] outsendbuff = new byte[BUFF_SIZE];

        outsendbuff[0] = cmdaction;
        byte[] sPortbyte = FuncUtils.intToLowByteArray(lparam);
        outsendbuff[1] = sPortbyte[0];
        outsendbuff[2] = sPortbyte[1];
        int i = 0;
        for (i = 0; i < sdata.length; i++) {
            outsendbuff[i + 3] = sdata[i];
        }

        long sum = 0;
        for (i = 0; i <= 258; i++) {
            sum += (long) (outsendbuff[i] & 0xFF);
        }
        outsendbuff[259] = FuncUtils.LoByte(sum);
        outsendbuff[260] = FuncUtils.HiByte(sum);
        return outsendbuff;
    }


    /**
     * 读取数据，超时返回 null
     *
     * @return byte[]
     */
    public byte[] readDatas() {

        // Returns the shared receiveBuffer itself, full 265 bytes, whatever length actually
        // arrived. Bytes past the received length still hold older data, and the next read
        // overwrites the array that an earlier caller got.
        byte temp[] = new byte[265];
        Arrays.fill(temp, (byte) 0);

        // 创建一个空的UDP包
        receivePacket
                = new DatagramPacket(receiveBuffer,
                receiveBuffer.length);

        try {
            // 设置超时
            socket.setSoTimeout(2000);
            // 接收UDP数据包
            socket.receive(receivePacket);
            return receivePacket.getData();
        } catch (IOException e) {// 接收超时
            Log.e("rtdebug", "readDatas:Timeout");
            e.printStackTrace();
        }

        return null;


    }


    public int getUdpDesPort() {
        return udpDesPort;
    }


    /**
     * Sends the text as bytes in the platform default charset and returns msg unchanged, whether
     * or not the send worked.
     */
    public String send(String msg) {

        InetAddress hostAddress = null;
        try {
            hostAddress = InetAddress.getByName(hostDesIp);
        }
        catch (UnknownHostException e) {
            Log.i("udpClient", "rtprintDEV未找到服务器");
            e.printStackTrace();
        }
        sendPacket = new DatagramPacket(msg.getBytes(), msg.getBytes().length, hostAddress, udpDesPort);
        try {
            // 发送数据报

            socket.send(sendPacket);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("udpClient", "rtprintDEV发送失败");
        }
        return msg;

    }

    //发送数据，异步
    public void sendAsync(final byte[] sbuff) {
        // Each call starts its own thread, so two calls may reach the socket in either order, and
        // each of them builds its own packet.
        Thread sendThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Resolving the host inside the thread keeps a slow name lookup from blocking the
                // caller, who returns as soon as start is called.
                InetAddress hostAddress = null;
                try {
                    hostAddress = InetAddress.getByName(hostDesIp);

                } catch (UnknownHostException e) {
                    Log.i("udpClient", "rtprintDEV未找到服务器");
                    e.printStackTrace();
                }
                DatagramPacket sendPacket = new DatagramPacket(sbuff, sbuff.length, hostAddress, udpDesPort);
                try {
                    // 发送数据报
                    Log.e("rtdebug", FuncUtils.ByteArrToHex(sbuff));
                    socket.send(sendPacket);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("udpClient", "rtprintDEV发送失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        sendThread.start();
    }


    //发送数据
    public void sendBytes(final byte[] sbuff) {
        // Sends once on the calling thread without waiting for a reply, and replaces the shared
        // sendPacket.
        InetAddress hostAddress = null;
        try {
            hostAddress = InetAddress.getByName(hostDesIp);

        } catch (UnknownHostException e) {
            Log.i("udpClient", "rtprintDEV未找到服务器");
            e.printStackTrace();
        }
        sendPacket = new DatagramPacket(sbuff, sbuff.length, hostAddress, udpDesPort);
        try {
            // 发送数据报

            socket.send(sendPacket);
            Log.e("rtdebug", FuncUtils.ByteArrToHex(sbuff));
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("udpClient", "rtprintDEV发送失败");
        }
    }

    //发送数据，同步；多次重发仍无应答时返回 null
    public synchronized byte[] sendDataSync(final byte[] sbuff) {
        InetAddress hostAddress = null;
        try {
            hostAddress = InetAddress.getByName(hostDesIp);
        } catch (UnknownHostException e) {
            Log.i("udpClient", "rtprintDEV未找到服务器");
            e.printStackTrace();
        }
        // Built once and sent on every attempt, so all resends carry the same frame.
        sendPacket = new DatagramPacket(sbuff, sbuff.length, hostAddress, udpDesPort);

        byte[] rdata = new byte[0];
        // Up to six attempts: the first send plus five resends. Each attempt waits up to 2000 ms
        // in readDatas, so with no reply the call can block for about 12 seconds while holding
        // this object's lock.
        for (int i = 0; i < 5 + 1; i++) {
            try {
                String fmtstr;
                if (i > 0) fmtstr = String.format("Send again len:[%d] -%d：", sbuff.length, i);
                else fmtstr = String.format("Send len:[%d]：", sbuff.length);
                FuncUtils.showLog(fmtstr, 'i');
                FuncUtils.PrintbyteArrToHex(sbuff);
                // 发送数据报
                socket.send(sendPacket);
                rdata = readDatas();
                // readDatas turns a timeout into null, so only a null result leads to another
                // attempt.
                if (rdata != null) {
                    FuncUtils.showLog("readDatas len=" + rdata.length, 'i');
                    FuncUtils.PrintbyteArrToHex(rdata);
                    return rdata;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("udpClient", "UDP:发送失败" + e.toString());
                return new byte[0];
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("udpClient", "UDP:发送失败" + e.toString());
                return new byte[0];
            }
        }

        return rdata;
    }

    //发送数据，同步
    public synchronized boolean sendSync(final byte[] sbuff) {
        InetAddress hostAddress = null;
        try {
            hostAddress = InetAddress.getByName(hostDesIp);
        } catch (UnknownHostException e) {
            Log.i("udpClient", "rtprintDEV未找到服务器");
            e.printStackTrace();
        }
        // Once a packet exists, only its data is replaced, so it goes to the address and port it
        // was built with. That may not be the current hostDesIp and udpDesPort if those changed
        // after it was built.
        if (sendPacket == null)
            sendPacket = new DatagramPacket(sbuff, sbuff.length, hostAddress, udpDesPort);
        else
            sendPacket.setData(sbuff);
        try {
            // 发送数据报
            socket.send(sendPacket);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("udpClient", "UDP:rtprintDEV发送失败" + e.toString());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("udpClient", "UDP:rtprintDEV发送失败" + e.toString());
            return false;
        }
        return true;
    }


    /**
     * Binds again on localPort, so a value given to setLocalPort takes effect only here; closing
     * first frees that port before it is bound again.
     */
    public void reCreateSendsock() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
        try {
            socket = new DatagramSocket(localPort);
            socket.setReuseAddress(true);
        } catch (SocketException e) {
            throw new RuntimeException(e);
        }
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public ProtTypeEnum getRtProtocol() {
        return rtProtocol;
    }

    public void setRTProtocol(ProtTypeEnum rtProtocol) {
        this.rtProtocol = rtProtocol;
    }

    public String getHostDesIp() {
        return hostDesIp;
    }

    public static void main(String[] args) {

    }
}
