/*
 * Turns a scale's byte stream into weight readings and passes the net weight and stability flag to
 * the registered callback on the UI thread. append adds each incoming chunk to one shared
 * 2048-byte buffer, filled from index 0 up to maxSize. parseWeight handles 21-byte frames starting
 * with a sign byte, and parseVerAWeight handles 31-byte frames starting with '='. Each one waits
 * until the buffer holds two frames' worth of bytes, takes the first complete frame, cuts it into
 * fixed-width fields in a message object, reports it, and empties the buffer. Both parsers share
 * the one buffer on the single instance, so bytes from one feed can be read by the other.
 */
package com.obberia.cpos.device.qhnet;

import com.obberia.cpos.weight.WeighterManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;

public class QihuaProtocal {
    private String TAG = "QihuaProtocal";
    private static QihuaProtocal qihuaProtocal;
    private QihuaProtocal() {

    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static QihuaProtocal getInstance() {
        if (qihuaProtocal == null) {
            synchronized (QihuaProtocal.class) {
                if (qihuaProtocal == null) {
                    qihuaProtocal = new QihuaProtocal();
                }
            }
        }

        return qihuaProtocal;
    }

    /**
     * Number of valid bytes at the start of all. It is reset to 0 after each parsed frame and
     * whenever a chunk would overflow.
     */
    int maxSize = 0;
    byte[] all = new byte[2048];

    private void append(byte[] data, int size) {
        // Uses only the first min(size, data.length) bytes. A zero or negative size adds nothing.
        int len = Math.min(size, data.length);
        if (len <= 0) {
            return;
        }
        int offset = 0;
        // A chunk longer than the buffer keeps only its last 2048 bytes. For example, len 3000
        // gives offset 952 and len 2048.
        if (len > all.length) {
            offset = len - all.length;
            len = all.length;
        }
        // On overflow the bytes already held are dropped and the chunk is written from index 0.
        // For example, maxSize 2040 plus len 20 gives maxSize 20.
        if (maxSize + len > all.length) {
            maxSize = 0;
        }
        System.arraycopy(data, offset, all, maxSize, len);
        maxSize += len;
    }

    public void parseWeight(byte[] data, int size) {

        append(data, size);
        // 42 is twice the 21-byte frame length.
        if (maxSize < 42) {
            return;
        }

        // 查找以 '+' 或 '-' 开头且后面至少有一整帧的位置
        int Tagidx = -1;
        for (int k = 0; k < maxSize; k++) {
            // A sign byte with fewer than 21 bytes after it does not match.
            if ((all[k] == 0x2B || all[k] == 0x2D) && (maxSize - k >= 21)) {
                Tagidx = k;
                break;
            }
        }
        // With no frame start found, the buffer is kept so that later chunks can complete a frame.
        if (Tagidx < 0) {
            return;
        }

        byte[] raw = new byte[21];
        WeightMessage weightMessage = new WeightMessage();
        System.arraycopy(all, Tagidx, raw, 0, 21);
        // Field offsets count from the sign at index 0: net weight is 1 to 7, unit is 8 to 9, and
        // the zero, net and stability flags are single characters at 11, 13 and 15.
        String value = new String(raw).trim();
        weightMessage.setNetSign(value.substring(0, 1));
        weightMessage.setNet(value.substring(1, 8));
        weightMessage.setUnit(value.substring(8, 10));
        weightMessage.setZeroFlag(value.substring(11, 12));
        weightMessage.setNetFlag(value.substring(13, 14));
        weightMessage.setStabFlag(value.substring(15, 16));
        uiCallback(weightMessage.getNetSign(), weightMessage.getNet(), "S".equals(weightMessage.getStabFlag()));

        // The buffer is emptied after one frame, so any bytes after it, including a second full
        // frame, are discarded.
        maxSize = 0;
    }

    /**
     * Returns quietly when no callback is registered. The weight here is already normalized by
     * setNet, for example "0012.50" becomes "12.5".
     */
    private void uiCallback(String weightSign, String weight, boolean isStable) {

        OnReceiveSeriesData weightCallback = WeighterManager.getManager().getWeightCallback();
        if (weightCallback == null) {
            return;
        }
        AppHandler.getUIHandler().post(() -> {
            // A negative reading is delivered as "-" plus the weight only if that text parses as a
            // double. Otherwise it is logged and dropped. Positive readings are passed on
            // unchecked.
            if (weightSign.contains("-")) {

                try {
                    Double.parseDouble("-" + weight);
                    weightCallback.onDataReceived("-" + weight, isStable, null);
                } catch (Exception e) {
                    LogUtil.E("数据格式错误");
                }

            } else {

                weightCallback.onDataReceived(weight, isStable, null);
            }


        });
    }

    public void parseVerAWeight(byte[] data, int size) {

        append(data, size);
        // 62 is twice the 31-byte frame length.
        if (maxSize < 62) {
            return;
        }

        // 查找以 '=' 开头且后面至少有一整帧的位置
        int Tagidx = -1;
        for (int k = 0; k < maxSize; k++) {
            if (all[k] == 0x3D && (maxSize - k >= 31)) {
                Tagidx = k;
                break;
            }
        }
        if (Tagidx < 0) {
            return;
        }

        byte[] raw = new byte[31];
        WeightVerAMessage weightMessage = new WeightVerAMessage();
        System.arraycopy(all, Tagidx, raw, 0, 31);
        String value = new String(raw).trim();


        // Index 0 holds '=' and is not stored. Tare sign is 1, tare is 2 to 8, net sign is 10, net
        // is 11 to 17, unit is 18 to 19, and the flags are at 21, 23 and 25.
        weightMessage.setTareSign(value.substring(1, 2));
        weightMessage.setTare(value.substring(2, 9));
        weightMessage.setNetSign(value.substring(10, 11));
        weightMessage.setNet(value.substring(11, 18));
        weightMessage.setUnit(value.substring(18, 20));
        weightMessage.setZeroFlag(value.substring(21, 22));
        weightMessage.setNetFlag(value.substring(23, 24));
        weightMessage.setStabFlag(value.substring(25, 26));
        uiCallback(weightMessage.getNetSign(), weightMessage.getNet(), "S".equals(weightMessage.getStabFlag()));

        maxSize = 0;
    }

    /**
     * Each command is one byte followed by carriage return and line feed (0x0D 0x0A).
     */
    public byte[] getKeyZero() {
        return new byte[]{0x5a, 0x0D, 0x0A};
    }

    public byte[] getKeyTare() {
        return new byte[]{0x54, 0x0D, 0x0A};
    }

    public byte[] getKeyClearTare() {
        return new byte[]{0x51, 0x0D, 0x0A};
    }


}
