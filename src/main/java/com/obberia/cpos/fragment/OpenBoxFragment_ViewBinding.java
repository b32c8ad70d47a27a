package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class OpenBoxFragment_ViewBinding implements Unbinder {
  private OpenBoxFragment target;

  private View btnSaveView;

  public OpenBoxFragment_ViewBinding(final OpenBoxFragment target, View source) {
    this.target = target;

    View view;
    target.spinnerType = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'spinnerType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'saveOnClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    OpenBoxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerType = null;
    target.btnSave = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
