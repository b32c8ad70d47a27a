/*
 * Loops reading a scale on a serial port opened through the Lztek toolkit and turns each chunk
 * into a weight reading for the WeighterManager callback. Qihua devices go through
 * qhWeightSetting, which keeps frames starting with S or U and normalises them to three decimals.
 * GLS devices go through glsWeightSetting, which takes 7-byte frames scaled by 0.001. Both judge
 * steadiness against the previous weight in weightFloat. openSerialPort must succeed before run
 * reads anything; zero and tare write hex commands to the same port.
 */
package com.obberia.cpos.weight;

import android.text.TextUtils;

import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.DeviceUtil;
import com.lztek.toolkit.Lztek;
import com.lztek.toolkit.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.regex.Pattern;

public class WeightThread extends Thread {
    /**
     * The character class keeps only digits, dots and parentheses, so letters, spaces and the
     * minus sign are stripped.
     */
    private static final String REGEX = "[^(0-9).]";
    private Pattern pattern = Pattern.compile(REGEX);

    private Lztek lztek;
    private SerialPort serialportQihua;
    /**
     * Last weight reported, shared by both parsers. It starts at 0, so the first reading is
     * compared with zero.
     */
    private double weightFloat;

    public boolean openSerialPort(String path, int baudrate) {
        try {
            lztek = Lztek.create(ApplicationUtil.getApp());
            // Returns true only when the toolkit hands back a port. A device without the Lztek
            // classes raises NoClassDefFoundError, which is logged and yields false.
            serialportQihua = lztek.openSerialPort(path, baudrate, 8, 0, 1, 0);
            if (serialportQihua != null) {
                return true;
            }
        } catch (NoClassDefFoundError error) {
            LogUtil.w("fail", error);
        }
        return false;
    }

    public void openBox() {
        if (lztek != null) {
            // Enables the device-specific line, holds it at 1 for 100 ms and sets it back to 0,
            // even if the wait is interrupted. If enabling fails, nothing is written.
            int n = DeviceUtil.isQIHUA_NET3() ? 237 : 245;
            if (!lztek.gpioEnable(n)) {
                LogUtil.I("七华设备开钱箱失败");
                return;
            }
            lztek.setGpioValue(n, 1);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            lztek.setGpioValue(n, 0);
        }
    }

    public void zero() {
        // write returns the given -1 only when the port is closed or the write throws; in that
        // case the tare command is sent instead.
        if (write(hexBytes("3C5A4B3E09"), -1) == -1) {
            write(hexBytes("3C544B3E09"), -2);
        }
    }

    public void tare() {
        write(hexBytes("3C544B3E09"), -2);
    }

    public void closeSerialPort() {
        if (serialportQihua != null) {
            SerialPort.close(serialportQihua);
            serialportQihua = null;
        }
    }

    @Override
    public void run() {
        super.run();
        String dataStr;
        String weightStr = "0";
        while (!isInterrupted()) {
            byte[] bytess;
            try {
                // No data or a closed port waits 50 ms. An interrupt during that wait, or an I/O
                // error from the read, ends the thread.
                if ((bytess = read()) != null && bytess.length > 0) {
                    // dataStr keeps the raw text in the platform charset for the later sign check,
                    // while weightStr is decoded as GB2312 and trimmed for parsing.
                    dataStr = new String(bytess);
                    try {
                        weightStr = new String(bytess, "GB2312").trim();
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.w("encoding exception", e);
                        continue;
                    }
                    if (DeviceUtil.isQIHUA_NET3() || DeviceUtil.isQIHUA()) {
                        try {
                            qhWeightSetting(dataStr, weightStr);
                        } catch (NumberFormatException e) {
                            LogUtil.w("format exception", e);
                        }
                    } else if (DeviceUtil.isGLS()) {
                        LogUtil.D("戈力士获取 : " + weightStr);
                        // Only 7-byte reads are parsed. The value is scaled with 0.001 and
                        // formatted through MathUtils, and a parse error drops the frame.
                        if (!TextUtils.isEmpty(weightStr) && bytess.length == 7) {
                            try {
                                double weight = Double.parseDouble(weightStr);
                                weight = MathUtils.refinedCaculationMulti(weight, 0.001);
                                String s = MathUtils.getFormatNumber3Dec(weight);
                                glsWeightSetting(dataStr, s);
                            } catch (NumberFormatException e) {
                                LogUtil.w("format exception", e);
                            }
                        }
                    }
                } else {
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                LogUtil.w("interupt exception", e);
                return;
            } catch (IOException e) {
                LogUtil.w("thread io exception", e);
                return;
            }
        }
        LogUtil.w("thread interupt,exit");
    }

    private void glsWeightSetting(String data, String weightStr) {
        LogUtil.D("称重数据 : " + weightStr);
        // BigDecimal subtraction marks the reading stable when it differs from the last one by
        // under 0.005. After 1.250, "1.253" is stable and "1.260" is not.
        double diff = Math.abs(new BigDecimal(Double.toString(weightFloat))
                .subtract(new BigDecimal(weightStr)).doubleValue());
        if (diff < 0.005) {
            LogUtil.D("戈力士称重数据 : " + weightStr);
            uiCallbackGLS(weightStr, true);
        } else {
            uiCallbackGLS(weightStr, false);
        }
        weightFloat = Double.parseDouble(weightStr);
    }

    private void uiCallbackGLS(final String weight, final boolean isStable) {
        OnReceiveSeriesData data = WeighterManager.getManager().getWeightCallback();
        if (data == null) {
            return;
        }
        AppHandler.getUIHandler().post(
                () -> data.onDataReceived(weight, isStable, null)
        );
    }

    private void qhWeightSetting(String original, String weightStr) {
        // Plain Qihua frames must contain "kg". A frame containing S must start with S; otherwise
        // one containing U must start with U, and frames with neither are ignored.
        if (DeviceUtil.isQIHUA() && !weightStr.contains("kg")) {
            return;
        }
        if (weightStr.contains("S")) {
            if (weightStr.indexOf("S") != 0) {
                return;
            }
        } else if (weightStr.contains("U")) {
            if (weightStr.indexOf("U") != 0) {
                return;
            }
        } else {
            return;
        }
        //返回去除特殊字符的字符串
        String replaceAll = pattern.matcher(weightStr).replaceAll("");
        int n = 0;
        //判断小数点是否有多个
        for (int i = 0; i < replaceAll.length(); i++) {
            if (replaceAll.charAt(i) == '.') {
                n++;
            }
        }
        if (n > 1) {
            // With more than one dot, the text is cut before the second, so "1.2.3" becomes "1.2".
            replaceAll = replaceAll.substring(0, replaceAll.indexOf(".", replaceAll.indexOf(".") + 1));
        }
        if (!TextUtils.isEmpty(replaceAll)) {
            //判断小数点后有几位
            n = replaceAll.indexOf(".", replaceAll.indexOf(".")) + 1;
            if (replaceAll.substring(n).length() > 3) {
                replaceAll = replaceAll.substring(0, n + 3);
            }
            double w = Double.parseDouble("" + replaceAll);
            DecimalFormat df = new DecimalFormat("0.000");
            replaceAll = df.format(w);
        }

        //用BigDecimal相减比较前后两次重量
        double diff = Math.abs(new BigDecimal(Double.toString(weightFloat))
                .subtract(new BigDecimal(replaceAll)).doubleValue());
        if (diff < 0.005) {
            uiCallback(original, replaceAll, true);
        } else {
            uiCallback(original, replaceAll, false);
        }
        weightFloat = Double.parseDouble(replaceAll);
    }

    private void uiCallback(final String orignal, final String weightStr, final boolean isStable) {
        OnReceiveSeriesData data = WeighterManager.getManager().getWeightCallback();
        if (data == null) {
            return;
        }
        // The pattern stripped the minus sign, so it is restored here from the raw text: "S
        // -0.500kg" is reported as "-0.500" while weightFloat keeps 0.5. Tare is passed as null.
        AppHandler.getUIHandler().post(
                () -> {
                    //原始数据含负号时重量取负
                    if (orignal.contains("-")) {
                        data.onDataReceived("-" + weightStr, isStable, null);
                    } else {
                        data.onDataReceived(weightStr, isStable, null);
                    }
                }
        );
    }

    private byte[] read() throws IOException {
        if (serialportQihua == null) {
            return null;
        }
        InputStream inputStream = serialportQihua.getInputStream();
        byte[] buffer = new byte[1024];
        int length = inputStream.read(buffer);
        // Reads at most 1024 bytes per call and returns only the bytes read, or null when nothing
        // came back.
        return length > 0 ? Arrays.copyOfRange(buffer, 0, length) : null;
    }

    private int write(byte[] data, int num) {
        // Returns the byte count on success and the caller's num on a closed port, empty data or
        // an exception, so callers can tell which command failed.
        if (serialportQihua == null || data == null || data.length == 0) {
            return num;
        }
        try {
            OutputStream os = serialportQihua.getOutputStream();
            os.write(data);
            return data.length;
        } catch (Exception e) {
            LogUtil.w("write fail", e);
            return num;
        }
    }

    private static byte[] hexBytes(String s) {
        // bytes to shrink hex string to
        int sLen = s != null ? s.length() : 0;
        // An odd-length string drops its last character, and fewer than two characters give null.
        // The ten-character commands here give five bytes.
        int byteLen = (sLen - (sLen % 2)) / 2;
        if (byteLen < 1) {
            return null;
        }
        final byte[] binD = new byte[byteLen];
        for (int i = 0; i < binD.length; i++) {
            int j = i * 2;
            //first char is the high nibble
            int highNibl = (byte) s.charAt(j);
            //second char is the low nibble
            int lowNibl = (byte) s.charAt(j + 1);
            //numeric
            if ('0' <= lowNibl && lowNibl <= '9') {
                lowNibl -= '0';
            }
            //uppercase
            else if ('A' <= lowNibl && lowNibl <= 'F') {
                lowNibl -= 'A';
                lowNibl += 10;
            }
            //lowercase
            else if ('a' <= lowNibl && lowNibl <= 'f') {
                lowNibl -= 'a';
                lowNibl += 10;
            }
            //none of the above
            else {
                lowNibl = 0;
            }
            //numeric
            if ('0' <= highNibl && highNibl <= '9') {
                highNibl -= '0';
            }
            //uppercase
            else if ('A' <= highNibl && highNibl <= 'F') {
                highNibl -= 'A';
                highNibl += 10;
            }
            //lowercase
            else if ('a' <= highNibl && highNibl <= 'f') {
                highNibl -= 'a';
                highNibl += 10;
            }
            //none of the above
            else {
                // A non-hex character becomes 3 in the high nibble but 0 in the low one.
                highNibl = 3;
            }
            //combine high and low nibble with bitwise OR
            binD[i] = (byte) (((byte) lowNibl | (byte) highNibl << 4) & 0xFF);
        }
        return binD;
    }
}
