/*
 * Binds the dialog's view fields to views found by id and routes both buttons and the close icon
 * to the dialog's onViewClicked; unbind reverses all of it. The one-argument constructor searches
 * the dialog window's decor view, so the dialog's content view must already be set. Each lookup
 * uses ButterKnife's required-view helpers, which throw when an id is absent or has the wrong type
 * instead of leaving a null field.
 */
package com.obberia.cpos.dialog.commen_kv_select;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class CommonKVBeanSelectDialog_ViewBinding implements Unbinder {
  private CommonKVBeanSelectDialog target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewImgClose;

  private View viewNegativeButton;

  private View viewPositiveButton;

  @UiThread
  public CommonKVBeanSelectDialog_ViewBinding(CommonKVBeanSelectDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonKVBeanSelectDialog_ViewBinding(final CommonKVBeanSelectDialog target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_control_sheet_selector, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_top, "field 'mTextViewTitle'", TextView.class);
    target.mLinearLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLinearLayoutContent'", LinearLayout.class);
    target.mEditTextKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'mEditTextKey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_positive_button, "field 'mPositiveButton' and method 'onViewClicked'");
    target.mPositiveButton = Utils.castView(view, R.id.btn_positive_button, "field 'mPositiveButton'", Button.class);
    viewPositiveButton = view;
    // Clicks pass through a debouncing listener, so a repeated tap arriving before the first has
    // been handled is ignored rather than reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative_button, "field 'mNegativeButton' and method 'onViewClicked'");
    target.mNegativeButton = Utils.castView(view, R.id.btn_negative_button, "field 'mNegativeButton'", Button.class);
    viewNegativeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The divider only needs its field, since it takes no clicks.
    target.view_between_cancel_and_ok = Utils.findRequiredView(source, R.id.view_between_cancel_and_ok, "field 'view_between_cancel_and_ok'");
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onViewClicked'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonKVBeanSelectDialog target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTextViewTitle = null;
    target.mLinearLayoutContent = null;
    target.mEditTextKey = null;
    target.mPositiveButton = null;
    target.mNegativeButton = null;
    target.view_between_cancel_and_ok = null;
    target.img_close = null;

    // Removing the listeners stops these views from calling back into the dialog once the bindings
    // are cleared.
    viewPositiveButton.setOnClickListener(null);
    viewPositiveButton = null;
    viewNegativeButton.setOnClickListener(null);
    viewNegativeButton = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
