/*
 * Connects a GoodsBussDialog to its layout by finding each view by id under a root view, storing
 * it in the dialog's matching field, and sending clicks on the OK and close buttons to the
 * dialog's single onClick. The target and both clickable views are kept, so that unbind can later
 * null the dialog's view fields and detach both listeners. Bind once, after the layout is in
 * place, and unbind at most once.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class GoodsBussDialog_ViewBinding implements Unbinder {
  private GoodsBussDialog target;

  private View butOkView;

  private View closeView;

  public GoodsBussDialog_ViewBinding(GoodsBussDialog target) {
    // The window's decor view is the search root, so the dialog's content view must already be
    // set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsBussDialog_ViewBinding(final GoodsBussDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the given class; the
    // quoted string names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBarcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tvBarcode'", TextView.class);
    target.tvProdcode = Utils.findRequiredViewAsType(source, R.id.tv_prodcode, "field 'tvProdcode'", TextView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.etBigNum = Utils.findRequiredViewAsType(source, R.id.et_big_num, "field 'etBigNum'", EditText.class);
    target.etSmallNum = Utils.findRequiredViewAsType(source, R.id.et_small_num, "field 'etSmallNum'", EditText.class);
    target.etSalePrice = Utils.findRequiredViewAsType(source, R.id.et_sale_price, "field 'etSalePrice'", EditText.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.etMeo = Utils.findRequiredViewAsType(source, R.id.et_meo, "field 'etMeo'", EditText.class);
    // One lookup serves both the field and the click wiring; the plain View is kept so unbind can
    // remove its listener later.
    View view = Utils.findRequiredView(source, R.id.but_ok, "field 'butOk' and method 'onClick'");
    target.butOk = Utils.castView(view, R.id.but_ok, "field 'butOk'", Button.class);
    butOkView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dialogBigNum = Utils.findRequiredViewAsType(source, R.id.dialog_big_num, "field 'dialogBigNum'", TextView.class);
    target.dialogSmallNum = Utils.findRequiredViewAsType(source, R.id.dialog_small_num, "field 'dialogSmallNum'", TextView.class);
    target.dialogSalePrice = Utils.findRequiredViewAsType(source, R.id.dialog_sale_price, "field 'dialogSalePrice'", TextView.class);
    // Both buttons share the target's onClick, which gets the clicked view and so can tell them
    // apart.
    view = Utils.findRequiredView(source, R.id.but_close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.but_close, "field 'close'", Button.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsBussDialog target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvBarcode = null;
    target.tvProdcode = null;
    target.etNum = null;
    target.etBigNum = null;
    target.etSmallNum = null;
    target.etSalePrice = null;
    target.tvTotal = null;
    target.etMeo = null;
    target.butOk = null;
    target.dialogBigNum = null;
    target.dialogSmallNum = null;
    target.dialogSalePrice = null;
    target.close = null;

    // Removing the listeners lets go of the anonymous classes that capture target.
    butOkView.setOnClickListener(null);
    butOkView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
