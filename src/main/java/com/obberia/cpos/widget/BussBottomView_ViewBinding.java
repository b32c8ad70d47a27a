/*
 * Connects a BussBottomView to eight buttons in its layout. Each button is stored in a field of
 * the view, and its clicks are routed to one of the view's handler methods. The constructor looks
 * up each button under the source view and casts it to Button. It keeps the raw View in a private
 * reference and installs a debouncing click listener that calls the matching handler. unbind may
 * run only once after construction; it nulls the target's button fields and removes every
 * listener, so the layout no longer calls back into the target.
 */
package com.obberia.cpos.widget;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class BussBottomView_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; a null here marks the bindings as cleared, which is how a second unbind
   * call is detected and rejected.
   */
  private BussBottomView target;

  /**
   * Raw View references are kept apart from the target's typed fields, so unbind can still detach
   * the listeners after it has nulled those fields.
   */
  private View delViewRef;
  private View clearViewRef;
  private View balanceViewRef;
  private View changeNumViewRef;
  private View momentSaveViewRef;
  private View chooseViewRef;
  private View changePriceViewRef;
  private View infoViewRef;

  /**
   * Uses the target itself as the lookup root, so every bound id must sit inside the
   * BussBottomView's own hierarchy.
   */
  public BussBottomView_ViewBinding(BussBottomView target) {
    this(target, target);
  }

  public BussBottomView_ViewBinding(final BussBottomView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and the description string
    // names the field and method in that error. castView then checks that the view really is a
    // Button.
    view = Utils.findRequiredView(source, R.id.delete_cash, "field 'delBtn' and method 'onDelClick'");
    target.delBtn = Utils.castView(view, R.id.delete_cash, "field 'delBtn'", Button.class);
    delViewRef = view;
    // The ButterKnife debouncing listener ignores repeated taps that arrive in quick succession,
    // so a fast double tap runs onDelClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cash, "field 'clearBtn' and method 'onClearClick'");
    target.clearBtn = Utils.castView(view, R.id.clear_cash, "field 'clearBtn'", Button.class);
    clearViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_cash, "field 'balanceBtn' and method 'onBalanceClick'");
    target.balanceBtn = Utils.castView(view, R.id.end_cash, "field 'balanceBtn'", Button.class);
    balanceViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBalanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_num_cash, "field 'changeNumBtn' and method 'onChNumClick'");
    target.changeNumBtn = Utils.castView(view, R.id.change_num_cash, "field 'changeNumBtn'", Button.class);
    changeNumViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChNumClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.moment_save, "field 'momentSaveBtn' and method 'onMomentSave'");
    target.momentSaveBtn = Utils.castView(view, R.id.moment_save, "field 'momentSaveBtn'", Button.class);
    momentSaveViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMomentSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_order, "field 'chooseOrderView' and method 'onChooseOrder'");
    target.chooseOrderView = Utils.castView(view, R.id.choose_order, "field 'chooseOrderView'", Button.class);
    chooseViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_price_cash, "field 'changePriceBtn' and method 'onChPriceClick'");
    target.changePriceBtn = Utils.castView(view, R.id.change_price_cash, "field 'changePriceBtn'", Button.class);
    changePriceViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChPriceClick();
      }
    });

    // Same lookup, cast and listener pattern as above; each id is resolved on its own, so the
    // order of these blocks does not affect the result.
    view = Utils.findRequiredView(source, R.id.choose_order_info, "field 'choose_order_info' and method 'onInfoClick'");
    target.choose_order_info = Utils.castView(view, R.id.choose_order_info, "field 'choose_order_info'", Button.class);
    infoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the fields below be cleared after this.target is nulled.
    // Nulling before the cleanup makes any repeated unbind throw instead of clearing twice.
    BussBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the target's button references lets the buttons be released along with the view
    // hierarchy.
    target.delBtn = null;
    target.clearBtn = null;
    target.balanceBtn = null;
    target.changeNumBtn = null;
    target.momentSaveBtn = null;
    target.chooseOrderView = null;
    target.changePriceBtn = null;
    target.choose_order_info=null;
    // Each of these refs was assigned in the constructor, so none is null on the first unbind.
    // Clearing the listener stops clicks from reaching the target after unbinding.
    delViewRef.setOnClickListener(null);
    delViewRef = null;
    clearViewRef.setOnClickListener(null);
    clearViewRef = null;
    balanceViewRef.setOnClickListener(null);
    balanceViewRef = null;
    changeNumViewRef.setOnClickListener(null);
    changeNumViewRef = null;
    momentSaveViewRef.setOnClickListener(null);
    momentSaveViewRef = null;
    chooseViewRef.setOnClickListener(null);
    chooseViewRef = null;
    changePriceViewRef.setOnClickListener(null);
    changePriceViewRef = null;
    infoViewRef.setOnClickListener(null);
    infoViewRef=null;
  }
}
