/*
 * A click listener that captures an outer object and twelve values, including a TipDialog. On each
 * click it forwards them with the clicked view to one method on that outer object. The fields are
 * final, so the same arguments are passed on every click.
 */
package com.obberia.cpos.util;

import android.view.View;

import com.obberia.bean.JHTGPrepareSkuInfo;
import com.obberia.cpos.dialog.JuHeTuanGouDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.Payment;

public final class FtrAggPayUtil$45$$ExternalSyntheticLambda1 implements View.OnClickListener {
    public final FtrAggPayUtil$45 f$0;
    public final TipDialog f$1;
    public final String f$2;
    public final String f$3;
    public final String f$4;
    public final Payment f$5;
    public final double f$6;
    public final String f$7;
    public final int f$8;
    public final boolean f$9;
    public final boolean f$10;
    public final JHTGPrepareSkuInfo f$11;
    public final JuHeTuanGouDialog f$12;

    /**
     * Arguments are stored in index order. The two int and boolean positions must keep matching
     * the parameters of the forwarded method.
     */
    public FtrAggPayUtil$45$$ExternalSyntheticLambda1(FtrAggPayUtil$45 outer, TipDialog tipDialog, String firstText,
            String secondText, String thirdText, Payment payment, double amount, String fourthText, int count,
            boolean firstFlag, boolean secondFlag, JHTGPrepareSkuInfo skuInfo, JuHeTuanGouDialog tuanGouDialog) {
        f$0 = outer;
        f$1 = tipDialog;
        f$2 = firstText;
        f$3 = secondText;
        f$4 = thirdText;
        f$5 = payment;
        f$6 = amount;
        f$7 = fourthText;
        f$8 = count;
        f$9 = firstFlag;
        f$10 = secondFlag;
        f$11 = skuInfo;
        f$12 = tuanGouDialog;
    }

    @Override
    public final void onClick(View view) {
        // Arguments are forwarded in field order f$1 to f$12, followed by the view. Three adjacent
        // String fields make a swap compile silently, so keep this order intact.
        f$0._lambda$onSuccess$1$com_obberia_cpos_util_FtrAggPayUtil$45(f$1, f$2, f$3, f$4, f$5, f$6, f$7, f$8, f$9, f$10,
                f$11, f$12, view);
    }
}
