/*
 * Reads weight data from a serial-port scale on a background thread and turns each reading into a
 * weight string for the callback held by WeighterManager. openSerialPort must run before start().
 * It stores the scale type, opens the port streams and sizes the shared read buffer. Until then
 * run, zero and tare return at once because the input stream is null. Each cycle of run may write
 * a per-type request, reads into the buffer, builds the raw text and a trimmed weight text, and
 * passes both to qhWeightSetting. qhWeightSetting parses by type, compares the result with the
 * previous weight in weightFloat to judge stability, and posts it through uiCallback.
 */
package com.obberia.cpos.weight;

import com.android.serialport.SerialPort;
import com.obberia.cpos.util.ScaleDataParser;
import com.obberia.cpos.weight.weight_util.ByteUtil;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class SerialPortThread extends Thread {

    //串口服务类
    protected SerialPort _mSerialPort;
    /**
     * Carries the zero, tare and poll commands; it is set only in openSerialPort.
     */
    protected OutputStream mOutputStream;
    /**
     * Null until openSerialPort runs, and run, zero and tare each treat null as "port not open".
     */
    private InputStream mInputStream;

    //是否停止线程
    private int isStop = 0;

    /**
     * The last reported weight, starting at 0. qhWeightSetting compares each new reading with it
     * and then overwrites it, so stability is judged between consecutive readings.
     */
    private double weightFloat;
    /**
     * Type code set in openSerialPort. It selects the command bytes, the buffer size, the pause
     * after each read and the parsing branch.
     */
    private int mType;
    //存值的
    byte[] buffer = new byte[128];

    /**
     * Used only on the type 27 path, to hold the hex text of one read. It is cleared after every
     * read, so nothing carries over between reads.
     */
    private StringBuilder stringBuilder = new StringBuilder();


    /**
     * Opens the device file at the given baud rate and takes both streams. A failure from
     * SerialPort propagates to the caller, and the type is already stored by then.
     */
    public void openSerialPort(int weightType, String serialPortPath, int weightBadurate) throws Exception {
        mType = weightType;
        _mSerialPort = new SerialPort(new File(serialPortPath), weightBadurate);
        mOutputStream = _mSerialPort.getOutputStream();
        mInputStream = _mSerialPort.getInputStream();

        //部分称的数据帧长度固定
        if (mType == 2) {
            // The array length caps what one read can return, so type 2 gets at most 11 bytes per
            // read and type 31 at most 22. Other types keep 128 bytes unless run replaces the
            // array.
            buffer = new byte[11];
        } else if (mType == 31) {
            buffer = new byte[22];
        }

    }

    //清零
    public void zero() {
        // Returns silently if the port was never opened. Write errors are only logged, so the
        // caller gets no sign of failure.
        if (mInputStream == null) {
            return;
        }
        // Only types 22, 4, 27, 35, 36 and 40 are sent a command; for any other type zero does
        // nothing.
        if (mType == 22) {
            try {

                // Type 22 writes a fixed two-byte command as it is. The other types convert a hex
                // text command through hexBytes.
                byte[] hwly = {(byte) 0xFF, 0x0A};
                mOutputStream.write(hwly);
            } catch (Exception e) {
                LogUtil.E("" + e);
            }
        } else if (mType == 4) {
            String order = "";
            // This local array shadows the field, so the read buffer used by run is not touched.
            byte[] buffer = hexBytes(order);
            try {
                mOutputStream.write(buffer);
            } catch (Exception e) {
                LogUtil.E("" + e);
            }
        } else if (mType == 27) {
            try {
                String order = "";
                byte[] buffer = hexBytes(order);
                mOutputStream.write(buffer);
            } catch (Exception e) {
                LogUtil.E("" + e);
            }

        } else if (mType == 35) {
            try {
                String order = "";
                byte[] buffer = hexBytes(order);
                mOutputStream.write(buffer);
            } catch (Exception e) {
                LogUtil.E("" + e);
            }

        } else if (mType == 36) {
            String order = "";
            byte[] buffer = hexBytes(order);
            try {
                mOutputStream.write(buffer);
            } catch (Exception e) {
                LogUtil.E("" + e);
            }
        } else if (mType == 40) {
            String order = "";
            byte[] buffer = hexBytes(order);
            try {
                mOutputStream.write(buffer);
            } catch (Exception e) {
                LogUtil.E("" + e);
            }
        }
    }

    //去皮
    public void tare() {
        // Follows the same pattern as zero, with the same port check and the same set of types but
        // different commands. Here type 35 logs failures through LogUtil.w.
        if (mInputStream == null) {
            return;
        }
        if (mType == 22) {
            try {
                // Differs from type 22's zero command only in the second byte.
                byte[] hwly = {(byte) 0xFF, 0x0B};
                mOutputStream.write(hwly);
            } catch (Exception e) {
                LogUtil.E("" + e);
            }
        } else if (mType == 4) {
            String order = "";
            byte[] buffer = hexBytes(order);
            try {
                mOutputStream.write(buffer);
            } catch (Exception e) {
                LogUtil.E("" + e);
            }
        } else if (mType == 27) {
            try {
                String order = "";
                byte[] buffer = hexBytes(order);
                mOutputStream.write(buffer);
            } catch (Exception e) {
                LogUtil.E("" + e);
            }

        } else if (mType == 35) {

            try {
                String order = "";
                byte[] buffer = hexBytes(order);
                mOutputStream.write(buffer);
            } catch (Exception e) {
                LogUtil.w("", e);
            }
        } else if (mType == 36) {
            String order = "";
            byte[] buffer = hexBytes(order);
            try {
                mOutputStream.write(buffer);
            } catch (Exception e) {
                LogUtil.E("" + e);
            }
        } else if (mType == 40) {
            String order = "";
            byte[] buffer = hexBytes(order);
            try {
                mOutputStream.write(buffer);
            } catch (Exception e) {
                LogUtil.E("" + e);
            }
        }
    }

    @Override
    public void run() {
        super.run();
        // Loops while isStop is 0. Any exception that reaches the outer catch ends the loop and
        // the thread with it.
        while (isStop == 0) {
            try {
                if (mInputStream == null) {
                    return;
                }

                // Flushes any pending output before this cycle's request is written.
                mOutputStream.flush();

                // Types 1, 2, 4 and 36 write a request every cycle before reading. The other types
                // read whatever the port delivers.
                if (mType == 1) {
                    String order = "";
                    byte[] buffer = order.getBytes();
                    mOutputStream.write(buffer);

                } else if (mType == 2) {
                    String order = "";
                    byte[] buffer = order.getBytes("");
                    mOutputStream.write(buffer);

                } else if (mType == 4) {
                    String order = "";
                    byte[] buffer = order.getBytes();
                    mOutputStream.write(buffer);
                } else if (mType == 27) {
                    // Type 27 gets a fresh 60-byte array every cycle. Without it, the next read
                    // would reuse the copy trimmed to the previous read's size further down.
                    buffer = new byte[60];
                } else if (mType == 29) {
                    // Type 29 reads into a fresh 64-byte array after writing an empty request. Its
                    // data is then excluded from parsing by the check below.
                    buffer = new byte[64];
                    byte[] emptyBytes = {};
                    mOutputStream.write(emptyBytes);
                } else if (mType == 36) {
                    String order = "";
                    byte[] buffer = order.getBytes();
                    mOutputStream.write(buffer);
                }

                // Blocks until the port delivers bytes. Only the first size bytes of the buffer
                // are used after this.
                int size = mInputStream.read(buffer);
                if (size > 0) {
                    // This raw text of the read is passed to qhWeightSetting and uiCallback, and
                    // it is also what gets logged when parsing fails.
                    String indexNumber = new String(buffer, 0, size);//先保存原始数据
                    if (mType != 29) {
                        String strWeight;
                        try {
                            if (mType == 27) {
                                // The field buffer is trimmed to the bytes actually read, which is
                                // why the next type 27 cycle must allocate a new array.
                                buffer = Arrays.copyOfRange(buffer, 0, size);
                                String weightStr = ByteUtil.bytes2HexStr(buffer);
                                stringBuilder.append(weightStr);

                                if (stringBuilder.length() == 0) {
                                    stringBuilder.setLength(0);
                                } else {
                                    // For a non-empty read, the raw text becomes the hex dump of
                                    // the bytes instead of their decoded characters.
                                    indexNumber = stringBuilder.toString();
                                }

                                stringBuilder.setLength(0);

                                strWeight = "";
                                try {
                                    // The decoded text is read as a number and divided by 1000, so
                                    // a text of 1250 becomes 1.25. If parsing fails, strWeight
                                    // keeps the value it was given just above.
                                    strWeight = String.valueOf(Float.valueOf(new String(buffer, "").trim()) / 1000.0F);
                                } catch (Exception e) {
                                }
                            } else {
                                // For every other type, the weight text is the read bytes decoded
                                // and trimmed.
                                strWeight = new String(buffer, 0, size, "").trim();
                            }

                        } catch (UnsupportedEncodingException e) {
                            // A decoding failure jumps to the next cycle. That skips both parsing
                            // and the pause below.
                            LogUtil.w("", e);
                            continue;
                        }

                        try {
                            // Passes a copy cut to the read size along with both texts. Parse
                            // exceptions are logged with the raw text and do not stop the loop.
                            qhWeightSetting(Arrays.copyOfRange(buffer, 0, size), indexNumber, strWeight);
                        } catch (Exception e) {
                            //记录解析失败的原始数据
                            LogUtil.E("" + indexNumber);
                            LogUtil.w("", e);
                        }
                    }
                }
                try {
                    // Types 2, 31 and 32 pause 100 ms and type 29 pauses 200 ms. Other types read
                    // back to back, paced only by the blocking read.
                    if (mType == 2 || mType == 31 || mType == 32) {
                        sleep(100);
                    } else if (mType == 29) {
                        sleep(200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                // Ends the thread. A Java Thread cannot be started twice, so reading again needs a
                // new instance.
                e.printStackTrace();
                LogUtil.w("", e);
                break;
            }
        }
    }


    /**
     * Turns strWeight into a weight text chosen by type, then reports it with a stability flag.
     * Several branches return without any callback when a frame lacks the expected layout.
     * Exceptions from substring or number parsing go back to run, which logs them.
     */
    public void qhWeightSetting(byte[] buffer2, String indexNumber, String strWeight) throws Exception {

        if (BaseUtil.isNull(strWeight) || strWeight.contains("")) {
            // Reports weight 0 as not stable. weightFloat is left unchanged on this path.
            uiCallback(String.valueOf(0), String.valueOf(0), false);
        } else {
            String wightstr_final = strWeight;

            if (mType == 1) {
                if ("".equals(strWeight)) {
                    return;
                }
                // Type 1 reformats the whole text as a float, so "01.250" becomes "1.25".
                wightstr_final = String.valueOf(Float.parseFloat(strWeight));
            } else {
                String weightPart = "";
                if (mType == 2) {
                    if (strWeight.contains("")) {
                        // Type 2 keeps the text ahead of a marker and strips spaces and line
                        // breaks. The frame is dropped if the second marker is missing or sits at
                        // position 0.
                        weightPart = strWeight.substring(0, strWeight.indexOf("")).replace(" ", "").replace("\n", "")
                                .replace("\r", "").replace("", "");
                    }
                    int kgIndex = weightPart.indexOf("");
                    if (kgIndex == -1 || kgIndex == 0) {
                        return;
                    }

                    wightstr_final = weightPart;

                } else if (mType == 4 || mType == 35) {
                    // Types 4 and 35 both enter here. The frame must start with one of two
                    // accepted characters, otherwise the raw text is logged and dropped.
                    if (!"".equals(strWeight.substring(0, 1)) && !"".equals(strWeight.substring(0, 1))) {
                        LogUtil.I("" + indexNumber);
                        return;
                    }
                    //筛选出数字及指定字符，最多检查前42个字符
                    for (int i = 0; i < strWeight.length(); i++) {
                        String ch = strWeight.substring(i, i + 1);
                        // Collects the digits plus one accepted character, in order.
                        if (strWeight.charAt(i) >= '0' && strWeight.charAt(i) <= '9' || ch.equals("")) {
                            weightPart = weightPart + ch;
                        }
                        if (i > 40) {
                            break;
                        }
                    }
                    int index_start = weightPart.indexOf("");
                    if (index_start == -1 || index_start == 0) {
                        return;
                    }
                    // Takes two characters before the marker through three after it. For example,
                    // a marker at index 4 gives substring(2, 8). Fewer than three characters after
                    // the marker makes substring throw.
                    wightstr_final = String.valueOf(Float.parseFloat(
                            weightPart.substring(Math.max(index_start - 2, 0), index_start + 4)));

                } else if (mType == 22) {
                    // Type 22 splits on "\n\r" and scans the pieces in order. A marker at index 0
                    // blanks the result and stops the scan. A marker at index 6 or later is parsed
                    // and divided by 1000, so 1250 becomes 1.25, and the scan stops. Otherwise the
                    // piece's text is kept and a later piece may overwrite it.
                    String[] indexs = strWeight.split("\n\r");
                    wightstr_final = "";
                    for (String index : indexs) {
                        int kgIndex = index.indexOf("");
                        if (kgIndex == 0) {
                            wightstr_final = "";
                            break;
                        }
                        if (kgIndex >= 6) {
                            wightstr_final = String.valueOf(Double.parseDouble(index.substring(0, index.indexOf(""))
                                    .replace(" ", "").replace("", "")) / 1000.0);
                            break;
                        }
                        wightstr_final = index.substring(0, index.indexOf("")).replace(" ", "") + "";
                    }

                } else if (mType != 27) {
                    if (mType == 31) {
                        // Type 31 frames are binary, so the weight comes from ScaleDataParser
                        // reading the raw bytes from offset 0.
                        wightstr_final = String.valueOf(ScaleDataParser.parseData(buffer2, 0).weight);
                    } else if (mType == 32) {
                        // Type 32 uses only the first line, which needs at least 4 characters. It
                        // is divided by 1000, so 2500 becomes 2.5.
                        String firstLine = strWeight.split("\n\r")[0];
                        if (firstLine.length() < 4) {
                            return;
                        }
                        wightstr_final = String.valueOf(Double.parseDouble(firstLine.replace(" ", "").replace("", ""))
                                / 1000.0);
                    } else if (mType == 35) {
                        if (!"".equals(strWeight.substring(0, 2)) && !"".equals(strWeight.substring(0, 2))) {
                            LogUtil.I("" + indexNumber);
                            return;
                        }
                        for (int i = 0; i < strWeight.length(); i++) {
                            String ch = strWeight.substring(i, i + 1);
                            if (strWeight.charAt(i) >= '0' && strWeight.charAt(i) <= '9' || ch.equals("")) {
                                weightPart = weightPart + ch;
                            }
                            if (i > 40) {
                                break;
                            }
                        }
                        int index_start = weightPart.indexOf("");
                        if (index_start == -1 || index_start == 0) {
                            return;
                        }
                        wightstr_final = String.valueOf(Float.parseFloat(
                                weightPart.substring(Math.max(index_start - 2, 0), index_start + 4)));
                    } else if (mType == 39) {
                        // Type 39 takes the first field of the first line, up to a double space,
                        // and divides it by 1000.
                        wightstr_final = String.valueOf(Double.parseDouble(
                                strWeight.split("\n\r")[0].split("  ")[0].replace(" ", "")) / 1000.0);
                    } else {
                        if (mType == 40) {
                            // Type 40 reports on its own. The stability flag comes from the
                            // character at index 15, so a text shorter than 16 characters throws.
                            // It returns before the shared stability check, so weightFloat is not
                            // updated for this type.
                            if (strWeight.contains("")) {
                                weightPart = strWeight.substring(0, strWeight.indexOf("")).replace(" ", "")
                                        .replace("\n", "").replace("\r", "");
                            }
                            int kgIndex = weightPart.indexOf("");
                            if (kgIndex != -1 && kgIndex != 0) {
                                boolean wizard = strWeight.substring(15, 16).equals("");
                                uiCallback(indexNumber, String.valueOf(Double.parseDouble(weightPart)), wizard);
                            }
                            return;
                        }
                        wightstr_final = weightPart;
                    }
                }
            }

            //与上次重量相差小于0.005时视为稳定
            if (Math.abs(MathUtils.refinedCaculationSubt(Double.parseDouble(wightstr_final), weightFloat)) < 0.005) {
                uiCallback(indexNumber, wightstr_final, true);
            } else {
                uiCallback(indexNumber, wightstr_final, false);
            }
            //保存首次值
            weightFloat = Double.parseDouble(wightstr_final);
        }
    }

    /**
     * Looks up the callback at call time and does nothing if none is registered. Delivery is
     * posted to the UI handler, so onDataReceived runs on the UI thread.
     */
    private void uiCallback(String indexNumber, String finalStr, boolean status) {
        OnReceiveSeriesData weightCallback = WeighterManager.getManager().getWeightCallback();
        if (weightCallback == null) return;

        AppHandler.getUIHandler().post(() -> {
            if (indexNumber.contains("")) {
                try {
                    // In this branch the value must parse as a double before it is delivered.
                    // Failures in either branch are logged on the UI thread and swallowed.
                    Double.parseDouble("" + finalStr);
                    weightCallback.onDataReceived("" + finalStr, status, null);
                } catch (Exception e) {
                    LogUtil.E("");
                }

            } else {
                try {
                    weightCallback.onDataReceived(finalStr, status, null);
                } catch (Exception e) {
                    LogUtil.E("");
                }
            }
        });


    }


    /**
     * Closes the port and drops the reference. mInputStream and mOutputStream keep their
     * references, so zero, tare and run still see non-null streams afterwards.
     */
    public void closeSerialPort() {
        if (_mSerialPort != null) {
            _mSerialPort.closeSerialPort();
            _mSerialPort = null;
            return;
        }
    }

    /**
     * Appends each element followed by one space, so {"a","b"} gives "a b " with a trailing space.
     */
    public String getStringFromArray(String[] index) {
        String _lr = "";
        for (int i = 0; i < index.length; i++) {
            _lr = _lr + index[i] + " ";
        }
        return _lr;
    }

    public String hex2String(byte bytes) {
        // Masking with 0xFF stops sign extension, so (byte) 0xAB, which is -85, gives "ab" and
        // then "AB".
        String result = Integer.toHexString(bytes & 0xFF);

        if (result.length() == 1) {
            result = "" + result;
        }
        result = result.toUpperCase();

        return result;
    }

    /**
     * Converts hex text to bytes, two characters per byte. An odd trailing character is ignored,
     * and null or text shorter than two characters returns null. For example, "0A" gives {0x0A},
     * and "ABC" gives {(byte) 0xAB}.
     */
    private static byte[] hexBytes(String hex) {
        int numOfHexChars;
        byte[] num = null;
        char tmp;
        int i, k1, c;
        byte b;
        if (hex != null) {
            numOfHexChars = hex.length();
        } else {
            numOfHexChars = 0;
        }

        numOfHexChars -= numOfHexChars % 2;
        int numOfBytes = numOfHexChars / 2;
        if (numOfBytes < 1) {
            return null;
        }
        num = new byte[numOfBytes];
        c = 0;
        for (i = 0; i < numOfBytes; i++) {
            c = i * 2;
            tmp = hex.charAt(c);
            b = (byte) tmp;
            tmp = hex.charAt(c + 1);
            k1 = (byte) tmp;
            // For the low digit, ASCII 0-9, A-F and a-f map to 0 to 15, and any other character
            // becomes 0.
            if (48 <= k1 && k1 <= 57) {
                k1 -= 48;
            } else if (65 <= k1 && k1 <= 70) {
                k1 -= 65;
                k1 += 10;
            } else if (97 <= k1 && k1 <= 102) {
                k1 -= 97;
                k1 += 10;
            } else {
                k1 = 0;
            }
            if (48 <= b && b <= 57) {
                b -= 48;
            } else if (65 <= b && b <= 70) {
                b -= 65;
                b += 10;
            } else if (97 <= b && b <= 102) {
                b -= 97;
                b += 10;
            } else {
                // A non-hex high digit becomes 3 instead of 0, unlike the low digit.
                b = 3;
            }
            // Shifts the high digit into the upper four bits, so 1 and 15 combine to 0x1F.
            b = (byte) ((k1 | b << 4) & 0xFF);
            num[i] = b;
        }

        return num;
    }


}
