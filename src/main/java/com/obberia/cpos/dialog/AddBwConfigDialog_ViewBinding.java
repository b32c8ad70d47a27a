/*
 * Connects AddBwConfigDialog's view fields and click methods to the views in the dialog window,
 * and undoes the connection in unbind. The constructor looks up each id in the source view, casts
 * it to the field's type and stores it on the target. The four clickable views get
 * DebouncingOnClickListeners that forward to clickAll, clickSelf, cancel and confirm. Those views
 * are also kept here so that unbind can remove their listeners after it clears the target's
 * fields.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class AddBwConfigDialog_ViewBinding implements Unbinder {
  private AddBwConfigDialog target;

  private View barcodeAllClickView;
  private View barcodeSelfClickView;
  private View cancelClickView;
  private View confirmClickView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set, as
   * onCreate does before ButterKnife.bind.
   */
  public AddBwConfigDialog_ViewBinding(AddBwConfigDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddBwConfigDialog_ViewBinding(final AddBwConfigDialog target, View source) {
    this.target = target;

    View view;
    // Throws with this description in the message when the id is absent or the view has another
    // type, so a layout change fails here.
    target.barcodeNameView = Utils.findRequiredViewAsType(source, R.id.value_name_barcode, "field 'barcodeNameView'", EditText.class);
    target.barCodeTypeSpinner = Utils.findRequiredViewAsType(source, R.id.value_type_barcode, "field 'barCodeTypeSpinner'", Spinner.class);
    target.barcodeIPView = Utils.findRequiredViewAsType(source, R.id.value_ip_barcode, "field 'barcodeIPView'", EditText.class);
    // One lookup serves both the field and the click handler; the view is then cast and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.checkbox_all_barcode, "field 'barcodeAllView' and method 'clickAll'");
    target.barcodeAllView = Utils.castView(view, R.id.checkbox_all_barcode, "field 'barcodeAllView'", TextView.class);
    barcodeAllClickView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_self_barcode, "field 'barcodeSelfView' and method 'clickSelf'");
    target.barcodeSelfView = Utils.castView(view, R.id.checkbox_self_barcode, "field 'barcodeSelfView'", TextView.class);
    barcodeSelfClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelf();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_ps, "field 'cancelView' and method 'cancel'");
    target.cancelView = Utils.castView(view, R.id.cancel_ps, "field 'cancelView'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_ps, "field 'confirmView' and method 'confirm'");
    target.confirmView = Utils.castView(view, R.id.ok_ps, "field 'confirmView'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.bigRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_title_first, "field 'bigRecyclerView'", RecyclerView.class);
    target.smallRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_title_second, "field 'smallRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddBwConfigDialog target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target before the fields so that any later call meets the check above.
    this.target = null;

    target.barcodeNameView = null;
    target.barCodeTypeSpinner = null;
    target.barcodeIPView = null;
    target.barcodeAllView = null;
    target.barcodeSelfView = null;
    target.cancelView = null;
    target.confirmView = null;
    target.bigRecyclerView = null;
    target.smallRecyclerView = null;

    // Removing the listeners drops the views' references to the dialog held in their click
    // handlers.
    barcodeAllClickView.setOnClickListener(null);
    barcodeAllClickView = null;
    barcodeSelfClickView.setOnClickListener(null);
    barcodeSelfClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
