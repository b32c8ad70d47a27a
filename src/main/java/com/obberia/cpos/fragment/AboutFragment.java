/*
 * Shows the store's name and code, the app version and the account's expiry date, and offers
 * buttons to sync all data, check for a new version, upload logs and renew. setUpData fills the
 * labels and, except in the HSJ flavor, fetches the expiry date on a background CtrlTask. A
 * version check creates an ApkDownload whose callbacks update a shared TipDialog field. That
 * dialog's OK button starts the download or closes the dialog once it has finished, and
 * onActivityResult later asks the same ApkDownload to install. Sync, version check and log upload
 * each stop with a dialog when BaseUtil reports offline mode.
 */
package com.obberia.cpos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.VersionUpdateBean;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.cpos.util.ReNewUtil;
import com.obberia.datasync.ApkDownload;
import com.obberia.datasync.DataUpdateWrapper;
import com.obberia.datasync.OnFileDownloadCallback;
import com.obberia.db.CashierFunc;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.promotion.PromotionHsjUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.LogUploadUtil;

import org.json.JSONObject;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.textView_about_number)
    TextView textViewNumber;
    @BindView(R.id.textView_about_name)
    TextView textViewName;
    @BindView(R.id.textView_about_time)
    TextView textViewTime;
    @BindView(R.id.btn_about_openFile)
    Button btnXuFei;
    @BindView(R.id.btn_sync)
    Button btn_sync;
    @BindView(R.id.imageView_about_logo)
    ImageView logo;
    @BindView(R.id.version_name)
    TextView versionName;
    @BindView(R.id.tv_device_id)
    TextView tv_device_id;

    /**
     * Replaced on every version-check click and kept so onActivityResult can install the
     * downloaded package; it stays null until the check button is first pressed.
     */
    private ApkDownload apkDownload;
    /**
     * Shared between the version-check result and the download callbacks; each check builds a new
     * dialog here, so progress and failure updates go to the most recent one.
     */
    private TipDialog tipDialog;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_about;
    }

    /**
     * Left empty on purpose; every label and visibility is set in setUpData.
     */
    @Override
    protected void setUpView() {

    }

    /**
     * 给logo设置背景——不同项目不同的logo
     */
    private void setLogo() {
        // HSJ removes the renewal button and its space (GONE), while ZHONGBAI hides it but keeps
        // its space (INVISIBLE). Other flavors leave it as the layout defines it.
        if (FlavorUtil.isHSJ()) {
            btnXuFei.setVisibility(View.GONE);
        } else if (FlavorUtil.isZHONGBAI()) {
            btnXuFei.setVisibility(View.INVISIBLE);
        }
        if (FlavorUtil.isHSJ()) {
            btn_sync.setVisibility(View.VISIBLE);
        }
        // Only the HSJ flavor shows the device id, read from the shared AppBaseData singleton.
        if (FlavorUtil.isHSJ()) {
            tv_device_id.setVisibility(View.VISIBLE);
            tv_device_id.setText(AppBaseData.getInstance().getDeviceId());
        }
        logo.setBackgroundResource(R.drawable.about_logo);
    }

    /**
     * 获取当前版本信息
     */
    private void setVersionName() {
        // When a patch version is stored under "serverpatchver", it is joined to the build version
        // with a dash. For example, build 4.2.0 and patch 7 show the fixed prefix followed by
        // 4.2.0-7.
        String newVersion=SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "serverpatchver");
        if(TextUtils.isEmpty(newVersion)){
            versionName.setText(String.format("%s%s", "星河POS", BuildInfo.VERSION_NAME));
        }else {
            versionName.setText(String.format("%s%s", "星河POS", BuildInfo.VERSION_NAME+"-"+newVersion));
        }
    }
    @Override
    protected void setUpData() {
        textViewName.setText(AppBaseData.getInstance().getBranchName());
        textViewNumber.setText(AppBaseData.getInstance().getTenantCode());
        setLogo();
        setVersionName();
        //HSJ 版本不查询有效期，直接退出
        if (FlavorUtil.isHSJ()) {
            return;
        }
        // The lambda runs as the task's work. A network or JSON error turns into an error result,
        // which reaches onFailOrCancel and is shown as a toast.
        new CtrlTask<>(() -> {
            JSONObject json;
            try {
                String data = PosApi.getLimitDate();
                json = new JSONObject(data);
            } catch (Exception e) {
                LogUtil.w("获取商户信息出错", e);
                return CtrlResult.createErrorResult("获取有效期失败");
            }
            return CtrlResult.createSuccessResult(json);
        }, new CtrlTask.ICtrlResp<JSONObject>() {
            @Override
            public void onSuccess(CtrlResult<JSONObject> result) {
                try {
                    JSONObject json = result.getData();
                    // When isSuccess is false nothing is written, and the time label keeps
                    // whatever the layout gave it.
                    if (json.getBoolean("isSuccess")) {
                        //正常流程
                        String time = json.getString("data");
                        // These slices expect a "yyyy-MM-dd ..." string: characters 0–3 are the
                        // year, 5–6 the month and 8–9 the day. A shorter string throws, and the
                        // catch below only logs it.
                        String year = time.trim().substring(0, 4);
                        String moth = time.trim().substring(5, 7);
                        String day = time.trim().substring(8, 10);
                        if (time.equals("1900-01-01 00:00:00")) {
                            //永久有效
                            textViewTime.setText(getString(R.string.indefinite_duration));
                        } else {
                            textViewTime.setText(String.format("%s年%s月%s日", year, moth, day));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w("商户信息解析出错", e);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<JSONObject> result) {
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * 处理一键更新的逻辑
     */
    @OnClick(R.id.btn_sync)
    void allDataUpdate() {
        // Sync needs the network, so offline mode only shows the mode message.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            return;
        }
        // These values are passed to hsjStart by position: tenant id, tenant code, branch id,
        // branch code, a fixed version string, the tips title and "0". Reordering them changes
        // what each slot receives.
        String[] tableName = {AppBaseData.getInstance().getTenantId(),
                AppBaseData.getInstance().getTenantCode(),
                AppBaseData.getInstance().getBranchId(),
                AppBaseData.getInstance().getBranchCode(),
                "4.37.1",
                getString(R.string.tips),
                "0"};

        // Runs once sync ends; the flag argument is not read here.
        new DataUpdateWrapper(AppHandler.getUIHandler()).hsjStart(getActivity(), tableName, flag -> {
            if (FlavorUtil.isHSJ()) {
                PromotionHsjUtils.getInstance().refreshBaseData();/*活动同步*/
            }
            //同步结束后在后台重新加载基础数据
            new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                @Override
                public CtrlResult<Object> doWork() {
                    // Reloads base data through a CtrlTask that has no response handler, so the UI
                    // gets no notice when the reload completes.
                    AppBaseData.getInstance().prepare(AppHandler.getUIHandler(), CashierFunc.newInstance());
                    return null;
                }
            }).exec();
        });
    }

    /**
     * 检查新版本点击事件，这个apkDownload只是初始化了，还没有下载，直到dialog确定下载
     */
    @OnClick(R.id.btn_about_checkVersion)
    void checkVersionOnclick() {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            return;
        }
        //创建下载工具类对象跟回调
        apkDownload = new ApkDownload(getActivity(), new OnFileDownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        //更新进度条
                        if (tipDialog != null) {
                            // Progress is appended as a percentage, so 45 shows the waiting text
                            // followed by "45%".
                            tipDialog.setContent(getString(R.string.current_update_apk_please_wait) + progress + "%");
                        }
                    }

                    @Override
                    public void onFinish() {
                        //下载完成
                        LogUtil.I("下载apk包完成");
                        // Dismisses the dialog only if it is still on screen, since the user may
                        // already have closed it.
                        if (tipDialog != null && tipDialog.isShowing())
                            tipDialog.dismiss();
                    }

                    @Override
                    public void onFail() {
                        //下载失败
                        if (tipDialog != null) {
                            tipDialog.setConfirmStyle();
                            tipDialog.setContent(getString(R.string.apk_download_error));
                        }
                    }
                }
        );
        // 通过FlavorUtil来获取每个Flavor下用来更新的字符串
        String upgrade = FlavorUtil.getUPGRADE();
        // Both result branches dismiss this loading dialog before showing the TipDialog.
        LoadingDialog loadingDialog2 = new LoadingDialog(getContext(), getString(R.string.version_check_loading));
        loadingDialog2.show();
        apkDownload.checkAppVersion(BuildInfo.VERSION_NAME, upgrade, new CtrlTask.ICtrlResp<VersionUpdateBean>() {
            @Override
            public void onSuccess(CtrlResult<VersionUpdateBean> result) {
                //有新版本，升级
                loadingDialog2.dismiss();
                VersionUpdateBean resp = result.getData();
                tipDialog = new TipDialog(getActivity());
                tipDialog.show();
                //提示新版本
                tipDialog.setContent(getString(R.string.check_new_version) + resp.getVersion() + getString(R.string.please_update));
                // OK does two jobs. On the first press it switches to cancel style and starts the
                // download. Once isFinished reports true, a press just closes the dialog.
                tipDialog.setOnClickOk(view -> {
                    if (apkDownload.isFinished()) {
                        tipDialog.dismiss();
                    } else {
                        //未完成下载，点击确认即开始下载,并修改提示界面
                        tipDialog.setCancelStyle();
                        tipDialog.setContent(getString(R.string.current_update_apk_please_wait));
                        apkDownload.httpDownload(resp.getDownload(), resp.getMD5());
                    }
                });
                // Cancel stops any download in progress and closes the dialog.
                tipDialog.setOnClickCancel(view -> {
                    //cancel，取消当前正在进行的下载（可能为暂停状态，所以使用cancel）
                    apkDownload.cancel();
                    tipDialog.dismiss();
                });
            }

            @Override
            public void onFailOrCancel(CtrlResult<VersionUpdateBean> result) {
                //无新版本或出错
                loadingDialog2.dismiss();
                tipDialog = new TipDialog(getActivity());
                tipDialog.show();
                // Response code -3 shows the check-error text; every other failure code is
                // reported as already having the latest version.
                if (result.getRespCode() == -3) {
                    tipDialog.setContent(getString(R.string.check_newversion_error));
                } else {
                    tipDialog.setContent(getString(R.string.now_new_version));
                }
                tipDialog.setOnClickOk(view -> tipDialog.dismiss());
            }
        });
    }

    /**
     * app日志上传点击逻辑
     */

    @OnClick(R.id.btn_about_uploadFile)
    void uploadFileOnclick() {
        // Log upload also needs the network, so offline mode stops here with the mode message.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            return;
        }
        /* app日志上传 */
        LogUploadUtil.uploadAppLog();
        /* app崩溃日志上传 */
        LogUploadUtil.uploadCrashLog();
        /* 数据库上传 */
        LogUploadUtil.uploadDB();
        /* Share 数据上传 */
        LogUploadUtil.uploadShare();
        /* AI日志上传 */
        LogUploadUtil.uploadAi();
        /* AI5 日志上传 */
        LogUploadUtil.uploadAi5();
        /* ANR 日志上传 */
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // Of all the uploads, only the ANR upload runs inside a background CtrlTask; the
                // others are called directly from the click handler.
                LogUploadUtil.uploadAnr();
                return null;
            }
        }).exec();

    }

    /**
     * 续费
     */
    @OnClick(R.id.btn_about_openFile)
    void XuFeiOnClick() {
        // Renewal is handled entirely by ReNewUtil using this fragment's context.
        ReNewUtil.reNew(getContext());
    }

    /**
     * 用户同意安装未知来源 应用回调后，直接触发安装操作
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 10 starts the install; any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            LogUtil.I("用户已同意未知来源安装权限");
            apkDownload.installApk();
        }
    }
}
