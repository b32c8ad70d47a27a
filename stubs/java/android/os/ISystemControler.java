// Stand-in for a vendor system service AIDL (android.os).
package android.os;

/**
 * The vendor's system control service AIDL. Only the interface and its Stub are kept: a
 * remote service is not bound (asInterface gives null for it, as for a missing one).
 */
public interface ISystemControler extends IInterface {

    int getBrightness() throws RemoteException;

    void setBrightness(int value) throws RemoteException;

    void setVolume(int streamType, int value) throws RemoteException;

    int getVolume(int streamType) throws RemoteException;

    void forceStopPackage(String pkg) throws RemoteException;

    void setScreenOrientation(int rotation) throws RemoteException;

    void screenShot(int display, String path) throws RemoteException;

    void setSystemUIShow(int show) throws RemoteException;

    void installPackage(String path, boolean replace) throws RemoteException;

    void uninstallPackage(String pkg) throws RemoteException;

    void setTime(int year, int month, int day, int hour, int minute, int second, int ms) throws RemoteException;

    void setBootTime(int year, int month, int day, int hour, int minute, int second, int ms)
            throws RemoteException;

    void shutdown(int year, int month, int day, int hour, int minute, int second, int ms) throws RemoteException;

    void reboot(int year, int month, int day, int hour, int minute, int second, int ms) throws RemoteException;

    Bundle getIpAddress() throws RemoteException;

    int getActiveNetwork() throws RemoteException;

    boolean setStaticIp(String ip, String gateway, String mask, String dns) throws RemoteException;

    void enableDhcpIp() throws RemoteException;

    boolean isWifiEnabled() throws RemoteException;

    void setWifiEnable(boolean enable) throws RemoteException;

    String getWifiMac() throws RemoteException;

    void connectWifi(String ssid, String pwd) throws RemoteException;

    boolean isEthernetEnabled() throws RemoteException;

    void setEthernetEnable(boolean enable) throws RemoteException;

    String getEthernetMac() throws RemoteException;

    void setBacklight(boolean open) throws RemoteException;

    void setGpioEnable(int pin, boolean enable) throws RemoteException;

    boolean isGpioEnabled(int pin) throws RemoteException;

    void setGpioInputOrOutput(int pin, boolean input) throws RemoteException;

    Bundle getStorageVolumeList() throws RemoteException;

    Bundle getDdrInfo() throws RemoteException;

    Bundle getSystemInfo() throws RemoteException;

    String exec(String cmd) throws RemoteException;

    boolean startAdbServer(int port) throws RemoteException;

    boolean stopAdbServer() throws RemoteException;

    /**
     * Unlike a generated AIDL Stub, this one overrides no onTransact, so calls arriving through
     * the binder are not dispatched to these methods.
     */
    abstract class Stub extends Binder implements ISystemControler {
        private static final String DESCRIPTOR = "android.os.ISystemControler";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISystemControler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISystemControler) {
                return (ISystemControler) iin;
            }
            // Generated AIDL code wraps a non-local binder in a Proxy here; this stub returns null
            // instead.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
