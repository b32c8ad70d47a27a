/*
 * Lays out radio buttons as a wrapping flow instead of a single line. Children fill a row from
 * left to right and start a new row when the next one would overflow the width. onMeasure sizes
 * the group from the rows this produces. onLayout applies the same wrap test to place each child,
 * making every row as tall as its tallest child including vertical margins.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

/**
 * 自定义横向Radiogrpup多行多列
 */
public class MyRadioGroup extends RadioGroup {

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec); //父容器的总宽带
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        //计算出 所有ChildView 的宽和高
        measureChildren(widthMeasureSpec,heightMeasureSpec);

        //非精确模式时 根据所有childView计算宽、高
        int width = 0;
        int height = 0;

        int count = getChildCount();
        int lineWidth = 0;  //当前行宽度
        int liheHeight = 0; //当前行高度

        for (int i=0;i<count;i++){
            View childView = getChildAt(i);
            // The cast needs margin-aware layout params, which RadioGroup's own layout params are.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            //得到childView 的宽和高 + 外边距
            int childWidth = childView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = childView.getMeasuredHeight() + layoutParams.topMargin +
                    layoutParams.bottomMargin;

            // This is the wrap test. With width 300, padding 10 on each side and three children
            // 120 wide: 0+120+20=140 fits, 120+120+20=260 fits, and 240+120+20=380 overflows. The
            // third child therefore starts row two, and the widest row is 240.
            if (lineWidth + childWidth + getPaddingLeft() + getPaddingRight() > sizeWidth){
                //对比得到最大宽度
                width = Math.max(width,lineWidth);
                //重置lineWidth
                lineWidth = childWidth;
                //记录行高
                height += liheHeight;
                // A child too wide even for an empty row also ends up here. It adds a zero row
                // height and then sits on a row of its own.
                liheHeight = childHeight;
            }else{ //为同一行
                //叠加行宽
                lineWidth += childWidth;
                //得到最大行高
                liheHeight = Math.max(liheHeight,childHeight);
            }

            //最后一个控件
            if (i == count-1){
                //对比得到最大宽度
                width = Math.max(width,lineWidth);
                //叠加当前高度
                height += liheHeight;
                break;
            }
        }
        //宽或者高的模式不为 MeasureSpec.EXACTLY 时 使用计算出的宽或者高
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        // An EXACTLY spec keeps the parent's size. Any other mode uses the computed row size plus
        // padding.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth:width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight:height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        //当前行的高度
        int lineHeight = 0;

        int curLeft = getPaddingLeft();
        int curTop = getPaddingTop();

        for (int i=0; i<count; i++){
            View childView = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            //得到当加上当前controlView的宽度还是比我们的父容器大，就需要换行
            if (lp.leftMargin + curLeft + childView.getMeasuredWidth() + lp.rightMargin + getPaddingRight() > (r-l)){
                //移动到左边
                curLeft = getPaddingLeft();
                //高度向下移
                curTop +=lineHeight;
                //换了一行,记录新一行的高度
                lineHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }else{ //当前行高度最大的view的高
                lineHeight = Math.max(lineHeight,childView.getMeasuredHeight()+ lp.topMargin + lp.bottomMargin);
            }
            //左=当前距离+自身边距
            int left = curLeft+lp.leftMargin;
            // The top margin shifts the child down within its row, whose height already includes
            // that margin.
            int top = curTop + lp.topMargin;
            int right = left + childView.getMeasuredWidth();
            int bottom = top + childView.getMeasuredHeight();

            //设置Child位置 左上右下
            childView.layout(left,top,right,bottom);
            //刷新当前距离
            curLeft += lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;
        }

    }


}
