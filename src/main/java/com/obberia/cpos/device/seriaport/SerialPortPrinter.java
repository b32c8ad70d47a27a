/*
 * Drives a serial receipt printer on /dev/ttyS1 at 115200 baud through a serialPort object whose
 * Write takes strings of hex digits. The constructor opens the port once and stores the result in
 * open, which startPrint and openBox check before writing; nothing here closes the port.
 * startPrint resets the printer and maps a fixed set of textual ESC/POS command names to hex. It
 * hex-encodes plain text, builds QR codes through TwoDimensionPrint, and ends with a line feed.
 * TwoDimensionPrint relies on StringToHex for the GBK payload and on IntToHexString for the two
 * length bytes.
 */
package com.obberia.cpos.device.seriaport;

import com.obberia.bean.PrintData;
import com.obberia.esc_pos.BytesUtil;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.purong.serialPort;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SerialPortPrinter implements IPrinter {

    private static SerialPortPrinter serialPortPrinter;

    /*
    粗体打印命令
     */
    public static final byte[] bold = {0x1B, 0x45, 0x01};
    /*
    取消粗体命令
     */
    public static final byte[] bold_cancel = {0x1B, 0x45, 0x00};
    /*
    正常字体
     */
    public static final byte[] text_normal_size = {0x1D, 0x21, 0x00};
    /*
    高度字体是正常字体的两倍
     */
    public static final byte[] text_big_height = {0x1B, 0x21, 0x10};
    /*
    宽度字体是正常字体的两倍
     */
    public static final byte[] text_big_size = {0x1D, 0x21, 0x11};

    private serialPort serialPort;
    private boolean open;

    /**
     * Returns the shared instance, created on the first call; constructing it is what opens the
     * port.
     */
    public static SerialPortPrinter getInstance() {
        if (serialPortPrinter == null) {
            synchronized (SerialPortPrinter.class) {
                serialPortPrinter = new SerialPortPrinter();
            }
        }
        return serialPortPrinter;
    }

    private SerialPortPrinter() {
        serialPort = new serialPort();
        // The boolean from Open is kept, and if it is false every later print or drawer call only
        // logs and returns.
        open = serialPort.Open("/dev/ttyS1", 115200);
    }

    @Override
    public void startPrint(List<PrintData> printDataList) throws Exception {
        if (!open) {
            LogUtil.I("串口打印机连接失败");
            return;
        }
        serialPort.Write("1B40");//复位
        for (int i = 0; i < printDataList.size(); i++){
            PrintData printData = printDataList.get(i);
            // Command entries take effect only if they match this chain; any other command text
            // sends nothing.
            if(printData.isCommand()) {
                //当打印指令为特殊指令，则直接发送指令
                String command = printData.getPrintData();
                // The size commands match by contains and the rest by exact equality; the first
                // match in this chain wins.
                if (command.contains("GS ! 17")) {
                    serialPort.Write("1D2111");
                } else if (command.contains("ESC ! 16")) {
                    serialPort.Write("1D2110");
                } else if (command.contains("GS ! 0")) {
                    serialPort.Write("1D2100");
                } else if ("ESC a 1".equals(command)) {
                    serialPort.Write("1B6101");
                } else if ("ESC a 0".equals(command)) {
                    serialPort.Write("1B6100");
                } else if ("ESC a 2".equals(command)) {
                    serialPort.Write("1B6102");
                } else if ("ESC E 1".equals(command)) {
                    serialPort.Write("1B4501");
                } else if ("ESC E 0".equals(command)) {
                    serialPort.Write("1B4500");
                } else if ("ESC P 0 60 240".equals(command)) {
                    openBox();
                }
            }else{
                if(printData.isQrcode()){
                    //当打印指令为二维码时，则直接打印二维码
                    serialPort.Write(TwoDimensionPrint(printData.getPrintData()));
                }else if(printData.isPhoto()){

                }else{
                    // Plain text is hex-encoded by BytesUtil.str2HexStr before Write, because
                    // Write expects hex digits.
                    serialPort.Write(BytesUtil.str2HexStr(printData.getPrintData()));
                }
            }
        }
        serialPort.Write("0A"); //换行
    }


    /**
     * 开启钱箱
     */
    private void openBox() {
        // The drawer pulse uses the same open guard as printing, so it is a no-op when the port
        // failed to open.
        if (!open) {
            LogUtil.I("串口打印机连接失败");
            return;
        }
        serialPort.Write("1B70002828");
    }

    /**
     * 功能说明：生成二维码打印指令
     */
    public String TwoDimensionPrint(String str) {
        String data = "";
        // The length counts the GBK payload bytes plus 3 for the three bytes 31 50 30 that follow;
        // for "ABC" the hex is 414243, so 6/2+3 = 6, giving a low byte of 06 and a high byte of
        // 00.
        data += IntToHexString((StringToHex(str).length() / 2 + 3) % 256);
        String out="";
        String dataHigh = "";

        dataHigh += IntToHexString((StringToHex(str).length() / 2 + 3) / 256);
        // The output is three GS ( k blocks: the first sets the module size, the second stores the
        // payload after the two length bytes, and the third prints the stored symbol.
        out += "1D";//设置二维码模块大小
        out += "28";
        out += "6B";
        out += "03";
        out += "00";
        out += "31";
        out += "43";
        out += "08";
        out += "1D";
        out += "28";
        out += "6B";
        out += data;    //信息长度低位
        out += dataHigh;    //信息长度高位
        out += "31";
        out += "50";
        out += "30";
        out += StringToHex(str);    //输出信息
        out += "1D";
        out += "28";
        out += "6B";
        out += "03";
        out += "00";
        out += "31";
        out += "51";
        out += "30";
        return out;
    }

    /**
     * 十进制数字转两位十六进制字符串
     */
    public String IntToHexString(int data) {
        // Integer.toHexString never returns an empty string, so in practice only the one-digit pad
        // applies: 10 gives "a", then "0A". Values above 255 come back with more than two digits.
        String date = Integer.toHexString(data);


        if (date != null && date.length() < 2) {
            if (date.length() == 0) {
                date = "00";
            } else if (date.length() == 1) {
                date = "0" + date;
            }
        }
        return date.toUpperCase();
    }

    /**
     * GBK编码
     */
    public String StringToHex(String l) {
        String b = "";
        try {
            byte[] bet;
            bet = l.getBytes("GBK");
            for (int i = 0; i < bet.length; i++) {
                String c;
                // Masking with 0xff keeps GBK bytes of 0x80 and above positive; without it the
                // byte 0xB0 (-80) would become ffffffb0.
                c = Integer.toHexString(bet[i] & 0xff);
                if (c.length() == 1) {
                    c = "0" + c;
                }
                b += c.toUpperCase();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return b;
    }
}
