/*
 * Binds the ThanksPresentation's time TextView to its target field and nulls it on unbind. The
 * second unbind call throws because the target is cleared first.
 */
package com.obberia.cpos.presentation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class ThanksPresentation_ViewBinding implements Unbinder {
  private ThanksPresentation target;

  public ThanksPresentation_ViewBinding(ThanksPresentation target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThanksPresentation_ViewBinding(ThanksPresentation target, View source) {
    this.target = target;

    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textView_time, "field 'textViewTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ThanksPresentation target = this.target;
    // Clearing the target makes any later unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTime = null;
  }
}
