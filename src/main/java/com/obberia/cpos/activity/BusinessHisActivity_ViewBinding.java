/*
 * Binds the views of BusinessHisActivity's layout to the activity's fields and sends clicks on
 * them to its onClick(View) method. The constructor finds each view by resource id under the
 * source view and casts it to the field's widget type. It stores the view on the target and, for
 * clickable views, attaches a debounced listener and keeps the view in a private field. unbind
 * reverses this: it nulls the target's fields, removes each listener through the kept views and
 * drops them. It may run only once per binding.
 */
package com.obberia.cpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Holds the activity plus one private reference per clickable view; those references exist so
 * unbind can still reach every view after the target's fields are cleared or for views the target
 * has no field for.
 */
public class BusinessHisActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here marks the binding as already
   * released.
   */
  private BusinessHisActivity target;

  /**
   * Each view field below keeps one clickable view found in the constructor and is used only in
   * unbind to detach its listener.
   */
  private View view7f0904e2;

  private View view7f090026;

  private View view7f0901fe;

  private View view7f090263;

  private View view7f090265;

  private View view7f090053;

  private View view7f090275;

  private View view7f09010d;

  private View view7f0900dd;

  private View view7f09017e;

  private View view7f090264;

  private View view7f0904e3;

  private View view7f090ca3;

  private View view7f090ca2;

  private View view7f09021d;

  private View view7f090119;

  private View view7f090054;

  private View view7f090e9c;

  private View view7f090e5e;

  private View view7f090fcb;

  public BusinessHisActivity_ViewBinding(BusinessHisActivity target) {
    // Uses the window's decor view as the search root, so this must be called after the activity's
    // content view is set; before that the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessHisActivity_ViewBinding(final BusinessHisActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted field and method, when the
    // id is absent under source, so a layout that drops this view fails at bind time instead of
    // later with a null field.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    // castView throws if the found view is not an ImageView; the view is also kept in view7f0904e2
    // so unbind can detach its listener after target.imageBack has been nulled.
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    view7f0904e2 = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous one
    // is re-enabled on the main thread, so a fast double tap reaches onClick once; the clicked
    // view is passed on so the one shared handler can tell the buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_from, "field 'addFrom' and method 'onClick'");
    target.addFrom = Utils.castView(view, R.id.add_from, "field 'addFrom'", Button.class);
    view7f090026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click method are found and cast in one step and need no kept reference.
    target.fromNo = Utils.findRequiredViewAsType(source, R.id.from_no, "field 'fromNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onClick'");
    target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", Button.class);
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lvHis and prodLv are two separate ListViews; neither gets a listener here, so any item
    // clicks must be set up by the activity itself.
    target.lvHis = Utils.findRequiredViewAsType(source, R.id.lv_his, "field 'lvHis'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.business_title, "field 'title'", TextView.class);
    target.prodLv = Utils.findRequiredViewAsType(source, R.id.prod_detail, "field 'prodLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.bus_down, "field 'btnDown' and method 'onClick'");
    target.btnDown = Utils.castView(view, R.id.bus_down, "field 'btnDown'", Button.class);
    view7f090263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bus_up, "field 'btnUp' and method 'onClick'");
    target.btnUp = Utils.castView(view, R.id.bus_up, "field 'btnUp'", Button.class);
    view7f090265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audit_order, "field 'btnAudit' and method 'onClick'");
    target.btnAudit = Utils.castView(view, R.id.audit_order, "field 'btnAudit'", Button.class);
    view7f090053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buss_his_print, "field 'print' and method 'onClick'");
    target.print = Utils.castView(view, R.id.buss_his_print, "field 'print'", Button.class);
    view7f090275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_receipt, "field 'btn_confirm_receipt' and method 'onClick'");
    target.btn_confirm_receipt = Utils.castView(view, R.id.btn_confirm_receipt, "field 'btn_confirm_receipt'", Button.class);
    view7f09010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auto_yao_huo, "field 'btn_auto_yao_huo' and method 'onClick'");
    target.btn_auto_yao_huo = Utils.castView(view, R.id.btn_auto_yao_huo, "field 'btn_auto_yao_huo'", Button.class);
    view7f0900dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify, "field 'btn_modify' and method 'onClick'");
    target.btn_modify = Utils.castView(view, R.id.btn_modify, "field 'btn_modify'", Button.class);
    view7f09017e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // priceName is a TextView yet still takes a click listener, which any View can; the same
    // applies to the two time text views below.
    view = Utils.findRequiredView(source, R.id.bus_his_pricename, "field 'priceName' and method 'onClick'");
    target.priceName = Utils.castView(view, R.id.bus_his_pricename, "field 'priceName'", TextView.class);
    view7f090264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_close, "field 'imageClose' and method 'onClick'");
    target.imageClose = Utils.castView(view, R.id.image_close, "field 'imageClose'", ImageView.class);
    view7f0904e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_number_sum = Utils.findRequiredViewAsType(source, R.id.tv_number_sum, "field 'tv_number_sum'", TextView.class);
    target.tv_total_sum = Utils.findRequiredViewAsType(source, R.id.tv_total_sum, "field 'tv_total_sum'", TextView.class);
    // The start and end time views share onClick with the buttons; only the id of the passed view
    // distinguishes them.
    view = Utils.findRequiredView(source, R.id.textView_report_startTime, "field 'textViewStartTime' and method 'onClick'");
    target.textViewStartTime = Utils.castView(view, R.id.textView_report_startTime, "field 'textViewStartTime'", TextView.class);
    view7f090ca3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_report_endTime, "field 'textViewEndTime' and method 'onClick'");
    target.textViewEndTime = Utils.castView(view, R.id.textView_report_endTime, "field 'textViewEndTime'", TextView.class);
    view7f090ca2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btn_start' and method 'onClick'");
    target.btn_start = Utils.castView(view, R.id.btn_start, "field 'btn_start'", Button.class);
    view7f09021d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end, "field 'btn_end' and method 'onClick'");
    target.btn_end = Utils.castView(view, R.id.btn_end, "field 'btn_end'", Button.class);
    view7f090119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are bound only for clicks: the target has no field for them, so the
    // kept reference is the only way unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.audit_order_obsolete, "method 'onClick'");
    view7f090054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goods_name, "method 'onClick'");
    view7f090e9c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_count, "method 'onClick'");
    view7f090e5e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total, "method 'onClick'");
    view7f090fcb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessHisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated call fail at the null check rather
    // than touch the activity a second time.
    this.target = null;

    // Nulling the fields stops the activity from holding the views after unbinding; code in the
    // activity that reads these fields afterwards will see null.
    target.imageBack = null;
    target.addFrom = null;
    target.fromNo = null;
    target.btnSelect = null;
    target.lvHis = null;
    target.title = null;
    target.prodLv = null;
    target.btnDown = null;
    target.btnUp = null;
    target.btnAudit = null;
    target.print = null;
    target.btn_confirm_receipt = null;
    target.btn_auto_yao_huo = null;
    target.btn_modify = null;
    target.priceName = null;
    target.imageClose = null;
    target.tv_number_sum = null;
    target.tv_total_sum = null;
    target.textViewStartTime = null;
    target.textViewEndTime = null;
    target.btn_start = null;
    target.btn_end = null;

    // Each anonymous listener captures target, so detaching them keeps a view that lives on
    // elsewhere from keeping the activity reachable or calling onClick after unbinding.
    view7f0904e2.setOnClickListener(null);
    view7f0904e2 = null;
    view7f090026.setOnClickListener(null);
    view7f090026 = null;
    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
    view7f090263.setOnClickListener(null);
    view7f090263 = null;
    view7f090265.setOnClickListener(null);
    view7f090265 = null;
    view7f090053.setOnClickListener(null);
    view7f090053 = null;
    view7f090275.setOnClickListener(null);
    view7f090275 = null;
    view7f09010d.setOnClickListener(null);
    view7f09010d = null;
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
    view7f09017e.setOnClickListener(null);
    view7f09017e = null;
    view7f090264.setOnClickListener(null);
    view7f090264 = null;
    view7f0904e3.setOnClickListener(null);
    view7f0904e3 = null;
    view7f090ca3.setOnClickListener(null);
    view7f090ca3 = null;
    view7f090ca2.setOnClickListener(null);
    view7f090ca2 = null;
    view7f09021d.setOnClickListener(null);
    view7f09021d = null;
    view7f090119.setOnClickListener(null);
    view7f090119 = null;
    view7f090054.setOnClickListener(null);
    view7f090054 = null;
    view7f090e9c.setOnClickListener(null);
    view7f090e9c = null;
    view7f090e5e.setOnClickListener(null);
    view7f090e5e = null;
    view7f090fcb.setOnClickListener(null);
    view7f090fcb = null;
  }
}
