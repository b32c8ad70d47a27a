/*
 * Uses ButterKnife to bind a CreateCategoryDialog's category spinner and name field, and routes
 * its cancel and ok buttons to the dialog's cancel() and confirm() methods. unbind() undoes all of
 * it. The constructor looks views up in the window's decor view, so it has to run after the
 * dialog's content view is set. unbind() may be called only once per binding.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class CreateCategoryDialog_ViewBinding implements Unbinder {
  private CreateCategoryDialog target;

  private View cancelCreateCategoryView;

  private View okCreateCategoryView;

  public CreateCategoryDialog_ViewBinding(CreateCategoryDialog target) {
    // The decor view is the search root, so any view missing from the current content view makes
    // findRequiredView throw.
    this(target, target.getWindow().getDecorView());
  }

  public CreateCategoryDialog_ViewBinding(final CreateCategoryDialog target, View source) {
    this.target = target;

    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_category, "field 'categorySpinner'", Spinner.class);
    target.categoryNameView = Utils.findRequiredViewAsType(source, R.id.value_name_category, "field 'categoryNameView'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_create_category, "method 'cancel'");
    cancelCreateCategoryView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_create_category, "method 'confirm'");
    okCreateCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    CreateCategoryDialog target = this.target;
    // The first call clears target, so a second unbind() lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categorySpinner = null;
    target.categoryNameView = null;

    // Clearing the listeners drops the anonymous listeners' captured reference to the dialog.
    cancelCreateCategoryView.setOnClickListener(null);
    cancelCreateCategoryView = null;
    okCreateCategoryView.setOnClickListener(null);
    okCreateCategoryView = null;
  }
}
