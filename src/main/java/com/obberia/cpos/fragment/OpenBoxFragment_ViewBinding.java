/*
 * Binds the open-box fragment. The type spinner reports selections by position to
 * openBoxOnClick(int), and the save button calls saveOnClick(). unbind() clears both fields and
 * removes both listeners, and it throws if called a second time.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class OpenBoxFragment_ViewBinding implements Unbinder {
  private OpenBoxFragment target;

  private View spinnerTypeView;

  private View btnSaveView;

  public OpenBoxFragment_ViewBinding(final OpenBoxFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.spinner_type, "field 'spinnerType' and method 'openBoxOnClick'");
    target.spinnerType = Utils.castView(view, R.id.spinner_type, "field 'spinnerType'", Spinner.class);
    // An item-selected listener is used rather than a click listener, because Android's
    // AdapterView throws on setOnClickListener. Only the position p2 is forwarded; the row view
    // and row id are ignored.
    spinnerTypeView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.openBoxOnClick(p2);
      }

      // When the selection is cleared, nothing is passed to the fragment.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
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

    // Fields are cleared first. The spinner's listener is then removed through the stored View,
    // which is cast to AdapterView again because the field is typed as a plain View.
    target.spinnerType = null;
    target.btnSave = null;

    ((AdapterView<?>) spinnerTypeView).setOnItemSelectedListener(null);
    spinnerTypeView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
