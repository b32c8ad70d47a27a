/*
 * Binds the bill screen's views to fields on a BillFragment and wires its buttons to the
 * fragment's handler methods, on top of the bindings the BaseDateReport_ViewBinding constructor
 * sets up. The constructor finds each view in the source hierarchy by resource id, casts it, and
 * stores it on the target. For each clickable view it also keeps the View in a private field and
 * attaches a debouncing listener that calls one no-argument fragment method. unbind reverses this:
 * it drops the target, nulls every bound field, detaches the stored listeners and then lets the
 * superclass unbind. The object must be constructed once and unbound at most once, because a
 * second unbind throws.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.fragment.report.BaseDateReport_ViewBinding;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class BillFragment_ViewBinding extends BaseDateReport_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect that bindings
   * were already cleared.
   */
  private BillFragment target;

  /**
   * Each *ClickView field keeps the view that received a listener, so unbind can still detach it
   * after the matching fragment field has been nulled.
   */
  private View pageClickView;

  private View firstPageClickView;

  private View endPageClickView;

  private View lastPageClickView;

  private View nextPageClickView;

  private View queryClickView;

  private View detailClickView;

  private View uploadClickView;

  private View reprintClickView;

  private View refundClickView;

  private View kitReprintClickView;

  private View advancedSearchClickView;

  private View lsnRetClickView;

  private View lsnRetBySaleCodeClickView;

  private View fjClickView;

  public BillFragment_ViewBinding(final BillFragment target, View source) {
    // The superclass binds first, so its views are already set on the target before this class
    // adds the bill-specific ones.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the hierarchy or the view is not of
    // the given class; the quoted text only names the field in that error message.
    target.mLinearLayoutBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mLinearLayoutBack'", LinearLayout.class);
    target.recyclerViewBill = Utils.findRequiredViewAsType(source, R.id.recyclerView_bill, "field 'recyclerViewBill'", RecyclerView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.textView_bill_showpage, "field 'numView'", TextView.class);
    // Views that are both a field and a click target are found once, then cast separately; the
    // description names both the field and the handler so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.editText_bill_page, "field 'pageView' and method 'onClickPage'");
    // The cast succeeds for any TextView subclass, including EditText, because the check is
    // against the declared class.
    target.pageView = Utils.castView(view, R.id.editText_bill_page, "field 'pageView'", TextView.class);
    pageClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click arriving while a previous debounced
    // click is still pending re-enable on the main looper, so a fast double tap calls onClickPage
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPage();
      }
    });
    // The four paging buttons each bind to their own handler: first, end, last and next. The
    // fragment decides what each does with the page shown in curPageView.
    view = Utils.findRequiredView(source, R.id.btn_bill_mostleft, "field 'firstPageBtn' and method 'first'");
    target.firstPageBtn = Utils.castView(view, R.id.btn_bill_mostleft, "field 'firstPageBtn'", Button.class);
    firstPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.first();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_mostright, "field 'endPageBtn' and method 'end'");
    target.endPageBtn = Utils.castView(view, R.id.btn_bill_mostright, "field 'endPageBtn'", Button.class);
    endPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.end();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_left, "field 'lastPageBtn' and method 'last'");
    target.lastPageBtn = Utils.castView(view, R.id.btn_bill_left, "field 'lastPageBtn'", Button.class);
    lastPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.last();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_right, "field 'nextPageBtn' and method 'next'");
    target.nextPageBtn = Utils.castView(view, R.id.btn_bill_right, "field 'nextPageBtn'", Button.class);
    nextPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // Bound with no listener, so it needs no *ClickView field and is only nulled in unbind.
    target.curPageView = Utils.findRequiredViewAsType(source, R.id.textView_bill_page, "field 'curPageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_query_bill, "field 'queryBtn' and method 'query'");
    target.queryBtn = Utils.castView(view, R.id.btn_query_bill, "field 'queryBtn'", Button.class);
    queryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query();
      }
    });
    // The search text box is bound for reading only; no listener is attached here, and a search
    // runs only through the query button.
    target.billCodeView = Utils.findRequiredViewAsType(source, R.id.editText_bill_search, "field 'billCodeView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bill_details, "field 'detailBtn' and method 'detail'");
    target.detailBtn = Utils.castView(view, R.id.btn_bill_details, "field 'detailBtn'", Button.class);
    detailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detail();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_synchronization, "field 'uploadBtn' and method 'upload'");
    target.uploadBtn = Utils.castView(view, R.id.btn_bill_synchronization, "field 'uploadBtn'", Button.class);
    uploadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_wham, "field 'reprintBtn' and method 'reprint'");
    target.reprintBtn = Utils.castView(view, R.id.btn_bill_wham, "field 'reprintBtn'", Button.class);
    reprintClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reprint();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_chargeback, "field 'refundBtn' and method 'refund'");
    target.refundBtn = Utils.castView(view, R.id.btn_bill_chargeback, "field 'refundBtn'", Button.class);
    refundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refund();
      }
    });
    // The field, method and id names are used as they stand; the binding only ties this id to
    // kitReprintBtn and kitReprint().
    view = Utils.findRequiredView(source, R.id.btn_bill_Kitchen_play, "field 'kitReprintBtn' and method 'kitReprint'");
    target.kitReprintBtn = Utils.castView(view, R.id.btn_bill_Kitchen_play, "field 'kitReprintBtn'", Button.class);
    kitReprintClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kitReprint();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_query_high, "field 'advancedSearchBtn' and method 'advancedSearch'");
    target.advancedSearchBtn = Utils.castView(view, R.id.btn_query_high, "field 'advancedSearchBtn'", Button.class);
    advancedSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.advancedSearch();
      }
    });
    // Bound as Button and routed to LsNoRet(), whose capitalised name must match the fragment
    // method exactly.
    view = Utils.findRequiredView(source, R.id.lsn_ret, "field 'lsnRet' and method 'LsNoRet'");
    target.lsnRet = Utils.castView(view, R.id.lsn_ret, "field 'lsnRet'", Button.class);
    lsnRetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LsNoRet();
      }
    });
    view = Utils.findRequiredView(source, R.id.lsn_ret_by_sale_code, "field 'lsnRetBySaleCode' and method 'LsNoRetBySaleCode'");
    // This clickable view is cast to TextView, not Button, so the fragment field must be declared
    // as TextView or a superclass of it.
    target.lsnRetBySaleCode = Utils.castView(view, R.id.lsn_ret_by_sale_code, "field 'lsnRetBySaleCode'", TextView.class);
    lsnRetBySaleCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LsNoRetBySaleCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_fanjie, "field 'fjBtn' and method 'fj'");
    target.fjBtn = Utils.castView(view, R.id.btn_bill_fanjie, "field 'fjBtn'", Button.class);
    fjClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fj();
      }
    });
    // The remaining views are display-only: detail and payment lists, the money summary, the
    // original sale code row and three member-info title/value pairs. None gets a listener.
    target.recycleListDetails = Utils.findRequiredViewAsType(source, R.id.recycle_list_details, "field 'recycleListDetails'", RecyclerView.class);
    target.recycleListPayment = Utils.findRequiredViewAsType(source, R.id.recycle_payment, "field 'recycleListPayment'", RecyclerView.class);
    target.mLinearLayoutBillDetails = Utils.findRequiredViewAsType(source, R.id.ll_bill_details, "field 'mLinearLayoutBillDetails'", LinearLayout.class);
    target.mTextViewXiaoShoueE = Utils.findRequiredViewAsType(source, R.id.tv_xiao_shou_e_money, "field 'mTextViewXiaoShoueE'", TextView.class);
    target.mTextViewZheKou = Utils.findRequiredViewAsType(source, R.id.tv_zhe_kou_money, "field 'mTextViewZheKou'", TextView.class);
    target.mTextViewZengSong = Utils.findRequiredViewAsType(source, R.id.tv_zeng_song_money, "field 'mTextViewZengSong'", TextView.class);
    target.mTextViewMoLing = Utils.findRequiredViewAsType(source, R.id.tv_moling_money, "field 'mTextViewMoLing'", TextView.class);
    target.mTextViewShiShou = Utils.findRequiredViewAsType(source, R.id.tv_receive_money, "field 'mTextViewShiShou'", TextView.class);
    target.mLayoutOldSaleCode = Utils.findRequiredViewAsType(source, R.id.layout_bill_originalsalecode, "field 'mLayoutOldSaleCode'", LinearLayout.class);
    target.mTextViewOldSaleCode = Utils.findRequiredViewAsType(source, R.id.tv_original_salecode, "field 'mTextViewOldSaleCode'", TextView.class);
    target.ll_member_info_1 = Utils.findRequiredViewAsType(source, R.id.ll_member_info_1, "field 'll_member_info_1'", LinearLayout.class);
    target.ll_member_info_2 = Utils.findRequiredViewAsType(source, R.id.ll_member_info_2, "field 'll_member_info_2'", LinearLayout.class);
    target.ll_member_info_3 = Utils.findRequiredViewAsType(source, R.id.ll_member_info_3, "field 'll_member_info_3'", LinearLayout.class);
    target.tv_member_info_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_member_info_title_1, "field 'tv_member_info_title_1'", TextView.class);
    target.tv_member_info_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_member_info_title_2, "field 'tv_member_info_title_2'", TextView.class);
    target.tv_member_info_title_3 = Utils.findRequiredViewAsType(source, R.id.tv_member_info_title_3, "field 'tv_member_info_title_3'", TextView.class);
    target.tv_member_info_value_1 = Utils.findRequiredViewAsType(source, R.id.tv_member_info_value_1, "field 'tv_member_info_value_1'", TextView.class);
    target.tv_member_info_value_2 = Utils.findRequiredViewAsType(source, R.id.tv_member_info_value_2, "field 'tv_member_info_value_2'", TextView.class);
    target.tv_member_info_value_3 = Utils.findRequiredViewAsType(source, R.id.tv_member_info_value_3, "field 'tv_member_info_value_3'", TextView.class);
    // RefreshLayout is an interface, so the view found under this id must implement it or the cast
    // throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The field is cleared before anything else, so a second unbind call fails the null check and
    // throws IllegalStateException instead of running twice.
    BillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the fragment's hold on the old view hierarchy; any access to
    // these fields after unbind sees null.
    target.mLinearLayoutBack = null;
    target.recyclerViewBill = null;
    target.numView = null;
    target.pageView = null;
    target.firstPageBtn = null;
    target.endPageBtn = null;
    target.lastPageBtn = null;
    target.nextPageBtn = null;
    target.curPageView = null;
    target.queryBtn = null;
    target.billCodeView = null;
    target.detailBtn = null;
    target.uploadBtn = null;
    target.reprintBtn = null;
    target.refundBtn = null;
    target.kitReprintBtn = null;
    target.advancedSearchBtn = null;
    target.lsnRet = null;
    target.lsnRetBySaleCode = null;
    target.fjBtn = null;
    target.recycleListDetails = null;
    target.recycleListPayment = null;
    target.mLinearLayoutBillDetails = null;
    target.mTextViewXiaoShoueE = null;
    target.mTextViewZheKou = null;
    target.mTextViewZengSong = null;
    target.mTextViewMoLing = null;
    target.mTextViewShiShou = null;
    target.mLayoutOldSaleCode = null;
    target.mTextViewOldSaleCode = null;
    target.ll_member_info_1 = null;
    target.ll_member_info_2 = null;
    target.ll_member_info_3 = null;
    target.tv_member_info_title_1 = null;
    target.tv_member_info_title_2 = null;
    target.tv_member_info_title_3 = null;
    target.tv_member_info_value_1 = null;
    target.tv_member_info_value_2 = null;
    target.tv_member_info_value_3 = null;
    target.refreshLayout = null;

    // Listeners are removed through the stored views, because the target fields are already null;
    // removing them drops the anonymous listeners' references to the fragment.
    pageClickView.setOnClickListener(null);
    pageClickView = null;
    firstPageClickView.setOnClickListener(null);
    firstPageClickView = null;
    endPageClickView.setOnClickListener(null);
    endPageClickView = null;
    lastPageClickView.setOnClickListener(null);
    lastPageClickView = null;
    nextPageClickView.setOnClickListener(null);
    nextPageClickView = null;
    queryClickView.setOnClickListener(null);
    queryClickView = null;
    detailClickView.setOnClickListener(null);
    detailClickView = null;
    uploadClickView.setOnClickListener(null);
    uploadClickView = null;
    reprintClickView.setOnClickListener(null);
    reprintClickView = null;
    refundClickView.setOnClickListener(null);
    refundClickView = null;
    kitReprintClickView.setOnClickListener(null);
    kitReprintClickView = null;
    advancedSearchClickView.setOnClickListener(null);
    advancedSearchClickView = null;
    lsnRetClickView.setOnClickListener(null);
    lsnRetClickView = null;
    lsnRetBySaleCodeClickView.setOnClickListener(null);
    lsnRetBySaleCodeClickView = null;
    fjClickView.setOnClickListener(null);
    fjClickView = null;

    // The superclass unbinds last, reversing the constructor, which bound its views first.
    super.unbind();
  }
}
