/*
 * Fills the seven view fields of ScanRegisterFragment by looking each id up in the given root
 * view, and unbind sets them all back to null. An instance can be unbound only once.
 */
package com.obberia.cpos.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obberia.cpos.R;

public class ScanRegisterFragment_ViewBinding implements Unbinder {
    private ScanRegisterFragment target;

    public ScanRegisterFragment_ViewBinding(ScanRegisterFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type;
        // the quoted field name appears in that error.
        target.textScanActiveView = Utils.findRequiredViewAsType(source, R.id.tv_scan_active, "field 'textScanActiveView'", TextView.class);
        target.textGoDownloadView = Utils.findRequiredViewAsType(source, R.id.tv_device_download, "field 'textGoDownloadView'", TextView.class);
        target.textdCodeView = Utils.findRequiredViewAsType(source, R.id.tv_device_code, "field 'textdCodeView'", TextView.class);
        target.textOtherDeviceView = Utils.findRequiredViewAsType(source, R.id.tv_device_other, "field 'textOtherDeviceView'", TextView.class);
        target.qrView = Utils.findRequiredViewAsType(source, R.id.img_scan_qrcode, "field 'qrView'", ImageView.class);
        target.textDeviceParamSetView = Utils.findRequiredViewAsType(source, R.id.tv_device_param_set, "field 'textDeviceParamSetView'", TextView.class);
        target.adImg1 = Utils.findRequiredViewAsType(source, R.id.img_ad1, "field 'adImg1'", ImageView.class);
    }

    @Override
    public void unbind() {
        ScanRegisterFragment target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind fail fast.
        this.target = null;

        target.textScanActiveView = null;
        target.textGoDownloadView = null;
        target.textdCodeView = null;
        target.textOtherDeviceView = null;
        target.qrView = null;
        target.textDeviceParamSetView = null;
        target.adImg1 = null;
    }
}
