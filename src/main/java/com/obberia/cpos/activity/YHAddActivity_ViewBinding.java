/*
 * Binds YHAddActivity's views in ButterKnife's binding form: each required view id is looked up
 * under a root view and cast into the activity's field, and clicks on the back image are routed to
 * the activity's onClick. unbind clears those fields and the click listener, and it can run only
 * once.
 */
package com.obberia.cpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.widget.BussBottomView;
import com.obberia.cpos.widget.BussCashView;
import com.obberia.cpos.widget.BussGoodsView;

public class YHAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null so that a second unbind fails.
   */
  private YHAddActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View imageBackClickView;

  public YHAddActivity_ViewBinding(YHAddActivity target) {
    // Uses the window's decor view as the root, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public YHAddActivity_ViewBinding(final YHAddActivity target, View source) {
    this.target = target;

    // Required lookups throw when an id is missing or the view has another type.
    target.bussCashView = Utils.findRequiredViewAsType(source, R.id.area_desk_cash, "field 'bussCashView'", BussCashView.class);
    target.bussGoodsView = Utils.findRequiredViewAsType(source, R.id.area_goods_cash, "field 'bussGoodsView'", BussGoodsView.class);
    target.bussBottonView = Utils.findRequiredViewAsType(source, R.id.area_opera_cash, "field 'bussBottonView'", BussBottomView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    imageBackClickView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.business_title, "field 'title'", TextView.class);
    target.buss_price_name = Utils.findRequiredViewAsType(source, R.id.buss_price_name, "field 'buss_price_name'", TextView.class);
  }

  @Override
  public void unbind() {
    YHAddActivity target = this.target;
    // Clearing target first makes a second call fail with IllegalStateException instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bussCashView = null;
    target.bussGoodsView = null;
    target.bussBottonView = null;
    target.imageBack = null;
    target.title = null;
    target.buss_price_name = null;

    // Removing the listener drops its reference to the activity.
    imageBackClickView.setOnClickListener(null);
    imageBackClickView = null;
  }
}
