/*
 * Connects WeightViewGroup's fields to views in its layout and sends clicks to its handlers
 * through ButterKnife. Thirteen views are display-only fields, and six are fields that also take
 * clicks. Three more buttons have handlers but no field. Each clickable view is kept in its own
 * field so unbind can detach its listener. unbind clears the target's 19 fields and then the 9
 * listeners, and throws if it is called a second time.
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

public class WeightViewGroup_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the binding has been released.
   */
  private WeightViewGroup target;

  /**
   * Nine stored clickable views, one per listener, kept so unbind can reach them after the
   * target's fields are cleared.
   */
  private View view7f0901c6;

  private View view7f0901c7;

  private View view7f0901c8;

  private View view7f0901c9;

  private View view7f0902f6;

  private View view7f0900d8;

  private View view7f09022c;

  private View view7f090255;

  private View view7f090225;

  /**
   * Uses the target itself as the root the views are looked up in.
   */
  public WeightViewGroup_ViewBinding(WeightViewGroup target) {
    this(target, target);
  }

  public WeightViewGroup_ViewBinding(final WeightViewGroup target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is absent or the view
    // has the wrong type. A layout lacking any of these views therefore fails during binding, not
    // later on first use.
    target.textViewWeightName = Utils.findRequiredViewAsType(source, R.id.goodsname_weight, "field 'textViewWeightName'", TextView.class);
    target.textViewWeight = Utils.findRequiredViewAsType(source, R.id.num_weight, "field 'textViewWeight'", TextView.class);
    target.textViewMoney = Utils.findRequiredViewAsType(source, R.id.num_fee_weight, "field 'textViewMoney'", TextView.class);
    target.tipWeightView = Utils.findRequiredViewAsType(source, R.id.tip_weight, "field 'tipWeightView'", TextView.class);
    // The cast requires the layout's view to be a DotView.
    target.dotViewStable = Utils.findRequiredViewAsType(source, R.id.dot_stable_weight, "field 'dotViewStable'", DotView.class);
    target.dotViewZero = Utils.findRequiredViewAsType(source, R.id.dot_zero_weight, "field 'dotViewZero'", DotView.class);
    target.dotViewSuttl = Utils.findRequiredViewAsType(source, R.id.dot_suttl_weight, "field 'dotViewSuttl'", DotView.class);
    target.textViewFlay = Utils.findRequiredViewAsType(source, R.id.num_flay_weight, "field 'textViewFlay'", TextView.class);
    target.tvJin = Utils.findRequiredViewAsType(source, R.id.num_weight_jin, "field 'tvJin'", TextView.class);
    target.tip_weight_tare = Utils.findRequiredViewAsType(source, R.id.tip_weight_tare, "field 'tip_weight_tare'", TextView.class);
    target.ll_pre_tare_all = Utils.findRequiredViewAsType(source, R.id.ll_pre_tare_all, "field 'll_pre_tare_all'", LinearLayout.class);
    target.ll_pre_tare_group_1 = Utils.findRequiredViewAsType(source, R.id.ll_pre_tare_group_1, "field 'll_pre_tare_group_1'", LinearLayout.class);
    target.ll_pre_tare_group_2 = Utils.findRequiredViewAsType(source, R.id.ll_pre_tare_group_2, "field 'll_pre_tare_group_2'", LinearLayout.class);
    View view;
    // The four pre-tare buttons share preTareOnClick, and only these handlers pass the clicked
    // view p0 on, so the handler receives which button was tapped.
    view = Utils.findRequiredView(source, R.id.btn_pre_tare_1_1, "field 'btn_pre_tare_1_1' and method 'preTareOnClick'");
    target.btn_pre_tare_1_1 = Utils.castView(view, R.id.btn_pre_tare_1_1, "field 'btn_pre_tare_1_1'", TextView.class);
    view7f0901c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preTareOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre_tare_1_2, "field 'btn_pre_tare_1_2' and method 'preTareOnClick'");
    target.btn_pre_tare_1_2 = Utils.castView(view, R.id.btn_pre_tare_1_2, "field 'btn_pre_tare_1_2'", TextView.class);
    view7f0901c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preTareOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre_tare_2_1, "field 'btn_pre_tare_2_1' and method 'preTareOnClick'");
    target.btn_pre_tare_2_1 = Utils.castView(view, R.id.btn_pre_tare_2_1, "field 'btn_pre_tare_2_1'", TextView.class);
    view7f0901c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preTareOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pre_tare_2_2, "field 'btn_pre_tare_2_2' and method 'preTareOnClick'");
    target.btn_pre_tare_2_2 = Utils.castView(view, R.id.btn_pre_tare_2_2, "field 'btn_pre_tare_2_2'", TextView.class);
    view7f0901c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preTareOnClick(p0);
      }
    });
    // A click listener is used rather than a checked-change listener. CheckBox toggles its state
    // during its own click handling before calling the listener, so checkOnclick sees the new
    // checked state.
    view = Utils.findRequiredView(source, R.id.checkbox_weight, "field 'checkBoxWeight' and method 'checkOnclick'");
    target.checkBoxWeight = Utils.castView(view, R.id.checkbox_weight, "field 'checkBoxWeight'", CheckBox.class);
    view7f0902f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOnclick();
      }
    });
    // btnAiTry is typed Button, so binding fails unless the layout's view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_ai, "field 'btnAiTry' and method 'aiReTryOnClick'");
    target.btnAiTry = Utils.castView(view, R.id.btn_ai, "field 'btnAiTry'", Button.class);
    view7f0900d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aiReTryOnClick();
      }
    });
    // No field is bound here, so the description names only the method, and the view is kept only
    // for unbind.
    view = Utils.findRequiredView(source, R.id.btn_tw_weight, "method 'twOnclick'");
    view7f09022c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twOnclick();
      }
    });
    // Handler-only button; it has no field on the target.
    view = Utils.findRequiredView(source, R.id.btn_zero_weight, "method 'zeroOnclick'");
    view7f090255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zeroOnclick();
      }
    });
    // Handler-only button, stored solely so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_tare, "method 'tareOnclick'");
    view7f090225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tareOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    WeightViewGroup target = this.target;
    // A repeated unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the target's 19 bound fields; the three handler-only buttons have no fields to clear.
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

    // Detaches each of the nine listeners through its stored view, then clears that reference.
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
    view7f0901c7.setOnClickListener(null);
    view7f0901c7 = null;
    view7f0901c8.setOnClickListener(null);
    view7f0901c8 = null;
    view7f0901c9.setOnClickListener(null);
    view7f0901c9 = null;
    view7f0902f6.setOnClickListener(null);
    view7f0902f6 = null;
    view7f0900d8.setOnClickListener(null);
    view7f0900d8 = null;
    view7f09022c.setOnClickListener(null);
    view7f09022c = null;
    view7f090255.setOnClickListener(null);
    view7f090255 = null;
    view7f090225.setOnClickListener(null);
    view7f090225 = null;
  }
}
