/*
 * Binds the annotated view fields of HSJVipGiveDialog to views looked up by id, and routes clicks
 * on the close and ok buttons to the dialog's onClick. unbind undoes this by clearing the fields
 * and removing the two click listeners, and it may be called only once.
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

public class HSJVipGiveDialog_ViewBinding implements Unbinder {
  private HSJVipGiveDialog target;

  private View btnCloseView;
  private View btnOkView;

  public HSJVipGiveDialog_ViewBinding(HSJVipGiveDialog target) {
    // Searches the decor view of the dialog's window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HSJVipGiveDialog_ViewBinding(final HSJVipGiveDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has the wrong type.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogGiveinfoLs = Utils.findRequiredViewAsType(source, R.id.dialog_giveinfo_ls, "field 'dialogGiveinfoLs'", ListView.class);
    target.dialogItemDetail = Utils.findRequiredViewAsType(source, R.id.dialog_item_detail, "field 'dialogItemDetail'", ListView.class);
    target.layoutMemberInfo = Utils.findRequiredViewAsType(source, R.id.layout_member_info, "field 'layoutMemberInfo'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    // Kept so that unbind can remove the listener after the field itself has been cleared.
    btnCloseView = view;
    // The debouncing listener filters out rapid repeat clicks before calling the dialog's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selectCountInfo = Utils.findRequiredViewAsType(source, R.id.dialog_select_info, "field 'selectCountInfo'", TextView.class);
    target.showQY = Utils.findRequiredViewAsType(source, R.id.show_qy, "field 'showQY'", TextView.class);
  }

  @Override
  public void unbind() {
    HSJVipGiveDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogGiveinfoLs = null;
    target.dialogItemDetail = null;
    target.layoutMemberInfo = null;
    target.btnClose = null;
    target.btnOk = null;
    target.selectCountInfo = null;
    target.showQY = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
