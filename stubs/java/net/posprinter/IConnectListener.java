// Stand-in for the Xprinter POS printer SDK (net.posprinter).
package net.posprinter;

public interface IConnectListener {

    void onStatus(int code, String connectInfo, String message);
}
