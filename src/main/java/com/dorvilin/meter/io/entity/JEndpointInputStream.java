/*
 * Turns a USB IN endpoint into an InputStream. The constructor opens the endpoint's pipe and
 * starts a thread that keeps submitting 128-byte reads and appends what arrives to a synchronized
 * list. read and available consume that list from the front. close stops the thread, aborts
 * pending transfers and closes the pipe.
 */
package com.dorvilin.meter.io.entity;

import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.PortManager;
import com.dorvilin.meter.log.JLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbPipe;

public class JEndpointInputStream extends InputStream {

    /**
     * FIFO buffer shared by the reader thread, which appends, and read, which removes index 0; it
     * is synchronized so each single add or remove is atomic across threads.
     */
    private List<Byte> bytes;

    private USBReadThread readThread;
    public JEndpointInputStream(UsbEndpoint endpoint) throws UsbException {
        UsbPipe pipe = endpoint.getUsbPipe();
        pipe.open();
        this.bytes = Collections.synchronizedList(new ArrayList<>());
        readThread = new USBReadThread(pipe,bytes);
        readThread.start();
    }

    private static class USBReadThread extends Thread{

        /**
         * Cleared by close or on a transfer error; volatile so the loop in run sees the change.
         */
        private volatile boolean run = true;
        private UsbPipe usbPipe;
        private List<Byte> bytes;

        public USBReadThread(UsbPipe usbPipe, List<Byte> bytes) {
            this.usbPipe = usbPipe;
            this.bytes = bytes;
        }

        @Override
        public void run() {
            byte[] buff = new byte[128];
            while (run){
                try{
                    // syncSubmit blocks until a transfer completes and returns the received count,
                    // which is passed with buff to PortManager.invalidBytes; only its result is
                    // queued, and buff is reused each pass.
                    byte[] receiveBytes = PortManager.invalidBytes(buff,usbPipe.syncSubmit(buff));
                    if(Objects.nonNull(receiveBytes) && receiveBytes.length > 0){
                        for (byte i : receiveBytes){
                            this.bytes.add(i);
                        }
                    }
                }catch (UsbException e){
                    // A failed transfer is logged and the loop stops.
                    JLog.error("{} InputStream error：{}","USB",e.getMessage(),e);
                    run = false;
                }
            }
        }
    }
    @Override
    public int read() throws IOException {
        // Does not block: with no data it returns -1, so an array read ends with the bytes that
        // are pending.
        return bytes.isEmpty() ? -1 : Byte.toUnsignedInt(bytes.remove(0));
    }

    @Override
    public int available() throws IOException {
        return bytes.size();
    }

    @Override
    public void close() throws IOException {
        try
        {
            readThread.run = false;
            // Aborting unblocks a syncSubmit waiting in the reader thread so the pipe can then be
            // closed; the sleep gives the thread time to leave its loop.
            readThread.usbPipe.abortAllSubmissions();
            readThread.usbPipe.close();
            Thread.sleep(100);
            readThread = null;
            bytes = null;
        }catch (Exception e){
            throw new IOException(MeterStateEnum.USB_IN关闭异常.toString());
        }
    }

}
