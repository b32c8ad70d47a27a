// Stands in for the Lztek board toolkit: this machine is no Lztek board, so no serial port opens and no GPIO line can be enabled.
package com.lztek.toolkit;

import android.content.Context;

public class Lztek {
    private Lztek() {
    }

    public static Lztek create(Context context) {
        return new Lztek();
    }

    public SerialPort openSerialPort(String path, int baudrate, int dataBits, int parity, int stopBits, int flowControl) {
        return null;
    }

    public boolean gpioEnable(int gpio) {
        return false;
    }

    public void setGpioValue(int gpio, int value) {
    }
}
