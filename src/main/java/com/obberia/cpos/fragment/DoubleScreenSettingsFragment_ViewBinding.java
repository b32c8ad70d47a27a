/*
 * Wires the widgets of a settings layout into a DoubleScreenSettingsFragment and routes their
 * clicks and spinner selections to the fragment's handler methods. The constructor looks up each
 * view by resource id under the given root and casts it to the field's widget type. It stores the
 * view in the fragment and, for interactive views, attaches a listener that calls one fragment
 * method. Each view that receives a listener is also kept in a field here, so unbind can detach it
 * later. Build one instance after the layout exists and call unbind once to release everything; a
 * second unbind throws.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

/**
 * Implementing Unbinder gives callers a single unbind method that undoes what the constructor set
 * up: both the fragment's view fields and the listeners attached to the views.
 */
public class DoubleScreenSettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set in the constructor and cleared first thing in unbind, so a null
   * here marks an instance that has already been unbound.
   */
  private DoubleScreenSettingsFragment target;

  /**
   * Each field of this form holds one view that the constructor gave a listener, paired with it by
   * the assignment right after its lookup; unbind uses them to detach that listener and then nulls
   * them. Views that only fill a fragment field, with no listener, are not kept here.
   */
  private View view7f090cd8;

  private View view7f090c0d;

  private View view7f090a1d;

  private View view7f090abc;

  private View view7f090aba;

  private View view7f090964;

  private View view7f0901c0;

  private View view7f090237;

  private View view7f090c39;

  private View view7f0901be;

  private View view7f090395;

  private View view7f090396;

  private View view7f090397;

  private View view7f0903dc;

  private View view7f0904a1;

  private View view7f0904de;

  private View view7f0904a4;

  private View view7f0904cd;

  private View view7f090533;

  private View view7f090b08;

  private View view7f090ce4;

  private View view7f090974;

  private View view7f090532;

  private View view7f090540;

  private View view7f090996;

  private View view7f09056c;

  private View view7f09019f;

  private View view7f0901a0;

  private View view7f09019a;

  private View view7f090a1c;

  private View view7f09019b;

  private View view7f09019c;

  private View view7f09019d;

  private View view7f09019e;

  private View view7f090534;

  private View view7f090541;

  private View view7f090b07;

  private View view7f0904b9;

  private View view7f0904b7;

  private View view7f0904ba;

  private View view7f0904b8;

  private View view7f0901f8;

  /**
   * Binding fails fast: each lookup throws IllegalStateException if the id is absent under source
   * or the view is not of the requested type, so the layout must contain every id used here. A
   * throw partway leaves the earlier fields and listeners already set on the fragment, and no
   * binding object exists to unbind them.
   */
  public DoubleScreenSettingsFragment_ViewBinding(final DoubleScreenSettingsFragment target,
      View source) {
    this.target = target;

    // Reused for each lookup. The listeners capture only the final target, not this variable, so
    // overwriting it is harmless, but its value must be saved into the matching field before the
    // next lookup or unbind loses the view.
    View view;
    // The description string is used only to build the error message when the view is missing or
    // of the wrong type; it names both the fragment field and the handler so a failure points at
    // the right member.
    view = Utils.findRequiredView(source, R.id.textView_shop_isShow_setting, "field 'textViewShopIsShowSetting' and method 'onViewClicked'");
    target.textViewShopIsShowSetting = Utils.castView(view, R.id.textView_shop_isShow_setting, "field 'textViewShopIsShowSetting'", ImageView.class);
    view7f090cd8 = view;
    // DebouncingOnClickListener calls doClick only while its shared enabled flag is set, then
    // clears the flag and posts a runnable that sets it again. A second click on any debounced
    // view before that runnable runs is therefore dropped. The View argument is ignored because
    // the handler takes no parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_new_ds_internet_setting, "field 'textViewNewDsInternetSetting' and method 'newdsOnclick'");
    target.textViewNewDsInternetSetting = Utils.castView(view, R.id.textView_new_ds_internet_setting, "field 'textViewNewDsInternetSetting'", ImageView.class);
    view7f090c0d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newdsOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_advertising_isShow_setting, "field 'textViewAdvertisingIsShowSetting' and method 'advertisingOnclick'");
    target.textViewAdvertisingIsShowSetting = Utils.castView(view, R.id.textView_advertising_isShow_setting, "field 'textViewAdvertisingIsShowSetting'", ImageView.class);
    view7f090a1d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.advertisingOnclick();
      }
    });
    // The fragment field name differs from the id here (imageViewOpenDS for textView_ds_setting).
    // Only the id drives the lookup, so when renaming either one, change both the castView call
    // and the message string together.
    view = Utils.findRequiredView(source, R.id.textView_ds_setting, "field 'imageViewOpenDS' and method 'dsOnclick'");
    target.imageViewOpenDS = Utils.castView(view, R.id.textView_ds_setting, "field 'imageViewOpenDS'", ImageView.class);
    view7f090abc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dsOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_ds_internet_new_setting, "field 'imageViewOpenNetDS' and method 'dsNetOnclick'");
    target.imageViewOpenNetDS = Utils.castView(view, R.id.textView_ds_internet_new_setting, "field 'imageViewOpenNetDS'", ImageView.class);
    view7f090aba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dsNetOnclick();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. It is used for views that
    // only need a fragment field and get no listener, so nothing is remembered in this class for
    // unbind.
    target.textViewbfSetting = Utils.findRequiredViewAsType(source, R.id.textView_bf_setting, "field 'textViewbfSetting'", TextView.class);
    target.textViewCharSetting = Utils.findRequiredViewAsType(source, R.id.textView_char_setting, "field 'textViewCharSetting'", TextView.class);
    // Spinners report item choices through selection rather than clicks, and AdapterView throws if
    // setOnClickListener is called on it. That is why the cast to AdapterView below attaches an
    // OnItemSelectedListener instead.
    view = Utils.findRequiredView(source, R.id.spinner_bf_time, "field 'spinnerBFTime' and method 'keepTimeSelect'");
    target.spinnerBFTime = Utils.castView(view, R.id.spinner_bf_time, "field 'spinnerBFTime'", Spinner.class);
    view7f090964 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position (p2) reaches the fragment; the selected view and row id are dropped.
        // Android also reports the current selection once the spinner is laid out, so
        // keepTimeSelect can run before the user touches it.
        target.keepTimeSelect(p2);
      }

      // Losing the selection does nothing, so the fragment is not told when the spinner has no
      // item selected, for example when its adapter becomes empty.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photo, "field 'btnPhoto' and method 'photoOnClick'");
    target.btnPhoto = Utils.castView(view, R.id.btn_photo, "field 'btnPhoto'", Button.class);
    view7f0901c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "field 'btnVideo' and method 'videoOnClick'");
    target.btnVideo = Utils.castView(view, R.id.btn_video, "field 'btnVideo'", Button.class);
    view7f090237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoOnClick();
      }
    });
    target.layoutPhoto = Utils.findRequiredViewAsType(source, R.id.layout_photo, "field 'layoutPhoto'", RelativeLayout.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.textView_path, "field 'textViewPath' and method 'pathOnClick'");
    target.textViewPath = Utils.castView(view, R.id.textView_path, "field 'textViewPath'", TextView.class);
    view7f090c39 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pathOnClick();
      }
    });
    // btn_path and textView_path both call pathOnClick, so tapping either the path text or its
    // button runs the same handler. Both views are remembered separately because each has its own
    // listener to detach.
    view = Utils.findRequiredView(source, R.id.btn_path, "field 'buttonPath' and method 'pathOnClick'");
    target.buttonPath = Utils.castView(view, R.id.btn_path, "field 'buttonPath'", Button.class);
    view7f0901be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pathOnClick();
      }
    });
    // Has no listener, so its content reaches the fragment only when the fragment reads the field
    // itself.
    target.editTextInputTime = Utils.findRequiredViewAsType(source, R.id.editText_enter_time, "field 'editTextInputTime'", EditText.class);
    // Stored as TextView even though the id starts with editText. castView only checks that the
    // widget is a TextView or a subclass, so an EditText in the layout also passes. Each of these
    // views has its own click handler.
    view = Utils.findRequiredView(source, R.id.editText_content1, "field 'editTextOne' and method 'healthOnClick'");
    target.editTextOne = Utils.castView(view, R.id.editText_content1, "field 'editTextOne'", TextView.class);
    view7f090395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.healthOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_content2, "field 'editTextTwo' and method 'blOnClick'");
    target.editTextTwo = Utils.castView(view, R.id.editText_content2, "field 'editTextTwo'", TextView.class);
    view7f090396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_content3, "field 'editTextThree' and method 'payOnClick'");
    target.editTextThree = Utils.castView(view, R.id.editText_content3, "field 'editTextThree'", TextView.class);
    view7f090397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_title, "field 'editTextTitle' and method 'evaluateOnClick'");
    target.editTextTitle = Utils.castView(view, R.id.editText_title, "field 'editTextTitle'", TextView.class);
    view7f0903dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluateOnClick();
      }
    });
    // Both recycler lists are bound without listeners, so any adapter or item handling for them
    // lies outside this class.
    target.recyclerViewBFList = Utils.findRequiredViewAsType(source, R.id.recyclerView_bf_list, "field 'recyclerViewBFList'", RecyclerView.class);
    target.recyclerViewBFListNew = Utils.findRequiredViewAsType(source, R.id.recyclerView_new_bf_list, "field 'recyclerViewBFListNew'", RecyclerView.class);
    // The same deleteOnClick, upOnClick and downOnClick handlers are also attached to the
    // imageView_new_* views near the end, so both sets of list controls share them. Refresh is the
    // exception: the new one calls refreshOnClickNew instead of refreshOnClick.
    view = Utils.findRequiredView(source, R.id.imageView_delete, "field 'imageViewDelete' and method 'deleteOnClick'");
    target.imageViewDelete = Utils.castView(view, R.id.imageView_delete, "field 'imageViewDelete'", ImageView.class);
    view7f0904a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_up, "field 'imageViewUp' and method 'upOnClick'");
    target.imageViewUp = Utils.castView(view, R.id.imageView_up, "field 'imageViewUp'", ImageView.class);
    view7f0904de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_down, "field 'imageViewDown' and method 'downOnClick'");
    target.imageViewDown = Utils.castView(view, R.id.imageView_down, "field 'imageViewDown'", ImageView.class);
    view7f0904a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_refresh, "field 'imageViewRefresh' and method 'refreshOnClick'");
    target.imageViewRefresh = Utils.castView(view, R.id.imageView_refresh, "field 'imageViewRefresh'", ImageView.class);
    view7f0904cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_show_photo, "field 'imageViewShowPhoto' and method 'showPhotoOnClick'");
    target.imageViewShowPhoto = Utils.castView(view, R.id.imageview_show_photo, "field 'imageViewShowPhoto'", ImageView.class);
    view7f090533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPhotoOnClick();
      }
    });
    // Another id and field mismatch: textView_isShow_setting binds to imageViewShow and is cast to
    // ImageView. The widget in the layout must be an ImageView whatever its id prefix suggests.
    view = Utils.findRequiredView(source, R.id.textView_isShow_setting, "field 'imageViewShow' and method 'isShowSettingOnclick'");
    target.imageViewShow = Utils.castView(view, R.id.textView_isShow_setting, "field 'imageViewShow'", ImageView.class);
    view7f090b08 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isShowSettingOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_start_isShow_setting, "field 'imageViewShowStart' and method 'isShowStartOnClick'");
    target.imageViewShowStart = Utils.castView(view, R.id.textView_start_isShow_setting, "field 'imageViewShowStart'", ImageView.class);
    view7f090ce4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isShowStartOnClick();
      }
    });
    // Same selection wiring as spinnerBFTime. fontSize receives only the position, and the
    // selection reported after layout calls it too.
    view = Utils.findRequiredView(source, R.id.spinner_fontsize, "field 'spinnerFont' and method 'fontSize'");
    target.spinnerFont = Utils.castView(view, R.id.spinner_fontsize, "field 'spinnerFont'", Spinner.class);
    view7f090974 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.fontSize(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.tvNewDsInternet = Utils.findRequiredViewAsType(source, R.id.textView_new_ds_internet, "field 'tvNewDsInternet'", TextView.class);
    // imageview_show_goods calls ViewPagerOnClick, while imageview_show_viewpager further down
    // calls ViewPagerOnClick1. Keep the two handlers distinct when renaming either.
    view = Utils.findRequiredView(source, R.id.imageview_show_goods, "field 'imageViewShowGoods' and method 'ViewPagerOnClick'");
    target.imageViewShowGoods = Utils.castView(view, R.id.imageview_show_goods, "field 'imageViewShowGoods'", ImageView.class);
    view7f090532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewPagerOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_advertising_multite, "field 'imgDynamic' and method 'dynamic'");
    target.imgDynamic = Utils.castView(view, R.id.img_advertising_multite, "field 'imgDynamic'", ImageView.class);
    view7f090540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dynamic();
      }
    });
    target.dynamicTextView = Utils.findRequiredViewAsType(source, R.id.multite_advertising, "field 'dynamicTextView'", TextView.class);
    target.tvScreenType = Utils.findRequiredViewAsType(source, R.id.tv_screen_type, "field 'tvScreenType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.spinner_screen_type, "field 'spinnerScreenType' and method 'screenOnItemSelect'");
    target.spinnerScreenType = Utils.castView(view, R.id.spinner_screen_type, "field 'spinnerScreenType'", Spinner.class);
    view7f090996 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // screenOnItemSelect gets only the position. This class never shows or hides the scroll
        // views bound next, so any reaction to the chosen type happens in the fragment.
        target.screenOnItemSelect(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Plain fields with no listener; unbind only nulls them.
    target.scrollViewType1 = Utils.findRequiredViewAsType(source, R.id.scroll_type1, "field 'scrollViewType1'", ScrollView.class);
    target.scrollViewType2Or3 = Utils.findRequiredViewAsType(source, R.id.scroll_type2_or3, "field 'scrollViewType2Or3'", ScrollView.class);
    target.tvShowPhoto = Utils.findRequiredViewAsType(source, R.id.tv_show_photo, "field 'tvShowPhoto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_show_photo, "field 'imgShowPhoto' and method 'imgScreenOnClick'");
    target.imgShowPhoto = Utils.castView(view, R.id.img_show_photo, "field 'imgShowPhoto'", ImageView.class);
    view7f09056c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgScreenOnClick();
      }
    });
    target.tvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tvSet'", TextView.class);
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.textView_char_new_content1, "field 'tvContent1'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.textView_char_new_content2, "field 'tvContent2'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.textView_char_new_content3, "field 'tvContent3'", TextView.class);
    target.tvContent4 = Utils.findRequiredViewAsType(source, R.id.textView_char_new_content4, "field 'tvContent4'", TextView.class);
    target.layoutNewPhoto = Utils.findRequiredViewAsType(source, R.id.layout_new_photo, "field 'layoutNewPhoto'", RelativeLayout.class);
    target.layoutNewVideo = Utils.findRequiredViewAsType(source, R.id.layout_new_video, "field 'layoutNewVideo'", RelativeLayout.class);
    // The newer photo and video buttons have their own handlers, separate from photoOnClick and
    // videoOnClick used by btn_photo and btn_video above.
    view = Utils.findRequiredView(source, R.id.btn_new_photo, "field 'btnNewPhoto' and method 'newPhotoOnClick'");
    target.btnNewPhoto = Utils.castView(view, R.id.btn_new_photo, "field 'btnNewPhoto'", Button.class);
    view7f09019f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newPhotoOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_video, "field 'btnNewVideo' and method 'newVideoOnClick'");
    target.btnNewVideo = Utils.castView(view, R.id.btn_new_video, "field 'btnNewVideo'", Button.class);
    view7f0901a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newVideoOnClick();
      }
    });
    target.tvAdvertisingSet = Utils.findRequiredViewAsType(source, R.id.tv_advertising_set, "field 'tvAdvertisingSet'", TextView.class);
    target.tvNewContent = Utils.findRequiredViewAsType(source, R.id.textView_bf_new_content, "field 'tvNewContent'", TextView.class);
    target.tvNewContent2 = Utils.findRequiredViewAsType(source, R.id.textView_ds_new_content2, "field 'tvNewContent2'", TextView.class);
    target.tvNewPath = Utils.findRequiredViewAsType(source, R.id.textView_new_path, "field 'tvNewPath'", TextView.class);
    // btn_photo calls photoOnClick with a capital C, while this button calls photoOnclick. Java
    // treats these as two separate methods, so renaming one does not affect the other.
    view = Utils.findRequiredView(source, R.id.btn_new_path, "field 'btnNewPath' and method 'photoOnclick'");
    target.btnNewPath = Utils.castView(view, R.id.btn_new_path, "field 'btnNewPath'", Button.class);
    view7f09019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoOnclick();
      }
    });
    // tvAdvertisNewSet is cast to ImageView despite its tv prefix, and its clicks go to
    // fullScreenOnClick.
    view = Utils.findRequiredView(source, R.id.textView_advertising_isShow_new_setting, "field 'tvAdvertisNewSet' and method 'fullScreenOnClick'");
    target.tvAdvertisNewSet = Utils.castView(view, R.id.textView_advertising_isShow_new_setting, "field 'tvAdvertisNewSet'", ImageView.class);
    view7f090a1c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreenOnClick();
      }
    });
    target.etNewContent1 = Utils.findRequiredViewAsType(source, R.id.editText_new_content1, "field 'etNewContent1'", EditText.class);
    target.etNewContent2 = Utils.findRequiredViewAsType(source, R.id.editText_new_content2, "field 'etNewContent2'", EditText.class);
    target.etNewContent3 = Utils.findRequiredViewAsType(source, R.id.editText_new_content3, "field 'etNewContent3'", EditText.class);
    target.etNewContent4 = Utils.findRequiredViewAsType(source, R.id.editText_new_content4, "field 'etNewContent4'", EditText.class);
    // The four numbered path buttons each call a different handler: healthcertOnClick,
    // businessOnClick, custom1OnClick and custom2OnClick. The number in the id does not select a
    // slot in shared code.
    view = Utils.findRequiredView(source, R.id.btn_new_path1, "field 'btnNewPath1' and method 'healthcertOnClick'");
    target.btnNewPath1 = Utils.castView(view, R.id.btn_new_path1, "field 'btnNewPath1'", Button.class);
    view7f09019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.healthcertOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_path2, "field 'btnNewPath2' and method 'businessOnClick'");
    target.btnNewPath2 = Utils.castView(view, R.id.btn_new_path2, "field 'btnNewPath2'", Button.class);
    view7f09019c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.businessOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_path3, "field 'btnNewPath3' and method 'custom1OnClick'");
    target.btnNewPath3 = Utils.castView(view, R.id.btn_new_path3, "field 'btnNewPath3'", Button.class);
    view7f09019d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.custom1OnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_path4, "field 'btnNewPath4' and method 'custom2OnClick'");
    target.btnNewPath4 = Utils.castView(view, R.id.btn_new_path4, "field 'btnNewPath4'", Button.class);
    view7f09019e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.custom2OnClick();
      }
    });
    // The EditText fields of the newer section, like this one and the etNewContent fields above,
    // have no listener; the fragment reads them directly.
    target.etNewEnterTime = Utils.findRequiredViewAsType(source, R.id.editText_new_enter_time, "field 'etNewEnterTime'", EditText.class);
    target.tvNewDy = Utils.findRequiredViewAsType(source, R.id.multite_new_advertising, "field 'tvNewDy'", TextView.class);
    target.tvNewSub = Utils.findRequiredViewAsType(source, R.id.textView_new_isShow, "field 'tvNewSub'", TextView.class);
    target.tvShowViewpager = Utils.findRequiredViewAsType(source, R.id.textView_show_viewpager, "field 'tvShowViewpager'", TextView.class);
    // Calls ViewPagerOnClick1, not the ViewPagerOnClick used by imageview_show_goods.
    view = Utils.findRequiredView(source, R.id.imageview_show_viewpager, "field 'imgShowViewpager' and method 'ViewPagerOnClick1'");
    target.imgShowViewpager = Utils.castView(view, R.id.imageview_show_viewpager, "field 'imgShowViewpager'", ImageView.class);
    view7f090534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewPagerOnClick1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_advertising_new_multite, "field 'imgNewDynamic' and method 'imgNewDynamicOnClick'");
    target.imgNewDynamic = Utils.castView(view, R.id.img_advertising_new_multite, "field 'imgNewDynamic'", ImageView.class);
    view7f090541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgNewDynamicOnClick();
      }
    });
    // tvNewSub, bound above, has no listener, so clicks reach tvNewSubOnClick only through
    // imgNewSub.
    view = Utils.findRequiredView(source, R.id.textView_isShow_new_setting, "field 'imgNewSub' and method 'tvNewSubOnClick'");
    target.imgNewSub = Utils.castView(view, R.id.textView_isShow_new_setting, "field 'imgNewSub'", ImageView.class);
    view7f090b07 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvNewSubOnClick();
      }
    });
    // From here on, views are bound for their handler only. The fragment has no field for them, so
    // the view7f field is the only reference this class keeps, and unbind only detaches their
    // listeners.
    view = Utils.findRequiredView(source, R.id.imageView_new_refresh, "method 'refreshOnClickNew'");
    view7f0904b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshOnClickNew();
      }
    });
    // Shares deleteOnClick with imageView_delete, so a change to that handler affects both delete
    // controls.
    view = Utils.findRequiredView(source, R.id.imageView_new_delete, "method 'deleteOnClick'");
    view7f0904b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_new_up, "method 'upOnClick'");
    view7f0904ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_new_down, "method 'downOnClick'");
    view7f0904b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downOnClick();
      }
    });
    // The save button also has no fragment field; saveOnclick is reached only through this
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveOnclick'");
    view7f0901f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveOnclick();
      }
    });
  }

  /**
   * Must be called at most once. The null check on target turns a second call into
   * IllegalStateException rather than a silent no-op.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared straight away while the rest of the method
    // still writes through the local.
    DoubleScreenSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even if a later step throws, another unbind call reports
    // the bindings as cleared rather than running twice.
    this.target = null;

    // Nulling the fragment's view fields lets the views be collected even if the fragment object
    // lives on. The fragment must not use these fields after unbind.
    target.textViewShopIsShowSetting = null;
    target.textViewNewDsInternetSetting = null;
    target.textViewAdvertisingIsShowSetting = null;
    target.imageViewOpenDS = null;
    target.imageViewOpenNetDS = null;
    target.textViewbfSetting = null;
    target.textViewCharSetting = null;
    target.spinnerBFTime = null;
    target.btnPhoto = null;
    target.btnVideo = null;
    target.layoutPhoto = null;
    target.layoutVideo = null;
    target.textViewPath = null;
    target.buttonPath = null;
    target.editTextInputTime = null;
    target.editTextOne = null;
    target.editTextTwo = null;
    target.editTextThree = null;
    target.editTextTitle = null;
    target.recyclerViewBFList = null;
    target.recyclerViewBFListNew = null;
    target.imageViewDelete = null;
    target.imageViewUp = null;
    target.imageViewDown = null;
    target.imageViewRefresh = null;
    target.imageViewShowPhoto = null;
    target.imageViewShow = null;
    target.imageViewShowStart = null;
    target.spinnerFont = null;
    target.tvNewDsInternet = null;
    target.imageViewShowGoods = null;
    target.imgDynamic = null;
    target.dynamicTextView = null;
    target.tvScreenType = null;
    target.spinnerScreenType = null;
    target.scrollViewType1 = null;
    target.scrollViewType2Or3 = null;
    target.tvShowPhoto = null;
    target.imgShowPhoto = null;
    target.tvSet = null;
    target.tvContent1 = null;
    target.tvContent2 = null;
    target.tvContent3 = null;
    target.tvContent4 = null;
    target.layoutNewPhoto = null;
    target.layoutNewVideo = null;
    target.btnNewPhoto = null;
    target.btnNewVideo = null;
    target.tvAdvertisingSet = null;
    target.tvNewContent = null;
    target.tvNewContent2 = null;
    target.tvNewPath = null;
    target.btnNewPath = null;
    target.tvAdvertisNewSet = null;
    target.etNewContent1 = null;
    target.etNewContent2 = null;
    target.etNewContent3 = null;
    target.etNewContent4 = null;
    target.btnNewPath1 = null;
    target.btnNewPath2 = null;
    target.btnNewPath3 = null;
    target.btnNewPath4 = null;
    target.etNewEnterTime = null;
    target.tvNewDy = null;
    target.tvNewSub = null;
    target.tvShowViewpager = null;
    target.imgShowViewpager = null;
    target.imgNewDynamic = null;
    target.imgNewSub = null;

    // Each listener is detached before its field is nulled, because the anonymous listeners hold
    // the fragment as target. Removing them stops a view that outlives the binding from calling
    // back into the fragment.
    view7f090cd8.setOnClickListener(null);
    view7f090cd8 = null;
    view7f090c0d.setOnClickListener(null);
    view7f090c0d = null;
    view7f090a1d.setOnClickListener(null);
    view7f090a1d = null;
    view7f090abc.setOnClickListener(null);
    view7f090abc = null;
    view7f090aba.setOnClickListener(null);
    view7f090aba = null;
    ((AdapterView<?>) view7f090964).setOnItemSelectedListener(null);
    // The spinner's selection listener was removed through the same AdapterView cast used when
    // attaching it, because the field is typed View. Its field is then nulled like the others.
    view7f090964 = null;
    view7f0901c0.setOnClickListener(null);
    view7f0901c0 = null;
    view7f090237.setOnClickListener(null);
    view7f090237 = null;
    view7f090c39.setOnClickListener(null);
    view7f090c39 = null;
    view7f0901be.setOnClickListener(null);
    view7f0901be = null;
    view7f090395.setOnClickListener(null);
    view7f090395 = null;
    view7f090396.setOnClickListener(null);
    view7f090396 = null;
    view7f090397.setOnClickListener(null);
    view7f090397 = null;
    view7f0903dc.setOnClickListener(null);
    view7f0903dc = null;
    view7f0904a1.setOnClickListener(null);
    view7f0904a1 = null;
    view7f0904de.setOnClickListener(null);
    view7f0904de = null;
    view7f0904a4.setOnClickListener(null);
    view7f0904a4 = null;
    view7f0904cd.setOnClickListener(null);
    view7f0904cd = null;
    view7f090533.setOnClickListener(null);
    view7f090533 = null;
    view7f090b08.setOnClickListener(null);
    view7f090b08 = null;
    view7f090ce4.setOnClickListener(null);
    view7f090ce4 = null;
    ((AdapterView<?>) view7f090974).setOnItemSelectedListener(null);
    view7f090974 = null;
    view7f090532.setOnClickListener(null);
    view7f090532 = null;
    view7f090540.setOnClickListener(null);
    view7f090540 = null;
    ((AdapterView<?>) view7f090996).setOnItemSelectedListener(null);
    view7f090996 = null;
    view7f09056c.setOnClickListener(null);
    view7f09056c = null;
    view7f09019f.setOnClickListener(null);
    view7f09019f = null;
    view7f0901a0.setOnClickListener(null);
    view7f0901a0 = null;
    view7f09019a.setOnClickListener(null);
    view7f09019a = null;
    view7f090a1c.setOnClickListener(null);
    view7f090a1c = null;
    view7f09019b.setOnClickListener(null);
    view7f09019b = null;
    view7f09019c.setOnClickListener(null);
    view7f09019c = null;
    view7f09019d.setOnClickListener(null);
    view7f09019d = null;
    view7f09019e.setOnClickListener(null);
    view7f09019e = null;
    view7f090534.setOnClickListener(null);
    view7f090534 = null;
    view7f090541.setOnClickListener(null);
    view7f090541 = null;
    view7f090b07.setOnClickListener(null);
    view7f090b07 = null;
    // The handler-only views come last. After these steps this binding no longer references them,
    // and the fragment never had fields for them.
    view7f0904b9.setOnClickListener(null);
    view7f0904b9 = null;
    view7f0904b7.setOnClickListener(null);
    view7f0904b7 = null;
    view7f0904ba.setOnClickListener(null);
    view7f0904ba = null;
    view7f0904b8.setOnClickListener(null);
    view7f0904b8 = null;
    // Last step; after it this binding holds no views and no target, so it can be dropped.
    view7f0901f8.setOnClickListener(null);
    view7f0901f8 = null;
  }
}
