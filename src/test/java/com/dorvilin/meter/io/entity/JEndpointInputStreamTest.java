/*
 * Checks that JEndpointInputStream's array read hands back the bytes its endpoint delivered, with
 * JDK dynamic proxies standing in for the USB endpoint and pipe. The pipe's first syncSubmit fills
 * 1, 2, 3 and reports 3; every later call throws.
 */
package com.dorvilin.meter.io.entity;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbPipe;

import org.junit.Test;

public class JEndpointInputStreamTest {

    @Test
    public void arrayReadReturnsThePendingBytes() throws Exception {
        // A one-element array lets the handler lambda flip the flag, which it could not do with a
        // captured local.
        boolean[] sent = {false};
        UsbPipe pipe = (UsbPipe) Proxy.newProxyInstance(UsbPipe.class.getClassLoader(), new Class<?>[]{UsbPipe.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("syncSubmit")) {
                        if (sent[0]) {
                            throw new UsbException("no more data");
                        }
                        sent[0] = true;
                        byte[] buff = (byte[]) args[0];
                        buff[0] = 1;
                        buff[1] = 2;
                        buff[2] = 3;
                        return 3;
                    }
                    // Every other method answers null, which a proxy cannot turn into a primitive
                    // return value.
                    return null;
                });
        UsbEndpoint endpoint = (UsbEndpoint) Proxy.newProxyInstance(UsbEndpoint.class.getClassLoader(), new Class<?>[]{UsbEndpoint.class},
                (proxy, method, args) -> method.getName().equals("getUsbPipe") ? pipe : null);
        JEndpointInputStream in = new JEndpointInputStream(endpoint);
        // The stream fills in the background, so this polls up to 200 times at 10 ms, about 2
        // seconds, until all three bytes are available.
        for (int i = 0; i < 200 && in.available() < 3; i++) {
            Thread.sleep(10);
        }

        byte[] bs = new byte[16];
        // The buffer holds 16 bytes but only 3 are pending, so the read returns 3, and bs[2] == 3
        // confirms their order.
        assertEquals(3, in.read(bs));
        assertEquals(3, bs[2]);
    }
}
