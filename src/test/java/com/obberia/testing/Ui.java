package com.obberia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;


import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Test support for driving screens: run the main looper, wait for what background tasks post back,
 * tap views and list items as a user can.
 */
public final class Ui {
    private Ui() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background CtrlTasks post their answers there. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 1500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new AssertionError("timed out");
    }

    /** The fragment shown in the container with the given id. */
    public static Fragment top(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Taps a view as a user would: only one that is shown on the screen (its own window inside the
     * 1280x800 display, scrolled into view where a parent scrolls) with a size, and a button with a
     * word or an image. Fails otherwise.
     */
    public static void tap(View v) {
        onScreen(v);
        v.performClick();
        idle();
    }

    /** Taps item pos of an adapter view as the user would: the list and that row are on the screen. */
    public static void tapItem(AdapterView<?> view, int pos) {
        idle();
        if (pos < view.getFirstVisiblePosition() || pos > view.getLastVisiblePosition()) {
            view.setSelection(pos);
            idle();
        }
        View row = view.getChildAt(pos - view.getFirstVisiblePosition());
        onScreen(row != null ? row : view);
        view.performItemClick(row, pos, view.getAdapter().getItemId(pos));
        idle();
    }

    /**
     * Lets time pass while the screen draws its frames, as a device does, so that a paging or
     * scrolling animation a tap started (a ViewPager's page) ends where the user then sees it.
     */
    public static void frames(View v) {
        View root = v.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            root.draw(canvas);
        }
        idle();
    }

    /** Fails unless a user could see and tap v; scrolls its scrolling parents to it first. */
    public static View onScreen(View v) {
        idle();
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        String what = v.getClass().getSimpleName() + " " + name(v);
        Rect seen = new Rect();
        DisplayMetrics screen = v.getResources().getDisplayMetrics();
        View root = v.getRootView();
        String fault = null;
        if (!v.isShown()) {
            fault = "is not shown";
        } else if (root.getWidth() <= 0 || root.getHeight() <= 0 || root.getWidth() > screen.widthPixels
                || root.getHeight() > screen.heightPixels) {
            fault = "is in a window of " + root.getWidth() + "x" + root.getHeight();
        } else if (!v.getGlobalVisibleRect(seen) || seen.width() < MIN || seen.height() < MIN) {
            fault = "shows " + seen.width() + "x" + seen.height() + " of " + v.getWidth() + "x" + v.getHeight()
                    + " at " + seen.toShortString() + " in its " + root.getWidth() + "x" + root.getHeight() + " window";
        } else if (v instanceof TextView && !(v instanceof EditText) && !(v instanceof CompoundButton)
                && ((TextView) v).getText().length() == 0
                && ((TextView) v).getHint() == null && (v instanceof Button || v.getBackground() == null)
                && Arrays.stream(((TextView) v).getCompoundDrawables()).allMatch(d -> d == null)) {
            fault = "has no word";
        }
        if (fault != null) {
            throw new AssertionError("a user could not tap " + what + ": it " + fault);
        }
        return v;
    }

    private static final int MIN = 8;

    private static String name(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }
}
