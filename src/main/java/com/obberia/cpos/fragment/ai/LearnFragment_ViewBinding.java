/*
 * Binds the seven views of LearnFragment's layout into its @BindView fields by resource id, and
 * unbind sets those fields back to null.
 */
package com.obberia.cpos.fragment.ai;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.widget.AutoFitViewPager;

public class LearnFragment_ViewBinding implements Unbinder {
  private LearnFragment target;

  /**
   * Each lookup requires the view to exist in source with the stated type; ButterKnife throws an
   * IllegalStateException otherwise, naming the field given in the description string.
   */
  public LearnFragment_ViewBinding(LearnFragment target, View source) {
    this.target = target;

    target.mImageViewBtnPrePageSecondKind = Utils.findRequiredViewAsType(source, R.id.imgbtn_pre_page_second_kind, "field 'mImageViewBtnPrePageSecondKind'", ImageView.class);
    target.mImageViewBtnNextPageSecondKind = Utils.findRequiredViewAsType(source, R.id.imgbtn_next_page_second_kind, "field 'mImageViewBtnNextPageSecondKind'", ImageView.class);
    target.mAutoFitViewPager = Utils.findRequiredViewAsType(source, R.id.avp_title, "field 'mAutoFitViewPager'", AutoFitViewPager.class);
    target.mImageViewBtnPrePage = Utils.findRequiredViewAsType(source, R.id.imgbtn_pre_page, "field 'mImageViewBtnPrePage'", ImageView.class);
    target.mImageViewBtnNextPage = Utils.findRequiredViewAsType(source, R.id.imgbtn_next_page, "field 'mImageViewBtnNextPage'", ImageView.class);
    target.mAutoFitViewPagerSecondKind = Utils.findRequiredViewAsType(source, R.id.avp_title_second_kind, "field 'mAutoFitViewPagerSecondKind'", AutoFitViewPager.class);
    target.recyclerViewThree = Utils.findRequiredViewAsType(source, R.id.recyclerView_three, "field 'recyclerViewThree'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call throw instead of passing silently; the
    // fields are then nulled so the fragment holds no references to the views.
    LearnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewBtnPrePageSecondKind = null;
    target.mImageViewBtnNextPageSecondKind = null;
    target.mAutoFitViewPager = null;
    target.mImageViewBtnPrePage = null;
    target.mImageViewBtnNextPage = null;
    target.mAutoFitViewPagerSecondKind = null;
    target.recyclerViewThree = null;
  }
}
