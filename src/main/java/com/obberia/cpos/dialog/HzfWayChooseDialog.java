/*
 * Shows one shared payment-way dialog with three choice views (A, B, C), remembers the last choice
 * in the "ftr_type" preference, and turns scanner keystrokes into a code for a caller-supplied
 * callback. The instance, the ScannerUtil and both status ints are static, so every caller of
 * getInstance sees the same dialog and the same state, and getInstance resets the statuses and the
 * scanner on each call. Views are looked up only in onCreate, so listener setters, defaultChoose
 * and the style methods need the dialog to have been created first. dispatchKeyEvent reads
 * payStatus: at 4, with B unselected, keys are buffered as a scan and Enter hands the code to
 * OnScanFinishCallback.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtil;

public class HzfWayChooseDialog extends Dialog implements View.OnFocusChangeListener{
    /**
     * Single shared dialog; it keeps the Context it was first built with until
     * refreshHzfWayChooseDialog replaces it.
     */
    private static HzfWayChooseDialog instance = null;
    private static ScannerUtil scannerUtil = new ScannerUtil();
    private TextView typeAView,typeBView,typeCView,cancelView,okView,titleView,contentView,faceView;
    /**
     * Only the ESC branch of dispatchKeyEvent reads this flag.
     */
    public boolean mCouldCancelByKeyboard = true;
    protected LinearLayout scanLayout;
    protected ImageView imageViewScan;

    protected OnScanFinishCallback onScanFinishCallback;

    public interface OnScanFinishCallback{
        void scanFinish(String card);
    }

    /**
     * 支付状态
     */
    protected static int payStatus = 0;
    /**
     * Reached only through getcPayStatus and setcPayStatus, and reset to 0 by both factory
     * methods; nothing else in this class reads it.
     */
    protected static int cPayStatus = 0;

    /**
     * Returns the cached dialog and creates it on first use. Every call resets payStatus,
     * cPayStatus and the scanner buffer, even when the existing dialog is returned. A later call
     * with a different Context still returns the dialog built with the first one.
     */
    public static HzfWayChooseDialog getInstance(Context context){
        payStatus = 0;
        cPayStatus = 0;
        scannerUtil = new ScannerUtil();
        if (instance==null){
            instance = new HzfWayChooseDialog(context);
        }  return instance;
    }

    // 重新创建全局实例
    public static HzfWayChooseDialog refreshHzfWayChooseDialog(Context context) {
        payStatus = 0;
        cPayStatus = 0;
        scannerUtil = new ScannerUtil();
        // Unlike getInstance, this always replaces the shared dialog, so the new Context takes
        // effect.
        instance = new HzfWayChooseDialog(context);

        return instance;
    }

    private HzfWayChooseDialog(Context context) {
        this(context,R.style.Transparent);
    }

    public HzfWayChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HzfWayChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_choose_hzf_way);

        // Keeps the soft keyboard hidden when the window gains focus; input here is read from key
        // events in dispatchKeyEvent.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        faceView = findViewById(R.id.textView_face);

        imageViewScan = findViewById(R.id.imageView_scan);

        titleView = findViewById(R.id.title_tip);
        contentView = findViewById(R.id.content_tip);

        cancelView = findViewById(R.id.cancel_ps);
        okView = findViewById(R.id.ok_ps);

        typeAView = findViewById(R.id.sec_scanner_choose);
        typeBView = findViewById(R.id.sec_qr_choose);
        typeCView = findViewById(R.id.tui_bill_choose);

        // Default cancel action; setOnClickCancel replaces this listener.
        cancelView.setOnClickListener(v -> dismiss());

        scanLayout = findViewById(R.id.scan_layout);

        // B is hidden unless isCbOpen is true, and C is shown only when an SN code is present.
        // defaultChoose repeats these checks because the shared dialog can be reused after these
        // settings change.
        if (!AppBaseData.getInstance().isCbOpen()){
            typeBView.setVisibility(View.GONE);
        }

        if (!BaseUtil.isNull(AppBaseData.getInstance().getSnCode())){
            typeCView.setVisibility(View.VISIBLE);
        }else {
            typeCView.setVisibility(View.GONE);
        }

    }

    /**
     * Each onclickType setter replaces the click listener of one choice view. defaultChoose fires
     * these listeners through performClick, so they should be set before it is called.
     */
    public void onclickTypeA(View.OnClickListener listener){
        typeAView.setOnClickListener(listener);

    }

    public void onclickTypeB(View.OnClickListener listener){
        typeBView.setOnClickListener(listener);

    }

    public void onclickTypeC(View.OnClickListener listener){
        typeCView.setOnClickListener(listener);

    }

    /**
     * Re-applies visibility, then clicks the remembered choice. For example, with an SN code
     * present, ftr_type 2 clicks C. A value of 0 clicks A. A value of 1 clicks B only when
     * isCbOpen is true. Anything else, such as 2 with no SN code or 1 with B closed, falls back to
     * A.
     */
    public void defaultChoose(){
        String snCode = AppBaseData.getInstance().getSnCode();
        if (!AppBaseData.getInstance().isCbOpen()){
            typeBView.setVisibility(View.GONE);
        }
        if (!BaseUtil.isNull(AppBaseData.getInstance().getSnCode())){
            typeCView.setVisibility(View.VISIBLE);
        }else {
            typeCView.setVisibility(View.GONE);
        }

        int type = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(),"ftr_type");
        if (!BaseUtil.isNull(snCode) && type == 2){
            typeCView.performClick();

        }else if (type == 0) {
            typeAView.performClick();
        }else if (AppBaseData.getInstance().isCbOpen() && type == 1){
            typeBView.performClick();
        }else {
            typeAView.performClick();
        }

    }

    /**
     * Marks A selected and disables it so it cannot be clicked again while chosen. It re-enables B
     * and C, swaps the backgrounds and saves 0 as ftr_type. selectTypeB and selectTypeC mirror
     * this with the values 1 and 2, which defaultChoose reads back.
     */
    public void selectTypeA(){
        typeAView.setSelected(true);
        typeBView.setSelected(false);
        typeCView.setSelected(false);

        typeAView.setEnabled(false);
        typeBView.setEnabled(true);
        typeCView.setEnabled(true);
        typeAView.setBackgroundResource(R.drawable.bg_select);
        typeBView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        typeCView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"ftr_type",0);


    }

    public void selectTypeB(){
        typeAView.setSelected(false);
        typeCView.setSelected(false);

        typeBView.setSelected(true);

        typeBView.setEnabled(false);
        typeCView.setEnabled(true);
        typeAView.setEnabled(true);
        typeBView.setBackgroundResource(R.drawable.bg_select);
        typeAView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        typeCView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"ftr_type",1);

    }

    public void selectTypeC(){
        typeAView.setSelected(false);
        typeBView.setSelected(false);

        typeCView.setSelected(true);

        typeBView.setEnabled(true);
        typeAView.setEnabled(true);
        typeCView.setEnabled(false);
        typeCView.setBackgroundResource(R.drawable.bg_select);
        typeAView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        typeBView.setBackgroundResource(R.drawable.keyboard_select_dialog);
        SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"ftr_type",2);

    }

    /**
     * Reads the selected flag that selectTypeB sets; dispatchKeyEvent skips scan capture while it
     * is true.
     */
    public boolean isTypeB(){
        return typeBView.isSelected();
    }

    public TextView getTypeBView() {
        return typeBView;
    }

    public TextView getTypeAView() {
        return typeAView;
    }

    public TextView getTypeCView() {
        return typeCView;
    }

    /**
     * 提示窗能否通过键盘取消
     * @param couldCancelByKeyboard 是否能通过键盘取消
     */
    public void setCouldCancelByKeyboard(boolean couldCancelByKeyboard) {
        this.mCouldCancelByKeyboard = couldCancelByKeyboard;
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.I(payStatus+" keyevent:"+event);
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        //通用
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {//esc 关闭弹窗支付
            // ESC is consumed on both down and up, but only the down event acts. The HSJ-flavor
            // receivable recalculation runs even when mCouldCancelByKeyboard blocks the dismiss.
            if (action == KeyEvent.ACTION_DOWN) {
                if (FlavorUtil.isHSJ()) {
                    //补偿更新下应收值
                    BaseUtil.caculateReceive(MyResManager.getInstance().theCashingMessage);
                }
                if (mCouldCancelByKeyboard) {
                    this.dismiss();
                }
            }
            return true;
        }

        // Scan mode needs payStatus 4 and B not selected. Keys that ScannerUtil does not class as
        // other keys are buffered, and Enter down ends the code. Keys it does class as other keys
        // get normal dialog handling.
        if (!isTypeB() && payStatus == 4){
            if (!scannerUtil.isOtherKey(keyCode)) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 66 || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) && action == KeyEvent.ACTION_DOWN) {
                    String code = scannerUtil.getCode();
                    LogUtil.I("tip scan code:" + code);
                    if (onScanFinishCallback!=null && payStatus == 4){
                        // An empty code shows the pay-code error toast and clears the buffer so
                        // the next scan starts from nothing.
                        if (!BaseUtil.isNull(code)) {
                            onScanFinishCallback.scanFinish(code);
                        } else {
                            LogUtil.E("code is fail empty");
                            AppHandler.showUIToast(getContext().getString(R.string.pay_code_error));
                            scannerUtil.clear();
                        }
                    }

                } else {
                    //input
                    scannerUtil.appendKeyForYingtai(event);
                }
                return true;
            }else {
                return super.dispatchKeyEvent(event);
            }

        }else {
            // Outside scan mode every key is consumed, so none, Back included, reaches the default
            // dialog handling. Enter down acts as a click on the ok view.
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 66 || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER){
                if (action == KeyEvent.ACTION_DOWN) {
                    LogUtil.D("\u63d0\u793a\u5f39\u7a97\u6309\u4e0b\u56de\u8f66\u786e\u8ba4\u6309\u952e");
                    okView.performClick();
                }

                return true;
            }else {
                return true;
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.D(v.getId()+" "+hasFocus);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        LogUtil.D("hzf dialog dismiss");
    }

    /**
     * 将弹窗修改为取消加载中的状态
     */
    public void setCancelStyle() {

        cancelView.setVisibility(View.VISIBLE);
        okView.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
        // Zero right margin and centre gravity keep the lone cancel view centred; set2BtnStyle
        // puts a 30dp margin back.
        layoutParams.rightMargin=0;//dp
        layoutParams.gravity= Gravity.CENTER;
        cancelView.setLayoutParams(layoutParams);

        // The scan area replaces the face view only on cpos builds running one of the listed
        // device models. Elsewhere the scan area is hidden and faceView is left as it was.
        if (MyResManager.getInstance().isCpos() && (DeviceUtil.isSunmiT2mini() || DeviceUtil.isImin() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini() || DeviceUtil.isESY15P1())){
            scanLayout.setVisibility(View.VISIBLE);
            faceView.setVisibility(View.GONE);
        }else {
            scanLayout.setVisibility(View.GONE);
        }
    }

    public TextView getFaceView() {
        return faceView;
    }

    public ImageView getScan() {
        return imageViewScan;
    }

    public LinearLayout getLayout() {
        return scanLayout;
    }

    /**
     * 将弹窗修改为确认状态
     */
    public void setConfirmStyle() {

        cancelView.setVisibility(View.GONE);
        okView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) okView.getLayoutParams();
        // Clears the left margin so the lone ok view sits centred.
        layoutParams.leftMargin=0;//dp
        layoutParams.gravity= Gravity.CENTER;
        okView.setLayoutParams(layoutParams);
    }

    /**
     * 获取当前支付状态
     */
    public int getTransStatus(){
        return payStatus;
    }

    public int getcPayStatus() {
        return cPayStatus;
    }

    /**
     * Writes the static field, so the value is shared by every instance and is reset by the next
     * getInstance or refreshHzfWayChooseDialog.
     */
    public void setcPayStatus(int cPayStatus) {
        HzfWayChooseDialog.cPayStatus = cPayStatus;
    }

    public void setOKText(String s) {
        okView.setText(s);
    }


    /**
     * Shows both buttons with a 30dp gap, converted to pixels, to the right of cancel. It leaves
     * the ok view's layout params as setConfirmStyle set them.
     */
    public void set2BtnStyle() {
        okView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
        layoutParams.rightMargin=ConvertUtils.dp2px(30);//dp
        layoutParams.gravity= Gravity.CENTER;
        cancelView.setLayoutParams(layoutParams);
    }


    /**
     * Forwards a card read by other means to the same callback as a keyboard scan. Unlike
     * dispatchKeyEvent it does not check payStatus, and it drops a null or empty card.
     */
    public void setSunmiScan(String card) {
        if (!TextUtils.isEmpty(card)){
            if (onScanFinishCallback!=null){
                onScanFinishCallback.scanFinish(card);
            }
        }

    }

    /**
     * Disables the ok view and greys its text; setenabledOk re-enables it with white text.
     */
    public void setUnenabledOk(){
        okView.setEnabled(false);
        okView.setTextColor(Color.parseColor("#8a9baf"));
    }

    public void setenabledOk(){
        okView.setEnabled(true);
        okView.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public void setScanOnClick(View.OnClickListener listener){
        scanLayout.setOnClickListener(listener);

    }

    public void setOnScanFinishCallback(OnScanFinishCallback listener){
        onScanFinishCallback = listener;
    }

    public void setContent(String c) {
        contentView.setText(c);
    }

    /**
     * This overload takes a String, so a call with a String sets the title_tip text rather than
     * the window title that Dialog.setTitle(CharSequence) sets.
     */
    public void setTitle(String document) {
        titleView.setText(document);
    }

    /**
     * 设置当前支付状态
     */
    public void setTransStatus(int c) {
        // A value of 4 switches dispatchKeyEvent into scan capture.
        payStatus = c;
    }

    public void setOnClickOk(View.OnClickListener listener) {
        okView.setOnClickListener(listener);
    }

    public void setOnClickCancel(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }


}
