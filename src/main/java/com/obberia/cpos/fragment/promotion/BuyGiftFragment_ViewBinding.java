/*
 * Fills BuyGiftFragment's three view fields from the root view by id and type, and releases them
 * in unbind.
 */
package com.obberia.cpos.fragment.promotion;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class BuyGiftFragment_ViewBinding implements Unbinder {
  private BuyGiftFragment target;

  public BuyGiftFragment_ViewBinding(BuyGiftFragment target, View source) {
    this.target = target;

    // The lookup also checks the view's type, so a layout that puts a different widget under this
    // id fails at bind time.
    target.nameVIew = Utils.findRequiredViewAsType(source, R.id.textView_buy_discount_rule, "field 'nameVIew'", CustomSortView.class);
    target.recyclerViewBuyGift = Utils.findRequiredViewAsType(source, R.id.recyclerView_buy_gift, "field 'recyclerViewBuyGift'", RecyclerView.class);
    target.serverView = Utils.findRequiredViewAsType(source, R.id.textView_type_message, "field 'serverView'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, any later unbind call throws instead of nulling
    // the fields a second time.
    this.target = null;

    target.nameVIew = null;
    target.recyclerViewBuyGift = null;
    target.serverView = null;
  }
}
