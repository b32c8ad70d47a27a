/*
 * Declares order polling operations and a timestamp setter for implementations.
 */
package com.obberia.service.orderout;

public interface IOrderOutFactory {

    void pollFrameOrder();

    void setTimestamp(String timestamp);

    void pollOrder();
}
