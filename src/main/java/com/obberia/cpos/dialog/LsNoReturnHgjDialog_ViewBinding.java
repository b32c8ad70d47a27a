/*
 * Connects LsNoReturnHgjDialog's annotated fields and its onClick handler to the views in its
 * layout. The constructor looks up each id in the source view, which defaults to the dialog
 * window's decor view. It casts the result into the matching field, and a missing view raises an
 * error naming the field. The four clickable views get DebouncingOnClickListener wrappers that
 * forward to target.onClick, and they are kept in fields so unbind can detach them. unbind clears
 * the fields and listeners and may run only once.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class LsNoReturnHgjDialog_ViewBinding implements Unbinder {
    private LsNoReturnHgjDialog target;

    private View view7f090755;
    private View view7f090924;
    private View view7f090754;
    private View view7f090753;

    public LsNoReturnHgjDialog_ViewBinding(LsNoReturnHgjDialog target) {
        // The window exists only once the dialog's content has been set, so this form of the
        // constructor needs an already created dialog.
        this(target, target.getWindow().getDecorView());
    }

    public LsNoReturnHgjDialog_ViewBinding(final LsNoReturnHgjDialog target, View source) {
        this.target = target;

        View view;
        target.mTextViewBillCode = Utils.findRequiredViewAsType(source, R.id.tv_ls_no_bill_code, "field 'mTextViewBillCode'", TextView.class);
        target.mTextViewTime = Utils.findRequiredViewAsType(source, R.id.tv_ls_no_time, "field 'mTextViewTime'", TextView.class);
        target.mTextViewTable = Utils.findRequiredViewAsType(source, R.id.tv_ls_no_table, "field 'mTextViewTable'", TextView.class);
        target.mEditTextSaleCode = Utils.findRequiredViewAsType(source, R.id.et_salecode, "field 'mEditTextSaleCode'", EditText.class);
        target.mRecyclerViewDetails = Utils.findRequiredViewAsType(source, R.id.recycle_list_details, "field 'mRecyclerViewDetails'", RecyclerView.class);
        target.mTextViewXiaoShoueE = Utils.findRequiredViewAsType(source, R.id.tv_xiao_shou_e_money, "field 'mTextViewXiaoShoueE'", TextView.class);
        target.mTextViewZheKou = Utils.findRequiredViewAsType(source, R.id.tv_zhe_kou_money, "field 'mTextViewZheKou'", TextView.class);
        target.mTextViewZengSong = Utils.findRequiredViewAsType(source, R.id.tv_zeng_song_money, "field 'mTextViewZengSong'", TextView.class);
        target.mTextViewMoLing = Utils.findRequiredViewAsType(source, R.id.tv_moling_money, "field 'mTextViewMoLing'", TextView.class);
        target.mTextViewShiShou = Utils.findRequiredViewAsType(source, R.id.tv_receive_money, "field 'mTextViewShiShou'", TextView.class);
        target.mRecycleListPayment = Utils.findRequiredViewAsType(source, R.id.recycle_payment, "field 'mRecycleListPayment'", RecyclerView.class);
        // This view fills the mButtonOk field and also takes a click listener. The other lookups
        // feed either a field or a listener.
        view = Utils.findRequiredView(source, R.id.lsno_ret_ok, "field 'mButtonOk' and method 'onClick'");
        target.mButtonOk = Utils.castView(view, R.id.lsno_ret_ok, "field 'mButtonOk'", Button.class);
        view7f090755 = view;
        // The debouncing wrapper ignores a repeat click that arrives before the current one has
        // been handled, so a quick double tap cannot start two searches or two refunds.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_info, "field 'btnSearch' and method 'onClick'");
        target.btnSearch = Utils.castView(view, R.id.select_info, "field 'btnSearch'", Button.class);
        view7f090924 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The cancel and item-refund views take a listener only, with no field.
        view = Utils.findRequiredView(source, R.id.lsno_ret_dis, "method 'onClick'");
        view7f090754 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lsno_ret_danp, "method 'onClick'");
        view7f090753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LsNoReturnHgjDialog target = this.target;
        // A null target means unbind has already run. A second call throws instead of failing on
        // the cleared view fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTextViewBillCode = null;
        target.mTextViewTime = null;
        target.mTextViewTable = null;
        target.mEditTextSaleCode = null;
        target.mRecyclerViewDetails = null;
        target.mTextViewXiaoShoueE = null;
        target.mTextViewZheKou = null;
        target.mTextViewZengSong = null;
        target.mTextViewMoLing = null;
        target.mTextViewShiShou = null;
        target.mRecycleListPayment = null;
        target.mButtonOk = null;
        target.btnSearch = null;

        // Detaching each listener releases its reference to the dialog, and the field is then
        // cleared.
        view7f090755.setOnClickListener(null);
        view7f090755 = null;
        view7f090924.setOnClickListener(null);
        view7f090924 = null;
        view7f090754.setOnClickListener(null);
        view7f090754 = null;
        view7f090753.setOnClickListener(null);
        view7f090753 = null;
    }
}
