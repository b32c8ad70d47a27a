/*
 * Binds the views of a ZQDialog. On construction it looks up one EditText and fourteen Buttons by
 * id under a root view, stores them in the dialog's fields, and gives every button a debounced
 * click listener that calls the dialog's single onClick method. Each button's view is also kept in
 * a field of this binder, so unbind can later detach its listener. unbind reverses the binding
 * once: it clears the dialog's fields, detaches all listeners and drops the target, and a second
 * call throws IllegalStateException.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class ZQDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null and uses that null as its sign that the
   * bindings were already cleared.
   */
  private ZQDialog target;

  /**
   * Each button is also kept here as a plain View, apart from the dialog's typed field, so unbind
   * can remove its listener after the dialog's fields are nulled.
   */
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
   * Searches from the dialog window's decor view, so the dialog's content view must already be set
   * or the required lookups below throw.
   */
  public ZQDialog_ViewBinding(ZQDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZQDialog_ViewBinding(final ZQDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // view is not an EditText. The quoted description only goes into that message.
    target.editTextGuqing = Utils.findRequiredViewAsType(source, R.id.editText_guqing, "field 'editTextGuqing'", EditText.class);
    View view;
    // Lookup and type check are split here so the untyped view can be stored for unbind and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_guqing_senven, "field 'btnGuqingSenven' and method 'onClick'");
    target.btnGuqingSenven = Utils.castView(view, R.id.btn_guqing_senven, "field 'btnGuqingSenven'", Button.class);
    senvenView = view;
    // DebouncingOnClickListener suppresses a click that comes right after another one, so a rapid
    // double tap on the keypad is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button forwards to the same target.onClick with the clicked view, so the dialog
        // must tell the buttons apart from the view it receives.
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
    // The cancel, br and clear buttons get the same handler as the digit buttons; only the
    // dialog's onClick decides what each one does.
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
    view = Utils.findRequiredView(source, R.id.btn_guqing_br, "field 'btnGuqingBr' and method 'onClick'");
    target.btnGuqingBr = Utils.castView(view, R.id.btn_guqing_br, "field 'btnGuqingBr'", Button.class);
    brView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.btn_guqing_point, "field 'btnGuqingPoint' and method 'onClick'");
    target.btnGuqingPoint = Utils.castView(view, R.id.btn_guqing_point, "field 'btnGuqingPoint'", Button.class);
    pointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZQDialog target = this.target;
    // A second unbind finds target null and throws, so each binder may be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so this binder no longer keeps the dialog reachable.
    this.target = null;

    // Nulling the dialog's fields stops the dialog from holding on to the view tree; any later use
    // of these fields inside the dialog meets null.
    target.editTextGuqing = null;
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

    // The listeners capture the dialog, so each is removed from its view and the stored view is
    // dropped; without this, a view that outlives the binding would still call into the dialog.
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
    // Last of the fourteen buttons; a button added to the constructor needs a matching listener
    // removal and field reset here.
    pointView.setOnClickListener(null);
    pointView = null;
  }
}
