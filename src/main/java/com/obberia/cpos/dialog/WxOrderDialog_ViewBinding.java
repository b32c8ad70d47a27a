/*
 * Connects WxOrderDialog's view fields to the views found by id in a source view, and routes user
 * input back into the dialog. The order-status spinner's selection goes to orderStatusSelected;
 * every clickable view goes to the shared onViewClicked through a debouncing listener. Each view
 * that gets a listener is also kept in a private field here, so unbind can detach it later. unbind
 * then nulls the dialog's fields and this binding's references, and may run only once.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class WxOrderDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private WxOrderDialog target;

  /**
   * Each view field below holds a view that received a listener, so that unbind can remove that
   * listener.
   */
  private View view7f090982;

  private View view7f0901fd;

  private View view7f090204;

  private View view7f090415;

  private View view7f090406;

  private View view7f09015a;

  private View view7f0900f5;

  private View view7f0901f7;

  private View view7f090159;

  private View view7f090577;

  private View view7f090551;

  public WxOrderDialog_ViewBinding(WxOrderDialog target) {
    // Looks views up in the dialog's decor view, so the dialog's content must already be set,
    // otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public WxOrderDialog_ViewBinding(final WxOrderDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view has another type,
    // and the quoted field text appears in the error message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.checkboxOnlyBranch = Utils.findRequiredViewAsType(source, R.id.checkbox_only_branch, "field 'checkboxOnlyBranch'", CheckBox.class);
    target.spinnerOrderType = Utils.findRequiredViewAsType(source, R.id.spinner_order_type, "field 'spinnerOrderType'", Spinner.class);
    // The spinner is looked up once and then cast, because the same view is both the field and the
    // listener host. The item position p2 goes to orderStatusSelected; for example, choosing the
    // third entry passes 2.
    View view = Utils.findRequiredView(source, R.id.spinner_order_status, "field 'spinnerOrderStatus' and method 'orderStatusSelected'");
    target.spinnerOrderStatus = Utils.castView(view, R.id.spinner_order_status, "field 'spinnerOrderStatus'", Spinner.class);
    view7f090982 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.orderStatusSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    View view1 = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view1, R.id.btn_search, "field 'btnSearch'", Button.class);
    view7f0901fd = view1;
    // DebouncingOnClickListener drops clicks that come too soon after a previous one, so a fast
    // double tap reaches onViewClicked once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All click-bound views share onViewClicked, which has to tell them apart by the view it
        // is passed.
        target.onViewClicked(p0);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.btn_self_code, "field 'btnSelfCode' and method 'onViewClicked'");
    target.btnSelfCode = Utils.castView(view2, R.id.btn_self_code, "field 'btnSelfCode'", Button.class);
    view7f090204 = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAdress = Utils.findRequiredViewAsType(source, R.id.et_adress, "field 'etAdress'", EditText.class);
    target.spinnerDistributionType = Utils.findRequiredViewAsType(source, R.id.spinner_distribution_type, "field 'spinnerDistributionType'", Spinner.class);
    target.spinnerPaymentStatus = Utils.findRequiredViewAsType(source, R.id.spinner_payment_status, "field 'spinnerPaymentStatus'", Spinner.class);
    // etDate is bound as a Spinner despite its prefix.
    target.etDate = Utils.findRequiredViewAsType(source, R.id.et_date, "field 'etDate'", Spinner.class);
    // The start and end date text views are clickable and route to onViewClicked in the same way
    // as the buttons.
    View view3 = Utils.findRequiredView(source, R.id.et_start_date, "field 'etStartDate' and method 'onViewClicked'");
    target.etStartDate = Utils.castView(view3, R.id.et_start_date, "field 'etStartDate'", TextView.class);
    view7f090415 = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    View view4 = Utils.findRequiredView(source, R.id.et_end_date, "field 'etEndDate' and method 'onViewClicked'");
    target.etEndDate = Utils.castView(view4, R.id.et_end_date, "field 'etEndDate'", TextView.class);
    view7f090406 = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View view5 = Utils.findRequiredView(source, R.id.btn_left_sure_order, "field 'btnLeftSureOrder' and method 'onViewClicked'");
    target.btnLeftSureOrder = Utils.castView(view5, R.id.btn_left_sure_order, "field 'btnLeftSureOrder'", Button.class);
    view7f09015a = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View view6 = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view6, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view7f0900f5 = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View view7 = Utils.findRequiredView(source, R.id.btn_right_sure_order, "field 'btnRightSureOrder' and method 'onViewClicked'");
    target.btnRightSureOrder = Utils.castView(view7, R.id.btn_right_sure_order, "field 'btnRightSureOrder'", Button.class);
    view7f0901f7 = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleLeft = Utils.findRequiredViewAsType(source, R.id.recycle_left, "field 'recycleLeft'", RecyclerView.class);
    target.recycleRight = Utils.findRequiredViewAsType(source, R.id.recycle_right, "field 'recycleRight'", RecyclerView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    // These three views have no field in the dialog. They are kept here only so they can receive
    // their click listener and later drop it.
    view7f090159 = Utils.findRequiredView(source, R.id.btn_left_refund_order, "method 'onViewClicked'");
    view7f090159.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view7f090577 = Utils.findRequiredView(source, R.id.img_up, "method 'onViewClicked'");
    view7f090577.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view7f090551 = Utils.findRequiredView(source, R.id.img_down, "method 'onViewClicked'");
    view7f090551.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WxOrderDialog target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the dialog's references to the views; the dialog must not use
    // these fields after unbind.
    target.etSearch = null;
    target.checkboxOnlyBranch = null;
    target.spinnerOrderType = null;
    target.spinnerOrderStatus = null;
    target.btnSearch = null;
    target.btnSelfCode = null;
    target.etAdress = null;
    target.spinnerDistributionType = null;
    target.spinnerPaymentStatus = null;
    target.etDate = null;
    target.etStartDate = null;
    target.tvEndDate = null;
    target.etEndDate = null;
    target.btnLeftSureOrder = null;
    target.btnCancel = null;
    target.btnRightSureOrder = null;
    target.recycleLeft = null;
    target.recycleRight = null;
    target.tvTotal = null;
    target.tvPay = null;

    ((AdapterView<?>) view7f090982).setOnItemSelectedListener(null);
    view7f090982 = null;
    // Detaching each listener stops the view from calling back into the dialog after release; the
    // kept reference is then dropped.
    view7f0901fd.setOnClickListener(null);
    view7f0901fd = null;
    view7f090204.setOnClickListener(null);
    view7f090204 = null;
    view7f090415.setOnClickListener(null);
    view7f090415 = null;
    view7f090406.setOnClickListener(null);
    view7f090406 = null;
    view7f09015a.setOnClickListener(null);
    view7f09015a = null;
    view7f0900f5.setOnClickListener(null);
    view7f0900f5 = null;
    view7f0901f7.setOnClickListener(null);
    view7f0901f7 = null;
    view7f090159.setOnClickListener(null);
    view7f090159 = null;
    view7f090577.setOnClickListener(null);
    view7f090577 = null;
    view7f090551.setOnClickListener(null);
    view7f090551 = null;
  }
}
