// Stand-in for the Histone POS SDK (com.histonepos.npsdk).
package com.histonepos.npsdk.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Only the AIDL interface and its Stub are kept: the vendor service is not bound here, and
 * asInterface gives null for a binder from another process, as for a missing service.
 */
public interface IPrinterService extends IInterface {

    void setConfig(Bundle config) throws RemoteException;

    void beginTranscation() throws RemoteException;

    int endTranscation() throws RemoteException;

    void commit(int id) throws RemoteException;

    void addText(String text, int align) throws RemoteException;

    void addTextSizeDouble() throws RemoteException;

    void addTextSizeNormal() throws RemoteException;

    void setTextBold() throws RemoteException;

    void cancelTextBold() throws RemoteException;

    void addImage(Bitmap bitmap) throws RemoteException;

    void setAlign(int align) throws RemoteException;

    void addQRCode(String content, int size) throws RemoteException;

    void addFeedLine(int lines) throws RemoteException;

    void addCut() throws RemoteException;

    void openCashBox() throws RemoteException;

    abstract class Stub extends Binder implements IPrinterService {
        private static final String DESCRIPTOR = "com.histonepos.npsdk.printer.IPrinterService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPrinterService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPrinterService) {
                return (IPrinterService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
