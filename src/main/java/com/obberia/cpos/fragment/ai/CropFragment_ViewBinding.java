/*
 * ButterKnife-style binding for CropFragment. The constructor fills its crop container and
 * CropView fields and wires the confirm and cancel buttons to its onClickListener. unbind clears
 * these fields and detaches the listeners, and a second call throws.
 */
package com.obberia.cpos.fragment.ai;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CropView;

public class CropFragment_ViewBinding implements Unbinder {
  private CropFragment target;

  /**
   * The two buttons have no fragment fields. Their views are held here only so unbind can remove
   * their listeners.
   */
  private View tvSureView;

  private View tvCancelView;

  public CropFragment_ViewBinding(final CropFragment target, View source) {
    this.target = target;

    View view;
    target.rlCrop = Utils.findRequiredViewAsType(source, R.id.rl_crop, "field 'rlCrop'", RelativeLayout.class);
    target.cropImg = Utils.findRequiredViewAsType(source, R.id.crop_img, "field 'cropImg'", CropView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClickListener'");
    tvSureView = view;
    // Both buttons share one handler and pass the clicked view, which the fragment switches on by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickListener'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CropFragment target = this.target;
    // A null target means unbind has already run, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCrop = null;
    target.cropImg = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
