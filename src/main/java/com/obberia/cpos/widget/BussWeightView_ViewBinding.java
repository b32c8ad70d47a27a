/*
 * Binds a BussWeightView to its weight, amount and status displays, its pre-tare groups and its
 * buttons, and routes nine clickable views to handlers on the view. The four pre-tare buttons
 * share preTareOnClick, which receives the tapped view so the handler can tell them apart. The
 * checkbox, the retry button and the tw, zero and tare buttons each call a handler that takes no
 * argument. The last three are wired by id only and have no field on the target. Each clickable
 * View is kept in a private reference, so unbind, which may run once, can remove its listener
 * after nulling the target's fields.
 */
package com.obberia.cpos.widget;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class BussWeightView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value means the bindings were already cleared.
   */
  private BussWeightView target;

  /**
   * One reference per listener installed below, nine in all, including the three buttons that have
   * no target field.
   */
  private View preTare11ViewRef;
  private View preTare12ViewRef;
  private View preTare21ViewRef;
  private View preTare22ViewRef;
  private View checkViewRef;
  private View aiViewRef;
  private View twViewRef;
  private View zeroViewRef;
  private View tareViewRef;

  /**
   * The view serves as its own lookup root, so every bound id must be inside the BussWeightView.
   */
  public BussWeightView_ViewBinding(BussWeightView target) {
    this(target, target);
  }

  /**
   * Lookups run in order, and the first missing or wrongly typed id throws, which stops the rest
   * of the binding.
   */
  public BussWeightView_ViewBinding(final BussWeightView target, View source) {
    this.target = target;

    View view;
    target.textViewWeightName = Utils.findRequiredViewAsType(source, R.id.goodsname_weight, "field 'textViewWeightName'", TextView.class);
    target.textViewWeight = Utils.findRequiredViewAsType(source, R.id.num_weight, "field 'textViewWeight'", TextView.class);
    target.textViewMoney = Utils.findRequiredViewAsType(source, R.id.num_fee_weight, "field 'textViewMoney'", TextView.class);
    target.tipWeightView = Utils.findRequiredViewAsType(source, R.id.tip_weight, "field 'tipWeightView'", TextView.class);
    // The three status dots are type-checked as DotView, a view class of this package, rather than
    // a platform widget.
    target.dotViewStable = Utils.findRequiredViewAsType(source, R.id.dot_stable_weight, "field 'dotViewStable'", DotView.class);
    target.dotViewZero = Utils.findRequiredViewAsType(source, R.id.dot_zero_weight, "field 'dotViewZero'", DotView.class);
    target.dotViewSuttl = Utils.findRequiredViewAsType(source, R.id.dot_suttl_weight, "field 'dotViewSuttl'", DotView.class);
    target.textViewFlay = Utils.findRequiredViewAsType(source, R.id.num_flay_weight, "field 'textViewFlay'", TextView.class);
    target.tvJin = Utils.findRequiredViewAsType(source, R.id.num_weight_jin, "field 'tvJin'", TextView.class);
    target.tip_weight_tare = Utils.findRequiredViewAsType(source, R.id.tip_weight_tare, "field 'tip_weight_tare'", TextView.class);
    // The pre-tare container and its two group layouts are bound as LinearLayout; only their child
    // buttons get click handling.
    target.ll_pre_tare_all = Utils.findRequiredViewAsType(source,R.id.ll_pre_tare_all,"field 'll_pre_tare_all'",LinearLayout.class);
    target.ll_pre_tare_group_1 = Utils.findRequiredViewAsType(source,R.id.ll_pre_tare_group_1,"field 'll_pre_tare_group_1'",LinearLayout.class);
    target.ll_pre_tare_group_2 = Utils.findRequiredViewAsType(source,R.id.ll_pre_tare_group_2,"field 'll_pre_tare_group_2'",LinearLayout.class);

    // The description names both the field and the method, so an error for a missing id says which
    // binding failed.
    view = Utils.findRequiredView(source,R.id.btn_pre_tare_1_1,"field 'btn_pre_tare_1_1' and method 'preTareOnClick'");
    target.btn_pre_tare_1_1 = Utils.castView(view,R.id.btn_pre_tare_1_1,"field 'btn_pre_tare_1_1'",TextView.class);
    preTare11ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0, the clicked view, is what lets one handler serve all four pre-tare buttons;
        // the handler must tell them apart by the view it receives.
        target.preTareOnClick(p0);
      }
    });

    view =  Utils.findRequiredView(source,R.id.btn_pre_tare_1_2,"field 'btn_pre_tare_1_2' and method 'preTareOnClick'");
    target.btn_pre_tare_1_2 = Utils.castView(view,R.id.btn_pre_tare_1_2,"field 'btn_pre_tare_1_2'",TextView.class);
    preTare12ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preTareOnClick(p0);
      }
    });

    view = Utils.findRequiredView(source,R.id.btn_pre_tare_2_1,"field 'btn_pre_tare_2_1' and method 'preTareOnClick'");
    target.btn_pre_tare_2_1 = Utils.castView(view,R.id.btn_pre_tare_2_1,"field 'btn_pre_tare_2_1'",TextView.class);
    preTare21ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preTareOnClick(p0);
      }
    });

    view = Utils.findRequiredView(source,R.id.btn_pre_tare_2_2,"field 'btn_pre_tare_2_2' and method 'preTareOnClick'");
    target.btn_pre_tare_2_2 = Utils.castView(view,R.id.btn_pre_tare_2_2,"field 'btn_pre_tare_2_2'",TextView.class);
    preTare22ViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preTareOnClick(p0);
      }
    });

    // The box is wired with a click listener, not a checked-change listener. On Android a CheckBox
    // toggles its state before it calls the click listener, so checkOnclick sees the new state.
    view = Utils.findRequiredView(source, R.id.checkbox_weight, "field 'checkBoxWeight' and method 'checkOnclick'");
    target.checkBoxWeight = Utils.castView(view, R.id.checkbox_weight, "field 'checkBoxWeight'", CheckBox.class);
    checkViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOnclick();
      }
    });
    // The retry button is cast to Button, while the pre-tare buttons above are bound only as
    // TextView.
    view = Utils.findRequiredView(source, R.id.btn_ai, "field 'btnAiTry' and method 'aiReTryOnClick'");
    target.btnAiTry = Utils.castView(view, R.id.btn_ai, "field 'btnAiTry'", Button.class);
    aiViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aiReTryOnClick();
      }
    });
    // Bound only for its click: the target has no field for this button, and the description
    // string names just the method.
    view = Utils.findRequiredView(source, R.id.btn_tw_weight, "method 'twOnclick'");
    twViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zero_weight, "method 'zeroOnclick'");
    zeroViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zeroOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tare, "method 'tareOnclick'");
    tareViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tareOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling this.target first makes a repeated unbind throw before any field or listener is
    // touched again.
    BussWeightView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nineteen typed fields are cleared here; the tw, zero and tare buttons have no fields and are
    // released only through their refs below.
    target.textViewWeightName = null;
    target.textViewWeight = null;
    target.textViewMoney = null;
    target.tipWeightView = null;
    target.dotViewStable = null;
    target.dotViewZero = null;
    target.dotViewSuttl = null;
    target.textViewFlay = null;
    target.tvJin = null;
    target.tip_weight_tare = null;
    target.ll_pre_tare_all = null;
    target.ll_pre_tare_group_1 = null;
    target.ll_pre_tare_group_2 = null;
    target.btn_pre_tare_1_1 = null;
    target.btn_pre_tare_1_2 = null;
    target.btn_pre_tare_2_1 = null;
    target.btn_pre_tare_2_2 = null;
    target.checkBoxWeight = null;
    target.btnAiTry = null;

    // Nine listeners are removed, one for each ref set in the constructor, so no button can call
    // into the target after unbinding.
    preTare11ViewRef.setOnClickListener(null);
    preTare11ViewRef = null;
    preTare12ViewRef.setOnClickListener(null);
    preTare12ViewRef = null;
    preTare21ViewRef.setOnClickListener(null);
    preTare21ViewRef = null;
    preTare22ViewRef.setOnClickListener(null);
    preTare22ViewRef = null;
    checkViewRef.setOnClickListener(null);
    checkViewRef = null;
    aiViewRef.setOnClickListener(null);
    aiViewRef = null;
    twViewRef.setOnClickListener(null);
    twViewRef = null;
    zeroViewRef.setOnClickListener(null);
    zeroViewRef = null;
    tareViewRef.setOnClickListener(null);
    tareViewRef = null;
  }
}
