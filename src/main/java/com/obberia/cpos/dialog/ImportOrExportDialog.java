/*
 * Offers two buttons that run the UserConfig import or export and pass a result callback. Each
 * outcome first dismisses this dialog, then reports through DialogShowManager. ButterKnife.bind
 * wires the two buttons to imp and export.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.UserConfig;
import com.obberia.util.BaseUtil;

import skin.support.SkinCompatManager;

public class ImportOrExportDialog extends BaseDialog {
    public ImportOrExportDialog(Context context) {
        super(context);
    }

    public ImportOrExportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ImportOrExportDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_import_export);
        // bind must follow setContentView, because it finds the buttons among the window's views.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.import_dialog)
    public void imp() {
        new UserConfig().importFile(new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> ctrlResult) {
                dismiss();
                // After a successful import the skin is reloaded from the system config. A
                // popStyle of 0 loads the skin with an empty name, and any other value loads
                // "white".
                if (BaseUtil.getSystemConfig().getPopStyle() == 0) {
                    SkinCompatManager.withoutActivity(ApplicationUtil.getApp()).loadSkin("", 1);
                } else {
                    SkinCompatManager.withoutActivity(ApplicationUtil.getApp()).loadSkin("white", 1);
                }
                DialogShowManager.show(getContext().getString(R.string.file_imported_successfully), getContext());
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> ctrlResult) {
                dismiss();
                // Failure and cancel share one path, which shows the message carried in the
                // result.
                DialogShowManager.show(ctrlResult.getRespMsg(), getContext());
            }
        });
    }

    @OnClick(R.id.export_dialog)
    public void export() {
        new UserConfig().export(new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> ctrlResult) {
                dismiss();
                // The result data is appended directly after the success text, with no separator
                // added here.
                DialogShowManager.show(getContext().getString(R.string.file_export_successfully_go_sdcard) + ctrlResult.getData(), getContext());
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> ctrlResult) {
                dismiss();
                DialogShowManager.show(ctrlResult.getRespMsg(), getContext());
            }
        });
    }
}
