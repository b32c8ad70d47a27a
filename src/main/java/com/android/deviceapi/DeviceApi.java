/*
 * Wraps a system control service, fetched once over Binder, in a plain API for device chores:
 * display, audio, packages, time, power, network, GPIO, storage and system queries. Every public
 * method except those for the serial port and the version string forwards to that one shared
 * proxy. Remote failures are caught and logged, and the method returns a fixed default such as
 * 127, 0, -1, false, "" or null, so callers see values instead of exceptions. Bundles from the
 * service are copied into JSON objects keyed by the string constants declared here, and timestamps
 * are split into local calendar fields before they are sent.
 */
package com.android.deviceapi;

import android.content.Context;
import android.os.Bundle;
import android.os.ISystemControler;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.serialport.SerialPort;

import java.io.File;
import java.util.Calendar;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceApi {

    final String TAG = "DeviceApi";
    /**
     * Returned unchanged by getVersion; nothing else reads it.
     */
    final String VERSION = "Android 7.12-20200326-1.0";

    /**
     * Public codes for callers; no method here reads these three.
     */
    public static final int VOLUME_INTERNAL = 0;
    public static final int VOLUME_TF = 1;
    public static final int VOLUME_USB = 2;

    /**
     * Meant for setScreenOrientation, which passes its argument on without checking it against
     * these four values.
     */
    public static final int SCREEN_ROT_0 = 0;
    public static final int SCREEN_ROT_90 = 1;
    public static final int SCREEN_ROT_180 = 2;
    public static final int SCREEN_ROT_270 = 3;

    /**
     * The only values setSystemBarMode accepts; it rejects anything outside 0 to 2.
     */
    public final static int SYSTEM_BAR_NORMAL = 0;
    public final static int SYSTEM_BAR_HIDE = 1;
    public final static int SYSTEM_BAR_AUTO_HIDE = 2;

    /**
     * Keys used both to read the bundle from getIpAddress and to name the fields of the JSON it
     * returns, so each must match the service's bundle keys.
     */
    public static final String IP = "ip"; //String
    public static final String GATEWAY = "gateway";
    public static final String MASK = "mask";
    public static final String DNS = "dns";
    public static final String NETWORK_TYPE = "type";
    public static final String STATIC_IP = "static";

    /**
     * Shared keys for reading each nested storage bundle and writing its JSON entry; VOLUME_TYPE
     * and NETWORK_TYPE both hold "type".
     */
    public static final String VOLUME_PATH = "path";
    public static final String VOLUME_LABEL = "label";
    public static final String VOLUME_TOTAL = "total";
    public static final String VOLUME_AVAIL = "available";
    public static final String VOLUME_TYPE = "type";

    public static final String DDR_TOTAL = "total";
    public static final String DDR_AVAIL = "avail";

    public static final String SYSTEM_MODEL = "model";
    public static final String SYSTEM_VERSION = "version";
    public static final String SYSTEM_KERNEL = "kernel";
    public static final String SYSTEM_SERIAL = "serial";
    public static final String SYSTEM_ANDROID_V = "androidV";

    /**
     * Remote proxy shared by nearly every method; set once in init and never replaced.
     */
    private ISystemControler sysCtrl;
    private Context mContext;

    /**
     * init runs before the context is stored, so the proxy is in place before any method can be
     * called on the new instance.
     */
    public DeviceApi(Context ctx){
        init();
        mContext = ctx;
    }

    private void logWarning(String str){
        Log.w(TAG, str);
    }

    private void logDebug(String str){
        Log.d(TAG, str);
    }

    private void init(){
        // The guard makes repeated calls to init do nothing once a proxy is held.
        if (sysCtrl == null){
            sysCtrl = ISystemControler.Stub.asInterface(ServiceManager.checkService("systemctrl_service"));
        }
    }

    /**
     * 获取屏幕亮度
     * @return [0-255], return 127 if error occurs.
     */
    public int getBrightness(){
        try {
            return sysCtrl.getBrightness();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException, so a real reading of 127 looks the same as a
        // failure.
        return 127;
    }

    /**
     * 设置屏幕亮度，超出范围的值会被忽略
     * @param value [0-255]
     */
    public void setBrightness(int value){
        // Accepts 0 to 255 inclusive; for example 256 or -1 is dropped without a call or a log
        // line.
        if (value > -1 && value<256){
            try {
                sysCtrl.setBrightness(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置音量
     * 包括：手机、通知、系统、闹铃、媒体、电话（通话）
     * @param streamType 0-AudioManager.STREAM_VOICE_CALL 1-AudioManager.STREAM_SYSTEM 2-AudioManager.STREAM_RING 3-AudioManager.STREAM_MUSIC 4-AudioManager.STREAM_ALARM 5-AudioManager.STREAM_NOTIFICATION
     * @param value [0,maxVlue]，maxValue由streamType指定
     */
    public void setVolume(int streamType, int value){
        try {
            sysCtrl.setVolume(streamType, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getVolume(int streamType) {
        try {
            return sysCtrl.getVolume(streamType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The default 0 cannot be told apart from a stream that is really at volume 0.
        return 0;
    }

    public void forceStopPackage(String pkg){
        try {
            sysCtrl.forceStopPackage(pkg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setScreenOrientation(int rotation){
        try {
            sysCtrl.setScreenOrientation(rotation);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 截图
     * @param path 保存路径，包含文件名和扩展名
     */
    public boolean screenCapture(String path){
        // An empty or null path is rejected here, so the service only sees non-empty paths.
        if (!TextUtils.isEmpty(path)) {
            try {
                sysCtrl.screenShot(0,path);
                // True means only that the remote call returned without a RemoteException.
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            logWarning("screenCapture: path must NOT be empty.");
        }
        return false;
    }

    public void setSystemBarMode(int showStatusBar){
        // The bounds match SYSTEM_BAR_NORMAL through SYSTEM_BAR_AUTO_HIDE.
        if (showStatusBar >= 0 && showStatusBar <= 2){
            try {
                sysCtrl.setSystemUIShow(showStatusBar);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            logWarning("setSystemBarMode: value not available, expect [0, 2]");
        }
    }

    /**
     * 安装apk
     * @param path apk的完整路径
     */
    public void installPackage(String path){
        // The file is checked in this process's view of the filesystem before the path is passed
        // on.
        if (new File(path).exists()) {
            try {
                sysCtrl.installPackage(path, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            logWarning("installPackage: file not found " + path);
        }
    }

    /**
     * 卸载应用
     * @param pkg 应用包名
     */
    public void uninstallPackage(String pkg){
        if (!TextUtils.isEmpty(pkg)) {
            try {
                sysCtrl.uninstallPackage(pkg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            logWarning("uninstallPackage: pkg must NOT be empty");
        }
    }

    /**
     * 设置系统时间
     * @param millis 时间戳
     */
    public void setTime(long millis) {
        try {
            // Calendar.getInstance uses the default time zone, so the fields sent are local
            // wall-clock values for the given epoch millis.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            int year = c.get(Calendar.YEAR);
            // Calendar months count from 0, so +1 sends 1 to 12; for example a timestamp in March
            // reads 2 and is sent as 3.
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);
            int ms = c.get(Calendar.MILLISECOND);
            sysCtrl.setTime(year, month, day, hour, minute, second,ms);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * set system boot time
     * @param millis 设置开机时间的时间戳
     */
    public void setBootTime(long millis) {
        try {
            // Split into local fields the same way as in setTime, including the 1-based month.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);
            int ms = c.get(Calendar.MILLISECOND);
            sysCtrl.setBootTime(year, month, day, hour, minute, second, ms);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 立即关机
     */
    public void shutdown(){
        try {
            // Sends year -1 and zeros to the same remote method that shutdownAtTime fills with
            // real calendar fields.
            sysCtrl.shutdown(-1, 0, 0, 0, 0, 0, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 准时关机
     * @param millis 关机时间的时间戳
     */
    public void shutdownAtTime(long millis) {
        try {
            // Converted exactly as in setTime, then sent to the remote shutdown method.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minuts = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);
            int ms = c.get(Calendar.MILLISECOND);
            sysCtrl.shutdown(year, month, day, hour, minuts, second,ms);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void reboot(){
        try {
            // Like shutdown, sends year -1 and zeros where rebootAtTime sends real calendar
            // fields.
            sysCtrl.reboot(-1, 0, 0, 0, 0, 0, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 准时重启
     * @param millis 重启时间的时间戳
     */
    public void rebootAtTime(long millis) {
        try {
            // Converted exactly as in setTime, then sent to the remote reboot method.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minuts = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);
            int ms = c.get(Calendar.MILLISECOND);
            sysCtrl.reboot(year, month, day, hour, minuts, second,ms);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getIpAddress(){
        JSONObject jo = null;
        // The broad catch means a failed remote call, a null bundle or any error while building
        // the JSON all yield null, never a partial object.
        try {
            Bundle bundle = sysCtrl.getIpAddress();
            jo = new JSONObject();
            jo.put(IP, bundle.getString(IP));
            jo.put(GATEWAY, bundle.getString(GATEWAY));
            jo.put(MASK, bundle.getString(MASK));
            jo.put(DNS, bundle.getString(DNS));
            // Bundle.getInt and getBoolean give 0 and false for absent keys, so a missing type or
            // static flag reads as those defaults.
            jo.put(NETWORK_TYPE, bundle.getInt(NETWORK_TYPE));
            jo.put(STATIC_IP, bundle.getBoolean(STATIC_IP));
            return jo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取当前活动网络类型（wifi 或者 wired）
     * @return 网络类型，出错时返回-1
     */
    public int getActiveNetworkType() {
        // Starts at -1 so the documented error value is returned when the remote call throws.
        int ret = -1;
        try {
             ret = sysCtrl.getActiveNetwork();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置静态ip
     * @param ip "192.168.1.200"
     * @param gateway "192.168.1.1"
     * @param mask "255.255.255.0"
     * @param dns dns服务器地址
     * @return true or false，出错时返回false
     */
    public boolean setStaticIp(String ip, String gateway, String mask, String dns){
        try {
            return sysCtrl.setStaticIp(ip, gateway, mask, dns);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void enableDhcpIp(){
        try {
            sysCtrl.enableDhcpIp();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取wifi使能状态
     * @return true or false
     */
    public boolean isWifiEnabled() {
        try {
            return sysCtrl.isWifiEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置wifi使能
     */
    public void setWifiEnable(boolean enable) {
        try {
            sysCtrl.setWifiEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取wifi的mac地址
     */
    public String getWifiMac() {
        // Starts as an empty string, which is returned if the remote call throws.
        String mac = "";
        try {
            mac = sysCtrl.getWifiMac();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * 设置连接wifi
     */
    public void connectWifi(String ssid, String pwd) {
        try {
            sysCtrl.connectWifi(ssid, pwd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isEthernetEnabled() {
        try {
            return sysCtrl.isEthernetEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setEthernetEnable(boolean enable) {
        try {
            sysCtrl.setEthernetEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public String getEthernetMac(){
        try {
            return sysCtrl.getEthernetMac();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException; an empty string marks the error.
        return "";
    }

    /**
     * 开启或者关闭背光
     * @param open true表示打开，false表示关闭
     */
    public void setBacklight(boolean open){
        try {
            sysCtrl.setBacklight(open);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置gpio的开启和关闭
     * @param ping 引脚编号
     * @param enable true：引脚使能；false：引脚取消使能
     */
    public void setGpioEnable(int ping, boolean enable){
        try {
            sysCtrl.setGpioEnable(ping, enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断gpio引脚是否使能（开启）
     * @param ping 引脚编号
     */
    public boolean isGpioEnabled(int ping){
        try {
            return sysCtrl.isGpioEnabled(ping);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置引脚输入或者输出
     * @param ping 引脚编号
     * @param input true输入，false输出
     */
    public void setGpioInputOrOutput(int ping, boolean input){
        try {
            sysCtrl.setGpioInputOrOutput(ping, input);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取外接存储器信息
     * @return JSONArray->JSONObject: {path,label,total,available,type}
     */
    public JSONArray getStroageVolumeList(){
        // Returns null when the remote call throws or gives no bundle, and an empty array when the
        // bundle has no keys.
        Bundle bundle = null;
        try {
            bundle = sysCtrl.getStorageVolumeList();
            if (bundle != null) {
                JSONObject jo = null;
                JSONArray ja = new JSONArray();
                Set<String> set = bundle.keySet();
                if (set != null) {
                    // Each top-level key maps to a nested bundle for one volume; entries follow
                    // the key set's iteration order.
                    for (String key : set) {
                        Bundle bun = bundle.getBundle(key);
                        jo = new JSONObject();
                        // The per-entry catch skips one bad volume, for example a key whose nested
                        // bundle is missing, and keeps the rest of the array.
                        try {
                            jo.put(VOLUME_PATH, bun.getString(VOLUME_PATH));
                            jo.put(VOLUME_LABEL, bun.getString(VOLUME_LABEL));
                            // getLong gives 0 for an absent key, so a missing size shows as 0
                            // rather than failing.
                            jo.put(VOLUME_TOTAL, bun.getLong(VOLUME_TOTAL));
                            jo.put(VOLUME_AVAIL, bun.getLong(VOLUME_AVAIL));
                            jo.put(VOLUME_TYPE, bun.getInt(VOLUME_TYPE));
                            ja.put(jo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return ja;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取DDR
     * @return {total, avail}，出错时返回null
     */
    public JSONObject getDdrInfo(){
        Bundle bun = null;
        try {
            bun = sysCtrl.getDdrInfo();
            // A null bundle falls through to return null, the same value as when an exception is
            // caught.
            if (bun != null){
                JSONObject jo = new JSONObject();
                // Absent keys read as 0 through getLong, so the object always carries both fields.
                jo.put(DDR_TOTAL, bun.getLong(DDR_TOTAL));
                jo.put(DDR_AVAIL, bun.getLong(DDR_AVAIL));
                return jo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject getSystemInfo(){
        try {
            Bundle bun = null;
            bun = sysCtrl.getSystemInfo();
            // A null bundle falls through to the final return null.
            if (bun != null) {
                JSONObject jo = new JSONObject();
                // org.json's put removes the key when the value is null, so any string missing
                // from the bundle is left out of the JSON instead of appearing as null.
                jo.put(SYSTEM_MODEL, bun.getString(SYSTEM_MODEL));
                jo.put(SYSTEM_VERSION, bun.getString(SYSTEM_VERSION));
                jo.put(SYSTEM_KERNEL, bun.getString(SYSTEM_KERNEL));
                jo.put(SYSTEM_SERIAL, bun.getString(SYSTEM_SERIAL));
                jo.put(SYSTEM_ANDROID_V, bun.getString(SYSTEM_ANDROID_V));
                return jo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The command string goes to the service unchanged; any exception turns into an empty string,
     * the same as an empty reply.
     */
    public String exec(String cmd){
        try {
            return sysCtrl.exec(cmd);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the service's own answer, or false if any exception is caught.
     */
    public boolean startAdbServer(int port){
        try {
            return sysCtrl.startAdbServer(port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Like startAdbServer, false covers both a refusal from the service and a caught exception.
     */
    public boolean stopAdbServer(){
        try {
            return sysCtrl.stopAdbServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开串口
     * @param path 串口路径
     * @param baudRate 波特率
     * @return 串口实例，为null的话表示错误
     */
    public SerialPort openSerialPort(String path, int baudRate){
        // Stays null when the path does not exist or the SerialPort constructor throws, so null is
        // the only error signal.
        SerialPort sp = null;
        try {
            File di = new File(path);
            // The existence check avoids building a SerialPort on a path that is absent.
            if (di.exists()) {
                sp = new SerialPort(di, baudRate, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }

    public void closeSerialPort(SerialPort sp){
        // A null port is ignored, so this is safe to call with the result of a failed
        // openSerialPort.
        if (sp != null){
            sp.close();
        }
    }

    /**
     * 获取api版本信息
     */
    public String getVersion(){
        return VERSION;
    }
}
