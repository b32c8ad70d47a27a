/*
 * Connects GoodsFragment to its layout: the constructor finds the goods view group by id and
 * stores it in the fragment, and unbind clears the fragment reference and that field.
 */
package com.obberia.cpos.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.widget.GoodsViewGroup;

public class GoodsFragment_ViewBinding implements Unbinder {
  private GoodsFragment target;

  public GoodsFragment_ViewBinding(GoodsFragment target, View source) {
    this.target = target;

    target.goodsViewGroup = Utils.findRequiredViewAsType(source, R.id.goodsview_goods, "field 'goodsViewGroup'", GoodsViewGroup.class);
  }

  @Override
  public void unbind() {
    GoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsViewGroup = null;
  }
}
