/*
 * Base dialog that keeps a static list of its live instances. Each constructor adds the instance,
 * and dismiss removes it, so a dialog stays listed until dismissed even if never shown. Key
 * dispatch turns Escape into dismiss and Enter into a click on the view given to setOkView. Touch
 * dispatch hides the soft keyboard when a press lands outside the focused EditText. BaseFragment
 * reads the list through getAllDialogs.
 */
package com.obberia.cpos.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseDialog extends Dialog {
    private View okView;

    /**
     * When true, Escape falls through to normal dispatch instead of dismissing.
     */
    private boolean disableEscKeyDismiss = false;

    public BaseDialog(Context context) {
        super(context);
        dialogList.add(this);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        dialogList.add(this);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        dialogList.add(this);
    }
    
    /**
     * 禁用ESC键取消
     */
    public void setDisableEscKeyDismiss(boolean disableEscKeyDismiss) {
    	
    	this.disableEscKeyDismiss = disableEscKeyDismiss;
    	
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setOkView(View okView) {
        this.okView = okView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("BaseDialog : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only ACTION_DOWN dismisses, but both down and up are consumed, so neither reaches the
        // dialog's views.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE && !disableEscKeyDismiss) {
        	
            if (action == KeyEvent.ACTION_DOWN) {
            	
                dismiss();
                
            }
            
            return true;
            
        } else if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
            if (action == KeyEvent.ACTION_DOWN) {
            	
                if (okView != null) {
                	
                    okView.performClick();
                    
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override 
    public boolean dispatchTouchEvent(MotionEvent ev) { 
        // 点击输入框以外的区域时隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only a press, not a move or release, can hide the keyboard.
            if (isShouldHideKeyBord(v, ev)) {
                hintKeyBoards(v);
            }
        }
        return super.dispatchTouchEvent(ev); 
    }
    
    public static void hintKeyBoards(View view){
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null){
            // Uses the focused view's window token; if the service is unavailable, nothing
            // happens.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isShouldHideKeyBord(View v, MotionEvent ev){
        boolean isNeedHide=false;
        // A null or non-EditText focus never hides the keyboard.
        if(v!=null&&(v instanceof EditText)){
            int[] location={0,0};
            v.getLocationInWindow(location);
            int left=location[0],top=location[1],bottom=top+v.getHeight(),right=left+v.getWidth();
            // Bounds are strict. Example: an EditText at (100,50) sized 200x40 spans x 100–300 and
            // y 50–90. A touch at (150,70) keeps the keyboard, while (350,70) or exactly x=100
            // hides it.
            isNeedHide=!((ev.getX() > left) && (ev.getX() < right)
                    && (ev.getY() > top) && (ev.getY() < bottom));
        }
        return isNeedHide;
    }

    // 保存打开的dialog
    private static final List<BaseDialog> dialogList = new CopyOnWriteArrayList<>();

    public static List<BaseDialog> getAllDialogs() {
        // Returns a copy, so callers can dismiss entries while iterating without changing the list
        // they loop over.
        return new ArrayList<>(dialogList);
    }

    @Override
    public void dismiss() {
        // The instance leaves the registry only through this method.
        super.dismiss();
        // 删除当前dialog
        dialogList.remove(this);
    }
}
