/*
 * Looks up FullReduceFragment's five views by id in the root view, checks each against its field's
 * type, and releases every field when unbound.
 */
package com.obberia.cpos.fragment.promotion;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class FullReduceFragment_ViewBinding implements Unbinder {
  private FullReduceFragment target;

  public FullReduceFragment_ViewBinding(FullReduceFragment target, View source) {
    this.target = target;

    // The three header ids are also bound in the other promotion fragments, so each of their
    // layouts must supply the ids its fragment binds for these lookups to succeed.
    target.goodNameView = Utils.findRequiredViewAsType(source, R.id.textView_buy_discount_rule, "field 'goodNameView'", CustomSortView.class);
    target.fullAmtView = Utils.findRequiredViewAsType(source, R.id.textView_buy_discount_customer, "field 'fullAmtView'", CustomSortView.class);
    target.subAmtView = Utils.findRequiredViewAsType(source, R.id.textView_buy_discount_jian, "field 'subAmtView'", CustomSortView.class);
    target.serverView = Utils.findRequiredViewAsType(source, R.id.textView_type_message, "field 'serverView'", TextView.class);
    target.recyclerViewReduce = Utils.findRequiredViewAsType(source, R.id.recyclerView_full_reduce, "field 'recyclerViewReduce'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FullReduceFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodNameView = null;
    target.fullAmtView = null;
    target.subAmtView = null;
    target.serverView = null;
    // After this the fragment holds no references to the bound views.
    target.recyclerViewReduce = null;
  }
}
