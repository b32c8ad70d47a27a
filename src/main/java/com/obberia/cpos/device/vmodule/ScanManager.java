/*
 * Reads scanner input from serial port /dev/ttyS4 at 115200 baud and posts each code on the
 * EventBus as a scan_code EventEntity, and can pulse a cash drawer through a sysfs file. The
 * instance is created on the first getInstance call; its constructor opens the port, stores the
 * streams in static fields and starts a reader thread. The thread polls forever and builds up
 * bytes until a carriage return ends a code. If the port fails to open, the error is logged, no
 * thread starts and no codes are ever posted.
 */
package com.obberia.cpos.device.vmodule;

import com.android.serialport.SerialPort;
import com.obberia.db.entity.EventEntity;
import com.obberia.library.helper.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ScanManager {
    private SerialPort _mSerialPort;
    /**
     * Static, but written only by the single instance's constructor; the reader thread stops if
     * the input stream is null.
     */
    private static OutputStream mOutputStream;
    private static InputStream mInputStream;
    private ReadScanDataThread scanDataThread;

    private static class WeightHelperHolder {
        /**
         * Holder-class idiom: the JVM runs class initialisation once, so the first getInstance
         * call creates exactly one instance, even across threads.
         */
        private static final ScanManager WEIGHT_HELPER = new ScanManager("/dev/ttyS4", 115200);
    }

    public static ScanManager getInstance() {
        return WeightHelperHolder.WEIGHT_HELPER;
    }


    private ScanManager(String device, int baudrate)//"/dev/ttyS4" 115200
    {
        /* Open the serial port */
        try {
            LogUtil.I("串口地址：" + device + ",波特率：" + baudrate);
            _mSerialPort = new SerialPort(new File(device), baudrate);
            mOutputStream = _mSerialPort.getOutputStream();
            mInputStream = _mSerialPort.getInputStream();
            // Always null for a new instance, so each construction creates and starts a fresh
            // thread.
            if (scanDataThread == null) {
                scanDataThread = new ReadScanDataThread();
            }
            scanDataThread.start();
        } catch (Exception e) {
            LogUtil.E("打开佰伦斯串口失败", e);
        }
    }

    private class ReadScanDataThread extends Thread {
        /**
         * Kept across reads so a code split over several reads is joined; only the reader thread
         * uses it.
         */
        private final StringBuilder pending = new StringBuilder();

        @Override
        public void run() {
            while (true) {
                try {
                    // Waits 10 ms before each read attempt.
                    Thread.sleep(10);
                    // A new 64-byte buffer is used for each read, so one read returns at most 64
                    // bytes.
                    byte[] buffer = new byte[64];
                    StringBuilder stringBuffer = new StringBuilder();
                    if (mInputStream == null)
                        return;
                    int size = mInputStream.read(buffer);
                    // Zero and -1 results are skipped, and the loop tries again.
                    if (size > 0) {
                        for (int i = 0; i < buffer.length; i++) {
                            stringBuffer.append(String.format("%02x", buffer[i]));
                        }
                        // Take the character of each byte read up to the first 0x0D (carriage return);
                        // a code split across reads is collected in pending until that byte arrives
                        String s = stringBuffer.toString();
                        StringBuilder sb = pending;
                        // Example: bytes 31 32 0D give "12". Bytes after the carriage return in the
                        // same read are dropped, and nothing is posted until a carriage return arrives.
                        boolean complete = false;
                        for (int i = 0; i < size; i++) {
                            if (buffer[i] == 0x0D) {
                                complete = true;
                                break;
                            }
                            // Masking with 0xFF maps each byte to a char from 0 to 255, one char
                            // per byte.
                            sb.append((char) (buffer[i] & 0xFF));
                        }
                        if (!complete)
                            continue;
                        LogUtil.D("扫描数据" + sb.toString());
                        // The posted text does not include the carriage return; pending is then
                        // cleared so the next code starts empty.
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.scan_code, sb.toString()));
                        sb.setLength(0);
                    }
                } catch (InterruptedException | IOException e) {
                    // Errors are printed and the loop continues; the thread exits only when
                    // mInputStream is null.
                    e.printStackTrace();
                }
            }

        }
    }

    //弹出钱箱
    public boolean ejectBoardCashBox() {
        //弹出钱箱写文件 写文件 ：cat cmd > /sys/class/leds/cashbox/brightness
        File ledPath = new File("/sys/class/leds/cashbox/brightness");
        // Returns false on devices where the sysfs file is absent.
        if (!ledPath.exists()) {
            return false;
        }
        FileWriter fw;
        try {
            fw = new FileWriter(ledPath);
            // FileWriter.write(int) writes one character: code 49, then code 48 200 ms later. Each
            // is flushed so the driver receives two separate writes.
            fw.write(49);
            fw.flush();

            Thread.currentThread();
            Thread.sleep(200);

            fw.write(48);
            fw.flush();
            fw.close();

        } catch (Exception e) {
            // Any exception returns false.
            return false;
        }
        return true;
    }
}
