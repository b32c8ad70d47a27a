/*
 * Looks up each view of a return-goods row by id inside the source view and stores it on the
 * matching holder field, then clears those fields again on unbind, so the holder stops referencing
 * the row's views.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class SelectRetGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SelectRetGoodsAdapter.ViewHolder target;

    public SelectRetGoodsAdapter$ViewHolder_ViewBinding(SelectRetGoodsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent from the layout or the view is
        // not the given class, so the row layout must contain all seven ids.
        target.isCheck = Utils.findRequiredViewAsType(source, R.id.is_check, "field 'isCheck'", CheckBox.class);
        target.barCode = Utils.findRequiredViewAsType(source, R.id.bar_code, "field 'barCode'", TextView.class);
        target.goodName = Utils.findRequiredViewAsType(source, R.id.good_name, "field 'goodName'", TextView.class);
        target.retNum = Utils.findRequiredViewAsType(source, R.id.ret_num, "field 'retNum'", EditText.class);
        target.goodPric = Utils.findRequiredViewAsType(source, R.id.good_pric, "field 'goodPric'", TextView.class);
        target.goodTotal = Utils.findRequiredViewAsType(source, R.id.good_total, "field 'goodTotal'", TextView.class);
        target.tvRetNum = Utils.findRequiredViewAsType(source, R.id.tv_ret_num, "field 'tvRetNum'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectRetGoodsAdapter.ViewHolder target = this.target;
        // Unbinding may happen only once: the first call nulls target, so a second call always
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.isCheck = null;
        target.barCode = null;
        target.goodName = null;
        target.retNum = null;
        target.goodPric = null;
        target.goodTotal = null;
        target.tvRetNum = null;
    }
}
