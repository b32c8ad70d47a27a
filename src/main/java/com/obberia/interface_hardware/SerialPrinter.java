/*
 * Writes a list of print items to a serial port opened in the constructor. ESC/POS command text is
 * converted to binary, plain text is encoded as UTF-8, and QR items are sent as their stored
 * bytes. startPrint closes both the stream and the port when it finishes.
 */
package com.obberia.interface_hardware;

import android.serialport.SerialPort;

import com.obberia.bean.PrintData;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.esc_pos.EscposUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 内置串口打印机
 */
public class SerialPrinter implements IPrinter {
    private static final String CHARSET = "UTF-8"; // 指定UTF-8编码
    private OutputStream os;
    private SerialPort androidSerialPort;

    /**
     * 构造方法，获取对串口设备的读写持有
     *
     * @param baudRate 设备的波特率
     * @param path     设备的路径
     * @throws IOException 抛出打开异常
     */
    public SerialPrinter(int baudRate, String path) throws IOException {
        // Both kinds of open failure reach the caller as IOException and differ only in the
        // message.
        try {
            androidSerialPort = new SerialPort(new File(path), baudRate, 0);
            os = androidSerialPort.getOutputStream();
        } catch (IOException ie) {
            throw new IOException("打开串口设备失败");
        } catch (SecurityException se) {
            throw new IOException("获取串口权限失败");
        }
    }

    /**
     * 将指定打印数据写入到串口设备对象
     *
     * @param data 打印数据
     */
    @Override
    public void startPrint(List<PrintData> data) throws Exception {
        if (os == null) {//输出流为空时直接返回，避免空指针异常
            return;
        }
        try {
            for (int i = 0; i < data.size(); i++) {
                PrintData printData = data.get(i);
                // The QR check comes before the command flag, so a QR item's getBaty bytes are
                // written as they are.
                if (!printData.isQrcode()) {
                    if (printData.isCommand()) {//ESC指令打印
                        String escposCode = printData.getPrintData();

                        byte[] bytes = EscposUtil.convertEscposToBinary(escposCode);
                        // The exact command string "ESC P 0 60 240" is sent as the bytes from
                        // ESCUtil.opencash() instead of its converted form.
                        if ("ESC P 0 60 240".equals(escposCode)) {
                            bytes = ESCUtil.opencash();
                        }
                        os.write(bytes);
                        // Each item is flushed right after it is written, so it leaves the stream
                        // before the next item is processed.
                        os.flush();
                    } else {//编码打印
                        byte[] bytes = printData.getPrintData().getBytes(CHARSET);
                        os.write(bytes);
                        os.flush();
                    }
                } else {
                    byte[] bytes = printData.getBaty();
                    os.write(bytes);
                    os.flush();
                }
            }
        } catch (IOException e) {
            // Any IOException becomes a generic Exception; items already written are not undone.
            throw new Exception("写数据失败");
        } finally {
            // The stream and the port are closed after every call, whether it succeeded or failed.
            if (os != null) {
                os.close();
            }

            if (androidSerialPort != null) {
                androidSerialPort.close();
            }

        }
    }
}
