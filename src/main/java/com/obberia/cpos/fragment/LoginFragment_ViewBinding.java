/*
 * Wires a LoginFragment to its layout: the constructor looks up each required view inside the
 * supplied root, stores eleven of them in the fragment's fields, and attaches listeners that send
 * focus, touch and click events back to the fragment. The number and password fields forward focus
 * changes and touches. Every clickable view, from the login button to the digit keys, calls the
 * same target.onClick, so the fragment must tell them apart by view id. Each view that gets a
 * listener is also kept in a private field so unbind can detach it later, and unbind may run only
 * once after binding.
 */
package com.obberia.cpos.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and events; unbind sets it to null, and that null is also the
   * marker that the bindings were already cleared.
   */
  private LoginFragment target;

  /**
   * Each View field below holds a view that got listeners, kept only so unbind can remove them;
   * views bound only to fragment fields are not kept here.
   */
  private View numberView;

  private View passwordView;

  private View loginButtonView;

  private View messageToastView;

  private View closeSysView;

  private View zeroButtonView;

  private View oneButtonView;

  private View twoButtonView;

  private View threeButtonView;

  private View fourButtonView;

  private View fiveButtonView;

  private View sixButtonView;

  private View sevenButtonView;

  private View eightButtonView;

  private View nineButtonView;

  private View pointButtonView;

  private View clearButtonView;

  private View brButtonView;

  private View syncButtonView;

  /**
   * source is the root view searched for every id; if an id is missing or its view has the wrong
   * type, the lookup throws, and the description string names the field or method that needed it,
   * so a layout that drops one of these ids fails here at bind time.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.editText_name = Utils.findRequiredViewAsType(source, R.id.editText_login_name, "field 'editText_name'", EditText.class);
    // The number field is looked up once as a plain View so the same reference can be cast into
    // the fragment's field, remembered for unbind and given listeners.
    view = Utils.findRequiredView(source, R.id.editText_login_number, "field 'editText_number', method 'OnFocusChange', and method 'onTouch'");
    target.editText_number = Utils.castView(view, R.id.editText_login_number, "field 'editText_number'", EditText.class);
    numberView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.OnFocusChange(p0, p1);
      }
    });
    // The MotionEvent is dropped, so the fragment only learns which view was touched; its boolean
    // result goes back to Android, where true marks the touch as consumed and stops the field's
    // own touch handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    // The password field gets the same pair of listeners as the number field, so both share one
    // focus handler and one touch handler in the fragment.
    view = Utils.findRequiredView(source, R.id.editText_login_password, "field 'editText_password', method 'OnFocusChange', and method 'onTouch'");
    target.editText_password = Utils.castView(view, R.id.editText_login_password, "field 'editText_password'", EditText.class);
    passwordView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.OnFocusChange(p0, p1);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.btn_login, "field 'loginBtn'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive in rapid succession, so a quick double
    // tap reaches the fragment's onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only assigned to fields and get no listeners, so unbind just nulls them.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvLoginMessage = Utils.findRequiredViewAsType(source, R.id.tv_login_message, "field 'tvLoginMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_toast, "field 'textViewMessage' and method 'onClick'");
    target.textViewMessage = Utils.castView(view, R.id.message_toast, "field 'textViewMessage'", TextView.class);
    messageToastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imageView_login_logo, "field 'imageViewLogo'", ImageView.class);
    target.copyRightView = Utils.findRequiredViewAsType(source, R.id.copy_right, "field 'copyRightView'", TextView.class);
    target.menuView = Utils.findRequiredViewAsType(source, R.id.imageView_login_switch, "field 'menuView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close_sys, "field 'clseSys' and method 'onClick'");
    target.clseSys = Utils.castView(view, R.id.close_sys, "field 'clseSys'", TextView.class);
    closeSysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the keys are looked up only for their click handling; the fragment has no field
    // for them, which is why each description mentions only the method.
    view = Utils.findRequiredView(source, R.id.btn_login_zero, "method 'onClick'");
    zeroButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_one, "method 'onClick'");
    oneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_two, "method 'onClick'");
    twoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_three, "method 'onClick'");
    threeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_four, "method 'onClick'");
    fourButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_five, "method 'onClick'");
    fiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_six, "method 'onClick'");
    sixButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_senven, "method 'onClick'");
    sevenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_eight, "method 'onClick'");
    eightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_nine, "method 'onClick'");
    nineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_point, "method 'onClick'");
    pointButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_clear, "method 'onClick'");
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_br, "method 'onClick'");
    brButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sync key is the last binding and, like every key above, goes to the shared
    // target.onClick.
    view = Utils.findRequiredView(source, R.id.btn_login_sync, "method 'onClick'");
    syncButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so a second unbind sees null
    // and throws instead of touching released views.
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields means the fragment no longer holds any of these views
    // after unbind.
    target.editText_name = null;
    target.editText_number = null;
    target.editText_password = null;
    target.loginBtn = null;
    target.tvLogin = null;
    target.tvLoginMessage = null;
    target.textViewMessage = null;
    target.imageViewLogo = null;
    target.copyRightView = null;
    target.menuView = null;
    target.clseSys = null;

    // Every anonymous listener captured target, so removing them breaks each view's link back to
    // the fragment; the view fields are then nulled so this binding holds nothing either.
    numberView.setOnFocusChangeListener(null);
    numberView.setOnTouchListener(null);
    numberView = null;
    passwordView.setOnFocusChangeListener(null);
    passwordView.setOnTouchListener(null);
    passwordView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    messageToastView.setOnClickListener(null);
    messageToastView = null;
    closeSysView.setOnClickListener(null);
    closeSysView = null;
    zeroButtonView.setOnClickListener(null);
    zeroButtonView = null;
    oneButtonView.setOnClickListener(null);
    oneButtonView = null;
    twoButtonView.setOnClickListener(null);
    twoButtonView = null;
    threeButtonView.setOnClickListener(null);
    threeButtonView = null;
    fourButtonView.setOnClickListener(null);
    fourButtonView = null;
    fiveButtonView.setOnClickListener(null);
    fiveButtonView = null;
    sixButtonView.setOnClickListener(null);
    sixButtonView = null;
    sevenButtonView.setOnClickListener(null);
    sevenButtonView = null;
    eightButtonView.setOnClickListener(null);
    eightButtonView = null;
    nineButtonView.setOnClickListener(null);
    nineButtonView = null;
    pointButtonView.setOnClickListener(null);
    pointButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    brButtonView.setOnClickListener(null);
    brButtonView = null;
    syncButtonView.setOnClickListener(null);
    syncButtonView = null;
  }
}
