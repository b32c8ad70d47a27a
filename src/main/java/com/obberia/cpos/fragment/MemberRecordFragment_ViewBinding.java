/*
 * Connects MemberRecordFragment's fields to views in its inflated layout and attaches click
 * listeners. Seven sortable column headers, the search, add, modify, replace and additional
 * buttons, and a refresh button all call target.onClick with the clicked view, so that method must
 * tell them apart by id. The four paging buttons call first, end, last and next with no argument.
 * Every view that gets a listener is also kept in a private field so unbind can later detach it.
 * unbind clears the fragment's view fields, then removes and drops each listener, and a second
 * call throws IllegalStateException.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomSortView;

public class MemberRecordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that null to reject a repeated call.
   */
  private MemberRecordFragment target;

  /**
   * Each of these fields keeps a view that has a listener, since unbind has to reach it to call
   * setOnClickListener(null).
   */
  private View viewRecordNumber;

  private View viewRecordName;

  private View viewRecordBirthday;

  private View viewRecordType;

  private View viewRecordPhone;

  private View viewRecordBalance;

  private View viewRecordTotal;

  private View viewRecordSearch;

  private View viewRecordAdd;

  private View viewRecordModify;

  private View viewRecordReplace;

  private View viewRecordAdditional;

  private View viewBillMostLeft;

  private View viewBillMostRight;

  private View viewBillLeft;

  private View viewBillRight;

  private View viewRecordRefresh;

  /**
   * Any required id missing from source, or bound to a view of the wrong type, throws before the
   * remaining views are wired.
   */
  public MemberRecordFragment_ViewBinding(final MemberRecordFragment target, View source) {
    this.target = target;

    // No listener is set on the list, so it needs no saved field.
    target.recyclerViewRecord = Utils.findRequiredViewAsType(source, R.id.recyclerView_record, "field 'recyclerViewRecord'", RecyclerView.class);
    // Reused for each view that needs both a fragment field and a listener.
    View view;
    // Found untyped first because the same View is cast for the field, stored for unbind and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.textView_record_number, "field 'textViewNumber' and method 'onClick'");
    target.textViewNumber = Utils.castView(view, R.id.textView_record_number, "field 'textViewNumber'", CustomSortView.class);
    viewRecordNumber = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession and hands
    // the header view on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name, birthday, type, phone, balance and total headers below follow the same find, cast,
    // store and listen steps as the number header.
    view = Utils.findRequiredView(source, R.id.textView_record_name, "field 'textViewName' and method 'onClick'");
    target.textViewName = Utils.castView(view, R.id.textView_record_name, "field 'textViewName'", CustomSortView.class);
    viewRecordName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_record_birthday, "field 'textViewBirthday' and method 'onClick'");
    target.textViewBirthday = Utils.castView(view, R.id.textView_record_birthday, "field 'textViewBirthday'", CustomSortView.class);
    viewRecordBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_record_type, "field 'textViewType' and method 'onClick'");
    target.textViewType = Utils.castView(view, R.id.textView_record_type, "field 'textViewType'", CustomSortView.class);
    viewRecordType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_record_phone, "field 'textViewPhone' and method 'onClick'");
    target.textViewPhone = Utils.castView(view, R.id.textView_record_phone, "field 'textViewPhone'", CustomSortView.class);
    viewRecordPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_record_balance, "field 'textViewBalance' and method 'onClick'");
    target.textViewBalance = Utils.castView(view, R.id.textView_record_balance, "field 'textViewBalance'", CustomSortView.class);
    viewRecordBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_record_total, "field 'textViewTotal' and method 'onClick'");
    target.textViewTotal = Utils.castView(view, R.id.textView_record_total, "field 'textViewTotal'", CustomSortView.class);
    viewRecordTotal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search button also routes to onClick, so that method receives it alongside the column
    // headers.
    view = Utils.findRequiredView(source, R.id.btn_record_search, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = Utils.castView(view, R.id.btn_record_search, "field 'searchBtn'", Button.class);
    viewRecordSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views get no listener and therefore no saved field.
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editText_record_search, "field 'editTextSearch'", EditText.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.action_bar_spinner, "field 'spinner'", Spinner.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textView_member_message, "field 'textViewMessage'", TextView.class);
    // The add, modify, replace and additional buttons share onClick with the headers and the
    // search button.
    view = Utils.findRequiredView(source, R.id.btn_record_add, "field 'btnAddMember' and method 'onClick'");
    target.btnAddMember = Utils.castView(view, R.id.btn_record_add, "field 'btnAddMember'", Button.class);
    viewRecordAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_modify, "field 'btnModify' and method 'onClick'");
    target.btnModify = Utils.castView(view, R.id.btn_record_modify, "field 'btnModify'", Button.class);
    viewRecordModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_replace, "field 'btnReplace' and method 'onClick'");
    target.btnReplace = Utils.castView(view, R.id.btn_record_replace, "field 'btnReplace'", Button.class);
    viewRecordReplace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_additional, "field 'btnAdditional' and method 'onClick'");
    target.btnAdditional = Utils.castView(view, R.id.btn_record_additional, "field 'btnAdditional'", Button.class);
    viewRecordAdditional = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Paging buttons call argument-free methods: btn_bill_mostleft calls first, btn_bill_mostright
    // end, btn_bill_left last and btn_bill_right next.
    view = Utils.findRequiredView(source, R.id.btn_bill_mostleft, "field 'firstPageBtn' and method 'first'");
    target.firstPageBtn = Utils.castView(view, R.id.btn_bill_mostleft, "field 'firstPageBtn'", Button.class);
    viewBillMostLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.first();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_mostright, "field 'endPageBtn' and method 'end'");
    target.endPageBtn = Utils.castView(view, R.id.btn_bill_mostright, "field 'endPageBtn'", Button.class);
    viewBillMostRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.end();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_left, "field 'lastPageBtn' and method 'last'");
    target.lastPageBtn = Utils.castView(view, R.id.btn_bill_left, "field 'lastPageBtn'", Button.class);
    viewBillLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.last();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bill_right, "field 'nextPageBtn' and method 'next'");
    target.nextPageBtn = Utils.castView(view, R.id.btn_bill_right, "field 'nextPageBtn'", Button.class);
    viewBillRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // The page label has no listener, so only the fragment field refers to it.
    target.curPageView = Utils.findRequiredViewAsType(source, R.id.textView_bill_page, "field 'curPageView'", TextView.class);
    // The refresh button has no matching fragment field, so viewRecordRefresh is the only
    // reference this class keeps to it.
    view = Utils.findRequiredView(source, R.id.btn_record_refresh, "method 'onClick'");
    viewRecordRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * target is read, checked and set to null before anything else, so a second call throws before
   * touching any view.
   */
  @Override
  public void unbind() {
    MemberRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor assigned, in the same order they were bound.
    target.recyclerViewRecord = null;
    target.textViewNumber = null;
    target.textViewName = null;
    target.textViewBirthday = null;
    target.textViewType = null;
    target.textViewPhone = null;
    target.textViewBalance = null;
    target.textViewTotal = null;
    target.searchBtn = null;
    target.editTextSearch = null;
    target.spinner = null;
    target.textViewMessage = null;
    target.btnAddMember = null;
    target.btnModify = null;
    target.btnReplace = null;
    target.btnAdditional = null;
    target.firstPageBtn = null;
    target.endPageBtn = null;
    target.lastPageBtn = null;
    target.nextPageBtn = null;
    target.curPageView = null;

    // Each anonymous listener captured the final target parameter, so removing it ends the view's
    // reference to the fragment through that listener.
    viewRecordNumber.setOnClickListener(null);
    viewRecordNumber = null;
    viewRecordName.setOnClickListener(null);
    viewRecordName = null;
    viewRecordBirthday.setOnClickListener(null);
    viewRecordBirthday = null;
    viewRecordType.setOnClickListener(null);
    viewRecordType = null;
    viewRecordPhone.setOnClickListener(null);
    viewRecordPhone = null;
    viewRecordBalance.setOnClickListener(null);
    viewRecordBalance = null;
    viewRecordTotal.setOnClickListener(null);
    viewRecordTotal = null;
    viewRecordSearch.setOnClickListener(null);
    viewRecordSearch = null;
    viewRecordAdd.setOnClickListener(null);
    viewRecordAdd = null;
    viewRecordModify.setOnClickListener(null);
    viewRecordModify = null;
    viewRecordReplace.setOnClickListener(null);
    viewRecordReplace = null;
    viewRecordAdditional.setOnClickListener(null);
    viewRecordAdditional = null;
    viewBillMostLeft.setOnClickListener(null);
    viewBillMostLeft = null;
    viewBillMostRight.setOnClickListener(null);
    viewBillMostRight = null;
    viewBillLeft.setOnClickListener(null);
    viewBillLeft = null;
    viewBillRight.setOnClickListener(null);
    viewBillRight = null;
    // Refresh is detached last, matching the order it was bound in.
    viewRecordRefresh.setOnClickListener(null);
    viewRecordRefresh = null;
  }
}
