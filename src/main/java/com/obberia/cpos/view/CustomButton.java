/*
 * AppCompat button subclass that only forwards the three standard view constructors and adds no
 * behaviour, so it can be inflated from XML like an AppCompatButton.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 列表中显示状态的按钮
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
