/*
 * Connects a BussCashView to its goods list, total amount, title, info and tip views by id, and
 * hooks the two page buttons to clickLast and clickNext. Most views are looked up with
 * findRequiredViewAsType, which fails at once when an id is missing or has the wrong class. Only
 * the two ImageView page buttons also get debouncing listeners; their raw Views are kept so unbind
 * can detach them. unbind clears the fifteen target fields and the two listeners, and it may run
 * only once.
 */
package com.obberia.cpos.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class BussCashView_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind checks this to refuse a second call.
   */
  private BussCashView target;

  /**
   * Only the two clickable views need held references here; the display-only views are reached
   * through the target's own fields.
   */
  private View lastViewRef;
  private View nextViewRef;

  /**
   * Uses the view itself as the lookup root, so all ids must be inside the BussCashView.
   */
  public BussCashView_ViewBinding(BussCashView target) {
    this(target, target);
  }

  public BussCashView_ViewBinding(final BussCashView target, View source) {
    this.target = target;

    View view;
    // Views without click handlers are found and type-checked in one call, against the class
    // passed as the last argument.
    target.recyclerViewSelectGoods = Utils.findRequiredViewAsType(source, R.id.list_selectgoods_cashdesk, "field 'recyclerViewSelectGoods'", RecyclerView.class);
    target.totalAmtView = Utils.findRequiredViewAsType(source, R.id.total_amt_cashdesk, "field 'totalAmtView'", TextView.class);
    // Page-back control: it is found as a plain View for wiring the listener, then cast to
    // ImageView for the target's field.
    view = Utils.findRequiredView(source, R.id.last_page_cashdesk, "field 'lastView' and method 'clickLast'");
    target.lastView = Utils.castView(view, R.id.last_page_cashdesk, "field 'lastView'", ImageView.class);
    lastViewRef = view;
    // The debouncing listener drops quick repeated taps, so one fast double tap triggers at most
    // one clickLast.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLast();
      }
    });
    // Page-forward control, wired the same way as the back control but calling clickNext.
    view = Utils.findRequiredView(source, R.id.next_page_cashdesk, "field 'nextView' and method 'clickNext'");
    target.nextView = Utils.castView(view, R.id.next_page_cashdesk, "field 'nextView'", ImageView.class);
    nextViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    target.priceName = Utils.findRequiredViewAsType(source, R.id.buss_price_name, "field 'priceName'", TextView.class);
    target.amountName = Utils.findRequiredViewAsType(source, R.id.buss_amount_name, "field 'amountName'", TextView.class);
    target.titleUnitView = Utils.findRequiredViewAsType(source, R.id.title_unit, "field 'titleUnitView'", TextView.class);
    target.titleNumberView = Utils.findRequiredViewAsType(source, R.id.title_number, "field 'titleNumberView'", TextView.class);
    // These lookups also cover layout containers (RelativeLayout, FrameLayout), not just text
    // views; each id must exist under source or binding throws.
    target.relativeInfo = Utils.findRequiredViewAsType(source, R.id.relative_info,"field 'relativeInfo'",RelativeLayout.class);
    target.timeView = Utils.findRequiredViewAsType(source,R.id.time,"field 'timeView'",TextView.class);
    target.yhOrderCodeView = Utils.findRequiredViewAsType(source,R.id.yh_orderCode,"field 'yhOrderCodeView'",TextView.class);
    target.psBranchNameView = Utils.findRequiredViewAsType(source,R.id.ps_branch,"field 'psBranchNameView'",TextView.class);
    target.tipOneView = Utils.findRequiredViewAsType(source,R.id.tip_top_cashdesk,"field 'tipOneView'",TextView.class);
    target.tipTwoView = Utils.findRequiredViewAsType(source,R.id.yuan_top_cashdesk,"field 'tipTwoView'",TextView.class);
    target.mFrameLayoutWeight = Utils.findRequiredViewAsType(source,R.id.frame_weight,"field 'mFrameLayoutWeight'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable for the cleanup below after the field is nulled,
    // and a second unbind throws here.
    BussCashView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the target no longer holds views from its layout once unbound.
    target.recyclerViewSelectGoods = null;
    target.totalAmtView = null;
    target.lastView = null;
    target.nextView = null;
    target.priceName = null;
    target.amountName = null;
    target.titleUnitView = null;
    target.titleNumberView = null;
    target.relativeInfo = null;
    target.timeView = null;
    target.yhOrderCodeView = null;
    target.psBranchNameView = null;
    target.tipOneView = null;
    target.tipTwoView = null;
    target.mFrameLayoutWeight = null;
    // Both refs were set in the constructor, so they are non-null on the first unbind; clearing
    // the listener stops page clicks from reaching the target.
    lastViewRef.setOnClickListener(null);
    lastViewRef = null;
    nextViewRef.setOnClickListener(null);
    nextViewRef = null;
  }
}
