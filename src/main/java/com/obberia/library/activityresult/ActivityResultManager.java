/*
 * Lets an Activity or a support Fragment start another Activity and get its result through an
 * ActivityResultCallback, without overriding onActivityResult. Both constructors find or attach a
 * headless OnResultFragment in the host Activity. Every startForResult call is forwarded to that
 * fragment, so the host Activity must already be available when the manager is built.
 */
package com.obberia.library.activityresult;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * ActivityResultManager ： ActivityResultManager
 */
public class ActivityResultManager {

    /**
     * Shared by every manager built on the same Activity, since they all look it up under one tag.
     */
    private OnResultFragment resultFragment;

    private static final String FRAGMENTTAG = "ACTRES";

    /**
     * 通过Activity创建ActivityResultManager
     * @param activity Activity对象
     */
    public ActivityResultManager(Activity activity) {
        resultFragment = getResultFragment(activity);
    }

    /**
     * 通过Fragment创建ActivityResultManager
     * @param fragment Fragment 对象
     */
    public ActivityResultManager(Fragment fragment) {
        // fragment.getActivity() must not be null here, so build the manager only once the
        // fragment is attached.
        resultFragment = getResultFragment(fragment.getActivity());
    }

    /**
     * 在当前Activity中加入一个新的Fragment
     */
    private OnResultFragment getResultFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        OnResultFragment resultFragment = (OnResultFragment)fragmentManager.findFragmentByTag(FRAGMENTTAG);
        if (resultFragment == null) {
            resultFragment = new OnResultFragment();
            fragmentManager.beginTransaction().add(resultFragment, FRAGMENTTAG).commitAllowingStateLoss();
            // Runs the add right away, so the fragment is attached and a later lookup under the
            // same tag finds it instead of adding a second one.
            fragmentManager.executePendingTransactions();
        }
        return resultFragment;
    }

    /**
     * 通过Intent 启动一个Activity 并通过ActivityResultCallback获取返回参数
     * @param intent 启动Activity的Intent
     * @param requestCode 请求码
     * @param callback 回调
     */
    public void startForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        resultFragment.startForResult(intent, requestCode, callback);
    }

    /**
     * 启动一个Activity 并通过ActivityResultCallback获取返回参数
     * @param clazz 要启动的Class对象
     * @param requestCode 请求码
     * @param callback 回调
     */
    public void startForResult(Class<?> clazz, int requestCode, ActivityResultCallback callback) {
        startForResult(new Intent(resultFragment.getActivity(), clazz), requestCode, callback);
    }

}
