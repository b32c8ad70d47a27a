// Stands in for the Elo device SDK's customer-facing display; only reachable through a DeviceManager, which this machine never gets.
package com.elo.device.peripherals;

public class CFD {
    public void setLine(int line, String text) {
    }

    public void setBacklight(boolean on) {
    }

    public void clear() {
    }
}
