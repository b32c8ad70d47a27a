/*
 * Looks up the print grid view in the inflated layout and stores it in PrinterSettingFragment's
 * gridViewPrint field. unbind nulls that field and clears the stored target, so a second unbind
 * throws.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class PrinterSettingFragment_ViewBinding implements Unbinder {
  private PrinterSettingFragment target;

  public PrinterSettingFragment_ViewBinding(PrinterSettingFragment target, View source) {
    this.target = target;

    target.gridViewPrint = Utils.findRequiredViewAsType(source, R.id.gridView_print, "field 'gridViewPrint'", GridView.class);
  }

  @Override
  public void unbind() {
    PrinterSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridViewPrint = null;
  }
}
