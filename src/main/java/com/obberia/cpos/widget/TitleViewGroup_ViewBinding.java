/*
 * Binds TitleViewGroup's fields to views found under a source view and sends clicks on eight of
 * them to the target's handler methods through ButterKnife. The constructor looks up each required
 * view and casts it to the field's type. It keeps each clickable view in its own field and sets a
 * debouncing listener on it. unbind later clears the target's fields and removes each listener.
 * Construction must come before unbind, and unbind may run only once.
 */
package com.obberia.cpos.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class TitleViewGroup_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as released.
   */
  private TitleViewGroup target;

  /**
   * Clickable views are held here as well as in the target, so unbind can still reach them to
   * remove listeners after the target's fields are cleared.
   */
  private View view7f090d0e;

  private View view7f0904db;

  private View view7f0904d9;

  private View view7f09055b;

  private View view7f090c4e;

  private View view7f0904dc;

  private View view7f090649;

  private View view7f09049c;

  /**
   * Uses the target itself as the root the views are looked up in.
   */
  public TitleViewGroup_ViewBinding(TitleViewGroup target) {
    this(target, target);
  }

  /**
   * Every lookup is eager and required: a missing id or a view of the wrong type throws at bind
   * time. The quoted string names the field and method in that error message.
   */
  public TitleViewGroup_ViewBinding(final TitleViewGroup target, View source) {
    this.target = target;

    target.textViewUserName = Utils.findRequiredViewAsType(source, R.id.textView_title_user, "field 'textViewUserName'", TextView.class);
    View view;
    // This view is both a field and a click target, so it is found once as a plain View, then
    // cast, and the same reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.textView_title, "field 'textViewTitle' and method 'titleOnclick'");
    target.textViewTitle = Utils.castView(view, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    view7f090d0e = view;
    // The debouncing listener ignores clicks that come again before it re-enables itself on the
    // main thread, so a rapid double tap calls titleOnclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleOnclick();
      }
    });
    // menuImg is only a field with no click handler, so no view reference is stored for it.
    target.menuImg = Utils.findRequiredViewAsType(source, R.id.side_menu_switch_off, "field 'menuImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageView_title_message, "field 'orderBtn' and method 'onclick'");
    target.orderBtn = Utils.castView(view, R.id.imageView_title_message, "field 'orderBtn'", ImageView.class);
    view7f0904db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_title_inform, "field 'noticeBtn' and method 'msgOnClick'");
    // Unlike the other icons, this field is typed Button, so binding fails unless the layout's
    // view is a Button.
    target.noticeBtn = Utils.castView(view, R.id.imageView_title_inform, "field 'noticeBtn'", Button.class);
    view7f0904d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msgOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_lock_screen, "field 'img_lock_screen' and method 'onLockClick'");
    target.img_lock_screen = Utils.castView(view, R.id.img_lock_screen, "field 'img_lock_screen'", ImageView.class);
    view7f09055b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLockClick();
      }
    });
    // A tap on the POS name text is routed to openGetWeightOnClick; the field and the handler
    // share this view.
    view = Utils.findRequiredView(source, R.id.textView_pos_name, "field 'textViewPosName' and method 'openGetWeightOnClick'");
    target.textViewPosName = Utils.castView(view, R.id.textView_pos_name, "field 'textViewPosName'", TextView.class);
    view7f090c4e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGetWeightOnClick();
      }
    });
    // Display-only field with no listener.
    target.textView_Branch_code = Utils.findRequiredViewAsType(source, R.id.textView_Branch_code, "field 'textView_Branch_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView_title_wifi, "field 'imageViewWifi' and method 'wifiOnClick'");
    target.imageViewWifi = Utils.castView(view, R.id.imageView_title_wifi, "field 'imageViewWifi'", ImageView.class);
    view7f0904dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wifiOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_area, "field 'layoutArea' and method 'onClickLayout'");
    target.layoutArea = Utils.castView(view, R.id.layout_area, "field 'layoutArea'", LinearLayout.class);
    view7f090649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_cloud, "field 'imgCloudView' and method 'cloudOnClick'");
    target.imgCloudView = Utils.castView(view, R.id.imageView_cloud, "field 'imgCloudView'", ImageView.class);
    view7f09049c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cloudOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    TitleViewGroup target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the target's references to the bound views.
    target.textViewUserName = null;
    target.textViewTitle = null;
    target.menuImg = null;
    target.orderBtn = null;
    target.noticeBtn = null;
    target.img_lock_screen = null;
    target.textViewPosName = null;
    target.textView_Branch_code = null;
    target.imageViewWifi = null;
    target.layoutArea = null;
    target.imgCloudView = null;

    // Each listener is detached through the stored view, then that reference is cleared.
    view7f090d0e.setOnClickListener(null);
    view7f090d0e = null;
    view7f0904db.setOnClickListener(null);
    view7f0904db = null;
    view7f0904d9.setOnClickListener(null);
    view7f0904d9 = null;
    view7f09055b.setOnClickListener(null);
    view7f09055b = null;
    view7f090c4e.setOnClickListener(null);
    view7f090c4e = null;
    view7f0904dc.setOnClickListener(null);
    view7f0904dc = null;
    view7f090649.setOnClickListener(null);
    view7f090649 = null;
    view7f09049c.setOnClickListener(null);
    view7f09049c = null;
  }
}
