/*
 * A button whose compound drawables can be sized from XML instead of taking their intrinsic size.
 * initView reads up to four drawables and one shared width and height from the MyButton styleable,
 * then passes the drawables to the overridden setCompoundDrawablesWithIntrinsicBounds. That
 * override gives each drawable bounds from the stored sizes and hands them to
 * setCompoundDrawables. Because the sizes stay stored, later calls to that method are sized the
 * same way.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.obberia.cpos.R;

/**
 * 自定义图标大小按钮
 */
public class MyButton extends Button {

    //四个方向drawable
    private Drawable drawableLeft = null;
    private Drawable drawableTop = null;
    private Drawable drawableRight = null;
    private Drawable drawableBottom = null;
    /**
     * One width and one height are shared by all four drawables. A value of 0 or less means the
     * drawable's own size is used instead.
     */
    private int width;
    private int height;

    public MyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        initView(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    public MyButton(Context context) {
        super(context);
        initView(context,null);
    }

    //获取属性
    private void initView(Context context, AttributeSet attrs){

        // Without attributes, width and height stay 0, so drawables set later keep their natural
        // size.
        if (attrs == null){
            return;
        }
        float scallar = context.getResources().getDisplayMetrics().density;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MyButton);

        int index = typedArray.getIndexCount();
        for(int i=0;i<index;i++){
            int attr = typedArray.getIndex(i);
            // The indices handled are: 0 bottom drawable, 1 height, 2 left, 3 right, 4 top, 5
            // width. They follow the entry order of R.styleable.MyButton.
            switch(attr){
                case 0:
                    drawableBottom=typedArray.getDrawable(attr);
                    break;
                case 1:
                    // The dimension is already in pixels and is rounded: 30.4 gives
                    // 30.4+0.5 = 30.9, stored as 30.
                    height = (int)(typedArray.getDimension(attr,20) + 0.5f);
                    break;
                case 2:
                    drawableLeft=typedArray.getDrawable(attr);
                    break;
                case 3:
                    drawableRight=typedArray.getDrawable(attr);
                    break;
                case 4:
                    drawableTop=typedArray.getDrawable(attr);
                    break;
                case 5:
                    // This uses the same half-up rounding as height.
                    width = (int)(typedArray.getDimension(attr,20) + 0.5f);
                    break;
            }
        }
        typedArray.recycle();
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft,drawableTop,
                drawableRight,drawableBottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Worked case: with width 30, height 0 and a 48x48 drawable, the bounds become 0,0,30,h,
        // where h comes from getMinimumHeight rather than getIntrinsicHeight.
        if (top!=null){
            int tempwidth;
            int tempheight;
            if (width<=0){
                tempwidth =  top.getIntrinsicWidth();
            }else {
                tempwidth = width;
            }
            if (height<=0){
                tempheight =top.getMinimumHeight();
            }else {
                tempheight = height;
            }

            top.setBounds(0,0,tempwidth,tempheight);
        }

        // The left, right and bottom drawables repeat the same rule with the same stored width and
        // height, so all sides end up the same size.
        if (left!=null){
            int tempwidth;
            int tempheight;
            if (width<=0){
                tempwidth =  left.getIntrinsicWidth();
            }else {
                tempwidth = width;
            }
            if (height<=0){
                tempheight =left.getMinimumHeight();
            }else {
                tempheight = height;
            }

            left.setBounds(0,0,tempwidth,tempheight);
        }

        if (right!=null){
            int tempwidth;
            int tempheight;
            if (width<=0){
                tempwidth =  right.getIntrinsicWidth();
            }else {
                tempwidth = width;
            }
            if (height<=0){
                tempheight =right.getMinimumHeight();
            }else {
                tempheight = height;
            }

            right.setBounds(0,0,tempwidth,tempheight);
        }
        if (bottom!=null){
            int tempwidth;
            int tempheight;
            if (width<=0){
                tempwidth =  bottom.getIntrinsicWidth();
            }else {
                tempwidth = width;
            }
            if (height<=0){
                tempheight =bottom.getMinimumHeight();
            }else {
                tempheight = height;
            }

            bottom.setBounds(0,0,tempwidth,tempheight);
        }
        // setCompoundDrawables keeps the bounds set above instead of resetting them to the
        // intrinsic size, which is what makes the custom size take effect.
        setCompoundDrawables(left,top,right,bottom);
    }
}
