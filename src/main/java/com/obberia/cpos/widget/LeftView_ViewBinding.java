/*
 * Connects LeftView's ten menu entries to its fields and its click handler: the constructor finds
 * each entry by id in the source view, checks that it is a TextView, stores it in the matching
 * field and routes its clicks to onViewClicked. It keeps its own reference to every clicked view
 * so that unbind can remove the listeners and clear the target's fields, after which the binding
 * holds nothing.
 */
package com.obberia.cpos.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class LeftView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind relies on this to detect a second call.
   */
  private LeftView target;

  /**
   * Kept apart from the target's fields because unbind clears those first but still has to remove
   * the listeners afterwards.
   */
  private View tableClickView;
  private View cashClickView;
  private View billClickView;
  private View orderClickView;
  private View shopClickView;
  private View repertoryClickView;
  private View shiftClickView;
  private View settingClickView;
  private View syncClickView;
  private View memberClickView;

  /**
   * Uses the target itself as the view tree to search, which fits LeftView because its layout is
   * inflated into itself.
   */
  public LeftView_ViewBinding(LeftView target) {
    this(target, target);
  }

  public LeftView_ViewBinding(final LeftView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException carrying this description if the id is absent,
    // so each of the ten ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_table, "field 'tvTable' and method 'onViewClicked'");
    // castView throws, naming the field, if the found view is not a TextView.
    target.tvTable = Utils.castView(view, R.id.tv_table, "field 'tvTable'", TextView.class);
    tableClickView = view;
    // The debouncing listener drops further clicks on any bound view until the main thread has run
    // past the current one, then passes the clicked view on so that onViewClicked can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash, "field 'tvCash' and method 'onViewClicked'");
    target.tvCash = Utils.castView(view, R.id.tv_cash, "field 'tvCash'", TextView.class);
    cashClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bill, "field 'tvBill' and method 'onViewClicked'");
    target.tvBill = Utils.castView(view, R.id.tv_bill, "field 'tvBill'", TextView.class);
    billClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'onViewClicked'");
    target.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
    orderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'onViewClicked'");
    target.tvShop = Utils.castView(view, R.id.tv_shop, "field 'tvShop'", TextView.class);
    shopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repertory, "field 'tvRepertory' and method 'onViewClicked'");
    target.tvRepertory = Utils.castView(view, R.id.tv_repertory, "field 'tvRepertory'", TextView.class);
    repertoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shift, "field 'tvShift' and method 'onViewClicked'");
    target.tvShift = Utils.castView(view, R.id.tv_shift, "field 'tvShift'", TextView.class);
    shiftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onViewClicked'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sync, "field 'tvSync' and method 'onViewClicked'");
    target.tvSync = Utils.castView(view, R.id.tv_sync, "field 'tvSync'", TextView.class);
    syncClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member, "field 'tvMember' and method 'onViewClicked'");
    target.tvMember = Utils.castView(view, R.id.tv_member, "field 'tvMember'", TextView.class);
    memberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LeftView target = this.target;
    // A second call finds target null and throws, so unbind may run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the binding no longer holds the LeftView, even before the listeners
    // are detached below.
    this.target = null;

    // After this the LeftView's entry fields are null, so any of its methods that touch them, such
    // as selectPage or setEnable, would throw NullPointerException.
    target.tvTable = null;
    target.tvCash = null;
    target.tvBill = null;
    target.tvOrder = null;
    target.tvShop = null;
    target.tvRepertory = null;
    target.tvShift = null;
    target.tvSetting = null;
    target.tvSync = null;
    target.tvMember = null;

    // Removing each listener stops further calls to onViewClicked; the stored views are then
    // dropped.
    tableClickView.setOnClickListener(null);
    tableClickView = null;
    cashClickView.setOnClickListener(null);
    cashClickView = null;
    billClickView.setOnClickListener(null);
    billClickView = null;
    orderClickView.setOnClickListener(null);
    orderClickView = null;
    shopClickView.setOnClickListener(null);
    shopClickView = null;
    repertoryClickView.setOnClickListener(null);
    repertoryClickView = null;
    shiftClickView.setOnClickListener(null);
    shiftClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
    syncClickView.setOnClickListener(null);
    syncClickView = null;
    memberClickView.setOnClickListener(null);
    memberClickView = null;
  }
}
