/*
 * ButterKnife view binder for AiInputDialog. It looks up the four annotated views under a root
 * view, stores them in the dialog's fields and wires the cancel button to cancleOnClick. unbind
 * clears those fields and the listener.
 */
package com.obberia.cpos.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class AiInputDialog_ViewBinding implements Unbinder {
  private AiInputDialog target;

  private View cancelView;

  public AiInputDialog_ViewBinding(AiInputDialog target) {
    // With no root given, the dialog's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AiInputDialog_ViewBinding(final AiInputDialog target, View source) {
    this.target = target;

    View view;
    target.textViewOk = Utils.findRequiredViewAsType(source, R.id.textView_ok, "field 'textViewOk'", TextView.class);
    // The "required" lookups throw if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.textView_cancel, "field 'textViewCancel' and method 'cancleOnClick'");
    target.textViewCancel = Utils.castView(view, R.id.textView_cancel, "field 'textViewCancel'", TextView.class);
    // Kept so unbind can remove the click listener later.
    cancelView = view;
    // ButterKnife's debouncing listener ignores clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleOnClick();
      }
    });
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.editText_1, "field 'editText1'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AiInputDialog target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewOk = null;
    target.textViewCancel = null;
    target.editText1 = null;
    target.tvTitle = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
