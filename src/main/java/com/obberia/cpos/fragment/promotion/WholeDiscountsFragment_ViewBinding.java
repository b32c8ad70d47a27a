/*
 * Binds WholeDiscountsFragment's four annotated view fields to views in the inflated layout, each
 * required to exist with the given type, and unbind nulls them again; each binding instance can be
 * unbound only once.
 */
package com.obberia.cpos.fragment.promotion;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class WholeDiscountsFragment_ViewBinding implements Unbinder {
  private WholeDiscountsFragment target;

  public WholeDiscountsFragment_ViewBinding(WholeDiscountsFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type.
    target.textViewType = Utils.findRequiredViewAsType(source, R.id.textView_buy_discount_rule, "field 'textViewType'", CustomSortView.class);
    target.textViewLimit = Utils.findRequiredViewAsType(source, R.id.textView_buy_discount_customer, "field 'textViewLimit'", CustomSortView.class);
    target.serverView = Utils.findRequiredViewAsType(source, R.id.textView_type_message, "field 'serverView'", TextView.class);
    target.recyclerViewWhole = Utils.findRequiredViewAsType(source, R.id.recyclerView_whole_discount, "field 'recyclerViewWhole'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WholeDiscountsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of silently repeating.
    this.target = null;

    target.textViewType = null;
    target.textViewLimit = null;
    target.serverView = null;
    target.recyclerViewWhole = null;
  }
}
