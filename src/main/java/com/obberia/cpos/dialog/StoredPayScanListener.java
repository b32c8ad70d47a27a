/*
 * Turns a scan-finished callback from HzfWayChooseDialog into one call on an EditMemberStored
 * instance, with everything except the scanned text fixed at construction.
 */
package com.obberia.cpos.dialog;

import com.obberia.bean.OnceCardBean;
import com.obberia.db.entity.Payment;

/**
 * Passes its stored values, in order, to EditMemberStored's
 * _lambda$hzfPay$10$com_obberia_cpos_dialog_EditMemberStored. The scanned string is appended as the
 * final argument.
 */
public final class StoredPayScanListener implements HzfWayChooseDialog.OnScanFinishCallback {
    public final EditMemberStored f$0;
    public final String f$1;
    public final String f$2;
    public final Payment f$3;
    public final double f$4;
    public final int f$5;
    public final double f$6;
    public final OnceCardBean.JsonMapBean.RowsBean f$7;

    /**
     * Order matters beyond the types: str and str2 are both Strings, and d and d2 are both
     * doubles. Swapping either pair still compiles but sends the values to the wrong parameters.
     */
    public StoredPayScanListener(EditMemberStored editMemberStored, String str, String str2, Payment payment, double d, int i, double d2, OnceCardBean.JsonMapBean.RowsBean rowsBean) {
        this.f$0 = editMemberStored;
        this.f$1 = str;
        this.f$2 = str2;
        this.f$3 = payment;
        this.f$4 = d;
        this.f$5 = i;
        this.f$6 = d2;
        this.f$7 = rowsBean;
    }

    @Override
    public final void scanFinish(String str) {
        this.f$0._lambda$hzfPay$10$com_obberia_cpos_dialog_EditMemberStored(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, str);
    }
}
