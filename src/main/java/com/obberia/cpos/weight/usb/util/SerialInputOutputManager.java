/*
 * Runs as a Runnable read loop: each read waits up to 200 ms, appends what arrived to a pending
 * buffer, and emitFrames cuts out every complete frame and hands them to the listener in arrival
 * order. stop() only clears the volatile flag, so the loop ends after the current read returns.
 * Any partial frame is carried over between reads in the pending buffer.
 */
package com.obberia.cpos.weight.usb.util;

import com.obberia.cpos.weight.usb.UsbSerialPort;
import com.obberia.library.helper.LogUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads a USB serial port until stopped and hands each complete scale frame to the listener. The
 * frame end depends on the protocol (agreement): 2 ends with "KG", 1 with "\n\r", others with
 * "\r\n". The terminator stays in the frame.
 */
public class SerialInputOutputManager implements Runnable {
    private static final int READ_TIMEOUT = 200;
    private static final int MAX_FRAME = 1024;

    private final UsbSerialPort port;
    private final Listener listener;
    private final byte[] terminator;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private volatile boolean running;

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    public SerialInputOutputManager(int agreement, UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
        // The terminator is fixed at construction, so switching protocol needs a new manager.
        if (agreement == 2) {
            terminator = "KG".getBytes(StandardCharsets.US_ASCII);
        } else if (agreement == 1) {
            terminator = new byte[]{0x0A, 0x0D};
        } else {
            terminator = new byte[]{0x0D, 0x0A};
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        running = true;
        byte[] buffer = new byte[256];
        try {
            while (running) {
                // The 200 ms timeout bounds how long a stop() request waits before the loop sees
                // it.
                int count = port.read(buffer, READ_TIMEOUT);
                if (count > 0) {
                    pending.write(buffer, 0, count);
                    emitFrames();
                }
            }
        } catch (Exception e) {
            LogUtil.w("usb serial read stopped", e);
            // An error raised after stop() is only logged, because the listener is told only while
            // the loop is still meant to run.
            if (running) {
                listener.onRunError(e);
            }
        } finally {
            running = false;
        }
    }

    private void emitFrames() {
        byte[] data = pending.toByteArray();
        int start = 0;
        // Example with CR LF: pending "1.2\r\n3." emits "1.2\r\n" and keeps "3." for the next
        // read. Setting i to end - 1 makes the scan resume right after each match, so terminator
        // bytes are never reused.
        for (int i = 0; i + terminator.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + terminator.length), terminator)) {
                int end = i + terminator.length;
                listener.onNewData(Arrays.copyOfRange(data, start, end));
                start = end;
                i = end - 1;
            }
        }
        pending.reset();
        // A leftover tail longer than MAX_FRAME bytes with no terminator is discarded instead of
        // growing without limit.
        if (data.length - start <= MAX_FRAME) {
            pending.write(data, start, data.length - start);
        }
    }
}
