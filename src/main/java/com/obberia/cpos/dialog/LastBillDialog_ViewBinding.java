/*
 * Binds the views of a LastBillDialog to its fields and wires four click handlers, following the
 * ButterKnife Unbinder contract. The constructor looks each view up by id in the source view and
 * casts it into the target's field. For each clickable view, it attaches a
 * DebouncingOnClickListener that forwards clicks to a method on the dialog. It keeps its own
 * references to those four clickable views, so that unbind can detach their listeners after
 * clearing the target's fields; unbind may run only once.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class LastBillDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null target marks the binding as already released.
   */
  private LastBillDialog target;

  /**
   * This field and the three below exist only so that unbind can remove each view's click
   * listener.
   */
  private View ivCloseView;

  private View billRetView;

  private View retryKitchView;

  private View retryBillView;

  public LastBillDialog_ViewBinding(LastBillDialog target) {
    // Uses the dialog window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public LastBillDialog_ViewBinding(final LastBillDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewCloseClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onViewCloseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCloseClicked();
      }
    });
    // Views without click handlers are looked up and cast in one step, with no local reference
    // kept.
    target.recycleListDetails = Utils.findRequiredViewAsType(source, R.id.recycle_list_details, "field 'recycleListDetails'", RecyclerView.class);
    target.recycleListPayment = Utils.findRequiredViewAsType(source, R.id.recycle_payment, "field 'recycleListPayment'", RecyclerView.class);
    target.saleCodeView = Utils.findRequiredViewAsType(source, R.id.tv_bill_number, "field 'saleCodeView'", TextView.class);
    target.saleModeView = Utils.findRequiredViewAsType(source, R.id.tv_bill_type, "field 'saleModeView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_bill_time, "field 'timeView'", TextView.class);
    target.dscView = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'dscView'", TextView.class);
    target.giveView = Utils.findRequiredViewAsType(source, R.id.tv_give_money, "field 'giveView'", TextView.class);
    target.truncView = Utils.findRequiredViewAsType(source, R.id.tv_moling_money, "field 'truncView'", TextView.class);
    target.lingView = Utils.findRequiredViewAsType(source, R.id.tv_zhaoling_money, "field 'lingView'", TextView.class);
    target.receiveView = Utils.findRequiredViewAsType(source, R.id.tv_receive_money, "field 'receiveView'", TextView.class);
    target.mTextViewShopMoney = Utils.findRequiredViewAsType(source, R.id.tv_shop_money, "field 'mTextViewShopMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get, "field 'billRet' and method 'onViewBillRet'");
    target.billRet = Utils.castView(view, R.id.btn_get, "field 'billRet'", Button.class);
    billRetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewBillRet();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_kitch, "field 'btnRetryKitch' and method 'onViewRetryKitchClicked'");
    target.btnRetryKitch = Utils.castView(view, R.id.btn_retry_kitch, "field 'btnRetryKitch'", Button.class);
    retryKitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewRetryKitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_bill, "field 'btnRetryBill' and method 'onViewRetryBillClicked'");
    target.btnRetryBill = Utils.castView(view, R.id.btn_retry_bill, "field 'btnRetryBill'", Button.class);
    retryBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewRetryBillClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LastBillDialog target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the dialog's references to its views.
    target.ivClose = null;
    target.recycleListDetails = null;
    target.recycleListPayment = null;
    target.saleCodeView = null;
    target.saleModeView = null;
    target.timeView = null;
    target.dscView = null;
    target.giveView = null;
    target.truncView = null;
    target.lingView = null;
    target.receiveView = null;
    target.mTextViewShopMoney = null;
    target.billRet = null;
    target.btnRetryKitch = null;
    target.btnRetryBill = null;

    // The listeners are detached so that the views no longer hold the anonymous listeners, which
    // reference the dialog.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    billRetView.setOnClickListener(null);
    billRetView = null;
    retryKitchView.setOnClickListener(null);
    retryKitchView = null;
    retryBillView.setOnClickListener(null);
    retryBillView = null;
  }
}
