/*
 * Wires SYVipDscInfoDilaog's title, list and cancel/sure buttons to the dialog's fields by id.
 * Both buttons call its onClick(View) through debounced listeners, and unbind() reverses all of
 * this once.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class SYVipDscInfoDilaog_ViewBinding implements Unbinder {
  private SYVipDscInfoDilaog target;

  /**
   * Kept separately so the listeners can still be removed after the dialog's own fields are
   * cleared.
   */
  private View btnCancelView;

  private View btnSureView;

  public SYVipDscInfoDilaog_ViewBinding(SYVipDscInfoDilaog target) {
    // The decor view must already contain the layout, or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SYVipDscInfoDilaog_ViewBinding(final SYVipDscInfoDilaog target, View source) {
    this.target = target;

    View view;
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.lvDscInfo = Utils.findRequiredViewAsType(source, R.id.lv_dsc_info, "field 'lvDscInfo'", ListView.class);
    // The description names both the field and the method, so a failed lookup reports what needed
    // the view.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SYVipDscInfoDilaog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind() fail at the check above.
    this.target = null;

    target.textViewTitle = null;
    target.lvDscInfo = null;
    target.btnCancel = null;
    target.btnSure = null;

    // Both buttons lose their click listeners, so late taps no longer reach a dialog whose fields
    // are null.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
