/*
 * Probes the local Bluetooth adapter through BlueCove and describes remote devices. doctorDevice
 * checks that the radio is on, then logs stack IDs, configuration properties, local device
 * properties and stack features, turning a failure in each group into a distinct MeterException.
 * deviceInfo reads a device's address and cleaned friendly name, builds a BlueDevice and attaches
 * a remark. When the shared BlucatState.rssi flag is set, the remark gains an RSSI reading, and
 * that path may store an opened connection in BlucatState.connection.
 */
package com.dorvilin.meter.utils;

import com.intel.bluetooth.BlueCoveConfigProperties;
import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.BlueCoveLocalDeviceProperties;
import com.intel.bluetooth.BluetoothStack;
import com.intel.bluetooth.RemoteDeviceHelper;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.model.device.BlueDevice;

import java.io.IOException;
import java.lang.reflect.Field;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.microedition.io.Connector;

import org.apache.commons.lang3.StringUtils;

/**
 * 蓝牙Bluecove核心工具
 */
public class BluecoveUtils {
    private BluecoveUtils(){}
    /**
     * Install hints are only logged on Linux. The groups below run in order and stop at the first
     * one that throws, so later groups go unlogged.
     */
    public static void doctorDevice() throws MeterException {
        if( System.getProperty("os.name").contains("Linux") ){
            JLog.info("{} os device check info [ {} ]", "BTPort", "Is libbluetooth3 and libbluetooth-dev installed?");
            JLog.info("{} os device check info [ {} ]", "BTPort", "run: sudo apt-get install libbluetooth3 libbluetooth-dev");
        }

        // An adapter that is not powered on fails fast, before any diagnostics.
        if( !LocalDevice.isPowerOn() ){
            throw new MeterException(MeterStateEnum.未发现蓝牙驱动设备);
        }else{
            JLog.info("{} BluCatUtil info [ {} ]", "BTPort","BlueCoveState");
            try {
                JLog.debug("{} BluCatUtil ThreadBluetoothStackID：[ {} ]","BTPort",BlueCoveImpl.getThreadBluetoothStackID());
                JLog.debug("{} BluCatUtil CurrentThreadBluetoothStackID：[ {} ]","BTPort",BlueCoveImpl.getCurrentThreadBluetoothStackID());
                JLog.debug("{} BluCatUtil LocalDevicesID：[ {} ]","BTPort",BlueCoveImpl.getLocalDevicesID());
            } catch (Exception e) {
                JLog.error("{} BluCatUtil Bluthtooth info error：[ {} ]","BTPort",e.getMessage(),e);
                throw new MeterException(MeterStateEnum.检查蓝牙信息失败);
            }

            JLog.info("{} BluCatUtil Bluthtooth info [ {} ]", "BTPort","BlueCoveConfigProperties");

            // Holds the name of the field being read so each catch can report which one failed; it
            // carries over between loops.
            String pr = null;
            try {
                // Reflection picks constants whose names start with PROPERTY and uses each static
                // value as the property key to query.
                for( Field f : BlueCoveConfigProperties.class.getDeclaredFields() ){
                    if ( f.getName().startsWith("PROPERTY") ) {
                        pr = f.getName();
                        JLog.debug("{} BluCatUtil PROPERTY:[ {} ]-[ {} ]","BTPort",pr,String.valueOf(LocalDevice.getProperty(String.valueOf(f.get(null)))));
                    }
                }
            } catch (Exception e) {
                JLog.error("{} BluCatUtil PROPERTY [ {} ] error：[ {} ]","BTPort",pr,e.getMessage(),e);
                throw new MeterException(MeterStateEnum.检查蓝牙PROPERTY信息失败);
            }
            JLog.info("{} BluCatUtil info [ {} ]", "BTPort","LocalDeviceProperties");
            try {
                for (String ld : new String[]{"bluetooth.api.version", "bluetooth.master.switch",
                        "bluetooth.sd.attr.retrievable.max", "bluetooth.connected.devices.max" ,
                        "bluetooth.l2cap.receiveMTU.max", "bluetooth.sd.trans.max",
                        "bluetooth.connected.inquiry.scan", "bluetooth.connected.page.scan",
                        "bluetooth.connected.inquiry","bluetooth.connected.page"}) {
                    JLog.debug("{} BluCatUtil deviceprops：[ {} ]-[ {} ]","BTPort",ld,LocalDevice.getProperty(ld));
                }

                for( Field f: BlueCoveLocalDeviceProperties.class.getDeclaredFields() ){
                    if (f.getName().startsWith("LOCAL_DEVICE")) {
                        pr = f.getName();
                        JLog.debug("{} BluCatUtil LOCAL_DEVICE:[ {} ]-[ {} ]","BTPort",pr,String.valueOf(LocalDevice.getProperty(String.valueOf(f.get(null)))));
                    }
                 }

            } catch (Exception e) {
                JLog.error("{} BluCatUtil LOCAL_DEVICE [ {} ] error：[ {} ]","BTPort",pr,e.getMessage(),e);
                throw new MeterException(MeterStateEnum.检查蓝牙LOCAL_DEVICE信息失败);
            }
            JLog.info("{} BluCatUtil info [ {} ]", "BTPort","LocalDeviceFeatures");
            try {
                // FEATURE fields are read as static ints and passed as feature ids to the active
                // stack instance.
                for (Field f : BluetoothStack.class.getDeclaredFields()) {
                    if (f.getName().startsWith("FEATURE")) {
                        pr = f.getName();
                        JLog.debug("{} BluCatUtil FEATURE:[ {} ]-[ {} ]","BTPort",pr,String.valueOf(BlueCoveImpl.instance().getLocalDeviceFeature(f.getInt(null))));
                    }
                }
            } catch (Exception e) {
                JLog.error("{} BluCatUtil FEATURE [ {} ] error：[ {} ]","BTPort",pr,e.getMessage(),e);
                throw new MeterException(MeterStateEnum.检查蓝牙FEATURE信息失败);
            }
            JLog.info("{} BluCatUtil device Success.", "BTPort");
        }
    }

    /**
     * Passes false so a cached name may be used, and retries up to three attempts while the result
     * is blank. An IOException is logged and counts as an attempt, and a name still blank
     * afterwards is returned as it is.
     */
    public static String deviceName(RemoteDevice remoteDevice){
        String deviceName = null;
        int i = 0;
        do{
            try {
                deviceName = remoteDevice.getFriendlyName(false);
            } catch (IOException e) {
                JLog.error("{} deviceName 地址:{} 获取名称异常：{}","BTPort",remoteDevice.getBluetoothAddress(),e.getMessage(),e);
            }
            i++;
        }while (StringUtils.isBlank(deviceName) && i<3);
        return clean(deviceName);
    }


    /**
     * The remark reads like ADDR, "NAME", Trusted:false, Encrypted:false, with ", rssi" appended
     * when the flag is on. rssi stays NA if both reads fail.
     */
    public static BlueDevice deviceInfo(RemoteDevice remoteDevice){
        String bluetoothAddress = remoteDevice.getBluetoothAddress() ;
        String deviceName = deviceName(remoteDevice);
        BlueDevice blueDevice = new BlueDevice(bluetoothAddress,remoteDevice,deviceName,remoteDevice.isTrustedDevice(),remoteDevice.isEncrypted());
        String rssi = "NA";
        String remark = clean(bluetoothAddress)+", "+"\""+clean(deviceName)+"\""+", Trusted:"+remoteDevice.isTrustedDevice()+", Encrypted:"+remoteDevice.isEncrypted();
        if( BlucatState.rssi ){
            try {
                rssi = String.valueOf(RemoteDeviceHelper.readRSSI(remoteDevice));
            }catch (Throwable t){
                // When the first read throws, an L2CAP connection on PSM 1 is opened, RSSI is read
                // again and the connection is closed. An IOException here is swallowed and leaves
                // rssi as NA.
                String serialPort = "btl2cap://"+remoteDevice.getBluetoothAddress()+":1";
                try {
                    BlucatState.connection =  Connector.open(serialPort, Connector.READ_WRITE, true);
                    rssi = String.valueOf(RemoteDeviceHelper.readRSSI(remoteDevice));
                    BlucatState.connection.close();
                } catch (IOException e) {
                }
            }
            remark = remark + ", "+rssi ;
        }
        blueDevice.setRemark(remark);
        return blueDevice;
    }

    /**
     * Replaces double quotes with two single quotes and newlines with spaces, so the name fits
     * inside the quoted remark. Blank or null input is returned unchanged.
     */
    public static String  clean(String str ){
        if( StringUtils.isNotBlank(str) ){
            return str.replace("\"","''").replace("\n"," ");
        }
        return str;
    }
}
