/*
 * Looks up the member grid in the inflated layout and assigns it to the fragment field, failing if
 * the view is missing or of another type. unbind clears the field and throws IllegalStateException
 * if called a second time.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class MemberFragment_ViewBinding implements Unbinder {
  private MemberFragment target;

  public MemberFragment_ViewBinding(MemberFragment target, View source) {
    this.target = target;

    target.gridViewMember = Utils.findRequiredViewAsType(source, R.id.gridView_member, "field 'gridViewMember'", GridView.class);
  }

  @Override
  public void unbind() {
    MemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridViewMember = null;
  }
}
