// Stands in for the Sophix hot-fix SDK's stub Application: loads no patch and hands on to the Application class named by @SophixEntry.
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The framework keeps this object as the app's Application, so getApplication() in activities and
 * services returns it rather than the entry application.
 */
public class SophixApplication extends Application {
    private static final String TAG = "SophixApplication";
    private Application entryApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        entryApplication = createEntryApplication();
        if (entryApplication != null) {
            invoke(ContextWrapper.class, "attachBaseContext", new Class<?>[]{Context.class}, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (entryApplication != null) {
            // Activities report to this Application; the entry application's own callbacks get them from here.
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    dispatch("dispatchActivityCreated", activity, savedInstanceState);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    dispatch("dispatchActivityStarted", activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    dispatch("dispatchActivityResumed", activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    dispatch("dispatchActivityPaused", activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    dispatch("dispatchActivityStopped", activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    dispatch("dispatchActivitySaveInstanceState", activity, outState);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    dispatch("dispatchActivityDestroyed", activity);
                }
            });
            // Apart from this onCreate and the activity events above, no Application callback such
            // as onConfigurationChanged, onLowMemory or onTrimMemory reaches the entry
            // application.
            entryApplication.onCreate();
        }
    }

    private Application createEntryApplication() {
        for (Class<?> declared : getClass().getDeclaredClasses()) {
            SophixEntry entry = declared.getAnnotation(SophixEntry.class);
            if (entry != null) {
                try {
                    return entry.value().getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    Log.e(TAG, "cannot create " + entry.value(), e);
                }
            }
        }
        return null;
    }

    private void dispatch(String name, Activity activity) {
        invoke(Application.class, name, new Class<?>[]{Activity.class}, activity);
    }

    private void dispatch(String name, Activity activity, Bundle bundle) {
        invoke(Application.class, name, new Class<?>[]{Activity.class, Bundle.class}, activity, bundle);
    }

    private void invoke(Class<?> owner, String name, Class<?>[] types, Object... args) {
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(entryApplication, args);
        } catch (Exception e) {
            Log.e(TAG, name, e);
        }
    }
}
