/*
 * Binds MessagePresentation's three text views from its window and attaches a debounced listener
 * that calls cancelOnClick for the cancel view. Unbind nulls those fields, detaches that one
 * listener, and throws if called a second time.
 */
package com.obberia.cpos.presentation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class MessagePresentation_ViewBinding implements Unbinder {
  private MessagePresentation target;

  private View cancelClickView;

  public MessagePresentation_ViewBinding(MessagePresentation target) {
    // Uses the decor view as the lookup root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MessagePresentation_ViewBinding(final MessagePresentation target, View source) {
    this.target = target;

    View view;
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.content_tip, "field 'textViewMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_ps, "field 'cancelView' and method 'cancelOnClick'");
    target.cancelView = Utils.castView(view, R.id.cancel_ps, "field 'cancelView'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOnClick();
      }
    });
    // okView gets no listener here. setOkListener supplies it, and unbind leaves it in place.
    target.okView = Utils.findRequiredViewAsType(source, R.id.ok_ps, "field 'okView'", TextView.class);
  }

  @Override
  public void unbind() {
    MessagePresentation target = this.target;
    // The target is nulled first, so this check makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewMessage = null;
    target.cancelView = null;
    target.okView = null;

    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
