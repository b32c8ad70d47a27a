/*
 * Binds LedScreenFragment's fields to views found by id in the source view and wires the save and
 * test buttons to onClick and onTestClick through debouncing listeners. The constructor must run
 * before those fields are used; unbind then nulls each bound field and detaches both listeners,
 * and may run only once.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class LedScreenFragment_ViewBinding implements Unbinder {
  private LedScreenFragment target;

  private View saveBtnView;
  private View testBtnView;

  /**
   * Each lookup is required, so a layout lacking any of these ids fails here instead of leaving a
   * field null.
   */
  public LedScreenFragment_ViewBinding(final LedScreenFragment target, View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinner'", Spinner.class);
    target.spinnerBadurate = Utils.findRequiredViewAsType(source, R.id.spinner_badurate, "field 'spinnerBadurate'", Spinner.class);
    target.spinnerPort = Utils.findRequiredViewAsType(source, R.id.spinner_port, "field 'spinnerPort'", Spinner.class);
    // The save button is looked up once, so the same view serves the field and the listener and is
    // kept for unbind.
    View view = Utils.findRequiredView(source, R.id.btn_save, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.btn_save, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.badurateView = Utils.findRequiredViewAsType(source, R.id.textView_led_badurate, "field 'badurateView'", TextView.class);
    target.portView = Utils.findRequiredViewAsType(source, R.id.textView_led_port, "field 'portView'", TextView.class);
    target.portViewPoint = Utils.findRequiredViewAsType(source, R.id.textView_led_port_point, "field 'portViewPoint'", TextView.class);
    target.mTextViewTestResult = Utils.findRequiredViewAsType(source, R.id.textView_led_test_result, "field 'mTextViewTestResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'onTestClick'");
    testBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestClick();
      }
    });
  }

  @Override
  public void unbind() {
    LedScreenFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.spinnerBadurate = null;
    target.spinnerPort = null;
    target.saveBtn = null;
    target.badurateView = null;
    target.portView = null;
    target.portViewPoint = null;
    target.mTextViewTestResult = null;

    // Removing the listeners drops the views' references to the fragment captured by the anonymous
    // listeners.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    testBtnView.setOnClickListener(null);
    testBtnView = null;
  }
}
