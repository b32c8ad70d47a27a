/*
 * Tracks network and cloud-service status and shows it as a wifi icon plus a popup. The popup also
 * toggles between online and offline mode, stored as the "line_model" preference (0 online, 1
 * offline). Three values are shared by everything here: netState, cloudState and a pending POS
 * message. They are filled by a background pull (consStateValue), by pushed NetInfo updates
 * (loopWifiMessage) or by the mode buttons. They are read by the icon update
 * (changeWIfiStatusByState) and by the popup text (setNet).
 */
package com.obberia.cpos.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obberia.api.PosApi;
import com.obberia.api.PosWebUtils;
import com.obberia.bean.NetInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import org.json.JSONObject;

public class WifiUtil {

    /**
     * Only one popup is kept. Reopening dismisses the previous one, and a healthy status dismisses
     * it too.
     */
    private PopupWindow morePopView;
    private View popContentView;
    /**
     * Set to 0 whenever offline mode is chosen. Set to 1 only by a refresh or when online mode is
     * chosen while connected.
     */
    private int netState = 0;//网络状态 0,无网络 1 有网络
    private int cloudState = 0;//服务状态 0 未连接  1连接
    /**
     * setNet shows this message once, then clears it.
     */
    private String posExceed;//pos 异常消息通知

    /**
     * Selects the white or dark icon set, and in white mode also the button text colors.
     */
    private boolean whiteMode;


    public WifiUtil(boolean whiteMode) {
        this.whiteMode = whiteMode;
    }

    public void setWhiteMode(boolean whiteMode) {
        this.whiteMode = whiteMode;
    }

    /**
     * Returns without doing anything when the context is null. The icon view is used both to place
     * the popup and to receive icon changes from the buttons.
     */
    public void showWifiDialog(Context context, ImageView imageViewWifi) {
        if (context == null) {
            return;
        }

        // 关闭已显示的弹框，获取自定义布局文件pop_wifi_status.xml的视图
        if (popContentView != null && morePopView != null) {
            // Dismissing before re-inflating prevents two popups from stacking when the icon is
            // tapped again.
            morePopView.dismiss();
        }
        popContentView = LayoutInflater.from(context).inflate(
                R.layout.pop_wifi_status, null);
        // 创建PopupWindow实例
        morePopView = new PopupWindow(popContentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的焦点及事件
        morePopView.setFocusable(true);
        // A background drawable is required for setOutsideTouchable to dismiss the popup on older
        // Android versions.
        morePopView.setBackgroundDrawable(new BitmapDrawable());
        morePopView.setOutsideTouchable(true);

        //设置网络连接情况
        TextView textView_wifi_message = popContentView.findViewById(R.id.textView_wifi_message);
        // The text comes from the last stored state, not a fresh check. Building it also consumes
        // any pending POS message.
        textView_wifi_message.setText(setNet(context));

        //计算位置距离
        int[] location = new int[2];
        imageViewWifi.getLocationOnScreen(location);
        //注意测量之后才可以计算
        popContentView.measure(0, 0);
        // The measure(0, 0) call above must come first; without it the measured width is 0 and the
        // popup is not centered.
        int contentViewWidth = popContentView.getMeasuredWidth();
        // This centers the popup under the icon. For an icon at x = 1000 that is 40 px wide and a
        // popup 300 px wide, the offset is 150 - 20 = 130 and the popup x is 870. The y position
        // is always 50.
        int dialogX = contentViewWidth / 2 - imageViewWifi.getWidth() / 2;
        dialogX = location[0] - dialogX;

        //显示弹框
        morePopView.showAtLocation(imageViewWifi, Gravity.NO_GRAVITY, dialogX, 50);

        TextView off_line = popContentView.findViewById(R.id.off_line);
        TextView on_line = popContentView.findViewById(R.id.on_line);

        //设置选择参数
        if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),
                "line_model") == 0) {
            //绿色
            on_line.setBackgroundResource(R.drawable.half_right_green);
            //白色
            off_line.setBackgroundResource(R.drawable.half_left_normal);

            // The highlighted half follows the stored mode. Text colors change only in white mode,
            // and the dark theme keeps the layout colors.
            if (whiteMode) {
                off_line.setTextColor(context.getResources().getColor(R.color.color_text_not_select_ground_white));
                on_line.setTextColor(context.getResources().getColor(R.color.color_text_select_ground));
            }
        } else {
            //绿色
            off_line.setBackgroundResource(R.drawable.half_left_green);
            //白色
            on_line.setBackgroundResource(R.drawable.half_right_normal);
            if (whiteMode) {
                off_line.setTextColor(context.getResources().getColor(R.color.color_text_select_ground));
                on_line.setTextColor(context.getResources().getColor(R.color.color_text_not_select_ground_white));
            }
        }

        // The offline button acts only while the mode is online (0). Tapping it when already
        // offline does nothing.
        off_line.setOnClickListener(v -> {
                    //当前在线
                    if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),
                            "line_model") == 0) {
                        TipDialog dialog = new TipDialog(context);
                        dialog.show();
                        dialog.setContent(context.getString(R.string.off_line_message));
                        dialog.setOnClickOk((v1) -> {
                            // The mode switches only after the user confirms. Cancelling the
                            // dialog leaves both the preference and the UI unchanged.
                            dialog.dismiss();
                            //设置本地离线模式
                            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "line_model", 1);

                            //设置离线
                            off_line.setBackgroundResource(R.drawable.half_left_green);
                            on_line.setBackgroundResource(R.drawable.half_right_normal);

                            if (whiteMode) {
                                off_line.setTextColor(context.getResources().getColor(R.color.color_text_select_ground));
                                on_line.setTextColor(context.getResources().getColor(R.color.color_text_not_select_ground_white));
                            }

                            // Both states are forced to 0 so that the icon and the message show no
                            // connection, whatever the real network is.
                            netState = 0;
                            cloudState = 0;
                            changeWifiUi(false, imageViewWifi);
                            //设置为离线后 停止后台不定时检测。。  以及页面网络链接。
                            AppBaseData.getInstance().setStartScanMore(false);
                            // The message is rebuilt after the state reset so the open popup shows
                            // the offline status at once.
                            textView_wifi_message.setText(setNet(context));
                        });
                    }
                }
        );

        //点击在线   如果是离线的话再去切换
        on_line.setOnClickListener(v -> {
                    //当前离线
                    if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),
                            "line_model") == 1) {
                        //设置本地在线模式
                        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "line_model", 0);
                        // The preference is already 0 at this point. Only the button visuals are
                        // updated here.
                        on_line.setBackgroundResource(R.drawable.half_right_green);
                        off_line.setBackgroundResource(R.drawable.half_left_normal);


                        if (whiteMode) {
                            off_line.setTextColor(context.getResources().getColor(R.color.color_text_not_select_ground_white));
                            on_line.setTextColor(context.getResources().getColor(R.color.color_text_select_ground));
                        }

                        //检测网络状态
                        if (!NetworkUtils.isConnected()) {
                            // With no connection the mode stays online, but the status shows no
                            // network and background scanning stays off.
                            netState = 0;
                            cloudState = 0;
                            changeWifiUi(false, imageViewWifi);
                            //设置为离线后 停止后台不定时检测。。  以及页面网络链接
                            AppBaseData.getInstance().setStartScanMore(false);
                        } else {
                            // Scanning resumes with the stored isStartScanMoreHou value, not
                            // simply true.
                            AppBaseData.getInstance().setStartScanMore(AppBaseData.getInstance().isStartScanMoreHou());
                            // cloudState is not updated here, yet the icon is set to normal
                            // directly. The next refresh corrects it.
                            netState = 1;
                            changeWifiUi(true, imageViewWifi);
                            // The message is refreshed only on the connected branch. When not
                            // connected, the popup keeps its old text.
                            textView_wifi_message.setText(setNet(context));
                        }
                    }
                }
        );
    }

    /**
     * Builds up to three lines: network status, cloud status, and the pending POS message. For
     * netState 1 and cloudState 0 outside the HSJ flavor, the result is net_connect_or_discount
     * followed by net_cloud_discount. A netState other than 0 or 1 adds no network line.
     */
    private String setNet(Context context) {
        StringBuffer messageString = new StringBuffer();
        //网络连接情况
        if (netState == 0) {
            messageString.append(context.getString(R.string.no_net) + "\n");
        } else if (netState == 1 && cloudState == 0) {
            messageString.append(context.getString(R.string.net_connect_or_discount) + "\n");
        } else if (netState == 1 && cloudState == 1) {
            messageString.append(context.getString(R.string.net_normal) + "\n");
        }
        //云服务连接情况
        if (!FlavorUtil.isHSJ()) {
            if (cloudState == 0) {
                messageString.append(context.getString(R.string.net_cloud_discount) + "\n");
            } else if (cloudState == 1) {
                messageString.append(context.getString(R.string.net_cloud_connect) + "\n");
            }
        }
        //pos 异常消息只显示一次
        if (!FlavorUtil.isHSJ() && !BaseUtil.isNull(posExceed)) {
            messageString.append(posExceed + "\n");
            // Clearing the message here means a later call does not repeat it until a refresh or
            // push sets it again.
            posExceed = null;
        }
        return messageString.toString();
    }


    /**
     * 异步拉取wifi连接状态 - 内部判断是否有网络以及连接是否正常
     *
     * @param img wifi 图标区域
     */
    public void asyncPullWifiState(ImageView img) {
        // The icon is updated in onSuccess. doWork always reports success because consStateValue
        // catches its own errors, so the empty failure callback covers only failure or cancel
        // reported by CtrlTask itself.
        new CtrlTask<>(
                new CtrlTask.ICtrlWork<Void>() {
                    @Override
                    public CtrlResult<Void> doWork() {
                        consStateValue();
                        return CtrlResult.createSuccessResult();
                    }
                },
                new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                    }

                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        changeWIfiStatusByState(img);
                    }
                }
        ).exec();
    }

    /**
     * 异步执行wifi连接状态 - 内部判断是否有网络以及连接是否正常
     *
     * @param resp 回调
     */
    public void asyncPullWifiState(CtrlTask.ICtrlResp<Void> resp) {
        // Here the caller's callback replaces the icon update, so the caller must refresh any UI
        // itself.
        new CtrlTask<>(
                new CtrlTask.ICtrlWork<Void>() {
                    @Override
                    public CtrlResult<Void> doWork() {
                        consStateValue();
                        return CtrlResult.createSuccessResult();
                    }
                },
                resp
        ).exec();
    }

    /**
     * 组合网络,以及云状态参数
     */
    private void consStateValue() {
        // netState is assigned before the status request. If the request or parsing then fails,
        // only cloudState is reset, while netState and any fetched POS message keep their new
        // values.
        try {
            LogUtil.I("LOOP WIFI STATE VALUE");
            netState = NetworkUtils.isNetOnline() ? 1 : 0;
            String statusJson = PosApi.status();
            posExceed = PosWebUtils.getPosMsg();
            JSONObject jsonObject = new JSONObject(statusJson);

            // A missing "Result" key makes getString throw. The catch below handles it and sets
            // cloudState to 0.
            String Result = jsonObject.getString("Result");
            if (Result.equals("SUCCESS")) {
                cloudState = 1;
            } else {
                cloudState = 0;
            }
        } catch (Exception e) {
            LogUtil.w("获取后台状态出错", e);
            cloudState = 0;
        }
    }


    /**
     * 循环服务器websocket上传的状态
     *
     * @param netInfo
     * @param img     wifi 图标区域
     */
    public void loopWifiMessage(NetInfo netInfo, ImageView img) {

        // 0 代表无网络，1代表有网络
        netState = netInfo.getNetWork();
        // Pushed values overwrite the polled ones directly. An open popup's text is not rebuilt
        // here.
        cloudState = netInfo.getCloud();
        posExceed = netInfo.getPos_msg();
        changeWIfiStatusByState(img);
    }

    /**
     * 通过状态判断更改wifi图标
     *
     * @param img
     */
    public void changeWIfiStatusByState(ImageView img) {
        // The icon shows normal only when both states are nonzero. A zero in either one shows the
        // closed icon.
        if (netState == 0 || cloudState == 0) {
            //没网络
            changeWifiUi(false, img);
        } else {
            changeWifiUi(true, img);
            //网络正常时关闭弹框
            if (morePopView != null && morePopView.isShowing()) {
                // A popup left open is closed once the status becomes healthy.
                morePopView.dismiss();
            }
        }
    }

    private void changeWifiUi(boolean isNormal, ImageView img) {
        // Each helper sets one of two drawables, so this call fully replaces the icon's image.
        if (whiteMode) {
            changeWifiUiOnLoginWhite(isNormal, img);
        } else {
            changeWifiUiOnLoginBLack(isNormal, img);
        }
    }

    //暗色界面
    private void changeWifiUiOnLoginBLack(boolean isNormal, ImageView img) {
        //没网络
        if (!isNormal) {
            img.setImageResource(R.drawable.img_wifi_close_login);
        } else {
            img.setImageResource(R.drawable.img_wifi_login);
        }
    }

    //白色界面
    private void changeWifiUiOnLoginWhite(boolean isNormal, ImageView img) {
        //没网络
        if (!isNormal) {
            img.setImageResource(R.drawable.img_wifi_close_login_white);
        } else {
            img.setImageResource(R.drawable.img_wifi_login_white);
        }
    }
}
