/*
 * Binds twenty-three view fields of a ScreenPresentation to widgets in its window and clears them
 * on unbind. Every lookup happens in the constructor against a single root view and is required.
 * The stored target stays set until unbind, which nulls it and then the same twenty-three fields.
 * Several field names differ from the IDs they receive; the ID decides which widget each field
 * holds.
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

public class ScreenPresentation_ViewBinding implements Unbinder {
  /**
   * Set at construction and nulled by the first unbind, which uses a null value to reject repeat
   * calls.
   */
  private ScreenPresentation target;

  /**
   * Uses the decor view of the target's window as the root, so the content view must already be
   * set.
   */
  public ScreenPresentation_ViewBinding(ScreenPresentation target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * ButterKnife finds each ID below source and checks its class. It throws IllegalStateException
   * when a view is missing or mistyped, and stops with the earlier fields assigned.
   */
  public ScreenPresentation_ViewBinding(ScreenPresentation target, View source) {
    this.target = target;

    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_good_name = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tv_good_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_price_total = Utils.findRequiredViewAsType(source, R.id.tv_price_total, "field 'tv_price_total'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.vmarket_realprice = Utils.findRequiredViewAsType(source, R.id.vmarket_realprice, "field 'vmarket_realprice'", TextView.class);
    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_photo, "field 'imageViewPhoto'", ImageView.class);
    target.viewPagerGoods = Utils.findRequiredViewAsType(source, R.id.ViewPage_goods, "field 'viewPagerGoods'", ViewPager.class);
    // The video field reads remoteVideoView_LF, not the remoteVideo ID the other presentation
    // bindings use.
    target.customerVideoView = Utils.findRequiredViewAsType(source, R.id.remoteVideoView_LF, "field 'customerVideoView'", CustomerVideoView.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textView_message_advertising, "field 'textViewMessage'", MarqueeTextView.class);
    target.imageViewWx = Utils.findRequiredViewAsType(source, R.id.imageView_wx, "field 'imageViewWx'", ImageView.class);
    target.textViewWx = Utils.findRequiredViewAsType(source, R.id.textview_ping, "field 'textViewWx'", TextView.class);
    target.imageViewZFB = Utils.findRequiredViewAsType(source, R.id.imageView_zfb, "field 'imageViewZFB'", ImageView.class);
    target.textViewZFB = Utils.findRequiredViewAsType(source, R.id.textview_ping1, "field 'textViewZFB'", TextView.class);
    target.layoutStar = Utils.findRequiredViewAsType(source, R.id.layout_star, "field 'layoutStar'", LinearLayout.class);
    target.imageViewLicense = Utils.findRequiredViewAsType(source, R.id.imageView_business_license, "field 'imageViewLicense'", ImageView.class);
    // imageViewHead holds imageView_people, and textViewAdress holds textView_stall.
    target.imageViewHead = Utils.findRequiredViewAsType(source, R.id.imageView_people, "field 'imageViewHead'", ImageView.class);
    target.textViewMarketName = Utils.findRequiredViewAsType(source, R.id.textView_marketName, "field 'textViewMarketName'", TextView.class);
    target.textViewAdress = Utils.findRequiredViewAsType(source, R.id.textView_stall, "field 'textViewAdress'", TextView.class);
    target.recyclerViewSelectGoods = Utils.findRequiredViewAsType(source, R.id.vmarket_listview, "field 'recyclerViewSelectGoods'", RecyclerView.class);
    target.screenQRlayout = Utils.findRequiredViewAsType(source, R.id.window_sc_screen_qr, "field 'screenQRlayout'", RelativeLayout.class);
    // layoutWx takes layout_evaluate and layoutZFB takes layout_payment. Both are checked as
    // RelativeLayout.
    target.layoutWx = Utils.findRequiredViewAsType(source, R.id.layout_evaluate, "field 'layoutWx'", RelativeLayout.class);
    target.layoutZFB = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'layoutZFB'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ScreenPresentation target = this.target;
    // Throws on a second call, so unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field the constructor filled, in the same order.
    target.tv_weight = null;
    target.tv_good_name = null;
    target.tv_price = null;
    target.tv_price_total = null;
    target.img = null;
    target.vmarket_realprice = null;
    target.imageViewPhoto = null;
    target.viewPagerGoods = null;
    target.customerVideoView = null;
    target.textViewMessage = null;
    target.imageViewWx = null;
    target.textViewWx = null;
    target.imageViewZFB = null;
    target.textViewZFB = null;
    target.layoutStar = null;
    target.imageViewLicense = null;
    target.imageViewHead = null;
    target.textViewMarketName = null;
    target.textViewAdress = null;
    target.recyclerViewSelectGoods = null;
    target.screenQRlayout = null;
    target.layoutWx = null;
    target.layoutZFB = null;
  }
}
