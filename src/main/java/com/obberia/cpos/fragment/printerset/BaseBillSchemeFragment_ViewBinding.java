/*
 * Binds the scheme fragment's views by resource id and routes the three button clicks to add,
 * update and delete. The constructor requires every view to be present, stores each one in the
 * target's fields and attaches a debouncing click listener to each button. unbind reverses this a
 * single time: it clears the fields and listeners, and a second call throws.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class BaseBillSchemeFragment_ViewBinding implements Unbinder {
  private BaseBillSchemeFragment target;

  /**
   * The button views are kept here so unbind can detach their listeners after the target's fields
   * have been cleared.
   */
  private View addView;
  private View updateView;
  private View deleteView;

  public BaseBillSchemeFragment_ViewBinding(final BaseBillSchemeFragment target, View source) {
    this.target = target;

    View view;
    target.schemeListView = Utils.findRequiredViewAsType(source, R.id.recyclerView_scheme, "field 'schemeListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_scheme, "field 'add' and method 'add'");
    target.add = Utils.castView(view, R.id.add_scheme, "field 'add'", Button.class);
    addView = view;
    // DebouncingOnClickListener drops a click that follows too quickly on another, so one tap
    // cannot open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_scheme, "field 'update' and method 'update'");
    target.update = Utils.castView(view, R.id.update_scheme, "field 'update'", Button.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_scheme, "field 'delete' and method 'delete'");
    target.delete = Utils.castView(view, R.id.delete_scheme, "field 'delete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind() {
    BaseBillSchemeFragment target = this.target;
    // target is nulled on the first unbind, so calling unbind twice fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.schemeListView = null;
    target.add = null;
    target.update = null;
    target.delete = null;

    addView.setOnClickListener(null);
    addView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
