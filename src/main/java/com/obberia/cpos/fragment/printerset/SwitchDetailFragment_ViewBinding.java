/*
 * Binds SwitchDetailFragment's views on top of the bindings made by
 * BaseBillSchemeFragment_ViewBinding, which the constructor runs first through super. It stores
 * six views in the fragment's fields and attaches a debouncing click listener to seven buttons.
 * Every listener forwards the tapped view to target.onClick, which tells the buttons apart by id.
 * unbind clears the fields, removes each listener and calls the base unbind last, so a second call
 * fails at the null check before reaching it.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class SwitchDetailFragment_ViewBinding extends BaseBillSchemeFragment_ViewBinding {
  private SwitchDetailFragment target;

  /**
   * Each button view is kept in its own field so unbind can detach its listener; minus2 and add2
   * are also exposed to the fragment as image and image2.
   */
  private View viewMinus2;

  private View viewAdd2;

  private View viewMinus;

  private View viewAdd;

  private View viewMinus3;

  private View viewAdd3;

  private View viewSave;

  public SwitchDetailFragment_ViewBinding(final SwitchDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.textViewShow = Utils.findRequiredViewAsType(source, R.id.textView_print_show, "field 'textViewShow'", TextView.class);
    target.textViewShow2 = Utils.findRequiredViewAsType(source, R.id.textView_print_show2, "field 'textViewShow2'", TextView.class);
    target.textViewShow3 = Utils.findRequiredViewAsType(source, R.id.textView_print_show3, "field 'textViewShow3'", TextView.class);
    target.textViewPrintmingxi = Utils.findRequiredViewAsType(source, R.id.textView_print_mingxi, "field 'textViewPrintmingxi'", TextView.class);
    target.textViewPrintReport = Utils.findRequiredViewAsType(source, R.id.textView_print_report, "field 'textViewPrintReport'", TextView.class);
    target.checkBoxType = Utils.findRequiredViewAsType(source, R.id.checkbox_duizhang_report, "field 'checkBoxType'", CheckBox.class);
    // The minus2 and add2 buttons are found once and serve both as fragment fields, which the
    // fragment hides in the HSJ flavor, and as click targets.
    view = Utils.findRequiredView(source, R.id.imageView_print_minus2, "field 'image' and method 'onClick'");
    target.image = Utils.castView(view, R.id.imageView_print_minus2, "field 'image'", ImageView.class);
    viewMinus2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add2, "field 'image2' and method 'onClick'");
    target.image2 = Utils.castView(view, R.id.imageView_print_add2, "field 'image2'", ImageView.class);
    viewAdd2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The other five buttons are looked up only to receive clicks; the fragment keeps no field for
    // them.
    view = Utils.findRequiredView(source, R.id.imageView_print_minus, "method 'onClick'");
    viewMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add, "method 'onClick'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_minus3, "method 'onClick'");
    viewMinus3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_print_add3, "method 'onClick'");
    viewAdd3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button goes through the same onClick, which takes its save path when the id is
    // btn_save.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SwitchDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here means a repeated call throws above before the base unbind is reached.
    this.target = null;

    target.textViewShow = null;
    target.textViewShow2 = null;
    target.textViewShow3 = null;
    target.textViewPrintmingxi = null;
    target.textViewPrintReport = null;
    target.checkBoxType = null;
    target.image = null;
    target.image2 = null;

    viewMinus2.setOnClickListener(null);
    viewMinus2 = null;
    viewAdd2.setOnClickListener(null);
    viewAdd2 = null;
    viewMinus.setOnClickListener(null);
    viewMinus = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewMinus3.setOnClickListener(null);
    viewMinus3 = null;
    viewAdd3.setOnClickListener(null);
    viewAdd3 = null;
    viewSave.setOnClickListener(null);
    viewSave = null;

    // The base bindings are released only after this class's own fields and listeners.
    super.unbind();
  }
}
