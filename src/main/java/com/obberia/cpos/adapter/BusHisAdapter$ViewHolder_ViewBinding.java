/*
 * Connects a BusHisAdapter.ViewHolder to one history row. The constructor resolves eight required
 * views by id (one RelativeLayout, six TextViews and one ImageView) into the holder's fields, and
 * unbind sets every one of them back to null. Construction must come first, and unbind works only
 * once, because it clears the stored target and throws if called again.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class BusHisAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusHisAdapter.ViewHolder target;

  public BusHisAdapter$ViewHolder_ViewBinding(BusHisAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not of the requested class, and the
    // quoted text names the field in that failure.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
    target.tvDepCode = Utils.findRequiredViewAsType(source, R.id.tv_dep_code, "field 'tvDepCode'", TextView.class);
    target.tvBus = Utils.findRequiredViewAsType(source, R.id.tv_bus, "field 'tvBus'", TextView.class);
    target.tvBusCode = Utils.findRequiredViewAsType(source, R.id.tv_bus_code, "field 'tvBusCode'", TextView.class);
    target.tv_yhstate = Utils.findRequiredViewAsType(source, R.id.tv_yhstate, "field 'tv_yhstate'", TextView.class);
    target.imReview = Utils.findRequiredViewAsType(source, R.id.is_review, "field 'imReview'", ImageView.class);
  }

  @Override
  public void unbind() {
    BusHisAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl = null;
    target.tvTime = null;
    target.tvSn = null;
    target.tvDepCode = null;
    target.tvBus = null;
    target.tvBusCode = null;
    target.tv_yhstate = null;
    target.imReview = null;
  }
}
