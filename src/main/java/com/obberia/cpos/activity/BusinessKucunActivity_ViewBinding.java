/*
 * Binds BusinessKucunActivity's layout views to the activity's fields and sends clicks on the
 * clickable ones to onClick1(View). Construction finds each id under the source view, casts it to
 * the field's type and stores it on the target. For clickable views it also attaches a debounced
 * listener and keeps the view in a private field. unbind, allowed once, nulls the target's fields,
 * then removes each listener through the kept views and drops those references.
 */
package com.obberia.cpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Follows the same pattern as BusinessHisActivity_ViewBinding but dispatches to onClick1 and binds
 * extra order-detail, refresh and list views.
 */
public class BusinessKucunActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already released.
   */
  private BusinessKucunActivity target;

  /**
   * Each private view field keeps a clickable view solely so unbind can remove its listener.
   */
  private View view7f090026;

  private View view7f0901fe;

  private View view7f090053;

  private View view7f090275;

  private View view7f0904e3;

  private View view7f0900fd;

  private View view7f09010e;

  private View view7f090115;

  private View view7f0907dd;

  private View view7f09074d;

  private View view7f090059;

  public BusinessKucunActivity_ViewBinding(BusinessKucunActivity target) {
    // The decor view only contains the layout once the activity's content view is set, so this
    // constructor must run after that or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessKucunActivity_ViewBinding(final BusinessKucunActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field and method when
    // add_from is missing, and castView throws if it is not a Button.
    view = Utils.findRequiredView(source, R.id.add_from, "field 'addFrom' and method 'onClick1'");
    target.addFrom = Utils.castView(view, R.id.add_from, "field 'addFrom'", Button.class);
    view7f090026 = view;
    // The debouncing listener drops a click that comes before the previous one has been re-enabled
    // on the main thread, so a double tap calls onClick1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    target.fromNo = Utils.findRequiredViewAsType(source, R.id.from_no, "field 'fromNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onClick1'");
    target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", Button.class);
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    // title and prodLv are display-only here: found and cast in one step, no listener and no kept
    // reference.
    target.title = Utils.findRequiredViewAsType(source, R.id.business_title, "field 'title'", TextView.class);
    target.prodLv = Utils.findRequiredViewAsType(source, R.id.prod_detail, "field 'prodLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.audit_order, "field 'btnAudit' and method 'onClick1'");
    target.btnAudit = Utils.castView(view, R.id.audit_order, "field 'btnAudit'", Button.class);
    view7f090053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buss_his_print, "field 'print' and method 'onClick1'");
    target.print = Utils.castView(view, R.id.buss_his_print, "field 'print'", Button.class);
    view7f090275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    // Unlike in BusinessHisActivity_ViewBinding, priceName is bound here without a click listener.
    target.priceName = Utils.findRequiredViewAsType(source, R.id.bus_his_pricename, "field 'priceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_close, "field 'imageClose' and method 'onClick1'");
    target.imageClose = Utils.castView(view, R.id.image_close, "field 'imageClose'", ImageView.class);
    view7f0904e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    // The order-info group and its value text views are display-only; all seven must exist in the
    // layout with these exact types or binding throws.
    target.orderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'orderInfo'", RelativeLayout.class);
    target.valueOrder = Utils.findRequiredViewAsType(source, R.id.value_order, "field 'valueOrder'", TextView.class);
    target.valueState = Utils.findRequiredViewAsType(source, R.id.value_state, "field 'valueState'", TextView.class);
    target.valueMaker = Utils.findRequiredViewAsType(source, R.id.value_maker, "field 'valueMaker'", TextView.class);
    target.valueMakeAt = Utils.findRequiredViewAsType(source, R.id.value_makeat, "field 'valueMakeAt'", TextView.class);
    target.valueAudit = Utils.findRequiredViewAsType(source, R.id.value_audit, "field 'valueAudit'", TextView.class);
    target.valueAuditAt = Utils.findRequiredViewAsType(source, R.id.value_auditat, "field 'valueAuditAt'", TextView.class);
    // changeView, copyView and deleteView all route to onClick1, which receives the clicked view
    // so it can act on the right one.
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'changeView' and method 'onClick1'");
    target.changeView = Utils.castView(view, R.id.btn_change, "field 'changeView'", Button.class);
    view7f0900fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'copyView' and method 'onClick1'");
    target.copyView = Utils.castView(view, R.id.btn_copy, "field 'copyView'", Button.class);
    view7f09010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'deleteView' and method 'onClick1'");
    target.deleteView = Utils.castView(view, R.id.btn_delete, "field 'deleteView'", Button.class);
    view7f090115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    target.amountName = Utils.findRequiredViewAsType(source, R.id.head_amount, "field 'amountName'", TextView.class);
    // RefreshLayout is an interface from the SmartRefresh library; the cast checks the found view
    // against it, so the view at refreshLayout must implement that interface.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // onlineView and localView are TextViews made clickable; both share onClick1 with the buttons.
    view = Utils.findRequiredView(source, R.id.online_view, "field 'onlineView' and method 'onClick1'");
    target.onlineView = Utils.castView(view, R.id.online_view, "field 'onlineView'", TextView.class);
    view7f0907dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_view, "field 'localView' and method 'onClick1'");
    target.localView = Utils.castView(view, R.id.local_view, "field 'localView'", TextView.class);
    view7f09074d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
    target.headUnitView = Utils.findRequiredViewAsType(source, R.id.head_unit, "field 'headUnitView'", TextView.class);
    target.headNumberView = Utils.findRequiredViewAsType(source, R.id.head_number, "field 'headNumberView'", TextView.class);
    // recycleOrderView is an androidx RecyclerView bound with no listener; any item handling is
    // left to the activity.
    target.recycleOrderView = Utils.findRequiredViewAsType(source, R.id.recycle_order, "field 'recycleOrderView'", RecyclerView.class);
    // back has no field on the target, so view7f090059 is the only reference unbind has for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick1'");
    view7f090059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick1(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessKucunActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated call stop at the null check before touching the
    // activity.
    this.target = null;

    // Clearing all fields means the activity no longer holds these views after unbinding, and
    // later reads of them get null.
    target.addFrom = null;
    target.fromNo = null;
    target.btnSelect = null;
    target.title = null;
    target.prodLv = null;
    target.btnAudit = null;
    target.print = null;
    target.priceName = null;
    target.imageClose = null;
    target.orderInfo = null;
    target.valueOrder = null;
    target.valueState = null;
    target.valueMaker = null;
    target.valueMakeAt = null;
    target.valueAudit = null;
    target.valueAuditAt = null;
    target.changeView = null;
    target.copyView = null;
    target.deleteView = null;
    target.amountName = null;
    target.refreshLayout = null;
    target.onlineView = null;
    target.localView = null;
    target.headUnitView = null;
    target.headNumberView = null;
    target.recycleOrderView = null;

    // Every listener captures target, so removing them stops a view that outlives the activity
    // from keeping it reachable or invoking onClick1 after unbinding.
    view7f090026.setOnClickListener(null);
    view7f090026 = null;
    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
    view7f090053.setOnClickListener(null);
    view7f090053 = null;
    view7f090275.setOnClickListener(null);
    view7f090275 = null;
    view7f0904e3.setOnClickListener(null);
    view7f0904e3 = null;
    view7f0900fd.setOnClickListener(null);
    view7f0900fd = null;
    view7f09010e.setOnClickListener(null);
    view7f09010e = null;
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
    view7f0907dd.setOnClickListener(null);
    view7f0907dd = null;
    view7f09074d.setOnClickListener(null);
    view7f09074d = null;
    view7f090059.setOnClickListener(null);
    view7f090059 = null;
  }
}
