// Stand-in for the Xprinter POS printer SDK (net.posprinter).
package net.posprinter;

public interface IDeviceConnection {

    boolean connectSync(String info, IConnectListener listener);

    boolean sendSync(byte[] data);

    void closeSync();
}
