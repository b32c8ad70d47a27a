/*
 * Sets the visibility of several views, looked up by id, in one call, starting from an Activity,
 * Fragment, View or ViewGroup. Ids that do not resolve are skipped silently, and the @Visibility
 * annotation limits the value to the three View constants at lint time.
 */
package com.obberia.cpos.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewUtils {

    /**
     * 修改对应activity View可见性
     * @param activity
     * @param visibility
     * @param ids
     */
    public static void setViewVisibility(Activity activity, @Visibility int visibility, int ... ids){
        // If no ids are given, the method does nothing.
        for (int id : ids) {
            View targetView = activity.findViewById(id);
            if (targetView != null) {
                targetView.setVisibility(visibility);
            }
        }
    }

    /**
     * 修改对应fragment View可见性
     * @param fragment
     * @param visibility
     * @param ids
     */
    public static void setViewVisibility(Fragment fragment, @Visibility int visibility, int ... ids){
        for (int id : ids) {
            try {
                // getView() is null before the fragment creates its view and after that view is
                // destroyed. In that case every id is skipped.
                View fragmentView = fragment.getView();
                if (fragmentView != null) {
                    View targetView = fragmentView.findViewById(id);
                    if (targetView != null) {
                        targetView.setVisibility(visibility);
                    }
                }
            }catch (Exception e){
                // The exception is caught for each id, so one failed lookup does not stop the
                // rest.
                e.printStackTrace();
            }
        }
    }

    /**
     * 修改对应view中子View可见性
     * @param view
     * @param visibility
     * @param ids
     */
    public static void setViewVisibility(View view, @Visibility int visibility, int ... ids){
        for (int id : ids) {
            View targetView = view.findViewById(id);
            if (targetView != null) {
                targetView.setVisibility(visibility);
            }
        }
    }

    /**
     * 修改对应viewGroup中子View可见性
     * @param viewGroup
     * @param visibility
     * @param ids
     */
    public static void setViewVisibility(ViewGroup viewGroup, @Visibility int visibility, int ... ids){
        for (int id : ids) {
            View targetView = viewGroup.findViewById(id);
            if (targetView != null) {
                targetView.setVisibility(visibility);
            }
        }
    }

    /**
     * SOURCE retention means the annotation exists only for static checking. At runtime any int
     * still reaches setVisibility.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            View.VISIBLE,
            View.INVISIBLE,
            View.GONE
    })
    private @interface Visibility {
    }
}
