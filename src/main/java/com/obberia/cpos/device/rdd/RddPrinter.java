/*
 * Sends a list of print entries to a receipt printer on serial device /dev/ttyS0 at 115200 baud.
 * It opens the port for one job and closes it afterwards. getRddPrinter hands out one shared
 * instance, created lazily under a class lock with a second null check, so concurrent first calls
 * create only one. startPrint writes ESC/POS commands as binary from EscposUtil and plain text as
 * GBK bytes, and it routes the cash-drawer command to SerialPort_Util; openCash drives only the
 * drawer. Both methods share mSerialPort and leave it null on every path, so each call opens the
 * port afresh.
 */
package com.obberia.cpos.device.rdd;

import com.obberia.bean.PrintData;
import com.obberia.cpos.util.SerialPort;
import com.obberia.cpos.util.SerialPort_Util;
import com.obberia.esc_pos.EscposUtil;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RddPrinter implements IPrinter {
    private static RddPrinter rddPrinter;
    String mPort="/dev/ttyS0";
    int mBaudrate=115200;
    SerialPort mSerialPort=null;
    public static RddPrinter getRddPrinter(){
        if (rddPrinter == null) {
            synchronized (RddPrinter.class) {
                if (rddPrinter == null) {
                    rddPrinter= new RddPrinter();
                }
            }

        }
        return rddPrinter;

    }

    @Override
    public void startPrint(List<PrintData> printDataList) throws Exception {
       // A null or empty list is logged and the method returns before the port is touched.
       if(printDataList==null||printDataList.isEmpty()){
        LogUtil.I("printer data is empty");
        return;
    }
            // mSerialPort is normally null here because every path below resets it; if a port is
            // still held, it is closed and this job prints nothing.
            if(mSerialPort==null){
                try{
                    mSerialPort=new SerialPort(new File(mPort),mBaudrate,0);
                    for (int i=0;i<printDataList.size();i++) {
                        Object  entry = printDataList.get(i).getPrintData();
                        if(printDataList.get(i).isCommand()){
                            // The drawer command is matched by exact string equality, so the same
                            // command with other spacing falls through to EscposUtil conversion.
                            if(entry.equals("ESC P 0 60 240")){//ESC P 0 60 240
                                new SerialPort_Util(ApplicationUtil.getApp(),mSerialPort).openCashDrawer();//打开钱箱
                            }else{
                                byte[] cmd1= EscposUtil.convertEscposToBinary(printDataList.get(i).getPrintData());
                                mSerialPort.getOutputStream().write(cmd1);
                            }
                        }else if(printDataList.get(i).isQrcode() || printDataList.get(i).isPhoto()){//是二维码或图片

                        }else {
                            // Non-command text is cast to String and encoded as GBK; QR and photo
                            // entries in the branch above produce no output.
                            mSerialPort.getOutputStream().write(((String) entry).getBytes("GBK"));
                        }
                    }
                    // Three line feeds are written after the last entry to advance the paper.
                    for (int i = 0; i < 3; i++) {
                        mSerialPort.getOutputStream().write(("\n").getBytes("GBK"));
                    }
                }catch(IOException e){
                    LogUtil.E("Rdd printer error:" + e.getMessage());
                }finally {
                    if (mSerialPort != null) {
                        mSerialPort.close();
                        mSerialPort = null;
                    }
                }
            }else {
                mSerialPort.close();
                mSerialPort=null;
            }
    }

    /**
     * Opens the port just for the drawer pulse and closes it in finally; any exception is logged,
     * not thrown.
     */
    private void openCash(){
        if(mSerialPort==null) {
            LogUtil.D("mSerialPort is null");
            try {
                mSerialPort = new SerialPort(new File(mPort), mBaudrate, 0);
                SerialPort_Util serialPort_util = new SerialPort_Util(ApplicationUtil.getApp(),mSerialPort);
                serialPort_util.openCashDrawer();//打开钱箱
            } catch (Exception e) {
                LogUtil.w("Rdd printer error",e);
            } finally {
                if (mSerialPort != null) {
                    mSerialPort.close();
                    mSerialPort = null;
                }
            }
        }else{
            LogUtil.D("mSerialPort is not null");
            mSerialPort.close();
            mSerialPort=null;
        }
    }


}
