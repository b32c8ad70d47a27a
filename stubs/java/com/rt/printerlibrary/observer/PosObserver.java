// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PosInterface;

public interface PosObserver {

    void posObserverCallback(PosInterface posInterface, int cmd);

    void posReadMsgCallback(PosInterface posInterface, byte[] data);
}
