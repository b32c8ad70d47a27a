/*
 * Decodes byte frames received from weighing scales under several serial protocols into one shared
 * ScaleBean, and also answers version, learn, anti-cheating and program-info replies. A lazily
 * created singleton holds the selected protocol index and the bean. parseRevBytesWeight resets the
 * bean and then dispatches on that index to one protocol parser. Each parser scans for its frame
 * signature and writes sign, weight, tare, status flags and decimal count into the bean. The same
 * bean object is returned and overwritten by every parse, so a caller must set the protocol first
 * and read the result before the next parse.
 */
package com.rt.printerlibrary.utils;

import android.util.Log;

import com.rt.printerlibrary.bean.ScaleBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;

public class ScaleUtils {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static ScaleUtils instance;

    /**
     * Chooses the parser used by parseRevBytesWeight; the default selects the 19-byte frame that
     * carries a tare field.
     */
    private int scaleProtIndex = PROT_Type.CPROT_RONGTA2;

    /**
     * One bean is reused for every parse. Only parseRevBytesWeight, the SHEKEL parsers,
     * parseRevWeight_OS2X1 and parseWeight reset it. When the Rongta or WOOEE parsers are called
     * directly, fields left from an earlier frame stay unless the new frame overwrites them.
     */
    private ScaleBean scaleBean = new ScaleBean();

    /**
     * 重量秤协议类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PROT_Type {
        /**
         * Plain int values used as switch labels by getBaundRate and parseRevBytesWeight;
         * CPROT_END follows the last protocol and has no parser.
         */
        int CPROT_TSC = 0;
        int CPROT_RONGTA1 = 1;
        int CPROT_RONGTA2 = 2;
        int CPROT_CAS1 = 3;
        int CPROT_0S2X = 4;
        int CPROT_OPBOX = 5;
        int CPROT_CAS2 = 6;
        int CPROT_DAHUA = 7;
        int CPROT_OS2X_passive = 8;
        int CPROT_WOOEE_ASK2 = 9;
        int CPROT_WOOEE_POS = 10;
        int CPROT_SHEKEL_Basic = 11;
        int CPROT_SHEKEL_Advanced1 = 12;
        int CPROT_SHEKEL_Advanced2 = 13;
        int CPROT_END = 14;
    }

    /**
     * Lazy creation with no locking; every call after the first returns the same object and its
     * shared bean.
     */
    public static ScaleUtils getInstance() {
        if (instance == null) {
            instance = new ScaleUtils();
        }
        return instance;
    }

    /**
     * 获取波特率
     * @param prot_Type
     * @return
     */
    public static int getBaundRate(int prot_Type){
        // Any value that no case matches, and CPROT_END, keeps this 9600 default. For example,
        // WOOEE_POS gives 115200, while both Rongta variants and all three SHEKEL variants give
        // 19200.
        int baudRate = 9600;
        switch (prot_Type) {
            case PROT_Type.CPROT_TSC:
                baudRate = 9600;
                break;
            case PROT_Type.CPROT_RONGTA1:
                baudRate = 19200;
                break;
            case PROT_Type.CPROT_RONGTA2:
                baudRate = 19200;
                break;
            case PROT_Type.CPROT_CAS1:
                baudRate = 9600;
                break;
            case PROT_Type.CPROT_0S2X:
                baudRate = 9600;
                break;
            case PROT_Type.CPROT_OPBOX:
                baudRate = 9600;
                break;
            case PROT_Type.CPROT_CAS2:
                baudRate = 9600;
                break;
            case PROT_Type.CPROT_DAHUA:
                baudRate = 9600;
                break;
            case PROT_Type.CPROT_OS2X_passive:
                baudRate = 9600;
                break;
            case PROT_Type.CPROT_WOOEE_ASK2:
                baudRate = 9600;
                break;
            case PROT_Type.CPROT_WOOEE_POS:
                baudRate = 115200;
                break;
            case PROT_Type.CPROT_SHEKEL_Basic:
                baudRate = 19200;
                break;
            case PROT_Type.CPROT_SHEKEL_Advanced1:
                baudRate = 19200;
                break;
            case PROT_Type.CPROT_SHEKEL_Advanced2:
                baudRate = 19200;
                break;
            case PROT_Type.CPROT_END:
                break;
        }
        return baudRate;
    }

    /**
     * 获取秤协议类型
     *
     * @return
     * @para PROT_Type
     */
    public int getScaleProtIndex() {
        // Returns whatever was last stored, with no check that it is a known protocol.
        return scaleProtIndex;
    }

    /**
     * 设置秤的协议类型
     *
     * @param scaleProtIndex
     */
    public void setScaleProtIndex(int scaleProtIndex) {
        // No range check is done here; an unknown value makes parseRevBytesWeight return the
        // freshly reset bean.
        this.scaleProtIndex = scaleProtIndex;
    }


    /**
     * 二进制转十进制
     *
     * @param binary
     * @return
     */
    public static int binaryToDecimal(String binary) {
        // The text is parsed in base 2, then its decimal string is parsed back to an int, so "011"
        // gives 3. Characters other than 0 and 1, an empty string, or a value beyond int range
        // throw NumberFormatException.
        BigInteger b = new BigInteger(binary, 2);
        return Integer.parseInt(b.toString());
    }

    /**
     * 是否为版本号应答
     *
     * @param buffer
     * @return
     */
    public boolean isCheckVersionCmd(byte[] buffer) {
        // True only when the buffer has at least 11 bytes, contains the header 02 C2 03 56 at some
        // offset, and ends with 0x0D. The trailing-byte test is evaluated inside the loop, but it
        // always reads the same last byte.
        boolean blnRness = false;
        int iRst = -1;
        if (buffer.length < 11) {
            return blnRness;
        }
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] == 0x02 && i + 3 < buffer.length && buffer[i + 1] == (byte) 0xC2 && buffer[i + 2] == 0x03 && buffer[i + 3] == 0x56 &&
                    buffer[buffer.length - 1] == 0x0d) {
                iRst = i + 3;
                break;
            }
        }
        if (iRst != -1)
            blnRness = true;
        return blnRness;
    }

    /**
     * 解析重量
     *
     * @param buffer
     * @return
     */
    public ScaleBean parseRevBytesWeight(byte[] buffer) {
        // Reset happens before dispatch so flags and values from the previous frame cannot leak
        // into this result.
        scaleBean.InitScaleBean();

        switch (scaleProtIndex) {
            case PROT_Type.CPROT_RONGTA1:
                parseRevWeight_Rongta1(buffer);
                break;
            case PROT_Type.CPROT_RONGTA2:
                parseRevWeight_Rongta2(buffer);
                break;
            case PROT_Type.CPROT_CAS1:
            // These three protocols share the 15-byte frame layout handled by
            // parseRevWeight_OS2X1.
            case PROT_Type.CPROT_OS2X_passive:
            case PROT_Type.CPROT_0S2X:
                parseRevWeight_OS2X1(buffer);
                break;
            case PROT_Type.CPROT_WOOEE_ASK2:
                parseRevWeight_WOOEE_ASK2(buffer);
                break;
            case PROT_Type.CPROT_WOOEE_POS:
                parseRevWeight_WOOEE_POS(buffer);
                break;
            case PROT_Type.CPROT_SHEKEL_Basic:
                parseRevWeight_SHEKEL_Basic(buffer);
                break;
            case PROT_Type.CPROT_SHEKEL_Advanced1:
                parseRevWeight_SHEKEL_Advanced1(buffer);
                break;
            case PROT_Type.CPROT_SHEKEL_Advanced2:
                parseRevWeight_SHEKEL_Advanced2(buffer);
                break;
            // TSC, OPBOX, CAS2, DAHUA and CPROT_END have no parser, so they get back the reset
            // bean unchanged.
            default:
                break;
        }

        // The boolean results of the parsers are dropped here; callers must inspect the bean's
        // flags to tell whether a frame was found.
        return scaleBean;
    }

    /**
     * 解析重量
     *
     * @param buffer
     * @return
     */
    public ScaleBean parseWeight(byte[] buffer) {
        // Accepts two layouts: exactly 12 bytes starting with 0x02 (weight only), or at least 19
        // bytes, where the last complete 19-byte frame is decoded together with its tare. Any
        // other length returns the reset bean.
        scaleBean.InitScaleBean();
        byte[] bytesWeight = new byte[5];
        byte[] bytesTareweight = new byte[5];

        if (buffer.length == 12) {
            if (buffer[0] == 0x02) {
                // Only 0x2D at index 1 marks a negative reading; every other byte counts as
                // positive.
                scaleBean.setPlus(buffer[1] != 0x2D);
                for (int intCount = 0; intCount < 5; intCount++) {
                    bytesWeight[intCount] = buffer[2 + intCount];
                }

                // The five ASCII digits at indices 2 to 6 are parsed directly. A non-digit throws
                // NumberFormatException out of this method, because nothing here catches it.
                scaleBean.setWeight(Integer.parseInt(new String(bytesWeight)));

                // Status byte at index 8: bit 7 is underload, bit 6 overload, bit 4 stable, bit 3
                // zero, and bits 2..0 the decimal count. For example, 0x12 gives stable 1 and bits
                // "010", which is 2 decimals.
                int[] intBinary = toBitArray(buffer[8]);
                scaleBean.setUnderLoad(intBinary[7]);
                scaleBean.setOverLoad(intBinary[6]);

                String strBinary = String.valueOf(intBinary[2]) + String.valueOf(intBinary[1]) + String.valueOf(intBinary[0]);

                scaleBean.setStableSign(intBinary[4]);
                scaleBean.setZeroSign(intBinary[3]);

                scaleBean.setDotNumbers(ScaleUtils.binaryToDecimal(strBinary));
            }
        } else if (buffer.length >= 19) {
            int nLen = 0;

            nLen = buffer.length;
            // Trailing zero bytes past the first 19 are dropped from the effective length, so
            // padding does not shift the frame chosen below.
            for (int i = buffer.length; i > 19; i--) {
                if (buffer[i - 1] == 0) {
                    nLen--;
                } else {
                    break;
                }
            }

            // Start of the last full 19-byte block. For example, nLen 40 gives 40/19 = 2, and
            // (2-1)*19 = 19, so bytes 19 to 37 are read.
            int nStart = (nLen / 19 - 1) * 19;

            // Byte 12 of the frame must be 'T', which introduces the tare digits at offsets 13 to
            // 17.
            if (buffer[nStart] == 0x02 && buffer[nStart + 12] == 'T') {
                scaleBean.setPlus(buffer[nStart + 1] != 0x2D);

                for (int intCount = 0; intCount < 5; intCount++) {
                    bytesWeight[intCount] = buffer[nStart + 2 + intCount];
                }

                scaleBean.setWeight(Integer.parseInt(new String(bytesWeight)));

                for (int intCount = 0; intCount < 5; intCount++) {
                    bytesTareweight[intCount] = buffer[nStart + 13 + intCount];
                }

                scaleBean.setTareWeight(Integer.parseInt(new String(bytesTareweight)));

                int[] intBinary = toBitArray(buffer[nStart + 8]);
                scaleBean.setUnderLoad(intBinary[7]);
                scaleBean.setOverLoad(intBinary[6]);

                String strBinary = String.valueOf(intBinary[2]) + String.valueOf(intBinary[1]) + String.valueOf(intBinary[0]);

                scaleBean.setStableSign(intBinary[4]);
                scaleBean.setZeroSign(intBinary[3]);

                scaleBean.setDotNumbers(ScaleUtils.binaryToDecimal(strBinary));

                // The raw status byte is also stored as the tare weight type.
                scaleBean.setTareWeightType(buffer[nStart + 8]);
            }
        }
        return scaleBean;
    }

    /**
     * 字节unit转二进制数组
     *
     * @param b
     * @return
     */
    private int[] toBitArray(byte b) {
        // Element i holds bit i, least significant first. For example, 0x90 sets array[7] and
        // array[4]. Masking with 1 keeps negative bytes correct despite sign extension.
        int[] array = new int[8];
        for (int i = 0; i < 8; i++) {
            array[i] = (b >> i) & 1;
        }
        return array;
    }

    /**
     * 提取皮重
     *
     * @param data
     * @return
     */
    public int parseTareWeight(byte[] data) {
        // Only the first 'T' in the buffer is examined. It needs 0x0D six bytes later, and the
        // five bytes between are parsed as decimal, so "T00150" followed by CR gives 150. With no
        // such match the result is 0; non-digits throw NumberFormatException.
        int nTareWeight = 0;
        int iRst = -1;

        // 进行解析
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 'T') {
                iRst = i;
                break;
            }
        }

        if (iRst != -1 && iRst + 6 < data.length && data[iRst + 6] == 0x0d) {
            byte[] bytStr = new byte[5];
            for (int i = 0; i < 5; i++) {
                bytStr[i] = data[iRst + 1 + i];
            }

            nTareWeight = Integer.parseInt(new String(bytStr));
        }

        return nTareWeight;
    }

    /**
     * 解析版本
     *
     * @param buffer
     * @return
     */
    public String parseVersion(byte[] buffer) {
        // Two reply headers are recognised: 02 C2 03 56 and 02 56 03 56. Buffers shorter than 11
        // bytes give an empty string.
        String strVersion = "";

        if (buffer.length < 11) {
            return strVersion;
        }

        int iRst = -1;
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] == 0x02 && i + 3 < buffer.length && buffer[i + 1] == (byte) 0xC2 && buffer[i + 2] == 0x03 && buffer[i + 3] == 0x56) {
                iRst = i + 3;
                break;
            }
        }

        if (iRst != -1) {
            // The copy starts at the 0x56 header byte and stops before the buffer's final byte, so
            // the header's last byte is part of the returned text.
            byte[] bVersion = new byte[buffer.length - 1 - iRst];
            for (int i = 0; i < bVersion.length; i++) {
                if (bVersion[i] == 0x0d) {
                    break;
                }
                bVersion[i] = buffer[iRst + i];
            }
            strVersion = new String(bVersion);
        } else {
            // Second header form: the frame must have at least 11 bytes from i. Characters are
            // collected from the 0x56 byte up to, but not including, the first 0x0D.
            for (int i = 0, length = buffer.length; i < length; i++) {
                if (length >= i + 11 &&
                        buffer[i + 0] == 0x02 &&
                        buffer[i + 1] == 0x56 &&
                        buffer[i + 2] == 0x03 &&
                        buffer[i + 3] == 0x56) {
                    for (int j = 3; i + j < length; j++) {
                        byte b = buffer[i + j];
                        if (b == 0x0d) {
                            return strVersion;
                        }
                        strVersion += (char) b;
                    }
                }
            }
            // Reached when no header matched, or when a header matched but no 0x0D followed it.
            return "";
        }
        return strVersion;
    }

    /**
     * 是否包含 F_OK
     *
     * @param buf
     * @return
     */
    public byte parseFullLearnData(byte[] buf) {
        // 目标
        byte[] buffer = "F_OK".getBytes();
        // Plain substring search for the ASCII bytes of "F_OK". It returns 1 on the first hit and
        // 0 otherwise, including for buffers shorter than four bytes, where the loop never runs.
        boolean success;
        int length = buffer.length;
        int bf_length = buf.length;
        for (int i = 0; i < bf_length - length + 1; ++i) {
            success = true;
            for (int j = 0; j < length; ++j) {
                if (buf[i + j] != buffer[j]) {
                    success = false;
                    break;
                }
            }

            if (success) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * 是否包含 Z_OK
     *
     * @param buf
     * @return
     */
    public byte parseZeroLearnData(byte[] buf) {
        // 目标
        byte[] buffer = "Z_OK".getBytes();
        // Same search as parseFullLearnData, but for "Z_OK".
        boolean success;
        int length = buffer.length;
        int bf_length = buf.length;
        for (int i = 0; i < bf_length - length + 1; ++i) {
            success = true;
            for (int j = 0; j < length; ++j) {
                if (buf[i + j] != buffer[j]) {
                    success = false;
                    break;
                }
            }

            if (success) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * 12字节
     *
     * @param buffer
     * @return
     */
    public boolean parseRevWeight_Rongta1(byte[] buffer) {
        // Scans for the first 12-byte frame that has 0x02 at its start and 0x0D at offset 11; only
        // that first match is decoded.
        byte[] bytesWeight = new byte[5];
        int iLen = buffer.length;

        // 进行解析
        for (int i = 0; i < iLen; i++) {
            if (iLen >= i + 12 && buffer[i + 0] == 0x02 && buffer[i + 11] == 0x0d) {
                scaleBean.setisWeightData(true);

                // The first test is covered by the second, so only 0x2D at offset 1 gives a
                // negative sign.
                scaleBean.setPlus(buffer[i + 1] == 0x30 || buffer[i + 1] != 0x2D ? true : false);

                for (int intCount = 0; intCount < 5; intCount++) {
                    bytesWeight[intCount] = buffer[i + 2 + intCount];
                }
                // A bad weight field only raises the error flag; the status bits are still decoded
                // and the method still returns true.
                try {
                    scaleBean.setWeight(Integer.parseInt(new String(bytesWeight)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    scaleBean.setWeightIsError(true);
                }
                //状态 i + 8
                int[] intBinary = toBitArray(buffer[i + 8]);

                scaleBean.setUnderLoad(intBinary[7]);
                scaleBean.setOverLoad(intBinary[6]);
                scaleBean.setStableSign(intBinary[4]);
                scaleBean.setZeroSign(intBinary[3]);

                // Only bits 1..0 give the decimal count here, unlike the three bits used by
                // parseWeight. For example, status 0x13 gives "11", which is 3.
                String strBinary = String.valueOf(intBinary[1]) + String.valueOf(intBinary[0]);  //小数点的二进制数
                scaleBean.setDotNumbers(ScaleUtils.binaryToDecimal(strBinary));
                return true;
            }
        }

        // No frame was found; the bean keeps whatever it held before this call.
        return false;
    }

    /**
     * 19字节
     *
     * @param buffer
     * @return
     */
    public boolean parseRevWeight_Rongta2(byte[] buffer) {
        // Scans for the first 19-byte frame with 0x02 at its start, 0x0D at offsets 11 and 18, and
        // 'T' at 12, then decodes weight, tare and status.
        byte[] bytesWeight = new byte[5];
        byte[] bytesTareweight = new byte[5];
        int iLen = buffer.length;

        // 进行解析
        for (int i = 0; i < iLen; i++) {
            if (iLen >= i + 19 && buffer[i + 0] == 0x02 && buffer[i + 11] == 0x0d && buffer[i + 12] == 'T' && buffer[i + 18] == 0x0d) {
                scaleBean.setisWeightData(true);

                scaleBean.setPlus(buffer[i + 1] == 0x30 || buffer[i + 1] != 0x2D ? true : false);

                for (int intCount = 0; intCount < 5; intCount++) {
                    bytesWeight[intCount] = buffer[i + 2 + intCount];
                }
                try {
                    scaleBean.setWeight(Integer.parseInt(new String(bytesWeight)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    scaleBean.setWeightIsError(true);
                }
                for (int intCount = 0; intCount < 5; intCount++) {
                    // Tare digits sit at offsets 13 to 17. A parse failure here sets the same
                    // weightIsError flag as a weight failure, so the two cannot be told apart.
                    bytesTareweight[intCount] = buffer[i + 13 + intCount];
                }

                try {
                    scaleBean.setTareWeight(Integer.parseInt(new String(bytesTareweight)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    scaleBean.setWeightIsError(true);
                }
                //状态 i + 8
                int[] intBinary = toBitArray(buffer[i + 8]);

                scaleBean.setUnderLoad(intBinary[7]);
                scaleBean.setOverLoad(intBinary[6]);
                scaleBean.setStableSign(intBinary[4]);
                scaleBean.setZeroSign(intBinary[3]);

                String strBinary = String.valueOf(intBinary[1]) + String.valueOf(intBinary[0]);  //小数点的二进制数
                scaleBean.setDotNumbers(ScaleUtils.binaryToDecimal(strBinary));

                scaleBean.setTareWeightType(buffer[i + 8]);
                return true;
            }
        }

        return false;
    }


    /**
     * 解析kecel basic
     *
     * @param buffer
     * @return
     */
    public boolean parseRevWeight_SHEKEL_Basic(byte[] buffer) {
        // Resets the bean itself, so when it is reached through parseRevBytesWeight the reset
        // happens twice. An empty buffer returns false.
        int buffer_length = buffer.length;
        scaleBean.InitScaleBean();
        //如果不是称重数据，将另外的数据进行存储

        if (buffer_length > 0) {
            // Fixed-point weight frame: CR at 0, LF at 8, '.' at 3, and a byte other than 'S' at
            // 1. For example, "12.345" in bytes 1 to 6 becomes 12345, with 3 decimals and stable
            // set.
            if (buffer_length >= 9 && buffer[0] == 13 && buffer[8] == 10 && buffer[1] != 'S' && buffer[3] == '.') {
                scaleBean.setisWeightData(true);
                Log.e("Y1Utils", "parseRevWeight_SHEKEL_Basic");
                scaleBean.setPlus(true);
                scaleBean.setDotNumbers(3);
                scaleBean.setStableSign(1);
                return getWeightValue(buffer, 1, 6);
            } else if (buffer_length >= 3 && buffer[0] == 13 && buffer[2] == 10) {
                scaleBean.setisWeightData(true);
                char firstChar = (char) buffer[1];

                if (firstChar == 'H' || firstChar == 'L') {
                    scaleBean.setStableSign(0);
                    scaleBean.setZeroSign(0);
                    scaleBean.setWeight(0);
                    scaleBean.setWeightIsError(true);
                }
                if (firstChar == 'F') {
                    Log.e("ScaleUtils", "Recv Fail");
                }
            } else {
                // A 7-byte reply with LF at 6 carries four ASCII digits at 2 to 5, which are
                // stored as the version. Any non-digit raises the error flag and returns false.
                if (buffer_length >= 7 && buffer[1] != 'S' && buffer[0] == 13 && buffer[6] == 10) {
                    scaleBean.setisWeightData(true);
                    byte[] bytesVersion = new byte[4];
                    for (int i = 0; i < 4; ++i) {
                        bytesVersion[i] = buffer[2 + i];
                        if (bytesVersion[i] < 48 || bytesVersion[i] > 57) {
                            Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(bytesVersion));
                            scaleBean.setWeightIsError(true);
                            return false;
                        }
                    }
                    String strVersion = new String(bytesVersion);
                    scaleBean.setVersion(strVersion);
                } else {
                    return ParseWeight_SHEKEL_Other(buffer);
                }

            }
            // Both status and version replies end here and return true.
            scaleBean.setisWeightData(true);
            return true;
        }
        return false;
    }

    /**
     * 按照其他格式进行解析
     *
     * @param buffer
     * @return
     */
    public boolean ParseWeight_SHEKEL_Other(byte[] buffer) {
        // Resets the bean again and looks for CR followed by 'S' with at least eight bytes from
        // that point. The only bean change is setting isWeightData, and the result is always true,
        // even when nothing matched.
        int buffer_length = buffer.length;
        scaleBean.InitScaleBean();
        for (int iRst = 0; iRst < buffer_length; iRst++) {
            if (buffer_length >= (iRst + 8) && buffer[0 + iRst] == 13 && buffer[1 + iRst] == 'S') {
                scaleBean.setisWeightData(true);
                StringBuffer sb = new StringBuffer("");
                for (int i = 2; iRst + i < buffer_length; ++i) {
                    byte bt = buffer[iRst + i];
                    if ((bt >= 48 && bt <= 57) || bt == '.') {
                        sb.append((char) bt);
                    } else {
                        Log.e("Y1Utils", "data exception: ");
                    }
                }
            }
        }
        return true;
    }

    /**
     * 解析kecel advanced1
     *
     * @param buffer
     * @return
     */
    public boolean parseRevWeight_SHEKEL_Advanced1(byte[] buffer) {
        // The checks run in order: a 10-byte weight frame, a 3-byte status reply, an 8-byte frame
        // with 'I' at 1 (version), an 8-byte frame with 'T' at 1 (tare), and otherwise
        // ParseWeight_SHEKEL_Other.
        int buffer_length = buffer.length;
        scaleBean.InitScaleBean();

        if (buffer_length > 0) {
            // Weight frame: CR at 0, LF at 9, a decimal point code at 4 and a status character at
            // 1. The digits at 2 to 7, such as "12.345", become 12345.
            if (buffer_length >= 10 && buffer[0] == 13 && buffer[9] == 10 && buffer[1] != 83 && buffer[4] == 46) {
                scaleBean.setisWeightData(true);
                Log.e("Y1Utils", "parseRevWeight_SHEKEL_Advanced1");
                scaleBean.setPlus(true);
                scaleBean.setDotNumbers(3);
                char c = (char) buffer[1];
                if (c == 'U') {
                    scaleBean.setStableSign(0);
                } else {
                    scaleBean.setStableSign(1);
                }

                // For code 69 the weight is set to 0, but getWeightValue runs afterwards and
                // replaces it with the parsed digits. Codes 90 and 70 are only logged.
                if (c == 69) {
                    scaleBean.setStableSign(1);
                    scaleBean.setZeroSign(1);
                    scaleBean.setWeight(0);
                } else if (c == 90) {
                    Log.e("ScaleUtils", "zero ok");
                } else if (c == 70) {
                    Log.e("ScaleUtils", "zero Fail");
                }
                //获取重量数值
                return getWeightValue(buffer, 2, 6);
            } else if (buffer_length >= 3 && buffer[0] == 13 && buffer[2] == 10) {
                // Status replies are marked as non-weight data, unlike the same reply in
                // parseRevWeight_SHEKEL_Basic.
                scaleBean.setisWeightData(false);
                char firstChar = (char) buffer[1];

                if (firstChar == 'H' || firstChar == 'L') {
                    scaleBean.setStableSign(0);
                    scaleBean.setZeroSign(0);
                    scaleBean.setWeight(0);
                    scaleBean.setWeightIsError(true);
                }
                if (firstChar == 'F') {
                    Log.e("ScaleUtils", "Recv Fail");
                }
                return true;
            } else if (buffer_length >= 8 && buffer[1] == 'I' && buffer[0] == 13 && buffer[7] == 10) {
                scaleBean.setisWeightData(false);
                byte[] bytesVersion = new byte[4];
                for (int i = 0; i < 4; ++i) {
                    bytesVersion[i] = buffer[2 + i];
                    if (bytesVersion[i] < 48 || bytesVersion[i] > 57) {
                        Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(bytesVersion));
                        scaleBean.setWeightIsError(true);
                        return false;
                    }
                }
                String strVersion = new String(bytesVersion);
                scaleBean.setVersion(strVersion);
                return true;
            } else if (buffer_length >= 8 && buffer[1] == 'T' && buffer[0] == 13 && buffer[7] == 10) {
                byte[] bytesVersion = new byte[4];
                scaleBean.setisWeightData(true);
                for (int i = 0; i < 4; ++i) {
                    bytesVersion[i] = buffer[2 + i];
                    if (bytesVersion[i] < 48 || bytesVersion[i] > 57) {
                        Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(bytesVersion));
                        scaleBean.setWeightIsError(true);
                        return false;
                    }
                }
                String strVersion = new String(bytesVersion);

                scaleBean.setDotNumbers(3);
                scaleBean.setTareWeight(Integer.parseInt(strVersion));
                scaleBean.setWeight(0);
                return true;
            } else {
                return ParseWeight_SHEKEL_Other(buffer);
            }
        }
        return false;
    }

    /**
     * 解析kecel advanced2
     *
     * @param buffer
     * @return
     */
    public boolean parseRevWeight_SHEKEL_Advanced2(byte[] buffer) {
        // Same frame layouts as parseRevWeight_SHEKEL_Advanced1, but a '-' status negates the
        // weight and the 3-byte reply ignores 'H' and 'L'.
        int buffer_length = buffer.length;
        scaleBean.InitScaleBean();
        int plus = 1;
        if (buffer_length > 0) {
            if (buffer_length >= 10 && buffer[0] == 13 && buffer[9] == 10 && buffer[1] != 83 && buffer[4] == 46) {
                Log.e("Y1Utils", "parseRevWeight_SHEKEL_Advanced1");
                scaleBean.setisWeightData(true);
                scaleBean.setPlus(true);
                scaleBean.setDotNumbers(3);
                scaleBean.setWeightIsError(false);
                char c = (char) buffer[1];

                if (c == 'U') {
                    scaleBean.setStableSign(0);
                } else {
                    scaleBean.setStableSign(1);
                }

                // plus stays true on the bean; the sign is applied by multiplying the parsed
                // weight instead. For example, '-' with "00.500" gives -500.
                if (c == '-') {
                    scaleBean.setStableSign(0);
                    scaleBean.setZeroSign(0);
                    plus = -1;
                    scaleBean.setWeight(0);
                } else if (c == 'Z') {
                    Log.e("ScaleUtils", "zero ok");
                } else if (c == 'F') {
                    Log.e("ScaleUtils", "zero Fail");
                } else if (c == 'H') {
                    scaleBean.setStableSign(0);
                    scaleBean.setZeroSign(0);
                    scaleBean.setWeightIsError(true);
                }
                //获取重量数值
                boolean retVal = getWeightValue(buffer, 2, 6);
                // The multiplication runs even when getWeightValue failed, leaving the reset
                // weight multiplied by plus.
                scaleBean.setWeight(scaleBean.getWeight() * plus);
                return retVal;
            } else if (buffer_length >= 3 && buffer[0] == 13 && buffer[2] == 10) {
                scaleBean.setisWeightData(false);
                char firstChar = (char) buffer[1];
                if (firstChar == 'F') {
                    Log.e("ScaleUtils", "Recv Fail");
                }
                return true;
            } else if (buffer_length >= 8 && buffer[1] == 'I' && buffer[0] == 13 && buffer[7] == 10) {
                scaleBean.setisWeightData(false);
                byte[] bytesVersion = new byte[4];
                for (int i = 0; i < 4; ++i) {
                    bytesVersion[i] = buffer[2 + i];
                    // In this version branch a non-digit returns false without raising the error
                    // flag.
                    if (bytesVersion[i] < 48 || bytesVersion[i] > 57) {
                        Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(bytesVersion));
                        return false;
                    }
                }
                String strVersion = new String(bytesVersion);
                scaleBean.setVersion(strVersion);
                return true;
            } else if (buffer_length >= 8 && buffer[1] == 'T' && buffer[0] == 13 && buffer[7] == 10) {
                scaleBean.setisWeightData(true);
                byte[] bytesVersion = new byte[4];

                for (int i = 0; i < 4; ++i) {
                    bytesVersion[i] = buffer[2 + i];
                    if (bytesVersion[i] < 48 || bytesVersion[i] > 57) {
                        Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(bytesVersion));
                        scaleBean.setWeightIsError(true);
                        return false;
                    }
                }
                String strVersion = new String(bytesVersion);
                scaleBean.setDotNumbers(3);
                scaleBean.setTareWeight(Integer.parseInt(strVersion));
                scaleBean.setWeight(0);
                return true;
            } else {
                return ParseWeight_SHEKEL_Other(buffer);
            }
        }
        return false;
    }

    /**
     * 解析 0S2X协议
     *
     * @param buffer
     * @return
     */
    public boolean parseRevWeight_OS2X1(byte[] buffer) {
        // Scans for the first 15-byte frame: 01 02 at the start, 03 04 at offsets 13 to 14, a sign
        // byte at 3 (0x20 positive, 0x2D negative) and a point at 6.
        byte[] bytesWeight = new byte[6];
        int iLen = buffer.length;
        scaleBean.InitScaleBean();

        // 进行解析
        for (int i = 0; i < iLen; i++) {
            if (iLen >= i + 15 && buffer[i + 0] == 0x01 && buffer[i + 1] == 0x02 && (buffer[i + 3] == 0x20 || buffer[i + 3] == 0x2D)
                    && buffer[i + 13] == 0x03 && buffer[i + 14] == 0x04 && buffer[i + 6] == 0x2E) {
                scaleBean.setisWeightData(true);


                scaleBean.setPlus(buffer[i + 3] == 0x20 ? true : false);

                scaleBean.setDotNumbers(3);

                for (int intCount = 0; intCount < 6; intCount++) {
                    byte b = buffer[i + 4 + intCount];
                    bytesWeight[intCount] = b;
                    // The six characters at offsets 4 to 9 may only be digits or the point;
                    // anything else aborts with the error flag and returns false.
                    if ((b < 48 || b > 57) && b != 46) {
                        Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(bytesWeight));
                        scaleBean.setWeightIsError(true);
                        return false;
                    }
                }

                try {
                    String strWeightValue = new String(bytesWeight);
                    // The decimal text is scaled by 1000 and rounded, so "12.345" becomes 12345,
                    // which matches the fixed 3 decimals.
                    int weightValue = (int) Math.round((Double.parseDouble(strWeightValue) * 1000));

                    scaleBean.setWeight(weightValue);

                    // A 16th byte is optional. When present, its bit 0x10 sets the zero flag; byte
                    // 2 equal to 'S' sets the stable flag either way.
                    if (iLen > i + 15) {
                        char c = (char) buffer[i + 2];

                        scaleBean.setStableSign(c == 'S' ? 1 : 0);
                        c = (char) buffer[i + 15];
                        scaleBean.setZeroSign((c & 0x10) == 0x10 ? 1 : 0);
                    } else {
                        scaleBean.setStableSign(buffer[i + 2] == 'S' ? 1 : 0);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    scaleBean.setWeightIsError(true);
                }
                // True is returned even if parsing threw, with only the error flag showing the
                // failure.
                return true;
            }
        }

        return false;
    }

    /**
     * WOOEE ASK2 协议
     *
     * @param buffer
     * @return
     */
    public boolean parseRevWeight_WOOEE_ASK2(byte[] buffer) {
        boolean blnResult = false;
        byte[] bytesWeight = new byte[6];
        int iLen = buffer.length;

        // Checked at offset 0 only, with no scan: 0x02, a sign of 0x2B or 0x2D, 0x31 at 9, and 03
        // 00 at 11 to 12.
        if (iLen > 0 && iLen >= 13 && buffer[0] == 0x02 && (buffer[1] == 0x2B || buffer[1] == 0x2D) && buffer[9] == 0x31
                && buffer[11] == 0x03 && buffer[12] == 0x00) {

            blnResult = true;
            scaleBean.setisWeightData(true);

            int iRst = buffer[1] & 0xFF;

            scaleBean.setPlus(iRst == 0x2B ? true : false);

            for (int intCount = 0; intCount < 6; intCount++) {
                byte b = buffer[2 + intCount];
                bytesWeight[intCount] = b;
                if (b < 48 || b > 57) {
                    Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(bytesWeight));
                    scaleBean.setWeightIsError(true);
                    return false;
                }
            }

            // Byte 8 is an ASCII digit giving the decimal count; for example, 0x33 minus 48 gives
            // 3.
            scaleBean.setDotNumbers(buffer[8] - 48);

            try {
                String strValue = new String(bytesWeight);
                int nValue = Integer.parseInt(strValue);

                // Check character: the weight plus 9 is written in upper-case hex, and its last
                // digit must equal byte 10. For example, 1234 + 9 = 1243 = 0x4DB, so byte 10 must
                // be 'B'.
                strValue = String.format("%2X", nValue + 9);
                char c = strValue.charAt(strValue.length() - 1);

                if (buffer[10] == c) {
                    scaleBean.setWeight(nValue);
                    scaleBean.setStableSign(1);
                    Log.e("Y1Utils", String.format("lastChar=%c,source=%2X,wev=%d,str=%s", c, buffer[10], nValue, strValue));
                } else {
                    Log.e("Y1Utils", String.format("check sum error lastChar=%c,source=%2X,wev=%d,str=%s", c, buffer[10], nValue, strValue));
                    scaleBean.setWeightIsError(true);
                    return false;
                }
            } catch (Exception ex) {
                scaleBean.setWeightIsError(true);
                ex.printStackTrace();
            }
        }
        // True whenever the header matched, including when an exception was caught after the digit
        // check.
        return blnResult;
    }

    /**
     * WOOEE POS 协议
     *
     * @param buffer
     * @return
     */
    public ScaleBean parseRevWeight_WOOEE_POS(byte[] buffer) {
        // Unlike the other parsers, this one returns the bean. It does not stop at a match, so the
        // last matching frame in the buffer overwrites earlier ones.
        int iLen = buffer.length;

        // 进行解析
        for (int i = 0; i < iLen; i++) {
            // Weight-only frame of 11 bytes: AA 07 21 at the start and 0x2F at offset 10.
            if (iLen >= i + 11 && (buffer[i + 0] & 0xFF) == 0xAA && buffer[i + 1] == 0x07 && buffer[i + 2] == 0x21 && buffer[i + 10] == 0x2F) {
                scaleBean.setisWeightData(true);
                scaleBean.setDotNumbers(3);

                int iRst = buffer[i + 3] & 0xFF;
                iRst = iRst & 0x80;

                // Bit 7 of byte 3 set means plus is true.
                scaleBean.setPlus(iRst == 0x80 ? true : false);

                // Bytes 5 to 8 form a big-endian unsigned value; "%02x" prints each byte as two
                // hex digits even when the byte is negative. For example, 00 00 04 D2 gives
                // "000004d2", which is 1234. A first byte of 0x80 or above exceeds int range and
                // raises the error flag.
                String strWeight = String.format("%02x%02x%02x%02x", buffer[i + 5], buffer[i + 6], buffer[i + 7], buffer[i + 8]);
                try {
                    scaleBean.setWeight(Integer.parseInt(strWeight, 16));
                    scaleBean.setStableSign(1);
                } catch (Exception ex) {
                    scaleBean.setWeightIsError(true);
                    ex.printStackTrace();
                }
            } else if (iLen >= i + 15 && (buffer[i + 0] & 0xFF) == 0xAA && buffer[i + 1] == 0x0B && buffer[i + 2] == 0x20 && buffer[i + 14] == 0x2F) {
                scaleBean.setisWeightData(true);
                scaleBean.setDotNumbers(3);
                scaleBean.setStableSign(1);

                int iRst = buffer[i + 3] & 0xFF;
                iRst = iRst & 0x80;

                scaleBean.setPlus(iRst == 0x80 ? true : false);

                String strWeight = String.format("%02x%02x%02x%02x", buffer[i + 5], buffer[i + 6], buffer[i + 7], buffer[i + 8]);
                try {
                    scaleBean.setWeight(Integer.parseInt(strWeight, 16));
                } catch (Exception ex) {
                    scaleBean.setWeightIsError(true);
                    ex.printStackTrace();
                }

                strWeight = String.format("%02x%02x%02x%02x", buffer[i + 9], buffer[i + 10], buffer[i + 11], buffer[i + 12]);
                try {
                    scaleBean.setTareWeight(Integer.parseInt(strWeight, 16));
                } catch (Exception ex) {
                    scaleBean.setWeightIsError(true);
                    ex.printStackTrace();
                }
            }
        }

        return scaleBean;
    }

    /**
     * 转化重量数值
     *
     * @param buffer
     * @param start
     * @param len
     * @return
     */
    public Boolean getWeightValue(byte[] buffer, int start, int len) {
        // Reads len bytes from start, which may only be digits or '.'. The caller must have
        // checked that start + len fits the buffer.
        boolean ret = false;
        byte[] bytesWeight = new byte[len];

        for (int intCount = 0; intCount < len; intCount++) {
            byte b = buffer[start + intCount];
            bytesWeight[intCount] = b;
            if ((b < 48 || b > 57) && b != 46) {
                Log.e("Y1Utils", "data exception: " + FuncUtils.ByteArrToHex(bytesWeight));
                scaleBean.setWeightIsError(true);
                return ret;
            }
        }

        try {
            String sWeight = new String(bytesWeight);
            // The text is always scaled by 1000, whatever the point position, so "1.5" gives 1500.
            // Text such as "1..2" passes the character check but fails here, returning false
            // without raising the error flag.
            long value = Math.round(Double.parseDouble(sWeight) * 1000);
            scaleBean.setWeight((int) value);
            Log.e("Y1Utils", "setWeight=" + value);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * 解析防作弊状态
     * 应答帧：02 C0 03 状态 xx 0D，状态 0x30 正常，0x31 异常
     *
     * @return 0：正常，1:异常，-1：未知
     */
    public int parseAntiCheating(byte[] buffer) {

        // Only the first 02 C0 03 header followed by 0x0D two bytes after the status decides the
        // result; an unknown status byte stops the scan.
        int iLen = buffer.length;
        byte bytesRst = -1;

        // 进行解析
        for (int intCount = 0; intCount < iLen; intCount++) {
            if (buffer[intCount] == 0x02 && (intCount + 5) < iLen && buffer[intCount + 1] == (byte) 0xC0 && buffer[intCount + 2] == 0x03 && buffer[intCount + 5] == 0x0d) {
                bytesRst = buffer[intCount + 3];
                if (bytesRst == 0x30) {
                    return 0;
                } else if (bytesRst == 0x31) {
                    return 1;
                } else {
                    break;
                }
            }
        }

        // -1 is returned both when no frame was found and when the status byte was neither 0x30
        // nor 0x31.
        bytesRst = -1;
        return bytesRst;
    }

    /**
     * 解析程序信息（长度与CRC）
     *
     * @param buffer
     * @return ProgramBean
     */
    public ScaleBean.ProgramBean parseProgramInfo(byte[] buffer) {
        // Looks for a 20-byte reply: 02 C1 03 at the start and 0x0D at offset 19. If none is
        // found, the bean is returned empty.
        ScaleBean.ProgramBean programBean = new ScaleBean.ProgramBean();
        int iLen = buffer.length;
        int pos = -1;

        // 进行解析
        for (int intCount = 0; intCount < iLen; intCount++) {
            if (buffer[intCount] == 0x02 && (intCount + 19) < iLen && buffer[intCount + 1] == (byte) 0xC1 && buffer[intCount + 2] == 0x03 && buffer[intCount + 19] == 0x0d) {
                pos = intCount;
                break;
            }
        }


        if (pos != -1) {
            byte[] bytesLen = new byte[8];
            byte[] bytesCrcValue = new byte[8];

            int len = 0;
            String hexLen;
            len = bytesLen.length;

            for (int i = 0; i < len; i++) {
                // Bytes 3 to 10 hold the length text; it is only printed, not stored in the bean.
                bytesLen[i] = buffer[3 + i + pos];
            }

            hexLen = new String(bytesLen);
            System.out.println("len:" + hexLen);

            len = bytesCrcValue.length;
            String hexValue;
            for (int i = 0; i < len; i++) {
                // Bytes 11 to 18 hold the CRC text, which is the only value saved into the
                // returned bean.
                bytesCrcValue[i] = buffer[11 + i + pos];
            }

            hexValue = new String(bytesCrcValue);
            System.out.println("crc:" + hexValue);
            programBean.setCrc(hexValue);
        }
        return programBean;
    }
}
