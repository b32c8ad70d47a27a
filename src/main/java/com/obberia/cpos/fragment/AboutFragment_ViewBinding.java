/*
 * Connects the about screen's layout to an AboutFragment. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches debounced click listeners that call
 * the fragment's four click handlers. The four clickable views are kept in fields so that unbind
 * can detach their listeners. unbind also clears the fragment's view fields and drops the target,
 * so a second call throws. The findRequired helpers throw when an id is missing from the source
 * view, so the layout must contain every id used here.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View viewBtnAboutOpenFile;

  private View viewBtnSync;

  private View viewBtnAboutCheckVersion;

  private View viewBtnAboutUploadFile;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.textView_about_number, "field 'textViewNumber'", TextView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_about_name, "field 'textViewName'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textView_about_time, "field 'textViewTime'", TextView.class);
    // The renewal and sync buttons are both stored in a fragment field and given a click handler,
    // so they are looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_about_openFile, "field 'btnXuFei' and method 'XuFeiOnClick'");
    target.btnXuFei = Utils.castView(view, R.id.btn_about_openFile, "field 'btnXuFei'", Button.class);
    viewBtnAboutOpenFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.XuFeiOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync, "field 'btn_sync' and method 'allDataUpdate'");
    target.btn_sync = Utils.castView(view, R.id.btn_sync, "field 'btn_sync'", Button.class);
    viewBtnSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allDataUpdate();
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.imageView_about_logo, "field 'logo'", ImageView.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionName'", TextView.class);
    target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tv_device_id'", TextView.class);
    // The check-version and upload buttons only get a click handler and are not stored in a
    // fragment field.
    view = Utils.findRequiredView(source, R.id.btn_about_checkVersion, "method 'checkVersionOnclick'");
    viewBtnAboutCheckVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersionOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about_uploadFile, "method 'uploadFileOnclick'");
    viewBtnAboutUploadFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadFileOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A null target means unbind has already run, so calling it twice fails instead of quietly
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewNumber = null;
    target.textViewName = null;
    target.textViewTime = null;
    target.btnXuFei = null;
    target.btn_sync = null;
    target.logo = null;
    target.versionName = null;
    target.tv_device_id = null;

    // Listeners are removed before the saved views are dropped, so the views no longer hold
    // callbacks into the fragment.
    viewBtnAboutOpenFile.setOnClickListener(null);
    viewBtnAboutOpenFile = null;
    viewBtnSync.setOnClickListener(null);
    viewBtnSync = null;
    viewBtnAboutCheckVersion.setOnClickListener(null);
    viewBtnAboutCheckVersion = null;
    viewBtnAboutUploadFile.setOnClickListener(null);
    viewBtnAboutUploadFile = null;
  }
}
