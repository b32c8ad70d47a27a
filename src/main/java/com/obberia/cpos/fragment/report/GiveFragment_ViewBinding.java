/*
 * Connects GiveFragment to its layout. The constructor first lets the base binding attach its
 * fields, then finds each view by id, stores it in the fragment's field and, for the six column
 * headers, installs a debouncing click listener that calls the matching @OnClick method. Each
 * clicked view is also kept here so unbind can remove its listener. unbind may run only once: it
 * nulls the fragment fields, detaches every listener, and finally unbinds the base.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class GiveFragment_ViewBinding extends BaseDateReport_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private GiveFragment target;

  /**
   * Each header view is kept only so unbind can remove its click listener.
   */
  private View viewRank;

  private View viewGoodsName;

  private View viewGoodsType;

  private View viewGoodsTime;

  private View viewGiveReason;

  private View viewOperator;

  public GiveFragment_ViewBinding(final GiveFragment target, View source) {
    // The base binding attaches the inherited fields before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given type; the
    // quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_give_as, "field 'recyclerView'", RecyclerView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.textView_give_as_message, "field 'numView'", TextView.class);
    // Looked up once as a plain View because the same view serves as both a field and a click
    // target, then cast for the field.
    view = Utils.findRequiredView(source, R.id.textView_give_as_ranking, "field 'textViewRank' and method 'rankOnclick'");
    target.textViewRank = Utils.castView(view, R.id.textView_give_as_ranking, "field 'textViewRank'", CustomSortView.class);
    viewRank = view;
    // The debouncing listener drops rapid repeat taps before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_give_as_name, "field 'textViewGoodsName' and method 'nameOnlick'");
    target.textViewGoodsName = Utils.castView(view, R.id.textView_give_as_name, "field 'textViewGoodsName'", CustomSortView.class);
    viewGoodsName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameOnlick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_give_as_type, "field 'textViewGoodsType' and method 'typeOnclick'");
    target.textViewGoodsType = Utils.castView(view, R.id.textView_give_as_type, "field 'textViewGoodsType'", CustomSortView.class);
    viewGoodsType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_give_as_time, "field 'textViewGoodsTime' and method 'timeOnclick'");
    target.textViewGoodsTime = Utils.castView(view, R.id.textView_give_as_time, "field 'textViewGoodsTime'", CustomSortView.class);
    viewGoodsTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_give_as_reason, "field 'textViewGiveReason' and method 'reasonOnclick'");
    target.textViewGiveReason = Utils.castView(view, R.id.textView_give_as_reason, "field 'textViewGiveReason'", CustomSortView.class);
    viewGiveReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reasonOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_give_as_operator, "field 'textViewOperator' and method 'operatorOnclick'");
    target.textViewOperator = Utils.castView(view, R.id.textView_give_as_operator, "field 'textViewOperator'", CustomSortView.class);
    viewOperator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operatorOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    GiveFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.recyclerView = null;
    target.numView = null;
    target.textViewRank = null;
    target.textViewGoodsName = null;
    target.textViewGoodsType = null;
    target.textViewGoodsTime = null;
    target.textViewGiveReason = null;
    target.textViewOperator = null;

    // Removing the listeners means the views no longer reference the fragment through the
    // anonymous listeners.
    viewRank.setOnClickListener(null);
    viewRank = null;
    viewGoodsName.setOnClickListener(null);
    viewGoodsName = null;
    viewGoodsType.setOnClickListener(null);
    viewGoodsType = null;
    viewGoodsTime.setOnClickListener(null);
    viewGoodsTime = null;
    viewGiveReason.setOnClickListener(null);
    viewGiveReason = null;
    viewOperator.setOnClickListener(null);
    viewOperator = null;

    // The base binding is cleared last, mirroring the constructor order.
    super.unbind();
  }
}
