/*
 * Binds the single grid view of a NewAddPrinterFragment by id, and unbind clears it again; a
 * second unbind throws because target is already null.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class NewAddPrinterFragment_ViewBinding implements Unbinder {
  private NewAddPrinterFragment target;

  public NewAddPrinterFragment_ViewBinding(NewAddPrinterFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    NewAddPrinterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
