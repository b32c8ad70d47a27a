/*
 * Binds HsjOnceCardDialog's annotated view fields and its onClick handler by finding the views
 * under a root view. The single-argument constructor uses the dialog window's decor view, so it
 * only works once the content view is set. unbind clears the fields and listeners so they no
 * longer refer to the dialog, and it may run only once.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class HsjOnceCardDialog_ViewBinding implements Unbinder {
  private HsjOnceCardDialog target;

  private View btnAllView;
  private View btnNoAllView;

  public HsjOnceCardDialog_ViewBinding(HsjOnceCardDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public HsjOnceCardDialog_ViewBinding(final HsjOnceCardDialog target, View source) {
    this.target = target;

    // Each lookup is a required view: if the layout lacks the id or the type differs, ButterKnife
    // throws, and the description string names the field in the error.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogGiveinfoLs = Utils.findRequiredViewAsType(source, R.id.dialog_giveinfo_ls, "field 'dialogGiveinfoLs'", ListView.class);
    target.layoutMemberInfo = Utils.findRequiredViewAsType(source, R.id.layout_member_info, "field 'layoutMemberInfo'", LinearLayout.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_all, "method 'onClick'");
    btnAllView = view;
    // Both buttons route to the same target.onClick, which tells them apart by view id.
    // DebouncingOnClickListener filters out rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no_all, "method 'onClick'");
    btnNoAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HsjOnceCardDialog target = this.target;
    // A second unbind is rejected because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogGiveinfoLs = null;
    target.layoutMemberInfo = null;
    target.btnClose = null;
    target.btnOk = null;

    // Listeners are removed before the references are dropped, so the retained button views stop
    // calling back into the dialog.
    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnNoAllView.setOnClickListener(null);
    btnNoAllView = null;
  }
}
