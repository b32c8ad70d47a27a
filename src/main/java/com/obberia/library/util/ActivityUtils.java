/*
 * Starts activities from code that may have no activity at hand, using the current top activity
 * reported by ApplicationUtil and otherwise the application context.
 */
package com.obberia.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity 跳转与管理
 */
public class ActivityUtils {

    public static Activity getTopActivity() {
        return ApplicationUtil.getCurrentActivity();
    }

    public static void startActivity(Class<? extends Activity> clz) {
        startActivity(null, clz);
    }

    public static void startActivity(Bundle extras, Class<? extends Activity> clz) {
        Context context = getTopActivity();
        // The same null check chooses the Intent's context, so the Intent is built before the
        // fallback below.
        Intent intent = new Intent(context == null ? ApplicationUtil.getApp() : context, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        if (context == null) {
            context = ApplicationUtil.getApp();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(int requestCode, Bundle extras, Activity activity,
                                              Class<? extends Activity> clz) {
        // The result comes back to this activity's onActivityResult with requestCode; extras are
        // optional.
        Intent intent = new Intent(activity, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void finishAllActivities() {
        ApplicationUtil.finishAllActivity();
    }
}
