/*
 * Binds ZfbPresentation's four views (button, message, image, countdown text) to its fields,
 * looked up by id under the given root view, and nulls them on unbind. Each lookup throws if its
 * id is missing or has the wrong type. unbind works once, since it clears the target before
 * nulling fields.
 */
package com.obberia.cpos.presentation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class ZfbPresentation_ViewBinding implements Unbinder {
  private ZfbPresentation target;

  public ZfbPresentation_ViewBinding(ZfbPresentation target) {
    // Uses the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ZfbPresentation_ViewBinding(ZfbPresentation target, View source) {
    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textViewMessage'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.textViewSecond = Utils.findRequiredViewAsType(source, R.id.textView_second, "field 'textViewSecond'", TextView.class);
  }

  @Override
  public void unbind() {
    ZfbPresentation target = this.target;
    // A second unbind throws here instead of running on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.textViewMessage = null;
    target.imageView = null;
    target.textViewSecond = null;
  }
}
