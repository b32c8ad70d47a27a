/*
 * Serial driver for a USB device of the standard CDC ACM class, exposing exactly one port. Opening
 * the port claims the communication interface if there is one and the CDC data interface, picks
 * the data interface's bulk IN and OUT endpoints, and raises DTR and RTS. setParameters then sends
 * the line coding as a class control request. Reads and writes are blocking bulk transfers with
 * caller-given timeouts, and every port call except open needs an open connection. The port object
 * lives as long as the driver, so it must be closed before it can be opened again.
 */
package com.obberia.cpos.weight.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * USB CDC ACM (standard USB serial class) device with one port: a communication interface for the
 * line coding and a data interface with a bulk IN and a bulk OUT endpoint.
 */
public class CdcAcmSerialDriver implements UsbSerialDriver {
    /**
     * Interface class of the CDC data interface, which holds the bulk endpoints.
     */
    private static final int USB_CLASS_CDC_DATA = 0x0A;
    /**
     * CDC class requests sent on the default control endpoint.
     */
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;
    /**
     * bmRequestType for host-to-device, class request, interface recipient.
     */
    private static final int REQUEST_TYPE_CLASS_INTERFACE = 0x21;

    private final UsbDevice device;
    /**
     * One port object, so getPorts returns the same instance on every call.
     */
    private final UsbSerialPort port = new CdcAcmPort();

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
    }

    /**
     * Whether the device has a CDC data interface.
     */
    public static boolean isCdcAcm(UsbDevice device) {
        // Only the data interface is required; a device without a communication interface still
        // qualifies.
        return findInterface(device, USB_CLASS_CDC_DATA) != null;
    }

    /**
     * Returns the first interface of the given class, or null.
     */
    private static UsbInterface findInterface(UsbDevice device, int usbClass) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == usbClass) {
                return device.getInterface(i);
            }
        }
        return null;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private class CdcAcmPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("Already open");
            }
            controlInterface = findInterface(device, UsbConstants.USB_CLASS_COMM);
            dataInterface = findInterface(device, USB_CLASS_CDC_DATA);
            if (dataInterface == null) {
                throw new IOException("No CDC data interface");
            }
            // force = true detaches any kernel driver bound to the interface before claiming it.
            if (controlInterface != null && !connection.claimInterface(controlInterface, true)) {
                throw new IOException("Cannot claim control interface");
            }
            if (!connection.claimInterface(dataInterface, true)) {
                throw new IOException("Cannot claim data interface");
            }
            // Interrupt endpoints are skipped; if there are several bulk endpoints per direction,
            // the last one found wins.
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = dataInterface.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    readEndpoint = endpoint;
                } else {
                    writeEndpoint = endpoint;
                }
            }
            if (readEndpoint == null || writeEndpoint == null) {
                throw new IOException("No bulk endpoints");
            }
            // The connection must be stored before the control transfer below, which refuses to
            // run while it is null.
            this.connection = connection;
            // DTR and RTS on
            controlTransfer(SET_CONTROL_LINE_STATE, 0x03, null);
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                throw new IOException("Already closed");
            }
            if (controlInterface != null) {
                connection.releaseInterface(controlInterface);
            }
            // Interfaces are released before the connection closes; the field is then nulled so
            // the port can be opened again with a new connection.
            connection.releaseInterface(dataInterface);
            connection.close();
            connection = null;
        }

        /**
         * Builds the 7-byte CDC line coding: baud rate as 4 little-endian bytes, then the stop
         * bits code, parity and data bits. Only stopBits 2 maps to code 2, and every other value
         * becomes 0, one stop bit. Parity is sent as given, so callers pass the CDC parity code.
         */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // stop bits: 1 -> 0, 1.5 -> 1, 2 -> 2
            byte stopBitsCode = (byte) (stopBits == 2 ? 2 : 0);
            // For example, 9600 baud (0x2580) gives the bytes 0x80, 0x25, 0x00, 0x00.
            byte[] lineCoding = {
                    (byte) (baudRate & 0xff),
                    (byte) ((baudRate >> 8) & 0xff),
                    (byte) ((baudRate >> 16) & 0xff),
                    (byte) ((baudRate >> 24) & 0xff),
                    stopBitsCode,
                    (byte) parity,
                    (byte) dataBits
            };
            controlTransfer(SET_LINE_CODING, 0, lineCoding);
        }

        private void controlTransfer(int request, int value, byte[] data) throws IOException {
            if (connection == null) {
                throw new IOException("Not open");
            }
            // The request is addressed to the communication interface's id, or to 0 when the
            // device has none.
            int index = controlInterface != null ? controlInterface.getId() : 0;
            int length = data == null ? 0 : data.length;
            // Waits up to 5 seconds; a negative result means failure and throws.
            int result = connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE, request, value, index, data, length, 5000);
            if (result < 0) {
                throw new IOException("Control transfer " + request + " failed: " + result);
            }
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            if (connection == null) {
                throw new IOException("Not open");
            }
            // Fills dest from index 0, possibly with fewer bytes than its length; a timeout or
            // transfer error comes back as 0 bytes instead of throwing.
            int count = connection.bulkTransfer(readEndpoint, dest, dest.length, timeoutMillis);
            return Math.max(count, 0);
        }

        @Override
        public int write(byte[] src, int timeoutMillis) throws IOException {
            if (connection == null) {
                throw new IOException("Not open");
            }
            // Unlike read, a negative result throws; the count may be less than src.length, and
            // the remaining bytes are not sent again.
            int count = connection.bulkTransfer(writeEndpoint, src, src.length, timeoutMillis);
            if (count < 0) {
                throw new IOException("Write failed");
            }
            return count;
        }
    }
}
