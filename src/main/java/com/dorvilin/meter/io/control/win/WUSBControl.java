/*
 * Drives a USB meter connection through the javax.usb API. Discovery walks the host's hub tree on
 * a background thread and reports devices matching the configured vendor and product ids to a
 * discover listener. openPort reuses or looks up a device and claims the first interface of its
 * active configuration. The stream getters wrap that interface's endpoints in streams that are
 * created on first request and then cached. A second background thread polls the PortManager and
 * hands each result to a client listener until close clears its flag. initParam must run before
 * addListener so the ids reach the discovery thread, and openPort must succeed before any stream
 * getter, since checkLink rejects a null interface.
 */
package com.dorvilin.meter.io.control.win;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.PortManager;
import com.dorvilin.meter.io.control.DeviceControl;
import com.dorvilin.meter.io.entity.JEndpointInputStream;
import com.dorvilin.meter.io.entity.JEndpointOutputStream;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.io.listener.DeviceDiscoverEventListener;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.model.device.InitDeviceEntity;
import com.dorvilin.meter.model.device.USBDevice;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.usb.UsbConfiguration;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbServices;

public class WUSBControl implements DeviceControl<USBDevice> {

    /**
     * Filter ids copied from InitDeviceEntity by initParam; when either is null, discovery reports
     * every attached device.
     */
    private Short PID;
    private Short VID;
    /**
     * Discovery thread built by addListener; discovery replaces it once it has started, and
     * cancelDiscovery sets it to null.
     */
    private WUSBDeviceDiscoverEventListener discoverEventListener;
    private WUSBClientListener clientListener;
    /**
     * Interface claimed by openPort; non-null means open, and close releases and clears it.
     */
    private UsbInterface iface;
    /**
     * Cached streams, created on first request and closed and cleared by close.
     */
    private JEndpointInputStream inputStream;
    private JEndpointOutputStream outputStream;

    @Override
    public void initParam(InitDeviceEntity initDevice) {
        this.VID = initDevice.getVID();
        this.PID = initDevice.getPID();
    }

    @Override
    public void addListener(DeviceDiscoverEventListener event, Set<USBDevice> devices) {
        // Only builds the thread, which starts in discovery. It copies the ids set by initParam at
        // this moment, so calling initParam afterwards does not change this listener's filter.
        discoverEventListener = new WUSBDeviceDiscoverEventListener(VID,PID,event,devices);
    }

    @Override
    public boolean discovery() throws MeterException {
        // The search runs on its own thread and this returns true at once; results arrive only
        // through the listener. A Thread starts only once, so a second call starts a fresh copy.
        if(Objects.nonNull(discoverEventListener)){
            if(discoverEventListener.getState() != Thread.State.NEW) discoverEventListener = new WUSBDeviceDiscoverEventListener(discoverEventListener.VID,discoverEventListener.PID,discoverEventListener.deviceDiscoverEventListener,discoverEventListener.devicesDiscovered);
            discoverEventListener.start();
        }
        return true;
    }

    @Override
    public boolean cancelDiscovery() throws MeterException {
        // Only drops the reference: a search already running finishes and still calls the
        // listener, and later discovery calls do nothing until addListener is called again.
        this.discoverEventListener = null;
        return true;
    }

    @Override
    public void openPort(USBDevice usbDevice) throws MeterException {
        UsbDevice device;
        try {
            // A device object kept from discovery is used as is; otherwise the hub tree is
            // searched by the stored ids and the result cached on the USBDevice, so later opens
            // skip the search.
            if(Objects.nonNull(usbDevice.getDeviceInfo())){
                device = (UsbDevice) usbDevice.getDeviceInfo();
            }else {
                // Ids are narrowed with shortValue because descriptor ids are Java shorts; an id
                // of 0xFFFF becomes -1, which equals the descriptor's sign-extended value.
                device = WUSBDeviceDiscoverEventListener.findDevice(UsbHostManager.getUsbServices().getRootUsbHub(), usbDevice.getVid().shortValue(), usbDevice.getPid().shortValue());
                if(Objects.nonNull(device)){
                    usbDevice.setDevice(device.toString());
                    usbDevice.setDeviceInfo(device);
                }
            }
            if (Objects.isNull(device)) throw new MeterException(MeterStateEnum.未找到USB接口);
            UsbConfiguration configuration = device.getActiveUsbConfiguration();
            // A configuration with no interfaces is rejected, since only interface 0 is used
            // below.
            if(configuration.getUsbInterfaces().size() <= 0) throw new MeterException(MeterStateEnum.USB连接失败);
            UsbInterface iface = (UsbInterface) configuration.getUsbInterfaces().get(0);
            // claim takes exclusive use of the interface; javax.usb only opens an endpoint's pipe
            // on a claimed interface, which is why the stream getters require iface to be set.
            iface.claim();
            this.iface = iface;


        } catch (UsbException e) {
            JLog.error("{} openPort USB连接失败：{}", "BTPort", e.getMessage(), e);
            throw new MeterException(MeterStateEnum.USB连接失败);
        }
    }

    @Override
    public void initDevice() throws MeterException {

    }

    @Override
    public void addListener(DeviceClientEventListener clientEventListener, PortManager portManager) throws MeterException {
        // Starts polling at once; the thread calls portManager.readData roughly every 100 ms until
        // close clears clientState.
        this.clientListener = new WUSBClientListener(clientEventListener,portManager);
        clientListener.start();
    }

    @Override
    public InputStream getInputStream() throws MeterException {
        checkLink();
        try{
            if(Objects.isNull(inputStream)){
                // Index 0 is taken unless its descriptor text contains OUT, then index 1; an
                // interface with a single OUT endpoint fails on get(1) and lands in the catch
                // below.
                UsbEndpoint inEndpoint = (UsbEndpoint) iface.getUsbEndpoints().get(0);
                if(inEndpoint.getUsbEndpointDescriptor().toString().contains("OUT")){
                    inEndpoint = (UsbEndpoint) iface.getUsbEndpoints().get(1);
                }
                // The stream opens the pipe and starts a reader thread when constructed, so the
                // first call begins reading from the device.
                this.inputStream = new JEndpointInputStream(inEndpoint);
            }
            return this.inputStream;
        }catch (Exception e){
            // Any failure, such as a missing endpoint or a pipe that will not open, becomes the
            // same MeterException.
            throw new MeterException(MeterStateEnum.获取串口输入流失败);
        }
    }

    @Override
    public OutputStream getOutputStream() throws MeterException {
        checkLink();
        try{
            if(Objects.isNull(outputStream)){
                UsbEndpoint outEndpoint = (UsbEndpoint) iface.getUsbEndpoints().get(0);
                // The reverse of getInputStream: index 0 is kept only if its descriptor text
                // contains OUT.
                if(!outEndpoint.getUsbEndpointDescriptor().toString().contains("OUT")){
                    outEndpoint = (UsbEndpoint) iface.getUsbEndpoints().get(1);
                }
                this.outputStream = new JEndpointOutputStream(outEndpoint);
            }
            return this.outputStream;
        }catch (Exception e){
            throw new MeterException(MeterStateEnum.获取串口输入流失败);
        }
    }

    @Override
    public void close() throws MeterException {
        try{
            // Does nothing when the port is not open, so a second close is harmless.
            if(Objects.nonNull(iface)){
                // Streams are closed before the interface is released, since their pipes belong to
                // it; closing the input stream also stops its reader thread.
                if(Objects.nonNull(inputStream)) inputStream.close();
                inputStream = null;
                if(Objects.nonNull(outputStream)) outputStream.close();
                outputStream = null;
                iface.release();
                iface = null;
                // Clearing the flag lets the polling loop end after its current pass; the 100 ms
                // pause matches that loop's sleep, though this method does not join the thread.
                if(Objects.nonNull(clientListener)) clientListener.clientState = false;
                Thread.sleep(100);
                clientListener = null;
            }
        }catch (Exception e){
            JLog.error("{} close 关闭USB连接失败：{}","USB",e.getMessage(),e);
            throw new MeterException(MeterStateEnum.USB关闭异常);
        }
    }

    @Override
    public void checkLink() throws MeterException {
        // Only checks that openPort claimed an interface; the device itself is not queried.
        if(Objects.isNull(iface)){
            throw new MeterException(MeterStateEnum.USB未打开);
        }
    }
    /**
     * Thread that does one full walk of the hub tree per start, and also holds the static lookup
     * used by openPort.
     */
    private static class WUSBDeviceDiscoverEventListener extends Thread {
        private Short VID;
        private Short PID;
        private DeviceDiscoverEventListener deviceDiscoverEventListener;

        /**
         * Set filled with each match; it comes from the caller of addListener and is not cleared
         * between runs, so repeated discoveries add to it.
         */
        private Set<USBDevice> devicesDiscovered;

        public WUSBDeviceDiscoverEventListener(Short VID,Short PID,DeviceDiscoverEventListener deviceDiscoverEventListener, Set<USBDevice> devicesDiscovered) {
            this.VID = VID;
            this.PID = PID;
            this.deviceDiscoverEventListener = deviceDiscoverEventListener;
            this.devicesDiscovered = devicesDiscovered;
        }

        @Override
        public void run() {
            try {
                final UsbServices services = UsbHostManager.getUsbServices();
                // Success is reported only after the whole tree has been walked, with the same set
                // that was filled along the way.
                findDevice(services.getRootUsbHub());
                if(Objects.nonNull(deviceDiscoverEventListener)) deviceDiscoverEventListener.onDiscoverSuccesEvent(devicesDiscovered);
            } catch (UsbException e) {
                JLog.error("{} discovery error：{}","USB",e.getMessage(),e);
                // A javax.usb failure at any depth ends the walk and reports one exception instead
                // of success.
                if(Objects.nonNull(deviceDiscoverEventListener)) deviceDiscoverEventListener.onDiscoverEventExp(new MeterException(MeterStateEnum.USB设别查找异常));
            }
        }

        /**
         * Recursively walks the hub and reports every attached device matching the VID/PID filter
         * (all devices if no filter is set).
         * 查找设别
         * @param hub Hub to examine.
         */
        private void findDevice(UsbHub hub) {
            List<UsbDevice> devices = hub.getAttachedUsbDevices();
            for (UsbDevice device : devices) {
                final UsbDeviceDescriptor descriptor = device.getUsbDeviceDescriptor();
                USBDevice usbDevice = new USBDevice(device.toString(),device);

                if(Objects.nonNull(VID) && Objects.nonNull(PID)){ // 匹配PID VID
                    // The Short fields are unboxed, so ids compare by value: a filter of 0x1A86
                    // matches a descriptor idVendor of 0x1A86.
                    if(descriptor.idVendor() == VID && descriptor.idProduct() == PID){
                        if (Objects.nonNull(deviceDiscoverEventListener)) deviceDiscoverEventListener.onDiscoverEvent(usbDevice);
                        if(Objects.nonNull(devicesDiscovered)) devicesDiscovered.add(usbDevice);
                    }
                }else {
                    if (Objects.nonNull(deviceDiscoverEventListener)) deviceDiscoverEventListener.onDiscoverEvent(usbDevice);
                    if(Objects.nonNull(devicesDiscovered)) devicesDiscovered.add(usbDevice);
                }
                // A hub is reported like any other device when it passes the filter and is then
                // descended into, so devices behind nested hubs are found depth first.
                if (device.isUsbHub()) {
                    findDevice((UsbHub) device);
                }
            }
        }

        /**
         * Recursively searches the hub for the first device with the given vendor and product id.
         * @param hub Hub to examine.
         * @param vendorId vendor id to match
         * @param productId product id to match
         * @return the matching device, or null if none is attached
         */
        private static UsbDevice findDevice(UsbHub hub, short vendorId, short productId) {
            List<UsbDevice> devices = hub.getAttachedUsbDevices();
            for (int i = 0; i < devices.size(); i++) {
                UsbDevice device = devices.get(i);
                final UsbDeviceDescriptor descriptor = device.getUsbDeviceDescriptor();
                // Returns the first match in depth-first order; a hub can itself match before its
                // children are searched.
                if (descriptor.idVendor() == vendorId && descriptor.idProduct() == productId) {
                    return device;
                }
                if (device.isUsbHub()) {
                    device = findDevice((UsbHub)device, vendorId, productId);
                    if (device != null) {
                        return device;
                    }
                }
            }
            return null;
        }

    }

    private static class WUSBClientListener extends Thread{
        /**
         * Written by close on another thread; volatile so this loop sees the change.
         */
        private volatile boolean clientState = true;
        private DeviceClientEventListener clientEventListener;
        private PortManager portManager;

        public WUSBClientListener(DeviceClientEventListener clientEventListener,PortManager portManager) {
            this.clientEventListener = clientEventListener;
            this.portManager = portManager;
        }

        @Override
        public void run() {
            while (clientState){
                try{
                    // Each pass hands one readData result to the listener; a MeterException is
                    // logged and passed on, the sleep below is skipped, and the loop continues.
                    if (Objects.nonNull(clientEventListener)) clientEventListener.onClientEvent(portManager.readData());
                    Thread.sleep(100);
                }catch (MeterException e){
                    JLog.error("{} Listener Read [ {} ] error:{}","USB",portManager.portname(),e.getMessage(),e);
                    if (Objects.nonNull(clientEventListener)) clientEventListener.onClientEventExp(e);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps running while clientState is
                    // true.
                    JLog.error("{} Listener Read Time [ {} ] error:{}","USB",portManager.portname(),e.getMessage(),e);
                }
            }
        }
    }


}
