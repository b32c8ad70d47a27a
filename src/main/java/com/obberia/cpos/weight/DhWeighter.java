/*
 * Polls a serial-port scale from a background thread and forwards each parsed reading to the
 * weight callback held by WeighterManager. The constructor opens the port, and startWeight reopens
 * it when stop has closed it. StartRead then launches scale_thread, which every 100 ms writes "P",
 * reads the reply into buffer and passes the text to qhWeightSetting. Stability is judged against
 * the previous value in weightFloat, and uiCallback posts the result to the UI handler.
 */
package com.obberia.cpos.weight;

import com.android.serialport.SerialPort;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.interface_hardware.OnReceiveSeriesData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description: 大华秤
 **/
public class DhWeighter implements IWeighter {
    byte[] buffer =  new byte[128];
    protected SerialPort _mSerialPort;
    protected OutputStream mOutputStream;
    private InputStream mInputStream;
    private scale_thread thread;
    /**
     * Loop flag shared by the outer class and scale_thread: start sets it true and stopThread sets
     * it false.
     */
    private boolean m_bFlagRun;
    /**
     * Last accepted reading, starting at 0.0, which the next reading is compared against.
     */
    private double weightFloat;
    private String portPath;
    private int portBaudrate;
    /**
     * Set after stopThread closes the port, so that startWeight opens a fresh SerialPort before
     * reading again.
     */
    private boolean portClosed;



    /**
     * The port is opened here, and opened again by startWeight() after stop() closed it. On
     * failure here the streams stay null, and startWeight() and
     * stop() then do nothing.
     */
    public DhWeighter(String serialPortString,int badurate) {
        try {
            LogUtil.I("串口地址：" + serialPortString + ",波特率：" + badurate);
            portPath = serialPortString;
            portBaudrate = badurate;
            _mSerialPort = new SerialPort(new File(serialPortString),badurate);
            mOutputStream = _mSerialPort.getOutputStream();
            mInputStream = _mSerialPort.getInputStream();

            thread = null;
        } catch (Exception e) {
            LogUtil.w("打开大华串口失败",e);
        }
    }
    @Override
    public void startWeight() {
        // Streams that failed to open in the constructor stay null, so the port is never retried
        // here.
        if (mOutputStream != null && mInputStream != null ) {
            if (portClosed) {
                try {
                    _mSerialPort = new SerialPort(new File(portPath), portBaudrate);
                    mOutputStream = _mSerialPort.getOutputStream();
                    mInputStream = _mSerialPort.getInputStream();
                    portClosed = false;
                } catch (Exception e) {
                    LogUtil.w("打开大华串口失败",e);
                    return;
                }
            }
            StartRead();
        }
    }

    @Override
    public void stop() {
        if (mOutputStream != null && mInputStream != null ) {
            StopRead();
        }
    }

    @Override
    public void tare() {
        //没有去皮功能
    }

    @Override
    public void tare(double weight) {
        //没有去皮功能
    }

    @Override
    public void zero() {
        //没有去零功能
    }
    public void StartRead()
    {
        thread = null;
        thread = new scale_thread();
        thread.start();
    }
    public void StopRead()
    {
        if(thread != null){
            thread.stopThread();
            thread = null;
        }
    }

    private boolean ReadThreadStatus()
    {
        if(thread != null) {
            return thread.getRunState();
        }
        else {
            return false;
        }
    }
    private class scale_thread extends Thread {
        @Override
        public void run() {
            LogUtil.D("read thread start " + m_bFlagRun);
            while (m_bFlagRun){
                try{
                    GetWeight();
                }catch (Exception e){
                    LogUtil.w("GetWeight error",e);
                }
                try{
                    sleep(100);
                }catch(Exception e){};

            }
        }
        public synchronized boolean getRunState()
        {
            return m_bFlagRun;
        }
        public synchronized void start()
        {
            // Setting the flag before super.start ensures the first loop test in run sees true.
            m_bFlagRun = true;
            super.start();
        }
        public synchronized void stopThread() {
            m_bFlagRun = false;
            // If a read is blocked when the port closes and throws, run catches and logs it, then
            // leaves the loop on the cleared flag.
            _mSerialPort.closeSerialPort();
            portClosed = true;
        }

    }

    private void GetWeight() throws Exception {
        mOutputStream.flush();
        mOutputStream.write("P".getBytes("GB2312"));
        // One read per poll, at most 128 bytes; a reply split over two reads is parsed as two
        // separate pieces.
        int size = mInputStream.read(buffer);
        if(size >0){
            // TmpStr keeps the raw text, decoded with the platform default charset, for the sign
            // check in uiCallback; weightStr is the trimmed GB2312 text that gets parsed.
            String TmpStr = new String(buffer, 0, size);
            LogUtil.D("new String(buffer): "+TmpStr);
            String weightStr = null;
            try {
                weightStr = new String(buffer, 0, size, "GB2312").trim();
                qhWeightSetting(TmpStr,weightStr);
            } catch (Exception e) {
                LogUtil.w("出现脏数据无法转换",e);
                // A parse failure such as Double.valueOf on "1.2.3" reports "0.0" as unstable.
                uiCallback("0.0", "0.0",false);
            }
        }
    }

    public void qhWeightSetting(String TmpStr,String weightTmp){
        LogUtil.D("weightTmp: " + weightTmp);
        String result = "";
            // Empty text, or text containing "?", gives no callback. Otherwise only the part
            // before "K" is kept: "1.250 KG" becomes "1.250 ", which Double.valueOf accepts
            // because it ignores surrounding whitespace.
            if (!BaseUtil.isNull(weightTmp) && !weightTmp.contains("?")) {
                if (!weightTmp.contains("K")) {
                    result  += weightTmp;
                } else if (weightTmp.contains("K")) {
                    result += weightTmp;
                    result = result.substring(0, result.indexOf("K"));
                    result.replace(" ", "");
                    result.replace("\n", "");
                    result.replace("\r", "");
                }

                // Values with no decimal point, or with one in first place, are silently dropped:
                // "12" and ".5" both fail here.
                if (result.indexOf(".") != -1 && result.indexOf(".") != 0) {

                    // The reading counts as stable when the absolute result of
                    // MathUtils.refinedCaculationSubt on the new and previous values is under
                    // 0.005; weightFloat is updated in both cases.
                    if (Math.abs(MathUtils.refinedCaculationSubt(Double.valueOf(result), weightFloat)) < 0.005) {
                        uiCallback(TmpStr, result, true);
                    } else {
                        uiCallback(TmpStr, result, false);
                    }
                    weightFloat = Double.valueOf(result);
                }
            }

    }

    /**
     * ui线程回调
     */
    private void uiCallback(String ret, String weight, boolean isStable) {
        // The callback is looked up on every reading, so readings that arrive while none is set
        // are lost.
        OnReceiveSeriesData callback = WeighterManager.getManager().getWeightCallback();
        if(callback == null){
            return;
        }
        AppHandler.getUIHandler().post(() -> {
            // A minus sign anywhere in the raw text is put in front of the weight, so "1.250"
            // becomes "-1.250"; a weight that already starts with a minus becomes "--1.250", fails
            // the parse check and is only logged.
            if(ret.contains("-")){
                try{
                    Double.parseDouble("-"+weight);
                    callback.onDataReceived("-"+weight, isStable,null);
                }catch (Exception e){
                    LogUtil.E("数据格式错误");
                }
            }else {
                callback.onDataReceived(weight, isStable,null);
            }
        });
    }

}
