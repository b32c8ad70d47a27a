/*
 * Binds SettingListFragment's views. The constructor looks up each required view by id in source,
 * stores it in the fragment's fields, and attaches a debouncing click listener to the switch image
 * that calls printOnClick. unbind clears those fields and the listener; it can run once, and a
 * second call throws IllegalStateException.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class SettingListFragment_ViewBinding implements Unbinder {
  private SettingListFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment's field has
   * been cleared.
   */
  private View viewImagePrint;

  public SettingListFragment_ViewBinding(final SettingListFragment target, View source) {
    this.target = target;

    View view;
    target.gridViewPrint = Utils.findRequiredViewAsType(source, R.id.gridView_print, "field 'gridViewPrint'", GridView.class);
    view = Utils.findRequiredView(source, R.id.imageView_print, "field 'imageViewPrint' and method 'printOnClick'");
    target.imageViewPrint = Utils.castView(view, R.id.imageView_print, "field 'imageViewPrint'", ImageView.class);
    viewImagePrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printOnClick();
      }
    });
    target.textViewPrint = Utils.findRequiredViewAsType(source, R.id.textView_print_font, "field 'textViewPrint'", TextView.class);
    target.textViewPrintMsg = Utils.findRequiredViewAsType(source, R.id.textView_print_msg, "field 'textViewPrintMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.gridViewPrint = null;
    target.imageViewPrint = null;
    target.textViewPrint = null;
    target.textViewPrintMsg = null;

    viewImagePrint.setOnClickListener(null);
    viewImagePrint = null;
  }
}
