/*
 * Background reader and command writer for one serial port. run loops while QihuaWeight.mThreadRun
 * is true and reads chunks with read. A chunk counts as a frame when it has 31 characters, starts
 * with "=+" and ends in CRLF, or when it splits on CRLF into two pieces that, once swapped, give
 * 29 characters starting with "=+". Each frame updates the shared WeightInfo and notifies the
 * listener. send writes a command plus CRLF on the caller's thread, and release clears the flag,
 * waits for the loop and closes the output stream and the port.
 */
package com.mobile.qihuasdk.weight;

import android.util.Log;

import com.android.serialport.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class WeightThread extends Thread {

    private OutputStream outputStream;

    private InputStream inputStream;

    private volatile SerialPort mSerialPort;

    private String TAG = "WeightThread";

    private QihuaWeight qihuaWeight;

    public WeightThread(SerialPort mSerialPort, QihuaWeight qihuaWeight){
        this.mSerialPort = mSerialPort;
        this.qihuaWeight = qihuaWeight;
    }

    public void bindData(){
        // Thread.start may run only once per object, and the flag guards against a second start
        // while the loop is running.
        if (!qihuaWeight.mThreadRun){
            qihuaWeight.mThreadRun = true;
            start();
        }
    }

    public void send(String sData) {
        try {
            if (mSerialPort == null) {
                Log.e(TAG, "串口对象为空！");
                return;
            }
            // The stream is fetched on first use and kept for later sends.
            if (outputStream == null) {
                outputStream = mSerialPort.getOutputStream();
            }

            //发送Data
            byte[] bytes = (sData + "\r\n").getBytes();
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] read() {
        byte[] buffer;
        if (mSerialPort == null){
            Log.e(TAG,"串口对象为空！");
            return null;
        }

        try {
            if (inputStream == null)
                inputStream = this.mSerialPort.getInputStream();

            // One read returns whatever is available, up to 1024 bytes; four bytes or fewer, end
            // of stream (-1) or any exception give null.
            buffer = new byte[1024];

            int length = inputStream.read(buffer);

            if (length > 4)
                buffer = Arrays.copyOfRange(buffer, 0, length);
            else {
                buffer = null;
            }

        } catch (Exception e) {
            buffer = null;
        }

        return buffer;
    }

    synchronized void release(){
        try {
            if (qihuaWeight.mThreadRun) {
                qihuaWeight.mThreadRun = false;
                try {
                    // Waits at most two seconds for run to see the cleared flag; a read blocked on
                    // the port can keep the loop alive past that.
                    this.join(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null){
                outputStream.close();
            }
            if (mSerialPort != null) {
                mSerialPort.close();
                mSerialPort = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (qihuaWeight.mThreadRun) {
            try {
                byte[] data = null;
                if (mSerialPort != null) {
                    data = read();
                }
                if (data != null && data.length > 0) {
                    // Decodes with the platform default charset.
                    String recv = new String(data);
                    if (qihuaWeight.isLogSwitch()){
                        Log.i("DATA==>", "" + recv);
                    }
                    // A whole frame is 31 characters including the trailing CRLF, which leaves 29
                    // once it is stripped.
                    if((recv.length() == 31) && (recv.startsWith("=+")) &&
                            (recv.endsWith("\r\n"))) {
                        String sData = recv.replaceAll("\r\n", "").trim();
                        qihuaWeight.weightInfo.updata(sData);
                        qihuaWeight.updateWeightInfo(qihuaWeight.weightInfo);
                    } else {
                        // 数据被拆成两段时，调换顺序后重新拼接
                        String[] recvdata = null;
                        // For example, "B\r\n=+A" splits into "B" and "=+A", and swapping gives
                        // "=+AB", which is accepted only if it has 29 characters; "=+A\r\n" splits
                        // into a single piece and is dropped.
                        recvdata = recv.split("\r\n");
                        if (recvdata.length == 2) {
                            recv = recvdata[1] + recvdata[0];
                            if((recv.length() == 29) && (recv.startsWith("=+"))) {
                                String sData = recv.replaceAll("\r\n", "").trim();
                                qihuaWeight.weightInfo.updata(sData);
                                qihuaWeight.updateWeightInfo(qihuaWeight.weightInfo);
                            }
                        }
                    }
                } else {
                    // A null read, which includes short chunks, or a missing port leads to a 100
                    // ms pause before polling again.
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                // Any exception, including one from parsing a frame, is printed and the loop
                // continues while the flag is set.
                e.printStackTrace();
            }
        }
    }
}
