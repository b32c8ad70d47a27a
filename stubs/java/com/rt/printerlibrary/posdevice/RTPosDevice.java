// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.posdevice;

import com.rt.printerlibrary.connect.PosInterface;
import com.rt.printerlibrary.enumerate.ConnectStateEnum;

/**
 * A printer or scale link. No such device is attached here: connecting leaves it unconnected
 * (no connected callback follows), writes are accepted and dropped, reads return no bytes.
 */
public class RTPosDevice {
    private PosInterface posInterface;

    public void setPosInterface(PosInterface posInterface) {
        this.posInterface = posInterface;
    }

    public void connect(Object configObject) throws Exception {
    }

    public void disConnect() {
    }

    public ConnectStateEnum getConnectState() {
        return ConnectStateEnum.NoConnect;
    }

    public void writeMsg(byte[] data) {
    }

    public void writeMsgAsync(byte[] data) {
    }

    public byte[] readMsg() {
        return new byte[0];
    }

    public byte[] readMsg(int timeout) {
        return new byte[0];
    }
}
