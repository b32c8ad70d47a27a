// Stands in for the Hisense HK716 service's printer interface.
package com.hisense.pos.aidl;

import android.os.RemoteException;

public interface Printer {
    void printOpenCashBox() throws RemoteException;
}
