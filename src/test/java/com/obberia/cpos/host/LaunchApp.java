/*
 * Runs the app as a device would, outside the test suite. launch() reads the launcher intent from
 * the manifest, builds that activity and then each activity it starts, up to ten in a row, keeping
 * the last one as the screen. It then draws the decor view into a bitmap, writes the bitmap as a
 * PNG and hands the view tree to printTexts, which walks it depth first.
 */
package com.obberia.cpos.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (no *Test name, surefire skips it): the "device" that AppHost runs. It does what the
 * system does: creates the Application named in the manifest, launches the launcher activity, starts
 * each activity the app itself starts, runs the main looper, then writes a PNG of the screen and
 * prints the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER activity for this package. It is null when there
        // is none.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("no launcher activity in manifest");
        System.out.println("[host] application " + app.getClass().getName());
        Activity top = null;
        // The cap of ten ends a chain of activities that keep starting one another. When the loop
        // stops, top is the last activity built.
        for (int i = 0; intent != null && i < 10; i++) {
            String cls = intent.getComponent().getClassName();
            System.out.println("[host] start " + cls);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(cls);
            // setup() takes the activity through create, start and resume and makes it visible, so
            // its views are attached before the looper runs.
            top = Robolectric.buildActivity(activityClass, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // A start may be recorded on the application or on the activity's context, so both are
            // checked, with the application first.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) intent = shadowOf(top).getNextStartedActivity();
        }
        // Lets delayed posts of the last activity, such as timers, run for 2 seconds of looper
        // time before the screen is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = top.getWindow().getDecorView();
        // The decor view must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The system property cpos.screenshot overrides the path. The path is made absolute so
        // getParentFile is not null for a bare file name.
        File out = new File(System.getProperty("cpos.screenshot", "target/screenshots/launch.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[host] " + top.getClass().getName() + " " + root.getWidth() + "x" + root.getHeight() + " screenshot " + out);
        printTexts(root);
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children. Only non-empty texts
     * with an on-screen rectangle are printed, in tree order.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            Rect r = new Rect();
            if (t != null && t.length() > 0 && v.getGlobalVisibleRect(r)) System.out.println("[host] text: " + t + " at " + r);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
