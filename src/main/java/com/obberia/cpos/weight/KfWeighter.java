/*
 * Talks to a serial scale display through a SerialPortThread opened with the type, port and baud
 * rate from the constructor. zero and tare write fixed hex command frames to the thread's output
 * stream. write shows either the newest item's unit price and amount or an order total, encoded as
 * ASCII digit codes in hex, left-padded, then sent. zero, tare, write and stop do nothing until
 * startWeight has created the thread, and write errors are logged instead of thrown.
 */
package com.obberia.cpos.weight;

import com.obberia.cpos.weight.weight_util.ByteUtil;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.library.helper.LogUtil;

import java.io.IOException;
import java.util.List;

/**
 * KF串口秤
 */
public class KfWeighter implements IWeighter {
    private SerialPortThread serialPortThread;
    private String serialPort;
    private int badurate;
    private int mType;

    /**
     * @param port     串口地址
     * @param badurate 波特率
     */
    public KfWeighter(int type, String port, int badurate) {
        this.mType = type;
        this.serialPort = port;
        this.badurate = badurate;
        LogUtil.I("串口地址：" + port + ",波特率：" + badurate);
    }

    @Override
    public void startWeight() {
        // A new thread is created on each call; if openSerialPort throws, the failure is logged
        // and the thread stays assigned but is never started.
        serialPortThread = new SerialPortThread();
        try {
            serialPortThread.openSerialPort(mType, serialPort, badurate);
            serialPortThread.start();
        } catch (Exception e) {
            LogUtil.w("横鼎串口打开失败" + e.getMessage());
        }
    }

    @Override
    public void stop() {
        if (serialPortThread != null) {
            serialPortThread.closeSerialPort();
            serialPortThread.interrupt();
        }
    }

    @Override
    public void zero() {
        if (serialPortThread == null) {
            return;
        }
        try {
            // ByteUtil.hexStr2bytes turns the hex text into the command bytes written to the port.
            serialPortThread.mOutputStream.write(ByteUtil.hexStr2bytes("3C5A4B3E09"));
        } catch (IOException e) {
            LogUtil.w("zero throw", e);
        }
    }

    @Override
    public void tare() {
        if (serialPortThread == null) {
            return;
        }
        try {
            serialPortThread.mOutputStream.write(ByteUtil.hexStr2bytes("3C544B3E09"));
        } catch (IOException e) {
            LogUtil.w("tare throw", e);
        }
    }

    @Override
    public void tare(double tareNum) {

    }


    /**
     * Only orientation 2 and 4 write anything. With orientation 2, kfDisplayType 0 shows one
     * item's price and amount and kfDisplayType 1 shows the given total, while orientation 4 sends
     * a fixed frame. Any exception, including one from a null list, is caught and logged.
     */
    public void write(List<HaveChooseItem> haveChooseItems, double amount, int orientation, int kfDisplayType) {
        try {
            if (serialPortThread == null) {
                return;
            }
            if (orientation == 2) {
                if (kfDisplayType == 0) {
                    if (haveChooseItems.size() > 0) {
                        double price = 0;
                        double num = 0;
                        // Scans from the newest item backwards and stops at the first package
                        // child (isPackage 1 with a nonzero packageId) or the first item with
                        // isPackage 0 that is not a buy-give gift. If none matches, price stays 0
                        // and num keeps the value read from item 0, because num is assigned before
                        // each test.
                        int targetPosition = haveChooseItems.size() - 1;
                        for (int i = targetPosition; i >= 0; i--) {
                            HaveChooseItem hasItem = haveChooseItems.get(i);
                            num = hasItem.getOrgPayAmt();
                            if (hasItem.isPackage == 1 && hasItem.packageId != 0) {
                                //最新的是子商品
                                num = hasItem.getOrgPayAmt();
                                price = hasItem.getGoods().getSale_price();
                                break;
                            } else if ((hasItem.isPackage != 1 || hasItem.packageId != 0) && !hasItem.isBuyGiveGoods && hasItem.isPackage == 0) {
                                num = hasItem.getOrgPayAmt();
                                price = hasItem.getGoods().getSale_price();
                                break;
                            }
                        }
                        // The caps keep each field within its padded width: 999.99 gives five
                        // digits, ten hex characters, exactly the price width, and 9999.99 gives
                        // six digits, twelve hex characters, exactly the amount width.
                        if (price > 999.99) {
                            price = 999.99;
                        }
                        if (num > 9999.99) {
                            num = 9999.99;
                        }
                        serialPortThread.mOutputStream.write(ByteUtil.hexStr2bytes(DisplayDataReal(String.format("%.2f", price), String.format("%.2f", num))));
                    }
                } else if (kfDisplayType == 1) {
                    // Caps the total at six digits, twelve hex characters, which the padding then
                    // fills out to 22.
                    if (amount > 9999.99) {
                        amount = 9999.99;
                    }
                    serialPortThread.mOutputStream.write(ByteUtil.hexStr2bytes(DisplayData(String.format("%.2f", amount))));
                }
            } else if (orientation == 4) {
                serialPortThread.mOutputStream.write(ByteUtil.hexStr2bytes("20203030302020303030300A0D"));
            }
        } catch (Exception e) {
            LogUtil.w("write error", e);
        }
    }

    /**
     * Each digit becomes its two-character ASCII hex code, and any other character, including the
     * decimal point, appends nothing. Example: price "12.50" gives "31323530", padded to
     * "2031323530"; real "3.00" gives "333030", padded to "202020333030"; the result is the two
     * joined, followed by "0A0D".
     */
    private String DisplayDataReal(String price, String real) {
        StringBuilder data_price = new StringBuilder();//当前单价
        StringBuilder data_real = new StringBuilder();//应收
        for (int i = 0; i < price.length(); i++) {
            switch (price.substring(i, i + 1)) {
                case "5":
                    data_price.append("35");
                    break;
                case "6":
                    data_price.append("36");
                    break;
                case "7":
                    data_price.append("37");
                    break;
                case "8":
                    data_price.append("38");
                    break;
                case "9":
                    data_price.append("39");
                    break;
                case "0":
                    data_price.append("30");
                    break;
                case "1":
                    data_price.append("31");
                    break;
                case "2":
                    data_price.append("32");
                    break;
                case "3":
                    data_price.append("33");
                    break;
                case "4":
                    data_price.append("34");
                    break;
            }
        }
        price = autoCode(data_price.toString(), 10);//单价左侧补空格
        for (int i = 0; i < real.length(); i++) {
            switch (real.substring(i, i + 1)) {
                case "5":
                    data_real.append("35");
                    break;
                case "6":
                    data_real.append("36");
                    break;
                case "7":
                    data_real.append("37");
                    break;
                case "8":
                    data_real.append("38");
                    break;
                case "9":
                    data_real.append("39");
                    break;
                case "0":
                    data_real.append("30");
                    break;
                case "1":
                    data_real.append("31");
                    break;
                case "2":
                    data_real.append("32");
                    break;
                case "3":
                    data_real.append("33");
                    break;
                case "4":
                    data_real.append("34");
                    break;
            }
        }
        real = autoCode(data_real.toString(), 12);//总计左侧补空格
        return price + real + "0A0D";
    }

    /**
     * Pads two characters at a time, so length counts hex characters, not bytes; input already at
     * or past length is returned unchanged and never cut.
     */
    public String autoCode(String real, int length) {
        String result = real;
        while (result.length() < length) {
            result = "20" + result;//左侧补空格
        }
        return result;
    }

    /**
     * Uses the same digit encoding as DisplayDataReal but pads one field to 22 hex characters;
     * e.g. "150.00" gives "3135303030", then six "20" pairs in front bring it to 22.
     */
    private String DisplayData(String real) {
        StringBuilder data_real = new StringBuilder();
        for (int i = 0; i < real.length(); i++) {
            switch (real.substring(i, i + 1)) {
                case "5":
                    data_real.append("35");
                    break;
                case "6":
                    data_real.append("36");
                    break;
                case "7":
                    data_real.append("37");
                    break;
                case "8":
                    data_real.append("38");
                    break;
                case "9":
                    data_real.append("39");
                    break;
                case "0":
                    data_real.append("30");
                    break;
                case "1":
                    data_real.append("31");
                    break;
                case "2":
                    data_real.append("32");
                    break;
                case "3":
                    data_real.append("33");
                    break;
                case "4":
                    data_real.append("34");
                    break;
            }
        }
        real = data_real.toString();
        while (real.length() < 22) {
            real = "20" + real;
        }
        return real + "0A0D";
    }

}
