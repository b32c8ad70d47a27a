/*
 * Contract for a weighing device: connect, tare, zero and disconnect.
 */
package com.obberia.interface_hardware;

public interface IWeighter {
    //连接称重设备
    void startWeight();

    //去皮称重
    void tare();

    void tare(double tareNum);

    //置零
    void zero();

    //关闭称重连接
    void stop();
}
