// Stand-in for the Aclas scaler SDK (com.example.scaler).
package com.example.scaler;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The scale driver is not present: no port is listed, connecting fails with -1, the scale is
 * never connected and zero or tare report false.
 */
public class AclasScaler {

    public interface AclasScalerListener {

        void onDisConnected();

        void onConnected();

        void onRcvData(WeightInfoNew info);

        void onError(int code, String msg);

        void onUpdateProcess(int current, int total);
    }

    public static class WeightInfoNew {
        public float netWeight;
        public float tareWeight;
        public int iDecimal;
        public String unit = "kg";
        public boolean isStable;
        public boolean isTare;
        public boolean isZeroMode;
        public boolean isOverWeight;
        public boolean isUnderWeight;

        @Override
        public String toString() {
            return String.format(Locale.US, "%." + iDecimal + "f", netWeight) + unit;
        }
    }

    public boolean bLogFalg;

    public AclasScaler(int type, Context context, AclasScalerListener listener) {
    }

    public void getCommList(ArrayList<String> list) {
    }

    public int AclasConnect(String path, int baudrate, int mode) {
        return -1;
    }

    public boolean AclasIsConnect() {
        return false;
    }

    public void AclasDisconnect() {
    }

    public boolean AclasZero() {
        return false;
    }

    public boolean AclasTare() {
        return false;
    }

    public boolean AclasSetPreTare(int tare) {
        return false;
    }
}
