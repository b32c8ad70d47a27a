/*
 * Shows a three-column grid of BranchTable items, taken from setBranchTables, together with a
 * title, a content text, OK and cancel buttons, a close icon and a scan area whose buttons the
 * caller configures. onCreate looks up every view, so the setters that touch views only work after
 * the dialog has been created, and setBranchTables must come before it. dispatchKeyEvent lets ESC
 * or Back dismiss the dialog, makes Enter click OK, and, when payStatus is 4, gathers key presses
 * in a ScannerUtil buffer and passes the scanned code to onScanFinishCallback once it is
 * validated. startTimer can also run a 120-second countdown that ends in onTimeOutCallBack.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.ClearAllTableAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.BranchTable;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.GridOffsetsItemDecoration;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.ScannerUtil;

import java.util.List;

public class ClearAllTableDialog extends BaseDialog {
    protected TextView titleView;
    protected TextView contentView;
    protected TextView okView;
    protected TextView cancelView;
    protected TextView faceView;
    protected ImageView closeView;
    /**
     * When false, ESC and Back no longer dismiss the dialog.
     */
    public boolean mCouldCancelByKeyboard = true;
    protected LinearLayout scanLayout;
    protected CountDownTimer countDownTimer;
    /**
     * Only the values 3 and 4 change key handling: 4 sends Enter to the scan path instead of OK,
     * and 3 together with cPayStatus 3 blocks keyboard dismissal.
     */
    protected int payStatus;
    private RecyclerView recyclerView;
    private ClearAllTableAdapter clearAllTableAdapter;
    protected ImageView imageViewScan; //扫码标识
    protected TipDialog.OnScanFinishCallback onScanFinishCallback;
    protected int cPayStatus;
    /**
     * Buffers the scanner's key events until an Enter key reads them out as one code.
     */
    private ScannerUtil scannerUtil = new ScannerUtil();
    protected TipDialog.OnTimeOutCallBack onTimeOutCallBack;
    /**
     * When true, a scanned code goes to the callback without the checkAuthCode check.
     */
    private boolean isReturn;
    private boolean isPrientSet;
    /**
     * When true, Enter never triggers OK and always takes the scan path.
     */
    private boolean isSelf;
    /**
     * Must be set before onCreate, which hands this list to the adapter.
     */
    private List<BranchTable>  branchTables;

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setBranchTables(List<BranchTable> branchTables) {
        this.branchTables = branchTables;
    }

    public ClearAllTableDialog(Context context) {
        this(context, R.style.Transparent);
    }


    public ClearAllTableDialog(Context context, int themeResId) {
        super(context, themeResId);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_all_table_clear);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        faceView = (TextView) findViewById(R.id.textView_face);
        imageViewScan = (ImageView) findViewById(R.id.imageView_scan);
        titleView = (TextView) findViewById(R.id.title_tip);
        contentView = (TextView) findViewById(R.id.content_tip);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());//设置可滑动
        cancelView = (TextView) findViewById(R.id.cancel_ps);
        okView = (TextView) findViewById(R.id.ok_ps);
        closeView = (ImageView)findViewById(R.id.imageView_close);
        // Both buttons dismiss by default; setOnClickCancel replaces the cancel listener, so after
        // that dismissing is up to the caller.
        cancelView.setOnClickListener(V ->this.dismiss());
        closeView.setOnClickListener(V ->this.dismiss());
        scanLayout=(LinearLayout) findViewById(R.id.scan_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_table);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(),3);
        recyclerView.setLayoutManager(layoutManager);

        // Puts a 10dp gap between cells, both across and down, with no offset on the outer edges.
        int space = ConvertUtils.dp2px(10);
        GridOffsetsItemDecoration mGridOffsetsItemDecoration = new GridOffsetsItemDecoration(1);
        mGridOffsetsItemDecoration.setVerticalItemOffsets(space);
        mGridOffsetsItemDecoration.setHorizontalItemOffsets(space);
        mGridOffsetsItemDecoration.setOffsetEdge(false);
        recyclerView.addItemDecoration(mGridOffsetsItemDecoration);

        // The adapter keeps this reference, so assigning a new list to the field afterwards does
        // not change what the grid shows.
        clearAllTableAdapter = new ClearAllTableAdapter(branchTables);
        recyclerView.setAdapter(clearAllTableAdapter);

    }

    public void startTimer() {
        // Runs for 120000 ms; the one-second ticks do nothing, and only onFinish acts, calling the
        // callback if one is set.
        countDownTimer = new CountDownTimer(1000 * 120, 1000) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                if (onTimeOutCallBack != null) {
                    onTimeOutCallBack.timeOutOnPay();
                }

            }
        }.start();
    }
    public void stopTimer() {
        // startTimer may never have been called, so there may be no timer to cancel.
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }
    public void openXIcon() {
        closeView.setVisibility(View.VISIBLE);
    }
    /**
     * This and the following view setters use views found in onCreate, so they need the dialog to
     * have been created first.
     */
    public void setOnClickOk(View.OnClickListener onClickListener) {
        okView.setOnClickListener(onClickListener);
    }
    public void setOnClickCancel(View.OnClickListener onClickListener) {
        cancelView.setOnClickListener(onClickListener);
    }
    public void setContent(String c) {
        contentView.setText(c);
    }
    public void setHtmlContent(String c) {
        // Interprets c as HTML markup rather than showing it as plain text.
        contentView.setText(Html.fromHtml(c));
    }
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCancelText(String cancelText) {
        cancelView.setText(cancelText);
    }
    public void setOKText(String okText) {
        okView.setText(okText);
    }
    public void setOnScanFinishCallback(TipDialog.OnScanFinishCallback onScanFinishCallback) {
        this.onScanFinishCallback = onScanFinishCallback;
    }
    public void setOnTimeOutCallBack(TipDialog.OnTimeOutCallBack onTimeOutCallBack) {
        this.onTimeOutCallBack = onTimeOutCallBack;
    }
    public void setTransStatus(int transStatus) {
        this.payStatus = transStatus;
    }
    public int getTransStatus() {
        return payStatus;
    }
    public int getcPayStatus() {
        return cPayStatus;
    }
    public void setcPayStatus(int cPayStatus) {
        this.cPayStatus = cPayStatus;
    }
    public boolean isReturn() {
        return isReturn;
    }
    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }
    public interface OnScanFinishCallback {
        void scanFinish(String code);
    }
    public interface OnTimeOutCallBack {
        void timeOutOnPay();
    }
    public void setCouldCancelByKeyboard(boolean couldCancelByKeyboard){
        mCouldCancelByKeyboard=couldCancelByKeyboard;
    }
    /**
     * Hides cancel and centres OK alone by removing its left margin.
     */
    public void setConfirmStyle(){
        cancelView.setVisibility(View.GONE);
        okView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)okView.getLayoutParams();
        params.leftMargin=0;
        params.gravity= Gravity.CENTER;
        okView.setLayoutParams(params);
    }
    public void setUnenabledOk(){
        okView.setEnabled(false);
        // Disables OK and greys its text; setenabledOk reverses both.
        okView.setTextColor(Color.parseColor("#8a9baf"));
    }
    public void setenabledOk(){
        okView.setEnabled(true);
        okView.setTextColor(Color.parseColor("#FFFFFF"));
    }
    public void setCancelStyle(){
        cancelView.setVisibility(View.VISIBLE);
        okView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)cancelView.getLayoutParams();
        params.rightMargin=0;
        params.gravity= Gravity.CENTER;
        cancelView.setLayoutParams(params);
        // Shows the scan area only for a Cpos build running on one of the listed devices, and then
        // hides faceView; on every other device the scan area is hidden.
        if(MyResManager.getInstance().isCpos()&&(DeviceUtil.isSunmiT2mini()|| DeviceUtil.isImin()||
                DeviceUtil.isSunmiT1mini()||DeviceUtil.isSunmiD3mini())){
            //简板的机型

            scanLayout.setVisibility(View.VISIBLE);
            faceView.setVisibility(View.GONE);
        }else
            scanLayout.setVisibility(View.GONE);
    }
    public void set2BtnStyle(){
        okView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)cancelView.getLayoutParams();
        // Restores a 30dp gap between cancel and OK that setCancelStyle sets to 0.
        params.rightMargin=ConvertUtils.dp2px(30);
        params.gravity= Gravity.CENTER;
        cancelView.setLayoutParams(params);
    }
    public void setNoneBtnStyle(){
        okView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
    }
    public void setScanOnClick(View.OnClickListener onClick) {
        scanLayout.setOnClickListener(onClick);
    }
    /**
     * Ignores null or empty codes; unlike the keyboard path, this one skips checkAuthCode and the
     * payStatus check.
     */
    public void setSunmiScan(String code) {
        if (!TextUtils.isEmpty(code)) {
            if(onScanFinishCallback!=null){
                onScanFinishCallback.scanFinish(code);
            }
        }
    }

    //扫码的监听
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.I(payStatus+" keyevent:"+event);
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Dismisses on the key-down of ESC or Back unless keyboard cancelling is off or both
        // statuses are 3; for example payStatus 3 with cPayStatus 0 still dismisses. Handling then
        // carries on to the checks below.
        if (( keyCode == KeyEvent.KEYCODE_ESCAPE
                || keyCode==KeyEvent.KEYCODE_BACK)
                && action == KeyEvent.ACTION_DOWN&& !(payStatus==3 && cPayStatus==3 ) && mCouldCancelByKeyboard) {
            //两种状态都为3时屏蔽ESC取消事件
            this.dismiss();
        }
        // Enter is consumed here by returning true, so it does not reach super; this branch runs
        // only when payStatus is not 4 and isSelf is false.
        if(payStatus!=4 && ( keyCode==KeyEvent.KEYCODE_ENTER|| keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER) && action==KeyEvent.ACTION_DOWN
                && !isSelf){
            //  非APP监听的情况下 回车 触发OK事件
            LogUtil.D("提示弹窗按下回车确认按键");
            okView.performClick();
            return true;
        }else if(!scannerUtil.isOtherKey(keyCode)){
            // This Enter branch runs only when payStatus is 4 or isSelf is true, because otherwise
            // the branch above has already returned.
            if(keyCode==KeyEvent.KEYCODE_ENTER && action==KeyEvent.ACTION_DOWN) {
                String s = scannerUtil.getCode();
                LogUtil.I( "tip scan code:"+s);
                if (onScanFinishCallback != null && payStatus==4) {

                    // The code is passed on when it passes checkAuthCode, or for returns even when
                    // it does not.
                    if(ContextUtil.checkAuthCode(s) || isReturn){
                        //验证条码正确性后再调用回调
                        onScanFinishCallback.scanFinish(s);
                    }else if(!BaseUtil.isNull(s)){
                        AppHandler.showUIToast(getContext().getString(R.string.pay_code_error));
                        // Clears the buffer after an invalid code so the next scan starts empty.
                        scannerUtil.clear();
                    }else
                        LogUtil.E( "code is fail empty");
                }
            }else{
                // Any key other than Enter, on either action, is added to the scan buffer.
                scannerUtil.appendKeyForYingtai(event);
            }
        }
        // Every path except the OK Enter branch gives the event to the default handling.
        return super.dispatchKeyEvent(event);
    }



    public TextView getFaceView() {
        return faceView;
    }
    public ImageView getScan(){
        return imageViewScan;
    }
    public  LinearLayout getLayout(){
        return scanLayout;
    }
     /**
     * 设置初次登录标记
     */
    public void setPrientSet(boolean prientSet) {
        isPrientSet = prientSet;
    }

    @Override
    public void dismiss () {
        super.dismiss();
        // This runs on every dismissal when the flag is set, including cancel, close, Back and
        // ESC.
        if (isPrientSet) {
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "first_login", 0);
        }
    }

    public void setFontSize(float size){
        // The size is read as dp and converted to pixels before it is applied.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(size));
    }
}
