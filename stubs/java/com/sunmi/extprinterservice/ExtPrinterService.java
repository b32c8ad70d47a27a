// Stand-in for the Sunmi external printer service AIDL (com.sunmi.extprinterservice).
package com.sunmi.extprinterservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Only the AIDL interface and its Stub are kept: the vendor service is not bound here, and
 * asInterface gives null for a binder from another process, as for a missing service.
 */
public interface ExtPrinterService extends IInterface {

    int printerInit() throws RemoteException;

    int printText(String text) throws RemoteException;

    int printQrCode(String code, int moduleSize, int errorLevel) throws RemoteException;

    int printBitmap(Bitmap bitmap, int mode) throws RemoteException;

    int setAlignMode(int align) throws RemoteException;

    int setFontZoom(int hori, int veri) throws RemoteException;

    int lineWrap(int lines) throws RemoteException;

    int cutPaper(int mode, int distance) throws RemoteException;

    int openDrawer() throws RemoteException;

    abstract class Stub extends Binder implements ExtPrinterService {
        private static final String DESCRIPTOR = "com.sunmi.extprinterservice.ExtPrinterService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ExtPrinterService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ExtPrinterService) {
                return (ExtPrinterService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
