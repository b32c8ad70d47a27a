/*
 * Floating dialog built on BaseFloatDailog, supplying an AI logo view and left and right panel
 * layouts. Both panels attach the base class's touch listener to their dismiss area. To shrink,
 * the logo is shifted a third of its width toward the edge it sits on, and resetLogoViewSize
 * undoes that shift and any scaling.
 */
package com.obberia.cpos.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obberia.cpos.R;

public class AiVideoFloatDialog extends BaseFloatDailog {
    /**
     * Overwritten by whichever panel was inflated last.
     */
    private RelativeLayout layoutClose;

    public AiVideoFloatDialog(Context context) {
        super(context);
    }

    @Override
    protected View getLeftView(LayoutInflater inflate, View.OnTouchListener onTouchListener) {
        View view = inflate.inflate(R.layout.layout_ai_video_left, null);
        layoutClose = view.findViewById(R.id.layout_dismiss);
        // The dismiss area gets the touch listener the base class passes in, so the base class
        // handles touches there.
        layoutClose.setOnTouchListener(onTouchListener);
        return view;
    }

    @Override
    protected View getRightView(LayoutInflater inflate, View.OnTouchListener onTouchListener) {
        View view = inflate.inflate(R.layout.layout_ai_video_right, null);
        layoutClose = view.findViewById(R.id.layout_dismiss);
        layoutClose.setOnTouchListener(onTouchListener);
        return view;
    }

    @Override
    protected View getLogoView(LayoutInflater inflate) {
        return inflate.inflate(R.layout.layout_ai, null);
    }

    @Override
    protected void resetLogoViewSize(int gravity, View view) {
        // Clears any animation, translation and scale whatever the gravity is; the gravity
        // argument is not used.
        view.clearAnimation();
        view.setTranslationX(0);
        view.setScaleX(1);
        view.setScaleY(1);
    }

    @Override
    protected void leftViewOpened(View leftView) {

    }

    @Override
    protected void rightViewOpened(View rightView) {

    }

    @Override
    protected void leftOrRightViewClosed(View logoView) {
    }

    @Override
    public void shrinkLeftLogoView(View logoView) {
        // Integer division: a width of 100 gives a shift of -33 pixels, moving the logo left.
        logoView.setTranslationX(-logoView.getWidth() / 3);
    }

    @Override
    public void shrinkRightLogoView(View logoView) {
        // Mirror of the left case: a width of 100 shifts the logo 33 pixels to the right.
        logoView.setTranslationX(logoView.getWidth() / 3);
    }

    @Override
    protected void dragingLogoViewOffset(View logoView, boolean isDraging,
                                         boolean willLeft, float positionRatio) {
    }

    @Override
    protected void onDestoryed() {
        // Dismisses only when both conditions hold: isApplictionDialog() returns true and the
        // context is an Activity.
        if (isApplictionDialog() && getContext() instanceof Activity) {
            dismiss();
        }
    }
}
