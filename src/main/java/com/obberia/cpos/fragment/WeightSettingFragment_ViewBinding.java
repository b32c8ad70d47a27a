/*
 * Butter Knife binding for WeightSettingFragment: the constructor looks up each annotated view in
 * the inflated layout, assigns it to the fragment's fields and wires the save and test buttons to
 * saveOnclick and testOnclick. unbind clears those fields and listeners, and may be called only
 * once.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class WeightSettingFragment_ViewBinding implements Unbinder {
  private WeightSettingFragment target;

  /**
   * Button views kept so unbind can detach their click listeners.
   */
  private View saveView;

  private View testView;

  public WeightSettingFragment_ViewBinding(final WeightSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has another view type, and the
    // quoted text names the field in that message.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinner'", Spinner.class);
    target.textViewType = Utils.findRequiredViewAsType(source, R.id.textView_scales_type, "field 'textViewType'", TextView.class);
    target.spinnerBt = Utils.findRequiredViewAsType(source, R.id.spinner_bo, "field 'spinnerBt'", Spinner.class);
    target.textViewBt = Utils.findRequiredViewAsType(source, R.id.textView_scales_bo, "field 'textViewBt'", TextView.class);
    target.spinnerTW = Utils.findRequiredViewAsType(source, R.id.spinner_tw, "field 'spinnerTW'", Spinner.class);
    target.textViewTW = Utils.findRequiredViewAsType(source, R.id.textView_scales_tw, "field 'textViewTW'", TextView.class);
    target.spinnerPort = Utils.findRequiredViewAsType(source, R.id.spinner_port, "field 'spinnerPort'", Spinner.class);
    target.textViewPort = Utils.findRequiredViewAsType(source, R.id.textView_scales_port, "field 'textViewPort'", TextView.class);
    target.textViewTestValue = Utils.findRequiredViewAsType(source, R.id.tv_test_value, "field 'textViewTestValue'", TextView.class);
    target.textViewWeight = Utils.findRequiredViewAsType(source, R.id.textView_message, "field 'textViewWeight'", TextView.class);
    target.checkBoxWeight = Utils.findRequiredViewAsType(source, R.id.checkbox_weight, "field 'checkBoxWeight'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'saveBtn' and method 'saveOnclick'");
    target.saveBtn = Utils.castView(view, R.id.btn_save, "field 'saveBtn'", Button.class);
    saveView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one's re-enable
    // has been posted back to the main thread, so a double tap does not run saveOnclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnclick();
      }
    });
    // The test button has no field, so only its view is found and kept.
    view = Utils.findRequiredView(source, R.id.btn_test_cheng, "method 'testOnclick'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    WeightSettingFragment target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.textViewType = null;
    target.spinnerBt = null;
    target.textViewBt = null;
    target.spinnerTW = null;
    target.textViewTW = null;
    target.spinnerPort = null;
    target.textViewPort = null;
    target.textViewTestValue = null;
    target.textViewWeight = null;
    target.checkBoxWeight = null;
    target.saveBtn = null;

    // Listeners are removed so the buttons no longer hold a reference to the fragment.
    saveView.setOnClickListener(null);
    saveView = null;
    testView.setOnClickListener(null);
    testView = null;
  }
}
