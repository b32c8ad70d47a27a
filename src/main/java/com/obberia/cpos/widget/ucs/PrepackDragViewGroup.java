/*
 * Hosts draggable text labels on a rectangle sized from prepack width and height, scaled by
 * IUcs.DEGREE / 10 per unit. A ViewDragHelper moves children inside the bounds unless dragging is
 * turned off, and onLayout keeps each child at its current left/top, so positions come from
 * setLeft/setTop or from dragging. addLable and printLable build a LableView from a PrepackLable;
 * updateLable, delLable and selectChild find a child by lable id. One shared GestureDetector
 * reports double taps on a label to the registered listener.
 */
package com.obberia.cpos.widget.ucs;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import com.obberia.bean.PrepackLable;
import com.obberia.cpos.R;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;

import java.util.Random;

public class PrepackDragViewGroup extends ViewGroup {
    //是否允许拖动
    private boolean isAllowTouch = true;
    /**
     * Template size in prepack units; onMeasure multiplies by IUcs.DEGREE / 10, so 60 units span 6
     * * DEGREE pixels.
     */
    private int prepackWidth;
    private int prepackHeight;
    private ViewDragHelper viewDragHelper;
    /**
     * Also picks label colour: each label created later gets setColor(!whiteMode).
     */
    private boolean whiteMode;

    public PrepackDragViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index: index 1 gives the width and index 0 the height; both
        // default to 0 when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrepackDragViewGroup);
        prepackWidth = typedArray.getInt(1, 0);
        prepackHeight = typedArray.getInt(0, 0);
        init();

        typedArray.recycle();
    }

    public PrepackDragViewGroup(Context context) {
        this(context, null);
    }

    public PrepackDragViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        LogUtil.D("p_w:" + prepackWidth + ",p_h:" + prepackHeight);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // The measure specs are ignored and the size comes only from the template, so
        // changeTemplate must run before the next measure pass for a new size.
        setMeasuredDimension(prepackWidth * IUcs.DEGREE / 10, prepackHeight * IUcs.DEGREE / 10);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Reuses the child's current left/top instead of a computed slot, so a label keeps the
            // spot set by setLeft/setTop or by dragging; only its right/bottom follow the measured
            // size.
            int childLeft = child.getLeft();
            int childTop = child.getTop();
            int childRight = childLeft + childWidth;
            int childBottom = childTop + childHeight;
            LogUtil.D("r:" + childRight + ",b:" + childBottom);
            child.layout(childLeft, childTop, childRight, childBottom);

        }
    }

    /**
     * 初始化拖动辅助类
     */
    private void init() {
        viewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child may be captured, so every label is draggable.
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int pointLeft = getPaddingLeft();
                // The scale is cast to int before multiplying, so a scaleX of 1.5 counts as 1.
                // Example: width 600, child 100, scale 1 and paddingLeft 0 clamp a proposed left
                // of 550 to 500 and of -20 to 0.
                int pointRight = getWidth() - child.getWidth() * ((int) child.getScaleX());
                return Math.min(Math.max(left, pointLeft), pointRight);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                LogUtil.D("child y" + child.getY());
                int pointLeft = getPaddingTop();
                int pointRight = getHeight() - child.getHeight() * ((int) child.getScaleY());
                return Math.min(Math.max(top, pointLeft), pointRight);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets ViewDragHelper start a drag even when the child consumes
                // touches itself.
                return PrepackDragViewGroup.this.getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return PrepackDragViewGroup.this.getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
            }
        });
        //添加单击事件监听器
        simpleGestureCallback = new SimpleGestureCallback();
        gestureDetector = new GestureDetector(getContext(), simpleGestureCallback);

    }

    /*
    不允许拖动时拦截所有触摸事件，子控件无法拖动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here keeps every event from the children, so labels neither drag nor get
        // double taps.
        if (!isAllowTouch) {
            LogUtil.D("just onInterceptTouchEvent");
            return true;
        }
        return viewDragHelper.shouldInterceptTouchEvent(ev);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isAllowTouch) {
            LogUtil.D("not allow drag mode");
            return true;
        }
        viewDragHelper.processTouchEvent(event);

        // Always consumes, so the group keeps getting the rest of the gesture after ACTION_DOWN.
        return true;
    }


    /**
     * 设置是否允许拖动，默认是允许拖动的
     *
     * @param allowTouch
     */
    public void setAllowTouch(boolean allowTouch) {
        isAllowTouch = allowTouch;
    }

    public void setBackGroundColor(boolean whiteMode) {
        this.whiteMode = whiteMode;
        if (whiteMode) {
            // Labels already added keep their colour; only labels created afterwards use the new
            // mode.
            setBackgroundResource(R.drawable.bg_prepack_view_white);
        } else {
            setBackgroundResource(R.drawable.bg_prepack_view);
        }

    }

    public void changeTemplate(int prepack_width, int prepack_height) {
        this.prepackWidth = prepack_width;
        this.prepackHeight = prepack_height;
        //清除所有标签
        removeAllViews();
    }

    public int getPrepackHeight() {
        return prepackHeight;
    }

    public int getPrepackWidth() {
        return prepackWidth;
    }

    public void addLable(final PrepackLable lable) {
        //添加标签
        final LableView lableView = new LableView(getContext());
        lableView.setColor(!whiteMode);
        //1 默认的布局参数
        final LayoutParams layoutParams = generateDefaultLayoutParams();
        //二维码 条码 特殊处理 条码默认宽度为包装规格的2/3
        changeQRCodeOrBarcodeSize(lableView, layoutParams, lable, lable.getX() * IUcs.DEGREE / 10, lable.getY() * IUcs.DEGREE / 10);
        addLableName(lableView, lable);
        addView(lableView);
        // Measured sizes are read after a 100 ms delay so a layout pass has run. Example: measured
        // 80 x 30 with xScale 2 and yScale 1 gives 160 x 30. The same layoutParams object filled
        // by changeQRCodeOrBarcodeSize is changed here.
        AppHandler.getUIHandler().postDelayed(() -> {
            int width = lableView.getMeasuredWidth();
            int height = lableView.getMeasuredHeight();
            int real_width = width * lable.getxScale();
            int real_height = height * lable.getyScale();
            layoutParams.width = real_width;
            layoutParams.height = real_height;
            lableView.setLayoutParams(layoutParams);
        }, 100);
    }

    public void printLable(PrepackLable lable) {
        //添加标签
        LableView lableView = new LableView(getContext());
        lableView.setColor(!whiteMode);
        //1 默认的布局参数
        LayoutParams layoutParams = generateDefaultLayoutParams();
        //二维码 条码 特殊处理 条码默认宽度为包装规格的2/3
        changeQRCodeOrBarcodeSize(lableView, layoutParams, lable, randomIntMinToMax(1, prepackWidth - 15), randomIntMinToMax(1, prepackHeight - 15));
        addLableName(lableView, lable);
        addView(lableView);
    }


    private void changeQRCodeOrBarcodeSize(LableView lableView, LayoutParams layoutParams, PrepackLable lable, int left, int top) {

        // Only ids 3 and 18 change the default params; other ids keep the WRAP_CONTENT size from
        // generateDefaultLayoutParams.
        if (lable.getId() == 3) {
            // Uses the group's current width and divides before multiplying: 600 / 3 * 2 = 400,
            // 100 / 3 * 2 = 66. Before the first layout getWidth() is 0.
            layoutParams.width = getWidth() / 3 * 2;
            if (lable.isHumanReadable()) {
                layoutParams.height = (lable.getBarcodeHeight() + 2) * IUcs.DEGREE / 10;
            } else {
                layoutParams.height = lable.getBarcodeHeight() * IUcs.DEGREE / 10;
            }
        } else if (lable.getId() == 18) {
            String qrcodeSize = lable.getBz1();
            // getBz1 must hold a decimal integer, or parseInt throws NumberFormatException; the
            // size is multiplied by DEGREE with no division by 10.
            layoutParams.width = (Integer.parseInt(qrcodeSize)) * IUcs.DEGREE;
            layoutParams.height = (Integer.parseInt(qrcodeSize)) * IUcs.DEGREE;
        }

        lableView.setLayoutParams(layoutParams);
        lableView.setLeft(left);
        lableView.setTop(top);
        lableView.setLableId(lable.getId());
        lableView.setScale(lable.getxScale(), lable.getyScale());
        lableView.setValue(lable.getDefaultValue());
        lableView.setUpDown(lable.isUp_down());
        lableView.setShowLableKey(lable.isShowLableKey());
        addListener(lableView, lable);

    }


    /**
     * Holds one listener and one lable for the whole group; each label's touch listener overwrites
     * them before passing on the event, so a double tap reports the label touched last.
     */
    private static class SimpleGestureCallback extends GestureDetector.SimpleOnGestureListener {
        private OnLableTagDoubleClickListener doubleClickListener;
        private PrepackLable lable;

        public void setDoubleClickListener(OnLableTagDoubleClickListener onLableTagDoubleClickListener) {
            doubleClickListener = onLableTagDoubleClickListener;
        }

        public void setLable(PrepackLable lable) {
            this.lable = lable;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtil.D("onDoubleTap");
            if (doubleClickListener != null) {
                doubleClickListener.onLableTagDoubleClick(lable);
            }

            // Hands back the superclass result after notifying the listener.
            return super.onDoubleTap(e);
        }
    }

    private void addListener(LableView lableView, PrepackLable lable) {
        //设置 添加双击标签事件监听器
        lableView.setOnTouchListener((v, event) -> {
            // The listener field is read at touch time, so setLableTagLongClickListener works for
            // labels added before it was called.
            simpleGestureCallback.setDoubleClickListener(lableTagLongClickListener);
            simpleGestureCallback.setLable(lable);
            return gestureDetector.onTouchEvent(event);
        });
    }

    /**
     * 追加 标签类别属性
     *
     * @param lableView
     */
    private void addLableName(LableView lableView, PrepackLable lable) {


        //是否显示标签名及上下排列
        if (lable.isShowLableKey() && lable.isUp_down()) {
            // Example: name "Weight" and value "5" give "Weight\n5" on two lines; with only the
            // key shown they give "Weight 5" on one line, and without the key just "5".
            lableView.setText(String.format("%s\n%s", getLableName(lable), lable.getDefaultValue()));
            lableView.setSingleLine(false);
            lableView.setMaxLines(2);
        } else {
            if (lable.isShowLableKey()) {
                lableView.setSingleLine();
                lableView.setText(String.format("%s %s", getLableName(lable), lable.getDefaultValue()));
            } else {
                lableView.setSingleLine();
                lableView.setText(lable.getDefaultValue());
            }
        }

        // Text too long for the label is cut at the end with an ellipsis.
        lableView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /*
    获取标签名称
     */
    private String getLableName(PrepackLable lable) {
        boolean isNoTableShow = BaseUtil.getSystemConfig().getIsTableShow() == 0;
        boolean isBasicData = lable.getId() == 19;

        // Lable id 19 gets a fixed name only when the system config's isTableShow is 0; otherwise
        // the lable's own name is used.
        if (isBasicData && isNoTableShow) {
            return "桌台";
        }

        return lable.getName();
    }

    /**
     * Every child is cast to LableView, so a child of another type throws ClassCastException. Only
     * the first child whose id matches is changed, because of the break at the end.
     */
    public void updateLable(PrepackLable lable) {

        for (int i = 0; i < getChildCount(); i++) {
            LableView lableView = (LableView) getChildAt(i);
            if (lableView.getLableId() == lable.getId()) {
                if (lable.getId() == 3) {
                    LayoutParams layoutParams = lableView.getLayoutParams();
                    if (lable.isHumanReadable()) {
                        // Id 3 only changes height here; the width set when it was added is kept.
                        layoutParams.height = (lable.getBarcodeHeight() + 2) * IUcs.DEGREE / 10;
                    } else {
                        layoutParams.height = lable.getBarcodeHeight() * IUcs.DEGREE / 10;
                    }
                    lableView.setLayoutParams(layoutParams);
                } else if (lable.getId() == 18) {
                    LayoutParams layoutParams = lableView.getLayoutParams();
                    String qrcodeSize = lable.getBz1();
                    layoutParams.width = (Integer.parseInt(qrcodeSize)) * IUcs.DEGREE;
                    layoutParams.height = (Integer.parseInt(qrcodeSize)) * IUcs.DEGREE;
                    lableView.setLayoutParams(layoutParams);
                } else if ((lableView.isUpDown() != lable.isUp_down() && lable.isShowLableKey()) || isCustomLable(lable.getId())
                        || (lableView.isShowLableKey() != lable.isShowLableKey())
                        || (!lableView.getValue().equals(lable.getDefaultValue()))) {

                    // The old position is saved before removal so the replacement goes back to the
                    // same spot.
                    int tempX = lableView.getLeft();
                    int tempY = lableView.getTop();
                    removeView(lableView);
                    LableView new_lable = new LableView(getContext());
                    new_lable.setColor(!whiteMode);
                    addLableName(new_lable, lable);
                    new_lable.setLeft(tempX);
                    new_lable.setTop(tempY);
                    new_lable.setLableId(lable.getId());
                    new_lable.setUpDown(lable.isUp_down());
                    addListener(new_lable, lable);
                    addView(new_lable);

                    // Scale, up/down, value and key flag are set only in this delayed task, after
                    // the new view has been measured.
                    AppHandler.getUIHandler().postDelayed(() -> {
                        int width = new_lable.getMeasuredWidth();
                        int height = new_lable.getMeasuredHeight();
                        int real_width = width * lable.getxScale();
                        int real_height = height * lable.getyScale();
                        LayoutParams layoutParams = new_lable.getLayoutParams();
                        layoutParams.width = real_width;
                        layoutParams.height = real_height;
                        new_lable.setLayoutParams(layoutParams);
                        new_lable.setScale(lable.getxScale(), lable.getyScale());
                        new_lable.setUpDown(lable.isUp_down());
                        new_lable.setValue(lable.getDefaultValue());
                        new_lable.setShowLableKey(lable.isShowLableKey());
                    }, 100);
                } else {
                    //修改已存在的lableview
                    // 修改 标签属性展示方式 只支持 普通文本标签
                    addLableName(lableView, lable);

                    int width = lableView.getMeasuredWidth();
                    int height = lableView.getMeasuredHeight();

                    // Removes the old scale to get the unscaled size and then applies the new one.
                    // Example: measured width 160 at old xScale 2 gives base 80; new xScale 3
                    // gives 240.
                    int base_width = width / lableView.getXScale();
                    int base_height = height / lableView.getYScale();

                    int real_width = base_width * lable.getxScale();
                    int real_height = base_height * lable.getyScale();

                    LayoutParams layoutParams = lableView.getLayoutParams();
                    layoutParams.width = real_width;
                    layoutParams.height = real_height;
                    lableView.setLayoutParams(layoutParams);
                    lableView.setScale(lable.getxScale(), lable.getyScale());
                    lableView.setUpDown(lable.isUp_down());
                }
                break;
            }
        }
    }


    private boolean isCustomLable(int id) {
        // The eight ids listed here always take the rebuild path in updateLable.
        return id == 11 || id == 12 || id == 13 || id == 14 || id == 25 || id == 26 || id == 27 || id == 28;
    }

    /**
     * Removes only the first child with a matching id.
     */
    public void delLable(PrepackLable lable) {
        int lableId = lable.getId();
        for (int i = 0; i < getChildCount(); i++) {
            LableView lableView = (LableView) getChildAt(i);
            if (lableView.getLableId() == lableId) {
                removeView(lableView);
                break;
            }
        }
    }

    /**
     * Returns the first child with the lable's id, or null when none matches.
     */
    public View selectChild(PrepackLable lable) {
        for (int i = 0; i < getChildCount(); i++) {
            LableView lableView = (LableView) getChildAt(i);
            if (lableView.getLableId() == lable.getId()) {
                return lableView;
            }
        }
        return null;
    }


    /*
    双击事件监听器
     */
    public interface OnLableTagDoubleClickListener {
        void onLableTagDoubleClick(PrepackLable lable);
    }

    private OnLableTagDoubleClickListener lableTagLongClickListener;
    private SimpleGestureCallback simpleGestureCallback;

    public void setLableTagLongClickListener(OnLableTagDoubleClickListener lableTagLongClickListener) {
        this.lableTagLongClickListener = lableTagLongClickListener;
    }

    //手势识别
    private GestureDetector gestureDetector;


    /**
     * 返回min到max之间（含两端）的随机int值
     */
    private int randomIntMinToMax(int min, int max) {
        // Both ends are inclusive and a new Random is made on each call.
        if (min == max) {
            return max;
        }
        if (min > max) {
            // 交换min和max
            min = min ^ max;
            max = min ^ max ;
            min = min ^ max ;
        }
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }
}
