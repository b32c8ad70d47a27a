// Stand-in for a missing part of the com.dorvilin scale SDK: the USB port, a PortManager for a USBDevice that maps failures to USB states.
package com.dorvilin.meter.io;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.control.DeviceControl;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.io.listener.DeviceDiscoverEventListener;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.model.device.USBDevice;

public class USBPort extends PortManager<USBDevice> {
    public static final String TAG = "USBPort";

    public USBPort(DeviceControl control, DeviceDiscoverEventListener discoverEventListener) throws MeterException {
        super(control, discoverEventListener);
    }

    public USBPort(DeviceControl control, USBDevice device) {
        super(control, device);
    }

    public USBPort(DeviceControl control, USBDevice device, DeviceClientEventListener clientEventListener) throws MeterException {
        super(control, device, clientEventListener);
    }

    @Override
    public boolean discovery() throws MeterException {
        try {
            return super.discovery();
        } catch (MeterException e) {
            JLog.error("{} discovery [ {} ] error：{}", TAG, this.portname(), e.getMessage(), e);
            throw new MeterException(MeterStateEnum.USB开启查找异常);
        }
    }

    @Override
    public boolean cancelDiscovery(boolean intern) throws MeterException {
        try {
            return super.cancelDiscovery(intern);
        } catch (MeterException e) {
            JLog.error("{} cancelDiscovery [ {} ] error：{}", TAG, this.portname(), e.getMessage(), e);
            throw new MeterException(MeterStateEnum.USB关闭查找异常);
        }
    }

    @Override
    public boolean openPort() throws MeterException {
        try {
            return super.openPort();
        } catch (Exception e) {
            JLog.error("{} open [ {} ] error：{}", TAG, this.portname(), e.getMessage(), e);
            throw new MeterException(MeterStateEnum.USB打开失败);
        }
    }

    @Override
    public void writeDataImmediately(byte[] bs, int timeout, int startRead) throws MeterException {
        try {
            super.writeDataImmediately(bs, timeout, startRead);
        } catch (MeterException e) {
            JLog.error("{} write [ {} ] error：{}", TAG, this.portname(), e.getMessage());
            throw new MeterException(MeterStateEnum.USB写入错误);
        }
    }

    @Override
    public int readData(byte[] bs) throws MeterException {
        try {
            return super.readData(bs);
        } catch (MeterException e) {
            JLog.error("{} read [ {} ] error：{}", TAG, this.portname(), e.getMessage());
            throw new MeterException(MeterStateEnum.USB读取错误);
        }
    }
}
