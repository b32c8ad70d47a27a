/*
 * Turns a USB OUT endpoint into an OutputStream by opening its pipe at construction and sending
 * each written byte as its own synchronous transfer; close closes the pipe.
 */
package com.dorvilin.meter.io.entity;

import com.dorvilin.meter.exp.MeterStateEnum;

import java.io.IOException;
import java.io.OutputStream;

import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbPipe;

public class JEndpointOutputStream extends OutputStream {

    private UsbPipe usbPipe;
    public JEndpointOutputStream(UsbEndpoint endpoint) throws UsbException {
        this.usbPipe = endpoint.getUsbPipe();
        usbPipe.open();
    }

    @Override
    public void write(int b) throws IOException {
        try {
            // Blocks until the transfer completes; array writes inherited from OutputStream call
            // this once per byte, so ten bytes mean ten transfers.
            usbPipe.syncSubmit(new byte[]{(byte) b});
        } catch (UsbException e) {
            throw new IOException(MeterStateEnum.USB_OUT输出异常.toString());
        }
    }

    @Override
    public void close() throws IOException {
        try{
            usbPipe.close();
            usbPipe = null;
        } catch (UsbException e) {
            throw new IOException(MeterStateEnum.USB_OUT关闭异常.toString());
        }
    }
}
