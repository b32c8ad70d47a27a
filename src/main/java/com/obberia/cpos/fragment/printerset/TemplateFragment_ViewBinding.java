/*
 * ButterKnife binding for TemplateFragment: the constructor looks up the ten views of the inflated
 * layout by ID and stores them in the fragment's package-visible fields, and unbind clears them
 * again.
 */
package com.obberia.cpos.fragment.printerset;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.ScrGridView;
import com.obberia.cpos.widget.ucs.PrepackDragViewGroup;

public class TemplateFragment_ViewBinding implements Unbinder {
  private TemplateFragment target;

  public TemplateFragment_ViewBinding(TemplateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has a different type, and its message
    // names the field given here.
    target.exportView = Utils.findRequiredViewAsType(source, R.id.btn_export, "field 'exportView'", Button.class);
    target.importView = Utils.findRequiredViewAsType(source, R.id.btn_import, "field 'importView'", Button.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'deleteView'", Button.class);
    target.addView = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'addView'", Button.class);
    target.updateView = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'updateView'", Button.class);
    target.lableView = Utils.findRequiredViewAsType(source, R.id.text_label, "field 'lableView'", TextView.class);
    target.prepackView = Utils.findRequiredViewAsType(source, R.id.text_template, "field 'prepackView'", TextView.class);
    target.shelveView = Utils.findRequiredViewAsType(source, R.id.text_shelves_sign, "field 'shelveView'", TextView.class);
    target.scrGridView = Utils.findRequiredViewAsType(source, R.id.gridview_template, "field 'scrGridView'", ScrGridView.class);
    target.prepackDragViewGroup = Utils.findRequiredViewAsType(source, R.id.viewGroup_label, "field 'prepackDragViewGroup'", PrepackDragViewGroup.class);
  }

  @Override
  public void unbind() {
    TemplateFragment target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer holds the fragment
    // once unbinding starts.
    this.target = null;

    target.exportView = null;
    target.importView = null;
    target.deleteView = null;
    target.addView = null;
    target.updateView = null;
    target.lableView = null;
    target.prepackView = null;
    target.shelveView = null;
    target.scrGridView = null;
    target.prepackDragViewGroup = null;
  }
}
