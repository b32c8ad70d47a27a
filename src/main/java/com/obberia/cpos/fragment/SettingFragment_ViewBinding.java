/*
 * Binds SettingFragment's grid view by id from the root view and clears it on unbind. Calling
 * unbind a second time throws, because the target has already been cleared.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class SettingFragment_ViewBinding implements Unbinder {
	private SettingFragment target;

	public SettingFragment_ViewBinding(SettingFragment target, View source) {
		this.target = target;

		// Throws if gridView_setting is missing from the layout or is not a GridView.
		target.gridViewSetting = Utils.findRequiredViewAsType(source, R.id.gridView_setting, "field 'gridViewSetting'",
				GridView.class);
	}

	@Override
	public void unbind() {
		SettingFragment target = this.target;
		if (target == null){
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.gridViewSetting = null;
	}
}
