/*
 * Looks up each bound view of SearchPrinterDialog by id in a source view and assigns it to the
 * dialog's fields. It also attaches debounced click listeners that call searchOnClick and
 * closeOnClick. unbind reverses this: it nulls the fields and detaches both listeners, and it may
 * be called only once.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Provides unbinding for {@link SearchPrinterDialog}.
 */
public class SearchPrinterDialog_ViewBinding implements Unbinder {
  private SearchPrinterDialog target;

  private View searchView;

  private View closeView;

  public SearchPrinterDialog_ViewBinding(SearchPrinterDialog target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SearchPrinterDialog_ViewBinding(final SearchPrinterDialog target, View source) {
    this.target = target;

    View view;
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.imageView_gif, "field 'ivGif'", ImageView.class);
    target.handAdd = Utils.findRequiredViewAsType(source, R.id.tv_hand_add, "field 'handAdd'", TextView.class);
    target.tvMsg3 = Utils.findRequiredViewAsType(source, R.id.tv_msg3, "field 'tvMsg3'", TextView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.content1, "field 'layout1'", RelativeLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.content2, "field 'layout2'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'recyclerView'", RecyclerView.class);
    // tvSearch is looked up once and used both as the field and as the click target for
    // searchOnClick.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'searchOnClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    searchView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap starts one search pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgView_close, "method 'closeOnClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchPrinterDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGif = null;
    target.handAdd = null;
    target.tvMsg3 = null;
    target.layout1 = null;
    target.layout2 = null;
    target.recyclerView = null;
    target.tvSearch = null;

    // Detaching the listeners stops the views from holding a reference back to the dialog.
    searchView.setOnClickListener(null);
    searchView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
