/*
 * Reads a scale on a fixed serial port as a lazily created singleton. The private constructor
 * opens /dev/ttyS1 at 9600 baud, keeps the streams in static fields and writes a start-up command.
 * startWeight launches a WeightReadyTask: its background loop reads raw bytes, and its progress
 * callback assembles them into hex text, picks out fixed-size frames and posts weight and
 * steadiness to the WeighterManager callback. stop cancels the task, and zero and tare write short
 * commands to the same output stream.
 */
package com.obberia.cpos.weight;

import android.os.AsyncTask;

import com.android.serialport.SerialPort;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.HexUtil;
import com.obberia.util.MyAscII;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VmoduleWeighter implements IWeighter {

    private WeightReadyTask mTask;

    private SerialPort _mSerialPort;
    /**
     * Static so the static nested WeightReadyTask can read the port. Both stay null if opening
     * fails, which makes commands no-ops and ends a read task at once.
     */
    private static InputStream mInputStream;
    private static OutputStream mOutputStream;

    private static class WeightHelperHolder {
        /**
         * Created on the first getInstance call through the holder class, so the port is opened
         * once, when first asked for.
         */
        private static final VmoduleWeighter WEIGHT_HELPER = new VmoduleWeighter("/dev/ttyS1", 9600);
    }

    private VmoduleWeighter(String serial, int badurate) {
        try {
            LogUtil.I("串口地址：" + serial + ",波特率：" + badurate);
            _mSerialPort = new SerialPort(new File(serial), badurate);
            mOutputStream = _mSerialPort.getOutputStream();
            mInputStream = _mSerialPort.getInputStream();
            byte[] getCommand = {0x03, 0x00, 0x00, 0x00, 0x00, 0x00,
                                 0x0C, 0x00, (byte) 0x80, 0x00, 0x00,
                                 0x00, 0x00, 0x00, 0x00, (byte) 0x8c, 0x04};
            sendCommand(getCommand);
        } catch (Exception e) {
            LogUtil.E("打开佰伦斯串口失败", e);
        }
    }

    public static VmoduleWeighter getInstance() {
        return WeightHelperHolder.WEIGHT_HELPER;
    }

    /**
     * Writes one byte at a time. A null stream skips every byte, and a write error stops the rest
     * of the command and is only printed.
     */
    private void sendCommand(byte[] cmd) {
        int code;
        try {
            for (byte b : cmd) {
                code = b;
                if (mOutputStream != null) {
                    mOutputStream.write(code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startWeight() {
        startReadWeight();
    }

    @Override
    public void stop() {
        cancelReadWeight();
    }

    @Override
    public void zero() {
        byte[] getCommand = {0x3C, 0x5A, 0x4B, 0x3E,
                             0x09};
        sendCommand(getCommand);
    }

    @Override
    public void tare() {
        byte[] getCommand = {0x3C, 0x54, 0x4B, 0x3E,
                             0x09};
        sendCommand(getCommand);
    }

    @Override
    public void tare(double weight) {
    }

    private static void uiCallback(final String weight, final boolean isStable) {
        OnReceiveSeriesData data = WeighterManager.getManager().getWeightCallback();
        if (data == null) {
            return;
        }
        // Tare is passed as null, and nothing is posted while no callback is registered.
        AppHandler.getUIHandler().post(
                () -> data.onDataReceived(weight, isStable, null)
        );
    }

    public void startReadWeight() {
        mTask = new WeightReadyTask();
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelReadWeight() {
        // Only a running task is cancelled and cleared. cancel(false) does not interrupt, so the
        // loop ends at its next isCancelled check, after the current sleep or read returns.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(false);
            mTask = null;
        }
    }

    private static class WeightReadyTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * 电子称当前的称重状态。
         */
        int weightState;

        byte[] buffer;
        boolean isSteady;
        boolean isOverWeight;

        private StringBuilder sb = new StringBuilder();
        double weightNum;
        boolean hasGetRest = false;

        @Override
        protected Integer doInBackground(Void... voids) {
            int size;
            // Each pass waits 100 ms, reads up to 64 bytes into a fresh buffer field and publishes
            // the count. Sleep and read errors are printed and the loop goes on.
            while (!isCancelled()) {
                try {
                    Thread.sleep(100);
                    buffer = new byte[64];
                    if (mInputStream == null) {
                        return null;
                    }
                    size = mInputStream.read(buffer);
                    publishProgress(size);

                } catch (InterruptedException | IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int size = values[0];
            String str;
            // Bytes come from the buffer field that doInBackground filled. They are appended as
            // hex text to sb, which carries partial frames across updates.
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    sb.append(HexUtil.byte2HexString(buffer[i]));
                    str = sb.toString();
                    // A frame is accepted when the text is exactly 32 characters, begins with
                    // "0102" and has "0304" at characters 26 to 30. Characters 4 to 6 give the
                    // state as a decimal number, where 53 sets steady and 46 sets overweight, and
                    // characters 6 to 20 hold the weight text.
                    if (str.length() == 32) {
                        if (str.startsWith("0102") && str.substring(26, 30).equals("0304")) {
                            weightState = Integer.parseInt(str.substring(4, 6));
                            isSteady = weightState == 53;
                            isOverWeight = weightState == 46;
                            String weight = str.substring(6, 20);
                            try {
                                weightNum = Double.parseDouble(MyAscII.toStringHex(weight));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            uiCallback(String.valueOf(weightNum), isSteady);
                            sb.delete(0, sb.length());
                        }
                    } else if (sb.length() > 32) {
                        // Past 32 characters without a match, text ending in "0102" is cut to
                        // those four characters so a new frame can start there. For example, 34
                        // characters ending "0102" leave just "0102".
                        if (sb.toString().endsWith("0102")) {
                            sb.delete(0, sb.length() - 4);
                        }
                    }
                    // Text that never lines up with a frame is discarded once it passes 300
                    // characters.
                    if (sb.length() > 300) {
                        sb.delete(0, sb.length());
                    }
                }
            }
        }
    }
}
