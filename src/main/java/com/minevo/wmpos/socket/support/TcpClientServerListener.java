/*
 * Receives server and client connection callbacks, mostly logging them, and keeps the shared
 * WmAceKG.ipMap from client IP to connection id. An accepted connection adds its IP, and a closed
 * one removes every entry holding its id. Incoming data on either side is wrapped in a
 * DataReceivedEvent and queued as a DataReceivedTask on the WmAceKgThread pool, so the handling
 * runs off the callback thread. It also turns a comma-separated feature string into a float array.
 */
package com.minevo.wmpos.socket.support;

import com.elvishew.xlog.XLog;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.socket.ITcpClientServerListener;
import com.minevo.wmpos.socket.event.DataReceivedEvent;
import com.minevo.wmpos.utils.WmAceKgThread;

import task.DataReceivedTask;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 服务器及客户端监听器
 */
public class TcpClientServerListener implements ITcpClientServerListener {

    public static TcpClientServerListener instance;


    /**
     * Synchronized, so concurrent first calls cannot each create their own instance.
     */
    public static synchronized TcpClientServerListener getInstance(){
        if (instance == null){
            instance = new TcpClientServerListener();
        }
        return instance;
    }
    @Override
    public void serverOnPrepareListen(String ip, int port) {
        WmAceKG.getPrint().d(String.format(Locale.CHINA, "准备监听服务, 地址=%s, 端口=%d", ip, port));
    }

    @Override
    public boolean serverOnAccept(long connectionId, String clientIp, int clientPort) {
        WmAceKG.getPrint().d(String.format(Locale.CHINA, "连接已建立, 连接id=%d, 连接IP=%s", connectionId, clientIp));
        try {
            // Keyed by IP, so a second connection from the same IP replaces the earlier id. A map
            // error is only logged, and the method returns true, which accepts the connection
            // either way.
            WmAceKG.ipMap.put(clientIp,connectionId);
        }catch (Exception e){
            XLog.e(e.toString());
        }

        return true;
    }

    @Override
    public void serverOnHandShake(long connectionId) {
        WmAceKG.getPrint().d(String.format(Locale.CHINA, "握手消息，连接id=%d", connectionId));
    }


    // 对接收消息的处理
    @Override
    public void serverOnReceive(long connectionId, byte[] data) {
        DataReceivedEvent event = new DataReceivedEvent(connectionId, data);
        System.out.println("接收到消息，连接id="+ connectionId);
        // 使用线程池来进行数据处理
        WmAceKgThread.getInstance().execute(new DataReceivedTask(event));
    }

    @Override
    public void serverOnSend(long connectionId, byte[] data) {
    }

    @Override
    public void serverOnClose(long connectionId, int error, int extraCode) {
        WmAceKG.getPrint().d(String.format(Locale.CHINA, "连接 %d 已关闭，操作=%d, 错误代码=%d", connectionId, error, extraCode));
        try {
            // Removes through the iterator so entries can be dropped during the loop without a
            // ConcurrentModificationException. Every entry mapped to this id goes, not only the
            // first.
            for (Iterator<Map.Entry<String, Long>> it = WmAceKG
                    .ipMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Long> entry = it.next();
                // Boxing the id lets equals compare it against the Long values stored in the map.
                if (Long.valueOf(connectionId).equals(entry.getValue())) {
                    it.remove();
                }
            }
            XLog.d("map:"+WmAceKG.ipMap.size());
        }catch (Exception e){
            XLog.e(e.toString());
        }
    }

    @Override
    public void serverOnShutdown() {
        WmAceKG.getPrint().d("服务已关闭");
    }

    @Override
    public void clientOnPrepareConnect(long connectionId) {
        WmAceKG.getPrint().d(String.format(Locale.CHINA, "客户端:%d准备连接服务端", connectionId));
    }

    @Override
    public void clientOnConnect(long connectionId) {
        WmAceKG.getPrint().d(String.format(Locale.CHINA, "客户端:%d第一次连接成功", connectionId));
    }

    @Override
    public void clientOnHandShake(long connectionId) {
        WmAceKG.getPrint().d(String.format(Locale.CHINA, "客户端:%d握手成功", connectionId));
    }

    @Override
    public void clientOnReceive(long connectionId, byte[] data) {
        DataReceivedEvent event = new DataReceivedEvent(connectionId, data);
        WmAceKG.getPrint().d(String.format(Locale.CHINA, "收到消息，连接id=%d", connectionId));
        WmAceKgThread.getInstance().execute(new DataReceivedTask(event));
    }

    @Override
    public void clientOnSend(long connectionId, byte[] data) {
        // The outgoing bytes are decoded as GBK only so they can be logged.
        DataReceivedEvent event = new DataReceivedEvent(connectionId, data);
        WmAceKG.getPrint().d(String.format(Locale.CHINA, "发送，连接id=%d, 消息=%s", connectionId, event.getData()));
    }

    @Override
    public void clientOnClose(long connectionId, int error, int extraCode) {
        WmAceKG.getPrint().d(String.format(Locale.CHINA, "客户端 %d 已关闭，操作=%d, 错误代码=%d", connectionId, error, extraCode));
    }

    /**
     * 解析特征值
     */
    public final float[] parseFeatures(String feature) {
        // Example: "0.5,1,-2" gives {0.5f, 1.0f, -2.0f}, and trailing empty parts such as in
        // "1,2," are dropped by split. A null string throws NullPointerException. An empty string
        // yields one empty token, and it throws NumberFormatException, as any non-numeric part
        // does.
        String[] features = feature.split(",");
        float[] values = new float[features.length];
        for (int i = 0; i < features.length; i++) {
            values[i] = (float) Float.valueOf(features[i]);
        }
        return values;
    }


}
