/*
 * Binds the title bar and left panel of a PosMainActivity into its fields and clears them again
 * through the Unbinder contract. The one-argument constructor looks the views up in the window's
 * decor view. unbind may run once; a second call throws.
 */
package com.obberia.cpos.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.widget.LeftView;
import com.obberia.cpos.widget.TitleViewGroup;

public class PosMainActivity_ViewBinding implements Unbinder {
  private PosMainActivity target;

  public PosMainActivity_ViewBinding(PosMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PosMainActivity_ViewBinding(PosMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and names
    // the field in its message.
    target.titleViewGroup = Utils.findRequiredViewAsType(source, R.id.actionbar_pos_main, "field 'titleViewGroup'", TitleViewGroup.class);
    target.leftView = Utils.findRequiredViewAsType(source, R.id.left_view, "field 'leftView'", LeftView.class);
  }

  @Override
  public void unbind() {
    PosMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleViewGroup = null;
    target.leftView = null;
  }
}
