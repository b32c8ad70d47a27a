/*
 * Lets the user pick a scale type, baud rate, weighing mode and either a serial port or a "dh"
 * option list, keeps those picks in a working WeighterParam, and on save writes it to WeighterDB
 * and hands it to WeighterManager. setUpView fills the spinners from resources and the serial
 * finder. setUpData then loads the stored weigher and LED records, restores the selections and
 * attaches listeners that edit nowWP. The shared flag first makes all spinner listeners ignore
 * callbacks until 800 ms after setUpData, so restoring selections is not taken as user edits. The
 * test button applies nowWP to the manager for live readings, and resetWeightCallback reverts it
 * if a test ran.
 */
package com.obberia.cpos.fragment;

import android.serialport.SerialPortFinder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.WeightChanger;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.dao.LedDB;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.LedParam;
import com.obberia.db.entity.WeighterParam;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 电子秤设置主界面
 */
public class WeightSettingFragment extends BaseFragment {

    /**
     * Titles of the scale types in spinner order, so defaultList[position] names the same entry as
     * mPairs.get(position).
     */
    private String[] defaultList;

    /**
     * 波特率列表数据
     */
    private String[] btList;

    @BindView(R.id.spinner_type)
    Spinner spinner;
    @BindView(R.id.spinner_bo)
    Spinner spinnerBt;
    @BindView(R.id.spinner_port)
    Spinner spinnerPort;
    @BindView(R.id.spinner_tw)
    Spinner spinnerTW;
    @BindView(R.id.tv_test_value)
    TextView textViewTestValue;
    @BindView(R.id.textView_message)
    TextView textViewWeight;
    @BindView(R.id.textView_scales_bo)
    TextView textViewBt;

    @BindView(R.id.textView_scales_tw)
    TextView textViewTW;
    @BindView(R.id.textView_scales_type)
    TextView textViewType;
    @BindView(R.id.textView_scales_port)
    TextView textViewPort;

    @BindView(R.id.checkbox_weight)
    CheckBox checkBoxWeight;

    @BindView(R.id.btn_save)
    Button saveBtn;

    /**
     * 为true时保存后直接返回上一页
     */
    private boolean agent;

    /**
     * 进入过程中，Spinner的第一次回调不做处理。
     */
    private boolean first = true;
    private String[] ports;

    /**
     * When true, saving only stores the record and calls the activity's onBackPressed; it skips
     * the manager update, the test reset and the change event.
     */
    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    /**
     * Snapshots updated by the type spinner: oldWPTemp holds the parameters after the latest type
     * change and oldWPTest the ones before it. testOnclick passes oldWPTest as the old side when
     * reconfiguring the manager.
     */
    private WeighterParam oldWPTemp = new WeighterParam();
    private WeighterParam oldWPTest = new WeighterParam();

    /**
     * Stored records loaded in setUpData; oldWP is null when nothing is saved yet, which makes
     * save insert instead of update.
     */
    private WeighterParam oldWP;
    private LedParam oldLP;


    /**
     * Working copy edited by the listeners and written on save; it starts as a copy of oldWP, or
     * empty when none is stored.
     */
    private WeighterParam nowWP = new WeighterParam();

    /**
     * Set by testOnclick so that resetTest and resetWeightCallback only touch the manager after a
     * test has installed a callback.
     */
    private boolean tested = false;

    @Override
    protected void setUpView() {

        // mPairs must be built first because both defaultList and the type listener index into it
        // by spinner position.
        mPairs = getData();
        String[] strings = new String[mPairs.size()];
        for (int i = 0; i < mPairs.size(); i++) {
            strings[i] = mPairs.get(i).first;
        }
        this.defaultList = strings;

        this.btList = getResources().getStringArray(R.array.scales_bo);
        String[] tws = getResources().getStringArray(R.array.scales_tw);
        dhAgreement = getResources().getStringArray(R.array.dh_agreement);
        // Saved position in the dhAgreement list, restored only when the stored scheme maps to
        // spinner position 4.
        dh = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "dh_agreement");
        SerialPortFinder serialPortFinder = new SerialPortFinder();
        ports = serialPortFinder.getAllDevicesPath();
        // When the finder reports no device paths, its getDev list is used instead; ports feeds
        // both the port spinner and nowWP.setSerialPort.
        if (ports.length == 0) {
            ports = serialPortFinder.getDev();
        }

        spinner.setAdapter(new SpinnerArrayAdapter(getContext(), defaultList));
        spinnerBt.setAdapter(new SpinnerArrayAdapter(getContext(), btList));
        spinnerTW.setAdapter(new SpinnerArrayAdapter(getContext(), tws));
        spinnerPort.setAdapter(new SpinnerArrayAdapter(getContext(), ports));

    }

    /**
     * Each entry is (title, (index in the scales_type array, number parsed after the comma)), and
     * the list is ordered by that parsed number.
     */
    private List<Pair<String, Pair<Integer, Integer>>> mPairs;
    private int dh;
    private String[] dhAgreement;

    /**
     * Parses each scales_type entry as "title,number". An entry with no comma or a non-numeric
     * second part throws, is logged and is skipped because schemeIndex stays -1; an empty title is
     * skipped too. Example: entries "A,2", "B,0", "C,1" give [(B,(1,0)), (C,(2,1)), (A,(0,2))], so
     * spinner position 0 shows B and stores scheme index 1.
     */
    private List<Pair<String, Pair<Integer, Integer>>> getData() {

        List<Pair<String, Pair<Integer, Integer>>> list = new ArrayList<>();
        String[] datas = getResources().getStringArray(R.array.scales_type);
        for (int i = 0; i < datas.length; i++) {
            String title = null;
            int schemeIndex = -1;
            try {
                String[] split = datas[i].split(",");
                title = split[0];
                schemeIndex = Integer.parseInt(split[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(title) && schemeIndex != -1) {
                list.add(new Pair<>(title, new Pair<>(i, schemeIndex)));
            }
            // The sort runs after each entry, so the returned list is ordered by parsed number;
            // equal numbers keep their resource order since Collections.sort is stable.
            Collections.sort(list, (o1, o2) -> {
                int i1 = o1.second.second;
                int i2 = o2.second.second;
                if (i1 > i2) {
                    return 1;
                } else if (i1 < i2) {
                    return -1;
                }
                return 0;
            });
        }
        return list;
    }

    /**
     * True while the port spinner shows the dhAgreement list rather than serial paths; the port
     * listener then saves the position to preferences instead of into nowWP.
     */
    private boolean isDH;

    @Override
    protected void setUpData() {
        LedDB ledDB = new LedDB(ApplicationUtil.getApp());
        oldLP = ledDB.select();
        WeighterDB weighterDB = new WeighterDB(ApplicationUtil.getApp());
        oldWP = weighterDB.select();

        // Spinner position to restore; 0 keeps the detail controls hidden.
        int oldPosition = 0;
        if (oldWP == null) {
            LogUtil.D("setUpData oldwp is null");
            spinner.setSelection(oldPosition);
            spinnerPort.setSelection(0);
            spinnerTW.setSelection(0);
            hide();
        } else {
            //recover view
            for (Pair<String, Pair<Integer, Integer>> strings : mPairs) {
                if (strings.second.first.equals(oldWP.getSchemeIndex())) {
                    oldPosition = strings.second.second;
                }
            }
            // All three snapshots start equal to the stored record, so a test before any type
            // change passes the stored values as old.
            oldWPTemp.copy(oldWP);
            oldWPTest.copy(oldWPTemp);
            nowWP.copy(oldWP);

            if (oldPosition == 0) {
                hide();
            } else {
                //show
                spinner.setSelection(oldPosition);
                // Position 4 swaps the port spinner to the dhAgreement list and selects the saved
                // dh value.
                if (oldPosition == 4) {
                    isDH = true;
                    textViewPort.setText(getString(R.string.please_select_dh_scale));
                    spinnerPort.setAdapter(new SpinnerArrayAdapter(getContext(), dhAgreement));
                    spinnerPort.setSelection(dh);
                } else {
                    isDH = false;
                    textViewPort.setText(getString(R.string.please_select_scale_serial));
                    spinnerPort.setAdapter(new SpinnerArrayAdapter(getContext(), ports));
                    int serialIndex = oldWP.getSerialIndex();
                    // A stored serial index past the current port list is not applied; a toast
                    // asks the user to choose the port again.
                    if (ports.length > serialIndex) {
                        spinnerPort.setSelection(serialIndex);
                    } else {
                        AppHandler.showUIToast("电子秤端口初始化失败，需要重新选择。");
                        LogUtil.E("未查询到之前的端口地址，端口地址不初始化，需要重新选择。");
                    }
                }
                spinnerBt.setSelection(oldWP.getBadurateIndex());
                spinnerTW.setSelection(oldWP.getWeighMode());
                boolean booleanProperty = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "weight_assist_show", false);
                checkBoxWeight.setChecked(booleanProperty);
            }

        }


        // Type selection: position 0 hides the detail controls, other positions show them, and
        // position 4 switches the port list as in the restore branch. Setting a new port adapter
        // moves the port spinner back to its first item.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (first) {
                    return;
                }

                if (0 == position) {
                    hide();
                } else {
                    show();
                    if (position == 4) {
                        isDH = true;
                        textViewPort.setText(getString(R.string.please_select_dh_scale));
                        spinnerPort.setAdapter(new SpinnerArrayAdapter(getContext(), dhAgreement));
                    } else {
                        isDH = false;
                        textViewPort.setText(getString(R.string.please_select_scale_serial));
                        spinnerPort.setAdapter(new SpinnerArrayAdapter(getContext(), ports));
                    }
                }
                nowWP.setSchemeIndex(mPairs.get(position).second.first);
                nowWP.setSchemeName(defaultList[position]);
                // Order matters: oldWPTest must take oldWPTemp before oldWPTemp is overwritten,
                // otherwise both would equal nowWP.
                oldWPTest.copy(oldWPTemp);
                oldWPTemp.copy(nowWP);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerBt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (first) {
                    return;
                }
                nowWP.setBadurateIndex(position);
                // btList entries are parsed as integers, so the baud rate stored is the number
                // shown, and its index is kept alongside it.
                int badurate = Integer.parseInt(btList[position]);
                nowWP.setBadurate(badurate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerTW.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (first) {
                    return;
                }
                // Position 1 waits for confirmation in checkTW before changing the mode; any other
                // position applies at once.
                if (position == 1) {
                    checkTW(position);
                } else {
                    nowWP.setWeighMode(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (first) {
                    return;
                }
                // Serial paths are only written to nowWP when the list holds ports; in the dh case
                // the position goes to the "dh_agreement" preference, and picking a serial port
                // removes that preference.
                if (!isDH) {
                    nowWP.setSerialIndex(position);
                    nowWP.setSerialPort(ports[position]);
                }
                if (isDH) {
                    SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "dh_agreement", position);
                } else {
                    SharedPreferencesUtil.remove(ApplicationUtil.getApp(), "dh_agreement");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The assist checkbox is written straight to preferences on every change, not on save.
        checkBoxWeight.setOnCheckedChangeListener((buttonView, isChecked) ->
                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "weight_assist_show", isChecked)
        );
        // Clears first on the UI handler after 800 ms, after the selections made above have fired
        // their callbacks.
        AppHandler.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                first = false;
            }
        }, 800);
    }

    /**
     * Shows a TipDialog warning; Cancel sets the spinner and nowWP back to mode 0, while OK stores
     * the chosen position. Until a button is pressed nowWP keeps its previous mode.
     */
    private void checkTW(int _position) {
        if (first) {
            return;
        }
        TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.show();
        tipDialog.setContent(getString(R.string.continuous_weight_not_over));
        tipDialog.setOnClickCancel(v -> {
            spinnerTW.setSelection(0);
            nowWP.setWeighMode(0);
            tipDialog.dismiss();
        });
        tipDialog.setOnClickOk(v -> {
            tipDialog.dismiss();
            nowWP.setWeighMode(_position);

        });
    }

    /**
     * INVISIBLE keeps the layout space, so the type spinner stays in place when the details
     * vanish.
     */
    private void hide() {
        spinnerPort.setVisibility(View.INVISIBLE);
        spinnerTW.setVisibility(View.INVISIBLE);
        spinnerBt.setVisibility(View.INVISIBLE);
        textViewPort.setVisibility(View.INVISIBLE);
        textViewTW.setVisibility(View.INVISIBLE);
        textViewBt.setVisibility(View.INVISIBLE);
        checkBoxWeight.setVisibility(View.INVISIBLE);
        textViewWeight.setVisibility(View.INVISIBLE);
    }

    private void show() {
        spinnerPort.setVisibility(View.VISIBLE);
        spinnerTW.setVisibility(View.VISIBLE);
        textViewBt.setVisibility(View.VISIBLE);
        textViewPort.setVisibility(View.VISIBLE);
        textViewTW.setVisibility(View.VISIBLE);
        spinnerBt.setVisibility(View.VISIBLE);
        checkBoxWeight.setVisibility(View.VISIBLE);
        textViewWeight.setVisibility(View.VISIBLE);
    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_weight_setting;
    }

    /**
     * 保存配置
     */
    @OnClick(R.id.btn_save)
    void saveOnclick() {
        // Save is refused when the LED record uses a nonzero LED index and its serial port equals
        // the scale's port.
        if (oldLP != null && nowWP != null && oldLP.getLedIndex() != 0) {
            if (nowWP.getSerialPort() != null && nowWP.getSerialPort().equals(oldLP.getSerialPort())) {
                AppHandler.showUIToast("直连称打开失败，客显端口与直连称的端口冲突！");
                return;
            }
        }

        //直接由Agent调用过来
        if (agent) {

            FragmentActivity activity = getActivity();
            if (activity == null) {//  只要fragment添加了，activity就肯定是attach状态的
                return;
            }

            WeightChanger scHC = new WeightChanger();
            scHC.setNow(nowWP);
            scHC.setOld(oldWP);

            // Inserts when nothing was stored before, otherwise updates.
            WeighterDB weighterDB = new WeighterDB(ApplicationUtil.getApp());
            if (oldWP == null) {
                LogUtil.D("oldwp is null");
                weighterDB.insert(nowWP);
            } else {
                weighterDB.update(nowWP);
            }

            activity.onBackPressed();
            return;

        }

        ((PosMainActivity) getActivity()).onBack(getString(R.string.device_set));

        WeightChanger scHC = new WeightChanger();
        scHC.setNow(nowWP);
        scHC.setOld(oldWP);

        WeighterDB weighterDB = new WeighterDB(ApplicationUtil.getApp());
        if (oldWP == null) {
            LogUtil.D("oldwp is null");
            weighterDB.insert(nowWP);
        } else {
            weighterDB.update(nowWP);
        }

        //更新管理者的对象
        WeighterManager.getManager().setSelfWeigh(nowWP.getWeighMode() == 0);
        // A weighing mode of 0 sets the manager's self-weigh flag and a unit of 0 its kilogram
        // flag.
        WeighterManager.getManager().setKG(nowWP.getWeighterUnit() == 0);

        // When nothing was stored, the old side is scheme 0, no port and baud 0, so the manager
        // sees a change from an empty setup.
        int oldSchemeSp = oldWP == null ? 0 : oldWP.getSchemeIndex();
        int newSchemeSp = nowWP.getSchemeIndex();

        String oldSerialSp = oldWP == null ? null : oldWP.getSerialPort();
        String newSerialSp = nowWP.getSerialPort();

        int oldBadurateSp = oldWP == null ? 0 : oldWP.getBadurate();
        int newBadurateSp = nowWP.getBadurate();

        WeighterManager.getManager().updateWeighterParam(oldSchemeSp, newSchemeSp, oldSerialSp, newSerialSp, oldBadurateSp, newBadurateSp);

        //重置测试一直读取数字的功能
        resetTest();

        // Subscribers receive both the new and the previous record through the WeightChanger.
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.weighter_change, scHC));

    }

    /**
     * Removes the manager's weight callback only if this fragment installed one through a test.
     */
    private void resetTest() {
        if (tested) {
            WeighterManager.getManager().setWeightCallback(null);
        }
        tested = false;
    }

    @OnClick(R.id.btn_test_cheng)
    void testOnclick() {
        // Testing needs a type other than position 0.
        int position = spinner.getSelectedItemPosition();
        if (position == 0) {
            AppHandler.showUIToast(getString(R.string.please_select_scale));
            return;
        }
        tested = true;
        textViewTestValue.setText("");
        WeightChanger scHC = new WeightChanger();
        scHC.setNow(nowWP);
        scHC.setOld(oldWPTest);

        int oldSchemeSp = this.oldWPTest == null ? 0 : this.oldWPTest.getSchemeIndex();
        int newSchemeSp = nowWP.getSchemeIndex();

        String oldSerialSp = this.oldWPTest == null ? null : this.oldWPTest.getSerialPort();
        String newSerialSp = nowWP.getSerialPort();

        int oldBadurateSp = this.oldWPTest == null ? 0 : this.oldWPTest.getBadurate();
        int newBadurateSp = nowWP.getBadurate();

        // Moves the manager from the previous snapshot to the unsaved nowWP values, so the scale
        // can be tried before saving.
        WeighterManager.getManager().updateWeighterParam(oldSchemeSp, newSchemeSp, oldSerialSp, newSerialSp, oldBadurateSp, newBadurateSp);

        // Any existing callback is cleared before this fragment's one is set; each reading's
        // display text goes into textViewTestValue.
        if (WeighterManager.getManager().getWeightCallback() != null) {
            WeighterManager.getManager().setWeightCallback(null);
        }
        WeighterManager.getManager().setWeightCallback((display, weight, unit) -> textViewTestValue.setText(display));

    }

    /**
     * 重置电子秤
     */
    public void resetWeightCallback() {
        // Only after a test: the manager is moved back from nowWP's scheme, port and baud to the
        // stored ones (scheme 0, no port and baud 0 when none is stored), and the event carries
        // oldWP as now and nowWP as old.
        if (tested) {
            WeightChanger scHC = new WeightChanger();
            scHC.setNow(oldWP);
            scHC.setOld(nowWP);

            int oldSchemeSp = oldWP == null ? 0 : oldWP.getSchemeIndex();
            int newSchemeSp = nowWP.getSchemeIndex();

            String oldSerialSp = oldWP == null ? null : oldWP.getSerialPort();
            String newSerialSp = nowWP.getSerialPort();

            int oldBadurateSp = oldWP == null ? 0 : oldWP.getBadurate();
            int newBadurateSp = nowWP.getBadurate();

            WeighterManager.getManager().updateWeighterParam(newSchemeSp, oldSchemeSp, newSerialSp, oldSerialSp, newBadurateSp, oldBadurateSp);

            //重置测试一直读取数字的功能
            resetTest();


            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.weighter_change, scHC));
        }

    }

}
