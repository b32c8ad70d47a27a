/*
 * Binds PromotionPresentRDialog's text views, member-info layout, two lists and close/OK buttons
 * by id. Clicks on either button go to the dialog's onClick(View). unbind() nulls the fields,
 * detaches both click listeners and may run only once.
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

public class PromotionPresentRDialog_ViewBinding implements Unbinder {
  private PromotionPresentRDialog target;

  /**
   * The raw button views are kept here, apart from the dialog's fields, so unbind() can still
   * reach them to remove their listeners.
   */
  private View btnCloseView;

  private View btnOkView;

  public PromotionPresentRDialog_ViewBinding(PromotionPresentRDialog target) {
    // Uses the window's decor view as the lookup root, so call it only once the dialog's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  public PromotionPresentRDialog_ViewBinding(final PromotionPresentRDialog target, View source) {
    this.target = target;

    View view;
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.layoutMemberInfo = Utils.findRequiredViewAsType(source, R.id.layout_member_info, "field 'layoutMemberInfo'", LinearLayout.class);
    // Looked up as a plain View first because the same view feeds both the typed field and the
    // listener. castView throws if the id belongs to something that is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    // ButterKnife's debouncing listener ignores further clicks until a task it posts to the main
    // thread has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dialogGiveinfoLs = Utils.findRequiredViewAsType(source, R.id.dialog_giveinfo_ls, "field 'dialogGiveinfoLs'", ListView.class);
    target.dialogItemDetail = Utils.findRequiredViewAsType(source, R.id.dialog_item_detail, "field 'dialogItemDetail'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // The same onClick receives both buttons, with the clicked view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dialogSelectInfo = Utils.findRequiredViewAsType(source, R.id.dialog_select_info, "field 'dialogSelectInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    PromotionPresentRDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.dialogTitle = null;
    target.layoutMemberInfo = null;
    target.btnClose = null;
    target.dialogGiveinfoLs = null;
    target.dialogItemDetail = null;
    target.btnOk = null;
    target.dialogSelectInfo = null;

    // Removing the listeners drops the buttons' last references back to the dialog.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
