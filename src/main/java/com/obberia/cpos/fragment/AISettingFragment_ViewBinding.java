/*
 * Butterknife binding for AISettingFragment: the constructor finds the required GridView in the
 * source view and stores it in the fragment field, and unbind clears that field again.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class AISettingFragment_ViewBinding implements Unbinder {
  private AISettingFragment target;

  public AISettingFragment_ViewBinding(AISettingFragment target, View source) {
    this.target = target;

    target.gridViewAI = Utils.findRequiredViewAsType(source, R.id.gridView_ai, "field 'gridViewAI'", GridView.class);
  }

  @Override
  public void unbind() {
    AISettingFragment target = this.target;
    // A second unbind call throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridViewAI = null;
  }
}
