/*
 * Connects BusinessDialog's annotated fields to views in the dialog's window and wires btn_cancel
 * to cancelOnClick through a debouncing listener; unbind clears those links again.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class BusinessDialog_ViewBinding implements Unbinder {
  private BusinessDialog target;

  private View btnCancelView;

  public BusinessDialog_ViewBinding(BusinessDialog target) {
    // Looks the views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessDialog_ViewBinding(final BusinessDialog target, View source) {
    this.target = target;

    // Required lookups throw when the id is absent or has the wrong type, naming the field in the
    // message.
    target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.layout_center, "field 'layoutCenter'", RelativeLayout.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'cancelOnClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // The debouncing listener drops rapid repeat clicks before they reach cancelOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    BusinessDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutCenter = null;
    target.btnOk = null;
    target.btnCancel = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
