/*
 * Shows short centered toasts from any thread, and stops exceptions thrown while a toast handles
 * its messages from reaching the caller. Calls made off the main thread are posted to a handler on
 * the main looper. Before each toast is shown, its internal handler is reached by reflection and
 * replaced with a wrapper that forwards messages to the original and drops exceptions raised
 * during dispatch.
 */
package com.obberia.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.obberia.global.MyResManager;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.CposToast;

import java.lang.reflect.Field;

public class AppHandler {
    /**
     * Bound to the main looper when the class loads, so anything posted here runs on the UI thread
     * whichever thread posts it.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    public static Handler getUIHandler() {
        return UI_HANDLER;
    }


    static {
        // If either reflective lookup fails, the fields stay null; hook then throws inside its own
        // try and leaves the toast unchanged.
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
        }
    }

    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            // The wrapper takes the calling thread's looper, which is the main thread here because
            // showToastInCenter is reached only through showUIToast.
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {
        }
    }

    private static class SafelyHandlerWarpper extends Handler {
        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Delegating to the saved handler keeps the toast's own message handling, so the
            // wrapper changes only how exceptions are treated.
            impl.handleMessage(msg);
        }
    }


    public static void showUIToast(final String content) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToastInCenter(content);
        } else {
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showToastInCenter(content);
                }
            });
        }
    }

    private static void showToastInCenter(String content) {
        if (MyResManager.getInstance().isCpos()) {
            CposToast cposToast = new CposToast(ApplicationUtil.getApp());
            hook(cposToast.getToast());
            cposToast.show(content);
        } else {
            Toast toast = Toast.makeText(ApplicationUtil.getApp(), content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            hook(toast);
            toast.show();
        }
    }
}
