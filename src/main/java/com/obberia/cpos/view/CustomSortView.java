/*
 * A sort header made of a label and an up/down arrow. Taps on either one go to a single external
 * click handler. The chosen arrow direction is kept for callers to read back through isDown. The
 * label colour follows a refund flag, or else the pop style read from system config when the view
 * is built.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.util.BaseUtil;

/**
 * 自定义商品销售管理排序状态view
 */
public class CustomSortView extends RelativeLayout {

    private TextView textView;
    private ImageView imageView;

    /**
     * This stays null until setCustomOnClickListener is called, and taps before then are ignored.
     */
    private ClickListener clickListener;



    public interface ClickListener{
        void click(View view);
    }

    /**
     * 是否朝下
     */
    private boolean isDown;

    private SystemConfigBean systemConfigBean;

    public CustomSortView(Context context) {
        this(context, null);
    }

    public CustomSortView(Context context, AttributeSet attribute) {
        super(context, attribute);

        // The config is read once, here. setRefundStatus uses this copy, so an existing view does
        // not pick up later config changes.
        systemConfigBean = BaseUtil.getSystemConfig();

        LayoutInflater.from(context).inflate(R.layout.custom_sort,
                this, true);
        textView = findViewById(R.id.textView_sort);
        imageView = findViewById(R.id.imageView_sort);

        textView.setOnClickListener(v -> {
            if (clickListener != null){
                clickListener.click(v);
            }
        });

        imageView.setOnClickListener(v -> {
            if (clickListener != null){
                clickListener.click(v);
            }
        });

        // The label comes from index 0 of the BorderViewLayout styleable. An empty or missing
        // value keeps the text the inflated layout already has.
        TypedArray typedArray = context.obtainStyledAttributes(attribute,
                R.styleable.BorderViewLayout);
        if (typedArray != null) {
            String labelString = typedArray.getString(0);
            if (!TextUtils.isEmpty(labelString)){
                textView.setText(labelString);
            }
            typedArray.recycle();
        }


    }

    /**
     * This also shows the arrow again if hideImageView hid it. false selects the up drawable and
     * true the down one.
     */
    public void setBackGround(boolean isDown){
        this.isDown = isDown;

        imageView.setVisibility(VISIBLE);

        if (!isDown){
            imageView.setBackgroundResource(R.drawable.kucun_up);
        }else{
            imageView.setBackgroundResource(R.drawable.kuncun_down);
        }
    }

    public void setRefundStatus(boolean isRefund) {
        if (isRefund) {
            textView.setTextColor(Color.parseColor("#fb3e00"));
        } else {
            // Pop style 0 gives white text; any other value gives black.
            int uiMode = systemConfigBean.getPopStyle();
            if (uiMode == 0) {
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                textView.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    public void hideImageView(){
        imageView.setVisibility(GONE);
    }

    public boolean isDown() {
        return isDown;
    }

    public void setText(String content){
        textView.setText(content);
    }

    public void setCustomOnClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }
}
