/*
 * Connects FacilitySettingFragment to its layout by finding the grid by id and storing it in the
 * fragment's field; unbind drops the fragment reference, nulls that field, and throws if called a
 * second time.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class FacilitySettingFragment_ViewBinding implements Unbinder {
  private FacilitySettingFragment target;

  public FacilitySettingFragment_ViewBinding(FacilitySettingFragment target, View source) {
    this.target = target;

    target.gridViewFacility = Utils.findRequiredViewAsType(source, R.id.gridView_facility, "field 'gridViewFacility'", GridView.class);
  }

  @Override
  public void unbind() {
    FacilitySettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridViewFacility = null;
  }
}
