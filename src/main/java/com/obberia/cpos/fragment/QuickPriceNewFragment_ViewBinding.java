/*
 * Connects the fragment's four annotated fields to views in the layout and clears them again on
 * unbind. The constructor looks up each id in the source view and casts it to the field's type.
 * Each lookup is the required kind, so a missing or mistyped view fails while the binding is being
 * made.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.widget.goods_view.GoodsView;

public class QuickPriceNewFragment_ViewBinding implements Unbinder {
  private QuickPriceNewFragment target;

  public QuickPriceNewFragment_ViewBinding(QuickPriceNewFragment target, View source) {
    this.target = target;

    target.btnGoodsCreate = Utils.findRequiredViewAsType(source, R.id.btn_goods_create, "field 'btnGoodsCreate'", Button.class);
    target.btnCategory = Utils.findRequiredViewAsType(source, R.id.btn_category_create, "field 'btnCategory'", Button.class);
    target.btnSort = Utils.findRequiredViewAsType(source, R.id.btn_category_order, "field 'btnSort'", Button.class);
    target.mGoodsView = Utils.findRequiredViewAsType(source, R.id.goods_view, "field 'mGoodsView'", GoodsView.class);
  }

  @Override
  public void unbind() {
    QuickPriceNewFragment target = this.target;
    // Unbinding works only once: the first call sets target to null, so any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGoodsCreate = null;
    target.btnCategory = null;
    target.btnSort = null;
    target.mGoodsView = null;
  }
}
