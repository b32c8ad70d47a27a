/*
 * Assigns SinglePromotionFragment's four view fields from the root view, each by id and checked
 * type, and sets them back to null in unbind.
 */
package com.obberia.cpos.fragment.promotion;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class SinglePromotionFragment_ViewBinding implements Unbinder {
  private SinglePromotionFragment target;

  public SinglePromotionFragment_ViewBinding(SinglePromotionFragment target, View source) {
    this.target = target;

    // Each descriptive string names the field, so a missing or mistyped view can be traced to it
    // in ButterKnife's error.
    target.proAmtView = Utils.findRequiredViewAsType(source, R.id.textView_buy_discount_customer, "field 'proAmtView'", CustomSortView.class);
    target.goodsNameView = Utils.findRequiredViewAsType(source, R.id.textView_buy_discount_rule, "field 'goodsNameView'", CustomSortView.class);
    target.serverView = Utils.findRequiredViewAsType(source, R.id.textView_type_message, "field 'serverView'", TextView.class);
    target.recyclerViewSingle = Utils.findRequiredViewAsType(source, R.id.recyclerView_single_promotion, "field 'recyclerViewSingle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SinglePromotionFragment target = this.target;
    // Only the first unbind succeeds: target is nulled right after this check, so any later call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proAmtView = null;
    target.goodsNameView = null;
    target.serverView = null;
    target.recyclerViewSingle = null;
  }
}
