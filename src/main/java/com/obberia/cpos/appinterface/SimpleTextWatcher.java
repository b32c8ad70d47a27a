package com.obberia.cpos.appinterface;

import android.text.TextWatcher;

/**
 * TextWatcher whose before/on change callbacks do nothing; users override what they need.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
