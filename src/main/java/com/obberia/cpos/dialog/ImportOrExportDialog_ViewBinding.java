/*
 * Connects the dialog's import_dialog and export_dialog views to imp and export through debouncing
 * click listeners, which filter rapid repeated clicks. It keeps the view references so unbind can
 * detach them. The one-argument constructor searches the dialog window's decor view.
 */
package com.obberia.cpos.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class ImportOrExportDialog_ViewBinding implements Unbinder {
  private ImportOrExportDialog target;

  private View importDialogView;
  private View exportDialogView;

  public ImportOrExportDialog_ViewBinding(ImportOrExportDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImportOrExportDialog_ViewBinding(final ImportOrExportDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under the source view, and the text names the
    // target method in that error.
    view = Utils.findRequiredView(source, R.id.import_dialog, "method 'imp'");
    importDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imp();
      }
    });
    view = Utils.findRequiredView(source, R.id.export_dialog, "method 'export'");
    exportDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.export();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Clearing the listeners drops their references back to the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    importDialogView.setOnClickListener(null);
    importDialogView = null;
    exportDialogView.setOnClickListener(null);
    exportDialogView = null;
  }
}
