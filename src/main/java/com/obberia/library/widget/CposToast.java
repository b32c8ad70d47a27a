/*
 * Wraps one centred short toast that is created once and reused, so each show call replaces the
 * text instead of queuing a new toast.
 */
package com.obberia.library.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的短提示
 */
public class CposToast {

    private final Toast toast;

    public CposToast(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public Toast getToast() {
        return toast;
    }

    public void show(String content) {
        toast.setText(content);
        toast.show();
    }
}
