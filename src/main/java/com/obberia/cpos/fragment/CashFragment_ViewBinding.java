/*
 * Attaches CashFragment's views by id. The constructor looks up the flipper, the goods, cash-desk,
 * weight, operation and scanner view groups and the weight group's parent layout, and writes each
 * into a field of the fragment. unbind later sets all seven fields to null, so the fragment
 * reference is held only between these two calls.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.widget.CashDeskViewGroup;
import com.obberia.cpos.widget.GoodsViewGroup;
import com.obberia.cpos.widget.OperationViewGroup;
import com.obberia.cpos.widget.ScannerViewGroup;
import com.obberia.cpos.widget.WeightViewGroup;

public class CashFragment_ViewBinding implements Unbinder {
  private CashFragment target;

  /**
   * Each findRequiredViewAsType call fails with an exception when the id is absent from source or
   * the view is not of the given class, so the layout must contain all seven ids with matching
   * types.
   */
  public CashFragment_ViewBinding(CashFragment target, View source) {
    this.target = target;

    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.vf_cash_fragment, "field 'viewFlipper'", ViewFlipper.class);
    target.goodsViewGroup = Utils.findRequiredViewAsType(source, R.id.area_goods_cash, "field 'goodsViewGroup'", GoodsViewGroup.class);
    target.cashDeskViewGroup = Utils.findRequiredViewAsType(source, R.id.area_desk_cash, "field 'cashDeskViewGroup'", CashDeskViewGroup.class);
    target.weightViewGroup = Utils.findRequiredViewAsType(source, R.id.area_weight_cash, "field 'weightViewGroup'", WeightViewGroup.class);
    target.operationViewGroup = Utils.findRequiredViewAsType(source, R.id.area_opera_cash, "field 'operationViewGroup'", OperationViewGroup.class);
    target.scannerViewGroup = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'scannerViewGroup'", ScannerViewGroup.class);
    target.mRelativeLayoutWeightViewGroupParent = Utils.findRequiredViewAsType(source, R.id.WeightViewGroupParent, "field 'mRelativeLayoutWeightViewGroupParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CashFragment target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFlipper = null;
    target.goodsViewGroup = null;
    target.cashDeskViewGroup = null;
    target.weightViewGroup = null;
    target.operationViewGroup = null;
    target.scannerViewGroup = null;
    target.mRelativeLayoutWeightViewGroupParent = null;
  }
}
