/*
 * An AppCompatEditText subclass with no behaviour of its own; its three constructors pass their
 * arguments on unchanged, so it can be created in code or inflated from XML layouts.
 */
package com.obberia.safekeyboard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SecurityEditText extends AppCompatEditText {
    public SecurityEditText(Context context) {
        super(context);
    }

    public SecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecurityEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
