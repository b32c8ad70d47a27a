/*
 * Supplies the views and animation hooks for a floating scan-mode widget managed by
 * BaseFloatDailog. The logo view and the right view each carry a title label. setTvTitleText
 * updates whichever of the two labels has been inflated so far. When the logo is pushed toward an
 * edge, it slides out by a third of its width, and reset puts it back.
 */
package com.obberia.cpos.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obberia.cpos.R;

public class ScanModeDialog extends BaseFloatDailog {


    public ScanModeDialog(Context context) {
        super(context);
    }

    @Override
    protected View getLeftView(LayoutInflater inflater, View.OnTouchListener openTouchListener) {

        // Uses the same layout as the right view but keeps no title reference and attaches no
        // touch listener, so setTvTitleText never updates this copy.
        return inflater.inflate(R.layout.layout_float_scan_right, null);
    }

    @Override
    protected View getRightView(LayoutInflater inflater, View.OnTouchListener open) {
        View view = inflater.inflate(R.layout.layout_float_scan_right, null);
        tvTitle1 = view.findViewById(R.id.tv_title_1);

        // Touching the right view's title triggers the opening behaviour that the base class
        // passes in.
        tvTitle1.setOnTouchListener(open);
        return view;
    }

    @Override
    protected View getLogoView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_float_scan, null);
        tvTitle = view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    protected void resetLogoViewSize(int hintLocation, View logoView) {
        // Clears any running animation and restores position and scale; hintLocation is not used.
        logoView.clearAnimation();
        logoView.setTranslationX(0);
        logoView.setScaleX(1);
        logoView.setScaleY(1);
    }

    @Override
    protected void shrinkLeftLogoView(View logoView) {
        // Integer division: a width of 300 gives a shift of -100, and 299 gives -99.
        logoView.setTranslationX(-logoView.getWidth() / 3);
    }

    @Override
    protected void shrinkRightLogoView(View logoView) {
        logoView.setTranslationX(logoView.getWidth() / 3);
    }

    @Override
    protected void onDestoryed() {
        // Dismisses only when both conditions hold; otherwise destruction leaves the dialog as it
        // is.
        if (isApplictionDialog() && getContext() instanceof Activity) dismiss();
    }

    @Override
    protected void dragingLogoViewOffset(View logoView, boolean isHintToLeft, boolean isHintToRight, float offset) {

    }
    private TextView tvTitle;
    private TextView tvTitle1;

    public void setTvTitleText(String msg) {
        // Each label exists only after the base class has inflated its view, so each is checked
        // separately.
        if (tvTitle != null) {
            tvTitle.setText(msg);
        }
        if (tvTitle1 != null) {
            tvTitle1.setText(msg);
        }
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
}
