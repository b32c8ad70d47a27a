// Stand-in for the retail platform print/weigh SDK (com.mt.retail).
package com.mt.retail.platform.printer;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMtPrintService extends IInterface {

    int read(String printId, int param, MtPrintResult result) throws RemoteException;

    int write(String printId, String content) throws RemoteException;

    int setMaintenanceCommand(String printId, int type, int feed, String string) throws RemoteException;
}
