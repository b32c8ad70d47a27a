// Stand-in for the SZSICOD printer SDK (com.szsicod).
package com.szsicod.q9_print.io;

public interface InterfaceAPI {

    int openDevice();

    int closeDevice();
}
