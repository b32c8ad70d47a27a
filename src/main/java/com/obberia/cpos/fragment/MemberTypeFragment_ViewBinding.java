/*
 * Connects MemberTypeFragment's fields to the views of its layout and routes clicks on the
 * grade-code header to the fragment's onClick. The constructor fills every field from the source
 * view and fails if any id is missing or has the wrong type. It keeps the one clickable view so
 * that unbind can detach its listener. unbind nulls the fragment's view fields and can succeed
 * only once per binding.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class MemberTypeFragment_ViewBinding implements Unbinder {
  private MemberTypeFragment target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View viewTypeNumber;

  public MemberTypeFragment_ViewBinding(final MemberTypeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from source, so the layout and these fields must stay in step.
    target.serverView = Utils.findRequiredViewAsType(source, R.id.textView_type_message, "field 'serverView'", TextView.class);
    target.recyclerViewType = Utils.findRequiredViewAsType(source, R.id.recyclerView_type, "field 'recyclerViewType'", RecyclerView.class);
    // The header needs both a field and a listener, so it is looked up once as a plain View and
    // then cast to CustomSortView.
    view = Utils.findRequiredView(source, R.id.textView_type_number, "field 'customSortViewNumber' and method 'onClick'");
    target.customSortViewNumber = Utils.castView(view, R.id.textView_type_number, "field 'customSortViewNumber'", CustomSortView.class);
    viewTypeNumber = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap normally
    // toggles the sort only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.customSortViewGrade = Utils.findRequiredViewAsType(source, R.id.textView_type_grade, "field 'customSortViewGrade'", CustomSortView.class);
    target.customSortViewDiscounts = Utils.findRequiredViewAsType(source, R.id.textView_type_discounts, "field 'customSortViewDiscounts'", CustomSortView.class);
    target.customSortViewConsume = Utils.findRequiredViewAsType(source, R.id.textView_type_consume, "field 'customSortViewConsume'", CustomSortView.class);
    target.customSortViewPrice = Utils.findRequiredViewAsType(source, R.id.textView_type_member_price, "field 'customSortViewPrice'", CustomSortView.class);
    target.customSortViewisIntegral = Utils.findRequiredViewAsType(source, R.id.textView_type_isIntegral, "field 'customSortViewisIntegral'", CustomSortView.class);
    target.customSortViewisUse = Utils.findRequiredViewAsType(source, R.id.textView_type_isUse, "field 'customSortViewisUse'", CustomSortView.class);
  }

  @Override
  public void unbind() {
    MemberTypeFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverView = null;
    target.recyclerViewType = null;
    target.customSortViewNumber = null;
    target.customSortViewGrade = null;
    target.customSortViewDiscounts = null;
    target.customSortViewConsume = null;
    target.customSortViewPrice = null;
    target.customSortViewisIntegral = null;
    target.customSortViewisUse = null;

    // Removing the listener stops the header view from keeping a reference to the fragment after
    // unbinding.
    viewTypeNumber.setOnClickListener(null);
    viewTypeNumber = null;
  }
}
