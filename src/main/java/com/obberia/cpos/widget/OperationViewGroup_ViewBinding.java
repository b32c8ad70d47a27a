/*
 * Binds an OperationViewGroup's child views and click handlers, and later undoes that binding. The
 * constructor looks up each required view by id, stores it in the target's fields, and attaches
 * debounced click listeners that call the target's handler methods. Views that get a listener are
 * also kept here so unbind() can detach them. unbind() may run once: it clears the target's fields
 * and every listener, and a second call throws.
 */
package com.obberia.cpos.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class OperationViewGroup_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(), which uses null to detect a repeated call.
   */
  private OperationViewGroup target;

  /**
   * Each view that got a click listener is held so unbind() can remove it. Views bound only to a
   * field, such as layoutTwo, need no such reference.
   */
  private View balanceBtnView;

  private View moreBtnView;

  private View changeShelvesBtnView;

  private View inputShelvesBtnView;

  private View deleteShelvesBtnView;

  private View clearShelvesBtnView;

  private View chooseShelvesBtnView;

  private View printShelvesBtnView;

  private View weightUnitView;

  /**
   * Uses the group itself as the root for the id lookups.
   */
  public OperationViewGroup_ViewBinding(OperationViewGroup target) {
    this(target, target);
  }

  /**
   * A missing required id makes findRequiredView throw, and castView throws on a view of the wrong
   * type. The description string naming the field and method goes into that error.
   */
  public OperationViewGroup_ViewBinding(final OperationViewGroup target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.opt_balance, "field 'balanceBtn' and method 'onBalanceClick'");
    target.balanceBtn = Utils.castView(view, R.id.opt_balance, "field 'balanceBtn'", TextView.class);
    balanceBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still pending,
    // so a fast double tap leads to one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBalanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.opt_more, "field 'moreBtn' and method 'onMoreClick'");
    target.moreBtn = Utils.castView(view, R.id.opt_more, "field 'moreBtn'", TextView.class);
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    // These layouts are bound to fields only and get no click handler.
    target.layoutTwo = Utils.findRequiredViewAsType(source, R.id.layout_two, "field 'layoutTwo'", RelativeLayout.class);
    target.layoutThree = Utils.findRequiredViewAsType(source, R.id.layout_three, "field 'layoutThree'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.change_shelves, "field 'changeShelves' and method 'onChangeShelvesClick'");
    target.changeShelves = Utils.castView(view, R.id.change_shelves, "field 'changeShelves'", Button.class);
    changeShelvesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeShelvesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_input_shelves, "field 'InputShelvesBtn' and method 'onQuickInputClick'");
    target.InputShelvesBtn = Utils.castView(view, R.id.goods_input_shelves, "field 'InputShelvesBtn'", TextView.class);
    inputShelvesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuickInputClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_shelves, "field 'deleteShelvesBtn' and method 'delOnLable'");
    target.deleteShelvesBtn = Utils.castView(view, R.id.delete_shelves, "field 'deleteShelvesBtn'", Button.class);
    deleteShelvesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delOnLable();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_shelves, "field 'clearShelvesBtn' and method 'clearOnLable'");
    target.clearShelvesBtn = Utils.castView(view, R.id.clear_shelves, "field 'clearShelvesBtn'", Button.class);
    clearShelvesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearOnLable();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_shelves, "field 'chooseShelvesBtn' and method 'onChooseClick'");
    target.chooseShelvesBtn = Utils.castView(view, R.id.choose_shelves, "field 'chooseShelvesBtn'", Button.class);
    chooseShelvesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseClick();
      }
    });
    // The print button calls onBalanceClick as well, the same handler as opt_balance.
    view = Utils.findRequiredView(source, R.id.print_shelves, "field 'printShelvesBtn' and method 'onBalanceClick'");
    target.printShelvesBtn = Utils.castView(view, R.id.print_shelves, "field 'printShelvesBtn'", Button.class);
    printShelvesBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBalanceClick();
      }
    });
    // Bound to a field only, with no listener, so unbind() just clears the field.
    target.hideKeyView = Utils.findRequiredViewAsType(source, R.id.key_hide, "field 'hideKeyView'", EditText.class);
    // weight_unit has only a click handler and no field on the target, so weightUnitView is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.weight_unit, "method 'onWeightUnitOnClick'");
    weightUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightUnitOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the target's fields can still be reset
    // below.
    OperationViewGroup target = this.target;
    // A second unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields drops its references to the bound views.
    target.balanceBtn = null;
    target.moreBtn = null;
    target.layoutTwo = null;
    target.layoutThree = null;
    target.changeShelves = null;
    target.InputShelvesBtn = null;
    target.deleteShelvesBtn = null;
    target.clearShelvesBtn = null;
    target.chooseShelvesBtn = null;
    target.printShelvesBtn = null;
    target.hideKeyView = null;

    // Removing the listeners drops the anonymous classes' hold on target, so views that outlive
    // the binding no longer call into it.
    balanceBtnView.setOnClickListener(null);
    balanceBtnView = null;
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
    changeShelvesBtnView.setOnClickListener(null);
    changeShelvesBtnView = null;
    inputShelvesBtnView.setOnClickListener(null);
    inputShelvesBtnView = null;
    deleteShelvesBtnView.setOnClickListener(null);
    deleteShelvesBtnView = null;
    clearShelvesBtnView.setOnClickListener(null);
    clearShelvesBtnView = null;
    chooseShelvesBtnView.setOnClickListener(null);
    chooseShelvesBtnView = null;
    printShelvesBtnView.setOnClickListener(null);
    printShelvesBtnView = null;
    weightUnitView.setOnClickListener(null);
    weightUnitView = null;
  }
}
