// Stand-in for a missing part of the com.dorvilin scale SDK: Bluetooth scan options shared by the Bluetooth helpers.
package com.dorvilin.meter.utils;

import javax.microedition.io.Connection;

public class BlucatState {
    // 查找设备时是否读取信号强度
    public static boolean rssi = false;
    // 读取信号强度时临时打开的连接
    public static Connection connection;
}
