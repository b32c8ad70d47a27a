/*
 * Connects `LsNoReturnDialog`'s annotated fields to views from the dialog's window, and routes the
 * cancel, confirm and query buttons to its onClick. Every id is looked up as required, so binding
 * fails if the chosen layout lacks one. The button views are kept so unbind can detach their
 * listeners.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class LsNoReturnDialog_ViewBinding implements Unbinder {
  private LsNoReturnDialog target;

  private View lsnoRetDisClick;
  private View lsnoRetOkClick;
  private View selectInfoClick;

  public LsNoReturnDialog_ViewBinding(LsNoReturnDialog target) {
    // Uses the window's decor view as the lookup root, so this only works after the dialog's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public LsNoReturnDialog_ViewBinding(final LsNoReturnDialog target, View source) {
    this.target = target;

    target.returnLv = Utils.findRequiredViewAsType(source, R.id.return_lv, "field 'returnLv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lsno_ret_dis, "field 'lsnoRetDis' and method 'onClick'");
    target.lsnoRetDis = Utils.castView(view, R.id.lsno_ret_dis, "field 'lsnoRetDis'", Button.class);
    // Kept so unbind can remove this listener later.
    lsnoRetDisClick = view;
    // `DebouncingOnClickListener` drops repeat clicks that arrive too quickly, which limits double
    // submits of the same action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lsno_ret_ok, "field 'lsnoRetOk' and method 'onClick'");
    target.lsnoRetOk = Utils.castView(view, R.id.lsno_ret_ok, "field 'lsnoRetOk'", Button.class);
    lsnoRetOkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etShop = Utils.findRequiredViewAsType(source, R.id.et_shop, "field 'etShop'", EditText.class);
    target.etSalecode = Utils.findRequiredViewAsType(source, R.id.et_salecode, "field 'etSalecode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.select_info, "field 'selectInfo' and method 'onClick'");
    target.selectInfo = Utils.castView(view, R.id.select_info, "field 'selectInfo'", Button.class);
    selectInfoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.liner_layout, "field 'relativeLayout'", RelativeLayout.class);
  }

  /**
   * Nulls every bound field and removes the three button listeners. A second call throws because
   * `target` has already been cleared.
   */
  @Override
  public void unbind() {
    LsNoReturnDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnLv = null;
    target.lsnoRetDis = null;
    target.lsnoRetOk = null;
    target.etShop = null;
    target.etSalecode = null;
    target.selectInfo = null;
    target.relativeLayout = null;

    lsnoRetDisClick.setOnClickListener(null);
    lsnoRetDisClick = null;
    lsnoRetOkClick.setOnClickListener(null);
    lsnoRetOkClick = null;
    selectInfoClick.setOnClickListener(null);
    selectInfoClick = null;
  }
}
