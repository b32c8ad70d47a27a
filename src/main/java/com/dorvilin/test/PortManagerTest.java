/*
 * Manual exercises of the serial, USB and Bluetooth port classes: each method opens a port or
 * starts discovery, waits with sleep, then closes or cancels and prints the outcome. Incoming data
 * and discovery results arrive through the two nested listener classes, which only print what they
 * receive. main runs the serial listener test, which sends a firmware-upgrade request and then
 * repeated filler bytes to the COM3 device. Each port gets a control object plus either a target
 * device with a client listener or a discover listener, matching the open/close or
 * discovery/cancel calls made on it.
 */
package com.dorvilin.test;

import com.alibaba.fastjson.JSON;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.io.BluetoothPort;
import com.dorvilin.meter.io.SerialPort;
import com.dorvilin.meter.io.USBPort;
import com.dorvilin.meter.io.control.win.WBluetoothControl;
import com.dorvilin.meter.io.control.win.WSerialPortControl;
import com.dorvilin.meter.io.control.win.WUSBControl;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.io.listener.DeviceDiscoverEventListener;
import com.dorvilin.meter.model.device.BlueDevice;
import com.dorvilin.meter.model.device.Device;
import com.dorvilin.meter.model.device.SerialDevice;
import com.dorvilin.meter.model.device.USBDevice;
import com.dorvilin.meter.protocol.IProtocolResponse;
import com.dorvilin.meter.protocol.ad.em.CommunicationState;
import com.dorvilin.meter.protocol.ad.entity.assembly.UpgradeFirmwareADPARequest;
import com.dorvilin.meter.utils.ByteUtils;

import java.util.Set;

public class PortManagerTest {



    public static void main(String[] args) throws MeterException {
        SerialPort_Listener();
    }

    private static void USB_Listener() throws MeterException {
        // The device-plus-client-listener constructor is the form this class uses with openPort
        // and closePort.
        USBPort port = new USBPort(new WUSBControl(),new USBDevice((short)0x0011,(short)0x0030CC),new DefaultDeviceClientEventListener());
        boolean open = port.openPort();
        System.out.println("OPEN: " + open);
        // The port stays open for 20 seconds so that client events can be printed before it
        // closes.
        sleep(20);
        boolean close = port.closePort();
        System.out.println("CLOSE: " + close);
    }

    private static void USB_Found() throws MeterException {
        // Built without a device and with a discover listener, this port is used for discovery,
        // and getDevices is read only after discovery is cancelled.
        USBPort port = new USBPort(new WUSBControl(),new DefaultDeviceDiscoverEventListener());
        boolean discovery = port.discovery();
        System.out.println("DISCOVERY: " + discovery);
        sleep(20);
        boolean cancel = port.cancelDiscovery(true);
        System.out.println("CANCEL_DISCOVERY: " + cancel);
        System.out.println("设备列表： " + JSON.toJSONString(port.getDevices()));
    }

    private static void Bluetooth_Listener() throws MeterException {
        // The Bluetooth device is opened through the serial-port control, while Bluetooth
        // discovery below uses the Bluetooth control.
        BluetoothPort port = new BluetoothPort(new WSerialPortControl(),new BlueDevice("000CBF12487E","HC-02"),new DefaultDeviceClientEventListener());
        boolean open = port.openPort();
        System.out.println("OPEN: " + open);
        sleep(20);
        boolean close = port.closePort();
        System.out.println("CLOSE: " + close);
    }

    private static void Bluetooth_Found() throws MeterException {
        BluetoothPort port = new BluetoothPort(new WBluetoothControl(),new DefaultDeviceDiscoverEventListener());
        boolean discovery = port.discovery();
        System.out.println("DISCOVERY: " + discovery);
        sleep(20);
        // Discovery is cancelled with false here, while the USB and serial variants pass true.
        boolean cancel = port.cancelDiscovery(false);
        System.out.println("CANCEL_DISCOVERY: " + cancel);
        System.out.println("设备列表： " + JSON.toJSONString(port.getDevices()));
    }


    /**
     * Polls the open port by hand once per second for 20 rounds instead of relying on a listener,
     * and prints each read through toHexAscii.
     */
    private static void SerialPort_Read() throws MeterException {
        SerialPort port = new SerialPort(new WSerialPortControl(),new SerialDevice("COM3",9600,0));
        boolean open = port.openPort();
        System.out.println("OPEN: " + open);
        int count = 0;
        do{
            count++;
            try {
                System.out.println("休眠[ " + 20 + "s ]-第[" + count + "]分钟");
                Thread.sleep(1000);
                byte[] bytes = port.readData();
                System.out.println(ByteUtils.toHexAscii(bytes));

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (count < 20);
        boolean close = port.closePort();
        System.out.println("CLOSE: " + close);
    }

    private static void SerialPort_Listener() throws MeterException {
        SerialPort port = new SerialPort(new WSerialPortControl(),new SerialDevice("COM3",9600,0),new DefaultDeviceClientEventListener());
        boolean open = port.openPort();
        System.out.println("OPEN: " + open);
        // The firmware-upgrade request is assembled and its HEX bytes are sent first, followed by
        // a 2-second gap before the filler writes.
        port.writeDataImmediately(new UpgradeFirmwareADPARequest().execute().HEX());
        sleep(2);
        int count = 0;
        do{
            System.out.println("发送5555["+count+"]次");
            // Each of the 20 writes sends 16 bytes of 0x55, parsed from the 32-digit hex string.
            port.writeDataImmediately(ByteUtils.fromHexString("55555555555555555555555555555555"));
            count++;
        } while (count < 20);
        // Waiting 20 seconds after the last write gives the listener time to print replies before
        // the port closes.
        sleep(20);
        boolean close = port.closePort();
        System.out.println("CLOSE: " + close);
    }


    private static void SerialPort_Found() throws MeterException {
        SerialPort port = new SerialPort(new WSerialPortControl(),new DefaultDeviceDiscoverEventListener());
        boolean discovery = port.discovery();
        System.out.println("DISCOVERY: " + discovery);
        sleep(5);
        boolean cancel = port.cancelDiscovery(true);
        System.out.println("CANCEL_DISCOVERY: " + cancel);
        System.out.println("设备列表： " + JSON.toJSONString(port.getDevices()));
    }

    /**
     * Prints every discovery callback and keeps no state, so the device list has to come from
     * port.getDevices.
     */
    private static class DefaultDeviceDiscoverEventListener implements DeviceDiscoverEventListener<Device>{

        @Override
        public void onDiscoverEvent(Device device) {
            System.out.println("onDiscoverEvent: " + device.getDevice());
        }

        @Override
        public void onDiscoverSuccesEvent(Set<Device> devices) {
            // Builds a comma-separated list with a trailing comma: devices A and B give "A,B,",
            // and an empty set prints nothing after the label.
            String dss = "" ;
            for (Device device : devices) {
                dss += device.getDevice() + ",";
            }
            System.out.println("onDiscoverSuccesEvent: " + dss);
        }

        @Override
        public void onDiscoverEventExp(MeterException e) {
            System.out.println("onDiscoverEventExp: " + e.getMessage());
        }

    }

    /**
     * Prints received bytes and errors but keeps no communication state: getCommunication returns
     * null, and setCommunication and stop do nothing.
     */
    private static class DefaultDeviceClientEventListener implements DeviceClientEventListener{
        @Override
        public void onClientEvent(byte[] bytes) {
            System.out.println("onClientEvent: " + ByteUtils.toHexAscii(bytes));
        }

        @Override
        public void onClientEventExp(MeterException e) {
            System.out.println("onClientEventExp: " + e.getMessage());
        }

        @Override
        public CommunicationState getCommunication() {
            return null;
        }

        @Override
        public void setCommunication(CommunicationState state) {

        }

        @Override
        public void addProtocolResponse(String s, IProtocolResponse iProtocolResponse) {
            System.out.println("addProtocolResponse: " + s);
        }

        @Override
        public void stop() {

        }

    }

    /**
     * Blocks for about time seconds, one Thread.sleep(1000) per round, and prints progress every
     * 10th round. The test sits at the end of the loop, so a time of 0 or less still waits one
     * second.
     */
    public static void sleep(int time){
        int count = 0;
        do{
            count++;
            try {
                if(count % 10 == 0 ){
                    System.out.println("休眠[ " + time + "s ]-第[" + count + "]分钟");
                }

                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (count < time);
    }
}
