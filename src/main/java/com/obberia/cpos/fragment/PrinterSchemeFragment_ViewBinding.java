/*
 * Binds the seven buttons of PrinterSchemeFragment to its fields and routes every one of them to
 * the single target.onClick(View), which tells them apart by view id. Each button is found once,
 * cast to Button, stored on target, and kept in a private field along with its listener. unbind()
 * may run only once. It clears target first, nulls the seven fields, then removes the seven
 * listeners.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class PrinterSchemeFragment_ViewBinding implements Unbinder {
  private PrinterSchemeFragment target;

  /**
   * Kept so unbind() can detach the click listeners from the same views that received them.
   */
  private View viewBtnReckon;
  private View viewBtnYuPrint;
  private View viewBtnReturn;
  private View viewBtnHua;
  private View viewBtnKitchen;
  private View viewBtnTakeout;
  private View viewBtnShift;

  public PrinterSchemeFragment_ViewBinding(final PrinterSchemeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw IllegalStateException naming the quoted field if the id
    // is absent or the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_reckon, "field 'btnReckon' and method 'onClick'");
    target.btnReckon = Utils.castView(view, R.id.btn_reckon, "field 'btnReckon'", Button.class);
    viewBtnReckon = view;
    // The listener passes the clicked view itself, so onClick receives a view whose id matches one
    // of its switch cases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The other six buttons follow the same steps; btn_return is stored in the field btnRuturn.
    view = Utils.findRequiredView(source, R.id.btn_yu_print, "field 'btnYuPrint' and method 'onClick'");
    target.btnYuPrint = Utils.castView(view, R.id.btn_yu_print, "field 'btnYuPrint'", Button.class);
    viewBtnYuPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnRuturn' and method 'onClick'");
    target.btnRuturn = Utils.castView(view, R.id.btn_return, "field 'btnRuturn'", Button.class);
    viewBtnReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hua, "field 'btnHua' and method 'onClick'");
    target.btnHua = Utils.castView(view, R.id.btn_hua, "field 'btnHua'", Button.class);
    viewBtnHua = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_kitchen, "field 'btnKitchen' and method 'onClick'");
    target.btnKitchen = Utils.castView(view, R.id.btn_kitchen, "field 'btnKitchen'", Button.class);
    viewBtnKitchen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_takeout, "field 'btnTakeOut' and method 'onClick'");
    target.btnTakeOut = Utils.castView(view, R.id.btn_takeout, "field 'btnTakeOut'", Button.class);
    viewBtnTakeout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shift, "field 'btnShift' and method 'onClick'");
    target.btnShift = Utils.castView(view, R.id.btn_shift, "field 'btnShift'", Button.class);
    viewBtnShift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrinterSchemeFragment target = this.target;
    // Throws on a second call, since the first one cleared target before touching anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReckon = null;
    target.btnYuPrint = null;
    target.btnRuturn = null;
    target.btnHua = null;
    target.btnKitchen = null;
    target.btnTakeOut = null;
    target.btnShift = null;

    // The listeners capture target, so removing them stops the views from keeping the fragment
    // reachable after unbinding.
    viewBtnReckon.setOnClickListener(null);
    viewBtnReckon = null;
    viewBtnYuPrint.setOnClickListener(null);
    viewBtnYuPrint = null;
    viewBtnReturn.setOnClickListener(null);
    viewBtnReturn = null;
    viewBtnHua.setOnClickListener(null);
    viewBtnHua = null;
    viewBtnKitchen.setOnClickListener(null);
    viewBtnKitchen = null;
    viewBtnTakeout.setOnClickListener(null);
    viewBtnTakeout = null;
    viewBtnShift.setOnClickListener(null);
    viewBtnShift = null;
  }
}
