/*
 * Binds VipRetDialog's annotated views and click handling with ButterKnife's Utils helpers. The
 * constructor finds each view under a root view, casts it to the declared type and writes it into
 * the dialog's package-visible fields. Every keypad key gets a DebouncingOnClickListener that
 * forwards the clicked view to VipRetDialog.onClick, where the view id selects the action. The key
 * views are also kept here so that unbind can detach those listeners. unbind clears the dialog's
 * fields and the listeners, and may run only once per binding.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class VipRetDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private VipRetDialog target;

  private View senvenView;
  private View eightView;
  private View nineView;
  private View fourView;
  private View fiveView;
  private View sixView;
  private View cancelView;
  private View oneView;
  private View twoView;
  private View threeView;
  private View brView;
  private View clearView;
  private View zeroView;
  private View pointView;

  /**
   * Searches the dialog window's decor view, so the dialog's content view must already be set or
   * the required lookups fail.
   */
  public VipRetDialog_ViewBinding(VipRetDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipRetDialog_ViewBinding(final VipRetDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException that names the field when the id is
    // not in the layout or the view has another type; the text fields get no listeners here.
    target.cardCode = Utils.findRequiredViewAsType(source, R.id.card_code, "field 'cardCode'", EditText.class);
    target.cardPwd = Utils.findRequiredViewAsType(source, R.id.card_pwd, "field 'cardPwd'", EditText.class);
    target.saleTime = Utils.findRequiredViewAsType(source, R.id.sale_time, "field 'saleTime'", EditText.class);
    target.retNum = Utils.findRequiredViewAsType(source, R.id.ret_num, "field 'retNum'", EditText.class);
    // Reused for each key: find the view, cast it into the dialog field, keep it for unbind, then
    // attach the click forwarder.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_guqing_senven, "field 'btnGuqingSenven' and method 'onClick'");
    target.btnGuqingSenven = Utils.castView(view, R.id.btn_guqing_senven, "field 'btnGuqingSenven'", Button.class);
    senvenView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier accepted click is
    // still inside its debounce window, so two very fast presses can add only one digit; accepted
    // clicks all go to the dialog's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guqing_eight, "field 'btnGuqingEight' and method 'onClick'");
    target.btnGuqingEight = Utils.castView(view, R.id.btn_guqing_eight, "field 'btnGuqingEight'", Button.class);
    eightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guqing_nine, "field 'btnGuqingNine' and method 'onClick'");
    target.btnGuqingNine = Utils.castView(view, R.id.btn_guqing_nine, "field 'btnGuqingNine'", Button.class);
    nineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guqing_four, "field 'btnGuqingFour' and method 'onClick'");
    target.btnGuqingFour = Utils.castView(view, R.id.btn_guqing_four, "field 'btnGuqingFour'", Button.class);
    fourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guqing_five, "field 'btnGuqingFive' and method 'onClick'");
    target.btnGuqingFive = Utils.castView(view, R.id.btn_guqing_five, "field 'btnGuqingFive'", Button.class);
    fiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guqing_six, "field 'btnGuqingSix' and method 'onClick'");
    target.btnGuqingSix = Utils.castView(view, R.id.btn_guqing_six, "field 'btnGuqingSix'", Button.class);
    sixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel key reaches the dismiss branch of onClick.
    view = Utils.findRequiredView(source, R.id.btn_guqing_cancel, "field 'btnGuqingCancel' and method 'onClick'");
    target.btnGuqingCancel = Utils.castView(view, R.id.btn_guqing_cancel, "field 'btnGuqingCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guqing_one, "field 'btnGuqingOne' and method 'onClick'");
    target.btnGuqingOne = Utils.castView(view, R.id.btn_guqing_one, "field 'btnGuqingOne'", Button.class);
    oneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guqing_two, "field 'btnGuqingTwo' and method 'onClick'");
    target.btnGuqingTwo = Utils.castView(view, R.id.btn_guqing_two, "field 'btnGuqingTwo'", Button.class);
    twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guqing_three, "field 'btnGuqingThree' and method 'onClick'");
    target.btnGuqingThree = Utils.castView(view, R.id.btn_guqing_three, "field 'btnGuqingThree'", Button.class);
    threeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The br key reaches the submit branch, which reads the fields and calls the dialog's
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_guqing_br, "field 'btnGuqingBr' and method 'onClick'");
    target.btnGuqingBr = Utils.castView(view, R.id.btn_guqing_br, "field 'btnGuqingBr'", Button.class);
    brView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The clear key empties the dialog's shared buffer and the focused field.
    view = Utils.findRequiredView(source, R.id.btn_guqing_clear, "field 'btnGuqingClear' and method 'onClick'");
    target.btnGuqingClear = Utils.castView(view, R.id.btn_guqing_clear, "field 'btnGuqingClear'", Button.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guqing_zero, "field 'btnGuqingZero' and method 'onClick'");
    target.btnGuqingZero = Utils.castView(view, R.id.btn_guqing_zero, "field 'btnGuqingZero'", Button.class);
    zeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound to the key the dialog relabels "X" and treats as backspace.
    view = Utils.findRequiredView(source, R.id.btn_guqing_point, "field 'btnGuqingPoint' and method 'onClick'");
    target.btnGuqingPoint = Utils.castView(view, R.id.btn_guqing_point, "field 'btnGuqingPoint'", Button.class);
    pointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The radio views get no listeners here; the dialog reads their checked state only when
    // getType is called.
    target.rbZfb = Utils.findRequiredViewAsType(source, R.id.radio_zfb, "field 'rbZfb'", RadioButton.class);
    target.rbWx = Utils.findRequiredViewAsType(source, R.id.radio_wx, "field 'rbWx'", RadioButton.class);
    target.rbGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'rbGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    VipRetDialog target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the dialog itself, so any dialog method that touches a view after
    // unbind meets a null.
    target.cardCode = null;
    target.cardPwd = null;
    target.saleTime = null;
    target.retNum = null;
    target.btnGuqingSenven = null;
    target.btnGuqingEight = null;
    target.btnGuqingNine = null;
    target.btnGuqingFour = null;
    target.btnGuqingFive = null;
    target.btnGuqingSix = null;
    target.btnGuqingCancel = null;
    target.btnGuqingOne = null;
    target.btnGuqingTwo = null;
    target.btnGuqingThree = null;
    target.btnGuqingBr = null;
    target.btnGuqingClear = null;
    target.btnGuqingZero = null;
    target.btnGuqingPoint = null;
    target.rbZfb = null;
    target.rbWx = null;
    target.rbGroup = null;

    // Removing each listener drops the forwarder that refers to the dialog; each kept view
    // reference is then cleared as well.
    senvenView.setOnClickListener(null);
    senvenView = null;
    eightView.setOnClickListener(null);
    eightView = null;
    nineView.setOnClickListener(null);
    nineView = null;
    fourView.setOnClickListener(null);
    fourView = null;
    fiveView.setOnClickListener(null);
    fiveView = null;
    sixView.setOnClickListener(null);
    sixView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    oneView.setOnClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView = null;
    threeView.setOnClickListener(null);
    threeView = null;
    brView.setOnClickListener(null);
    brView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    zeroView.setOnClickListener(null);
    zeroView = null;
    pointView.setOnClickListener(null);
    pointView = null;
  }
}
