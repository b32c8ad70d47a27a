/*
 * Keeps one process-wide Application and tracks its activities. init must run first: it stores the
 * Application and registers lifecycle callbacks. Until then, getApp, getApp1 and getApp2 throw
 * NullPointerException. getApp1 and getApp2 each read a language setting from the "SmartPos"
 * shared preferences, under the user_language and bill_user_language keys, and apply it to the
 * application's resources before returning. The callbacks store each created activity as a weak
 * reference, in creation order, and record the most recently created, started or resumed activity.
 * The finish helpers and the top-activity checks read that shared state.
 */
package com.obberia.library.util;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obberia.library.helper.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * ApplicationUtil 当前application工具类，获取一个公共的Application
 * 还可以获取当前正在运行的Activity或Application
 */
public final class ApplicationUtil {

    /**
     * Only static members are used, and the constructor throws, so even reflective instantiation
     * fails.
     */
    private ApplicationUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Set by init to the same object as sApplication. Only getApp reads it.
     */
    private static Application mApplication;

    /**
     * Read by getApp1, getApp2 and both locale lookups, which call getSharedPreferences on it
     * without a null check.
     */
    private static Application sApplication;

    public static void init(Application app) {
        mApplication = app;
        sApplication = app;
        app.registerActivityLifecycleCallbacks(mCallbacks);
    }

    /**
     * 获取Application
     *
     * @return Application
     */
    public static Application getApp() {
        if (mApplication != null) return mApplication;
        throw new NullPointerException("u should init first");
    }

    /**
     * Takes the Application's own Configuration, sets the locale from getSetLocale on it, and
     * pushes it back with updateConfiguration. Later resource lookups then resolve strings in that
     * locale. For example, a stored "zh_CN" makes the resources use Locale("zh", "CN").
     */
    public static Application getApp1() {
        Application application;
        if (sApplication != null) {
            application = sApplication;
        } else {
            throw new NullPointerException("u should init first");
        }
        Resources resources = application.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale setLocale = getSetLocale();
        // On API 24+, resources resolve through a LocaleList, so the list is replaced as well as
        // the single locale. LocaleList.setDefault also changes the process-wide default list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(setLocale);
            LocaleList localeList = new LocaleList(setLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        } else {
            config.setLocale(setLocale);
        }
        resources.updateConfiguration(config, dm);
        return sApplication;
    }

    /**
     * Same steps as getApp1, but the locale comes from the bill_user_language preference. This
     * lets a second language be applied independently.
     */
    public static Application getApp2() {
        Application application;
        if (sApplication != null) {
            application = sApplication;
        } else {
            throw new NullPointerException("u should init first");
        }
        Resources resources = application.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale setLocale = getSetLocale1();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(setLocale);
            LocaleList localeList = new LocaleList(setLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        } else {
            config.setLocale(setLocale);
        }
        resources.updateConfiguration(config, dm);
        return sApplication;
    }

    /*Activity栈管理*/
    static List<WeakReference<Activity>> sActivityList = new LinkedList<>();
    /**
     * Fills sActivityList, a list of weak references in creation order, and updates the top
     * reference on create, start and resume. Pause, stop and save do nothing, so the top reference
     * still points at a paused activity until another activity starts or resumes.
     */
    private static Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            // The weak reference keeps the list from holding activities in memory. Appending at
            // the end keeps creation order, which back2SaleActivityForALPS walks from newest to
            // oldest.
            sActivityList.add(new WeakReference<>(activity));
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // 列表中存放的是WeakReference，需按引用的Activity移除
            Iterator<WeakReference<Activity>> iterator = sActivityList.iterator();
            // The loop does not stop at the first match, so every entry for the destroyed activity
            // is removed. The top reference is left untouched here.
            while (iterator.hasNext()) {
                if (iterator.next().get() == activity) {
                    iterator.remove();
                }
            }
        }
    };

    static WeakReference<Activity> sTopActivityWeakRef;
    /**
     * A new reference is made only when the activity differs from the current referent. A cleared
     * referent compares unequal, so it gets replaced.
     */
    private static void setTopActivityWeakRef(Activity activity) {
        if (sTopActivityWeakRef == null || !activity.equals(sTopActivityWeakRef.get())) {
            sTopActivityWeakRef = new WeakReference<>(activity);
        }
    }

    /**
     * 退出应用程序
     */
    public static void exit() {
        // Only finishes the tracked activities; nothing else is shut down here.
        finishAllActivity();
    }

    /**
     * finish所有的activity
     */
    public static void finishAllActivity() {
        // Entries whose activity was already collected are skipped. The list is cleared
        // afterwards, so the destroy callbacks that arrive after finish() find nothing left to
        // remove.
        int size = sActivityList.size();
        for (int i = 0; i < size; i++) {
            // 1. 结束所有activity
            if (null != sActivityList.get(i).get()) {
                sActivityList.get(i).get().finish();
            }
        }
        sActivityList.clear();
    }

    /**
     * 关闭栈中SaleActivity之上的Activity，返回SaleActivity
     */
    public static void back2SaleActivityForALPS() {
        // Walks from the newest entry down, finishing each live activity until it meets one whose
        // class name is the SaleActivity name; that activity stays open. If none matches, every
        // live activity is finished. The list itself is pruned later, by onActivityDestroyed.
        for (int i = sActivityList.size() - 1; i >= 0; --i) {
            Activity activity = sActivityList.get(i).get();
            if (activity != null) {
                if ("com.obberia2.activity.SaleActivity".equals(activity.getComponentName().getClassName())) {
                    break;
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * An "auto" value, which is also the default when the key is absent, yields the system's first
     * locale. It comes from Resources.getSystem rather than the app configuration, so an override
     * applied earlier does not feed back in. Other values are split on "_". For example, "en"
     * gives Locale("en"), "zh_CN" gives Locale("zh", "CN"), and "zh_" also gives Locale("zh"),
     * because split drops the trailing empty part.
     */
    private static Locale getSetLocale() {
        SharedPreferences sp = sApplication.getSharedPreferences(
                "SmartPos", Activity.MODE_PRIVATE);
        String savedLanguage = sp.getString("user_language","auto");
        if (savedLanguage.equals("auto")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                return Locale.getDefault();
            }
        } else {
            String[] strings = savedLanguage.split("_");
            String param1 = strings[0];
            String param2 = null;
            if (strings.length > 1) {
                param2 = strings[1];
            }
            if (param2 != null && param2.length() > 0) {
                return new Locale(param1, param2);
            } else {
                return new Locale(param1);
            }
        }
    }

    /**
     * Parses the bill_user_language preference exactly as getSetLocale parses user_language.
     */
    private static Locale getSetLocale1() {
        SharedPreferences sp = sApplication.getSharedPreferences(
                "SmartPos", Activity.MODE_PRIVATE);
        String savedLanguage = sp.getString("bill_user_language","auto");
        if (savedLanguage.equals("auto")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                return Locale.getDefault();
            }
        } else {
            String[] strings = savedLanguage.split("_");
            String param1 = strings[0];
            String param2 = null;
            if (strings.length > 1) {
                param2 = strings[1];
            }
            if (param2 != null && param2.length() > 0) {
                return new Locale(param1, param2);
            } else {
                return new Locale(param1);
            }
        }
    }

    /**
     * Exact match on the top activity's class name. Returns false when no activity has been
     * tracked yet or the referenced one was collected.
     */
    public static boolean isPosMainActivity() {
        boolean isTop = false;
        if (null != sTopActivityWeakRef) {
            Activity activity = sTopActivityWeakRef.get();
            if (activity != null) {
                String clzName = "com.obberia.cpos.activity.PosMainActivity";
                String topClz = activity.getComponentName().getClassName();
                isTop = clzName.equals(topClz);
            }
        }
        return isTop;
    }

    /**
     * Logs the top activity's class name, then returns true if it equals either of the two listed
     * class names.
     */
    public static boolean isPosMainActivityOrWebViewActivity() {
        boolean isTop = false;
        if (null != sTopActivityWeakRef) {
            Activity activity = sTopActivityWeakRef.get();
            if (activity != null) {
                LogUtil.I("aaaa;"+activity.getComponentName().getClassName());
                String clzName1 = "com.obberia.cpos.activity.PosMainActivity";
                String clzName2 = "com.obberia.cpos.activity.WebViewActivity";
                String topClz = activity.getComponentName().getClassName();
                isTop = clzName1.equals(topClz) || clzName2.equals(topClz);
            }
        }
        return isTop;
    }

    /**
     * 获取当前Activity
     *
     * @return 当前Activity
     */
    public static Activity getCurrentActivity() {
        // Returns null before any activity has been created, or once the referenced activity has
        // been garbage-collected.
        if (sTopActivityWeakRef == null) return null;
        return sTopActivityWeakRef.get();
    }
}
