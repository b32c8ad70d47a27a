/*
 * Attaches HgjRegisterOrLoginFragment's views and click handlers. The constructor finds each
 * required view by id and writes it into a field of the fragment. For five views it also installs
 * a debouncing click listener that calls onClick or configSet on the fragment, and keeps those
 * five views in private fields. unbind reverses this by nulling the fragment's fields, removing
 * the five listeners and dropping the references, so it must follow the constructor exactly once.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class HgjRegisterOrLoginFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private HgjRegisterOrLoginFragment target;

  /**
   * Kept only so unbind can detach the listener from the scan-login view.
   */
  private View viewScanLogin;

  /**
   * The quick-login and normal-login click views have no field on the fragment, so these private
   * fields are the only references to them.
   */
  private View viewQuickLogin;

  private View viewRegister;

  private View viewSetting;

  private View viewNormalLogin;

  /**
   * target is final because the anonymous listeners capture it. They keep calling the fragment
   * through that captured reference, which is why unbind must also detach them.
   */
  public HgjRegisterOrLoginFragment_ViewBinding(final HgjRegisterOrLoginFragment target,
      View source) {
    this.target = target;

    // Reused for each view that gets a listener: it is found once, optionally cast into the
    // fragment field, stored in its private field, and then given the listener.
    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.ViewPage_login, "field 'viewPager'", ViewPager.class);
    target.textViewQuickLogin = Utils.findRequiredViewAsType(source, R.id.textView_quick_login, "field 'textViewQuickLogin'", TextView.class);
    target.tvDeviceCode = Utils.findRequiredViewAsType(source, R.id.tv_device_code, "field 'tvDeviceCode'", TextView.class);
    target.quickLogin = Utils.findRequiredView(source, R.id.view_quick_login, "field 'quickLogin'");
    target.textViewNormalLogin = Utils.findRequiredViewAsType(source, R.id.textView_normal_login, "field 'textViewNormalLogin'", TextView.class);
    target.normalLogin = Utils.findRequiredView(source, R.id.view_normal_login, "field 'normalLogin'");
    // The description string names both the field and the method, so a lookup failure reports
    // every use of the id.
    view = Utils.findRequiredView(source, R.id.scan_login, "field 'layoutScanLogin' and method 'onClick'");
    // castView checks the view already found against LinearLayout and throws if it is another
    // type.
    target.layoutScanLogin = Utils.castView(view, R.id.scan_login, "field 'layoutScanLogin'", LinearLayout.class);
    viewScanLogin = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same onClick serves four views and gets the tapped view as its argument.
        target.onClick(v);
      }
    });
    target.layoutKeyMap = Utils.findRequiredViewAsType(source, R.id.layout_keymap, "field 'layoutKeyMap'", LinearLayout.class);
    target.layoutSync = Utils.findRequiredViewAsType(source, R.id.layout_sync, "field 'layoutSync'", LinearLayout.class);
    target.layoutBoot = Utils.findRequiredViewAsType(source, R.id.layout_boot, "field 'layoutBoot'", LinearLayout.class);
    target.tvScanLogin = Utils.findRequiredViewAsType(source, R.id.textView_scan_login, "field 'tvScanLogin'", TextView.class);
    target.scanLogin = Utils.findRequiredView(source, R.id.view_scan_login, "field 'scanLogin'");
    view = Utils.findRequiredView(source, R.id.layout_register, "field 'layoutRegister' and method 'onClick'");
    target.layoutRegister = Utils.castView(view, R.id.layout_register, "field 'layoutRegister'", LinearLayout.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu_info, "field 'layoutMenu'", RelativeLayout.class);
    target.copyRightView = Utils.findRequiredViewAsType(source, R.id.copy_right, "field 'copyRightView'", TextView.class);
    target.versionView = Utils.findRequiredViewAsType(source, R.id.version_register, "field 'versionView'", TextView.class);
    // The settings view is the only one routed to configSet instead of onClick.
    view = Utils.findRequiredView(source, R.id.setting_register, "field 'setView' and method 'configSet'");
    target.setView = Utils.castView(view, R.id.setting_register, "field 'setView'", TextView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configSet();
      }
    });
    target.whiteView = Utils.findRequiredViewAsType(source, R.id.theme_white_menu, "field 'whiteView'", TextView.class);
    target.blackView = Utils.findRequiredViewAsType(source, R.id.theme_black_menu, "field 'blackView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.value_date_shi_yong, "field 'dateView'", TextView.class);
    target.menuView = Utils.findRequiredViewAsType(source, R.id.imageView_login_menu, "field 'menuView'", ImageView.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.imageView_login_close, "field 'closeView'", ImageView.class);
    target.hideView = Utils.findRequiredViewAsType(source, R.id.imageView_login_hide, "field 'hideView'", ImageView.class);
    target.wifiView = Utils.findRequiredViewAsType(source, R.id.imageView_login_wifi, "field 'wifiView'", ImageView.class);
    target.hgjIconImg = Utils.findRequiredViewAsType(source, R.id.icon_hgj_login, "field 'hgjIconImg'", ImageView.class);
    target.adImgView = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'adImgView'", ImageView.class);
    target.branchNameView = Utils.findRequiredViewAsType(source, R.id.value_branch_name, "field 'branchNameView'", TextView.class);
    target.layoutWuyou = Utils.findRequiredViewAsType(source, R.id.layout_wuyou, "field 'layoutWuyou'", RelativeLayout.class);
    target.imgSwitchQrView = Utils.findRequiredViewAsType(source, R.id.switch_qr, "field 'imgSwitchQrView'", ImageView.class);
    // switchTipView and the other plain findRequiredView results are stored as View without a type
    // check.
    target.switchTipView = Utils.findRequiredView(source, R.id.tv_tip_switch, "field 'switchTipView'");
    target.tvDeviceNotActivied = Utils.findRequiredViewAsType(source, R.id.tv_device_not_actived, "field 'tvDeviceNotActivied'", TextView.class);
    // quick_login is a different id from view_quick_login found above: this one only receives a
    // listener and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.quick_login, "method 'onClick'");
    viewQuickLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Likewise normal_login is bound only for clicks, separate from the view_normal_login field.
    view = Utils.findRequiredView(source, R.id.normal_login, "method 'onClick'");
    viewNormalLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HgjRegisterOrLoginFragment target = this.target;
    // Checking and clearing target first makes a second unbind throw IllegalStateException before
    // any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.textViewQuickLogin = null;
    target.tvDeviceCode = null;
    target.quickLogin = null;
    target.textViewNormalLogin = null;
    target.normalLogin = null;
    target.layoutScanLogin = null;
    target.layoutKeyMap = null;
    target.layoutSync = null;
    target.layoutBoot = null;
    target.tvScanLogin = null;
    target.scanLogin = null;
    target.layoutRegister = null;
    target.layoutMenu = null;
    target.copyRightView = null;
    target.versionView = null;
    target.setView = null;
    target.whiteView = null;
    target.blackView = null;
    target.dateView = null;
    target.menuView = null;
    target.closeView = null;
    target.hideView = null;
    target.wifiView = null;
    target.hgjIconImg = null;
    target.adImgView = null;
    target.branchNameView = null;
    target.layoutWuyou = null;
    target.imgSwitchQrView = null;
    target.switchTipView = null;
    target.tvDeviceNotActivied = null;

    // Listeners are removed after the fragment fields are nulled. Without this step the views
    // would still call the detached fragment through the captured target.
    viewScanLogin.setOnClickListener(null);
    viewScanLogin = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewQuickLogin.setOnClickListener(null);
    viewQuickLogin = null;
    viewNormalLogin.setOnClickListener(null);
    viewNormalLogin = null;
  }
}
