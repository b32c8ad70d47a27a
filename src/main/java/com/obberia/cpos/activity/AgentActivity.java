/*
 * Hosts a nested agent settings flow in one container, starting from a SettingFragment flagged as
 * agent. Forward navigation goes through addFragment, which pushes each shown fragment onto a
 * Stack whose size stands for the current depth. onBackPressed reads that size and the popped
 * fragment's type to choose a parent screen, builds a new instance of it and shows it via
 * backReplaceFragment, which does not push. backWithBundle stores a Bundle that is later attached
 * to a rebuilt TemplateFragment when leaving depth 4.
 */
package com.obberia.cpos.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseActivity;
import com.obberia.cpos.fragment.AISettingFragment;
import com.obberia.cpos.fragment.BarcodeWeighterFragment;
import com.obberia.cpos.fragment.DoubleScreenSettingsFragment;
import com.obberia.cpos.fragment.FacilitySettingFragment;
import com.obberia.cpos.fragment.LableTemplateFragment;
import com.obberia.cpos.fragment.LedScreenFragment;
import com.obberia.cpos.fragment.OpenBoxFragment;
import com.obberia.cpos.fragment.SettingFragment;
import com.obberia.cpos.fragment.WeightSettingFragment;
import com.obberia.cpos.fragment.printerset.AddPrinterFragment;
import com.obberia.cpos.fragment.printerset.KitchenBillsSettingFragment;
import com.obberia.cpos.fragment.printerset.ReckoningCustomFragment;
import com.obberia.cpos.fragment.printerset.ReckoningFragment;
import com.obberia.cpos.fragment.printerset.SettingListFragment;
import com.obberia.cpos.fragment.printerset.SwitchDetailFragment;
import com.obberia.cpos.fragment.printerset.TakeMenuFragment;
import com.obberia.cpos.fragment.printerset.TemplateFragment;
import com.obberia.library.helper.LogUtil;

import java.util.Stack;

/**
 * 代理商设置模块，用栈管理各级设置 Fragment 的进入与返回
 */

public class AgentActivity extends BaseActivity {

    /**
     * Fragments in the order they were shown; the bottom entry is the initial SettingFragment, and
     * the size is read as navigation depth by onBackPressed.
     */
    private Stack<Fragment> stack;
    /**
     * Last bundle passed to backWithBundle; it is kept after use, so a later back from depth 4
     * reuses it.
     */
    private Bundle bundle;

    public AgentActivity() {
       // Created in the constructor so the stack exists before attachView calls addFragment.
       stack=new Stack<Fragment>();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_agent;
    }

    @Override
    protected void attachView() {
        SettingFragment settingFragment=new SettingFragment();
        settingFragment.setAgent(true);
        addFragment(settingFragment);
    }


    //先移除栈中全部fragment，然后再添加
    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager= getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        // Removes every fragment recorded in the stack, then replace clears the container, so only
        // the new fragment stays attached.
        for(Fragment fm:stack){
            LogUtil.D("stack fm name: "+fm.getClass().getName());
            fragmentTransaction.remove(fm);
        }
        fragmentTransaction.replace(R.id.agent_set,fragment);
        fragmentTransaction.commit();
        // commit only schedules the transaction, so the stack grows at once while the screen
        // change follows later.
        stack.push(fragment);
    }


    /**
     * Same remove-and-replace as addFragment but without a push, because the shown instance stands
     * in for a parent entry already in the stack.
     */
    private void backReplaceFragment(Fragment fragment){
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        for(Fragment fm:stack){
            LogUtil.D("stack fm name: "+fm.getClass().getName());
            fragmentTransaction.remove(fm);
        }
        fragmentTransaction.replace(R.id.agent_set,fragment);
        fragmentTransaction.commit();
    }


    public void backWithBundle(Bundle bundle) {
        // Stored before onBackPressed so the depth-4 branch can hand it to the rebuilt
        // TemplateFragment.
        this.bundle=bundle;
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        Fragment fragment;
        // Size maps to depth: 0 or 1 leaves the activity, 2 returns to settings, 3 returns to the
        // printer list or facility screen, 4 returns from the label template to the template list.
        switch (stack.size()) {
            case 0:
            case 1:
                super.onBackPressed();
                break;
            case 2:
                // The SettingFragment at the bottom stays in the stack; a fresh instance is shown
                // in its place.
                stack.pop();
                SettingFragment settingFragment=new SettingFragment();
                settingFragment.setAgent(true);
                backReplaceFragment(settingFragment);
                break;
            case 3:
                fragment=stack.pop();
                // Printer fragments go back to a new SettingListFragment; if the popped fragment
                // matches neither group, the stack shrinks from 3 to 2 but the screen does not
                // change.
                if (fragment instanceof ReckoningFragment||fragment instanceof TakeMenuFragment|| fragment instanceof KitchenBillsSettingFragment||fragment instanceof ReckoningCustomFragment
                        ||fragment instanceof SwitchDetailFragment||fragment instanceof AddPrinterFragment||fragment instanceof TemplateFragment) {
                    SettingListFragment settingListFragment=new SettingListFragment();
                    settingListFragment.setAgent(true);
                    backReplaceFragment(settingListFragment);
                }
                if(fragment instanceof WeightSettingFragment||fragment instanceof DoubleScreenSettingsFragment
                        ||fragment instanceof BarcodeWeighterFragment||fragment instanceof LedScreenFragment
                        ||fragment instanceof AISettingFragment||fragment instanceof OpenBoxFragment){
                    FacilitySettingFragment facilitySettingFragment=new FacilitySettingFragment();
                    facilitySettingFragment.setAgent(true);
                    backReplaceFragment(facilitySettingFragment);
                }
                break;
            case 4:
                fragment=stack.pop();
                // Any other fragment at depth 4 is popped without changing the screen, so the size
                // drops from 4 to 3 while the same view remains.
                if(fragment instanceof LableTemplateFragment){
                    TemplateFragment templateFragment=new TemplateFragment();
                    templateFragment.setAgent(true);
                    templateFragment.setArguments(bundle);
                    backReplaceFragment(templateFragment);
                }
                break;
        }
    }

    @Override
    protected void detachPresenter() {

    }
}
