/*
 * Turns a view click into one call on an EditMemberStored instance, with every other argument
 * fixed when the listener is built.
 */
package com.obberia.cpos.dialog;

import android.view.View;

import com.obberia.bean.OnceCardBean;
import com.obberia.db.entity.Payment;

/**
 * Passes its stored values, unchanged and in order, to EditMemberStored's
 * _lambda$hzfPay$9$com_obberia_cpos_dialog_EditMemberStored. The clicked view is added last.
 */
public final class StoredPayClickListener implements View.OnClickListener {
    public final EditMemberStored f$0;
    public final double f$1;
    public final Payment f$2;
    public final int f$3;
    public final double f$4;
    public final OnceCardBean.JsonMapBean.RowsBean f$5;
    public final String f$6;

    /**
     * Arguments are stored in the order onClick forwards them. Callers must not swap d and d2:
     * both are doubles, so the compiler accepts either order.
     */
    public StoredPayClickListener(EditMemberStored editMemberStored, double d, Payment payment, int i, double d2, OnceCardBean.JsonMapBean.RowsBean rowsBean, String str) {
        this.f$0 = editMemberStored;
        this.f$1 = d;
        this.f$2 = payment;
        this.f$3 = i;
        this.f$4 = d2;
        this.f$5 = rowsBean;
        this.f$6 = str;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$hzfPay$9$com_obberia_cpos_dialog_EditMemberStored(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, view);
    }
}
