/*
 * Binds a DRCDialog's views to its fields and sends clicks from three buttons to its onClick, then
 * undoes this binding in unbind. The constructor looks up each required view under the source
 * view, stores it on the target, and keeps its own reference to each clickable view so that unbind
 * can detach the listeners later. Create the binding after the dialog's content is set. Call
 * unbind only once, because a second call throws.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class DRCDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog being bound. unbind sets it to null, which is how it detects a repeated
   * unbind.
   */
  private DRCDialog target;

  /**
   * Held here and not read back from target.butClose, because unbind clears the target's fields
   * before it removes the listeners.
   */
  private View butCloseView;

  private View butAddView;

  /**
   * The memo-select button has no field on the dialog, so this reference is the only handle unbind
   * has to detach its listener.
   */
  private View butSelectMemoView;

  @UiThread
  public DRCDialog_ViewBinding(DRCDialog target) {
    // Searches from the window's decor view, so the dialog's content must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DRCDialog_ViewBinding(final DRCDialog target, View source) {
    this.target = target;

    View view;
    target.dialogInitTitle = Utils.findRequiredViewAsType(source, R.id.dialog_init_title, "field 'dialogInitTitle'", TextView.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
    target.spStore = Utils.findRequiredViewAsType(source, R.id.sp_store, "field 'spStore'", Spinner.class);
    target.tvFormno = Utils.findRequiredViewAsType(source, R.id.tv_formno, "field 'tvFormno'", TextView.class);
    target.spFormno = Utils.findRequiredViewAsType(source, R.id.sp_formno, "field 'spFormno'", Spinner.class);
    target.tvDp = Utils.findRequiredViewAsType(source, R.id.tv_dp, "field 'tvDp'", TextView.class);
    target.spDep = Utils.findRequiredViewAsType(source, R.id.sp_dep, "field 'spDep'", Spinner.class);
    target.tvMb = Utils.findRequiredViewAsType(source, R.id.tv_mb, "field 'tvMb'", TextView.class);
    target.spBranch = Utils.findRequiredViewAsType(source, R.id.sp_branch, "field 'spBranch'", Spinner.class);
    // Each button is looked up once and then used both for the typed field and for the listener,
    // so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.but_close, "field 'butClose' and method 'onClick'");
    target.butClose = Utils.castView(view, R.id.but_close, "field 'butClose'", Button.class);
    butCloseView = view;
    // Butterknife's debouncing listener ignores a click that follows another too quickly, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons share the dialog's single onClick, which receives the clicked view to
        // tell them apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.but_add, "field 'butAdd' and method 'onClick'");
    target.butAdd = Utils.castView(view, R.id.but_add, "field 'butAdd'", Button.class);
    butAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_momo = Utils.findRequiredViewAsType(source, R.id.et_momo, "field 'et_momo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.but_select_memo, "method 'onClick'");
    butSelectMemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DRCDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogInitTitle = null;
    target.tvStore = null;
    target.spStore = null;
    target.tvFormno = null;
    target.spFormno = null;
    target.tvDp = null;
    target.spDep = null;
    target.tvMb = null;
    target.spBranch = null;
    target.butClose = null;
    target.butAdd = null;
    target.et_momo = null;

    // Removing the listeners breaks the link from each view back to the dialog, which the
    // anonymous listeners hold through the captured target.
    butCloseView.setOnClickListener(null);
    butCloseView = null;
    butAddView.setOnClickListener(null);
    butAddView = null;
    butSelectMemoView.setOnClickListener(null);
    butSelectMemoView = null;
  }
}
