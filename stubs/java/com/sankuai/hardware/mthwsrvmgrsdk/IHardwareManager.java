// Stands in for the Meituan hardware service's remote interface.
package com.sankuai.hardware.mthwsrvmgrsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHardwareManager extends IInterface {
    int print(byte[] printdata, IPrintCallback callback) throws RemoteException;

    boolean checkPrinterConnection() throws RemoteException;

    boolean isPrinterExist() throws RemoteException;

    int getPrinterConnectionType() throws RemoteException;

    int getPrinterPaperType() throws RemoteException;

    int getPrintedLength() throws RemoteException;

    int getPrinterCutPaperTimes() throws RemoteException;

    String getPrinterFirmwareVersion() throws RemoteException;

    String getPrinterHardwareVersion() throws RemoteException;

    String getPrinterBrandName() throws RemoteException;

    String getPrinterSerialNo() throws RemoteException;

    int getPrinterStatus() throws RemoteException;

    boolean isHidposSupported() throws RemoteException;

    boolean isHidposConnected() throws RemoteException;

    int openHidpos() throws RemoteException;

    int closeHidpos() throws RemoteException;

    int sendData(byte[] data) throws RemoteException;

    int setHidposEncryptStatus(int status) throws RemoteException;

    int getHidposEncryptStatus() throws RemoteException;

    int setHidposEncryptKey(String key) throws RemoteException;

    byte[] getHidposEncryptKey() throws RemoteException;

    HidposInfo getDeviceInfo() throws RemoteException;

    int getScanStatus() throws RemoteException;

    int getFaultValue() throws RemoteException;

    int setFaultValue(int value) throws RemoteException;

    int resetHidpos() throws RemoteException;

    int rebootHidpos() throws RemoteException;

    int setDeviceLedState(int state) throws RemoteException;

    int getDeviceLedState() throws RemoteException;

    int getDeviceCommType() throws RemoteException;

    int setDeviceCommType(int typeValue) throws RemoteException;

    int getCodeMode() throws RemoteException;

    int setCodeMode(int mode) throws RemoteException;

    int getHidCommType() throws RemoteException;

    int setHidCommType(int type) throws RemoteException;

    boolean setPackageTimeOut(long timeOut) throws RemoteException;

    boolean setDeviceID(int type, int id) throws RemoteException;

    int startUpgrade(String filePath) throws RemoteException;

    int stopUpgrade() throws RemoteException;

    int setHidposListener(IHidposListener listener) throws RemoteException;

    int unregisterHidposListener(IHidposListener listener) throws RemoteException;

    int setPrices(float price, float _price) throws RemoteException;

    WeightInfo getWeight() throws RemoteException;

    int getRange() throws RemoteException;

    int toTare() throws RemoteException;

    int toPreTare(float weight) throws RemoteException;

    int toZero() throws RemoteException;

    float getSupportMaxTareWeight() throws RemoteException;

    int isTare() throws RemoteException;

    int isPreTare() throws RemoteException;

    int resetScale() throws RemoteException;

    int supportScale() throws RemoteException;

    int isConnectedScale() throws RemoteException;

    String getScaleVersion() throws RemoteException;

    String getScaleSDKVersion() throws RemoteException;

    String getScaleVendor() throws RemoteException;

    String getScaleSerialNo() throws RemoteException;

    int setDisplayEnable(int mode, boolean enable) throws RemoteException;

    boolean getDisplayEnable(int mode) throws RemoteException;

    int setDisplayBrightness(int brightness) throws RemoteException;

    int getDisplayBrightness() throws RemoteException;

    int setDisplayRate(int rate) throws RemoteException;

    int getDisplayRate() throws RemoteException;

    int registerWeightListener(IWeightListener listener) throws RemoteException;

    int unregisterWeightListener(IWeightListener listener) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact override, so incoming transactions
     * fall to Binder's default handling and never reach the interface methods.
     */
    abstract class Stub extends Binder implements IHardwareManager {
        private static final String DESCRIPTOR = "com.sankuai.hardware.mthwsrvmgrsdk.IHardwareManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only a same-process implementation comes back here; a binder from another process gives
         * null, where an AIDL-generated Stub would wrap it in a proxy.
         */
        public static IHardwareManager asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHardwareManager ? (IHardwareManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
