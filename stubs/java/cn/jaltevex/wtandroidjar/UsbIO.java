// Stand-in for the Jaltevex device SDK (cn.jaltevex.wtandroidjar).
package cn.jaltevex.wtandroidjar;

/**
 * The USB printer driver is not present: no printer is found, sends return -1 and reads 0.
 */
public class UsbIO {

    public static void setVidAndPidPrn(int vid, int pid) {
    }

    public static int sendDataPrn(int[] data, int length) {
        return -1;
    }

    public static long readDataPrn(int[] buffer, int length) {
        return 0;
    }
}
