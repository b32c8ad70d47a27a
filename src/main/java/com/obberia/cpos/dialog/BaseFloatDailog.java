/*
 * Keeps a draggable logo floating in its own WindowManager window and docks it to the nearer side
 * edge when a drag ends. After three idle seconds it asks the subclass to shrink the logo. A touch
 * that never passes the touch slop opens the panel for the docked side by swapping the logo window
 * for the left or right panel view. The listener handed to the panels swaps the logo back on
 * release. At most one view is attached at a time, tracked in currentView and placed with the
 * single shared params object, and show() must run before any hook can fire.
 */
package com.obberia.cpos.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.obberia.library.helper.LogUtil;

/**
 * 悬浮球：可拖动的logo贴靠屏幕左右边缘，停留一会后缩进；点击logo按所在一侧展开左侧或右侧面板，
 * 面板上传给子类的触摸监听收起面板。宿主为Activity时为该页面的应用窗口，随页面销毁回调onDestoryed。
 * 窗口不获取焦点，扫码枪等按键输入仍交给页面。
 */
public abstract class BaseFloatDailog {
    protected static final int LEFT = 0;
    protected static final int RIGHT = 1;
    /**
     * Milliseconds the logo stays idle before shrinkRunnable runs. It is rescheduled after show(),
     * after a panel closes and after every drag release.
     */
    private static final long SHRINK_DELAY = 3000;

    private final Context context;
    private final WindowManager windowManager;
    /**
     * Shared by the logo and both panels. switchView and the drag listener rewrite x, y and
     * gravity in place, and each addView or updateViewLayout takes the current values.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    /**
     * Bound to the main looper, so shrinkRunnable runs on the UI thread, where the window calls
     * are made.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pixel distance a finger must travel from touch-down before a gesture counts as a drag rather
     * than a tap.
     */
    private final int touchSlop;
    private View logoView;
    private View leftView;
    private View rightView;
    /**
     * The one view currently added to the window manager; null before show() and after dismiss().
     */
    private View currentView;
    /**
     * Changed only when a drag ends; LEFT matches the starting x of 0.
     */
    private int hintLocation = LEFT;
    private boolean isShowing;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * 面板是否展开
     */
    public boolean isExpaned;

    /**
     * Shrinks only while the logo itself is attached. A run that fires with a panel open, or after
     * dismiss() has set currentView to null, does nothing.
     */
    private final Runnable shrinkRunnable = () -> {
        if (logoView != null && currentView == logoView) {
            if (hintLocation == LEFT) {
                shrinkLeftLogoView(logoView);
            } else {
                shrinkRightLogoView(logoView);
            }
        }
    };

    /**
     * The window type follows the host. An Activity gets an application window; any other context
     * gets a system overlay, TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before it.
     */
    public BaseFloatDailog(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (isApplictionDialog()) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events keep going to the window underneath. Not touch-modal, so
        // touches outside the small window reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        // Starts at the left edge, one third down the screen, e.g. y = 640 on a 1920-pixel-high
        // display.
        params.y = getScreenHeight() / 3;
    }

    /**
     * closeTouchListener closes the panel on ACTION_UP and returns true for every event, so any
     * view it is set on swallows all of its touches.
     */
    protected abstract View getLeftView(LayoutInflater inflater, View.OnTouchListener closeTouchListener);

    protected abstract View getRightView(LayoutInflater inflater, View.OnTouchListener closeTouchListener);

    protected abstract View getLogoView(LayoutInflater inflater);

    /**
     * Called at every touch-down on the logo and just before a panel opens, with the side the logo
     * is docked to at that moment.
     */
    protected abstract void resetLogoViewSize(int hintLocation, View logoView);

    /**
     * During a drag, isDraging is true, isHintToLeft tells whether the logo's center is left of
     * mid-screen, and offset is that center divided by the screen width. On release it gets false,
     * the docked side and 0.
     */
    protected abstract void dragingLogoViewOffset(View logoView, boolean isDraging, boolean isHintToLeft, float offset);

    protected abstract void shrinkLeftLogoView(View logoView);

    protected abstract void shrinkRightLogoView(View logoView);

    protected abstract void leftViewOpened(View leftView);

    protected abstract void rightViewOpened(View rightView);

    protected abstract void leftOrRightViewClosed(View logoView);

    /**
     * Runs only when the host Activity is destroyed, after the lifecycle callback has been
     * unregistered; the attached view and any pending shrink are not touched here.
     */
    protected abstract void onDestoryed();

    public Context getContext() {
        return context;
    }

    /**
     * 宿主为Activity时是页面内的应用窗口，否则为系统悬浮窗
     */
    public boolean isApplictionDialog() {
        return context instanceof Activity;
    }

    /**
     * Each call made while not showing inflates a fresh set of views from the subclass, so a
     * dismissed float can be shown again.
     */
    public void show() {
        if (isShowing) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View.OnTouchListener closeTouchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                closeMenu();
            }
            return true;
        };
        logoView = getLogoView(inflater);
        leftView = getLeftView(inflater, closeTouchListener);
        rightView = getRightView(inflater, closeTouchListener);
        logoView.setOnTouchListener(new LogoTouchListener());
        // If addView throws, the failure is only logged and isShowing stays false, so show() can
        // be tried again.
        try {
            windowManager.addView(logoView, params);
        } catch (Exception e) {
            LogUtil.E("悬浮窗显示失败：" + e.getMessage());
            return;
        }
        currentView = logoView;
        isShowing = true;
        isExpaned = false;
        registerLifecycle();
        handler.postDelayed(shrinkRunnable, SHRINK_DELAY);
    }

    /**
     * Cancels the pending shrink first so it cannot run after removal, then removes whichever view
     * is attached, logo or panel. With nothing shown, it only resets the state.
     */
    public void dismiss() {
        handler.removeCallbacks(shrinkRunnable);
        unregisterLifecycle();
        if (isShowing && currentView != null) {
            try {
                windowManager.removeViewImmediate(currentView);
            } catch (Exception e) {
                LogUtil.E("悬浮窗关闭失败：" + e.getMessage());
            }
        }
        currentView = null;
        isShowing = false;
        isExpaned = false;
    }

    /**
     * Affects only the attached view. switchView copies this visibility onto the next view, so a
     * hidden float stays hidden across opening and closing.
     */
    public void setVisibility(int visibility) {
        if (currentView != null) {
            currentView.setVisibility(visibility);
        }
    }

    /**
     * 按logo所在一侧展开面板
     */
    public void openMenu() {
        // Ignored before show(), after dismiss() and while a panel is already open.
        if (!isShowing || isExpaned) {
            return;
        }
        handler.removeCallbacks(shrinkRunnable);
        resetLogoViewSize(hintLocation, logoView);
        View menuView = hintLocation == LEFT ? leftView : rightView;
        switchView(menuView);
        isExpaned = true;
        if (hintLocation == LEFT) {
            leftViewOpened(leftView);
        } else {
            rightViewOpened(rightView);
        }
    }

    private void closeMenu() {
        if (!isShowing || !isExpaned) {
            return;
        }
        switchView(logoView);
        isExpaned = false;
        leftOrRightViewClosed(logoView);
        handler.postDelayed(shrinkRunnable, SHRINK_DELAY);
    }

    /**
     * Requires currentView to be attached. y is left unchanged, so the panel and the restored logo
     * stay at the logo's height. Example with a 1080-pixel screen and a 120-pixel logo docked
     * RIGHT: the panel gets TOP|END with x = 0, flush with the right edge. Going back, the logo
     * gets TOP|START with x = 1080 - 120 = 960.
     */
    private void switchView(View view) {
        if (currentView == view) {
            return;
        }
        int visibility = currentView.getVisibility();
        windowManager.removeViewImmediate(currentView);
        params.x = 0;
        if (view != logoView && hintLocation == RIGHT) {
            // 右侧面板贴右边缘展开
            params.gravity = Gravity.TOP | Gravity.END;
        } else {
            params.gravity = Gravity.TOP | Gravity.START;
            if (view == logoView && hintLocation == RIGHT) {
                params.x = getScreenWidth() - logoWidth();
            }
        }
        view.setVisibility(visibility);
        windowManager.addView(view, params);
        currentView = view;
    }

    /**
     * getWidth() is 0 until the logo has been laid out, so the measured width is the fallback.
     */
    private int logoWidth() {
        return logoView.getWidth() > 0 ? logoView.getWidth() : logoView.getMeasuredWidth();
    }

    private int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    private int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Only Activity hosts get a callback. It is registered on the Application, which reports every
     * activity, so the host is matched by identity.
     */
    private void registerLifecycle() {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity host = (Activity) context;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == host) {
                    unregisterLifecycle();
                    onDestoryed();
                }
            }
        };
        host.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Called from dismiss() and from the host's destroy callback. Clearing the field keeps a
     * second call from unregistering again.
     */
    private void unregisterLifecycle() {
        if (lifecycleCallbacks != null && context instanceof Activity) {
            ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = null;
    }

    /**
     * 拖动logo，松手后贴靠最近的左右边缘；未移动视为点击，展开面板
     */
    private class LogoTouchListener implements View.OnTouchListener {
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on ACTION_DOWN makes Android deliver the rest of the gesture
                    // here. The shrink timer is stopped for the length of the touch.
                    handler.removeCallbacks(shrinkRunnable);
                    resetLogoViewSize(hintLocation, logoView);
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // Nothing moves until the slop is passed, and once dragging starts it stays a
                    // drag even if the finger comes back. Example with a slop of 24: dx = 10, dy =
                    // 15 gives about 18, so the gesture is still a tap.
                    if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                        return true;
                    }
                    dragging = true;
                    // Example: down at x = 0, y = 640 with travel dx = 300.7, dy = -100 gives x =
                    // 300, y = 540 once the int cast truncates.
                    params.x = (int) (downX + dx);
                    params.y = (int) (downY + dy);
                    windowManager.updateViewLayout(logoView, params);
                    // Example with a 1080 screen and a 120 logo: x = 300 gives center 360, which
                    // is left of 540, and offset 360 / 1080 ≈ 0.33.
                    float center = params.x + logoWidth() / 2f;
                    dragingLogoViewOffset(logoView, true, center < getScreenWidth() / 2f, center / getScreenWidth());
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A touch that never became a drag opens the panel on ACTION_UP; ACTION_CANCEL
                    // just ends it.
                    if (!dragging) {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            openMenu();
                        }
                        return true;
                    }
                    float centerX = params.x + logoWidth() / 2f;
                    // Docks by the logo's center. A center of 600 on a 1080 screen is RIGHT, so x
                    // becomes 1080 - 120 = 960.
                    hintLocation = centerX < getScreenWidth() / 2f ? LEFT : RIGHT;
                    params.x = hintLocation == LEFT ? 0 : getScreenWidth() - logoWidth();
                    // Keeps y from going above the top edge.
                    params.y = Math.max(0, params.y);
                    windowManager.updateViewLayout(logoView, params);
                    dragingLogoViewOffset(logoView, false, hintLocation == LEFT, 0);
                    handler.postDelayed(shrinkRunnable, SHRINK_DELAY);
                    return true;
                default:
                    return false;
            }
        }
    }
}
