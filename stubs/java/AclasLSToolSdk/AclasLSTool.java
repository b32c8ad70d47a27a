// Stand-in for the Aclas LS label-scale tool SDK (AclasLSToolSdk).
package AclasLSToolSdk;

import java.util.ArrayList;
import java.util.Date;

/**
 * The label scale link is not part of this stand-in: Init reports through onInit that no scale
 * was reached, and nothing is sent.
 */
public class AclasLSTool {

    public interface AclasLsToolListener {

        void onInit(boolean success, String msg);

        void onSendData(boolean finished, boolean success, String msg);

        void onError(String msg);

        void onRecvHotKeyData(ArrayList<St_HotKey> hotKeys);

        void onRecvPluData(St_Plu_Data plu, int index);

        void onSendHotKey(boolean success, String msg);
    }

    public class St_HotKey {
    }

    public class St_Plu_Data {
        public int iPluNo;
        public int iPluCode;
        public String strName;
        public String strPluCode;
        public int ucUnit;
        public float dPrice;
        public int ucBarcodeType;
        public int ucLabelNo;
        public int ucDepart;
        public int ucPkgType;
        public float dPkgWeight;
        public Date dateProduced;
        public int ucFlag1;
        public int ucFlag2;
        public int ucFlag3;
        public int ucFreshnessDateFrom;
        public int iFreshDays;
        public int iPackageDays;
        public int iPackageHours;
        public int iValidDays;
        public int ucPackageDateFrom;
        public int ucPkgRange;
        public int ucProducedDateRule;
        public int ucValidDateFrom;
    }

    public void setLogSwitch(boolean on) {
    }

    public void setStringCode(int code) {
    }

    public void Init(String address, AclasLsToolListener listener) {
        if (listener != null) {
            listener.onInit(false, "Connection failed: no scale reached at " + address);
        }
    }

    public void sendPluArray(ArrayList<St_Plu_Data> plus) {
    }

    public void UnInit() {
    }
}
