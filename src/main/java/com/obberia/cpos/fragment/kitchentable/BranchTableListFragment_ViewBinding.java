/*
 * Looks up the widgets of the fragment's table-list layout from a root view, stores them in the
 * fragment's fields and routes taps on its buttons to fragment methods, then undoes all of it on
 * request. The constructor does every lookup once and keeps each clickable view in a private field
 * next to the fragment reference. unbind later uses those same fields to detach the listeners and
 * to clear the fragment's widget fields. The constructor needs a view that contains every listed
 * id, and unbind may run only once per instance.
 */
package com.obberia.cpos.fragment.kitchentable;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can release the bindings through
 * that common interface without knowing the fragment's fields.
 */
public class BranchTableListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views. It is non-null from construction until unbind, and a null
   * value is what marks this binding as already cleared.
   */
  private BranchTableListFragment target;

  /**
   * Every view that got a click listener is kept here, including the ones the fragment has no
   * field for, because unbind needs them to remove the listeners. Each anonymous listener captures
   * the fragment, so a listener left attached keeps the fragment reachable from its view.
   */
  private View settingView;
  private View historyView;
  private View ptView;
  private View ztView;
  private View ltView;
  private View clearAllView;
  private View openBoxView;
  private View clearView;
  private View closeView;
  private View fanjieView;
  private View fanjie2View;
  private View tryPrintView;
  private View tryPrint2View;
  private View huacaiView;
  private View modifyPeopleView;
  private View modifyPeople2View;
  private View kitchenView;
  private View kitchen2View;
  private View yPrintView;
  private View yPrint2View;
  private View cancelPsView;
  private View okPsView;

  /**
   * source is the root searched for each id. The target's fields are assigned directly from this
   * class, so they must be visible within this package.
   */
  public BranchTableListFragment_ViewBinding(final BranchTableListFragment target, View source) {
    this.target = target;

    // Each required lookup finds the id under source and casts it to the named type. The quoted
    // text only labels the error ButterKnife raises when the id is absent or the view has another
    // type, so a layout change that drops or retypes one of these ids fails here, at bind time,
    // rather than later.
    target.areaListView = Utils.findRequiredViewAsType(source, R.id.recyclerView_table_area, "field 'areaListView'", RecyclerView.class);
    target.tableListView = Utils.findRequiredViewAsType(source, R.id.recyclerView_table_detail, "field 'tableListView'", RecyclerView.class);
    target.dlBtn = Utils.findRequiredViewAsType(source, R.id.table_table_luo, "field 'dlBtn'", TextView.class);
    target.openedBtn = Utils.findRequiredViewAsType(source, R.id.table_table_open, "field 'openedBtn'", TextView.class);
    target.unOpenedBtn = Utils.findRequiredViewAsType(source, R.id.table_table_not_open, "field 'unOpenedBtn'", TextView.class);
    target.dqTableBtn = Utils.findRequiredViewAsType(source, R.id.table_table_dq_table, "field 'dqTableBtn'", TextView.class);
    target.allTableBtn = Utils.findRequiredViewAsType(source, R.id.table_all_table, "field 'allTableBtn'", TextView.class);
    // A view that is both a field and a click target is found once untyped, cast for the field and
    // then reused for the listener, so the field and the listener refer to the same object.
    View view = Utils.findRequiredView(source, R.id.table_setting, "field 'settingBtn' and method 'settingPopWindow'");
    target.settingBtn = Utils.castView(view, R.id.table_setting, "field 'settingBtn'", Button.class);
    settingView = view;
    // DebouncingOnClickListener passes a tap on to doClick only while clicks are enabled and
    // re-enables them later on the main thread. A quick second tap, even on another debounced
    // button, is therefore dropped instead of running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingPopWindow();
      }
    });
    target.layoutBranchOpera = Utils.findRequiredViewAsType(source, R.id.layout_open_table_opera, "field 'layoutBranchOpera'", RelativeLayout.class);
    target.layoutDqTableOpera = Utils.findRequiredViewAsType(source, R.id.layout_dq_table_opera, "field 'layoutDqTableOpera'", RelativeLayout.class);
    target.layoutPTTableOpera = Utils.findRequiredViewAsType(source, R.id.layout_pt_table_opera, "field 'layoutPTTableOpera'", RelativeLayout.class);
    // The history button, the three table buttons below and seven more buttons further down all
    // call openTableOnClick with the tapped view. That view is the only thing telling the method
    // which of these eleven buttons was pressed.
    view = Utils.findRequiredView(source, R.id.table_history_bill, "field 'historyBtn' and method 'openTableOnClick'");
    target.historyBtn = Utils.castView(view, R.id.table_history_bill, "field 'historyBtn'", Button.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTableOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_p_table, "field 'ptBtn' and method 'openTableOnClick'");
    target.ptBtn = Utils.castView(view, R.id.table_p_table, "field 'ptBtn'", Button.class);
    ptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTableOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_z_table, "field 'ztBtn' and method 'openTableOnClick'");
    target.ztBtn = Utils.castView(view, R.id.table_z_table, "field 'ztBtn'", Button.class);
    ztView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTableOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_l_table, "field 'ltBtn' and method 'openTableOnClick'");
    target.ltBtn = Utils.castView(view, R.id.table_l_table, "field 'ltBtn'", Button.class);
    ltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTableOnClick(p0);
      }
    });
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.layoutZT = Utils.findRequiredViewAsType(source, R.id.layout_pt, "field 'layoutZT'", RelativeLayout.class);
    target.layoutTableInfo = Utils.findRequiredViewAsType(source, R.id.layout_tableinfo, "field 'layoutTableInfo'", LinearLayout.class);
    // clearAllOnClick, openBoxOnClick, closeTableOnClick, settingPopWindow, cancelZZStatus and
    // sureZtOnClick take no argument, so each of those buttons needs a method of its own.
    view = Utils.findRequiredView(source, R.id.table_clear_all_table, "field 'clearAllTable' and method 'clearAllOnClick'");
    target.clearAllTable = Utils.castView(view, R.id.table_clear_all_table, "field 'clearAllTable'", Button.class);
    clearAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAllOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.table_open_box, "field 'openBoxBtn' and method 'openBoxOnClick'");
    target.openBoxBtn = Utils.castView(view, R.id.table_open_box, "field 'openBoxBtn'", Button.class);
    openBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBoxOnClick();
      }
    });
    // clearBtn shares dqOnClick with the four field-less fanjie and try-print buttons below, and
    // it also passes the tapped view to tell them apart.
    view = Utils.findRequiredView(source, R.id.table_clear_table, "field 'clearBtn' and method 'dqOnClick'");
    target.clearBtn = Utils.castView(view, R.id.table_clear_table, "field 'clearBtn'", Button.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dqOnClick(p0);
      }
    });
    target.ztMsg = Utils.findRequiredViewAsType(source, R.id.tv_zt, "field 'ztMsg'", TextView.class);
    target.recyclerViewLT = Utils.findRequiredViewAsType(source, R.id.recyclerView_table_detail_lt, "field 'recyclerViewLT'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.table_close_table, "field 'btnClose' and method 'closeTableOnClick'");
    target.btnClose = Utils.castView(view, R.id.table_close_table, "field 'btnClose'", Button.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeTableOnClick();
      }
    });
    target.layoutYJ = Utils.findRequiredViewAsType(source, R.id.layout_yijie, "field 'layoutYJ'", LinearLayout.class);
    target.layoutYJDropDown = Utils.findRequiredViewAsType(source, R.id.layout_yijie_zhankai, "field 'layoutYJDropDown'", RelativeLayout.class);
    target.djOrderView = Utils.findRequiredViewAsType(source, R.id.table_nums_daijie, "field 'djOrderView'", TextView.class);
    target.djPeopleView = Utils.findRequiredViewAsType(source, R.id.people_nums_daijie, "field 'djPeopleView'", TextView.class);
    target.djAmountView = Utils.findRequiredViewAsType(source, R.id.amt_nums_daijie, "field 'djAmountView'", TextView.class);
    target.djArrowView = Utils.findRequiredViewAsType(source, R.id.arrow_daijie, "field 'djArrowView'", ImageView.class);
    target.heJiView = Utils.findRequiredViewAsType(source, R.id.text_zhaikai_yijie_heji, "field 'heJiView'", TextView.class);
    target.yiJieView = Utils.findRequiredViewAsType(source, R.id.text_zhaikai_yijie_amt, "field 'yiJieView'", TextView.class);
    // From here on the views exist only as click targets. The fragment has no field for them, yet
    // the lookups are still required, so the layout must contain each of these ids.
    view = Utils.findRequiredView(source, R.id.table_fanjie, "method 'dqOnClick'");
    fanjieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dqOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_fanjie2, "method 'dqOnClick'");
    fanjie2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dqOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_try_print, "method 'dqOnClick'");
    tryPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dqOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_try_print2, "method 'dqOnClick'");
    tryPrint2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dqOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_print_huacai, "method 'openTableOnClick'");
    huacaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTableOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_modify_people, "method 'openTableOnClick'");
    modifyPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTableOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_modify_people2, "method 'openTableOnClick'");
    modifyPeople2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTableOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_c_print_kitchen, "method 'openTableOnClick'");
    kitchenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTableOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_c_print_kitchen2, "method 'openTableOnClick'");
    kitchen2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTableOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_y_print, "method 'openTableOnClick'");
    yPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTableOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.table_y_print2, "method 'openTableOnClick'");
    yPrint2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTableOnClick(p0);
      }
    });
    // cancel_ps and ok_ps are bound to two of the fragment methods that take no view, so each
    // button has its own handler.
    view = Utils.findRequiredView(source, R.id.cancel_ps, "method 'cancelZZStatus'");
    cancelPsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelZZStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_ps, "method 'sureZtOnClick'");
    okPsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureZtOnClick();
      }
    });
  }

  /**
   * Reverses the constructor: it first sets the fragment's fields to null, then has each stored
   * view drop its listener and forgets the view.
   */
  @Override
  public void unbind() {
    BranchTableListFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this instance no longer refers to the fragment once unbinding starts.
    this.target = null;

    // Nulling the fragment's widget fields lets the old views be collected while the fragment
    // object lives on. Fragment code that reads these fields after unbind gets null.
    target.areaListView = null;
    target.tableListView = null;
    target.dlBtn = null;
    target.openedBtn = null;
    target.unOpenedBtn = null;
    target.dqTableBtn = null;
    target.allTableBtn = null;
    target.settingBtn = null;
    target.layoutBranchOpera = null;
    target.layoutDqTableOpera = null;
    target.layoutPTTableOpera = null;
    target.historyBtn = null;
    target.ptBtn = null;
    target.ztBtn = null;
    target.ltBtn = null;
    target.layoutContent = null;
    target.layoutZT = null;
    target.layoutTableInfo = null;
    target.clearAllTable = null;
    target.openBoxBtn = null;
    target.clearBtn = null;
    target.ztMsg = null;
    target.recyclerViewLT = null;
    target.btnClose = null;
    target.layoutYJ = null;
    target.layoutYJDropDown = null;
    target.djOrderView = null;
    target.djPeopleView = null;
    target.djAmountView = null;
    target.djArrowView = null;
    target.heJiView = null;
    target.yiJieView = null;

    // Setting each listener to null breaks the link from a view to the fragment held by the
    // anonymous listeners. The stored view is then nulled so this binding no longer holds it
    // either.
    settingView.setOnClickListener(null);
    settingView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    ptView.setOnClickListener(null);
    ptView = null;
    ztView.setOnClickListener(null);
    ztView = null;
    ltView.setOnClickListener(null);
    ltView = null;
    clearAllView.setOnClickListener(null);
    clearAllView = null;
    openBoxView.setOnClickListener(null);
    openBoxView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    fanjieView.setOnClickListener(null);
    fanjieView = null;
    fanjie2View.setOnClickListener(null);
    fanjie2View = null;
    tryPrintView.setOnClickListener(null);
    tryPrintView = null;
    tryPrint2View.setOnClickListener(null);
    tryPrint2View = null;
    huacaiView.setOnClickListener(null);
    huacaiView = null;
    modifyPeopleView.setOnClickListener(null);
    modifyPeopleView = null;
    modifyPeople2View.setOnClickListener(null);
    modifyPeople2View = null;
    kitchenView.setOnClickListener(null);
    kitchenView = null;
    kitchen2View.setOnClickListener(null);
    kitchen2View = null;
    yPrintView.setOnClickListener(null);
    yPrintView = null;
    yPrint2View.setOnClickListener(null);
    yPrint2View = null;
    cancelPsView.setOnClickListener(null);
    cancelPsView = null;
    okPsView.setOnClickListener(null);
    okPsView = null;
  }
}
