/*
 * Clickable text label that also carries plain fields a caller can set and read: an x and y scale,
 * a label id, an up-down flag, a string value and a show-label-key flag. None of these fields
 * change what the view draws. Its look changes only through setColor and the text size set at
 * construction.
 */
package com.obberia.cpos.widget.ucs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obberia.cpos.R;

public class LableView extends AppCompatTextView {
    /**
     * The one-argument setTextSize reads this value as sp, so the text follows the user's font
     * scale.
     */
    private static final float TEXTSIZE_LABLE =  12f;
    private int scaleX;
    private int scaleY;
    private int lableId;
    private boolean upDown;
    private  String value;
    private boolean showLableKey;

    public LableView(Context context) {
        super(context);
        init();
    }

    public LableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so each instance is clickable and starts at the label size
     * however it is built or inflated.
     */
    private void init() {
        this.setClickable(true);
        this.setTextSize(TEXTSIZE_LABLE );
    }

    /**
     * Dark gives white text on the white_10 color resource; otherwise the text is black on a fixed
     * hex background color.
     */
    public void setColor(boolean isDark) {
        if (isDark) {
            this.setTextColor(Color.WHITE);
            this.setBackgroundColor(getResources().getColor(R.color.white_10));
        } else {
            this.setTextColor(Color.BLACK);
            this.setBackgroundColor(Color.parseColor("#dfe6ec"));
        }
    }
    /**
     * This only records the two values for getXScale and getYScale; the view itself is not
     * rescaled.
     */
    public void setScale(int xScale, int yScale) {
        scaleX = xScale;
        scaleY = yScale;
    }

    public int getXScale() {
        return scaleX;
    }

    public int getYScale() {
        return scaleY;
    }

    public void setLableId(int lableId) {
        this.lableId = lableId;
    }

    public int getLableId() {
        return lableId;
    }
    public boolean isUpDown() {
        return upDown;
    }

    public void setUpDown(boolean upDown) {
        this.upDown = upDown;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShowLableKey() {
        return showLableKey;
    }

    public void setShowLableKey(boolean showLableKey) {
        this.showLableKey = showLableKey;
    }
}
