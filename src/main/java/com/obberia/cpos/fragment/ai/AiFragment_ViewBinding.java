/*
 * Binds AiFragment's layout views to its fields and routes their clicks to its handler methods, in
 * the form ButterKnife generates. The constructor looks up each required view by id in the source
 * view, casts it, stores it in the fragment, and attaches debouncing click listeners that forward
 * to the fragment. Clickable views are also kept in this object's own fields so that unbind can
 * detach their listeners later. unbind reverses the constructor and may run only once per binding.
 */
package com.obberia.cpos.fragment.ai;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class AiFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private AiFragment target;

  /**
   * Listener-bearing views are held here, apart from the fragment's fields, because export, import
   * and clear have no fragment field, and unbind needs every one of them to remove listeners.
   */
  private View btnJhView;

  private View imgNetView;

  private View imgAddView;

  private View imgSubView;

  private View tvUploadView;

  private View tvExportView;

  private View tvImportView;

  private View tvClearView;

  public AiFragment_ViewBinding(final AiFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception when the layout has no view with this id. The
    // description string only names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_jh, "field 'btnJh' and method 'jhOnClick'");
    target.btnJh = Utils.castView(view, R.id.btn_jh, "field 'btnJh'", Button.class);
    btnJhView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click has been reset on the main thread. A fast double tap therefore calls jhOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jhOnClick();
      }
    });
    target.tvJhM = Utils.findRequiredViewAsType(source, R.id.tv_jh_status, "field 'tvJhM'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_net, "field 'imageViewNet' and method 'NetOnClick'");
    target.imageViewNet = Utils.castView(view, R.id.img_net, "field 'imageViewNet'", ImageView.class);
    imgNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NetOnClick();
      }
    });
    // The view is cast to TextView, so the fragment's editTextNumber field must be declared with a
    // type a TextView can be assigned to.
    target.editTextNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'editTextNumber'", TextView.class);
    target.tvNumberQuick = Utils.findRequiredViewAsType(source, R.id.tv_number_quick, "field 'tvNumberQuick'", Spinner.class);
    // Add, subtract, export, import and clear all forward the clicked view to one operaOnClick
    // method. That method can tell them apart only through the view passed in.
    view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'operaOnClick'");
    target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", ImageView.class);
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operaOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sub, "field 'imgSub' and method 'operaOnClick'");
    target.imgSub = Utils.castView(view, R.id.img_sub, "field 'imgSub'", ImageView.class);
    imgSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operaOnClick(p0);
      }
    });
    target.layoutTopLeft = Utils.findRequiredViewAsType(source, R.id.layout_top_left, "field 'layoutTopLeft'", RelativeLayout.class);
    target.layoutTopRight = Utils.findRequiredViewAsType(source, R.id.layout_top_right, "field 'layoutTopRight'", RelativeLayout.class);
    target.layoutCenterLeft = Utils.findRequiredViewAsType(source, R.id.layout_center_left, "field 'layoutCenterLeft'", RelativeLayout.class);
    target.layoutCenterRight = Utils.findRequiredViewAsType(source, R.id.layout_center_right, "field 'layoutCenterRight'", RelativeLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", RelativeLayout.class);
    target.layoutBottom2 = Utils.findRequiredViewAsType(source, R.id.layout_bottom2, "field 'layoutBottom2'", RelativeLayout.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'uploadOnClick'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    tvUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadOnClick();
      }
    });
    // Only a click target here: nothing is stored in the fragment, and the view is kept locally so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_export, "method 'operaOnClick'");
    tvExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operaOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_import, "method 'operaOnClick'");
    tvImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operaOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'operaOnClick'");
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operaOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AiFragment target = this.target;
    // A second unbind call throws instead of silently running twice. Clearing target first means a
    // repeated call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it holding views from a layout that is being torn down.
    target.btnJh = null;
    target.tvJhM = null;
    target.imageViewNet = null;
    target.editTextNumber = null;
    target.tvNumberQuick = null;
    target.imgAdd = null;
    target.imgSub = null;
    target.layoutTopLeft = null;
    target.layoutTopRight = null;
    target.layoutCenterLeft = null;
    target.layoutCenterRight = null;
    target.layoutBottom = null;
    target.layoutBottom2 = null;
    target.imgLogo = null;
    target.tvVersion = null;
    target.tvUpload = null;

    // Each listener captures the fragment. Removing the listeners cuts that reference from the
    // views before the view fields themselves are dropped.
    btnJhView.setOnClickListener(null);
    btnJhView = null;
    imgNetView.setOnClickListener(null);
    imgNetView = null;
    imgAddView.setOnClickListener(null);
    imgAddView = null;
    imgSubView.setOnClickListener(null);
    imgSubView = null;
    tvUploadView.setOnClickListener(null);
    tvUploadView = null;
    tvExportView.setOnClickListener(null);
    tvExportView = null;
    tvImportView.setOnClickListener(null);
    tvImportView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
  }
}
