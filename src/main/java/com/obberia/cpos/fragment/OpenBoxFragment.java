/*
 * Lets the user choose how the cash drawer opens from a spinner of the open_type array, then saves
 * the chosen index under "open_box" in shared preferences. After saving it returns through
 * AgentActivity or PosMainActivity, depending on the agent flag.
 */
package com.obberia.cpos.fragment;

import android.widget.Button;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.AgentActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.library.util.SharedPreferencesUtil;

public class OpenBoxFragment extends BaseFragment {


    /**
     * 开钱箱
     */
    @BindView(R.id.spinner_type)
    Spinner spinnerType;
    @BindView(R.id.btn_save)
    Button btnSave;

    private int openType;
    /**
     * Chooses which activity type getActivity is cast to on save, so it must match the real host
     * activity.
     */
    private boolean agent;

    public void setAgent(boolean agent) {
    	this.agent = agent;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_openbox;
    }

    @Override
    protected void setUpView() {

        int type = SharedPreferencesUtil.getInt(getContext(), "open_box");
        spinnerType.setAdapter(new SpinnerArrayAdapter(getContext(), getResources().getStringArray(R.array.open_type)));
        // The stored int is used directly as a spinner position, so it must lie within the
        // open_type array.
        spinnerType.setSelection(type, true);

    }

    @Override
    protected void setUpData() {

    }

    /**
     * Records the chosen position; openType changes only here, and saveOnClick writes whatever
     * value it holds.
     */
    void openBoxOnClick(int position) {
        this.openType = position;
    }

    @OnClick(R.id.btn_save)
    void saveOnClick() {

        SharedPreferencesUtil.putInt(getContext(), "open_box", openType);

		// Agent hosts simply go back; otherwise PosMainActivity returns to the device settings
		// screen.
		if (agent) {
			((AgentActivity) getActivity()).onBackPressed();
		} else {
			((PosMainActivity) getActivity()).onBack(getString(R.string.device_set));
		}
    }
}
