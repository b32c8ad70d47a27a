/*
 * Binds a SystemDialog's views to its fields, wires two click handlers, and undoes both on unbind.
 * The one-argument constructor looks up views in the window's decor view. The two-argument
 * constructor fills each field, attaches debouncing listeners to the download and close buttons,
 * and keeps those two views for unbind. unbind clears the fields and listeners and may run only
 * once.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.MyButton;

public class SystemDialog_ViewBinding implements Unbinder {
    /**
     * The dialog being bound. unbind sets it to null and uses that null as its already-unbound
     * check.
     */
    private SystemDialog target;

    /**
     * Views that received click listeners, kept only so unbind can remove those listeners again.
     */
    private View view7f090117;
    private View view7f090107;

    /**
     * Searches from the decor view, so the dialog's content view must already be set or the
     * required lookups throw.
     */
    public SystemDialog_ViewBinding(SystemDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public SystemDialog_ViewBinding(final SystemDialog target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent under source or the view is not of the
        // given class. The quoted field text only appears in that error message.
        target.btnCash = Utils.findRequiredViewAsType(source, R.id.btn_cash, "field 'btnCash'", MyButton.class);
        target.btnGuqing = Utils.findRequiredViewAsType(source, R.id.btn_guqing, "field 'btnGuqing'", MyButton.class);
        target.btnShift = Utils.findRequiredViewAsType(source, R.id.btn_shift, "field 'btnShift'", MyButton.class);
        target.btnPrepacked = Utils.findRequiredViewAsType(source, R.id.btn_prepacked, "field 'btnPrepacked'", MyButton.class);
        target.btnGoodsSearch = Utils.findRequiredViewAsType(source, R.id.btn_goods_search, "field 'btnGoodsSearch'", MyButton.class);
        target.btnMemberSearch = Utils.findRequiredViewAsType(source, R.id.btn_member_record, "field 'btnMemberSearch'", MyButton.class);
        target.btnMemberType = Utils.findRequiredViewAsType(source, R.id.btn_member_type, "field 'btnMemberType'", MyButton.class);
        target.btnMemberStored = Utils.findRequiredViewAsType(source, R.id.btn_member_stored, "field 'btnMemberStored'", MyButton.class);
        target.btnMemberLogout = Utils.findRequiredViewAsType(source, R.id.btn_member_logout, "field 'btnMemberLogout'", MyButton.class);
        target.btnMemberReport = Utils.findRequiredViewAsType(source, R.id.btn_member_report, "field 'btnMemberReport'", MyButton.class);
        target.btnMemberSalesReturn = Utils.findRequiredViewAsType(source, R.id.btn_member_sales_return, "field 'btnMemberSalesReturn'", MyButton.class);
        target.btnMemberGiveas = Utils.findRequiredViewAsType(source, R.id.btn_member_giveas, "field 'btnMemberGiveas'", MyButton.class);
        target.btnMemberModeOfPayment = Utils.findRequiredViewAsType(source, R.id.btn_member_mode_of_payment, "field 'btnMemberModeOfPayment'", MyButton.class);
        target.btnMemberCashier = Utils.findRequiredViewAsType(source, R.id.btn_member_cashier, "field 'btnMemberCashier'", MyButton.class);
        target.btnMemberShift = Utils.findRequiredViewAsType(source, R.id.btn_member_shift, "field 'btnMemberShift'", MyButton.class);
        target.btnPromotion = Utils.findRequiredViewAsType(source, R.id.btn_promotion, "field 'btnPromotion'", MyButton.class);
        target.btnReport = Utils.findRequiredViewAsType(source, R.id.btn_report, "field 'btnReport'", MyButton.class);
        target.btnMessage = Utils.findRequiredViewAsType(source, R.id.btn_message, "field 'btnMessage'", MyButton.class);
        target.btnLock = Utils.findRequiredViewAsType(source, R.id.btn_lock, "field 'btnLock'", MyButton.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.btnRenew = Utils.findRequiredViewAsType(source, R.id.btn_Renew, "field 'btnRenew'", MyButton.class);
        target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imageViewLogo'", ImageView.class);
        target.btnWxOrder = Utils.findRequiredViewAsType(source, R.id.btn_wx_order, "field 'btnWxOrder'", MyButton.class);
        View view;
        // The download button is both a field and a click source, so it is found once as a plain
        // View, cast for the field, and kept raw for unbind.
        view = Utils.findRequiredView(source, R.id.btn_down_plu, "field 'btnDownPlu' and method 'onViewClickedDownPlu'");
        target.btnDownPlu = Utils.castView(view, R.id.btn_down_plu, "field 'btnDownPlu'", MyButton.class);
        view7f090117 = view;
        // The debouncing listener ignores further taps that arrive before the current one has been
        // handled, so a rapid double tap runs onViewClickedDownPlu once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedDownPlu();
            }
        });
        target.btnSelfWeighCash = Utils.findRequiredViewAsType(source, R.id.btn_self_weigh_cash, "field 'btnSelfWeighCash'", MyButton.class);
        target.btnHjq = Utils.findRequiredViewAsType(source, R.id.btn_hjq, "field 'btnHjq'", MyButton.class);
        // The close button has only a method binding and no dialog field, so this stored view is
        // its only reference.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        view7f090107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SystemDialog target = this.target;
        // A second unbind fails here instead of working on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the dialog holds no view references afterwards. Dialog code
        // that touches these fields later will get null.
        target.btnCash = null;
        target.btnGuqing = null;
        target.btnShift = null;
        target.btnPrepacked = null;
        target.btnGoodsSearch = null;
        target.btnMemberSearch = null;
        target.btnMemberType = null;
        target.btnMemberStored = null;
        target.btnMemberLogout = null;
        target.btnMemberReport = null;
        target.btnMemberSalesReturn = null;
        target.btnMemberGiveas = null;
        target.btnMemberModeOfPayment = null;
        target.btnMemberCashier = null;
        target.btnMemberShift = null;
        target.btnPromotion = null;
        target.btnReport = null;
        target.btnMessage = null;
        target.btnLock = null;
        target.tvTime = null;
        target.btnRenew = null;
        target.imageViewLogo = null;
        target.btnWxOrder = null;
        target.btnDownPlu = null;
        target.btnSelfWeighCash = null;
        target.btnHjq = null;

        // Removing the listeners drops the anonymous listeners that capture target, so the views
        // no longer keep the dialog reachable.
        view7f090117.setOnClickListener(null);
        view7f090117 = null;
        view7f090107.setOnClickListener(null);
        view7f090107 = null;
    }
}
