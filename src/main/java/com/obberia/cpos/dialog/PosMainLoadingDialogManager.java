/*
 * Lets other code show or hide the long-running loading message on PosMainActivity without holding
 * a strong reference to the activity. A single shared instance holds the activity through the
 * WeakReference given to setWeakReference. Calls made before that is set, or after the activity
 * has been collected, do nothing.
 */
package com.obberia.cpos.dialog;

import com.obberia.cpos.activity.PosMainActivity;

import java.lang.ref.WeakReference;

/**
 * description：Posmain界面长时间的数据加载Loading提示框
 */

public class PosMainLoadingDialogManager {
    private WeakReference<PosMainActivity> weakReference;

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialization creates it exactly once.
     */
    static class PosMainLoadingDialogManagerHolder {
        static final PosMainLoadingDialogManager INSTANCE = new PosMainLoadingDialogManager();
    }

    public static PosMainLoadingDialogManager getInstance() {
        return PosMainLoadingDialogManagerHolder.INSTANCE;
    }

    public void setWeakReference(WeakReference<PosMainActivity> weakReference) {
        this.weakReference = weakReference;
    }

    public void showLoadingMsg(String msg) {
        if (weakReference != null && weakReference.get() != null) {
            weakReference.get().showLoadingMsg(msg);
        }
    }

    public void hideLoadingMsg() {
        if (weakReference != null && weakReference.get() != null) {
            weakReference.get().hideLoadingMsg();
        }
    }
}
