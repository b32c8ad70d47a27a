/*
 * Connects BuyDiscountFragment's two view fields to views looked up by id in the given root view,
 * and sets them back to null on unbind.
 */
package com.obberia.cpos.fragment.promotion;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class BuyDiscountFragment_ViewBinding implements Unbinder {
  private BuyDiscountFragment target;

  public BuyDiscountFragment_ViewBinding(BuyDiscountFragment target, View source) {
    this.target = target;

    // The quoted field name is the text ButterKnife reports when the view is absent or of another
    // type.
    target.recyclerViewBuydiscount = Utils.findRequiredViewAsType(source, R.id.recyclerView_buy_discount, "field 'recyclerViewBuydiscount'", RecyclerView.class);
    target.serverView = Utils.findRequiredViewAsType(source, R.id.textView_type_message, "field 'serverView'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyDiscountFragment target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewBuydiscount = null;
    target.serverView = null;
  }
}
