// Stand-in for the Neostra electronic scale SDK (com.neostra.electronic).
package com.neostra.electronic;

/**
 * The scale's serial driver is not present: the port is never opened, so the callback gets no
 * reading, and commands do nothing.
 */
public class Electronic {

    public static class Builder {
        private String devicePath;
        private int baudrate;
        private ElectronicCallback callback;

        public Builder setDevicePath(String devicePath) {
            this.devicePath = devicePath;
            return this;
        }

        public Builder setBaudrate(int baudrate) {
            this.baudrate = baudrate;
            return this;
        }

        public Builder setReceiveCallback(ElectronicCallback callback) {
            this.callback = callback;
            return this;
        }

        public Electronic builder() {
            return new Electronic();
        }
    }

    public void closeElectronic() {
    }

    public void turnZero() {
    }

    public void removePeel() {
    }
}
