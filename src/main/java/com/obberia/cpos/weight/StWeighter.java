/*
 * Drives a serial scale with two threads sharing one port. GetWeightThreadForST writes a two-byte
 * read request every 150 ms. ReadThread collects the replies, splits them into frames at byte
 * value 3, and passes each frame to onDataReceived, which parses the weight and posts it to
 * WeighterManager's callback. The constructor opens the port and startWeight starts both threads.
 * stop clears isRun, closes the port and halts both threads.
 */
package com.obberia.cpos.weight;

import com.android.serialport.SerialPort;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StWeighter implements IWeighter {
    /**
     * Stays null if the constructor failed to open the port. zero and tare then return at once,
     * and ReadThread exits on its first check.
     */
    protected SerialPort _mSerialPort;

    //是否停止线程
    boolean isRun;
    GetWeightThreadForST gThread;
    ReadThread mThread;

    private static StWeighter stWeighter;
    @Override
    public void tare(double weight) {

    }

    /**
     * A failure to open the port is only logged, so the object is always built, possibly with no
     * port.
     */
    public StWeighter(String serialPortNumber, int speed){
        try {
            _mSerialPort = new SerialPort(new File(serialPortNumber), speed);
        } catch (Exception e) {
            LogUtil.E("商通打开串口失败");
        }
    }
    @Override
    public void startWeight() {
        // Set before the threads start, because onDataReceived drops every frame while it is
        // false. Each call creates a new pair of threads.
        isRun = true;
        mThread = new ReadThread();
        mThread.start();

        gThread = new GetWeightThreadForST();
        gThread.start();

    }

    public void closeSerialPort() {
        if (_mSerialPort != null) {
            try {
                _mSerialPort.close();
            } catch (Exception e) {
            }

            _mSerialPort = null;
            return;
        }
    }

    @Override
    public void stop() {
        // Cleared first so that frames arriving during shutdown are dropped. A null port makes
        // getOutputStream throw, and the empty catch absorbs it.
        isRun = false;

        try{
            if (_mSerialPort.getOutputStream()!=null) {
                closeSerialPort();
            }
        }catch (Exception e){
        }
        _mSerialPort=null;
        if (gThread!=null){
            gThread.stopRun();
        }
        if (mThread!=null){
            // ReadThread's own flag is never cleared here, so it stops when the port reference is
            // null at its next check or when a read throws.
            mThread.interrupt();
        }
    }

    /**
     * Interval in milliseconds between read requests sent by GetWeightThreadForST.
     */
    private final int TIMERDELAY = 150;
    private byte[] readWeightOrder={(byte)0x55,(byte)0xAA};

    @Override
    public void zero() {
        if (_mSerialPort == null) return;
        try {
            _mSerialPort.getOutputStream().write(new byte[]{});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tare() {
        if (_mSerialPort == null) return;
        try {
            _mSerialPort.getOutputStream().write(new byte[]{});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //读线程
    public class ReadThread extends Thread{
        /**
         * 是否运行
         */
        private boolean isRun ;

        /**
         * 停止线程
         */
        public void stopRun() {
            isRun = false;
        }

        @Override
        public void run() {
            super.run();

            // ReadThread's own flag, which shadows the outer isRun; only stopRun clears it.
            isRun = true;
            String weightResult;
            // Holds received characters across reads, so a frame split over two reads is
            // reassembled.
            List<Integer> list = new ArrayList();
            byte[] buffer = new byte[256];
            StringBuffer sb1 =new StringBuffer();

            LogUtil.D("weight_debug: weight readThread start");
            while (isRun) {

                try {
                    buffer = new byte[256];
                    if (_mSerialPort==null){
                        return;
                    }

                    int bytnum = _mSerialPort.getInputStream().read(buffer);//读数据

                    if (bytnum > 0) {

                        // Bytes are decoded to characters and each one is stored as its int value.
                        char[] bv = new String(buffer, 0, bytnum).toCharArray();

                        for (char b : bv) {
                            list.add((int) b);
                        }

                        // Nothing is split until at least 30 values have built up across reads.
                        if (list.size()<30){
                            continue;
                        }
                        if (list.size() > 20) {
                            //以3为分隔符拆出每帧数据
                            for (int i = list.size(); i > 0; i = list.size()) {
                                int indexNumber = list.remove(0);  //移除第一个值
                                if (indexNumber == 3) {
                                    if (sb1.length()>6){
                                        weightResult =sb1.toString();

                                        sb1.delete(0,sb1.length());
                                        onDataReceived(weightResult.trim());
                                    }
                                } else {
                                    sb1.append((char) indexNumber);
                                }
                            }
                        } else {
                            try {
                                sleep(50);
                            } catch (InterruptedException e) {
                                LogUtil.D("stop error");
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any read error ends the thread; it is not retried.
                    LogUtil.E("",ex);
                    return;
                }
            }
            this.interrupt();
        }

    }


    public class GetWeightThreadForST extends Thread {
        //主動查質量線程
        public boolean isRun;
        @Override
        public synchronized void start() {
            // The flag is set before super.start, so the loop never sees false on its first pass.
            this.isRun = true;
            super.start();
        }

        public void stopRun() {
            isRun = false;
        }

        @Override
        public void run() {
            super.run();

            while (isRun) {
                try {
                    // With no port the write is skipped but the sleep still runs. An interrupt
                    // during sleep is caught and the loop continues, so stopRun is the way to end
                    // it.
                    if (_mSerialPort!=null && _mSerialPort.getOutputStream()!=null) {
                        _mSerialPort.getOutputStream().write(readWeightOrder);
                    }
                    sleep(TIMERDELAY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //称返回的值
    private double weightFloat;
    /**
     * Looks up the callback when called and posts it to the UI thread, with no tare value.
     */
    private void uiCallback(String weightStr, boolean isStable){
        OnReceiveSeriesData weightCallback = WeighterManager.getManager().getWeightCallback();
        if(weightCallback == null)return;
        AppHandler.getUIHandler().post(() -> {
            weightCallback.onDataReceived(weightStr, isStable,null);
        });
    }

    public void onDataReceived(final String recv) {
        double s = 0;
        // Frames are ignored once stop has cleared isRun.
        if (!isRun) return;
        if (!"".equals(recv)) {
            // Frames containing "--" are logged and dropped with no callback.
            if (recv.contains("") && recv.contains("--")) {
                LogUtil.D("");
                return;
            } else if (recv.contains("") && (recv.length() > 5 && recv.substring(5).contains("")
                    && recv.substring(5).contains("tag")
                    && recv.substring(5).indexOf("tag") > recv.substring(5).indexOf("")
                    && (recv.length() > 10 || recv.length() <= 14) || recv.length() == 11)) {
                // The weight is the text before the marker with spaces removed. If it cannot be
                // parsed, s stays 0 and 0 is still reported.
                String unit = recv.substring(0, recv.indexOf("")).replace(" ", "");
                try {
                    s = Double.valueOf(unit);
                } catch (Exception e) {
                }
                // Stable only on exact equality with the previous reading, so 1.25 followed by
                // 1.25 is stable. weightFloat is then updated for the next comparison.
                if (s == weightFloat) {
                    uiCallback( String.valueOf(s), true);
                } else {
                    uiCallback( String.valueOf(s),false);
                }
                //保存首次存值
                weightFloat = s;
            }
        }
    }

}
