/*
 * Links the view fields of a RemotePresentation2 to views in its layout and later releases them.
 * The two-argument constructor looks up thirty views by resource ID under a root view and stores
 * each in a field of the target. unbind sets those same thirty fields to null. The target
 * reference is the only shared state: it is set from construction until the first unbind and null
 * afterwards. The target's layout must be in place before construction, because every lookup is
 * required.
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
import com.obberia.cpos.view.MarqueeTextView;

public class RemotePresentation2_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields it clears; unbind nulls it, which is how a repeated
   * call is detected.
   */
  private RemotePresentation2 target;

  /**
   * Searches from the window's decor view, so the target must already have a window whose content
   * has been set, or the required lookups below fail.
   */
  public RemotePresentation2_ViewBinding(RemotePresentation2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each ButterKnife lookup finds the ID under source, checks the view against the given class and
   * assigns it; the quoted text only feeds the error message. A missing or wrongly typed view
   * throws IllegalStateException, leaving earlier fields assigned.
   */
  public RemotePresentation2_ViewBinding(RemotePresentation2 target, View source) {
    this.target = target;

    target.viewPagerGoods = Utils.findRequiredViewAsType(source, R.id.ViewPage_goods, "field 'viewPagerGoods'", ViewPager.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.remoteVideo, "field 'videoView'", CustomerVideoView.class);
    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_photo, "field 'imageViewPhoto'", ImageView.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textView_message, "field 'textViewMessage'", MarqueeTextView.class);
    target.imageViewHead = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'imageViewHead'", ImageView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textView_number, "field 'textViewNumber'", TextView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.layoutStar = Utils.findRequiredViewAsType(source, R.id.layout_star, "field 'layoutStar'", LinearLayout.class);
    target.imageViewHealthCard = Utils.findRequiredViewAsType(source, R.id.imageView_health_card, "field 'imageViewHealthCard'", ImageView.class);
    target.imageViewLicense = Utils.findRequiredViewAsType(source, R.id.imageView_business_license, "field 'imageViewLicense'", ImageView.class);
    target.recyclerViewRemoteGoods = Utils.findRequiredViewAsType(source, R.id.recyclerView_remote_goods, "field 'recyclerViewRemoteGoods'", RecyclerView.class);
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
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'textViewTitle'", TextView.class);
    // layout_goods is checked as a RelativeLayout here, so this presentation's layout must declare
    // it with that type.
    target.layoutGoods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layoutGoods'", RelativeLayout.class);
    target.textViewXiaoji = Utils.findRequiredViewAsType(source, R.id.textView_xiaoji, "field 'textViewXiaoji'", TextView.class);
    target.imageViewWx = Utils.findRequiredViewAsType(source, R.id.imageView_wx, "field 'imageViewWx'", ImageView.class);
    // The ID decides the widget: textViewWx holds textview_ping and textViewZFB holds
    // textview_ping1.
    target.textViewWx = Utils.findRequiredViewAsType(source, R.id.textview_ping, "field 'textViewWx'", TextView.class);
    target.imageViewZFB = Utils.findRequiredViewAsType(source, R.id.imageView_zfb, "field 'imageViewZFB'", ImageView.class);
    target.textViewZFB = Utils.findRequiredViewAsType(source, R.id.textview_ping1, "field 'textViewZFB'", TextView.class);
    target.textViewPingJia = Utils.findRequiredViewAsType(source, R.id.textview_qr, "field 'textViewPingJia'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading the field into a local lets the null check and the clearing act on the same
    // reference.
    RemotePresentation2 target = this.target;
    // A second unbind throws rather than doing nothing, so each binding may be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor assigned, in the same order. Any field added above must
    // also be nulled here, or the target keeps a view reference after unbind.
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
    target.recyclerViewRemoteGoods = null;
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
    target.textViewTitle = null;
    target.layoutGoods = null;
    target.textViewXiaoji = null;
    target.imageViewWx = null;
    target.textViewWx = null;
    target.imageViewZFB = null;
    target.textViewZFB = null;
    target.textViewPingJia = null;
  }
}
