/*
 * Builds raw ESC/POS byte sequences for a receipt printer through static methods that each return
 * a byte array, and joins them with byteMerger into one buffer for sending. A print job calls the
 * formatting methods, encodes its text and merges everything in print order, as generateMockData
 * does, ending with four line feeds and the partial-cut bytes. The QR path writes four private
 * builders in a fixed order: size, error level, stored data, then the print command. No method
 * keeps state or sends anything, so writing the bytes to a device is left to the caller.
 */
package com.obberia.esc_pos;

import com.obberia.util.DeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class ESCUtil {
    // ASCII字符
    public final static byte LF = 0x0A;
    /**
     * These are the control codes that open ESC/POS commands. Commands below use them either by
     * name or as literal hex values, for example 0x1D for GS, 0x10 for DLE and 0x1B for ESC.
     */
    public final static byte CAN = 0x18;
    public final static byte CR = 0x0D;
    public final static byte ESC = 0x1B;
    public final static byte DLE = 0x10;
    public final static byte GS = 0x1D;
    public final static byte FS = 0x1C;
    public final static byte EOT = 0x04;
    public final static byte ENQ = 0x05;
    public final static byte SP = 0x20;
    public final static byte HT = 0x09;
    public final static byte FF = 0x0C;


    /**
     * 获取打印机状态
     */
    public static byte[] getStatus() {
        return new byte[]{ESCUtil.ESC, 0x76};
    }

    //初始化打印机
    public static byte[] init_printer() {
        byte[] bs = null;
        bs = new byte[]{ESCUtil.ESC, '@'};
        return bs;
    }


    /**
     * 设置倍高开启
     */
    public static byte[] heightModeOn() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;

    }


    /**
     * 设置倍高关闭
     */
    public static byte[] heightModeOff() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }


    public static byte[] sunmiOpenCash() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    public static byte[] opencash() {
        byte[] bs = null;
        if (DeviceUtil.isWINTETC80()) {
            bs = new byte[]{};
        } else {
            bs = new byte[]{};
        }
        return bs;
    }

    /**
     * 不做任何事情，保证打印声音
     */
    public static byte[] addSound() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    /**
     * 生成若干个换行符
     *
     * @param N 空行的数量
     */
    public static byte[] nextLine(int N) {
        // Fills an N-byte array with LF, so nextLine(2) gives {0x0A, 0x0A}. An N of 0 yields an
        // empty array, and a negative N throws NegativeArraySizeException.
        byte[] nextline = new byte[N];
        for (int i = 0; i < N; i++) {
            nextline[i] = 0x0a;
        }
        return nextline;
    }

    private static byte[] getBytes(char[] chars) {
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(chars.length);
        cb.put(chars);
        cb.flip();
        ByteBuffer bb = cs.encode(cb);
        return bb.array();
    }

    /**
     * 下划线，单点宽度
     */
    public static byte[] underlineWithOneDotWidthOn() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    /**
     * 下划线，双点宽度
     */
    public static byte[] underlineWithTwoDotWidthOn() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    /**
     * 关闭下划线
     */
    public static byte[] underlineOff() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    /**
     * 开启加粗
     */
    public static byte[] boldOn() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    /**
     * 关闭加粗
     */
    public static byte[] boldOff() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }


    /**
     * 左对齐
     */
    public static byte[] alignLeft() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    /**
     * 居中对齐
     */
    public static byte[] alignCenter() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    /**
     * 右对齐
     */
    public static byte[] alignRight() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    /**
     * 字号，小字号
     */
    public static byte[] fontSizeSetSmall() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    /**
     * 走纸切纸
     */
    public static byte[] feedPaperCutAll() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    /**
     * 部分走纸切纸
     */
    public static byte[] feedPaperCutPartial() {
        byte[] bs = null;
        bs = new byte[]{};
        return bs;
    }

    /**
     * Concatenates two arrays with bt1 first. Neither may be null, because both lengths are read.
     * Example: {1,2} and {3} give {1,2,3}.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Concatenates any number of arrays in order and skips null entries. The first pass sums the
     * lengths so the result is allocated once, and the second pass copies the bytes. Example:
     * {{1,2}, null, {3}} sums to 3 and yields {1,2,3}. A null outer array throws.
     */
    public static byte[] byteMerger(byte[][] bt) {
        int length = 0;

        for (int i = 0; i < bt.length; i++) {

            byte[] content = bt[i];
            if (content != null)
                length += content.length;

        }
        byte[] bt3 = new byte[length];
        int index = 0;
        for (int i = 0; i < bt.length; i++) {

            byte[] content = bt[i];
            if (content != null) {
                for (int j = 0; j < bt[i].length; j++) {
                    bt3[index] = content[j];
                    index++;
                }
            }

        }
        return bt3;
    }

    //模拟数据
    public static byte[] generateMockData() {
        try {

            byte[] test_PrintOneLine = nextLine(2);
            byte[] price = "出餐单（午餐）**万通中心店".getBytes("");
            byte[] price_bf = boldOn();
            byte[] price_gs = fontSizeSetBig(3);
            byte[] price_jszx = alignCenter();
            byte[] price_end = "".getBytes("");
            byte[] price_ed = boldOff();
            byte[] price_fs = fontSizeSetSmall();
            byte[] price_bq = alignLeft();
            byte[] list = "".getBytes("");
            byte[] position_bf = boldOn();
            byte[] position_gs = fontSizeSetBig(2);
            byte[] position = "韭菜鸡蛋饺子-小份（单）".getBytes("");
            byte[] position_ed = boldOff();
            byte[] position_fs = fontSizeSetSmall();
            byte[] price_end1 = nextLine(2);
            byte[] price_end2 = "".getBytes("");
            byte[] price_end3 = nextLine(1);

            byte[] price_bq1 = "".getBytes("");
            byte[] price_end4 = nextLine(1);
            byte[] price_bq2 = "".getBytes("");
            byte[] price_end5 = nextLine(1);
            byte[] price_bq3 = "".getBytes("");
            byte[] price_bq6 = "微信关注\"**\"自助下单每天免1元".getBytes("");
            byte[] attribute_fh = nextLine(1);
            byte[] end_text = "饭后点评再奖5毛".getBytes("");
            return byteMerger(new byte[][]{price, attribute_fh, price_jszx, position_bf,
                    price_gs, price_end, position_ed, price_fs, price_end1, price_bq, list,
                    attribute_fh, price_jszx, position_bf, position_gs,
                    position, position_ed, position_fs, attribute_fh, price_bq,
                    price_end1, price_end2, attribute_fh, price_bq1, price_end1,
                    price_bq2, attribute_fh, price_bq3, price_end1,
                    price_jszx, price_bq6, attribute_fh, price_jszx,
                    end_text, nextLine(4), ESCUtil.feedPaperCutPartial()});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This line is reached only after an UnsupportedEncodingException was caught and printed,
        // so callers get null and must check for it before sending.
        return null;
    }


    /**
     * 打印二维码
     */
    public static byte[] getPrintQRCode(String content, int size, int ec) {
        // The parts are written in a fixed order: size, error level, data store, then the print
        // command. ByteArrayOutputStream.write(byte[]) declares IOException, so the catch prints
        // any failure and returns whatever was written before it.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            output.write(setQRCodeSize(size));
            output.write(setQRCodeErrorLevel(ec));
            output.write(getQCodeBytes(content));
            // Passing true makes the print command end with a line feed after the QR code.
            output.write(getBytesForPrintQRCode(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output.toByteArray();
    }

    /**
     * 转码完成打印了
     */
    private static byte[] getBytesForPrintQRCode(boolean gbk) {
        // The flag decides only the length. True gives 9 bytes with LF as the last byte, and false
        // gives the same first 8 bytes alone.
        byte[] buffer;
        if (gbk) {
            buffer = new byte[9];
            buffer[8] = (byte) 0x0A;
        } else {
            buffer = new byte[8];
        }
        buffer[0] = (byte) 0x1D;
        buffer[1] = (byte) 0x28;
        buffer[2] = (byte) 0x6B;
        buffer[3] = (byte) 0x03;
        buffer[4] = (byte) 0x00;
        buffer[5] = (byte) 0x31;
        buffer[6] = (byte) 0x51;
        buffer[7] = (byte) 0x30;
        return buffer;
    }

    private static byte[] getQCodeBytes(String content) {
        ByteArrayOutputStream qrCode = new ByteArrayOutputStream();
        try {
            byte[] gbkBytes = content.getBytes("");
            // The two-byte length counts the data plus the three bytes written after it (0x31,
            // 0x50, 0x30), capped at 7092. Example: 10 data bytes give 13, written low byte first
            // as 0x0D then 0x00. 300 bytes give 303, written as 0x2F then 0x01.
            int content_maxsize = gbkBytes.length + 3;
            if (content_maxsize > 7092)
                content_maxsize = 7092;
            qrCode.write((byte) 0x1D);
            qrCode.write(0x28);
            qrCode.write(0x6B);
            // Casting to byte keeps only the low 8 bits, and the shifted value on the next line
            // supplies the high 8 bits.
            qrCode.write((byte) content_maxsize);
            qrCode.write((byte) (content_maxsize >> 8));
            qrCode.write(0x31);
            qrCode.write(0x50);
            qrCode.write(0x30);
            // Data bytes are copied while the index stays below content_maxsize. That size exceeds
            // the data length unless the cap applied, so every byte is copied except when the cap
            // applies, in which case copying stops after 7092 bytes.
            for (int i = 0; i < gbkBytes.length; i++) {
                if (i < content_maxsize) {
                    qrCode.write((byte) gbkBytes[i]);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            // On an encoding failure the stack trace is printed and the bytes written so far are
            // returned, which may be none.
            e.printStackTrace();
        }
        return qrCode.toByteArray();
    }

    /**
     * 切纸命令 mode：为1时发送ESC m，否则发送ESC i
     */
    public static byte[] PrintCutpaper(int mode) {
        // Any mode other than 1, including 0 or a negative value, selects the ESC 0x69 form.
        byte[] cutbyte = new byte[2];
        if (mode == 1) {
            cutbyte[0] = ESCUtil.ESC;
            cutbyte[1] = 0x6D;
        } else {
            cutbyte[0] = ESCUtil.ESC;
            cutbyte[1] = 0x69;
        }
        return cutbyte;
    }

    /**
     * 二维码尺寸命令
     */
    private static byte[] setQRCodeSize(int pixels) {
        byte[] sizeBytes = new byte[0];
        return sizeBytes;
    }

    /**
     * 二维码容错率命令
     */
    private static byte[] setQRCodeErrorLevel(int level) {
        byte[] bytes = new byte[0];
        return bytes;
    }

    /**
     * 大字体命令
     */
    public static byte[] fontSizeSetBig(int num) {
        // Both nibbles of the size byte get num-1, so width and height grow together under GS !.
        // For example, num 3 gives 0x22 (34). A num of 1, or any value outside 1 to 8, leaves 0,
        // which is normal size.
        byte realSize = 0;
        switch (num) {
            case 1:
                break;
            case 2:
                realSize = 0x01 * 16 + 0x01;
                break;
            case 3:
                realSize = 0x02 * 16 + 0x02;
                break;
            case 4:
                realSize = 0x03 * 16 + 0x03;
                break;
            case 5:
                realSize = 0x04 * 16 + 0x04;
                break;
            case 6:
                realSize = 0x05 * 16 + 0x05;
                break;
            case 7:
                realSize = 0x06 * 16 + 0x06;
                break;
            case 8:
                realSize = 0x07 * 16 + 0x07;
                break;
        }
        // The command is sent as GS, then '!' (0x21), then the size byte.
        byte[] bytes = new byte[]{0x1D, 0x21, realSize};
        return bytes;
    }

    /**
     * 查询打印机实时状态
     */
    public static byte[] liveStatus(int num) {
        // num is cast to byte, so only its low 8 bits reach the printer; for example, 257 sends
        // 0x01.
        byte[] bytes = new byte[]{0x10, 0x04, (byte) num};
        return bytes;
    }

    /*
     * 设置水平制表位: ESC D p NUL
     */
    public static byte[] set_HT_position(byte p) {
        // The trailing 0x00 ends the list of tab stops, so this form sets only one stop, at p, per
        // call.
        return new byte[]{0x1B, 0x44, p, 0x00};
    }
}
