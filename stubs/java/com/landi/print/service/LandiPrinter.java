// Stand-in for the Landi print service SDK (com.landi.print.service).
package com.landi.print.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Only the AIDL interface and its Stub are kept: the vendor service is not bound here, and
 * asInterface gives null for a binder from another process, as for a missing service.
 */
public interface LandiPrinter extends IInterface {

    boolean exist() throws RemoteException;

    void setHzFormat(int size, int type) throws RemoteException;

    void setAscFormat(int size, int type) throws RemoteException;

    void setGray(int gray) throws RemoteException;

    void addText(String text, int align) throws RemoteException;

    void addImageData(byte[] data, int align) throws RemoteException;

    void addQrCode(String content, Bundle format) throws RemoteException;

    void feedPix(int pixels) throws RemoteException;

    void cutPaper() throws RemoteException;

    void startPrint(OnPrintResultListener listener) throws RemoteException;

    abstract class Stub extends Binder implements LandiPrinter {
        private static final String DESCRIPTOR = "com.landi.print.service.LandiPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LandiPrinter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof LandiPrinter) {
                return (LandiPrinter) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
