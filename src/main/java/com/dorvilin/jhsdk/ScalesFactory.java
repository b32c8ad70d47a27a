/*
 * Drives a weighing module over one serial port through one shared instance. Request methods build
 * command strings with BCPort and send them. Received messages are split into packets and parsed
 * to JSON, then routed by the first letter of their "ret" field to the observer last registered
 * for that command. Each command has one observer slot, so a new registration replaces the old
 * one, and a reply carries no link to the request that caused it. While mUpgradeMessenger is
 * non-null, received data skips parsing and goes to the upgrade handshake and transfer, which run
 * from a dedicated HandlerThread until stopUpgrade clears both.
 */
package com.dorvilin.jhsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dorvilin.jhsdk.bean.WeightInfo;
import com.dorvilin.meter.call.entity.Request;
import com.dorvilin.meter.call.entity.Response;
import com.dorvilin.meter.call.link.CallMessenger;
import com.dorvilin.meter.call.link.ICallBack;
import com.dorvilin.meter.call.service.impl.BCPort;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.entity.ScheduleState;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计量器工厂
 */
public class ScalesFactory {

    private static final String TAG = "ScalesFactory";

    /**
     * Main-thread handler that delivers raw upgrade replies and upgrade observer callbacks on the
     * UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Default Builder manager; every send and every received message in this class goes through
     * it.
     */
    private final SerialPortManager mSerialPortManager = new SerialPortManager.Builder().build();
    /**
     * Together with mHandler, only set between startUpgradeThread and stopUpgradeThread.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Receives port-open failures, parse failures and replies whose code is not "000".
     */
    private ScalesErrorObserver mObserver;
    private ResponseObserver<Boolean> mModeObserver;
    private ResponseObserver<String> mVersionObserver;
    private ResponseObserver<WeightInfo> mWeightObserver;
    private ResponseObserver<Boolean> mZeroObserver;
    private ResponseObserver<Boolean> mRemoveTareObserver;
    private ResponseObserver<Boolean> mSetTareObserver;
    /**
     * Non-null only while an upgrade runs; its presence decides whether incoming serial data goes
     * to the upgrade or to parse.
     */
    private UpgradeMessenger mUpgradeMessenger;

    private ScalesFactory() {
    }

    /**
     * The holder class creates the instance on first call, and the JVM's class initialization
     * rules make that creation thread-safe.
     */
    public static ScalesFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 打开串口
     *
     * @param portName 串口路径
     * @param baudRate 串口波特率
     */
    public void open(String portName, int baudRate) {
        // Each call to open registers another receive observer on the same manager.
        mSerialPortManager.addObserver(
            new SerialPortManager.SerialPortObserver() {
                @Override
                public void onReceive(String message) {
                    // Read once into a local so a concurrent stopUpgrade nulling the field cannot
                    // break the check-then-post sequence.
                    UpgradeMessenger messenger = mUpgradeMessenger;
                    if (messenger != null) {
                        mMainHandler.post(() -> messenger.callBack(message));
                        return;
                    }
                    parse(message);
                }
            });
        // A failed open is not rethrown; it only reaches an error observer registered before open
        // was called.
        try {
            mSerialPortManager.openSerialPort(portName, baudRate);
        } catch (Exception e) {
            e.printStackTrace();
            if (mObserver != null) {
                mObserver.onError(e);
            }
        }
    }

    /**
     * 发送字符串指令
     *
     * @param data 字符串指令
     */
    public void send(String data) {
        // The boolean result of the manager's send is dropped here.
        mSerialPortManager.send(data);
    }

    /**
     * 发送字节数组指令
     *
     * @param bytes 字节数组指令
     */
    public void send(byte[] bytes) {
        mSerialPortManager.send(bytes);
    }

    /**
     * 关闭串口
     */
    public void close() {
        mSerialPortManager.close();
    }

    /**
     * 添加关注计量部件链接的错误信息
     */
    public void addScalesErrorObserver(ScalesErrorObserver observer) {
        // Only one error observer is held; adding another replaces it.
        mObserver = observer;
    }

    /**
     * 删除关注计量部件链接的错误信息
     */
    public void removeScalesErrorObserver() {
        mObserver = null;
    }

    /**
     * 添加关注称量通用协议响应的重量信息数据观察者
     */
    public void addWeightObserver(ResponseObserver<WeightInfo> observer) {
        mWeightObserver = observer;
    }

    /**
     * 删除关注称量通用协议响应的重量信息观察者
     */
    public void removeWeightObserver() {
        mWeightObserver = null;
    }

    /**
     * 删除关注称量通用协议响应的模式响应结果
     */
    public void removeModeObserver() {
        mModeObserver = null;
    }

    /**
     * 删除关注称量通用协议响应的置零结果观察者
     */
    public void removeZeroObserver() {
        mZeroObserver = null;
    }

    /**
     * 删除关注称量通用协议响应的去皮结果观察者
     */
    public void removeRemoveTareObserver() {
        mRemoveTareObserver = null;
    }

    /**
     * 删除关注称量通用协议响应的模块版本数据观察者
     */
    public void removeVersionObserver() {
        mVersionObserver = null;
    }

    /**
     * 删除关注称量通用协议响应的皮重设置结果观察者
     */
    public void removeSetTareObserver() {
        mSetTareObserver = null;
    }

    /**
     * 创建称量通用协议请求
     *
     * @param command 主指令数据
     * @param param   辅指令数据
     */
    public static String getRequest(String command, String param) {
        // The first character of the frame that BCPort assembles is dropped before sending.
        return new BCPort(new Request(command, param)).assemble().substring(1);
    }

    /**
     * 分包
     *
     * @param data 原始数据
     */
    public static List<String> getResponse(String data) {
        // One received message can hold several packets; BCPort splits them so parse handles each
        // in turn.
        return new BCPort(data).split(data);
    }

    /**
     * 设置模式
     *
     * @param mode 模式参数, 可选 00、01、02、03、05、10、11、12、13、15、20、21、22、23、25
     */
    public void setMode(String mode) {
        // A mode outside the accepted list throws IllegalArgumentException before anything is
        // sent.
        send(getModeRequest(mode));
    }

    /**
     * 设置模式
     *
     * @param mode     模式参数, 可选 00、01、02、03、05、10、11、12、13、15、20、21、22、23、25
     * @param observer 关注模式结果设置的响应结果, 返回true为成功,false为失败
     */
    public void setMode(String mode, ResponseObserver<Boolean> observer) {
        // The observer is stored before sending so a reply arriving at once finds it.
        mModeObserver = observer;
        setMode(mode);
    }

    /**
     * 获取称重数据
     */
    public void weigh() {
        // The reply starts with "C" and goes to the observer set by addWeightObserver; this method
        // takes none.
        send(getRequest("C", ""));
    }

    /**
     * 置零
     */
    public void zero() {
        // Reply starts with "E" and is reported through mZeroObserver.
        send(getRequest("E", ""));
    }

    /**
     * 置零
     *
     * @param observer 关注置零的响应结果, 返回true为成功,false为失败
     */
    public void zero(ResponseObserver<Boolean> observer) {
        mZeroObserver = observer;
        zero();
    }

    /**
     * 去皮
     */
    public void removeTare() {
        // Reply starts with "F" and is reported through mRemoveTareObserver.
        send(getRequest("F", ""));
    }

    /**
     * 去皮
     *
     * @param observer 关注去皮的响应结果, 返回true为成功,false为失败
     */
    public void removeTare(ResponseObserver<Boolean> observer) {
        mRemoveTareObserver = observer;
        removeTare();
    }

    /**
     * 获取模块版本数据
     *
     * @param observer 关注模块版本数据的响应结果
     */
    public void version(ResponseObserver<String> observer) {
        mVersionObserver = observer;
        // Reply starts with "G"; onVersion hands the text after the first "|" to this observer.
        send(getRequest("G", ""));
    }

    /**
     * 设置皮重
     *
     * @param tare 皮重设置参数, 取值范围 0 ~ 65535
     */
    public void setTare(String tare) {
        // A non-numeric value throws NumberFormatException and an out-of-range one
        // IllegalArgumentException, both before sending; "70000" fails, while "12.5" passes and is
        // sent unchanged.
        checkTare(tare);
        send(getRequest("I", tare));
    }

    /**
     * 设置皮重
     *
     * @param param    皮重设置参数, 取值范围 0 ~ 65535
     * @param observer 关注皮重设置的响应结果, 返回true为成功,false为失败
     */
    public void setTare(String param, ResponseObserver<Boolean> observer) {
        mSetTareObserver = observer;
        setTare(param);
    }

    /**
     * 模块升级
     *
     * @param file     升级文件
     * @param observer 升级响应观察者
     */
    public void upgrade(File file, UpgradeObserver observer) {
        // One BCPort object serves both the handshake and the transfer of this upgrade.
        BCPort port = new BCPort();
        upgrade(
            port,
            () -> {
                try {
                    port.upgrade(
                        file,
                        new UpgradeCallBack(observer));
                } catch (MeterException e) {
                    e.printStackTrace();
                    // Clearing the upgrade state sends later serial data back to normal parsing.
                    stopUpgrade();
                    if (observer != null) {
                        observer.onError(e);
                    }
                }
            },
            observer);
    }

    /**
     * 模块升级
     *
     * @param stream   升级文件输入流
     * @param observer 升级响应观察者
     */
    public void upgrade(InputStream stream, UpgradeObserver observer) {
        BCPort port = new BCPort();
        upgrade(
            port,
            () -> {
                try {
                    port.upgrade(
                        stream,
                        new UpgradeCallBack(observer));
                } catch (MeterException e) {
                    e.printStackTrace();
                    stopUpgrade();
                    if (observer != null) {
                        observer.onError(e);
                    }
                }
            },
            observer);
    }

    /**
     * Runs the handshake on the upgrade thread; only when its reply passes checkResult does the
     * given transfer runnable run.
     */
    private void upgrade(BCPort port, Runnable upgrade, UpgradeObserver observer) {
        // Set before the handshake starts so its replies are routed to the messenger rather than
        // to parse.
        mUpgradeMessenger = new UpgradeMessenger();
        startUpgradeThread();
        mHandler.post(
            () -> {
                try {
                    // BCPort sends handshake commands through the messenger's sendCmd, and replies
                    // come back through its callBack.
                    port.shake(
                        mUpgradeMessenger,
                        new ICallBack() {
                            @Override
                            public void response(Response response) {
                                // On success onStart is posted to the main thread and the transfer
                                // starts straight away, without waiting for that callback.
                                if (response.checkResult()) {
                                    mMainHandler.post(
                                        () -> {
                                            if (observer != null) {
                                                observer.onStart(
                                                    response.getRet());
                                            }
                                        });
                                    upgrade.run();
                                } else {
                                    // A failed handshake is reported on whatever thread invokes
                                    // this callback, unlike onStart, which is posted to the main
                                    // thread.
                                    stopUpgrade();
                                    if (observer != null) {
                                        observer.onError(new Exception(response.getRet()));
                                    }
                                }
                            }
                        });
                } catch (MeterException e) {
                    e.printStackTrace();
                    stopUpgrade();
                    if (observer != null) {
                        observer.onError(e);
                    }
                }
            });
    }

    /**
     * 停止升级
     */
    public void stopUpgrade() {
        // The null check in stopUpgradeThread lets this run when no upgrade is active.
        stopUpgradeThread();
        mUpgradeMessenger = null;
    }

    /**
     * 开启升级线程
     */
    private void startUpgradeThread() {
        // Each upgrade creates a fresh thread and handler.
        mHandlerThread = new HandlerThread("HandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * 停止升级线程
     */
    private void stopUpgradeThread() {
        mHandler = null;
        if (mHandlerThread != null) {
            mHandlerThread.interrupt();
            // quit stops the looper and drops any messages still queued on it.
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * Accepted modes go out as command "A" with the mode as parameter; "05" is sent, "04" throws.
     */
    private String getModeRequest(String args) {
        switch (args) {
            case "00":
            case "01":
            case "02":
            case "03":
            case "05":
            case "10":
            case "11":
            case "12":
            case "13":
            case "15":
            case "20":
            case "21":
            case "22":
            case "23":
            case "25":
                return getRequest("A", args);
        }
        throw new IllegalArgumentException("unknown mode");
    }

    /**
     * Handles each packet independently, so one bad packet does not stop the rest of the message
     * being processed.
     */
    private void parse(String data) {
        for (String source : getResponse(data)) {
            String json = new BCPort(source).parse(source);
            try {
                JSONObject object = new JSONObject(json);
                String ret = object.getString("ret");
                // Code "000" marks success; any other code is reported to the error observer with
                // the ret text as message.
                if (object.get("code").equals("000")) {
                    // Dispatch uses only the leading letter of ret; unmatched letters are ignored
                    // silently.
                    if (ret.indexOf("A") == 0) {
                        onMode(ret);
                    } else if (ret.indexOf("C") == 0) {
                        onWeight(ret);
                    } else if (ret.indexOf("E") == 0) {
                        onZero(ret);
                    } else if (ret.indexOf("F") == 0) {
                        onRemoveTare(ret);
                    } else if (ret.indexOf("G") == 0) {
                        onVersion(ret);
                    } else if (ret.indexOf("I") == 0) {
                        onSetTare(ret);
                    }
                } else {
                    if (mObserver != null) {
                        mObserver.onError(new Exception(ret));
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                if (mObserver != null) {
                    mObserver.onError(e);
                }
            }
        }
    }

    /**
     * Success means ret contains "P" anywhere in its text.
     */
    private void onMode(String ret) {
        if (mModeObserver != null) {
            mModeObserver.onResponse(ret.contains("P"));
        }
    }

    /**
     * Weight fields follow the first "|" and are separated by "|"; "C|1234|2" splits into
     * ["1234","2"], giving net weight "1234.00".
     */
    private void onWeight(String ret) {
        // A weight reply without any "|" yields no callback at all.
        if (!ret.contains("|")) {
            return;
        }
        final int start = ret.indexOf("|") + 1;
        final int end = ret.length();
        if (start >= end) {
            Log.e(TAG, "start >= end");
            return;
        }
        String[] params = TextUtils.split(ret.substring(start, end), "\\|");
        WeightInfo info = new WeightInfo();
        if (params != null) {
            switch (params.length) {
                case 0:
                    Log.e(TAG, "error");
                    return;
                // A single field is stored as the net weight text, unformatted.
                case 1:
                    info.setNetWeight(params[0]);
                    break;
                // Two fields are a value and its number of decimal places.
                case 2:
                    // A non-numeric field throws NumberFormatException. It is caught in parse
                    // and reported to the error observer.
                    info.setNetWeight(format(new BigDecimal(params[0]), Integer.parseInt(params[1])));
                    break;
                // Three fields are net, tare and gross, stored as raw text.
                case 3:
                    info.setNetWeight(params[0]);
                    info.setTareWeight(params[1]);
                    info.setGrossWeight(params[2]);
                    break;
                // The fourth field gives the decimal places for all three; "100|20|120|1" gives
                // "100.0", "20.0" and "120.0".
                case 4:
                    info.setNetWeight(format(new BigDecimal(params[0]), Integer.parseInt(params[3])));
                    info.setTareWeight(format(new BigDecimal(params[1]), Integer.parseInt(params[3])));
                    info.setGrossWeight(format(new BigDecimal(params[2]), Integer.parseInt(params[3])));
                    break;
                // With more than four fields no weights are set, but the flags below are still
                // checked and the observer still notified.
                default:
                    break;
            }
        }
        // Each flag is a substring test on the whole ret, so it is set wherever the word appears.
        if (ret.contains("NEGATIVE")) {
            info.setNegative(true);
        }
        if (ret.contains("ADC")) {
            info.setAdc(true);
        }
        if (ret.contains("OVF")) {
            info.setOvf(true);
        }
        if (ret.contains("STB")) {
            info.setStb(true);
        }
        if (ret.contains("ZERO")) {
            info.setZero(true);
        }
        if (ret.contains("TARE")) {
            info.setTare(true);
        }
        if (mWeightObserver != null) {
            mWeightObserver.onResponse(info);
        }
    }

    private void onZero(String ret) {
        if (mZeroObserver != null) {
            mZeroObserver.onResponse(ret.contains("P"));
        }
    }

    private void onRemoveTare(String ret) {
        if (mRemoveTareObserver != null) {
            mRemoveTareObserver.onResponse(ret.contains("P"));
        }
    }

    /**
     * With no "|" indexOf returns -1, start becomes 0 and the whole ret is delivered; a trailing
     * "|" logs and then delivers an empty string.
     */
    private void onVersion(String ret) {
        final int start = ret.indexOf("|") + 1;
        final int end = ret.length();
        if (start >= end) {
            Log.e(TAG, "start >= end");
        }
        if (mVersionObserver != null) {
            mVersionObserver.onResponse(ret.substring(start, end));
        }
    }

    private void onSetTare(String ret) {
        if (mSetTareObserver != null) {
            mSetTareObserver.onResponse(ret.contains("P"));
        }
    }

    private static void checkTare(String tare) {
        // Parsed as double, so fractional values such as "0.5" pass the range test.
        double value = Double.parseDouble(tare);
        if (value < 0 || value > 65535) {
            throw new IllegalArgumentException("unknown tare");
        }
    }

    /**
     * Builds the pattern "0", or "0." plus one zero per decimal place; value 1.5 with 3 places
     * gives "1.500". With 0 or fewer places it rounds to a whole number using DecimalFormat's
     * default HALF_EVEN mode, so 2.5 gives "2".
     */
    private String format(BigDecimal value, int decimalPlace) {
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("0");
        if (decimalPlace > 0) {
            builder.append(".");
            for (int i = 0; i < decimalPlace; i++) {
                builder.append(0);
            }
        }
        return new DecimalFormat(builder.toString()).format(value.doubleValue());
    }

    /**
     * Abstract with empty defaults so subclasses override only the callbacks they need.
     */
    public static abstract class ScalesErrorObserver {

        /**
         * 关注计量部件链接的错误信息
         *
         * @param throwable 错误异常抛出对象
         */
        public void onError(Throwable throwable) {
        }
    }

    /**
     * Errors found by parse go to the separate error observer, not to this class's inherited
     * onError.
     */
    public static abstract class ResponseObserver<T> extends ScalesErrorObserver {

        /**
         * 关注称量通用协议响应数据
         *
         * @param data 数据响应
         */
        public void onResponse(T data) {
        }
    }

    /**
     * onError receives handshake, transfer and final-result failures; onStart gets the handshake
     * ret, and onResponse signals completion.
     */
    public static abstract class UpgradeObserver extends ScalesErrorObserver {

        /**
         * 进度回调
         *
         * @param index 当前下标
         * @param size  总的数量
         */
        public void onProgress(int index, int size) {
        }

        public void onResponse() {
        }

        /**
         * 通知计量器进入升级数据传输模式
         */
        public void onStart(String type) {
        }
    }

    /**
     * Bridges BCPort's upgrade protocol to the serial port: outgoing commands are sent directly,
     * and raw replies come back through callBack.
     */
    class UpgradeMessenger implements CallMessenger {

        private ICallBack mCallBack;

        @Override
        public void sendCmd(String cmd, ICallBack callBack) {
            // Only the latest callback is kept, so every reply goes to the callback of the most
            // recent command.
            mCallBack = callBack;
            send(cmd);
        }

        public void callBack(String message) {
            Log.v(TAG, "response:" + message);
            if (mCallBack != null) {
                // Every raw message is wrapped as a success; judging its content is left to the
                // callback.
                mCallBack.response(Response.success(message));
            }
        }
    }

    /**
     * Final and progress callback for the transfer, relaying results to the upgrade observer on
     * the main thread.
     */
    class UpgradeCallBack implements ICallBack {

        private final UpgradeObserver mObserver;

        public UpgradeCallBack(UpgradeObserver observer) {
            this.mObserver = observer;
        }

        @Override
        public void response(Response response) {
            // Upgrade state is cleared before either outcome is reported, so serial data returns
            // to parse.
            stopUpgrade();
            if (mObserver == null) {
                return;
            }
            if (response.checkResult()) {
                mMainHandler.post(mObserver::onResponse);
            } else {
                mMainHandler.post(
                    () -> mObserver.onError(new Exception(response.getCode() + "|" + response.getErr())));
            }
        }

        @Override
        public void schedule(ScheduleState scheduleState) {
            if (mObserver == null) {
                return;
            }
            mMainHandler.post(
                () -> mObserver.onProgress(scheduleState.getIndex(), scheduleState.getSize()));
        }
    }

    /**
     * Holds the single instance; loading this class on first getInstance call creates it.
     */
    private static class SingletonHolder {

        private static final ScalesFactory INSTANCE = new ScalesFactory();
    }
}
