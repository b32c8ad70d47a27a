/*
 * Connects YHInitDialog's labels, spinners, memo field and three buttons to views found by id in a
 * source view. The close, add and select-memo buttons forward clicks through a debouncing listener
 * to the dialog's single onClick. Each button is also kept in a private field, so unbind can
 * remove its listener after the dialog's own fields have been nulled. unbind may run only once.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class YHInitDialog_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which makes a second unbind throw.
     */
    private YHInitDialog target;

    /**
     * These hold the three buttons that got click listeners, so that unbind can remove the
     * listeners.
     */
    private View view7f090278;
    private View view7f090277;
    private View view7f09027a;

    public YHInitDialog_ViewBinding(YHInitDialog target) {
        // Binds against the dialog window's decor view, so the content must already be set, or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public YHInitDialog_ViewBinding(final YHInitDialog target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.dialog_init_title, "field 'title'", TextView.class);
        target.spDep = Utils.findRequiredViewAsType(source, R.id.sp_dep, "field 'spDep'", Spinner.class);
        target.spMb = Utils.findRequiredViewAsType(source, R.id.sp_mb, "field 'spMb'", Spinner.class);

        // The button is found, cast to Button and stored in the dialog field in one step; the same
        // object is kept here for unbind.
        target.butClose = Utils.castView(Utils.findRequiredView(source, R.id.but_close, "field 'butClose' and method 'onClick'"), R.id.but_close, "field 'butClose'", Button.class);
        view7f090278 = target.butClose;
        view7f090278.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // butClose, butAdd and but_select_memo all call the same onClick, which has to
                // distinguish them by the view it receives.
                target.onClick(view);
            }
        });

        target.butAdd = Utils.castView(Utils.findRequiredView(source, R.id.but_add, "field 'butAdd' and method 'onClick'"), R.id.but_add, "field 'butAdd'", Button.class);
        view7f090277 = target.butAdd;
        view7f090277.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // A missing id or a wrong view type throws here. Binding stops at that point, so later
        // views, including but_select_memo and its listener, are never set up.
        target.tvCgformno = Utils.findRequiredViewAsType(source, R.id.tv_cgformno, "field 'tvCgformno'", TextView.class);
        target.spCgformno = Utils.findRequiredViewAsType(source, R.id.sp_cgformno, "field 'spCgformno'", Spinner.class);
        target.tvSuppcode = Utils.findRequiredViewAsType(source, R.id.tv_suppcode, "field 'tvSuppcode'", TextView.class);
        target.spSuppcode = Utils.findRequiredViewAsType(source, R.id.sp_suppcode, "field 'spSuppcode'", Spinner.class);
        target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
        target.spStore = Utils.findRequiredViewAsType(source, R.id.sp_store, "field 'spStore'", Spinner.class);
        target.tvFormno = Utils.findRequiredViewAsType(source, R.id.tv_formno, "field 'tvFormno'", TextView.class);
        target.spFormno = Utils.findRequiredViewAsType(source, R.id.sp_formno, "field 'spFormno'", Spinner.class);
        target.tvDp = Utils.findRequiredViewAsType(source, R.id.tv_dp, "field 'tvDp'", TextView.class);
        target.tvMb = Utils.findRequiredViewAsType(source, R.id.tv_mb, "field 'tvMb'", TextView.class);
        target.tvHj = Utils.findRequiredViewAsType(source, R.id.tv_hj, "field 'tvHj'", TextView.class);
        target.spHj = Utils.findRequiredViewAsType(source, R.id.sp_hj, "field 'spHj'", Spinner.class);
        target.et_momo = Utils.findRequiredViewAsType(source, R.id.et_momo, "field 'et_momo'", EditText.class);
        target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);

        // Bound after the plain fields; its listener is attached only if every earlier lookup
        // succeeded.
        target.but_select_memo = Utils.castView(Utils.findRequiredView(source, R.id.but_select_memo, "field 'but_select_memo' and method 'onClick'"), R.id.but_select_memo, "field 'but_select_memo'", Button.class);
        view7f09027a = target.but_select_memo;
        view7f09027a.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        YHInitDialog target = this.target;
        // Guards against a second call, since target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every dialog field, including the buttons; the dialog must not touch them after
        // unbind.
        target.title = null;
        target.spDep = null;
        target.spMb = null;
        target.butClose = null;
        target.butAdd = null;
        target.tvCgformno = null;
        target.spCgformno = null;
        target.tvSuppcode = null;
        target.spSuppcode = null;
        target.tvStore = null;
        target.spStore = null;
        target.tvFormno = null;
        target.spFormno = null;
        target.tvDp = null;
        target.tvMb = null;
        target.tvHj = null;
        target.spHj = null;
        target.et_momo = null;
        target.tv_memo = null;
        target.but_select_memo = null;

        // Listeners are removed through the kept references, which still hold the buttons even
        // though the dialog's fields were nulled above.
        view7f090278.setOnClickListener(null);
        view7f090278 = null;
        view7f090277.setOnClickListener(null);
        view7f090277 = null;
        view7f09027a.setOnClickListener(null);
        view7f09027a = null;
    }
}
