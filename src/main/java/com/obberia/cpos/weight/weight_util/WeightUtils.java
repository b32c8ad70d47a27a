/*
 * Opens one serial scale port at a time and reads it on a background thread. It splits the byte
 * stream into text lines and passes each line, with its parsed Weight, to the callback. The static
 * port and thread fields are shared by start, the reader's release and send. As a result, zero()
 * and tare() work only while a port is open.
 */
package com.obberia.cpos.weight.weight_util;

import com.obberia.cpos.util.SerialPort;
import com.obberia.library.helper.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 串口秤连续输出（9600 波特）：每行如 "ST,GS,+  1.234kg"，ST 为稳定、US 为不稳定，
 * 数值带符号，单位 kg 或 g。置零发 "Z"，去皮发 "T"（均以 CR LF 结尾）。
 */
public class WeightUtils {
    private static final int BAUDRATE = 9600;
    /**
     * Example: "ST,GS,+  1.234kg" yields the groups ST, GS, +, 1.234 and kg. find() allows text
     * before the match, and the unit may be absent.
     */
    private static final Pattern FRAME = Pattern.compile("(ST|US|OL)\\s*,\\s*(GS|NT|TR)?\\s*,?\\s*([+-]?)\\s*([0-9]+(?:\\.[0-9]+)?)\\s*(kg|g)?", Pattern.CASE_INSENSITIVE);

    private static SerialPort serialPort;
    private static Thread readThread;

    public static synchronized void start(String port, WeightCallback callback) {
        // A second start while a port is open is ignored, and the first callback stays in use.
        if (serialPort != null) {
            return;
        }
        try {
            serialPort = new SerialPort(new File(port), BAUDRATE);
        } catch (Exception e) {
            LogUtil.E("打开秤串口失败：" + port + " " + e.getMessage());
            return;
        }
        // This local copy lets the reader release exactly this port even if the static field later
        // changes.
        final SerialPort opened = serialPort;
        readThread = new Thread(() -> {
            byte[] buffer = new byte[256];
            StringBuilder line = new StringBuilder();
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    int size = opened.getInputStream().read(buffer);
                    if (size < 0) {
                        break;
                    }
                    if (size <= 0) {
                        continue;
                    }
                    for (int i = 0; i < size; i++) {
                        char c = (char) (buffer[i] & 0xFF);
                        // Either CR or LF closes a line and empty lines are skipped, so a CR LF
                        // pair produces one callback.
                        if (c == '\n' || c == '\r') {
                            if (line.length() > 0) {
                                String raw = line.toString();
                                callback.callback(parse(raw), raw);
                                line.setLength(0);
                            }
                        } else if (line.length() < 128) {
                            line.append(c);
                        }
                    }
                }
            } catch (IOException e) {
                LogUtil.w("秤串口读取结束", e);
            } finally {
                release(opened);
            }
        }, "weight-utils");
        readThread.start();
    }

    private static synchronized void release(SerialPort opened) {
        // The fields are cleared only if they still point at this port, so a newer port is left
        // alone; this port's streams are closed either way.
        if (serialPort == opened) {
            serialPort = null;
            readThread = null;
        }
        try {
            opened.getInputStream().close();
            opened.getOutputStream().close();
        } catch (IOException e) {
            LogUtil.w("关闭秤串口失败", e);
        }
    }

    /**
     * 解析一行读数，格式不符时返回 null
     */
    static Weight parse(String raw) {
        Matcher matcher = FRAME.matcher(raw);
        if (!matcher.find()) {
            return null;
        }
        // Example: "US,NT,-500g" gives 500, then -500, then -0.5 kg, unstable; with no unit the
        // value is kept as kilograms.
        double value = Double.parseDouble(matcher.group(4));
        if ("-".equals(matcher.group(3))) {
            value = -value;
        }
        if ("g".equalsIgnoreCase(matcher.group(5))) {
            value = value / 1000;
        }
        return new Weight(value, "ST".equalsIgnoreCase(matcher.group(1)));
    }

    public static void zero() throws IOException {
        send("Z");
    }

    public static void tare() throws IOException {
        send("T");
    }

    private static void send(String cmd) throws IOException {
        if (serialPort == null) {
            throw new IOException("秤串口未打开");
        }
        serialPort.getOutputStream().write((cmd + "\r\n").getBytes(StandardCharsets.US_ASCII));
    }
}
