package com.obberia.cpos.weight.usb;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * Gives the USB device and the serial ports it exposes; DhWeighterU opens only the first.
 */
public interface UsbSerialDriver {
    /**
     * Returns the raw {@link UsbDevice} backing this driver.
     *
     * @return the device
     */
    public UsbDevice getDevice();

    /**
     * Returns all available ports for this device.
     *
     * @return the ports
     */
    public List<UsbSerialPort> getPorts();
}
