/*
 * Status badge for the self-weigh screen with three looks (zero, stable and unstable), each
 * setting background, label, label colour and icon together. It inflates its own layout, finds the
 * icon and the label, and starts in the zero state. The label colours match the weight-text
 * colours the start fragment applies for the same states.
 */
package com.obberia.cpos.weigh.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.cpos.R;

public class SelfWeighStatusView extends RelativeLayout {

    private ImageView statusImgView;
    private TextView statusTextView;

    public SelfWeighStatusView(Context context) {
        super(context);
        initView(context);
    }

    public SelfWeighStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelfWeighStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The views must be looked up before zeroStatus runs, because every state method writes to
     * both of them. All three constructors go through here.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.self_weigh_status_view, this, true);
        statusImgView = (ImageView) findViewById(R.id.img_weigh_status);
        statusTextView = (TextView) findViewById(R.id.text_weigh_status);
        zeroStatus();
    }

    /**
     * 清零状态
     */
    public void zeroStatus() {
        this.setBackgroundResource(R.drawable.bg_status_zero_self_weigh);
        statusTextView.setText(getResources().getString(R.string.zero_self_weigh));
        statusTextView.setTextColor(getResources().getColor(R.color.color_EE9000));
        statusImgView.setImageResource(R.drawable.img_weigh_zero);
    }

    /**
     * 稳定状态
     */
    public void stableStatus() {
        this.setBackgroundResource(R.drawable.bg_status_stable_self_weigh);
        statusTextView.setText(getResources().getString(R.string.stable));
        statusTextView.setTextColor(getResources().getColor(R.color.color_3BBD60));
        statusImgView.setImageResource(R.drawable.img_weigh_stable);
    }

    /**
     * 未稳定状态
     */
    public void unStableStatus() {
        this.setBackgroundResource(R.drawable.bg_status_unstable_self_weigh);
        statusTextView.setText(getResources().getString(R.string.unstable_self_weigh));
        statusTextView.setTextColor(getResources().getColor(R.color.color_EA4C27));
        statusImgView.setImageResource(R.drawable.img_unstable);
    }
}
