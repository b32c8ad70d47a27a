/*
 * A click listener that captures an outer object and thirteen values when it is built. On each
 * click it passes all of them, plus the clicked view, to one method on that outer object. It holds
 * no other state, and the values cannot change after construction.
 */
package com.obberia.cpos.util;

import android.view.View;

import com.obberia.bean.JHTGPrepareSkuInfo;
import com.obberia.cpos.dialog.JuHeTuanGouDialog;
import com.obberia.cpos.dialog.JuHeTuanGouSkuCheckDialog;
import com.obberia.db.entity.Payment;

public final class FtrAggPayUtil$45$$ExternalSyntheticLambda0 implements View.OnClickListener {
    /**
     * Receives the call. The remaining fields are passed through unchanged.
     */
    public final FtrAggPayUtil$45 f$0;
    public final JuHeTuanGouSkuCheckDialog f$1;
    public final boolean f$2;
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
    public final double f$13;

    /**
     * Each constructor argument is stored in the field with the next index. This order has to line
     * up with the argument order of the forwarded call below.
     */
    public FtrAggPayUtil$45$$ExternalSyntheticLambda0(FtrAggPayUtil$45 outer, JuHeTuanGouSkuCheckDialog skuCheckDialog,
            boolean firstFlag, String firstText, String secondText, Payment payment, double firstAmount,
            String thirdText, int count, boolean secondFlag, boolean thirdFlag, JHTGPrepareSkuInfo skuInfo,
            JuHeTuanGouDialog tuanGouDialog, double secondAmount) {
        f$0 = outer;
        f$1 = skuCheckDialog;
        f$2 = firstFlag;
        f$3 = firstText;
        f$4 = secondText;
        f$5 = payment;
        f$6 = firstAmount;
        f$7 = thirdText;
        f$8 = count;
        f$9 = secondFlag;
        f$10 = thirdFlag;
        f$11 = skuInfo;
        f$12 = tuanGouDialog;
        f$13 = secondAmount;
    }

    @Override
    public final void onClick(View view) {
        // The arguments go out in field order f$1 to f$13, with the view last. Reordering them
        // would pass values into the wrong parameters, including swapping the two double amounts,
        // without any compile error.
        f$0._lambda$onSuccess$0$com_obberia_cpos_util_FtrAggPayUtil$45(f$1, f$2, f$3, f$4, f$5, f$6, f$7, f$8, f$9, f$10,
                f$11, f$12, f$13, view);
    }
}
