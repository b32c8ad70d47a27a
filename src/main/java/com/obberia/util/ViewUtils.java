/*
 * Small view helpers: read a TextView's trimmed text, and set one visibility on several views in a
 * fragment.
 */
package com.obberia.util;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ViewUtils {

    /**
     * 去掉首尾空白的文字
     */
    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public static void setViewVisibility(Fragment fragment, int visibility, int... ids) {
        // Without a root view, whether not yet created or already gone, nothing changes. Ids not
        // found in the layout are skipped.
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
