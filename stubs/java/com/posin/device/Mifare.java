// Stand-in for the Posin device SDK (com.posin.device).
package com.posin.device;

/**
 * No card reader is attached: newInstance fails with IllegalStateException.
 */
public class Mifare {

    public enum Device {
        RF400U
    }

    public enum KeyType {
        KeyA
    }

    public static Mifare newInstance(Device device) {
        throw new IllegalStateException("No card reader " + device);
    }

    public void open() {
    }

    public void close() {
    }

    public void detectCard() {
    }

    public byte[] getCardID() {
        return new byte[0];
    }

    public void loadSecKey(KeyType type, int sector, byte[] key) {
    }

    public byte[] readBlock(int sector, int block) {
        return new byte[0];
    }

    public void writeBlock(int sector, int block, byte[] data) {
    }
}
