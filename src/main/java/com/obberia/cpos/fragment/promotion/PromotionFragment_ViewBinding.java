/*
 * Binds PromotionFragment's grid view from the root view by id and type, and clears it on unbind,
 * which may only be called once.
 */
package com.obberia.cpos.fragment.promotion;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class PromotionFragment_ViewBinding implements Unbinder {
  private PromotionFragment target;

  public PromotionFragment_ViewBinding(PromotionFragment target, View source) {
    this.target = target;

    target.gridViewPromotion = Utils.findRequiredViewAsType(source, R.id.gridView_promotion, "field 'gridViewPromotion'", GridView.class);
  }

  @Override
  public void unbind() {
    PromotionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind throw.
    this.target = null;

    target.gridViewPromotion = null;
  }
}
