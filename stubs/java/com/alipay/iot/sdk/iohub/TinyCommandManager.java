// Stands in for the Alipay IoT SDK's command channel to the tiny app: nothing is bound, so no command is delivered.
package com.alipay.iot.sdk.iohub;

public class TinyCommandManager {
    public int sendCommand(int code, String data) {
        return -1;
    }

    public void unbind() {
    }
}
