/*
 * Adds a full-size overlay holding a menu panel on the start side, and shows or hides the whole
 * overlay at once. attachToActivity places it over the window or the content view, setMenu fills
 * the panel, and toggle, showMenu and showContent switch its visibility. When it is shown, the
 * overlay's own background becomes a black tint whose alpha comes from fadeDegree. A tap on the
 * overlay outside the panel hides it again.
 */
package com.obberia.library.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左侧侧滑菜单：盖在页面内容之上，toggle 打开或关闭，打开时其余区域按 fadeDegree 变暗，点击暗处关闭
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    /**
     * The container is clickable, so taps on the menu are consumed there and do not reach the
     * overlay's click listener, which would close the menu.
     */
    private final FrameLayout menuContainer;
    /**
     * WRAP_CONTENT only sizes the panel until setBehindWidth replaces it.
     */
    private int behindWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context) {
        super(context);
        menuContainer = new FrameLayout(context);
        menuContainer.setBackgroundColor(Color.WHITE);
        menuContainer.setClickable(true);
        addView(menuContainer, new LayoutParams(behindWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        // A tap on the tinted area outside the panel closes the menu.
        setOnClickListener(v -> showContent());
        // The overlay starts hidden, so isMenuShowing is false until showMenu runs.
        setVisibility(GONE);
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    /**
     * Meant for the range 0 to 1, because showMenu multiplies it by 255 to get an alpha.
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        // The existing FrameLayout params are changed in place, so the START gravity set in the
        // constructor is kept.
        ViewGroup.LayoutParams lp = menuContainer.getLayoutParams();
        lp.width = width;
        menuContainer.setLayoutParams(lp);
    }

    /**
     * @param slideStyle SLIDING_WINDOW 盖住整个窗口，SLIDING_CONTENT 只盖内容区
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // A view can have only one parent, so attaching the same menu a second time throws.
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        // Passing the container as parent with attachToRoot false lets the layout's root
        // attributes become FrameLayout params before setMenu(View) adds the view.
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer, false));
    }

    public void setMenu(View view) {
        // Any previous menu view is removed first, so at most one menu view is held.
        menuContainer.removeAllViews();
        menuContainer.addView(view);
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showMenu() {
        // The tint is recomputed on every show; fadeDegree 0.5 gives (int) 127.5 = 127, about
        // half-transparent black.
        setBackgroundColor(Color.argb((int) (255 * fadeDegree), 0, 0, 0));
        setVisibility(VISIBLE);
        // Moves the overlay above any siblings added to the same parent after it was attached.
        bringToFront();
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }
}
