/*
 * Shows the system settings as a three-column grid and opens a page or dialog for the tapped item.
 * The item list and the click handler both depend on the agent flag, so setAgent must be called
 * before setUpData. Taps are dispatched by position: agent mode has six items (indexes 0 to 5,
 * ending with export/import), POS mode has seven (0 to 6, with takeout at 3 and about at 6). Both
 * orders must match the if-chains in clickOnAgent and clickOnPosMain. In POS mode, clickOnPosMain
 * stores the chosen page and title in fields that startFragment reads.
 */
package com.obberia.cpos.fragment;

import android.widget.GridView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.AgentActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.GridViewAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.ImportOrExportDialog;
import com.obberia.cpos.dialog.KeyShowDialog;
import com.obberia.cpos.fragment.printerset.NewAddPrinterFragment;
import com.obberia.cpos.fragment.printerset.SettingListFragment;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.global.Constants;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置
 */
public class SettingFragment extends BaseFragment {

	@BindView(R.id.gridView_setting)
	GridView gridViewSetting;
	/**
	 * Set by clickOnPosMain and read by startFragment; both are reset on each click.
	 */
	private Fragment fragment = null;
	private String tag = "";
	// 商家版显示代理商和商家 设置项不同
	private boolean agent;

	@Override
	protected void setUpView() {

	}

	@Override
	protected void setUpData() {
		initData();
	}

	public void setAgent(boolean agent) {
		this.agent = agent;
	}

	private void initData() {
		List<String> list = new ArrayList<>();
		list.add(getString(R.string.business_parameter_setting)); // 业务参数设置
		list.add(getString(R.string.print_setup));// 打印设置
		list.add(getString(R.string.device_set));//设备
		if (!agent) {
			list.add(getString(R.string.takeout_Settings));//外卖
		}
		list.add(getString(R.string.shortcut_setting));//快捷设置
		list.add(getString(R.string.shortcut_help));// 快捷设置帮助
		if (!agent) {
			list.add(getString(R.string.about_about));// 关于
		} else {
			list.add(getString(R.string.export_and_import));
		}
		// The 3 passed here matches the grid's three columns.
		GridViewAdapter adapter = new GridViewAdapter(getActivity(), list, 3);

		gridViewSetting.setAdapter(adapter);
		gridViewSetting.setOnItemClickListener((adapterView, view, i, l) -> {
			if (agent) {
				clickOnAgent(i);
			} else {
				clickOnPosMain(i);
			}
		});
	}

	private void clickOnAgent(int index) {
		// Agent mode requires an AgentActivity host; any other host makes the cast throw.
		AgentActivity activity = (AgentActivity) getActivity();
		if (activity == null) {
			return;
		}
		// Index 0 is business parameters; in agent mode the list has no takeout item, so index 3
		// here is shortcut setting, 4 is shortcut help and 5 is export/import.
		if (index == 0) {
			BusinessParameterFragment businessParameterFragment = new BusinessParameterFragment();
			businessParameterFragment.setAgent(true);
			activity.addFragment(businessParameterFragment);
		}
		if (index == 1) {
			// HSJ 版本显示打印设置列表
			if (FlavorUtil.isHSJ()) {
				SettingListFragment settingListFragment = new SettingListFragment();
				settingListFragment.setAgent(true);
				activity.addFragment(settingListFragment);
			} else {
				activity.addFragment(new NewAddPrinterFragment());
			}
		}
		if (index == 2) {
			FacilitySettingFragment f = new FacilitySettingFragment();
			f.setAgent(true);
			activity.addFragment(f);
		}
		if (index == 3) {
			OperationBtnFragment operationBtnFragment = new OperationBtnFragment();
			operationBtnFragment.setAgent(true);
			activity.addFragment(operationBtnFragment);
		}
		if (index == 4) {
			KeyShowDialog dialog = new KeyShowDialog(activity);
			dialog.show();
		}
		if (index == 5) {
			ImportOrExportDialog dialog = new ImportOrExportDialog(activity);
			dialog.show();
		}
	}

	private void clickOnPosMain(int index) {
		// POS mode requires a PosMainActivity host.
		PosMainActivity activity = (PosMainActivity) getActivity();
		fragment = null;
		tag = "";
		if (index == 0) {//业务参数设置
			// The page is built inside the permission callback, so the fields are set only when
			// that callback runs.
			AuthUtil.checkLoginEmpPermission(Constants.AUTH_SALE_PARAMS, getContext(), () -> {
				tag = getString(R.string.business_parameter_setting);
				fragment = new BusinessParameterFragment();
				activity.addFragmentList(3, this, tag);
				startFragment(activity);
			});
		}
		if (index == 1) {// 打印设置
			tag = getString(R.string.print_setup);
			// HSJ 版本显示打印设置列表
			if (FlavorUtil.isHSJ()) {
				fragment = new SettingListFragment();
				activity.addFragmentList(3, this, tag);
				startFragment(activity);
			} else {
				fragment = new PrinterSettingFragment();
				activity.addFragmentList(3, this, tag);
				startFragment(activity);
			}

		}
		if (index == 2) {
			tag = getString(R.string.device_set);
			fragment = new FacilitySettingFragment();
			activity.addFragmentList(3, this, tag);
			startFragment(activity);
		}
		if (index == 3) {//外卖
			tag = getString(R.string.takeout_Settings);
			fragment = new TakeOutFragment();
			activity.addFragmentList(3, this, tag);
			startFragment(activity);
		}
		if (index == 4) {
			tag = getString(R.string.shortcut_setting);
			fragment = new OperationBtnFragment();
			activity.addFragmentList(3, this, tag);
			startFragment(activity);
		}
		// Index 5 is shortcut help and opens a dialog, so fragment stays null and startFragment is
		// not called.
		if (index == 5) {
			KeyShowDialog dialog = new KeyShowDialog(activity);
			dialog.setOnSaveCallBack(() -> {
				LogUtil.D("save call back");
				// After the key settings are saved, the cash page data is reloaded.
				CashFragment cashFragment = activity.getCashFragment();
				LogUtil.D("cash view is null ? " + (cashFragment == null));
				if (cashFragment != null) {
					cashFragment.setUpData();
				}
				// A bill or order view on top is refreshed by re-clicking its left-side tab before
				// the key parameters are updated.
				if (activity.isBillTop() != null) {
					activity.getLeftView().tvBill.performClick();
				}
				if (activity.isOrderTop() != null) {
					activity.getLeftView().tvOrder.performClick();
				}
				activity.getLeftView().updateKeyParams();
			});
			dialog.show();
		}
		if (index == 6) {//关于
			tag = getString(R.string.about_about);
			fragment = new AboutFragment();
			activity.addFragmentList(3, this, tag);
			startFragment(activity);
		}

	}

	/**
	 * 启动 fragment
	 * @param posMainActivity 启动的activity
	 */
	private void startFragment(PosMainActivity posMainActivity) {
		// Guards against a click that did not choose a page, since fragment was reset to null at
		// the start of clickOnPosMain.
		if (fragment == null) {
			return;
		}
		posMainActivity.loadFragment(fragment, tag);
	}

	@Override
	protected int setLayoutResourceID() {
		return R.layout.fragment_setting;
	}
}
