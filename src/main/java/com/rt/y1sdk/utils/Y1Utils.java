/*
 * Decodes weight, tare, version and status frames that weighing scales send over serial ports, and
 * adds general byte and number conversion helpers. A caller takes the single instance, selects a
 * protocol with setScaleProtIndex, and passes received bytes to parseRevBytesWeight or
 * parseTareWeight. Those two methods switch on that index to a protocol-specific parser. Every
 * parser writes into the same ScalesBean and TareWeightBean fields and returns or leaves them
 * there, so each call overwrites what the previous one produced. A pending byte list carries
 * partial input between parsebufData calls until a complete 0x02 0x56 0x03 ... 0x0D frame arrives,
 * and other methods scan a buffer for the start and end bytes of other reply frames.
 */
package com.rt.y1sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import android_rtserialport_api.SerialPortFinder;

import com.rt.printerlibrary.utils.FuncUtils;
import com.rt.y1sdk.bean.ProgramBean;
import com.rt.y1sdk.bean.ScalesBean;
import com.rt.y1sdk.bean.TareWeightBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Pattern;

/**
 * Eager singleton whose instance fields hold the parsing state, so every caller of getInstance
 * reads and writes the same beans and the same pending buffer.
 */
public class Y1Utils {

    /**
     * Weight result shared by every weight parser. Most parsers call InitScaleBean on it first,
     * but parseRevWeight_WOOEE_POS and parseRevWeight_WOOEE_ASK2 do not, and rely on
     * parseRevBytesWeight having reset it.
     */
    private ScalesBean scales = new ScalesBean();
    /**
     * Tare result written by the SHEKEL Advanced 'T' frames and by the tare parsers;
     * parseTareWeight zeroes it before dispatching.
     */
    private TareWeightBean tareWeight = new TareWeightBean();
    /**
     * Protocol selector matched against PROT_Type constants. The starting value 2 has no case of
     * its own in either switch, so until it is changed both parseRevBytesWeight and
     * parseTareWeight use their default branches.
     */
    private int scaleProtIndex = 2;
    /**
     * Shared 8-byte scratch buffer in the default big-endian order, used by longToBytes and
     * bytesToLong(byte[]).
     */
    private static ByteBuffer byteBuffer = ByteBuffer.allocate(8);
    /**
     * Bytes received by parsebufData that have not yet been consumed as part of a frame; they
     * persist across calls.
     */
    LinkedList<Byte> pendingBytes = new LinkedList<>();

    private Y1Utils() {
    }

    private static final Y1Utils sInstance = new Y1Utils();

    public static Y1Utils getInstance() {
        return sInstance;
    }

    /**
     * Splits a byte into its bits, least significant first: 0x12 gives bits[1] = 1 and bits[4] =
     * 1, and all others 0. Sign extension of a negative byte has no effect, because each shifted
     * value is masked with 1 and only shifts 0 to 7 are used.
     */
    private int[] toBits(byte bit) {
        int[] bits = new int[8];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = (bit >> i) & 1;
        }
        return bits;
    }

    /**
     * Goes through BigInteger, so the result has no leading zeros and a negative input keeps its
     * minus sign: 5 gives "101" and -5 gives "-101".
     */
    public static String decimalToBinary(int decimal) {
        BigInteger bi = new BigInteger(String.valueOf(decimal));
        return bi.toString(2);
    }

    /**
     * Parses base 2 and converts back through a decimal string, so "10" gives 2; a value outside
     * the int range makes Integer.parseInt throw NumberFormatException.
     */
    public static int binaryToDecimal(String binary) {
        BigInteger bi = new BigInteger(binary, 2);
        return Integer.parseInt(bi.toString());
    }

    /**
     * Big-endian: 0x01020304 becomes {1, 2, 3, 4}.
     */
    public static byte[] intToByteArray(int a) {
        byte[] ret = new byte[4];
        ret[0] = (byte) ((a >> 24) & 0xFF);
        ret[1] = (byte) ((a >> 16) & 0xFF);
        ret[2] = (byte) ((a >> 8) & 0xFF);
        ret[3] = (byte) (a & 0xFF);

        return ret;
    }

    /**
     * Inverse of intToByteArray. It reads only the first four bytes, most significant first, and
     * masks each with 0xFF so negative bytes are not sign-extended; fewer than four bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int byteArrayToInt(byte[] a) {
        return a[3] & 0xFF | (a[2] & 0xFF) << 8 |
                (a[1] & 0xFF) << 16 | (a[0] & 0xFF) << 24;
    }

    /**
     * Unboxes each element in order into an array of the list's size.
     */
    public static byte[] listToArray(ArrayList<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }

    /**
     * Returns an empty string, after printing the stack trace, when the package manager cannot
     * find this app's own package.
     */
    public static String getVersionName(Context context) {
        String version = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Pattern.matches requires the whole string to match: one digit, optionally followed by any
     * single character and then exactly four digits. So "5" and "5.1234" pass, while "5.12" and
     * "12" fail.
     */
    public static boolean check_g_value(String g) {

        return Pattern.matches("^\\d{1}+(.[0-9]{4})?$", g);
    }

    /**
     * Writes at absolute index 0, which leaves the buffer position unchanged, and returns the
     * static buffer's backing array in big-endian order. The same array comes back on each call,
     * so a later call or bytesToLong changes what an earlier caller holds.
     */
    public static byte[] longToBytes(long l) {
        byteBuffer.putLong(0, l);
        return byteBuffer.array();
    }

    /**
     * Resets the shared buffer, copies the input in and reads it big-endian. Only an array of
     * exactly 8 bytes works: more than 8 makes the put throw BufferOverflowException, and fewer
     * than 8 makes getLong throw BufferUnderflowException.
     */
    public static long bytesToLong(byte[] array) {
        ((Buffer) byteBuffer).clear();
        byteBuffer.put(array, 0, array.length);
        ((Buffer) byteBuffer).flip();
        return byteBuffer.getLong();
    }

    /**
     * wrap sets the position to offset, so getLong reads the 8 bytes starting there. order true
     * selects little-endian; otherwise the default big-endian applies. offset + 8 past the array
     * length throws IndexOutOfBoundsException.
     */
    public static long bytesToLong(byte[] array, int offset, boolean order) {
        ByteBuffer b = ByteBuffer.wrap(array, offset, 8);
        if (order) {
            b.order(ByteOrder.LITTLE_ENDIAN);
        }
        return b.getLong();
    }

    /**
     * Assembles the value without a ByteBuffer; littleEndian picks which end of the 8-byte slice
     * is least significant.
     */
    public static long longFrom8Bytes(byte[] input, int offset, boolean littleEndian) {
        long value = 0;
        // 循环读取每个字节通过移位运算完成long的8个字节拼装
        for (int count = 0; count < 8; ++count) {
            // Bit shift for this byte: little-endian puts byte count at bits count*8, while
            // big-endian puts byte 0 at bits 56..63.
            int shift = (littleEndian ? count : (7 - count)) << 3;
            // Masking the shifted byte with 0xff at the same shift drops the sign-extension ones
            // that a negative byte brings, so little-endian {0xFF, 0, ..., 0} gives 255 rather
            // than -1.
            value |= ((long) 0xff << shift) & ((long) input[offset + count] << shift);
        }
        return value;
    }

    /**
     * Matches by substring, so "ttyS1" matches a path ending in "ttyS1" and also one containing
     * "ttyS10"; any exception from the finder yields false.
     */
    public boolean isInLocalPorts(String port) {
        SerialPortFinder finder = new SerialPortFinder();
        try {
            String[] devices = finder.getAllDevicesPath();
            for (int i = 0; i < devices.length; i++) {
                Log.e("Fuuu", i + "," + devices[i]);
                if(devices[i].contains(port)){
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fallback for SHEKEL frames that match none of the specific layouts. It resets scales and
     * returns true in every case, sets no field afterwards, and only logs the bytes from index 2
     * on that are neither a digit nor a dot.
     */
    public boolean ParseWeight_SHEKEL_Other(byte[] wtpData) {
        boolean ret = true;
        int dataLen = wtpData.length;

        scales.InitScaleBean();
        // A frame shorter than 8 bytes, or one not starting with 0x0D 0x53, is left alone and
        // still returns true.
        if (dataLen < 8 || wtpData[0] != 0x0D || wtpData[1] != 0x53) {
            return ret;
        }
        StringBuffer weiStr = new StringBuffer("");
        int wo = 2;
        while (wo < dataLen) {
            if ((wtpData[wo] >= 0x30 && wtpData[wo] <= 0x39) || wtpData[wo] == 0x2E) {
                weiStr.append((char) wtpData[wo]);
            } else {
                Log.e("Y1Utils", "data exception: ");
            }
            wo++;
        }

        return ret;
    }

    /**
     * Reads max ASCII bytes starting at pos as a decimal number, then stores it in scales
     * multiplied by 1000 and rounded, so "01.250" becomes 1250. The caller must keep pos + max
     * within the array, since no bounds check is made here.
     */
    public Boolean getWeightValue(byte[] wtpData, int pos, int max) {
        boolean ret = false;
        int wo = 0;
        byte[] weiBtye = new byte[max];
        for (int i = 0; i < max; i++) {
            wo = pos + i;
            weiBtye[i] = wtpData[wo];
            // Only digits and the dot are accepted; any other byte flags a weight error and
            // returns false without touching the stored weight.
            if (weiBtye[i] >= 0x30 && weiBtye[i] <= 0x39) {
                continue;
            } else if (weiBtye[i] == 0x2E) {
                continue;
            } else {
                Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(weiBtye));
                scales.setWeightIsError(true);
                return ret;
            }
        }
        // Double.parseDouble can still fail on a field holding only dots or more than one dot;
        // that case returns false and leaves the weight unchanged.
        try {
            String weiStr = new String(weiBtye);
            double wdouble = Double.parseDouble(weiStr);
            long weiValue = Math.round(wdouble * 1000);
            scales.setWeight((int) weiValue);
            Log.e("Y1Utils", "setWeight=" + weiValue);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Parses one SHEKEL Advanced1 frame after resetting scales. The branches are tried in order: a
     * 10-byte weight frame, a 3-byte status frame, an 'I' version frame and a 'T' tare frame.
     * Anything else goes to ParseWeight_SHEKEL_Other. Only the weight branch and the digit checks
     * of the 'I' and 'T' branches can return false.
     */
    public boolean parseRevWeight_SHEKEL_Advanced1(byte[] wtpData) {
        boolean ret = true;
        int dataLen = wtpData.length;
        scales.InitScaleBean();

        // Weight frame layout: 0x0D at 0, a status character at 1 (anything but 0x53), six weight
        // characters at 2..7 with the dot at 4 (for example "01.250"), and 0x0A at 9. Byte 8 is
        // not checked.
        if (dataLen >= 10 && wtpData[0] == 0x0D && wtpData[9] == 0x0A && wtpData[1] != 0x53 && wtpData[4] == 0x2E) {
            Log.e("Y1Utils", "parseRevWeight_SHEKEL_Advanced1");
            scales.setPlus(true);
            scales.setDotNumbers(3);
            scales.setWeightIsError(false);
            // Any status character other than 'U' counts as stable.
            if ((char) wtpData[1] != 'U') {
                scales.setStableSign(1);
            } else                scales.setStableSign(0);

            if ((char) wtpData[1] == 'E') {
                scales.setStableSign(1);
                scales.setZeroSign(1);
                scales.setWeight(0);

            } else if ((char) wtpData[1] == 'Z') {
                Log.e("Y1Utils", "zero ok");
            } else if ((char) wtpData[1] == 'F') {
                Log.e("Y1Utils", "zero Fail");
            }

            boolean getWeightStatus = getWeightValue(wtpData, 2, 6);

            return getWeightStatus;
        }else if ( dataLen >= 3 && wtpData[0] == 0x0D && wtpData[2] == 0x0A){
            char iType = (char) wtpData[1];
            if(iType == 'H' || iType == 'L') {
                scales.setStableSign(0);
                scales.setZeroSign(0);
                scales.setWeight(0);
                scales.setWeightIsError(true);
            }
            if(iType == 'F'){
                Log.e("Y1Utils", "Recv Fail");
            }
            return ret;
        }
        else if (dataLen >= 8 && wtpData[1] == 'I' && wtpData[0] == 0x0D && wtpData[7] == 0x0A){
            byte[] weiBtye = new byte[4];
            for(int i = 0; i < 4 ;i++){
                weiBtye[i] = wtpData[i+2];
                if (weiBtye[i] < 0x30 || weiBtye[i] > 0x39) {
                    Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(weiBtye));
                    ret = false;
                    return ret;
                }
            }
            String weiStr = new String(weiBtye);
            scales.setVersion(Integer.parseInt(weiStr));
            return ret;
        }
        else if (dataLen >= 8 && wtpData[1] == 'T' && wtpData[0] == 0x0D && wtpData[7] == 0x0A){
            byte[] weiBtye = new byte[4];
            for(int i = 0; i < 4 ;i++){
                weiBtye[i] = wtpData[i+2];
                if (weiBtye[i] < 0x30 || weiBtye[i] > 0x39) {
                    Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(weiBtye));
                    ret = false;
                    return ret;
                }
            }
            String weiStr = new String(weiBtye);
            scales.setDotNumbers(3);
            scales.setTareWeight(Integer.parseInt(weiStr));
            scales.setWeight(0);
            tareWeight.setTareWeight((float) (Float.parseFloat(weiStr) * 1.0 / 1000.0));
            return ret;
        }else {
            // Reached for any other input, including frames too short for the checks above, and
            // returns true.
            return ParseWeight_SHEKEL_Other(wtpData);
        }
    }

    /**
     * Handles the same frame set as parseRevWeight_SHEKEL_Advanced1, with two differences. In the
     * weight frame, a '-' status makes the result negative and an 'H' status flags an error. A
     * 3-byte status frame only logs 'F' and does not change scales.
     */
    public boolean parseRevWeight_SHEKEL_Advanced2(byte[] wtpData) {
        boolean ret = true;
        int dataLen = wtpData.length;
        // sign factor applied to the parsed weight
        int lcu = 1;
        scales.InitScaleBean();

        if (dataLen >= 10 && wtpData[0] == 0x0D && wtpData[9] == 0x0A && wtpData[1] != 0x53 && wtpData[4] == 0x2E) {
            Log.e("Y1Utils", "parseRevWeight_SHEKEL_Advanced1");
            scales.setPlus(true);
            scales.setDotNumbers(3);
            scales.setWeightIsError(false);
            if ((char) wtpData[1] != 'U') {
                scales.setStableSign(1);
            } else                scales.setStableSign(0);

            // '-' marks an unstable, negative reading. The weight set to 0 here is replaced by
            // getWeightValue below and then negated through lcu.
            if ((char) wtpData[1] == '-') {
                scales.setStableSign(0);
                scales.setZeroSign(0);
                scales.setWeight(0);
                lcu = -1;

            } else if ((char) wtpData[1] == 'Z') {
                Log.e("Y1Utils", "zero ok");
            } else if ((char) wtpData[1] == 'F') {
                Log.e("Y1Utils", "zero Fail");
            }else if ((char) wtpData[1] == 'H') {
                scales.setStableSign(0);
                scales.setZeroSign(0);
                scales.setWeightIsError(true);
            }

            boolean getWeightStatus = getWeightValue(wtpData, 2, 6);
            // Applies the sign after parsing: status '-' with "01.250" gives -1250.
            scales.setWeight(scales.getWeight()*lcu);

            return getWeightStatus;
        }else if ( dataLen >= 3 && wtpData[0] == 0x0D && wtpData[2] == 0x0A){
            char iType = (char) wtpData[1];
            if(iType == 'F'){
                Log.e("Y1Utils", "Recv Fail");
            }
            return ret;
        }
        else if (dataLen >= 8 && wtpData[1] == 'I' && wtpData[0] == 0x0D && wtpData[7] == 0x0A){
            byte[] weiBtye = new byte[4];
            for(int i = 0; i < 4 ;i++){
                weiBtye[i] = wtpData[i+2];
                if (weiBtye[i] < 0x30 || weiBtye[i] > 0x39) {
                    Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(weiBtye));
                    ret = false;
                    return ret;
                }
            }
            String weiStr = new String(weiBtye);
            scales.setVersion(Integer.parseInt(weiStr));
            return ret;
        }
        else if (dataLen >= 8 && wtpData[1] == 'T' && wtpData[0] == 0x0D && wtpData[7] == 0x0A){
            byte[] weiBtye = new byte[4];
            for(int i = 0; i < 4 ;i++){
                weiBtye[i] = wtpData[i+2];
                if (weiBtye[i] < 0x30 || weiBtye[i] > 0x39) {
                    Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(weiBtye));
                    ret = false;
                    return ret;
                }
            }
            String weiStr = new String(weiBtye);
            scales.setDotNumbers(3);
            scales.setTareWeight(Integer.parseInt(weiStr));
            scales.setWeight(0);
            tareWeight.setTareWeight((float) (Float.parseFloat(weiStr) * 1.0 / 1000.0));
            return ret;
        }else {
            return ParseWeight_SHEKEL_Other(wtpData);
        }
    }

    /**
     * Basic SHEKEL parser that resets scales, then reads a 9-byte weight frame, a 3-byte status
     * frame or a 7-byte version frame; any other input goes to ParseWeight_SHEKEL_Other.
     */
    public boolean parseRevWeight_SHEKEL_Basic(byte[] wtpData) {
        boolean ret = true;
        int dataLen = wtpData.length;
        scales.InitScaleBean();

        // This frame has no status byte: the six weight characters sit at 1..6 with the dot at 3
        // (for example "01.250"), 0x0A is at 8, and every such frame is marked stable.
        if (dataLen >= 9 && wtpData[0] == 0x0D && wtpData[8] == 0x0A && wtpData[1] != 0x53 && wtpData[3] == 0x2E) {
            Log.e("Y1Utils", "parseRevWeight_SHEKEL_Basic");
            scales.setPlus(true);
            scales.setDotNumbers(3);
            scales.setStableSign(1);

            boolean getWeightStatus = getWeightValue(wtpData, 1, 6);

            return getWeightStatus;
        }else if ( dataLen >= 3 && wtpData[0] == 0x0D && wtpData[2] == 0x0A){
            char iType = (char) wtpData[1];
            if(iType == 'H' || iType == 'L') {
                scales.setStableSign(0);
                scales.setZeroSign(0);
                scales.setWeight(0);
                scales.setWeightIsError(true);
            }
            if(iType == 'F'){
                Log.e("Y1Utils", "Recv Fail");
            }
            return ret;
        }
        else if (dataLen >= 7 && wtpData[1] != 0x53 && wtpData[0] == 0x0D && wtpData[6] == 0x0A){
            byte[] weiBtye = new byte[4];
            for(int i = 0; i < 4 ;i++){
                weiBtye[i] = wtpData[i+2];
                if (weiBtye[i] < 0x30 || weiBtye[i] > 0x39) {
                    Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(weiBtye));
                    ret = false;
                    return ret;
                }
            }
            String weiStr = new String(weiBtye);
            scales.setVersion(Integer.parseInt(weiStr));
            return ret;
        } else {
            return ParseWeight_SHEKEL_Other(wtpData);
        }
    }

    /**
     * Reads one OS2X1 frame and returns false unless it starts with 0x01 0x02, has at least 15
     * bytes and passes the layout check below. The weight is stored in thousandths, and the sign
     * is kept separately in plus.
     */
    public boolean parseRevWeight_OS2X1(byte[] wtpData) {
        boolean ret = false;
        int dataLen = wtpData.length;

        scales.InitScaleBean();
        if ( dataLen < 15 || wtpData[0] != 0x01 || wtpData[1] != 0x02 ) {
            return ret;
        }
        int wo = 2;
        //ST,-     00.000KG
        //US,+     00.000KG
        if ((wtpData[3] != 0x20 && wtpData[3] != 0x2D) || wtpData[13] != 0x03 || wtpData[14] != 0x04 || wtpData[6] != 0x2E ) {
            return ret;
        }
        scales.setPlus(wtpData[3] == 0x20);
        scales.setDotNumbers(3);
        scales.setStableSign(wtpData[2] == 0x53 ? 1 : 0);

        byte[] weiBtye = new byte[6];
        for (int i = 0; i < 6; i++) {
            wo = i + 4;
            weiBtye[i] = wtpData[wo];
            if (weiBtye[i] < 0x30 || weiBtye[i] > 0x39) {
                if(weiBtye[i] != 0x2E) {
                    Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(weiBtye));
                    ret = false;
                    return ret;
                }
            }
        }
        try {
            String weiStr = new String(weiBtye);

            double wdouble = Double.parseDouble(weiStr);
            long weiValue = Math.round(wdouble * 1000);
            scales.setWeight((int)weiValue);
            // An optional 16th byte carries the zero flag in bit 0x10.
            if(dataLen > 15) {
                scales.setZeroSign((wtpData[15] & 0x10) == 0x10 ? 1 : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when the parse above threw, so a frame that passed the checks always
        // returns true.
        ret = true;
        return ret;
    }

    /**
     * 开头0xAA
     * 功能码：分两种
     * 0x20:传感器组1发出的称重数据
     * 0x21:传感器组1发出的单次数据
     * 长度码：根据功能码走，具体如下：
     * 0x20:该长度码是11，即本次功能码为0x20是，第3段的0xAA后开始计数，一直数到0x2F。
     * 0x21:该长度码是 7，即本次功能码为0x21是，第3段的0xAA后开始计数，一直数到0x2F。
     * 第N段：第3段为前一段数据组，第5目前仅用于传感器检测，其他功能为预留，第6段为称重数据，第7段预留，第8段为去皮（皮重）
     * 第9段校验固定为0x2F
     *
     * @param weiBtye
     * @return
     */
    public ScalesBean parseRevWeight_WOOEE_POS(byte[] weiBtye) {
        // Does not reset scales first, so on a frame matching neither layout the returned bean
        // still holds whatever was there before.
        int dataLen = weiBtye.length;

        // Single-reading frame (function 0x21, length 0x07): bit 7 of byte 3 set means positive,
        // and bytes 5..8 are a big-endian unsigned weight, so 00 00 04 E2 gives "000004e2" and
        // then 1250.
        if ((weiBtye[0] & 0xff) == 0xAA && dataLen >= 11 && weiBtye[1] == 0x07 && weiBtye[2] == 0x21 && weiBtye[10] == 0x2F) {
            scales.setDotNumbers(3);
            scales.setPlus((weiBtye[3] & 0x80) == 0x80);
            // "%02x" on a negative Byte prints its unsigned value, so each byte yields exactly two
            // digits. A value above 7fffffff makes parseInt throw; the exception is caught, and
            // the weight and stable sign stay unchanged.
            String hex = String.format("%02x%02x%02x%02x", weiBtye[5], weiBtye[6], weiBtye[7], weiBtye[8]);
            try {
                scales.setWeight(Integer.parseInt(hex, 16));
                scales.setStableSign(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((weiBtye[0] & 0xff) == 0xAA && dataLen >= 15 && weiBtye[1] == 0x0B && weiBtye[2] == 0x20 && weiBtye[14] == 0x2F) {
            scales.setDotNumbers(3);
            scales.setPlus((weiBtye[3] & 0x80) == 0x80);
            String hex = String.format("%02x%02x%02x%02x", weiBtye[5], weiBtye[6], weiBtye[7], weiBtye[8]);
            try {
                scales.setWeight(Integer.parseInt(hex, 16));
                scales.setStableSign(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hex = String.format("%02x%02x%02x%02x", weiBtye[9], weiBtye[10], weiBtye[11], weiBtye[12]);
            try {
                scales.setTareWeight(Integer.parseInt(hex, 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return scales;
    }


    /**
     * The check byte at index 10 must equal the last hex digit of (weight + 9).
     *
     * @param weiBtye
     * @return
     */
    public boolean parseRevWeight_WOOEE_ASK2(byte[] weiBtye) {
        boolean ret = false;
        int dataLen = weiBtye.length;

        // Frame layout: 0x02, sign '+' or '-', six ASCII digits at 2..7, the decimal count as a
        // digit at 8, 0x31 at 9, a check byte at 10, then 0x03 0x00.
        if (weiBtye[0] != 0x02 || dataLen < 13) {
            return ret;
        }
        if ((weiBtye[1] != 0x2B && weiBtye[1] != 0x2D) || weiBtye[9] != 0x31 || weiBtye[11] != 0x03 || weiBtye[12] != 0x00) {
            return ret;
        }
        boolean btmp = (weiBtye[1] & 0xff) == 0x2B;
        scales.setPlus(btmp);
        byte[] weiStr = new byte[6];
        for (int i = 0; i < 6; i++) {
            weiStr[i] = weiBtye[2 + i];
            if (weiStr[i] < 0x30 || weiStr[i] > 0x39) {
                Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(weiStr));
                return false;
            }
        }
        // Digit character minus 0x30. Byte 8 is not range-checked, so a non-digit gives a count
        // outside 0..9.
        int wc = weiBtye[8] - 0x30;
        scales.setDotNumbers(wc);

        String weiStr1 = new String(weiStr);
        try {
            int wev = Integer.parseInt(weiStr1);
            long weiValue = wev;
            // "%2X" gives upper-case hex padded with spaces to at least two characters. For
            // "001250", 1250 + 9 = 1259 = 0x4EB, so byte 10 must be the character 'B'.
            String strsum = String.format("%2X", wev + 0x09);
            char lastChar = strsum.charAt(strsum.length() - 1);
            if(weiBtye[10] != lastChar) {
                Log.e("Y1Utils", String.format("check sum error lastChar=%c,source=%2X,wev=%d,str=%s", lastChar,weiBtye[10],wev,strsum));
                return false;
            }
            // The weight is stored unscaled; the decimal count from byte 8 tells how to read it.
            scales.setWeight((int)weiValue);
            scales.setStableSign(1);
            Log.e("Y1Utils", String.format("lastChar=%c,source=%2X,wev=%d,str=%s", lastChar,weiBtye[10],wev,strsum));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 开头0xAA
     * 功能码：分两种
     * 0x20:传感器组1发出的称重数据
     * 0x21:传感器组1发出的单次数据
     * 长度码：根据功能码走，具体如下：
     * 0x20:该长度码是11，即本次功能码为0x20是，第3段的0xAA后开始计数，一直数到0x2F。
     * 0x21:该长度码是 7，即本次功能码为0x21是，第3段的0xAA后开始计数，一直数到0x2F。
     * 第N段：第3段为前一段数据组，第5目前仅用于传感器检测，其他功能为预留，第6段为称重数据，第7段预留，第8段为去皮（皮重）
     * 第9段校验固定为0x2F
     *
     * @param weiBtye
     * @return
     */
    public TareWeightBean parseRevTareWeight_WOOEE_POS2(byte[] weiBtye) {
        int dataLen = weiBtye.length;

        // Cleared first, so any input that is not a 15-byte 0x20 frame returns a zero tare.
        tareWeight.setTareWeight(0);

        if ((weiBtye[0] & 0xff) == 0xAA && dataLen >= 15 && weiBtye[1] == 0x0B && weiBtye[2] == 0x20 && weiBtye[14] == 0x2F) {
            // Same unsigned big-endian decoding as the tare in parseRevWeight_WOOEE_POS.
            String hex = String.format("%02x%02x%02x%02x", weiBtye[9], weiBtye[10], weiBtye[11], weiBtye[12]);
            try {
                tareWeight.setTareWeight(Integer.parseInt(hex, 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tareWeight;
    }

    /**
     * Zeroes the shared tareWeight, then extracts the tare for the selected protocol into it.
     * CPROT_DEFAULT returns zero at once, and because it shares the value 11 with
     * CPROT_SHEKEL_Basic, that protocol also gets a zero tare here.
     */
    public TareWeightBean parseTareWeight(byte[] weiBtye) {
        tareWeight.setTareWeight(0);
        switch (scaleProtIndex) {
            case PROT_Type.CPROT_DEFAULT:
                return tareWeight;
            case PROT_Type.CPROT_SHEKEL_Advanced1:
                // Sets tareWeight only when the frame is a 'T' tare frame, so any other frame
                // leaves the zero. scales is also rewritten as a side effect.
                parseRevWeight_SHEKEL_Advanced1(weiBtye);
                break;
            case PROT_Type.CPROT_SHEKEL_Advanced2:
                parseRevWeight_SHEKEL_Advanced2(weiBtye);
                break;
            // For any other index, WOOEE POS 0x20 frames are decoded, WOOEE ASK2 and OS2X1 weight
            // frames give zero, and anything else is searched for a tare field.
            default:
                if ((weiBtye[0] & 0xff) == 0xAA && weiBtye.length >= 11 && weiBtye[1] == 0x07 && weiBtye[2] == 0x21 && weiBtye[10] == 0x2F) {
                    tareWeight.setTareWeight(0);
                }

                if ((weiBtye[0] & 0xff) == 0xAA && weiBtye.length >= 15 && weiBtye[1] == 0x0B && weiBtye[2] == 0x20 && weiBtye[14] == 0x2F) {
                    parseRevTareWeight_WOOEE_POS2(weiBtye);
                } else {
                    if (weiBtye[0] == 0x02 && weiBtye.length >= 13) {
                        if ((weiBtye[1] == 0x2B || weiBtye[1] == 0x2D) && weiBtye[9] == 0x31 && weiBtye[11] == 0x03 && weiBtye[12] == 0x00) {
                            tareWeight.setTareWeight(0);
                            return tareWeight;
                        }
                    }

                    if (weiBtye.length >= 15 && weiBtye[0] == 0x01 && weiBtye[1] == 0x02) {
                        if ((weiBtye[3] == 0x20 || weiBtye[3] == 0x2D) && weiBtye[13] == 0x03 && weiBtye[14] == 0x04 && weiBtye[6] == 0x2E ) {
                            tareWeight.setTareWeight(0);
                            return tareWeight;
                        }
                    }

                    // The first 0x54 byte anywhere marks the tare field. It must be followed by
                    // five ASCII digits and by 0x0D six bytes after it, so 0x54, "00150", then
                    // 0x0D gives 150.
                    int pos = -1;
                    for (int i = 0; i < weiBtye.length; i++) {
                        if (weiBtye[i] == 0x54) {
                            pos = i;
                            break;
                        }
                    }

                    if (pos != -1 && pos + 6 < weiBtye.length) {
                        int pos_end = pos + 6;
                        if (weiBtye[pos_end] == 0x0D) {
                            byte[] tarweiStr = {0x00, 0x00, 0x00, 0x00, 0x00};
                            for (int i = 0; i < 5; i++) {
                                tarweiStr[i] = weiBtye[pos + 1 + i];
                            }
                            String strt = new String(tarweiStr);
                            tareWeight.setTareWeight(Integer.parseInt(strt));
                        }
                    }
                }
                return tareWeight;
        }
        return tareWeight;
    }

    /**
     * Appends the received bytes to the pending buffer and extracts one
     * frame (0x02 0x56 0x03 ... 0x0D) if present.
     *
     * @param buffer
     * @return
     */
    public byte[] parsebufData(byte[] buffer) {

        // len ends just past the last non-zero byte; zero bytes before that point are kept.
        int len = buffer.length;
        int k;
        byte[] sBuf = new byte[0];

        //remove 0 last buffer.
        for (int i = buffer.length - 1; i >= 0; i--) {
            if (buffer[i] == 0) {
                len--;
            } else
                break;
        }
        // An empty or all-zero buffer returns an empty array without adding anything or examining
        // the bytes already pending.
        if (len == 0) {
            return sBuf;
        }
        for (int i = 0; i < len; i++) {
            pendingBytes.add(buffer[i]);
        }
        boolean matchdflg = false;
        int size = pendingBytes.size();

        int rc = 0;
        int rv = 0;
        // A frame is only searched for once more than 15 bytes are pending. rc ends as the last
        // matching 0x02 0x56 0x03 start and rv as the last 0x0D at least 3 bytes after it.
        for (k = 0; k + 2 < size; k++) {
            if ((pendingBytes.get(k) == 0x02) && (size > 15) && (pendingBytes.get(k + 1) == 0x56) && (pendingBytes.get(k + 2) == 0x03)) {
                for (int j = k + 3; j < size; j++) {
                    if (pendingBytes.get(j) == 0x0D) {
                        matchdflg = true;
                        rc = k;
                        rv = j;
                    }
                }
            }
        }
        // Frame length, counting both ends: a start at 4 and a last 0x0D at 12 give 9 bytes.
        int i = rv - rc + 1;
        if (matchdflg) {

            byte[] bs1 = new byte[i];
            int p1 = 0;
            for (int j = rc; j <= rv; j++) {
                bs1[p1] = pendingBytes.get(j);
                p1++;
            }

            // Drops everything before the frame and then the frame itself. With 20 bytes pending,
            // the example above removes 13 and leaves the 7 bytes after the 0x0D for the next
            // call; bytes before rc are discarded rather than kept.
            for (k = 0; k < rc; k++) {
                pendingBytes.remove(0);
            }

            for (k = 0; k < i; k++) {
                pendingBytes.remove(0);
            }

            return bs1;
        }
        // Without a frame the pending bytes are kept as they are, so they keep accumulating until
        // one arrives.
        return new byte[0];
    }

    //protocol
    @Retention(RetentionPolicy.SOURCE)
    public @interface PROT_Type {
        //-----TSC
        int CPROT_TSC = 0;
        //-----RONGTA1
        int CPROT_RONGTA1 = 1;
        //-----RONGTA2
        int CPROT_RONGTA2 = 2;
        //-----CAS1
        int CPROT_CAS1 = 3;
        //-----0S2X1
        int CPROT_0S2X1 = 4;
        //-----OPBOX
        int CPROT_OPBOX = 5;
        //-----CAS2
        int CPROT_CAS2 = 6;
        //-----DAHUA
        int CPROT_DAHUA = 7;
        //-----OS2X_passive
        int CPROT_OS2X_passive = 8;
        //-----WOOEE_ASK2
        int CPROT_WOOEE_ASK2 = 9;
        //-----WOOEE_POS
        int CPROT_WOOEE_POS = 10;
        //-----SHEKEL_Basic
        int CPROT_SHEKEL_Basic = 11;
        //-----SHEKEL_Advanced1
        int CPROT_SHEKEL_Advanced1 = 12;
        //-----SHEKEL_Advanced2
        int CPROT_SHEKEL_Advanced2 = 13;

        //-----DEFAULT
        int CPROT_DEFAULT = 11;
    }

    public int getScaleProtIndex() {
        return scaleProtIndex;
    }

    /**
     * Not range-checked; a value that matches no case falls to the default branch of both parsers.
     */
    public void setScaleProtIndex(int scaleProtIndex) {
        this.scaleProtIndex = scaleProtIndex;
    }

    /**
     * Looks for 0x02 0x56 0x03 0x56 with at least 11 bytes from that start, then collects
     * characters from the second 0x56 up to, but not including, the next 0x0D. So 02 56 03 56 31
     * 2E 30 0D ... returns the character for 0x56 followed by "1.0". If no 0x0D is ever found, the
     * result is empty.
     */
    public String parseADVersion(byte[] bufData) {
        int dataLen = bufData.length;
        String version = "";
        for (int k = 0; k < dataLen; k++) {
            if (dataLen >= k + 11 && bufData[k] == 0x02 && bufData[k + 1] == 0x56
                    && bufData[k + 2] == 0x03 && bufData[k + 3] == 0x56) {
                // collect characters up to the terminating 0x0D
                for (int j = 3; k + j < dataLen; j++) {
                    byte value = bufData[k + j];
                    if (value == 0x0D) {
                        return version;
                    }
                    version = version + (char) value;
                }
            }
        }
        return "";
    }

    /**
     * Finds 0x02 0xC0 0x03, a state byte, and 0x0D two bytes after the state byte. State 0x30
     * gives 0 and 0x31 gives 1; any other state in a terminated frame stops the search with -1, as
     * does finding no frame. Byte k+4 is not checked.
     */
    public int parseAntiCheating(byte[] bufData) {
        for (int k = 0; k < bufData.length; k++) {
            if (bufData[k] == 0x02) {
                int end = k + 5;
                if (end < bufData.length && bufData[k + 1] == (byte) 0xC0 && bufData[k + 2] == 0x03) {
                    byte state = bufData[k + 3];
                    if (bufData[end] == 0x0D) {
                        if (state == 0x30) {
                            return 0;
                        }
                        if (state == 0x31) {
                            return 1;
                        }
                        break;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Takes the first 0x02 0xC2 0x03 start, but only when the whole array ends in 0x0D, and
     * returns the bytes between the start and that last byte as a string. For example, 02 C2 03 61
     * 62 0D gives a 2-character string, and an empty string means no such frame.
     */
    public String parseProgaramVersion(byte[] bufData) {
        String version = "";
        int offset = -1;
        byte Start1 = 0x02;
        byte Start2 = (byte) 0xC2;
        byte Start3 = 0x03;
        byte End = 0x0D;
        for (int k = 0; k < bufData.length; k++) {
            if (bufData[k] == Start1) {
                if (k + 2 < bufData.length && bufData[k + 1] == Start2 && bufData[k + 2] == Start3 && bufData[bufData.length - 1] == End) {
                    offset = k + 3;
                    break;
                }
            }
        }
        if (offset != -1) {
            int len = bufData.length - 1 - offset;
            byte[] versionBytes = new byte[len];
            for (int k = 0; k < len; k++) {
                versionBytes[k] = bufData[offset + k];
            }
            version = new String(versionBytes);
        }
        return version;
    }

    /**
     * Needs a 0x02 0xC1 0x03 start with 0x0D at k + 19. Bytes 3..10 after the start form a length
     * string that is only printed, and bytes 11..18 form the CRC string stored in the returned
     * bean. Without such a frame the bean is new and unset.
     */
    public ProgramBean parseProgramInfo(byte[] bufData) {
        ProgramBean programBean = new ProgramBean();
        int offset = -1;
        byte Start1 = 0x02;
        byte Start2 = (byte) 0xC1;
        byte Start3 = 0x03;
        byte End = 0x0D;
        int k;
        for (k = 0; k < bufData.length; k++) {
            if (bufData[k] == Start1) {
                // The end byte is checked at k + 19.
                if (k + 19 < bufData.length && bufData[k + 1] == Start2 && bufData[k + 2] == Start3 && bufData[k + 19] == End) {
                    offset = k;
                    break;
                }
            }
        }

        String lenStr;

        if (offset != -1) {
            //include len info:8 bytes
            byte[] lenBytes = new byte[8];
            byte[] crcBytes = new byte[8];
            String crcStr;
            for (int i = 0; i < 8; i++) {
                lenBytes[i] = bufData[offset + 3 + i];
            }
            lenStr = new String(lenBytes);
            System.out.println("len:" + lenStr);

            //include crc info:8 bytes
            for (int i = 0; i < 8; i++) {
                crcBytes[i] = bufData[offset + 11 + i];
            }
            crcStr = new String(crcBytes);
            System.out.println("crc:" + crcStr);
            programBean.setCrc(crcStr);
        }
        return programBean;
    }

    /**
     * Resets scales, dispatches on scaleProtIndex and returns the shared bean whatever the parser
     * reported; the parsers' own success flags are not passed on.
     */
    public ScalesBean parseRevBytesWeight(byte[] bufData) {
        scales.InitScaleBean();
        switch (scaleProtIndex) {
            case PROT_Type.CPROT_SHEKEL_Basic:
                parseRevWeight_SHEKEL_Basic(bufData);
                break;
            case PROT_Type.CPROT_SHEKEL_Advanced1:
                parseRevWeight_SHEKEL_Advanced1(bufData);
                break;
            case PROT_Type.CPROT_SHEKEL_Advanced2:
                parseRevWeight_SHEKEL_Advanced2(bufData);
                break;
            case PROT_Type.CPROT_0S2X1:
                parseRevWeight_OS2X1(bufData);
                break;
            case PROT_Type.CPROT_WOOEE_POS:
                parseRevWeight_WOOEE_POS(bufData);
                break;
            case PROT_Type.CPROT_WOOEE_ASK2:
                parseRevWeight_WOOEE_ASK2(bufData);
                break;
            // Indexes without a dedicated parser read two fixed layouts: a frame longer than 18
            // bytes with weight and tare, and an exactly 12-byte weight-only frame.
            default:
                byte[] weiStrprfex = {0x00, 0x00, 0x00, 0x00, 0x00};
                byte[] tarweiStr = {0x00, 0x00, 0x00, 0x00, 0x00};
                String strt;
                // Layout: 0x02, sign byte at 1, five weight digits at 2..6, status byte at 8, 0x0D
                // at 11, 0x54 at 12, five tare digits at 13..17 and 0x0D at 18.
                if (bufData.length > 18 && bufData[0] == 0x02 && bufData[11] == 0x0D && bufData[12] == 0x54 && bufData[18] == 0x0D) {
                    // Only 0x2D makes the reading negative; 0x30 and any other byte count as
                    // positive.
                    if (bufData[1] == 0x30) {
                        scales.setPlus(true);
                    } else if (bufData[1] == 0x2D) {
                        scales.setPlus(false);
                    } else {
                        scales.setPlus(true);
                    }
                    for (int i = 0; i < 5; i++) {
                        weiStrprfex[i] = bufData[2 + i];
                    }
                    // A non-digit field makes parseInt throw; the exception is caught and the
                    // weight keeps its reset value.
                    try {
                        strt = new String(weiStrprfex);

                        scales.setWeight(Integer.parseInt(strt));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (int i = 0; i < 5; i++) {
                        tarweiStr[i] = bufData[13 + i];
                    }
                    try {
                        strt = new String(tarweiStr);

                        scales.setTareWeight(Integer.parseInt(strt));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Status bits: 7 is underload, 6 overload, 4 stable, 3 zero, and bits 1..0
                    // hold the decimal count. Status 0x12 gives stable 1, zero 0 and powStr "10",
                    // which means two decimal places.
                    int[] bits = toBits(bufData[8]);
                    scales.setUnderLoad(bits[7]);
                    scales.setOverLoad(bits[6]);
                    scales.setStableSign(bits[4]);
                    scales.setZeroSign(bits[3]);

                    String powStr;
                    powStr = String.valueOf(bits[1]) + String.valueOf(bits[0]);
                    int pow = binaryToDecimal(powStr);

                    scales.setDotNumbers(pow);
                    // The whole status byte is also stored as the tare weight type.
                    scales.setTareWeightType(bufData[8]);

                }
                // 12-byte weight-only frame with the same sign, weight and status fields, where
                // the tare stays at its reset value. A 12-byte array fails the length test above,
                // so only one of the two branches can match.
                if (bufData[0] == 0x02 && bufData.length == 12 && bufData[11] == 0x0D) {
                    if (bufData[1] == 0x30) {
                        scales.setPlus(true);
                    } else if (bufData[1] == 0x2D) {
                        scales.setPlus(false);
                    } else {
                        scales.setPlus(true);
                    }
                    for (int i = 0; i < 5; i++) {
                        weiStrprfex[i] = bufData[2 + i];
                    }
                    try {
                        strt = new String(weiStrprfex);

                        scales.setWeight(Integer.parseInt(strt));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int[] bits = toBits(bufData[8]);
                    scales.setUnderLoad(bits[7]);
                    scales.setOverLoad(bits[6]);
                    scales.setStableSign(bits[4]);
                    scales.setZeroSign(bits[3]);

                    String powStr;
                    powStr = String.valueOf(bits[1]) + String.valueOf(bits[0]);
                    int pow = binaryToDecimal(powStr);

                    scales.setDotNumbers(pow);

                }

        }

        return scales;
    }

}
