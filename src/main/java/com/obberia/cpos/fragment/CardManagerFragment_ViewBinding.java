/*
 * Connects CardManagerFragment to its layout: the constructor finds the grid by id and stores it
 * in the fragment's field, and unbind clears that field and the link to the fragment.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class CardManagerFragment_ViewBinding implements Unbinder {
  private CardManagerFragment target;

  public CardManagerFragment_ViewBinding(CardManagerFragment target, View source) {
    this.target = target;

    target.gridViewCard = Utils.findRequiredViewAsType(source, R.id.gridView_card, "field 'gridViewCard'", GridView.class);
  }

  @Override
  public void unbind() {
    CardManagerFragment target = this.target;
    // A second unbind fails here because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridViewCard = null;
  }
}
