/*
 * Process-wide facade that forwards printer, HID POS scanner and scale calls to one shared
 * HardwareServiceHelper. init stores the application context, builds the helper and binds it,
 * passing the bind outcome to an OnHSInitCallback, while release unbinds it. Every device method
 * first builds the helper from the stored context if none exists yet, then returns the helper's
 * result. Only isTareState changes that result, turning an int into a boolean. Obtain the instance
 * with get() and call init before any device call, because mContext is assigned only there.
 */
package com.sankuai.hardware.mthwsrvmgrsdk;

import android.content.Context;
import android.util.Log;

public class MTHardwareCenter {
    /**
     * volatile makes a thread that reads a non-null value outside the lock see a fully constructed
     * instance, which the double-checked locking in get() depends on.
     */
    private static volatile MTHardwareCenter sInstance;
    /**
     * Application context, assigned only in init, so it stays null until init runs; the singleton
     * holds it for the life of the process.
     */
    private Context mContext;
    /**
     * The one helper that every device method goes through; init replaces it, device methods
     * create it if it is null, and release leaves the reference in place.
     */
    private HardwareServiceHelper mHardwareHelper;

    /**
     * Double-checked locking: after the first creation, calls return without taking the lock. The
     * second null check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static MTHardwareCenter get() {
        if (sInstance == null) {
            synchronized (MTHardwareCenter.class) {
                if (sInstance == null) {
                    sInstance = new MTHardwareCenter();
                }
            }
        }
        return sInstance;
    }

//---------------------硬件服务操作------------------------------

    public boolean init(Context context, final OnHSInitCallback callback) {
        // Storing the application context rather than the caller's context keeps a short-lived
        // Activity from being held by this long-lived singleton; a null context throws here.
        mContext = context.getApplicationContext();
        // Each init call builds a new helper and drops the reference to any earlier one without
        // unbinding it.
        mHardwareHelper = new HardwareServiceHelper(mContext);
        // Returns bind's immediate result. The connection outcome arrives separately through this
        // listener, which only logs it and relays it.
        return mHardwareHelper.bind(new HardwareServiceHelper.OnHardwareServiceListener() {
            @Override
            public void onHardwareServiceConnected(boolean bound) {
                Log.d("HardwareServiceCenter", "onHardwareServiceConnected---bound = " + bound);
                // Both branches pass the bound flag through unchanged (true gives
                // OnHSInitResult(true), false gives OnHSInitResult(false)); a null callback is
                // skipped, so only the log records the outcome.
                if(bound) {
                    if(callback != null){
                        callback.OnHSInitResult(true);
                    }
                }else{
                    if(callback != null){
                        callback.OnHSInitResult(false);
                    }
                }
            }
        });
    }

    /**
     * Does nothing before init or before any device call has created a helper. The field is not
     * cleared, so later device calls reuse this unbound helper instead of making a new one.
     */
    public void release() {
        if (mHardwareHelper != null) {
            mHardwareHelper.unBind();
        }
    }

    /**
     * Receives the same boolean the helper's bind listener reports.
     */
    public interface OnHSInitCallback{
        void OnHSInitResult(boolean isConnected);
    }
//---------------------------打印机---------------------------

    public int print(byte[] data, IPrintCallback callback) {
        // Fallback creation for when init was never called: the helper gets mContext, which is
        // still null in that case. Every device method below repeats this check before delegating.
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        // Hands the data and callback to the helper and passes its int result through untouched.
        return mHardwareHelper.print(data, callback);
    }

    public boolean isPrinterSupported () {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        // The public name differs from the helper method it calls, isPrinterExist.
        return mHardwareHelper.isPrinterExist();
    }

    public boolean isPrinterConnected () {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        // Calls checkPrinterConnection on the helper.
        return mHardwareHelper.checkPrinterConnection();
    }

    public int getPrinterConnectionType () {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getPrinterConnectionType();
    }

    public int getPrinterPaperType () {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getPrinterPaperType();
    }

    public int getPrintedLength () {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getPrintedLength();
    }

    public int getPrinterCutPaperTimes () {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getPrinterCutPaperTimes();
    }

    public String getPrinterFirmwareVersion () {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getPrinterFirmwareVersion();
    }

    public String getPrinterHardwareVersion () {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getPrinterHardwareVersion();
    }

    public String getPrinterBrandName () {
        if (mHardwareHelper == null) {

            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getPrinterBrandName();
    }

    public String getPrinterSerialNo() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getPrinterSerialNo();
    }

    public int getPrinterStatus() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getPrinterStatus();
    }

//-------------------------扫码枪--------------------------------------

    public boolean isHidposSupported() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        // Scanner methods below call helper methods with the same names, except where noted.
        return mHardwareHelper.isHidposSupported();
    }

    public boolean isHidposConnected() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.isHidposConnected();
    }

    public int sendHidposData(byte[] data) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        // The helper's int result is returned as is; its meaning is defined by the helper.
        return mHardwareHelper.sendHidposData(data);
    }

    public int setHidposEncryptStatus(int status) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.setHidposEncryptStatus(status);
    }

    public int getHidposEncryptStatus() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getHidposEncryptStatus();
    }

    /**
     * Takes the key as a String, while getHidposEncryptKey returns a byte array; any conversion
     * between the two happens inside the helper.
     */
    public int setHidposEncryptKey(String encryptKey) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.setHidposEncryptKey(encryptKey);
    }

    public byte[] getHidposEncryptKey() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getHidposEncryptKey();
    }

    /**
     * Returns the helper's HidposInfo object directly.
     */
    public HidposInfo getScannerInfo() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScannerInfo();
    }

    public int getScanStatus() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScanStatus();
    }

    public int getScannerFaultValue() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScannerFaultValue();
    }

    public int setScannerFaultValue( int value) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.setScannerFaultValue(value);
    }

    /**
     * Soft reboot maps to the helper's resetScanner.
     */
    public int softRebootScanner() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.resetScanner();
    }

    /**
     * Hard reboot maps to the helper's rebootScanner, a separate helper method from the one the
     * soft reboot uses.
     */
    public int hardRebootScanner() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.rebootScanner();
    }

    public int setScannerLedState( int state) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.setScannerLedState(state);
    }

    public int getScannerLedState() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScannerLedState();
    }

    public int getScannerCommType() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScannerCommType();
    }

    public int setScannerCommType( int commType) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.setScannerCommType(commType);
    }

    public int getScannerCodeMode() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScannerCodeMode();
    }

    public int setScannerCodeMode( int codeMode) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.setScannerCodeMode(codeMode);
    }

    public int getHidposCommType() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getHidposCommType();
    }

    public int setHidposCommType( int commType) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.setHidposCommType(commType);
    }

    /**
     * Forwards to setHidposPackageTimeOut, whose name differs in case; the timeout unit is
     * whatever the helper expects.
     */
    public boolean setHidposPackageTimeout( long timeout) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.setHidposPackageTimeOut(timeout);
    }

    /**
     * Forwards to setDeviceID with vid first and pid second, the same order as the parameters.
     */
    public boolean setScannerVidPid( int vid,  int pid) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.setDeviceID(vid, pid);
    }

    /**
     * Starts an upgrade from the image at imagePath; stopScannerUpgrade is the matching call.
     */
    public int startScannerUpgrade( String imagePath) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.startScannerUpgrade(imagePath);
    }

    public int stopScannerUpgrade() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.stopScannerUpgrade();
    }

    /**
     * Register and unregister form a pair, so pass the same listener object to both.
     */
    public int setHidposListener(IHidposListener mListener) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.setHidposListener(mListener);
    }

    public int unregisterHidposListener(IHidposListener mListener) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.unregisterHidposListener(mListener);
    }

//----------------------------称重仪-----------------------------------

    public boolean isScaleSupported() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.isScaleSupported();
    }

    public boolean isScaleConnected() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.isScaleConnected();
    }

    public String getScaleSDKVersion () {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScaleSDKVersion();
    }

    public String getScaleFirmwareVersion () {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScaleFirmwareVersion();
    }

    /**
     * Manufacturer comes from the helper's getScaleVendor.
     */
    public String getScaleManufacturer () {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScaleVendor();
    }

    public String getScaleSerialNo() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScaleSerialNo();
    }

    public WeightInfo getWeightInfo() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getWeightInfo();
    }

    /**
     * Weight range comes from getScaleRange as an int, while the tare range below is a float from
     * getSupportMaxTareWeight.
     */
    public int getScaleWeightRange() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScaleRange();
    }

    public float getScaleTareWeightRange() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getSupportMaxTareWeight();
    }

    public boolean isTareState() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        // Only a helper result of exactly 1 gives true; any other value, for example 0 or 2, gives
        // false.
        int tareState = mHardwareHelper.isTare();
        return (1 == tareState) ? true : false;
    }

    public int doTaring() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        // Taring maps to toTare, zeroing to toZero and forced zeroing to resetScale.
        return mHardwareHelper.toTare();
    }

    public int doZeroing() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.toZero();
    }

    public int forceZeroing() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.resetScale();
    }

    public int preSetTareWeight(float preTareWeight) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        // Forwards to the helper's toPreTare.
        return mHardwareHelper.toPreTare(preTareWeight);
    }

    public int setUnitAndTotalPrices(float unitPrice, float totalPrice) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        // Forwards both prices to setPrices in the same order, unit price then total price.
        return mHardwareHelper.setPrices(unitPrice, totalPrice);
    }

    public int setScaleDisplayEnable(int type, boolean isEnable) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        // type selects the display; pass the same type to getScaleDisplayEnable to read that
        // setting back.
        return mHardwareHelper.setScaleDisplayEnable(type, isEnable);
    }

    public boolean getScaleDisplayEnable(int type) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getScaleDisplayEnable(type);
    }

    public  int setScaleDisplayBrightness(int value) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        // Brightness and rate call setDisplayBrightness and setDisplayRate, which have no Scale in
        // their names.
        return mHardwareHelper.setDisplayBrightness(value);
    }

    public int getScaleDisplayBrightness() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getDisplayBrightness();
    }

    public int setScaleDisplayRate(int value) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.setDisplayRate(value);
    }

    public int getScaleDisplayRate() {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.getDisplayRate();
    }

    /**
     * A WeightListener subclass can be passed here, because it extends IWeightListener.Stub; keep
     * the same object so unregisterWeightListener can remove it.
     */
    public int registerWeightListener(IWeightListener listener) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.registerWeightListener(listener);
    }

    public int unregisterWeightListener(IWeightListener listener) {
        if (mHardwareHelper == null) {
            mHardwareHelper = new HardwareServiceHelper(mContext);
        }
        return mHardwareHelper.unregisterWeightListener(listener);
    }

}
