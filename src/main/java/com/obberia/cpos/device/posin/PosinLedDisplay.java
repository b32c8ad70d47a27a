/*
 * Writes control bytes and numbers straight to a serial port that the constructor opens at 2400
 * baud; the four display methods differ only in the indicator byte they pass to display.
 */
package com.obberia.cpos.device.posin;

import com.obberia.cpos.util.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 宝盈客显（串口）：ESC s n 选择指示灯（1 单价 2 合计 3 收款 4 找零），ESC Q A 数字 CR 显示数值，
 * 0x0C 清屏。每个实例打开一次串口，用完需 close。
 */
public class PosinLedDisplay {
    private static final int BAUDRATE = 2400;
    private final SerialPort serialPort;

    public PosinLedDisplay(String port) throws IOException {
        serialPort = new SerialPort(new File(port), BAUDRATE);
    }

    public void clear() throws IOException {
        // Written without a flush, unlike display.
        serialPort.getOutputStream().write(0x0C);
    }

    public void displayPrice(String price) throws IOException {
        display('1', price);
    }

    public void displayTotal(String total) throws IOException {
        display('2', total);
    }

    public void displayPayment(String payment) throws IOException {
        display('3', payment);
    }

    public void displayChange(String change) throws IOException {
        display('4', change);
    }

    /**
     * 只发送数字和小数点，其他字符丢弃
     */
    private void display(char light, String value) throws IOException {
        StringBuilder digits = new StringBuilder();
        // Example: "-12.50 yuan" sends "12.50"; the minus sign and letters are dropped, and a
        // string with no digits sends an empty number.
        for (char c : value.toCharArray()) {
            if ((c >= '0' && c <= '9') || c == '.') {
                digits.append(c);
            }
        }
        OutputStream out = serialPort.getOutputStream();
        // Indicator first, then the value command, the digits and the closing carriage return, all
        // flushed together.
        out.write(new byte[]{0x1B, 's', (byte) light});
        out.write(new byte[]{0x1B, 'Q', 'A'});
        out.write(digits.toString().getBytes(StandardCharsets.US_ASCII));
        out.write(0x0D);
        out.flush();
    }

    public void close() {
        serialPort.close();
    }
}
