/*
 * Binds the six views that QRScanFragment marks with @BindView from its inflated layout; a lookup
 * fails if an id is missing or the view has the wrong type. unbind nulls all six fields and may
 * run only once.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class QRScanFragment_ViewBinding implements Unbinder {
  private QRScanFragment target;

  public QRScanFragment_ViewBinding(QRScanFragment target, View source) {
    this.target = target;

    target.qrView = Utils.findRequiredViewAsType(source, R.id.qr_login_scan, "field 'qrView'", ImageView.class);
    target.imgSucView = Utils.findRequiredViewAsType(source, R.id.img_suc_qr_scan, "field 'imgSucView'", ImageView.class);
    // bgView is declared as a plain View, so no type cast is requested.
    target.bgView = Utils.findRequiredView(source, R.id.bg_scan_result, "field 'bgView'");
    target.tipFailQRCodeView = Utils.findRequiredViewAsType(source, R.id.qr_get_fail, "field 'tipFailQRCodeView'", TextView.class);
    target.refreshQRCodeView = Utils.findRequiredViewAsType(source, R.id.refresh_qr, "field 'refreshQRCodeView'", TextView.class);
    target.tipSucScanView = Utils.findRequiredViewAsType(source, R.id.tip_scan_suc, "field 'tipSucScanView'", TextView.class);
  }

  @Override
  public void unbind() {
    QRScanFragment target = this.target;
    // Throws on a second call, because the first call cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrView = null;
    target.imgSucView = null;
    target.bgView = null;
    target.tipFailQRCodeView = null;
    target.refreshQRCodeView = null;
    target.tipSucScanView = null;
  }
}
