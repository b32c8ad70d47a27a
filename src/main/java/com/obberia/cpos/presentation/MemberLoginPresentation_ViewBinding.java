/*
 * Wires MemberLoginPresentation's annotated fields and click methods to views in its window, and
 * undoes that wiring on unbind. The constructor looks up each id in the source view and casts it
 * where a field needs it. For each of the 14 clickable buttons it installs a
 * DebouncingOnClickListener that calls the matching method on the target. Those 14 views are kept
 * in fields so unbind can detach their listeners after nulling the target's fields. Construction
 * must follow setContentView, and unbind may run only once.
 */
package com.obberia.cpos.presentation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class MemberLoginPresentation_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private MemberLoginPresentation target;

  /**
   * Each ClickView field holds a view that received a listener in the constructor. It is kept only
   * so unbind can remove that listener.
   */
  private View cancelClickView;

  private View zeroClickView;

  private View clearClickView;

  private View allClearClickView;

  private View oneClickView;

  private View twoClickView;

  private View threeClickView;

  private View fourClickView;

  private View fiveClickView;

  private View sixClickView;

  private View sevenClickView;

  private View eightClickView;

  private View nineClickView;

  private View zeroZeroClickView;

  public MemberLoginPresentation_ViewBinding(MemberLoginPresentation target) {
    // Uses the window's decor view as the lookup root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MemberLoginPresentation_ViewBinding(final MemberLoginPresentation target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, using the quoted
    // description in its message. The same view then serves both the btnCancel field and the
    // cancel handler.
    view = Utils.findRequiredView(source, R.id.btn_self_cancel, "field 'btnCancel' and method 'cancelOnclick'");
    target.btnCancel = Utils.castView(view, R.id.btn_self_cancel, "field 'btnCancel'", Button.class);
    cancelClickView = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run, so a quick double tap reaches cancelOnclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOnclick();
      }
    });
    // btnOk gets no listener here. Its handler comes from setOkOnClick, and unbind does not remove
    // it.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_self_br, "field 'btnOk'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_custom_allclear, "field 'btnAllClear' and method 'allClearOnclick'");
    target.btnAllClear = Utils.castView(view, R.id.btn_custom_allclear, "field 'btnAllClear'", Button.class);
    allClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allClearOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_self_clear, "field 'btnClear' and method 'ClearOnclick'");
    target.btnClear = Utils.castView(view, R.id.btn_self_clear, "field 'btnClear'", Button.class);
    clearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClearOnclick();
      }
    });
    // The input and message views are bound by type only and get no click handling.
    target.editTextInput = Utils.findRequiredViewAsType(source, R.id.editText_input, "field 'editTextInput'", EditText.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textView_mem_msg, "field 'textViewMessage'", TextView.class);
    // All eleven digit buttons route to numberOnClick and pass the clicked view p0, whose id
    // decides which digits are appended.
    view = Utils.findRequiredView(source, R.id.btn_self_zero, "method 'numberOnClick'");
    zeroClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_self_one, "method 'numberOnClick'");
    oneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_self_two, "method 'numberOnClick'");
    twoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_self_three, "method 'numberOnClick'");
    threeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_self_four, "method 'numberOnClick'");
    fourClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_self_five, "method 'numberOnClick'");
    fiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_self_six, "method 'numberOnClick'");
    sixClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnClick(p0);
      }
    });
    // Bound under the id btn_self_senven, which numberOnClick maps to "7".
    view = Utils.findRequiredView(source, R.id.btn_self_senven, "method 'numberOnClick'");
    sevenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_self_eight, "method 'numberOnClick'");
    eightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_self_nine, "method 'numberOnClick'");
    nineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnClick(p0);
      }
    });
    // The last digit button; numberOnClick maps this id to "00".
    view = Utils.findRequiredView(source, R.id.btn_self_zerozero, "method 'numberOnClick'");
    zeroZeroClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemberLoginPresentation target = this.target;
    // A second unbind throws, because the first one nulls the target before doing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, calls such as setMessage or setOkOnClick on the target throw
    // NullPointerException, since the views they use are gone.
    target.btnCancel = null;
    target.btnOk = null;
    target.btnAllClear = null;
    target.btnClear = null;
    target.editTextInput = null;
    target.textViewMessage = null;

    // Removing each listener stops later taps from calling methods on the unbound target. The view
    // references are then dropped.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    allClearClickView.setOnClickListener(null);
    allClearClickView = null;
    clearClickView.setOnClickListener(null);
    clearClickView = null;
    zeroClickView.setOnClickListener(null);
    zeroClickView = null;
    oneClickView.setOnClickListener(null);
    oneClickView = null;
    twoClickView.setOnClickListener(null);
    twoClickView = null;
    threeClickView.setOnClickListener(null);
    threeClickView = null;
    fourClickView.setOnClickListener(null);
    fourClickView = null;
    fiveClickView.setOnClickListener(null);
    fiveClickView = null;
    sixClickView.setOnClickListener(null);
    sixClickView = null;
    sevenClickView.setOnClickListener(null);
    sevenClickView = null;
    eightClickView.setOnClickListener(null);
    eightClickView = null;
    nineClickView.setOnClickListener(null);
    nineClickView = null;
    zeroZeroClickView.setOnClickListener(null);
    zeroZeroClickView = null;
  }
}
