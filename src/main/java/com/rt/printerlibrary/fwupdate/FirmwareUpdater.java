/*
 * Drives a firmware update over a device link by reacting to the bytes the device sends back. Each
 * FwUpdata call appends incoming bytes to a 128-byte receive buffer and tests reply patterns in a
 * fixed order: a start reply (sends the enter-boot command), a boot reply (starts repeating the
 * byte 0x61 on the main thread), a packet acknowledgement, and a reply whose first byte is 0x61.
 * startUpdateNext sends the caller's packets one at a time using the static pkgNum counter, and
 * after the last packet it reports success and sends the end command. The recvA flag is shared
 * between FwUpdata and the retry task and is read and written under lock.
 */
package com.rt.printerlibrary.fwupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rt.printerlibrary.posdevice.RTPosDevice;
import com.rt.printerlibrary.utils.Constant;
import com.rt.printerlibrary.utils.FuncUtils;
import com.rt.printerlibrary.utils.SPUtil;
import com.rt.y1sdk.utils.ComAppUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 固件更新工具类，提供固件更新时数据处理和异常处理
 */
public class FirmwareUpdater {
    /**
     * Packet list, replaced on every FwUpdata call and read by startUpdateNext.
     */
    private ArrayList<byte[]> list;
    /**
     * Index of the next packet to send, where -1 means no update is running; it is static, so
     * every instance shares it.
     */
    private static int pkgNum = -1;
    private String tag = "FirmwareUpdater";
    private final Context context;
    private final RTPosDevice scalePos;
    private FirmwareUpdateCallback callback;
    private ComAppUtils comUpdateUtils;
    /**
     * Receive buffer with its fill count and recvDataTimes, which counts calls that did not
     * complete a frame.
     */
    private byte[] recvData = new byte[128];
    private int recvDataLen = 0;
    private int recvDataTimes = 0;
    /**
     * Set true by a reply starting with 0x61 and reset to false when the 0x61 retry loop starts.
     */
    boolean recvA = false;
    final Object lock = new Object();
    /**
     * Number of 0x61 sends in the current retry loop.
     */
    int times = 0;
    Handler myHandler;


    /**
     * 构造方法
     *
     * @param context 上下文
     * @param posDev  串口对象
     * @param cb      回调
     */
    public FirmwareUpdater(Context context, RTPosDevice posDev, FirmwareUpdateCallback cb) {
        this.context = context;
        scalePos = posDev;
        callback = cb;
        // Bound to the main looper, so retries and their cancellation run on the main thread.
        myHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 发送指令
     *
     * @param cmd 要发送的byte数据
     */
    public void sendcmd(byte[] cmd) {
        // Blocking write, unlike sendcmdAsync, which uses writeMsgAsync.
        scalePos.writeMsg(cmd);
    }

    /**
     * 异步发送数据
     *
     * @param cmd 要发送的byte数据
     */
    public void sendcmdAsync(byte[] cmd) {

        String cmdStr = FuncUtils.ByteArrToHex(cmd);
        Log.d(tag, "sendcmdAsync 发送:" + cmdStr);
        scalePos.writeMsgAsync(cmd);
        printCmd(cmd);
        Log.d(tag, "recv boot -SendA -sendcmdAsync");
    }

    public void printCmd(byte[] data) {
        Log.d(tag, "sendcmdAsync " + "printCmd " +  FuncUtils.ByteArrToHex(data));
    }

    public void CloseWeightData() {
        sendcmd(Constant.cmd_DisableSendWeight);
        Log.e(tag, FuncUtils.ByteArrToHex(Constant.cmd_DisableSendWeight));
    }

    /**
     * When the fill count reaches 128 it wraps to 0 and later bytes overwrite the start, so 130
     * bytes into an empty buffer leave recvDataLen at 2.
     */
    private int appendToBuffer(byte[] data) {

        for (byte b : data) {
            recvData[recvDataLen++] = b;
            if (recvDataLen >= recvData.length) {
                recvDataLen = 0;
            }
        }
        return recvDataLen;
    }

    /**
     * Scans only the filled part and returns the first match's start or -1; callers use
     * recvDataLen - index as the byte count from the match onward.
     */
    private int findPattern(byte[] pattern) {
        for (int i = 0; i <= recvDataLen - pattern.length; i++) {
            boolean match = true;
            for (int j = 0; j < pattern.length; j++) {
                if (recvData[i + j] != pattern[j]) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resets the miss counter as well as the buffer, so each successful match restarts the count
     * of failed calls.
     */
    private void clearRecvData() {
        Arrays.fill(recvData, (byte) 0);
        recvDataLen = 0;
        recvDataTimes = 0;
        Log.d(tag, "ClearRecvData");
    }

    /**
     * 处理接收到的数据并推进固件更新流程
     *
     * @param data 接收到的byte数据(boot反馈数据)
     * @param list 固件数据包列表
     */
    public void FwUpdata(byte[] data, ArrayList<byte[]> list) {
        this.list = list;
        comUpdateUtils = ComAppUtils.getInstance();
        byte[] pattern = {};
        // The returned fill count is not used, because the next line overwrites index.
        int index = appendToBuffer(data);
        index = findPattern(pattern);
        if (index > -1) {
            int cnt = recvDataLen - index;
            // Fewer than 11 bytes after the match is treated as a partial frame, and the buffer is
            // dropped after more than three such calls.
            if (cnt >= 11) {
                // Reset to 0 before entering boot, so the first acknowledgement sends the first
                // packet.
                pkgNum = 0;
                clearRecvData();

                sendcmd(comUpdateUtils.intoTheBoot());
                Log.d(tag, "weijiasdk 固件更新开始 startUpdate intoTheBoot");
                reportStart();

            } else {
                Log.e(tag, "粘包了,等待下一包");
                recvDataTimes++;
                if (recvDataTimes > 3) {
                    clearRecvData();
                }
            }
            return;
        }
        //接收到Boot
        pattern = new byte[]{};
        index = findPattern(pattern);
        if (index > -1) {
            int cnt = recvDataLen - index;
            if (cnt >= 11) {
                // Inside a boot reply, two sub-patterns separate boot-ready, which starts the 0x61
                // retries, from end-of-update; if neither matches, the later checks still run.
                pattern = new byte[]{};
                index = findPattern(pattern);
                if (index > -1) {
                    Log.d(tag, "recv boot");
                    clearRecvData();
                    scheduleRetryA();
                    return;
                }

                pattern = new byte[]{};
                index = findPattern(pattern);
                if (index > -1) {
                    clearRecvData();
                    Log.d(tag, "End update prog");
                    return;
                }

            }
        }

        pattern = new byte[]{};
        index = findPattern(pattern);
        if (index > -1) {
            int cnt = recvDataLen - index;
            // An acknowledgement sends the next packet only once recvA is set; otherwise it is
            // cleared and dropped.
            if (cnt >= 10) {
                Log.d(tag, "recvDataindex_03fe2e=" + recvDataLen + ",index=" + index);
                clearRecvData();
                synchronized (lock) {
                    //收到a响应后才发送下一包
                    Log.d(tag, recvA + "");
                    if (recvA) {
                        startUpdateNext();
                    }
                    return;
                }
            }
        }
        pattern = new byte[]{};
        index = findPattern(pattern);
        if (index > -1) {
            int cnt = recvDataLen - index;
            if (cnt >= 8) {
                Log.d(tag, "");
                clearRecvData();
                return;
            }

        }
        // Tests the raw data rather than the buffer, then cancels every pending myHandler message,
        // which stops the retry loop, and sends the next packet.
        if (data.length > 0 && data[0] == 0x61) {
            clearRecvData();
            synchronized (lock) {
                recvA = true;   //可以发送下一包了
            }
            Log.d(tag, recvA + "");
            if (myHandler != null) {
                // 取消Handler中已发送的消息
                myHandler.removeCallbacksAndMessages(null);
                Log.d(tag, "myHandler isRecvA" + recvA);
            }
            Log.d(tag, recvA + "");

            startUpdateNext();
            return;
        }

        // On the fourth unmatched call in a row the buffer is cleared.
        recvDataTimes++;
        if (recvDataTimes > 3) {
            Log.d(tag, "recvDataTimes=" + recvDataTimes + ",clear");
            clearRecvData();
        }

    }

    /**
     * 重复发送a，直到收到响应或超过重试次数
     */
    private void scheduleRetryA() {
        recvA = false;
        times = 0;
        // The first attempt runs after 10 ms on a separate Handler that myHandler cannot cancel,
        // so it checks recvA before sending; repeats are posted on myHandler every 20 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (recvA) {
                        return; // 如果收到响应，则不需要重发
                    }
                }
                // times is checked before it is incremented, so 0x61 is sent 31 times (times 0 to
                // 30) and the 32nd run reports failure.
                if (times > 30) {
                    reportFailure("no response to a");
                    return;
                }
                times++;
                sendcmdAsync(new byte[]{0x61});
                synchronized (lock) {
                    if (!recvA) {
                        myHandler.postDelayed(this, 20);  // 再次安排延迟任务
                    } else {
                        // 移除延迟任务
                        myHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
        }, 10);
    }

    /**
     * 开始更新下一条数据包
     */
    private void startUpdateNext() {
        Log.d(tag, " list:" + list + " list.size:" + list.size()
                + " scalePos:" + scalePos + " pkgNum:" + pkgNum);
        // Reports failure unless an update is running and the list holds more than five packets.
        if (list == null || scalePos == null || pkgNum <= -1 || list.size() <= 5) {
            Log.d(tag, "startUpdateNext2");
            reportFailure("startUpdateNext2");
            return;
        }
        Log.d(tag, "startUpdateNext1");
        if (pkgNum < list.size() - 0) {
            // Uses integer division before the increment, so packet 25 of 100 reports 25; 100 is
            // never reported, and onSuccess follows instead.
            reportProgress(pkgNum * 100 / list.size());
            Log.d(tag, "固件更新中 startUpdate pkgNum = " + pkgNum + ""+pkgNum * 100 / list.size());
            sendcmdAsync(list.get(pkgNum++));
        } else {
            reportSuccess();
            Log.d(tag, "comUpdateUtils.endUpdate");
            // Reset before the end command, so any later acknowledgement fails the guard above.
            pkgNum = -1;
            sendcmdAsync(comUpdateUtils.endUpdate());
            saveBaudrateIndex(2);
        }
    }

    /**
     * The report helpers call back only when a callback was given, and log only in that case.
     */
    private void reportStart() {
        if (callback != null) {
            callback.onStart();
            Log.d(tag, "固件升级已开始");
        }
    }

    private void reportProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
            Log.d(tag, progress + "%");
        }
    }

    private void reportSuccess() {
        if (callback != null) {
            callback.onSuccess();
            Log.d(tag, "固件升级成功");
        }
    }

    private void reportFailure(String msg) {
        if (callback != null) {
            callback.onFailure(msg);
            Log.e(tag, msg + "");
        }
    }

    /**
     * Stores the index under Constant.CKEY_BaudrateIndex through SPUtil using the application
     * context.
     */
    private void saveBaudrateIndex(int idx) {
        SPUtil.put(context.getApplicationContext(), Constant.CKEY_BaudrateIndex, idx);
    }

}
