/*
 * Assigns 31 views from the presentation's window to NewScreenPresentation fields by id, casting
 * each to the field's type, and nulls them all again on unbind. No click listeners are set, so
 * unbind has nothing to detach and only clears fields after marking itself spent. Every lookup is
 * required: a missing id or a view of another type makes construction throw IllegalStateException,
 * so the layout and these fields must change together. Construction must follow setContentView,
 * since lookups start at the window's decor view.
 */
package com.obberia.cpos.presentation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;
import com.obberia.cpos.view.CustomerVideoView;

public class NewScreenPresentation_ViewBinding implements Unbinder {
  /**
   * Set at construction and cleared by unbind. Null means the bindings are already gone.
   */
  private NewScreenPresentation target;

  public NewScreenPresentation_ViewBinding(NewScreenPresentation target) {
    // Uses the decor view as the lookup root, so every id below must exist in the content layout
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  public NewScreenPresentation_ViewBinding(NewScreenPresentation target, View source) {
    this.target = target;

    // Field names do not always follow their ids, so trace a view by the id on its line:
    // tvGoodsAmt uses tv_weight, tvBranchName uses tv_shop_name, and tvPint uses tv_ping.
    target.tvCustomTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_title, "field 'tvCustomTitle'", TextView.class);
    target.textViewBranchName = Utils.findRequiredViewAsType(source, R.id.textView_branch_name, "field 'textViewBranchName'", TextView.class);
    target.textViewUser = Utils.findRequiredViewAsType(source, R.id.textView_user, "field 'textViewUser'", TextView.class);
    target.layoutStar = Utils.findRequiredViewAsType(source, R.id.layout_star, "field 'layoutStar'", LinearLayout.class);
    target.layoutBranch = Utils.findRequiredViewAsType(source, R.id.layout_left_branch, "field 'layoutBranch'", LinearLayout.class);
    target.layoutEvaluate = Utils.findRequiredViewAsType(source, R.id.layout_evaluate, "field 'layoutEvaluate'", LinearLayout.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.imgPing = Utils.findRequiredViewAsType(source, R.id.img_ping, "field 'imgPing'", ImageView.class);
    target.layoutGoods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layoutGoods'", RelativeLayout.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_photo, "field 'imageViewPhoto'", ImageView.class);
    // remoteVideo must be a CustomerVideoView in the layout. A plain VideoView or any other type
    // fails this typed lookup.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.remoteVideo, "field 'videoView'", CustomerVideoView.class);
    // ViewPage_goods must be the androidx ViewPager imported here. A ViewPager class from another
    // package fails the cast.
    target.viewPagerGoods = Utils.findRequiredViewAsType(source, R.id.ViewPage_goods, "field 'viewPagerGoods'", ViewPager.class);
    target.tvNoGoods = Utils.findRequiredViewAsType(source, R.id.tv_no_goods, "field 'tvNoGoods'", TextView.class);
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmt'", TextView.class);
    target.tvDisCount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDisCount'", TextView.class);
    target.tvReceive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvGoodsAmt = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvGoodsAmt'", TextView.class);
    target.tvGoodsTotal = Utils.findRequiredViewAsType(source, R.id.tv_price_total, "field 'tvGoodsTotal'", TextView.class);
    // Likewise, recyclerView_remote_goods must be the androidx RecyclerView.
    target.recyclerViewSelectGoods = Utils.findRequiredViewAsType(source, R.id.recyclerView_remote_goods, "field 'recyclerViewSelectGoods'", RecyclerView.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
    // window_sc_screen_qr is bound as a RelativeLayout, so changing that container's type in the
    // layout breaks this lookup.
    target.screenQRlayout = Utils.findRequiredViewAsType(source, R.id.window_sc_screen_qr, "field 'screenQRlayout'", RelativeLayout.class);
    target.tvBranchName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvBranchName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_show, "field 'tvPrice'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'tvUnit'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_price_total_show, "field 'tvTotal'", TextView.class);
    target.tvReceiveShow = Utils.findRequiredViewAsType(source, R.id.tv_receive_show, "field 'tvReceiveShow'", TextView.class);
    target.tvDisCountShow = Utils.findRequiredViewAsType(source, R.id.tv_discount_show, "field 'tvDisCountShow'", TextView.class);
    target.tvPint = Utils.findRequiredViewAsType(source, R.id.tv_ping, "field 'tvPint'", TextView.class);
    // Last lookup. Adding a view field to the target needs a line here and a matching null in
    // unbind.
    target.textView_info = Utils.findRequiredViewAsType(source, R.id.textView_info, "field 'textView_info'", TextView.class);
  }

  @Override
  public void unbind() {
    NewScreenPresentation target = this.target;
    // A second unbind throws, since the first one nulls the target before clearing any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any access to these fields through the target throws NullPointerException.
    target.tvCustomTitle = null;
    target.textViewBranchName = null;
    target.textViewUser = null;
    target.layoutStar = null;
    target.layoutBranch = null;
    target.layoutEvaluate = null;
    target.imgLogo = null;
    target.imgPing = null;
    target.layoutGoods = null;
    target.layoutRight = null;
    target.imageViewPhoto = null;
    target.videoView = null;
    target.viewPagerGoods = null;
    target.tvNoGoods = null;
    target.tvAmt = null;
    target.tvDisCount = null;
    target.tvReceive = null;
    target.tvGoodsPrice = null;
    target.tvGoodsAmt = null;
    target.tvGoodsTotal = null;
    target.recyclerViewSelectGoods = null;
    target.imgPhoto = null;
    target.screenQRlayout = null;
    target.tvBranchName = null;
    target.tvPrice = null;
    target.tvUnit = null;
    target.tvTotal = null;
    target.tvReceiveShow = null;
    target.tvDisCountShow = null;
    target.tvPint = null;
    target.textView_info = null;
  }
}
