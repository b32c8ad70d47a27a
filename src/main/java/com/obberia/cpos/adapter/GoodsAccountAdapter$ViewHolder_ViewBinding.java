/*
 * Binds the seventeen TextView fields of GoodsAccountAdapter.ViewHolder to their views by id, and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor uses this class by its
 * name, so the field names and ids here must match the holder's annotations. The bound views are
 * held only through the target reference, which unbind drops.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class GoodsAccountAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null marks bindings already cleared.
   */
  private GoodsAccountAdapter.ViewHolder target;

  public GoodsAccountAdapter$ViewHolder_ViewBinding(GoodsAccountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the inflated layout or the view
    // is not a TextView, and the quoted text names the field in that message.
    target.shDate = Utils.findRequiredViewAsType(source, R.id.sh_date, "field 'shDate'", TextView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
    target.goodUnit = Utils.findRequiredViewAsType(source, R.id.good_unit, "field 'goodUnit'", TextView.class);
    target.goodQuantity = Utils.findRequiredViewAsType(source, R.id.good_quantity, "field 'goodQuantity'", TextView.class);
    target.goodAmounttax = Utils.findRequiredViewAsType(source, R.id.good_amounttax, "field 'goodAmounttax'", TextView.class);
    target.goodAmountnoTax = Utils.findRequiredViewAsType(source, R.id.good_amountnoTax, "field 'goodAmountnoTax'", TextView.class);
    target.goodAmount = Utils.findRequiredViewAsType(source, R.id.good_amount, "field 'goodAmount'", TextView.class);
    target.endquantity = Utils.findRequiredViewAsType(source, R.id.endquantity, "field 'endquantity'", TextView.class);
    target.endamounttax = Utils.findRequiredViewAsType(source, R.id.endamounttax, "field 'endamounttax'", TextView.class);
    target.endAmountnotax = Utils.findRequiredViewAsType(source, R.id.end_amountnotax, "field 'endAmountnotax'", TextView.class);
    target.endAmount = Utils.findRequiredViewAsType(source, R.id.end_amount, "field 'endAmount'", TextView.class);
    target.purchasePricetax = Utils.findRequiredViewAsType(source, R.id.purchase_pricetax, "field 'purchasePricetax'", TextView.class);
    target.purchasePricenoTax = Utils.findRequiredViewAsType(source, R.id.purchase_pricenoTax, "field 'purchasePricenoTax'", TextView.class);
    target.salePrice = Utils.findRequiredViewAsType(source, R.id.sale_price, "field 'salePrice'", TextView.class);
    target.otherPrice = Utils.findRequiredViewAsType(source, R.id.other_price, "field 'otherPrice'", TextView.class);
    target.otherAmount = Utils.findRequiredViewAsType(source, R.id.other_amount, "field 'otherAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsAccountAdapter.ViewHolder target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so later calls see the cleared state.
    this.target = null;

    target.shDate = null;
    target.orderNo = null;
    target.orderType = null;
    target.goodUnit = null;
    target.goodQuantity = null;
    target.goodAmounttax = null;
    target.goodAmountnoTax = null;
    target.goodAmount = null;
    target.endquantity = null;
    target.endamounttax = null;
    target.endAmountnotax = null;
    target.endAmount = null;
    target.purchasePricetax = null;
    target.purchasePricenoTax = null;
    target.salePrice = null;
    target.otherPrice = null;
    target.otherAmount = null;
  }
}
