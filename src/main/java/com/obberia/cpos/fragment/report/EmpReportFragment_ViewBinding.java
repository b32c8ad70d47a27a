/*
 * Connects EmpReportFragment to its layout. Nine header cells are each bound to a fragment field
 * and also made clickable, and each click calls its own handler on the fragment. Six statistic
 * cells are bound as fields only. The print and upload buttons get click handlers only. unbind
 * removes every field and listener again, throws if called a second time, and finishes by calling
 * the parent's unbind.
 */
package com.obberia.cpos.fragment.report;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class EmpReportFragment_ViewBinding extends BaseDateReport_ViewBinding {
  /**
   * Holds the fragment being bound. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private EmpReportFragment target;

  /**
   * Each ...ClickView field keeps the view that received a listener, so unbind can detach that
   * listener even after the fragment's own fields are cleared.
   */
  private View startClickView;

  private View endClickView;

  private View numberClickView;

  private View moneyClickView;

  private View wxClickView;

  private View zfbClickView;

  private View walletClickView;

  private View ticketClickView;

  private View cardClickView;

  private View printClickView;

  private View uploadClickView;

  /**
   * Looks up every view in source. Each lookup names the field or method it serves, and that text
   * appears in the error thrown when the id is missing from the layout.
   */
  public EmpReportFragment_ViewBinding(final EmpReportFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_cash_money, "field 'recyclerView'", RecyclerView.class);
    target.empEditText = Utils.findRequiredViewAsType(source, R.id.textView_cash_money_message, "field 'empEditText'", EditText.class);
    View view;
    // Finds the start cell once as a plain View for its listener, then casts it to CustomSortView
    // for the field. castView fails with a similar message if the view has a different type.
    view = Utils.findRequiredView(source, R.id.textView_cash_money_start, "field 'customSortViewStart' and method 'startTimeOnclick'");
    target.customSortViewStart = Utils.castView(view, R.id.textView_cash_money_start, "field 'customSortViewStart'", CustomSortView.class);
    startClickView = view;
    // Each listener calls straight into a fragment method, so renaming or removing one of these
    // methods on EmpReportFragment breaks this class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTimeOnclick();
      }
    });
    // The end, number, cash, WX, ZFB, wallet, ticket and card cells below repeat the start
    // pattern, each with its own click view field and handler.
    view = Utils.findRequiredView(source, R.id.textView_cash_money_end, "field 'customSortViewEnd' and method 'endTimeOnClick'");
    target.customSortViewEnd = Utils.castView(view, R.id.textView_cash_money_end, "field 'customSortViewEnd'", CustomSortView.class);
    endClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTimeOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_cash_money_number, "field 'customSortViewNumber' and method 'numberOnclick'");
    target.customSortViewNumber = Utils.castView(view, R.id.textView_cash_money_number, "field 'customSortViewNumber'", CustomSortView.class);
    numberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numberOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_cash_money_cash, "field 'customSortViewMoney' and method 'moneyOnclick'");
    target.customSortViewMoney = Utils.castView(view, R.id.textView_cash_money_cash, "field 'customSortViewMoney'", CustomSortView.class);
    moneyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moneyOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_cash_money_wx, "field 'customSortViewWX' and method 'wxOnclick'");
    target.customSortViewWX = Utils.castView(view, R.id.textView_cash_money_wx, "field 'customSortViewWX'", CustomSortView.class);
    wxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_cash_money_zfb, "field 'customSortViewZFB' and method 'zfbOnclick'");
    target.customSortViewZFB = Utils.castView(view, R.id.textView_cash_money_zfb, "field 'customSortViewZFB'", CustomSortView.class);
    zfbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zfbOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_cash_money_wallet, "field 'customSortViewWallet' and method 'walletOnclick'");
    target.customSortViewWallet = Utils.castView(view, R.id.textView_cash_money_wallet, "field 'customSortViewWallet'", CustomSortView.class);
    walletClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.walletOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_cash_money_ticket, "field 'customSortViewTicket' and method 'ticketOnclick'");
    target.customSortViewTicket = Utils.castView(view, R.id.textView_cash_money_ticket, "field 'customSortViewTicket'", CustomSortView.class);
    ticketClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ticketOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_cash_money_ticket_card, "field 'customSortViewCard' and method 'cardOnclick'");
    target.customSortViewCard = Utils.castView(view, R.id.textView_cash_money_ticket_card, "field 'customSortViewCard'", CustomSortView.class);
    cardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardOnclick();
      }
    });
    // Binds the six statistic cells without listeners, so clicks on them do nothing through this
    // class, and unbind only clears their fields.
    target.customSortViewMoneySum = Utils.findRequiredViewAsType(source, R.id.textView_cash_money_cash_statistic, "field 'customSortViewMoneySum'", CustomSortView.class);
    target.customSortViewWXSum = Utils.findRequiredViewAsType(source, R.id.textView_cash_money_wx_statistic, "field 'customSortViewWXSum'", CustomSortView.class);
    target.customSortViewZFBSum = Utils.findRequiredViewAsType(source, R.id.textView_cash_money_zfb_statistic, "field 'customSortViewZFBSum'", CustomSortView.class);
    target.customSortViewWalletSum = Utils.findRequiredViewAsType(source, R.id.textView_cash_money_wallet_statistic, "field 'customSortViewWalletSum'", CustomSortView.class);
    target.customSortViewTicketSum = Utils.findRequiredViewAsType(source, R.id.textView_cash_money_ticket_statistic, "field 'customSortViewTicketSum'", CustomSortView.class);
    target.customSortViewCardSum = Utils.findRequiredViewAsType(source, R.id.textView_cash_money_ticket_card_statistic, "field 'customSortViewCardSum'", CustomSortView.class);
    // The print and upload buttons are not stored on the fragment; only the click view fields here
    // keep them.
    view = Utils.findRequiredView(source, R.id.btn_best_report_print, "method 'print'");
    printClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'upload'");
    uploadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload();
      }
    });
  }

  @Override
  public void unbind() {
    EmpReportFragment target = this.target;
    // Guards against a second unbind: the first call clears target, so the next one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the views; fragment code that reads these fields
    // afterwards gets null.
    target.recyclerView = null;
    target.empEditText = null;
    target.customSortViewStart = null;
    target.customSortViewEnd = null;
    target.customSortViewNumber = null;
    target.customSortViewMoney = null;
    target.customSortViewWX = null;
    target.customSortViewZFB = null;
    target.customSortViewWallet = null;
    target.customSortViewTicket = null;
    target.customSortViewCard = null;
    target.customSortViewMoneySum = null;
    target.customSortViewWXSum = null;
    target.customSortViewZFBSum = null;
    target.customSortViewWalletSum = null;
    target.customSortViewTicketSum = null;
    target.customSortViewCardSum = null;

    // Detaches each listener before its view reference is dropped, so the views no longer call
    // into the fragment.
    startClickView.setOnClickListener(null);
    startClickView = null;
    endClickView.setOnClickListener(null);
    endClickView = null;
    numberClickView.setOnClickListener(null);
    numberClickView = null;
    moneyClickView.setOnClickListener(null);
    moneyClickView = null;
    wxClickView.setOnClickListener(null);
    wxClickView = null;
    zfbClickView.setOnClickListener(null);
    zfbClickView = null;
    walletClickView.setOnClickListener(null);
    walletClickView = null;
    ticketClickView.setOnClickListener(null);
    ticketClickView = null;
    cardClickView.setOnClickListener(null);
    cardClickView = null;
    printClickView.setOnClickListener(null);
    printClickView = null;
    uploadClickView.setOnClickListener(null);
    uploadClickView = null;

    // Calls the parent binding's unbind last, mirroring the constructor, where super ran first.
    super.unbind();
  }
}
