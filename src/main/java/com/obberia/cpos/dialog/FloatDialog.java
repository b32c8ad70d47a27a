/*
 * Runs a floating, edge-docked dialog whose right panel drives face recognition and shows the
 * recognised member. Tapping the retry text sends a JSON "face" command through the
 * TinyCommandManager, but only when no items are chosen. It then starts a 40-second countdown that
 * disables the panel's controls until the timer ends or stopTimer or setEnable(true) restores
 * them. STATUS records the panel's state: waiting, loading, or showing a member. The view fields
 * are bound in getRightView, so they must be set before setEnable, closeFace, updateMemberInfo or
 * stopTimer are called. setTinyCommandManager must also run before recognition can send anything.
 */
package com.obberia.cpos.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.iot.sdk.iohub.TinyCommandManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.db.entity.Membership;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.google.gson.JsonObject;

public class FloatDialog extends BaseFloatDailog {
    private TextView textViewMemName;
    private TextView textViewJifen;
    private TextView textViewStore;
    private LinearLayout layoutMemInfo;
    /**
     * Holds the retry button and is hidden while member details are shown (updateMemberInfo) and
     * shown again by closeFace.
     */
    private RelativeLayout layoutRecognition;
    private TextView textViewStopRecognition;
    private LinearLayout layoutStopRecognition;
    /**
     * Bound by both getLeftView and getRightView, so it refers to whichever of the two panels was
     * inflated last.
     */
    private RelativeLayout layoutClose;
    private TextView textViewRecognition;
    private LinearLayout layoutTryRecognition;
    private ImageView imageViewHead;
    public final int FACE_WAIT = 0;//待命
    public final int FACE_LOADING = 1;//识别页面加载中
    public final int SHOW_MEMBER=3;//显示会员信息
    public final int CREATE_MEMBER = 2;//创建用户页面
    /**
     * Compared against SHOW_MEMBER in stopTimer to decide whether the retry button may be
     * re-enabled.
     */
    public int STATUS=FACE_WAIT;
    private TinyCommandManager mCommandManager;
    private PosMainActivity posMainActivity;
    /**
     * Counts down 40 s in 1 s ticks while recognition is pending; onFinish re-enables the controls
     * through setEnable(true).
     */
    private CountDownTimer timer = new CountDownTimer(40 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds left by integer division, e.g. 39500 ms remaining
            // displays "(39)秒".
            textViewRecognition.setText("重新识别\n(" + millisUntilFinished / 1000 + ")秒");
        }

        @Override
        public void onFinish() {
            LogUtil.D("我结束了");
            setEnable(true);
        }
    };

    public FloatDialog(Context context) {
        super(context);
        // The context must be a PosMainActivity, otherwise this cast throws ClassCastException;
        // the reference is later used to log the member out.
        posMainActivity = (PosMainActivity) context;
    }

    public void setCallback(callback callback) {
        this.callback = callback;
    }

    /**
     * Optional listener, fired just before the dialog dismisses itself after a command is sent
     * successfully.
     */
    private callback callback;

    public interface callback {
        void onFinish();
    }

    @Override
    protected View getLogoView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_float, null);
    }

    @Override
    protected void resetLogoViewSize(int hintLocation, View logoView) {
        // Clears any shrink offset or scaling so the logo is drawn at its natural position and
        // size.
        logoView.clearAnimation();
        logoView.setTranslationX(0);
        logoView.setScaleX(1.0f);
        logoView.setScaleY(1.0f);
    }

    @Override
    protected void dragingLogoViewOffset(View logoView, boolean hintLocation, boolean needReset, float offset) {

    }

    @Override
    public void shrinkLeftLogoView(View smallView) {
        // Pushes the docked view a third of its width off the left edge (integer division, e.g.
        // width 100 → -33 px).
        smallView.setTranslationX(-smallView.getWidth() / 3);
    }

    @Override
    public void shrinkRightLogoView(View smallView) {
        // Mirror of the left case: a width of 100 shifts it 33 px to the right.
        smallView.setTranslationX(smallView.getWidth() / 3);
    }

    @Override
    public void leftOrRightViewClosed(View smallView) {
    }

    @Override
    public void leftViewOpened(View smallView) {
    }

    @Override
    public void rightViewOpened(View smallView) {
    }

    @Override
    protected View getLeftView(LayoutInflater inflater, View.OnTouchListener touch) {
        View view = inflater.inflate(R.layout.layout_float_left, null);
        layoutClose = (RelativeLayout) view.findViewById(R.id.layout_dismiss);
        layoutClose.setOnTouchListener(touch);
        return view;
    }

    /**
     * 弹出框用户点击事件
     */
    public void faceOnclick() {
        // Simulates a tap on the retry text, so the same check for chosen items and the same call
        // to openFace apply.
        textViewRecognition.performClick();
    }


    @Override
    protected View getRightView(LayoutInflater inflater, View.OnTouchListener touch) {
        View view = inflater.inflate(R.layout.layout_float_right, null);
        layoutClose = (RelativeLayout) view.findViewById(R.id.layout_dismiss);
        imageViewHead = (ImageView) view.findViewById(R.id.imageView_head);
        layoutMemInfo = view.findViewById(R.id.layout_member_info);
        layoutRecognition = (RelativeLayout) view.findViewById(R.id.layout_recognition);
        textViewRecognition = (TextView) view.findViewById(R.id.textView_try_recognition);
        layoutTryRecognition = view.findViewById(R.id.layout_try_recognition);
        textViewStopRecognition= (TextView) view.findViewById(R.id.textView_stop_recognition);
        layoutStopRecognition = view.findViewById(R.id.layout_stop_recognition);
        textViewMemName = (TextView) view.findViewById(R.id.textView_mem_name);
        textViewJifen = (TextView) view.findViewById(R.id.textView_jifen_show);
        textViewStore = (TextView) view.findViewById(R.id.textView_stored);
        // Face login is allowed only while the cashier's chosen item list is empty; otherwise a
        // toast asks the user to clear it first.
        textViewRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size()==0){
                    openFace();
                }else {
                    AppHandler.showUIToast("请先清空点选商品后登陆会员！！！");
                }

            }
        });
        textViewStopRecognition= (TextView) view.findViewById(R.id.textView_stop_recognition);
        // Logging out of the member is delegated to the hosting activity; the button is disabled
        // while a countdown runs.
        textViewStopRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(posMainActivity!=null){
                    posMainActivity.exitMember();
                }
            }
        });
        layoutClose.setOnTouchListener(touch);

        return view;
    }


    public void setTinyCommandManager(TinyCommandManager manager) {
        mCommandManager = manager;
    }

    /**
     * 还原识别
     */
    public void setEnable(boolean flag) {
        // true restores the idle, clickable state and stops any running countdown; false greys out
        // the panel but does not start the timer (startTimer does both).
        if (flag) {
            layoutClose.setEnabled(true);
            textViewRecognition.setEnabled(true);
            textViewStopRecognition.setEnabled(true);
            if (timer != null) {
                timer.cancel();
            }
            textViewRecognition.setText("重新识别");
            layoutTryRecognition.setBackgroundResource(R.drawable.float_white_open_shade_noradius);
        } else {
            layoutClose.setEnabled(false);
            textViewRecognition.setEnabled(false);
            textViewStopRecognition.setEnabled(false);
            layoutTryRecognition.setBackgroundColor(getContext().getResources().getColor(R.color.color_c8));
            textViewRecognition.setText("重新识别");
        }
    }

    /**
     * 打开人脸识别
     */
    private void openFace() {
        if (mCommandManager != null) {
            // STATUS and the countdown are set before sending, so the controls stay locked even if
            // the command call is slow.
            STATUS=FACE_LOADING;
            startTimer();
            JsonObject json = new JsonObject();
            JsonObject content = new JsonObject();
            content.addProperty("from", BuildInfo.APPLICATION_ID);
            content.addProperty("method", "start");
            content.addProperty("action", "face");
            json.addProperty("target", "ix");
            json.add("content", content);
            // The payload has the shape {"target":"ix","content":{"from":<app
            // id>,"method":"start","action":"face"}} and is sent with command code 100.
            int result = mCommandManager.sendCommand(100, json.toString());
            LogUtil.I("返回值：" + result);
            // The callback fires and the dialog closes for any result except -700; on -700 the
            // dialog stays open with the countdown still running.
            if (result != -700) {
                if (callback != null)
                    callback.onFinish();
                dismiss();
            }

        } else {
            AppHandler.showUIToast("与蜻蜓设备通讯失败!");
        }
    }

    /**
     * 开启倒计时
     */
    public void startTimer() {
        // Disables the controls first, so the user cannot trigger a second recognition during the
        // 40 s wait.
        setEnable(false);
        timer.start();
    }

    /**
     * 关闭识别
     * 要不要发包到ix进行关闭 true为发
     */
    public void closeFace(boolean closeIx) {
        // When closeIx is true, the same envelope as openFace is sent with action "homePage". The
        // local reset below runs whether or not it is sent or succeeds.
        if (closeIx) {
            if (mCommandManager != null) {
                JsonObject json = new JsonObject();
                JsonObject content = new JsonObject();
                content.addProperty("from", BuildInfo.APPLICATION_ID);
                content.addProperty("method", "start");
                content.addProperty("action", "homePage");
                json.addProperty("target", "ix");
                json.add("content", content);
                int result = mCommandManager.sendCommand(100, json.toString());
                LogUtil.I("返回值：" + result);
                if (result != -700) {
                    if (callback != null)
                        callback.onFinish();
                    dismiss();
                }
            }
        }

        // Returns to the waiting state and shows the retry button again, but leaves the close and
        // stop buttons as they are.
        STATUS=FACE_WAIT;
        layoutRecognition.setVisibility(View.VISIBLE);
        layoutMemInfo.setVisibility(View.GONE);
        textViewRecognition.setEnabled(true);
        layoutTryRecognition.setBackgroundResource(R.drawable.float_white_open_shade_noradius);

    }

    @Override
    protected void onDestoryed() {
        // Dismisses only for an application-level dialog that is attached to an Activity context.
        if (isApplictionDialog() && getContext() instanceof Activity) {
            dismiss();
        }
    }

    /**
     * 展示会员信息
     */
    public void updateMemberInfo(Membership membership) {
        // Swaps the recognition area for the member panel; points and balance are shown via string
        // concatenation of their raw values.
        STATUS=SHOW_MEMBER;
        layoutRecognition.setVisibility(View.GONE);
        layoutMemInfo.setVisibility(View.VISIBLE);
        textViewMemName.setText(membership.getMem_name());
        textViewJifen.setText(membership.getRemaining_points() + "");
        textViewStore.setText(membership.getWallet_balance() + "");
        if(!BaseUtil.isNull(membership.getPhoto())){
            // Loads the photo asynchronously with Glide as a Bitmap. The head view keeps its
            // previous background until onResourceReady fires, and nothing replaces it if loading
            // fails.
            Glide.with(ApplicationUtil.getApp()).load(membership.getPhoto()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageViewHead.setBackground(new BitmapDrawable(resource));
                }
            });
        }else {
            imageViewHead.setBackgroundResource(R.drawable.head_normal);
        }
        // Retry stays disabled while a member is shown; stopTimer keeps it that way because STATUS
        // is SHOW_MEMBER.
        textViewRecognition.setEnabled(false);
        layoutTryRecognition.setBackgroundColor(getContext().getResources().getColor(R.color.color_c8));

    }

    public void stopTimer(){
        // Cancels the countdown and unlocks the close and stop buttons. The retry button is
        // re-enabled only when no member is displayed.
        timer.cancel();
        if(STATUS!=SHOW_MEMBER){//未显示会员信息时恢复重新识别按钮
            layoutTryRecognition.setBackgroundResource(R.drawable.float_white_open_shade_noradius);
            textViewRecognition.setEnabled(true);
        }
        textViewRecognition.setText("重新识别");
        layoutClose.setEnabled(true);
        textViewStopRecognition.setEnabled(true);
    }
}
