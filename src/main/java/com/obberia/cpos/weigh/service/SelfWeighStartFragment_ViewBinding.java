/*
 * Connects SelfWeighStartFragment's bound fields to the views of its layout and routes clicks on
 * the exit view to exit(). unbind undoes both and may run only once.
 */
package com.obberia.cpos.weigh.service;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class SelfWeighStartFragment_ViewBinding implements Unbinder {
    private SelfWeighStartFragment target;

    private View viewExitSelfWeigh;

    /**
     * Every lookup is required, so a layout that lacks any of these ids fails here instead of
     * leaving a field null.
     */
    public SelfWeighStartFragment_ViewBinding(final SelfWeighStartFragment target, View source) {
        this.target = target;

        View view;
        target.mTextQing = Utils.findRequiredViewAsType(source, R.id.qing_self_weigh, "field 'mTextQing'", TextView.class);
        target.mTextHuanYing = Utils.findRequiredViewAsType(source, R.id.huanying_self_weigh, "field 'mTextHuanYing'", TextView.class);
        target.mTextUnNormal = Utils.findRequiredViewAsType(source, R.id.text_unnormal_info, "field 'mTextUnNormal'", TextView.class);
        // The exit view is bound to mTextExit and also kept in viewExitSelfWeigh, so unbind can
        // remove its click listener later.
        view = Utils.findRequiredView(source, R.id.exit_self_weigh, "field 'mTextExit' and method 'exit'");
        target.mTextExit = Utils.castView(view, R.id.exit_self_weigh, "field 'mTextExit'", TextView.class);
        viewExitSelfWeigh = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a quick burst of taps does not
        // call exit() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exit();
            }
        });
        target.mTextWeightNum = Utils.findRequiredViewAsType(source, R.id.text_num_self_weigh, "field 'mTextWeightNum'", TextView.class);
        target.mTextPriceNum = Utils.findRequiredViewAsType(source, R.id.num_price_self_weigh, "field 'mTextPriceNum'", TextView.class);
        target.mTextUnitName = Utils.findRequiredViewAsType(source, R.id.text_price_self_weigh, "field 'mTextUnitName'", TextView.class);
        target.mTextJin = Utils.findRequiredViewAsType(source, R.id.text_jin_self_weigh, "field 'mTextJin'", TextView.class);
        target.selfWeighStatusView = Utils.findRequiredViewAsType(source, R.id.status_weight, "field 'selfWeighStatusView'", SelfWeighStatusView.class);
    }

    @Override
    public void unbind() {
        SelfWeighStartFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextQing = null;
        target.mTextHuanYing = null;
        target.mTextUnNormal = null;
        target.mTextExit = null;
        target.mTextWeightNum = null;
        target.mTextPriceNum = null;
        target.mTextUnitName = null;
        target.mTextJin = null;
        target.selfWeighStatusView = null;

        viewExitSelfWeigh.setOnClickListener(null);
        viewExitSelfWeigh = null;
    }
}
