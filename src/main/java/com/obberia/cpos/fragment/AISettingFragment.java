/*
 * Shows a grid of AI settings entries and opens the chosen sub-screen in the host PosMainActivity.
 * setUpView builds the list of labels: two fixed entries, plus a goods-study entry only when AI is
 * active and the AppBaseData ai_setting is 1. On a tap, the fragment registers itself with the
 * activity through addFragmentList and then loads the new fragment under the same title. The
 * search and goods-study entries check at tap time that AI is active and show a toast otherwise.
 * All taps do nothing while agent is true.
 */
package com.obberia.cpos.fragment;

import android.widget.GridView;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.PrintAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.fragment.ai.AiFragment;
import com.obberia.cpos.fragment.ai.CropFragment;
import com.obberia.cpos.fragment.ai.OsCropFragment;
import com.obberia.cpos.fragment.ai.QuickLearnFragment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * AI  设置
 * */
public class AISettingFragment extends BaseFragment {
    /**
     * Assigned by AISettingFragment_ViewBinding when the view is bound.
     */
    @BindView(R.id.gridView_ai)
    GridView gridViewAI;

    /**
     * Read at tap time, so a change takes effect on the next tap; it defaults to false, which lets
     * taps through.
     */
    private boolean agent;

    public void setAgent(boolean agent) {
        this.agent = agent;
    }


    @Override
    protected void setUpView() {
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.activation_Settings));
        strings.add(getString(R.string.search_set));
        // Grid positions equal list indexes, so position 2 exists only when this third entry was
        // added.
        if (AppBaseData.getInstance().isAi_status() && AppBaseData.getInstance().getAi_setting()==1) {
            strings.add(getString(R.string.goods_study));
        }
        PrintAdapter adapter = new PrintAdapter(getContext(), strings);
        gridViewAI.setAdapter(adapter);
        gridViewAI.setOnItemClickListener((parent, view, position, id) -> {
            if (!agent) {
                if (position == 0) {
                    //激活AI设置
                    PosMainActivity activity = (PosMainActivity) getActivity();
                    activity.addFragmentList(3, this, getString(R.string.activation_Settings));
                    activity.loadFragment(new AiFragment(), getString(R.string.activation_Settings));
                } else if (position == 1) {
                    //搜索设置
                    if (!AppBaseData.getInstance().isAi_status()) {
                        AppHandler.showUIToast(getString(R.string.please_activation));
                        return;
                    }
                    // The screen is chosen from the ai_setting value in SharedPreferences, not
                    // from AppBaseData: 0 gives CropFragment and any other value gives
                    // OsCropFragment.
                    int setting = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "ai_setting");
                    PosMainActivity activity = (PosMainActivity) getActivity();
                    activity.addFragmentList(3, this, getString(R.string.search_set));
                    activity.loadFragment(setting == 0 ? new CropFragment() : new OsCropFragment(), getString(R.string.search_set));
                } else if (position == 2) {
                    //商品学习
                    if (!AppBaseData.getInstance().isAi_status()) {
                        AppHandler.showUIToast(getString(R.string.please_activation));
                        return;
                    }
                    PosMainActivity activity = (PosMainActivity) getActivity();
                    activity.addFragmentList(3, this, getString(R.string.goods_study));
                    activity.loadFragment(new QuickLearnFragment(), getString(R.string.goods_study));
                }
            }

        });
    }

    /**
     * Nothing to load; all setup happens in setUpView.
     */
    @Override
    protected void setUpData() {

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_ai_setting;
    }


}
