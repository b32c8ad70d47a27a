// Stand-in for the SZSICOD printer SDK (com.szsicod).
package com.szsicod.print.io;

public interface InterfaceAPI {

    int openDevice();

    int closeDevice();
}
