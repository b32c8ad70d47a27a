// Stand-in for the iMin device SDK (com.imin).
package com.imin.scalelibrary;

import android.content.Context;
import android.os.RemoteException;

/**
 * The scale service is not installed: connectService never connects, so no reading arrives, and
 * commands do nothing.
 */
public class ScaleManager {

    public interface ScaleServiceConnection {

        void onServiceConnected();

        void onServiceDisconnect();
    }

    private static ScaleManager instance;

    public static synchronized ScaleManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleManager();
        }
        return instance;
    }

    public void connectService(ScaleServiceConnection connection) {
    }

    public void getData(ScaleResult result) throws RemoteException {
    }

    public void zero() throws RemoteException {
    }

    public void tare() throws RemoteException {
    }

    public void clearCalStatus() throws RemoteException {
    }

    public void digitalTare(int tare) throws RemoteException {
    }
}
