/*
 * Builds the byte frames of a device update protocol and returns them without writing to any
 * device: fixed commands (communication test, boot entry, end of update, baud rate) and a list of
 * 268-byte data frames cut from a file in 256-byte chunks. Every frame starts with 0x03 0xff, a
 * command byte and 0x00, then a four-byte little-endian field and a two-byte little-endian payload
 * length, with an XOR of the first ten bytes at index 10. Data frames also carry an XOR of their
 * payload at index 11. The single shared instance holds no mutable state.
 */
package com.rt.y1sdk.utils;

import android.util.Log;

import com.rt.printerlibrary.enumerate.ConnectStateEnum;
import com.rt.printerlibrary.posdevice.PinPosDevice;
import com.rt.printerlibrary.posdevice.ThermalPosDevice;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ComAppUtils {

    /**
     * Eager singleton returned by getInstance.
     */
    private static final ComAppUtils instance = new ComAppUtils();

    private ComAppUtils() {
    }
     /**
      * Splits an int into four bytes, least significant first; for example 0x12345678 gives 78 56
      * 34 12, and offset 512 gives 00 02 00 00.
      */
     private byte[] intToBytes(int value) {
        byte[] b = new byte[4];
        b[0] = (byte) (value & 0xff);
        b[1] = (byte) (value >> 8 & 0xff);
        b[2] = (byte) (value >> 16 & 0xff);
        b[3] = (byte) (value >>> 24);
        return b;
    }

    /**
     * Copies the stream through a 4096-byte buffer until read returns -1, so a stream of any
     * length ends up in one array; it does not close the stream.
     */
    private byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] tmp = new byte[4096];
        int len;  
        while ((len = inputStream.read(tmp)) != -1) {
            byteArrayOutputStream.write(tmp, 0, len);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Loads the whole file into memory, so an update file is held in full before any frames are
     * built.
     */
    private byte[] readFileBytes(String filePath) throws IOException {
        InputStream inputStream = new FileInputStream(filePath);
        byte[] bytes = readStreamBytes(inputStream);
        inputStream.close();
        return bytes;
    }

    /**
     * Unboxes the list into a primitive array of the same length and order.
     */
    private byte[] boxedToBytes(ArrayList<Byte> data) {
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < data.size(); i++) {
            bytes[i] = data.get(i).byteValue();
        }
        return bytes;
    }

    /**
     * XORs indices 0 to 9, so the list must hold at least ten bytes; sign extension of negative
     * bytes does not matter because only the low eight bits are kept.
     */
    private byte headerChecksum(ArrayList<Byte> data) {
        int checksum = 0;
        for (int i = 0; i < 10; i++) {
            checksum = checksum ^ data.get(i).byteValue();
        }
        return (byte) (checksum & 0xFF);
    }

    /**
     * XORs indices 12 to 267, the 256 payload bytes of a data frame, so the list must already hold
     * 268 bytes.
     */
    private byte payloadChecksum(ArrayList<Byte> data) {
        int checksum = 0;
        for (int i = 12; i < 268; i++) {
            checksum = checksum ^ data.get(i).byteValue();
        }
        return (byte) (checksum & 0xFF);
    }

    public static ComAppUtils getInstance() {
        return instance;
    }

    /**
     * Returns an empty list if the file cannot be read, since the read happens before any frame is
     * built.
     */
    public ArrayList<byte[]> appUpdate(String filePath) {
        ArrayList<byte[]> appUpdateBytes = new ArrayList<>();
        try {
            byte[] fileBytes = readFileBytes(filePath);
            int fileSize = fileBytes.length;
            // Adds one frame beyond the full chunks even when the length divides evenly; 600 bytes
            // gives 3 frames, 512 bytes gives 3 frames with the last one all 0xff, and an empty
            // file gives one all-0xff frame.
            int packageTotal = fileBytes.length / 256 + 1;
            for (int i = 0; i < packageTotal; i++) {
                int offset = i * 256;
                ArrayList<Byte> appUpdateData = new ArrayList<>();
                appUpdateData.add((byte) 0x03);
                appUpdateData.add((byte) 0xff);
                appUpdateData.add((byte) 0x2e);
                appUpdateData.add((byte) 0x00);
                // The byte offset of the chunk within the file goes into bytes 4 to 7,
                // little-endian.
                byte[] offsetBytes = intToBytes(offset);
                appUpdateData.add(offsetBytes[0]);
                appUpdateData.add(offsetBytes[1]);
                appUpdateData.add(offsetBytes[2]);
                appUpdateData.add(offsetBytes[3]);
                appUpdateData.add((byte) 0x00);
                // Bytes 8 and 9 read 0x0100, the 256-byte payload length.
                appUpdateData.add((byte) 0x01);
                // Computed over bytes 0 to 9 before anything else is added; at offset 256 the
                // offset bytes 00 01 00 00 cancel against the length byte 0x01, giving 0xd2, the
                // same as at offset 0.
                appUpdateData.add(headerChecksum(appUpdateData));
                // Placeholder that holds index 11 until the payload checksum is known.
                appUpdateData.add((byte) 0x00);
                for (int j = 0; j < 256; j++) {
                    int index = offset + j;
                    if (index < fileSize) {
                        byte data = fileBytes[index];
                        appUpdateData.add(data);
                    } else {
                        // Pads past the end of the file with 0xff so every frame has exactly 256
                        // payload bytes.
                        appUpdateData.add((byte) 0xff);
                    }
                }
                // Index 11 can only be filled after all 256 payload bytes are present, because
                // payloadChecksum reads up to index 267.
                appUpdateData.set(11, payloadChecksum(appUpdateData));
                appUpdateBytes.add(boxedToBytes(appUpdateData));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return appUpdateBytes;
    }

    public  ArrayList<byte[]> appUpdate(String filePath, PinPosDevice pinPosDevice) {
        // Returns null, not an empty list, when the device is missing or its state is anything but
        // Connected.
        if (pinPosDevice == null || pinPosDevice.getConnectState() != ConnectStateEnum.Connected) {
            return null;
        }
        ArrayList<byte[]> appUpdateBytes = new ArrayList<>();
        try {
            byte[] fileBytes = readFileBytes(filePath);
            int fileSize = fileBytes.length;
            int packageTotal = fileBytes.length / 256 + 1;
            for (int i = 0; i < packageTotal; i++) {
                int offset = i * 256;
                ArrayList<Byte> appUpdateData = new ArrayList<>();
                appUpdateData.add((byte) 0x03);
                appUpdateData.add((byte) 0xff);
                appUpdateData.add((byte) 0x2e);
                appUpdateData.add((byte) 0x00);
                byte[] offsetBytes = intToBytes(offset);
                appUpdateData.add(offsetBytes[0]);
                appUpdateData.add(offsetBytes[1]);
                appUpdateData.add(offsetBytes[2]);
                appUpdateData.add(offsetBytes[3]);
                appUpdateData.add((byte) 0x00);
                appUpdateData.add((byte) 0x01);
                appUpdateData.add(headerChecksum(appUpdateData));
                appUpdateData.add((byte) 0x00);
                for (int j = 0; j < 256; j++) {
                    int index = offset + j;
                    if (index < fileSize) {
                        byte data = fileBytes[index];
                        appUpdateData.add(data);
                    } else {
                        appUpdateData.add((byte) 0xff);
                    }
                }
                appUpdateData.set(11, payloadChecksum(appUpdateData));
                appUpdateBytes.add(boxedToBytes(appUpdateData));
                // Pauses 20 ms after each frame is built, so a large file takes packageTotal times
                // 20 ms to turn into frames.
                Thread.sleep(20);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return null;
        }
        return appUpdateBytes;
    }

    public ArrayList<byte[]> appUpdateFw(String filePath, ThermalPosDevice thermalPosDevice) {
        // Reads the state only for the log line below; the null guard keeps logging from failing
        // when no device is given.
        ConnectStateEnum connectState = thermalPosDevice != null ? thermalPosDevice.getConnectState() : null;
        ConnectStateEnum connected = ConnectStateEnum.Connected;
        Log.e("appUpdateFw ","connectState  " + connectState + "connected  " + connected);
        // Same null-or-not-connected rule as the pin device overload; the frames built after it
        // match the other two overloads.
        if (thermalPosDevice == null || thermalPosDevice.getConnectState() != ConnectStateEnum.Connected) {
            return null;
        }
        ArrayList<byte[]> appUpdateBytes = new ArrayList<>();
        try {
            byte[] fileBytes = readFileBytes(filePath);
            int fileSize = fileBytes.length;
            int packageTotal = fileBytes.length / 256 + 1;
            for (int i = 0; i < packageTotal; i++) {
                int offset = i * 256;
                ArrayList<Byte> appUpdateData = new ArrayList<>();
                appUpdateData.add((byte) 0x03);
                appUpdateData.add((byte) 0xff);
                appUpdateData.add((byte) 0x2e);
                appUpdateData.add((byte) 0x00);
                byte[] offsetBytes = intToBytes(offset);
                appUpdateData.add(offsetBytes[0]);
                appUpdateData.add(offsetBytes[1]);
                appUpdateData.add(offsetBytes[2]);
                appUpdateData.add(offsetBytes[3]);
                appUpdateData.add((byte) 0x00);
                appUpdateData.add((byte) 0x01);
                appUpdateData.add(headerChecksum(appUpdateData));
                appUpdateData.add((byte) 0x00);
                for (int j = 0; j < 256; j++) {
                    int index = offset + j;
                    if (index < fileSize) {
                        byte data = fileBytes[index];
                        appUpdateData.add(data);
                    } else {
                        appUpdateData.add((byte) 0xff);
                    }
                }
                appUpdateData.set(11, payloadChecksum(appUpdateData));
                appUpdateBytes.add(boxedToBytes(appUpdateData));
                Thread.sleep(20);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return null;
        }
        return appUpdateBytes;
    }

    /**
     * Fixed frame with command 0x20 and an eight-byte payload, matching the length bytes 08 00.
     */
    public byte[] communicationTest() {
        ArrayList<Byte> communicationTest = new ArrayList<>();
        communicationTest.add((byte) 0x03);
        communicationTest.add((byte) 0xff);
        communicationTest.add((byte) 0x20);

        communicationTest.add((byte) 0x00);
        communicationTest.add((byte) 0x00);
        communicationTest.add((byte) 0x00);
        communicationTest.add((byte) 0x00);
        communicationTest.add((byte) 0x00);
        communicationTest.add((byte) 0x08);
        communicationTest.add((byte) 0x00);
        // Header XOR of bytes 0 to 9: 0x03 ^ 0xff ^ 0x20 ^ 0x08 gives 0xd4.
        communicationTest.add((byte) 0xd4);

        // XOR of the eight payload bytes that follow; the two 0x3f bytes cancel, and the other six
        // XOR to 0x18.
        communicationTest.add((byte) 0x18);
        communicationTest.add((byte) 0x44);
        communicationTest.add((byte) 0x45);
        communicationTest.add((byte) 0x56);
        communicationTest.add((byte) 0x49);
        communicationTest.add((byte) 0x43);
        communicationTest.add((byte) 0x45);
        communicationTest.add((byte) 0x3f);
        communicationTest.add((byte) 0x3f);
        return boxedToBytes(communicationTest);
    }

    /**
     * Command 0x2f with offset field ff ff ff ff and zero payload length, so the frame stops at
     * twelve bytes.
     */
    public byte[] endUpdate() {
        ArrayList<Byte> endUpdate = new ArrayList<>();
        endUpdate.add((byte) 0x03);
        endUpdate.add((byte) 0xff);
        endUpdate.add((byte) 0x2f);
        endUpdate.add((byte) 0x00);
        endUpdate.add((byte) 0xff);
        endUpdate.add((byte) 0xff);
        endUpdate.add((byte) 0xff);
        endUpdate.add((byte) 0xff);
        endUpdate.add((byte) 0x00);
        endUpdate.add((byte) 0x00);
        // The four 0xff bytes cancel in the XOR, leaving 0x03 ^ 0xff ^ 0x2f, which gives 0xd3.
        endUpdate.add((byte) 0xd3);
        endUpdate.add((byte) 0x00);
        return boxedToBytes(endUpdate);
    }

    /**
     * Same command byte as endUpdate but with a zero offset field; both frames get the header
     * checksum 0xd3 because both four-byte fields XOR to zero.
     */
    public byte[] intoTheBoot() {
        ArrayList<Byte> intoTheBoot = new ArrayList<>();
        intoTheBoot.add((byte) 0x03);
        intoTheBoot.add((byte) 0xff);
        intoTheBoot.add((byte) 0x2f);
        intoTheBoot.add((byte) 0x00);
        intoTheBoot.add((byte) 0x00);
        intoTheBoot.add((byte) 0x00);
        intoTheBoot.add((byte) 0x00);
        intoTheBoot.add((byte) 0x00);
        intoTheBoot.add((byte) 0x00);
        intoTheBoot.add((byte) 0x00);
        intoTheBoot.add((byte) 0xd3);
        intoTheBoot.add((byte) 0x00);
        return boxedToBytes(intoTheBoot);
    }

    /**
     * Puts the baud rate in the four-byte field, least significant byte first, with zero payload
     * length.
     */
    public byte[] setBaudrate(int baudrate) {
        ArrayList<Byte> setBaudrate = new ArrayList<>();
        setBaudrate.add((byte) 0x03);
        setBaudrate.add((byte) 0xff);
        setBaudrate.add((byte) 0x2b);
        setBaudrate.add((byte) 0x00);
        byte[] baudrateBytes = intToBytes(baudrate);
        setBaudrate.add(baudrateBytes[0]);
        setBaudrate.add(baudrateBytes[1]);
        setBaudrate.add(baudrateBytes[2]);
        setBaudrate.add(baudrateBytes[3]);
        setBaudrate.add((byte) 0x00);
        setBaudrate.add((byte) 0x00);
        setBaudrate.add((byte) 0x00);
        setBaudrate.add((byte) 0x00);
        // Overwrites the zero at index 10 with the XOR of bytes 0 to 9; for 115200 (bytes 00 c2 01
        // 00) this gives 0x14, while index 11 stays 0.
        setBaudrate.set(10, headerChecksum(setBaudrate));
        return boxedToBytes(setBaudrate);
    }

}
