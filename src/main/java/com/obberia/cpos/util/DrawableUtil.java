/*
 * Detects taps on the right-hand compound drawable of a TextView and reports them to a listener.
 * The constructor installs this class's own touch listener on the view. A press (ACTION_DOWN)
 * records whether it landed inside the drawable's box, and the matching release (ACTION_UP) calls
 * onRight only if that flag is set. Nothing here calls onLeft.
 */
package com.obberia.cpos.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class DrawableUtil {
	// Indexes into TextView.getCompoundDrawables()
	private final int LEFT = 0;
	private final int RIGHT = 2;
	private OnDrawableListener listener;
	private TextView mTextView;
	private boolean isDrawableClicked = false;
	/**
	 * The flag set on DOWN is read on UP. A press that starts on the icon counts wherever the
	 * finger lifts. Returning false in the other cases lets the TextView keep its normal touch
	 * handling, such as focus and cursor placement.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isDrawableClicked = isClickOnDrawableRight(mTextView, event);
					break;
				case MotionEvent.ACTION_UP:
					if (isDrawableClicked) {
						if (listener != null) {
							listener.onRight(v, null);
							return true;
						}
					}
					break;
				default:
					break;
			}
			return false;
		}

	};


	public DrawableUtil(TextView view, OnDrawableListener listenr) {
		mTextView = view;
		// A View holds a single OnTouchListener, so this replaces any touch listener set on the
		// view earlier.
		mTextView.setOnTouchListener(mOnTouchListener);
		listener = listenr;
	}

	public interface OnDrawableListener {
		// 如果需要监听"Left"，"Right"这里再做扩展
		void onLeft(View v, Drawable left);

		void onRight(View v, Drawable right);
	}

	private boolean isClickOnDrawableRight(TextView textView, MotionEvent event) {
		Drawable rightIcon = textView.getCompoundDrawables()[RIGHT];
		if (rightIcon == null) {
			return false;
		}
		// 获取DrawableRight所占区域宽/高
		int areaWidth = rightIcon.getIntrinsicWidth();
		int areaHeight = rightIcon.getIntrinsicHeight();
		// 获取控件宽/高
		int width = textView.getWidth();
		int height = textView.getHeight();
		// 获取DrawableRight区域的位置参数
		int areaTop = (height - areaHeight) / 2;
		int areaRight = width - textView.getPaddingRight();
		int areaLeft = areaRight - areaWidth;
		// 获取Touch位置信息
		float x = event.getX();
		float y = event.getY();
		if ((x >= areaLeft && x <= areaRight) && (y >= areaTop && y <= (areaTop + areaHeight))) {
			return true;
		}
		return false;
	}
}
