/*
 * Attaches thirty-eight view fields of a RemotePresentation to widgets found by ID in its layout,
 * and detaches them on unbind. Construction does every lookup up front from one root view, so any
 * ID absent from the layout fails immediately. unbind releases the target and nulls exactly the
 * fields the constructor filled. The stored target is the shared state between the two: non-null
 * until unbind, null after it. Several IDs match those bound for RemotePresentation2, but some are
 * checked against other classes here.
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
import com.obberia.cpos.view.CircleImageView;
import com.obberia.cpos.view.CustomerVideoView;
import com.obberia.cpos.view.MarqueeTextView;

public class RemotePresentation_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind reads it to find the fields to clear.
   */
  private RemotePresentation target;

  /**
   * The root is the target window's decor view, so its content view must be set before this runs.
   */
  public RemotePresentation_ViewBinding(RemotePresentation target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * For each line, ButterKnife searches source for the ID and casts the result to the named class.
   * It throws IllegalStateException if the view is absent or of another type. The quoted field
   * name appears only in that message.
   */
  public RemotePresentation_ViewBinding(RemotePresentation target, View source) {
    this.target = target;

    target.viewPagerGoods = Utils.findRequiredViewAsType(source, R.id.ViewPage_goods, "field 'viewPagerGoods'", ViewPager.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.remoteVideo, "field 'videoView'", CustomerVideoView.class);
    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_photo, "field 'imageViewPhoto'", ImageView.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textView_message, "field 'textViewMessage'", MarqueeTextView.class);
    // Unlike the RemotePresentation2 binding, imageView_head must be a CircleImageView in this
    // layout. A plain ImageView fails the type check.
    target.imageViewHead = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'imageViewHead'", CircleImageView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textView_number, "field 'textViewNumber'", TextView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.layoutStar = Utils.findRequiredViewAsType(source, R.id.layout_star, "field 'layoutStar'", LinearLayout.class);
    target.imageViewHealthCard = Utils.findRequiredViewAsType(source, R.id.imageView_health_card, "field 'imageViewHealthCard'", ImageView.class);
    target.imageViewLicense = Utils.findRequiredViewAsType(source, R.id.imageView_business_license, "field 'imageViewLicense'", ImageView.class);
    // The field is recyclerViewSelectGoods, but the view it receives is recyclerView_remote_goods.
    target.recyclerViewSelectGoods = Utils.findRequiredViewAsType(source, R.id.recyclerView_remote_goods, "field 'recyclerViewSelectGoods'", RecyclerView.class);
    target.textViewTotalMoney = Utils.findRequiredViewAsType(source, R.id.textView_total_price_show, "field 'textViewTotalMoney'", TextView.class);
    target.imageViewPaymentBarcode = Utils.findRequiredViewAsType(source, R.id.imageView_payment_barcode, "field 'imageViewPaymentBarcode'", ImageView.class);
    target.layoutWeight = Utils.findRequiredViewAsType(source, R.id.layout_weight, "field 'layoutWeight'", LinearLayout.class);
    target.layoutDetail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'layoutDetail'", LinearLayout.class);
    target.layoutShop = Utils.findRequiredViewAsType(source, R.id.layout_shop, "field 'layoutShop'", LinearLayout.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    target.textViewGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'textViewGoodsName'", TextView.class);
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'textViewPrice'", TextView.class);
    target.textViewAmount = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'textViewAmount'", TextView.class);
    target.textViewTotal = Utils.findRequiredViewAsType(source, R.id.tv_price_total, "field 'textViewTotal'", TextView.class);
    target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.textView_Version, "field 'textViewVersion'", TextView.class);
    // window_sc_screen_qr must be a RelativeLayout in this presentation's layout.
    target.screenQRlayout = Utils.findRequiredViewAsType(source, R.id.window_sc_screen_qr, "field 'screenQRlayout'", RelativeLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_price_total_show, "field 'tvTotal'", TextView.class);
    target.tvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'tvWeightUnit'", TextView.class);
    target.tvPriceShow = Utils.findRequiredViewAsType(source, R.id.tv_price_show, "field 'tvPriceShow'", TextView.class);
    target.tvGoodsNameShow = Utils.findRequiredViewAsType(source, R.id.tv_good_name_show, "field 'tvGoodsNameShow'", TextView.class);
    // tvAllTotal takes textView_total_price, a different ID from textView_total_price_show held by
    // textViewTotalMoney, so the two fields refer to separate widgets.
    target.tvAllTotal = Utils.findRequiredViewAsType(source, R.id.textView_total_price, "field 'tvAllTotal'", TextView.class);
    target.mTextViewHolder = Utils.findRequiredViewAsType(source, R.id.tv_title_holder, "field 'mTextViewHolder'", TextView.class);
    target.imageViewPing = Utils.findRequiredViewAsType(source, R.id.imageView_pingjia, "field 'imageViewPing'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'textViewTitle'", TextView.class);
    target.textView_info = Utils.findRequiredViewAsType(source, R.id.textView_info, "field 'textView_info'", TextView.class);
    // layoutGoods is typed LinearLayout here, whereas the RemotePresentation2 binding expects a
    // RelativeLayout for the same ID.
    target.layoutGoods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layoutGoods'", LinearLayout.class);
    target.textViewXiaoji = Utils.findRequiredViewAsType(source, R.id.textView_xiaoji, "field 'textViewXiaoji'", TextView.class);
    target.tvNumberShow = Utils.findRequiredViewAsType(source, R.id.tv_goods_number_show, "field 'tvNumberShow'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price_show, "field 'tvPrice'", TextView.class);
    target.tvNameShow = Utils.findRequiredViewAsType(source, R.id.tv_goods_name_show, "field 'tvNameShow'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the check and the clearing on one reference after the field is nulled.
    RemotePresentation target = this.target;
    // Calling unbind twice throws, so the binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all thirty-eight fields set in the constructor. Fields added there need a matching
    // line here, or the presentation keeps holding that view.
    target.viewPagerGoods = null;
    target.videoView = null;
    target.imageViewPhoto = null;
    target.textViewMessage = null;
    target.imageViewHead = null;
    target.textViewNumber = null;
    target.textViewName = null;
    target.layoutStar = null;
    target.imageViewHealthCard = null;
    target.imageViewLicense = null;
    target.recyclerViewSelectGoods = null;
    target.textViewTotalMoney = null;
    target.imageViewPaymentBarcode = null;
    target.layoutWeight = null;
    target.layoutDetail = null;
    target.layoutShop = null;
    target.layoutRight = null;
    target.textViewGoodsName = null;
    target.textViewPrice = null;
    target.textViewAmount = null;
    target.textViewTotal = null;
    target.textViewVersion = null;
    target.screenQRlayout = null;
    target.tvTotal = null;
    target.tvWeightUnit = null;
    target.tvPriceShow = null;
    target.tvGoodsNameShow = null;
    target.tvAllTotal = null;
    target.mTextViewHolder = null;
    target.imageViewPing = null;
    target.textViewTitle = null;
    target.textView_info = null;
    target.layoutGoods = null;
    target.textViewXiaoji = null;
    target.tvNumberShow = null;
    target.tvPrice = null;
    target.tvNameShow = null;
    target.layoutTop = null;
  }
}
