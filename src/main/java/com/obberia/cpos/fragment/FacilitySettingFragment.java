/*
 * Lists hardware settings in a grid and opens the matching settings fragment when an item is
 * tapped. initData builds the labels, with the set depending on the build flavor and, for HSJ, on
 * a stored option. The click listener then sends the tapped position to clickOnAgent or
 * clickOnPosMain according to the agent flag. Both click methods map positions back to fragments,
 * so the label order in initData and the position branches must stay in step.
 */
package com.obberia.cpos.fragment;

import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.AgentActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.PrintAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.fragment.pyp.AlipaySnFragment;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.PosOpt;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

//硬件设置页面
public class FacilitySettingFragment extends BaseFragment {

    @BindView(R.id.gridView_facility)
    GridView gridViewFacility;
    /**
     * Picks which host receives the chosen fragment; it is false by default, so setAgent(true)
     * must be called before items are tapped for the agent path to be used.
     */
    private boolean agent;

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_facility_setting;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        initData();
    }

    private void initData() {
        // Positions follow insertion order: for non-HSJ builds 0 weight, 1 dual screen, 2 barcode,
        // 3 LED, 4 AI, 5 cash box, 6 Alipay, which is the mapping both click methods expect.
        List<String> facility = new ArrayList<>();
        facility.add(getString(R.string.weight_set));
        facility.add(getString(R.string.dual_setting));
        facility.add(getString(R.string.barcode_set));
        //非 HSJ 版本显示全部硬件设置项
        if (!FlavorUtil.isHSJ()) {
            facility.add(getString(R.string.led_set));
            facility.add(getString(R.string.ai_set));
            facility.add(getString(R.string.cash_set));
            facility.add(getString(R.string.alipay_p_y_p));
        } else {//HSJ 版本的语音棒设置由后台参数 EanbleAI 控制是否显示
            // For HSJ the list ends after barcode unless the EanbleAI option for hsj exists with
            // value exactly "1". In that case AI lands at position 3, which is why position 3
            // opens the AI screen when isHSJ is true. A missing option or any other value leaves
            // three items.
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("EanbleAI", "hsj");
            if (posOpt != null) {
                String value = posOpt.getValue();
                if (!BaseUtil.isNull(value) && "1".equals(value)) {
                    facility.add(getString(R.string.ai_set));
                }
            }
        }


        PrintAdapter printAdapter = new PrintAdapter(getContext(), facility);

        gridViewFacility.setAdapter(printAdapter);

        gridViewFacility.setOnItemClickListener((parent, view, position, id) -> {
            if (agent)
                clickOnAgent(position);
            else
                clickOnPosMain(position);
        });
    }

    private void clickOnAgent(int position) {
        // Returns quietly when the fragment is no longer attached, since getActivity is null then.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        BaseFragment baseFragment;
        // The host must be an AgentActivity; any other activity makes this cast throw
        // ClassCastException.
        AgentActivity agentActivity = (AgentActivity) activity;
        // Every settings fragment opened from here gets setAgent(true), except AlipaySnFragment,
        // which is created without it.
        if (position == 0) {//电子秤设置
            WeightSettingFragment weightSettingFragment = new WeightSettingFragment();
            weightSettingFragment.setAgent(true);
            baseFragment = weightSettingFragment;
        } else if (position == 1) {//双屏设置
            DoubleScreenSettingsFragment doubleScreenSettingsFragment = new DoubleScreenSettingsFragment();
            doubleScreenSettingsFragment.setAgent(true);
            baseFragment = doubleScreenSettingsFragment;
        } else if (position == 2) {//码秤一体设置
            BarcodeWeighterFragment barcodeWeighterFragment = new BarcodeWeighterFragment();
            barcodeWeighterFragment.setAgent(true);
            baseFragment = barcodeWeighterFragment;
        } else if (position == 3) {//HSJ 为语音棒设置，否则为 LED 屏设置
            if (FlavorUtil.isHSJ()) {
                AISettingFragment aiSettingFragment = new AISettingFragment();
                aiSettingFragment.setAgent(true);
                baseFragment = aiSettingFragment;
            } else {
                LedScreenFragment ledScreenFragment = new LedScreenFragment();
                ledScreenFragment.setAgent(true);
                baseFragment = ledScreenFragment;
            }
        } else if (position == 4) {//语音棒设置
            AISettingFragment aiSettingFragment = new AISettingFragment();
            aiSettingFragment.setAgent(true);
            baseFragment = aiSettingFragment;
        } else if (position == 5) {//开钱箱设置
            OpenBoxFragment openBoxFragment = new OpenBoxFragment();
            openBoxFragment.setAgent(true);
            baseFragment = openBoxFragment;
        } else if (position == 6) {//支付宝
            baseFragment = new AlipaySnFragment();
        } else {
            baseFragment = null;
        }
        if (baseFragment == null)
            return;
        agentActivity.addFragment(baseFragment);
    }

    private void clickOnPosMain(int position) {
        // Unlike clickOnAgent there is no null check, so the host must be a PosMainActivity that
        // is attached at click time.
        PosMainActivity posMainActivity = (PosMainActivity) getActivity();
        BaseFragment baseFragment = null;
        String name = "";
        if (position == 0) {//电子秤设置
            name = getString(R.string.weight_set);
            baseFragment = new WeightSettingFragment();
            // Each branch calls addFragmentList(3, this, name) with the label just read, before
            // loadFragment runs at the end with the same name.
            posMainActivity.addFragmentList(3, this, name);
        } else if (position == 1) {//双屏设置
            // Dual screen is refused first on IoT devices and then when the self_buy preference is
            // true. Both exits show a toast and return before addFragmentList, so nothing is
            // recorded or loaded.
            if (IotUtil.getInstance().isIot()) {
                AppHandler.showUIToast("根据支付宝要求，IOT设备禁止开启副屏");
                return;
            }
            //如果自助副屏已经开启了，则不能启动双屏
            boolean isBuy = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "self_buy", false);
            if (isBuy) {
                AppHandler.showUIToast("自助副屏开启中 如需启动双屏 请关闭自助副屏！");
                return;
            }
            name = getString(R.string.dual_setting);
            baseFragment = new DoubleScreenSettingsFragment();
            posMainActivity.addFragmentList(3, this, name);
        } else if (position == 2) {//码秤一体设置
            name = getString(R.string.barcode_set);
            baseFragment = new BarcodeWeighterFragment();
            posMainActivity.addFragmentList(3, this, name);
        } else if (position == 3) {//HSJ 为语音棒设置，否则为 LED 屏设置
            if (FlavorUtil.isHSJ()) {
                name = getString(R.string.ai_set);
                baseFragment = new AISettingFragment();
                posMainActivity.addFragmentList(3, this, name);
            } else {
                name = getString(R.string.led_set);
                baseFragment = new LedScreenFragment();
                posMainActivity.addFragmentList(3, this, name);
            }

        } else if (position == 4) {//语音棒设置
            name = getString(R.string.ai_set);
            baseFragment = new AISettingFragment();
            posMainActivity.addFragmentList(3, this, name);
        } else if (position == 5) {//开钱箱设置
            name = getString(R.string.cash_set);
            baseFragment = new OpenBoxFragment();
            posMainActivity.addFragmentList(3, this, name);
        } else if (position == 6) {//支付宝
            name = getString(R.string.alipay_p_y_p);
            baseFragment = new AlipaySnFragment();
            posMainActivity.addFragmentList(3, this, name);
        }
        if (baseFragment == null)
            return;

        posMainActivity.loadFragment(baseFragment, name);
    }
}
