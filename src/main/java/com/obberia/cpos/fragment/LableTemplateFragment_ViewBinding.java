/*
 * Binds the label-template fragment's views: the constructor looks up each required view in the
 * source hierarchy by id, casts it to the declared widget type and stores it in the fragment's
 * matching field, and unbind() releases them. No listeners are attached, so unbinding only clears
 * fields. The constructor must run after the layout has been inflated, and unbind() may be called
 * only once per instance.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.widget.LableListView;
import com.obberia.cpos.widget.ucs.PrepackDragViewGroup;

public class LableTemplateFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(). It is set to null there so that a second unbind()
   * can be detected.
   */
  private LableTemplateFragment target;

  public LableTemplateFragment_ViewBinding(LableTemplateFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted text names the field in that error message.
    target.templateNameView = Utils.findRequiredViewAsType(source, R.id.value_name_template, "field 'templateNameView'", EditText.class);
    target.widthView = Utils.findRequiredViewAsType(source, R.id.value_width_prepackage, "field 'widthView'", EditText.class);
    target.heightView = Utils.findRequiredViewAsType(source, R.id.value_height_prepackage, "field 'heightView'", EditText.class);
    target.directionView = Utils.findRequiredViewAsType(source, R.id.value_direction_prepackage, "field 'directionView'", TextView.class);
    target.gapView = Utils.findRequiredViewAsType(source, R.id.value_gap_prepackage, "field 'gapView'", EditText.class);
    target.colsView = Utils.findRequiredViewAsType(source, R.id.value_cols_prepackage, "field 'colsView'", EditText.class);
    target.printerView = Utils.findRequiredViewAsType(source, R.id.value_barcode_printer, "field 'printerView'", TextView.class);
    target.prepackDragViewGroup = Utils.findRequiredViewAsType(source, R.id.prepackviewgroup, "field 'prepackDragViewGroup'", PrepackDragViewGroup.class);
    target.lableRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_lable, "field 'lableRecycleView'", LableListView.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'saveBtn'", Button.class);
    target.modeView = Utils.findRequiredViewAsType(source, R.id.value_mode_prepackage, "field 'modeView'", TextView.class);
    target.keymodeView = Utils.findRequiredViewAsType(source, R.id.key_mode_prepackage, "field 'keymodeView'", TextView.class);
    target.keyColsView = Utils.findRequiredViewAsType(source, R.id.key_cols_prepackage, "field 'keyColsView'", TextView.class);
  }

  @Override
  public void unbind() {
    LableTemplateFragment target = this.target;
    // Copying target into a local before nulling the field lets the clearing below still reach the
    // fragment, while a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templateNameView = null;
    target.widthView = null;
    target.heightView = null;
    target.directionView = null;
    target.gapView = null;
    target.colsView = null;
    target.printerView = null;
    target.prepackDragViewGroup = null;
    target.lableRecycleView = null;
    target.saveBtn = null;
    target.modeView = null;
    target.keymodeView = null;
    target.keyColsView = null;
  }
}
