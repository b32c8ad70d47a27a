/*
 * Connects a KitTableFragment's start button, two list views and two table text views to views
 * found by id under the given root view, and unbind sets those fields back to null. Each lookup is
 * required, so a missing id or a view of the wrong type makes construction fail.
 */
package com.obberia.cpos.fragment.kitchentable;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class KitTableFragment_ViewBinding implements Unbinder {
  private KitTableFragment target;

  public KitTableFragment_ViewBinding(KitTableFragment target, View source) {
    this.target = target;

    target.openBtn = Utils.findRequiredViewAsType(source, R.id.button_start, "field 'openBtn'", Button.class);
    target.unCashListView = Utils.findRequiredViewAsType(source, R.id.bill_weijie, "field 'unCashListView'", ListView.class);
    target.cashedListView = Utils.findRequiredViewAsType(source, R.id.bill_yijie, "field 'cashedListView'", ListView.class);
    target.tableCodeView = Utils.findRequiredViewAsType(source, R.id.table_code, "field 'tableCodeView'", TextView.class);
    target.tableNameView = Utils.findRequiredViewAsType(source, R.id.table_name, "field 'tableNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    KitTableFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after they are released.
    target.openBtn = null;
    target.unCashListView = null;
    target.cashedListView = null;
    target.tableCodeView = null;
    target.tableNameView = null;
  }
}
