// Stands in for the Elo device SDK's printer; only reachable through a DeviceManager, which this machine never gets.
package com.elo.device.peripherals;

import android.graphics.Bitmap;

public class Printer {
    public void setChineseMode(boolean chineseMode) {
    }

    public void print(byte[] data) {
    }

    public void print(String text) {
    }

    public void printImage(Bitmap image, int x, int y, int height, int width) {
    }
}
