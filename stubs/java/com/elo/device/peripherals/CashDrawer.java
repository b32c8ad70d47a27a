// Stands in for the Elo device SDK's cash drawer; only reachable through a DeviceManager, which this machine never gets.
package com.elo.device.peripherals;

public class CashDrawer {
    public void open() {
    }
}
