/*
 * Shows one member's profile in a dialog and starts the actions that change that member: editing,
 * points adjustment, stored value, once-card use, coupons, balance refund, card close, and setting
 * the card or card-face number. onCreate binds the views and listeners, then setData fills the
 * labels and loads once-card history into the grid. Most actions first check offline mode and the
 * operator's permission through AuthUtil, then open a child dialog. When a child action succeeds,
 * refreshMember reloads the member, notifies the registered MemberCallback, and calls
 * setMembership, which runs setData again. Refund and card close run a longer chain:
 * checkPassWord, then returnMoney or confirmPsd, then rMoney or MemberAction.memberCloseCard.
 */
package com.obberia.cpos.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.api.PosApi;
import com.obberia.bean.MemberOnceCardBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.OnceCardAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.CardOperateData;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.member.MemberAction;
import com.obberia.service.member.MemberCallback;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.OnceCardPay;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.PrinterUtil;
import com.obberia.util.TrainingModeUtils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员信息列表
 **/
public class MemberInfoDialog extends BaseDialog {
    private TextView cardCodeView;
    private TextView cardfaceCodeView;
    private TextView memNameView;
    private TextView yuView;
    private TextView bonousView;
    private TextView sexView;
    private TextView birthdayView;
    private TextView phoneView;
    private TextView gradeView;
    private TextView emailView;
    private TextView labelView;
    private TextView markView;
    private Button loginOutView;
    private Button backCardView;
    /**
     * Member being displayed and acted on. setMembership replaces it, and setData reads it on
     * every redraw, so it must be non-null before the dialog is shown.
     */
    private Membership membership;
    private Button mEditMemView;
    private Button mBonousChangeView;
    private Button mStoredView;
    private Button mCouponView;
    private Button mOnceCardConsumeView;
    private TextView tvClose;
    /**
     * Kept after the stored-value dialog opens so setSunmiScan can pass scanned text to it while
     * it is showing.
     */
    private EditMemberStored editMemberStored;
    /**
     * Set only by the Context/Membership constructor. Passed to the edit and stored-value dialogs.
     */
    private Activity activity;
    private Button cardModify;
    private Button cardNumberModify;
    private boolean disableEditMember = false;//禁用会员编辑功能
    private  GridView gridView;

    /**
     * These getters return the views bound in onCreate, so each one returns null until the dialog
     * has been created.
     */
    public TextView getCardCodeView() {
        return cardCodeView;
    }

    public TextView getCardfaceCodeView() {
        return cardfaceCodeView;
    }

    public TextView getMemNameView() {
        return memNameView;
    }

    public TextView getYuView() {
        return yuView;
    }

    public TextView getBonousView() {
        return bonousView;
    }

    public TextView getSexView() {
        return sexView;
    }

    public TextView getBirthdayView() {
        return birthdayView;
    }

    public TextView getPhoneView() {
        return phoneView;
    }

    public TextView getGradeView() {
        return gradeView;
    }

    public TextView getEmailView() {
        return emailView;
    }

    public TextView getMarkView() {
        return markView;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public TextView getTvClose() {
        return tvClose;
    }

    public GridView getGridView() {
        return gridView;
    }

    public Membership getMembership() {
        return membership;
    }

    public Button getLoginOutView() {
        return loginOutView;
    }

    public Button getBackCardView() {
        return backCardView;
    }

    public Button getOnceCardConsumeView() {
        return mOnceCardConsumeView;
    }

    public Button getStoredView() {
        return mStoredView;
    }

    public Button getBonousChangeView() {
        return mBonousChangeView;
    }

    public Button getEditMemView() {
        return mEditMemView;
    }
    /**
     * Receives the freshly queried member after refreshMember succeeds, before this dialog redraws
     * itself with it.
     */
    private MemberCallback mOnMemberCallback;

    public void setOnMemberCallback(MemberCallback callback) {
        this.mOnMemberCallback = callback;
    }

    /**
     * The context is cast to Activity, so this constructor needs an Activity context or the cast
     * throws ClassCastException.
     */
    public MemberInfoDialog(Context context, Membership membership) {
        this(context, R.style.Transparent);
        this.membership = membership;
        activity = (Activity) context;
    }

    /**
     * This constructor leaves membership and activity unset. Call setMembership before showing,
     * because onCreate's setData reads membership.
     */
    public MemberInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Chooses which login-out button label setData shows. It takes effect only if set before
     * onCreate or before a later setMembership.
     */
    private boolean isClickMemInfo;

    public void setClickMemInfo(boolean clickMemInfo) {
        isClickMemInfo = clickMemInfo;
    }
    /**
     * The null check makes this a no-op before onCreate. After onCreate it hides the once-card
     * button and moves the stored-value button to the spot below the info block.
     */
    public void hideOnceCardConsumeMemInfo(){
        if(mOnceCardConsumeView != null){
            mOnceCardConsumeView.setVisibility(View.GONE);
            // Assumes the stored-value button's parent is a RelativeLayout; otherwise the cast
            // throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStoredView.getLayoutParams();
            // 清除以前的规则
            params.removeRule(RelativeLayout.ALIGN_TOP);
            params.removeRule(RelativeLayout.RIGHT_OF);
            // 添加新的规则
            params.addRule(RelativeLayout.BELOW, R.id.bg_sub_mem_info);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.bg_sub_mem_info);
            params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10); // 设置底部边距
            mStoredView.setLayoutParams(params);
        }
    }
    /**
     * Like hideOnceCardConsumeMemInfo, this does nothing if the view has not been bound yet.
     */
    public void hideLogout(){
        if(loginOutView != null){
            loginOutView.setVisibility(View.GONE);
        }
    }


    /**
     * The flag is passed into each EditMemberDialog opened later, so it must be called before the
     * edit button is pressed.
     */
    public void disableEditMember(){
        disableEditMember = true;
    }

    /**
     * Picks the layout by flavor, binds every view, wires the button listeners, and ends with
     * setData. All view lookups must happen before setData, which writes to these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must provide every id looked up below. findViewById returns null for a
        // missing id, and the listener setup on the next lines would then throw
        // NullPointerException.
        if (FlavorUtil.isHSJ()) {
            setContentView(R.layout.layout_hsj_member_info);
        } else {
            setContentView(R.layout.layout_member_info);
        }
        cardModify = findViewById(R.id.card_modify);
        cardModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the card number requires the card-apply permission. Type 1 in
                // checkMember means the card number.
                AuthUtil.checkLoginEmpPermission(Constants.AUTH_CARDAPPLY,getContext(), ()->{
                    checkMember(1,membership);
                });
            }
        });
        cardNumberModify = findViewById(R.id.card_number_modify);
        cardNumberModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 means the card-face number. This path calls checkMember without a
                // permission check.
                checkMember(2,membership);
            }
        });
        cardCodeView = findViewById(R.id.card_code_mem_info);
        cardfaceCodeView = findViewById(R.id.cardface_code_mem_info);
        memNameView = findViewById(R.id.name_mem_info);
        yuView = findViewById(R.id.wallance_mem_info);
        bonousView = findViewById(R.id.bonos_mem_info);
        sexView = findViewById(R.id.sex_mem_info);
        birthdayView = findViewById(R.id.birthday_mem_info);
        phoneView = findViewById(R.id.phone_mem_info);
        gradeView = findViewById(R.id.grade_mem_info);
        emailView = findViewById(R.id.email_mem_info);
        markView = findViewById(R.id.mark_mem_info);
        labelView = findViewById(R.id.value_lable_mem_info);

        mOnceCardConsumeView = findViewById(R.id.oncecard_consume_mem_info);
        backCardView = findViewById(R.id.back_card_mem_info);
        mStoredView = findViewById(R.id.store_mem_info);
        mBonousChangeView = findViewById(R.id.bonous_change_mem_info);
        mEditMemView = findViewById(R.id.edit_mem_info);
        mCouponView = findViewById(R.id.coupon_mem_info);
        gridView =  findViewById(R.id.gridView_once);
        tvClose = findViewById(R.id.textView_close);
        // Default close behaviour. setOnClose can replace it with the caller's listener.
        tvClose.setOnClickListener(view -> dismiss());
        loginOutView = findViewById(R.id.login_out_mem_info);
        setOkView(loginOutView);
        //SYHSJ 版本下部分按钮不需要
        if (FlavorUtil.isSYHSJ()) {
            // INVISIBLE keeps the buttons' layout space, so the buttons positioned against them do
            // not shift.
            mStoredView.setVisibility(View.INVISIBLE);
            mEditMemView.setVisibility(View.INVISIBLE);
        }
        // Edit flow in order: a double-tap guard keyed on the view id, a flavor block, an offline
        // block, then either a training-mode message (HSJ) or a permission check that opens
        // EditMemberDialog for this member.
        mEditMemView.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            // The buttons are already invisible for this flavor. This check also covers any other
            // path that triggers the click, such as performClick.
            if(FlavorUtil.isSYHSJ()){
                AppHandler.showUIToast("不支持该功能");
                return;
            }
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                return;
            }
            // HSJ needs the add-and-edit permission and no training mode; other flavors use the
            // member-update permission. Both branches open the same dialog.
            if (FlavorUtil.isHSJ()) {
                if (TrainingModeUtils.getInstance().isTrainingMode()) {
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage(getContext().getString(R.string.current_practise));
                } else{
                    AuthUtil.checkLoginEmpPermission(Constants.AUTH_VIP_ADD_AND_EDIT, getContext(), () -> {
                        EditMemberDialog editMemberDialog = new EditMemberDialog(activity,disableEditMember);
                        editMemberDialog.setMembership(membership);
                        editMemberDialog.setMemberInfoDialog(MemberInfoDialog.this);
                        editMemberDialog.show();
                    });
                }
            } else {
                AuthUtil.checkLoginEmpPermission(Constants.AUTH_MEMBERUPDATE, getContext(), () -> {
                    EditMemberDialog editMemberDialog = new EditMemberDialog(activity,disableEditMember);
                    editMemberDialog.setMembership(membership);
                    editMemberDialog.setMemberInfoDialog(MemberInfoDialog.this);
                    editMemberDialog.show();
                });
            }
        });
        // Offline and permission checks for the points adjustment happen inside checkPermission.
        mBonousChangeView.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            checkPermission();
        });

        // Stored-value flow: for HSJ, a member whose isSave is "0" is rejected before the offline
        // check. HSJ then also blocks training mode, and the permission code differs by flavor.
        mStoredView.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }

            if (FlavorUtil.isHSJ() && "0".equals(membership.getIsSave())) {
                AppHandler.showUIToast("没有储值权限!");
                return;
            }
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                return;
            }
            if (FlavorUtil.isHSJ()) {
                if (TrainingModeUtils.getInstance().isTrainingMode()) {
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage(getContext().getString(R.string.current_practise));
                } else {
                    // This HSJ branch passes a literal permission code instead of a Constants
                    // field.
                    AuthUtil.checkLoginEmpPermission("A1023", getContext(), () -> {
                        editMemberStored = new EditMemberStored(getContext());
                        editMemberStored.setMembership(membership);
                        editMemberStored.setMemberInfoDialog(MemberInfoDialog.this);
                        editMemberStored.setActivity(activity);
                        editMemberStored.show();
                    });
                }
            } else {
                AuthUtil.checkLoginEmpPermission(Constants.AUTH_MEMBERSTORE, getContext(), () -> {
                    editMemberStored = new EditMemberStored(getContext());
                    editMemberStored.setMembership(membership);
                    editMemberStored.setMemberInfoDialog(MemberInfoDialog.this);
                    editMemberStored.setActivity(activity);
                    editMemberStored.show();
                });
            }
        });
        // After the offline and permission checks, opens the once-card dialog keyed by the
        // member's server id. Its callback ignores the passed member and reloads through
        // refreshMember.
        mOnceCardConsumeView.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }

            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                return;
            }
            AuthUtil.checkLoginEmpPermission(Constants.AUTH_ONCE_USE, getContext(), () -> {
                OnceCardConsumeDialog consumeDialog = new OnceCardConsumeDialog(getContext());
                consumeDialog.setVipId(membership.getServer_id() + "");
                consumeDialog.setMembership(membership);
                consumeDialog.setOnMemberCallback(m -> {
                    refreshMember();
                });
                consumeDialog.setMemberInfoDialog(this);

                consumeDialog.show();
            });
        });
        // After the refund-card permission check, checkPassWord() with no arguments opens the
        // amount dialog that starts the refund or card-close chain.
        backCardView.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            AuthUtil.checkLoginEmpPermission(Constants.AUTH_REFUND_MEM_CARD, getContext(), this::checkPassWord);
        });
        // Coupons open without an offline or permission check. The dialog is keyed by the member's
        // local id, not the server id.
        mCouponView.setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            MemberCouponDialog memberCouponDialog = new MemberCouponDialog(getContext());
            memberCouponDialog.setId(String.valueOf(membership.getId()));
            memberCouponDialog.show();
        });
        // Runs last, so every view and listener above exists before labels are written.
        setData();
    }

    /**
     * Maps action labels to shortcut key names. Loaded by setData, then read both for the button
     * captions and by dispatchKeyEvent, so the two always use the same map.
     */
    private Map<String, String> mKeyMap;

    /**
     * Redraws the whole dialog from membership: button captions, optional shortcut suffixes,
     * profile fields, and an async reload of the once-card grid. It needs onCreate to have bound
     * the views.
     */
    private void setData() {
        boolean isKeyboardShow = AppBaseData.getInstance().isSp_keyboard_show();
        // Loads the stored key map for the member screen. The Chinese label strings below must
        // match the map's keys, or mKeyMap.get returns null and the caption ends with "null".
        mKeyMap = JsonUtil.jsonToKeyEventSaleMap(CashierFunc.newInstance().selectKeyParamsById("keyEvent_member"));
        // With a keyboard shown, each caption becomes "label key". For example, a map entry of F3
        // for the refund label gives "<refund text> F3".
        if (isKeyboardShow) {
            backCardView.setText(String.format("%s %s", getContext().getString(R.string.member_refund), mKeyMap.get("会员退款")));
            mOnceCardConsumeView.setText(String.format("%s %s", getContext().getString(R.string.time_consumption), mKeyMap.get("次卡消费")));
            mStoredView.setText(String.format("%s %s", getContext().getString(R.string.member_value), mKeyMap.get("会员储值")));
            mBonousChangeView.setText(String.format("%s %s", getContext().getString(R.string.integral_governing), mKeyMap.get("积分调整")));
            mEditMemView.setText(String.format("%s %s", getContext().getString(R.string.editor_member), mKeyMap.get("编辑会员")));
            // The login-out button shares one shortcut entry but shows either the buy label or the
            // board label, depending on isClickMemInfo.
            if (isClickMemInfo) {
                loginOutView.setText(String.format("%s %s", getContext().getString(R.string.member_buy), mKeyMap.get("会员登出")));
            } else {
                loginOutView.setText(String.format("%s %s", getContext().getString(R.string.members_board), mKeyMap.get("会员登出")));
            }
        } else {
            backCardView.setText(getContext().getString(R.string.member_refund));
            mOnceCardConsumeView.setText(getContext().getString(R.string.time_consumption));
            mStoredView.setText(getContext().getString(R.string.member_value));
            mBonousChangeView.setText(getContext().getString(R.string.integral_governing));
            mEditMemView.setText(getContext().getString(R.string.editor_member));
            if (isClickMemInfo) {
                loginOutView.setText(getContext().getString(R.string.member_buy));
            } else {
                loginOutView.setText(getContext().getString(R.string.members_board));
            }
        }

        // The set-card button appears only while the member has no card number. Once a number
        // exists, it is shown after a colon instead.
        if (BaseUtil.isNull(membership.getCardNo())) {
            cardCodeView.setText(getContext().getString(R.string.membership_number));
            cardModify.setVisibility(View.VISIBLE);
        } else {
            cardModify.setVisibility(View.GONE);
            cardCodeView.setText(getContext().getString(R.string.membership_number) + ":" + membership.getCardNo());
        }
        // The card-face number uses the same rule: the set button shows while it is empty, and the
        // number is displayed otherwise.
        if (BaseUtil.isNull(membership.getCardFaceNum())) {
            cardNumberModify.setVisibility(View.VISIBLE);
            cardfaceCodeView.setText(getContext().getString(R.string.card_face_number));
        } else{
            cardNumberModify.setVisibility(View.GONE);
            cardfaceCodeView.setText(String.format("%s:%s", getContext().getString(R.string.card_face_number), membership.getCardFaceNum()));
        }

        memNameView.setText(String.format("%s%s", getContext().getString(R.string.add_member_name), membership.getMem_name()));
        // Balance and points are formatted with String.format's default rendering, so a double
        // balance shows as, for example, "100.0".
        yuView.setText(String.format("%s:%s", getContext().getString(R.string.member_balance), membership.getWallet_balance()));
        bonousView.setText(String.format("%s:%s", getContext().getString(R.string.the_points), membership.getRemaining_points()));
        // A sex value of 1 shows the male label. Any other value, 0 included, shows the female
        // label.
        sexView.setText(String.format("%s:%s", getContext().getString(R.string.sex_sex), membership.getSex() == 1 ? getContext().getString(R.string.man_man) : getContext().getString(R.string.woman_woman)));
        if (BaseUtil.isNull(membership.getBirthday())) {
            birthdayView.setText(getContext().getString(R.string.member_birthday));
        } else {
            birthdayView.setText(String.format("%s:%s", getContext().getString(R.string.member_birthday), membership.getBirthday()));
        }
        // Phone numbers of exactly 11 characters are masked in the middle. For example,
        // 12345678901 keeps characters 0–2 and from index 7 on, giving 123****8901. Other lengths
        // are shown unmasked.
        String phone = membership.getPhone();
        if (BaseUtil.isNull(phone)) {
            phoneView.setText(getContext().getString(R.string.telephone_telephone));
        } else {
            String phoneText = phone;
            if (phoneText.length() == 11) {
                phoneText = phoneText.substring(0, 3) + "****" + phoneText.substring(7);
            }
            phoneView.setText(String.format("%s:%s", getContext().getString(R.string.telephone_telephone), phoneText));
        }
        // getMg() must be non-null here, or the grade lookup throws NullPointerException.
        gradeView.setText(String.format("%s:%s", getContext().getString(R.string.membership_category), membership.getMg().getMem_grade_name()));
        if (BaseUtil.isNull(membership.getEmail())) {
            emailView.setText(getContext().getString(R.string.postbox_postbox));
        } else {
            emailView.setText(String.format("%s:%s", getContext().getString(R.string.postbox_postbox), membership.getEmail()));
        }
        if (BaseUtil.isNull(membership.getMemo())) {
            markView.setText(getContext().getString(R.string.member_remarks));
        } else {
            markView.setText(String.format("%s:%s", getContext().getString(R.string.member_remarks), membership.getMemo()));
        }
        labelView.setText(membership.getLableName());
        // Fetches once-card history and payment for the member's server id off the UI thread. The
        // grid gets a new adapter only when data comes back.
        OnceCardPay.asyncGetMemOnceCardHistoryAndPayment(true, String.valueOf(membership.getServer_id()), new CtrlTask.ICtrlResp<Pair<MemberOnceCardBean, Payment>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<MemberOnceCardBean, Payment>> result) {
                // Null data leaves the grid unchanged, so an earlier adapter stays in place.
                if(result.getData() == null) return;
                OnceCardAdapter adapter = new OnceCardAdapter(getContext(), result.getData());
                gridView.setAdapter(adapter);
            }

            // Failure is ignored, and the grid keeps whatever it showed before.
            @Override
            public void onFailOrCancel(CtrlResult<Pair<MemberOnceCardBean, Payment>> result) {
            }
        });
    }


    /**
     * Replaces whatever listener onCreate attached through setOkView. confirmPsd later triggers
     * this button with performClick after a card close.
     */
    public void setOnCLickLoginOut(View.OnClickListener listener) {
        loginOutView.setOnClickListener(listener);
    }

    /**
     * Replaces the default dismiss-on-close listener that onCreate set.
     */
    public void setOnClose(View.OnClickListener listener) {
        tvClose.setOnClickListener(listener);
    }



    /**
     * Password step of the card-close path. A match dismisses this prompt and opens confirmPsd; a
     * mismatch shows an error and leaves the prompt open for another try.
     */
    private void showPassWordDialog(final String psd, final ReturnCardDialog returnCardDialog, double amt) {
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        customDialog.setOkOnClick(view -> {
            String content;
            // If getContent throws NumberFormatException, the tap does nothing and the prompt
            // stays open.
            try {
                content = customDialog.getContent();
            } catch (NumberFormatException e) {
                return;
            }
            // Plain string equality with the member's trading password. The input must match
            // exactly, whitespace included.
            if (content.equals(psd)) {
                customDialog.dismiss();
                confirmPsd(amt, returnCardDialog);
            } else {
                showMessageDialog(getContext().getString(R.string.psw_error));
            }
        });
        customDialog.setXText();
        customDialog.setTitle(getContext().getString(R.string.input_psd));
        customDialog.setEditHint(getContext().getString(R.string.input_six_psd));
    }

    /**
     * Password step of the balance-refund path. It mirrors showPassWordDialog, but a match
     * continues to rMoney with the refund type and amount.
     */
    private void checkPassWord(final String psd, final ReturnCardDialog returnCardDialog, final boolean isXjPay, Membership membership, double amt) {
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        customDialog.setOkOnClick(view -> {
            String content;
            try {
                content = customDialog.getContent();
            } catch (NumberFormatException e) {
                return;
            }
            if (content.equals(psd)) {
                customDialog.dismiss();
                rMoney(returnCardDialog, isXjPay, membership, amt);
            } else {
                showMessageDialog(getContext().getString(R.string.psw_error));
            }
        });
        customDialog.setXText();
        customDialog.setTitle(getContext().getString(R.string.input_psd));
        customDialog.setEditHint(getContext().getString(R.string.input_six_psd));
    }

    /**
     * Helper for modal messages, used for password errors and the refusal when a refund is not
     * allowed.
     */
    private void showMessageDialog(String mess) {
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.show();
        messageDialog.setMessage(mess);
    }

    /**
     * Refund entry point, reached after the refund permission check. After an offline block, it
     * opens ReturnCardDialog for this member; its OK button chooses between a balance refund and a
     * card close.
     */
    private void checkPassWord() {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            return;
        }
        ReturnCardDialog returnCardDialog = new ReturnCardDialog(getContext(), membership);
        returnCardDialog.show();
        returnCardDialog.setOnOkListener(v -> {
            // The double-tap guard is keyed on the return dialog's OK button id, so rapid repeated
            // taps cannot start two chains.
            if (ButtonUtils.isFastDoubleClick(returnCardDialog.getBtnOk().getId())) {
                return;
            }
            double content;
            // A non-numeric or otherwise invalid amount is logged, a toast is shown, and the
            // dialog stays open for correction.
            try {
                content = returnCardDialog.getContent();
            } catch (Exception e) {
                LogUtil.w("非法金额", e);
                AppHandler.showUIToast(getContext().getString(R.string.input_sale_price_error));
                return;
            }
            // Ticked means a balance refund through returnMoney. isXjPay is true only when the
            // payment spinner is visible and an entry other than the first is selected.
            if (returnCardDialog.getCheckBox()) {
                if (returnCardDialog.getSpinnerPayment().getVisibility() == View.VISIBLE) {
                    //在线支付
                    if (returnCardDialog.getPosition() == 0) {
                        returnMoney(returnCardDialog, false, membership, content);
                    } else {
                        returnMoney(returnCardDialog, true, membership, content);
                    }
                } else {
                    //正常现金储值
                    returnMoney(returnCardDialog, false, membership, content);
                }
            } else {
                //检查会员账户是否允许余额退款
                if (!membership.isAllowRefund()) {
                    //不通过
                    showMessageDialog(getContext().getString(R.string.the_confirm));
                    return;
                }
                //检验余额
                if (content > membership.getWallet_balance()) {
                    AppHandler.showUIToast(getContext().getString(R.string.more_balance));
                    return;
                }
                // Card close asks for the trading password only when the member has one; otherwise
                // it goes straight to confirmation.
                String s = membership.getPassword_for_trading();
                if (!BaseUtil.isNull(s)) {
                    showPassWordDialog(s, returnCardDialog, content);
                } else {
                    confirmPsd(content, returnCardDialog);
                }
            }

        });
    }

    /**
     * Checks limits before a balance refund: when isXjPay is true, the amount may not exceed the
     * last stored payment, and in every case it may not exceed the balance. For example, a last
     * payment of 50 with a refund of 60 is rejected.
     */
    private void returnMoney(final ReturnCardDialog returnCardDialog, final boolean isXjPay, Membership membership, double amt) {
        if (isXjPay && amt > membership.getLastPayAmount()) {
            AppHandler.showUIToast(getContext().getString(R.string.more_last_store_balance));
            return;
        }
        if (amt > membership.getWallet_balance()) {
            AppHandler.showUIToast(getContext().getString(R.string.more_balance));
            return;
        }

        // With a trading password, the password prompt comes before rMoney; without one, rMoney
        // runs directly.
        final String s = membership.getPassword_for_trading();
        if (!BaseUtil.isNull(s)) {
            checkPassWord(s, returnCardDialog, isXjPay, membership, amt);
        } else {
            rMoney(returnCardDialog, isXjPay, membership, amt);
        }
    }

    /**
     * Asks for final confirmation, then runs the refund in a CtrlTask. The server call, receipt
     * printing, and local ledger entry happen in doWork; the toast, dialog dismissals, and refresh
     * happen in the response callbacks.
     */
    private void rMoney(final ReturnCardDialog returnCardDialog, final boolean isXjPay, Membership membership, double amt) {
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setTitle(getContext().getString(R.string.remind));
        String lastPaymentCode = membership.getLastPaymentCode();
        // The original-route wording appears only when isXjPay is true and the last payment code
        // is one of the three online kinds PosPayment recognises.
        if ((PosPayment.isHZF(lastPaymentCode) || PosPayment.isZFB(lastPaymentCode) || PosPayment.isWX(lastPaymentCode))
                && isXjPay) {
            tipDialog.setContent(getContext().getString(R.string.online_payment_return_old_sure));
        } else {
            tipDialog.setContent(getContext().getString(R.string.this_refund) + "？");
        }
        tipDialog.setOKText(getContext().getString(R.string.ok));
        tipDialog.setCancelText(getContext().getString(R.string.cancel));
        tipDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                final LoadingDialog loadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.return_money_loading));
                loadingDialog.show();
                // doWork returns success only when the server JSON has isSuccess true. A false
                // flag returns the server's message, and any exception returns a generic failure
                // text.
                CtrlTask<Object> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                    @Override
                    public CtrlResult<Object> doWork() {
                        String s;

                        try {
                            // The second argument carries isXjPay to the server, so both branches
                            // differ only in that flag.
                            if (isXjPay) {
                                s = PosApi.memberReturnMoney(String.valueOf(membership.getId()), true, amt);
                            } else {
                                s = PosApi.memberReturnMoney(String.valueOf(membership.getId()), false, amt);
                            }
                            // Throws if the response is not JSON or lacks isSuccess. The catch
                            // below turns that into the generic failure result.
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getBoolean("isSuccess")) {
                                // The printed new balance uses BigDecimal to avoid binary double
                                // error. For example, 0.3 minus 0.1 prints as 0.2 here, while
                                // plain double subtraction gives 0.19999999999999998.
                                PrinterUtil.printRefundMoney("" + amt,
                                        "" + BigDecimal.valueOf(membership.getWallet_balance()).subtract(BigDecimal.valueOf(amt)).doubleValue(),
                                        "" + membership.getRemaining_points(),
                                        "" + membership.getGiftAmountTotal(),
                                        "" + membership.getRecharge_amount(),
                                        membership.getCardNo(), isXjPay ? membership.getLastPaymentName() : "现金", membership.getMem_name());
                                // The ledger entry uses the last payment method for an isXjPay
                                // refund and the cash payment otherwise.
                                Payment payment;
                                if (isXjPay) {
                                    payment = CashierFunc.newInstance().getPaymentByCode(membership.getLastPaymentCode());
                                } else {
                                    payment = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayCsh());
                                }
                                // With no matching payment, no local entry is written, but the
                                // refund is still reported as a success.
                                if (payment != null) {
                                    CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
                                    // Records the refund locally as a negative amount, for example
                                    // 30 is recorded as -30, together with the member code, name,
                                    // and current employee id.
                                    cashierFunc.addMoneyToMember(0,
                                            membership.getMem_code(),
                                            -amt,
                                            0.0,
                                            membership.getMem_name(),
                                            "04",
                                            AppBaseData.getInstance().getEmpId(),
                                            payment);
                                }
                                return CtrlResult.createSuccessResult();
                            } else {
                                return CtrlResult.createErrorResult(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            LogUtil.E("会员退款失败：" + e.getMessage());
                        }
                        // Reached only after an exception, because both branches inside the try
                        // return.
                        return CtrlResult.createErrorResult(getContext().getString(R.string.bill_refund_fail));
                    }
                }, new CtrlTask.ICtrlResp<Object>() {
                    @Override
                    public void onSuccess(CtrlResult<Object> result) {
                        // Success closes the loading and amount dialogs and reloads the member, so
                        // the balance on screen updates.
                        AppHandler.showUIToast(getContext().getString(R.string.member_return_money_succeed));
                        loadingDialog.dismiss();
                        returnCardDialog.dismiss();
                        refreshMember();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Object> result) {
                        loadingDialog.dismiss();
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                });
                ctrlTask.exec();
            }
        });
        tipDialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Reloads the current member. HSJ looks the member up by card number, other flavors by local
     * id. The fresh member goes first to the registered callback, then into setMembership for a
     * redraw.
     */
    private void refreshMember() {
        MemberAction.queryVipById(FlavorUtil.isHSJ() ? membership.getCardNo() : (membership.getId() + ""), null, new CtrlTask.ICtrlResp<Membership>() {
            @Override
            public void onSuccess(CtrlResult<Membership> result) {
                if (mOnMemberCallback != null) {
                    mOnMemberCallback.onMemberCallback(result.getData());
                }
                setMembership(result.getData());
            }

            // Failure is ignored, and the dialog keeps showing the previous data.
            @Override
            public void onFailOrCancel(CtrlResult<Membership> result) {
            }
        });
    }

    /**
     * Last step of the card close. It asks for confirmation, then calls memberCloseCard with the
     * entered amount for the current member.
     */
    private void confirmPsd(double amt, final ReturnCardDialog cardDialog) {
        final TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setTitle(getContext().getString(R.string.return_card_sure));
        tipDialog.setContent(getContext().getString(R.string.please_sure_return_card));
        tipDialog.setOnClickOk(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                LogUtil.D("双击拦截");
                return;
            }
            // The OK button is disabled before the request, so a second tap cannot send a second
            // close request. The tip dialog is dismissed in both callbacks.
            view.setEnabled(false);
            MemberAction.memberCloseCard(amt, membership, new CtrlTask.ICtrlResp() {
                @Override
                public void onSuccess(CtrlResult result) {
                    //退卡成功
                    MemberInfoDialog.this.dismiss();
                    cardDialog.dismiss();
                    AppHandler.showUIToast(result.getRespMsg());
                    tipDialog.dismiss();
                    // After a successful close, pressing the login-out button triggers whatever
                    // listener is attached to it at that time.
                    MemberInfoDialog.this.loginOutView.performClick();
                }

                @Override
                public void onFailOrCancel(CtrlResult result) {
                    //退卡失败
                    MemberInfoDialog.this.dismiss();
                    AppHandler.showUIToast(result.getRespMsg());
                    tipDialog.dismiss();
                }
            });
        });
    }

    /**
     * Replaces the member and redraws everything. Call only after onCreate, because setData writes
     * to the bound views.
     */
    public void setMembership(Membership membership) {
        this.membership = membership;
        setData();
    }

    /**
     * Passes scanner text on only while the stored-value dialog exists and is showing. Empty text
     * and every other state are dropped.
     */
    public void setSunmiScan(String sc) {
        if (!TextUtils.isEmpty(sc)
                && editMemberStored != null
                && editMemberStored.isShowing()) {
            editMemberStored.setSunmiScan(sc);
        }
    }

    /**
     * Points adjustment: an offline block, then the benefit-modify permission, then the points
     * dialog for this member.
     */
    private void checkPermission() {
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
            return;
        }
        AuthUtil.checkLoginEmpPermission(Constants.AUTH_BENIFIT_MODIFY, getContext(), () -> {
            EditMemberJifenDialog editMemberJifenDialog = new EditMemberJifenDialog(getContext());
            editMemberJifenDialog.setMembership(membership);
            editMemberJifenDialog.setMemberInfoDialog(MemberInfoDialog.this);
            editMemberJifenDialog.show();
        });
    }

    /**
     * Created in an instance initializer, which runs when the constructor that calls super does,
     * so getContext() already returns the dialog's context.
     */
    private final KeyEventUtil mKeyEventUtil;

    {
        mKeyEventUtil = new KeyEventUtil(getContext());
    }

    /**
     * Shortcut keys go to KeyEventUtil first, using the same mKeyMap as the captions. Events it
     * does not consume fall through to normal dialog handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mKeyEventUtil.keyEventMember(event, mKeyMap,this)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Type 1 (card number) always warns first. Type 2 (card face) warns only when the current face
     * number is not the empty string, so a null face number also gets the warning. An empty one
     * goes straight to the card-entry dialog.
     */
    private void checkMember(int type,Membership membership){
        if(type == 1){
            showTipDialog(type,ApplicationUtil.getApp1().getString(R.string.member_ship_no_card),membership);
        }else if(type == 2){
            if(!"".equals(membership.getCardFaceNum())){
                showTipDialog(type,ApplicationUtil.getApp1().getString(R.string.yes_or_no_again_enter_member_card),membership);
            }else{
                showBrushDialog(type,membership);
            }
        }
    }

    /**
     * A two-button tip. OK opens the card-entry dialog for the same type and member, then closes
     * the tip.
     */
    private void showTipDialog(int type,String hint, Membership membership){
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.set2BtnStyle();
        tipDialog.setContent(hint);
        tipDialog.setOnClickOk(view->{
            showBrushDialog(type,membership);
            tipDialog.dismiss();});
    }


    /**
     * Reads the swiped or typed card input and sends it according to type: 1 updates the card
     * number, anything else updates the card-face number. The dialog is dismissed after either
     * outcome.
     */
    private void showBrushDialog(int type, Membership m){
        BrushCardDialog brushCardDialog = new BrushCardDialog(getContext());
        brushCardDialog.show();
        brushCardDialog.setBtnOkClick(view->{
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                LogUtil.D("双击拦截");
                return;
            }
            String input = brushCardDialog.getInput();
            // Disabling OK right after reading the input prevents a second submit while the
            // request is running.
            brushCardDialog.setBtnOkClickDisable();
            if(type == 1){
                MemberAction.updateMemberCard(m,input, new CtrlTask.ICtrlResp() {
                    @Override
                    public void onSuccess(CtrlResult result) {
                        brushCardDialog.dismiss();
                        AppHandler.showUIToast(result.getRespMsg());
                        // After a successful card-number change, a local operation record is
                        // saved. m has not been updated, so its card number is the old one, and
                        // input is the new one.
                        CardOperateData d = new CardOperateData();
                        d.setMember_id(m.getId());
                        d.setMember_json(new Gson().toJson(m));
                        // The time comes from the SNTP-managed clock and is stored both as a
                        // formatted string and as milliseconds.
                        long millis = SntpTimeManager.getInstance().getSystemTime();
                        String formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(millis);
                        d.setOperate_date(formattedTime);
                        d.setOperate_date_long(millis);
                        d.setOperate_type(1);
                        String opId = AppBaseData.getInstance().getEmpId();
                        String opName = AppBaseData.getInstance().getEmpName();
                        d.setOp_id(opId);
                        d.setOp_name(opName);
                        d.setMember_phone_no(m.getPhone());
                        d.setMember_card_no(m.getCardNo());
                        d.setMember_card_new_no(input);
                        d.setMember_code(m.getMem_code());
                        CashierFunc.newInstance().addACardOperate(d);
                        refreshMember();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult result) {
                        brushCardDialog.dismiss();
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                });
            }else{
                // The new face number is written onto m before the request. updateMemberCardFace
                // receives the updated object, and refreshMember reloads the member only on
                // success.
                m.setCardFaceNum(input);
                MemberAction.updateMemberCardFace(m, new CtrlTask.ICtrlResp() {
                    @Override
                    public void onSuccess(CtrlResult result) {
                        brushCardDialog.dismiss();
                        AppHandler.showUIToast(result.getRespMsg());
                        refreshMember();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult result) {
                        brushCardDialog.dismiss();
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                });
            }
        });
    }
}
