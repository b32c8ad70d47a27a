/*
 * Drives a seven-segment LED price display over a serial port at 9600 baud by turning decimal
 * strings into one segment byte for each digit cell. The object keeps three rows of cells: count,
 * price and total. displayPrice and displayTotal each replace one row, and every write rebuilds
 * the count row and then sends the whole frame. Each frame is 0x02, the count, price and total
 * cell bytes, a one-byte checksum, then 0x03. The checksum loops over all three rows, so initData
 * or clear must have run before the first displayPrice or displayTotal.
 */
package com.obberia.cpos.device.hc;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.serialport.SerialPort;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class HengChengLedDisplay {

    private SerialPort mSerialPort;
    private OutputStream mOutputStream;
    private InputStream mInputStream;

    /**
     * When DeviceUtils.getDisplayManager() returns true, the port is never opened and all three
     * stream fields stay null. Every later write is then skipped by the null checks, and close
     * does nothing.
     */
    public HengChengLedDisplay() throws Exception {
        if (DeviceUtils.getDisplayManager()) {
            LogUtil.w("exist screen not init led");
            return;
        }
        mSerialPort = new SerialPort(new File("/dev/ttyS7"), 9600);
        mOutputStream = mSerialPort.getOutputStream();
        mInputStream = mSerialPort.getInputStream();
    }

    /**
     * Starts a thread that polls available() forever and sleeps 50 ms when nothing is waiting. It
     * logs each chunk it reads as UTF-8. A read error is printed and polling goes on.
     */
    private void readInputBuffer() {
        if (mInputStream != null) {
            new Thread(() -> {
                byte[] buffer;
                int size; // 读取数据的大小
                while (true) {
                    try {
                        if ((size = mInputStream.available()) > 0) {
                            buffer = new byte[size];
                            int readSize = mInputStream.read(buffer);
                            if (readSize > 0)
                                LogUtil.D("HengChengLedDisplay read buffer utf8: " + new String(buffer, "UTF-8"));
                        } else {
                            SystemClock.sleep(50);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public void close() {
        if (mSerialPort != null)
            mSerialPort.close();
    }

    /**
     * 初始化默认显示
     */
    public void initData() {
        // Index 0 places no dots, so both five-cell rows are plain zeros and each cell sums to 187
        // (0xbb).
        Pair<List<String[]>, List<String[]>> info = dealWithValue(0);
        arrCount = info.first;
        arrPrice = info.second;
        // Type 3 formats "0" as "0000.00". That splits into six cells with the dot joined to the
        // fourth cell: five cells of 187 and one of 191 (0xbf).
        arrTotal = dealWithValue("0", 3);
    }

    /**
     * 清屏
     */
    public void clear() throws Exception{
        // With no open port the rows are left as they were, so the display state is only reset
        // when something can be sent.
        if(mOutputStream != null){
            LogUtil.D("HengChengLedDisplay clear()");
            initData();
            displayValue();
        }
    }

    /**
     * 显示价格
     *
     * @param s
     */
    public void displayPrice(String s) throws Exception{
        // Only the price row changes. The total row sent is the one left by the last update, and
        // the count row is rebuilt while the checksum is computed.
        arrPrice = dealWithValue(s, 2);
        displayValue();
    }

    /**
     * 显示总金额
     *
     * @param s
     */
    public void displayTotal(String s) throws Exception{
        arrTotal = dealWithValue(s, 3);
        displayValue();
    }

    /**
     * Each row entry is {cell text, segment sum in decimal, segment byte as "0x" hex}. The
     * checksum reads index 1 and the frame reads index 2.
     */
    private List<String[]> arrCount = null;
    private List<String[]> arrPrice = null;
    private List<String[]> arrTotal = null;

    private void displayValue() throws Exception {
        if (mOutputStream != null) {
            List<String> arrList = new ArrayList<>();
            arrList.add("0x02");
            // The data bytes are appended inside this call, so it must come after the 0x02 is
            // added and before the checksum is added, or the frame order breaks.
            String checkStr = checkAndGenerateData(arrList);
            arrList.add(checkStr);
            arrList.add("0x03");

            String[] arr = arrList.toArray(new String[0]);

            LogUtil.D("HengChengLedDisplay displayValue(): " + Arrays.toString(arr));

            // Every element is a two-hex-digit string with a "0x" prefix, which is the form
            // hexToByte needs.
            byte[] hexbtye = hexStrArr2ByteArr(arr);
            mOutputStream.write(hexbtye);
        }
    }

    private String checkAndGenerateData(List<String> arrList) {
        return checkAndGenerateData(arrList, 0, false);
    }

    /**
     * 校验，生成校验值
     * @param arrList 数据数组
     * @param endBreak 结束点
     * @param ignoreCheckData 是否忽略检测校验值， 穷尽 03 和 02
     * @return
     */
    private String checkAndGenerateData(List<String> arrList, int endBreak, boolean ignoreCheckData) {
        // Rebuilds the count row from endBreak. Each dot placed raises a cell from 187
        // to 191, which shifts the sum by 4.
        Pair<List<String[]>, List<String[]>> info = dealWithValue(endBreak);
        // The count row is overwritten on every call, so the count row sent always comes from
        // endBreak and never from a stored value. The price half of the pair is not used here.
        arrCount = info.first;
        // Worked example after initData: count 5×187=935, price 935, total 5×187+191=1126. The sum
        // is 2996 = 0xbb4, so the check byte is 0xb4.
        int check = 0;
        for (String[] ss : arrCount)
            check += Integer.parseInt(ss[1]);
        for (String[] ss : arrPrice)
            check += Integer.parseInt(ss[1]);
        for (String[] ss : arrTotal)
            check += Integer.parseInt(ss[1]);
        String checkStr = getCheckStr(check);
        // A check byte of 02 or 03 would equal the frame's start or end byte, so the call retries
        // with endBreak+1, which changes the dots in the count row. For endBreak 0 to 7 the count
        // row gets 0, 1, 1, 2, 2, 3, 3 and 0 dots.
        if (!ignoreCheckData && ("02".equals(checkStr) || "03".equals(checkStr))) {
            // By endBreak 7 every dot count from 0 to 3 has clashed. The call then rebuilds with
            // no dots and accepts the clashing byte.
            if (endBreak == 7) {
                return checkAndGenerateData(arrList, 0, true);
            }
            return checkAndGenerateData(arrList, endBreak + 1, ignoreCheckData);
        } else {
            // Cell bytes are appended only on the accepted pass, so rejected retries leave arrList
            // unchanged.
            for (String[] ss : arrCount)
                arrList.add(ss[2]);
            for (String[] ss : arrPrice)
                arrList.add(ss[2]);
            for (String[] ss : arrTotal)
                arrList.add(ss[2]);

            return "0x" + checkStr;
        }
    }

    /**
     * The count row takes its dot index from endBreakIndex/2 rounded up and the price row from
     * endBreakIndex/2 rounded down. Example: 5 gives 3 and 2, so the count row has dots in cells 1
     * to 3 and the price row in cells 1 and 2.
     */
    private Pair<List<String[]>, List<String[]>> dealWithValue(int endBreakIndex) {
        List<String[]> arrCount = new ArrayList<>();
        List<String[]> arrPrice = new ArrayList<>();
        int tempEndBreakIndex = endBreakIndex / 2;
        endBreakIndex = endBreakIndex % 2 == 0 ? endBreakIndex / 2 : endBreakIndex / 2 + 1;
        for (int i = 0; i < 5; i++) {
            if (isDot(i, endBreakIndex)) {
                arrCount.add(new String[]{"0.", "191", "0xbf"});
            } else {
                arrCount.add(new String[]{"0", "187", "0xbb"});
            }

            if (isDot(i, tempEndBreakIndex)) {
                arrPrice.add(new String[]{"0.", "191", "0xbf"});
            } else {
                arrPrice.add(new String[]{"0", "187", "0xbb"});
            }
        }
        return new Pair<>(arrCount, arrPrice);
    }

    /**
     * endIndex 1, 2 or 3 marks cells 1 through endIndex. Any other value, including 0 and 4, marks
     * none, and cell 0 is never dotted.
     */
    private boolean isDot(int index, int endIndex) {
        boolean isDot = false;
        switch (endIndex) {
            case 1:
                if (index == 1) {
                    isDot = true;
                }
                break;
            case 2:
                if (index == 1 || index == 2) {
                    isDot = true;
                }
                break;
            case 3:
                if (index == 1 || index == 2 || index == 3) {
                    isDot = true;
                }
                break;
            default:
                break;
        }
        return isDot;
    }

    /**
     * Keeps the low byte of check as two lowercase hex digits: 9 gives "09" and 2996 (0xbb4) gives
     * "b4".
     */
    private String getCheckStr(int check) {
        String hexStr = Integer.toHexString(check);
        String checkStr;
        if (hexStr.length() == 1) {
            checkStr = "0" + hexStr;
        } else if (hexStr.length() == 2) {
            checkStr = hexStr;
        } else {
            checkStr = hexStr.substring(hexStr.length() - 2);
        }
        return checkStr;
    }

    private byte[] hexStrArr2ByteArr(String[] hexStrArr) {
        int arrByteLength = hexStrArr.length;
        byte[] arr = new byte[arrByteLength];
        for (int i = 0; i < arrByteLength; i++) {
            // hexToByte reads exactly the first two characters after the prefix is stripped: a
            // shorter string throws, and any extra characters are ignored.
            arr[i] = hexToByte(hexStrArr[i].replace("0x", ""));

        }
        return arr;
    }

    /**
     * Values above 0x7f become negative through the byte cast but keep the same bits when written.
     */
    private byte hexToByte(String hexString) {
        // 两位十六进制字符转为一个字节
        byte high = (byte) ((toDigit(hexString.charAt(0)) << 4) + toDigit(hexString.charAt(1)));
        return high;
    }

    private int toDigit(char hexChar) {
        int digit = Character.digit(hexChar, 16);
        if (digit == -1) {
            throw new IllegalArgumentException("Invalid Hexadecimal Character: " + hexChar);
        }
        return digit;
    }

    /**
     * 处理数字
     *
     * @param s
     * @param type 类型 1,2为单价,3 金额
     * @return
     */
    private List<String[]> dealWithValue(String s, int type) {
        List<String[]> result = new ArrayList<>();
        LogUtil.D("dealWithValue() value:" + s + " type: " + type);
        String str = convert(s, type);
        LogUtil.D("convert: " + str);
        String[] strings = getStrArrByStr(str);
        LogUtil.D("strArrByStr: " + Arrays.toString(strings));
        // convert returns null for a type other than 1 to 3, and getStrArrByStr returns null when
        // the text does not parse as a number. In both cases the row comes back empty.
        if(strings != null) {
            for (String ss : strings) {
                char[] numberCo = getDisplayCharOfNumberStr(ss);
                LogUtil.D("displayCharOfNumberStr: " + Arrays.toString(numberCo));
                // The cell's segment bits are added together. Each bit is a distinct power of two,
                // so the sum equals their bitwise OR. Example: "3." gives A32+B128+C1+D2+G64+H4 =
                // 231 = 0xe7. A cell text missing from getDisplayCharOfNumberStr's table sums to 0
                // and is sent as 0x00.
                int sum = 0;
                if (numberCo != null) {
                    for (char c : numberCo) {
                        int hexInt = getHexInt(c);
                        LogUtil.D("hexInt: " + hexInt);
                        if (hexInt != -1) {
                            sum += hexInt;
                        }
                    }
                }
                String hexSum = "0x" + getCheckStr(sum);
                result.add(new String[]{ss, "" + sum, hexSum});
                LogUtil.D("s : " + ss + " sum : " + sum + " hexSum : " + hexSum);
            }
        }
        return result;
    }

    /**
     * 转换字符
     *
     * @param s
     * @param type 类型 1,2为单价,3 金额
     * @return
     */
    private String convert(String s, int type) {
        String format;
        int len;
        // Types 1 and 2 fill five digit places and type 3 fills six. The pattern is chosen from
        // the number of characters before the dot, and extra decimals are cut off rather than
        // rounded. Example, type 2: "3.5" gives "03.500" and "123.456" gives "123.45"; type 3:
        // "7.5" gives "0007.50".
        if (type == 1) {
            len = getIntegerDigits(s);
            if (len <= 2 && len > 0) {
                format = "00.000";
            } else if (len == 3) {
                format = "###.00";
            } else if (len == 4) {
                format = "####.0";
            } else if (len == 5) {
                format = "#####";
            } else {
                // With no integer part (empty text, or text starting with a dot) or too many
                // integer characters, the text is cut to its first five characters and not
                // formatted.
                return s.substring(0, Math.min(5, s.length()));
            }
            LogUtil.D("s: " + s + " format: " + format);
            DecimalFormat decimalFormat = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US));
            decimalFormat.setRoundingMode(RoundingMode.DOWN); // 直接舍去多余位数
            s = decimalFormat.format(Double.valueOf(s));
        } else if (type == 2) {
            len = getIntegerDigits(s);
            if (len <= 2 && len > 0) {
                format = "00.000";
            } else if (len == 3) {
                format = "###.00";
            } else if (len == 4) {
                format = "####.0";
            } else if (len == 5) {
                format = "#####";
            } else {
                return s.substring(0, Math.min(5, s.length()));
            }
            LogUtil.D("s: " + s + " format: " + format);
            DecimalFormat decimalFormat = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US));
            decimalFormat.setRoundingMode(RoundingMode.DOWN); // 直接舍去多余位数
            s = decimalFormat.format(Double.valueOf(s));
        } else if (type == 3) {
            len = getIntegerDigits(s);
            if (len <= 4 && len > 0) {
                format = "0000.00";
            } else if (len == 5) {
                format = "#####.0";
            } else if (len == 6) {
                format = "######";
            } else {
                return s.substring(0, Math.min(6, s.length()));
            }
            LogUtil.D("s: " + s + " format: " + format);
            DecimalFormat decimalFormat = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US));
            decimalFormat.setRoundingMode(RoundingMode.DOWN); // 直接舍去多余位数
            s = decimalFormat.format(Double.valueOf(s));
        } else {
            return null;
        }
        return s;
    }

    /**
     * Counts the characters before the first dot, including any sign. It returns -1 for empty text
     * or when the text starts with a dot.
     */
    private int getIntegerDigits(String s) {
        if (TextUtils.isEmpty(s)) {
            return -1;
        } else if (s.contains(".")) {
            String[] split = s.split("\\.");
            String pre = split[0];
            if (TextUtils.isEmpty(pre)) {
                return -1;
            } else {
                return pre.length();
            }
        } else {
            return s.length();
        }
    }

    /**
     * 通过字符串获取数字字符数组
     *
     * @param s
     * @return
     */
    private String[] getStrArrByStr(String s) {
        try {
            Double.parseDouble(s);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        List<String> result = new ArrayList<>();
        // Each dot joins the cell before it, so "03.500" becomes 0, 3., 5, 0, 0 and fits five
        // cells. A leading dot becomes its own "0." cell.
        for (char c : s.toCharArray()) {
            if (c == '.') {
                if (result.isEmpty()) {
                    result.add("0.");
                } else {
                    String preS = result.get(result.size() - 1);
                    result.remove(result.size() - 1);
                    result.add(preS + ".");
                }
            } else {
                result.add(String.valueOf(c));
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * 通过数字字符串获取显示字符
     */
    private char[] getDisplayCharOfNumberStr(String s) {
        // The letters name the segments lit for each digit, and each dotted form adds H to the
        // same set.
        char[] chars;
        switch (s) {
            case "1":
                chars = new char[]{'B', 'C'};
                break;
            case "2":
                chars = new char[]{'A', 'B', 'D', 'E', 'G'};
                break;
            case "3":
                chars = new char[]{'A', 'B', 'C', 'D', 'G'};
                break;
            case "4":
                chars = new char[]{'B', 'C', 'F', 'G'};
                break;
            case "5":
                chars = new char[]{'A', 'C', 'D', 'F', 'G'};
                break;
            case "6":
                chars = new char[]{'A', 'C', 'D', 'E', 'F', 'G'};
                break;
            case "7":
                chars = new char[]{'A', 'B', 'C'};
                break;
            case "8":
                chars = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G'};
                break;
            case "9":
                chars = new char[]{'A', 'B', 'C', 'D', 'F', 'G'};
                break;
            case "0":
                chars = new char[]{'A', 'B', 'C', 'D', 'E', 'F'};
                break;
            case "1.":
                chars = new char[]{'B', 'C', 'H'};
                break;
            case "2.":
                chars = new char[]{'A', 'B', 'D', 'E', 'G', 'H'};
                break;
            case "3.":
                chars = new char[]{'A', 'B', 'C', 'D', 'G', 'H'};
                break;
            case "4.":
                chars = new char[]{'B', 'C', 'F', 'G', 'H'};
                break;
            case "5.":
                chars = new char[]{'A', 'C', 'D', 'F', 'G', 'H'};
                break;
            case "6.":
                chars = new char[]{'A', 'C', 'D', 'E', 'F', 'G', 'H'};
                break;
            case "7.":
                chars = new char[]{'A', 'B', 'C', 'H'};
                break;
            case "8.":
                chars = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};
                break;
            case "9.":
                chars = new char[]{'A', 'B', 'C', 'D', 'F', 'G', 'H'};
                break;
            case "0.":
                chars = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'H'};
                break;
            default:
                chars = null;
        }

        return chars;
    }

    /**
     * Maps each segment letter to its bit in the cell byte. The eight values are distinct powers
     * of two, so "8." sums to 255 (0xff).
     */
    private int getHexInt(char chr) {
        switch (chr) {
            case 'A':
                return 32;
            case 'B':
                return 128;
            case 'C':
                return 1;
            case 'D':
                return 2;
            case 'E':
                return 8;
            case 'F':
                return 16;
            case 'G':
                return 64;
            case 'H':
                return 4;
            default:
                return -1;
        }
    }
}
