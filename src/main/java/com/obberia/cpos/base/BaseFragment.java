/*
 * Base fragment that inflates the subclass layout without attaching it, binds ButterKnife views to
 * it and caches the context. It then runs init, setUpView and setUpData in that order, so data
 * setup can rely on views already configured. removeExcessiveDialog closes showing dialogs of one
 * class from BaseDialog's registry.
 */
package com.obberia.cpos.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.obberia.library.helper.LogUtil;
import com.obberia.util.LanguageUtils;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    private View mContentView;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(setLayoutResourceID(), container, false);
        ButterKnife.bind(this, mContentView);
        mContext = getContext();

        // An optional hook that runs after binding and before setUpView.
        init();

        setUpView();

        setUpData();

        return mContentView;
    }

    /**
     * 初始化函数.
     */
    protected void init() {

    }

    protected abstract int setLayoutResourceID();


    protected abstract void setUpView();

    protected abstract void setUpData();

    public View getContentView() {
        return mContentView;
    }

    public Context getMContext() {
        return mContext;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Wraps the hosting activity's context again; the returned value is not used.
        LanguageUtils.wrapContext(getActivity());
    }

    protected <T> void removeExcessiveDialog(Class<T> dialogCls) {
        List<BaseDialog> dialogs = BaseDialog.getAllDialogs();
        if (!dialogs.isEmpty()) {
            LogUtil.D("dialogs length : " + dialogs.size());
            for (BaseDialog dialog : dialogs) {
                // Matches only the exact runtime class, so subclasses of dialogCls stay open. The
                // loop runs over a snapshot, so dismiss removing entries does not disturb it.
                if (dialog.getClass() == dialogCls && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
