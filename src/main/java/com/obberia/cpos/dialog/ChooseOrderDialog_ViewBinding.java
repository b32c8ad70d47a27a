/*
 * Looks up ChooseOrderDialog's list view, refresh layout and two buttons by id and stores them in
 * the dialog's fields; unbind() clears them. No listeners are attached by this binding.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ChooseOrderDialog_ViewBinding implements Unbinder {
  private ChooseOrderDialog target;

  public ChooseOrderDialog_ViewBinding(ChooseOrderDialog target) {
    // Searches the dialog window's decor view, so the dialog's content view must already be set,
    // or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseOrderDialog_ViewBinding(ChooseOrderDialog target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.okView = Utils.findRequiredViewAsType(source, R.id.but_add, "field 'okView'", Button.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.but_close, "field 'closeView'", Button.class);
  }

  @Override
  public void unbind() {
    ChooseOrderDialog target = this.target;
    // A second unbind() finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.okView = null;
    target.closeView = null;
  }
}
