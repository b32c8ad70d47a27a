/*
 * Settings screen for a customer LED display: it fills three spinners with display types, baud
 * rates from a resource array and serial device paths, preselects them from the stored LedParam,
 * and keeps nowLP in step with each spinner change. Save rejects an enabled display on the stored
 * scale's port, then inserts or updates the LED record; outside the agent flow it also clears the
 * display and posts led_change. Test calls LedManager.initTest with the chosen settings, and a
 * background thread posts up to four timed steps to mHandler, which updates the result text and
 * drives the display.
 */
package com.obberia.cpos.fragment;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.serialport.SerialPortFinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.AgentActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.device.LedManager;
import com.obberia.db.dao.LedDB;
import com.obberia.db.dao.WeighterDB;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.LedParam;
import com.obberia.db.entity.WeighterParam;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;

import de.greenrobot.event.EventBus;

public class LedScreenFragment extends BaseFragment {

    @BindView(R.id.spinner_type)
    Spinner spinner;
    @BindView(R.id.spinner_badurate)
    Spinner spinnerBadurate;
    @BindView(R.id.spinner_port)
    Spinner spinnerPort;
    @BindView(R.id.btn_save)
    Button saveBtn;
    @BindView(R.id.textView_led_badurate)
    TextView badurateView;
    @BindView(R.id.textView_led_port)
    TextView portView;
    @BindView(R.id.textView_led_port_point)
    TextView portViewPoint;


    private String[] typeList;
    private String[] btList;
    private String[] portList;
    /**
     * Edited settings; every listener writes into this object and it is the record that save
     * stores.
     */
    private LedParam nowLP = new LedParam();
    /**
     * Record read from LedDB; null means nothing was stored yet, which makes save insert rather
     * than update.
     */
    private LedParam oldLP;
    /**
     * Scale settings, read only to reject an LED port equal to the scale's port.
     */
    WeighterParam oldWP;
    /**
     * Set through setAgent before save is pressed; true picks the AgentActivity exit path, which
     * skips the display clear and the led_change event.
     */
    private boolean agent;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_screen;
    }

    @Override
    protected void setUpView() {
        // Position 0 is the no-display choice; the listeners and the test button treat type index
        // 0 as off.
        typeList = new String[]{getString(R.string.no_led), getString(R.string.normal_led)};
        btList = getResources().getStringArray(R.array.scales_bo);
        SerialPortFinder serialPortFinder = new SerialPortFinder();
        portList = serialPortFinder.getAllDevicesPath();
        // Falls back to getDev when the finder lists no devices; positions in portList are what
        // LedParam keeps as its serial index.
        if(portList.length==0){
            portList = serialPortFinder.getDev();
        }
        spinner.setAdapter(new SpinnerArrayAdapter(getContext(), typeList));
        spinnerBadurate.setAdapter(new SpinnerArrayAdapter(getContext(), btList));
        spinnerPort.setAdapter(new SpinnerArrayAdapter(getContext(), portList));

    }

    @Override
    protected void setUpData() {
        oldWP = new WeighterDB(ApplicationUtil.getApp()).select();
        oldLP = new LedDB(ApplicationUtil.getApp()).select();
        // Any exception while applying stored indices resets all three spinners to position 0 and
        // is logged instead of propagated.
        try {
            if (oldLP == null) {
                spinner.setSelection(0);
                spinnerPort.setSelection(0);
                spinnerBadurate.setSelection(0);
            } else {
                int led_index = oldLP.getLedIndex();
                // nowLP is filled from the stored record before the selections change, since the
                // listeners attached below then write into nowLP.
                nowLP.copy(oldLP);
                spinner.setSelection(led_index);
                spinnerPort.setSelection(oldLP.getSerialIndex());
                spinnerBadurate.setSelection(oldLP.getBadurateIndex());
            }
        } catch (Exception e) {
            spinner.setSelection(0);
            spinnerPort.setSelection(0);
            spinnerBadurate.setSelection(0);
            LogUtil.w("setUpData error", e);
        }
        // Port and baud controls start hidden when nothing is stored or the stored type is 0; the
        // type listener shows them again.
        if (oldLP == null || oldLP.getLedIndex() == 0) {
            badurateView.setVisibility(View.GONE);
            portView.setVisibility(View.GONE);
            spinnerBadurate.setVisibility(View.GONE);
            spinnerPort.setVisibility(View.GONE);
            portViewPoint.setVisibility(View.GONE);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                nowLP.setLedIndex(arg2);
                // Type 0 forces baud index 0 and port index 0 into nowLP, whatever the hidden
                // spinners show.
                if (arg2 == 0) {
                    badurateView.setVisibility(View.GONE);
                    portView.setVisibility(View.GONE);
                    portViewPoint.setVisibility(View.GONE);
                    spinnerBadurate.setVisibility(View.GONE);
                    spinnerPort.setVisibility(View.GONE);
                    nowLP.setBadurateIndex(0);
                    // btList entries must be numeric strings, or parseInt throws
                    // NumberFormatException.
                    nowLP.setBadurate(Integer.parseInt(btList[0]));
                    nowLP.setSerialIndex(0);
                    nowLP.setSerialPort(portList[0]);
                } else {
                    badurateView.setVisibility(View.VISIBLE);
                    portView.setVisibility(View.VISIBLE);
                    portViewPoint.setVisibility(View.VISIBLE);
                    spinnerBadurate.setVisibility(View.VISIBLE);
                    spinnerPort.setVisibility(View.VISIBLE);
                    // An enabled display takes the baud and port the spinners already show, since
                    // those spinners may not fire again.
                    int btIndex = spinnerBadurate.getSelectedItemPosition();
                    int portIndex = spinnerPort.getSelectedItemPosition();
                    nowLP.setBadurateIndex(btIndex);
                    nowLP.setBadurate(Integer.parseInt(btList[btIndex]));
                    nowLP.setSerialIndex(portIndex);
                    nowLP.setSerialPort(portList[portIndex]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        spinnerBadurate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Index and numeric baud are updated together, and any earlier test result is
                // blanked because it no longer matches the settings.
                nowLP.setBadurateIndex(arg2);
                nowLP.setBadurate(Integer.parseInt(btList[arg2]));
                clearTest();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        spinnerPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                nowLP.setSerialIndex(arg2);
                nowLP.setSerialPort(portList[arg2]);
                clearTest();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
    }

    private void clearTest() {
        mTextViewTestResult.setText("");
    }

    /**
     * Must be set before save is pressed; it decides which activity type getActivity() is cast to.
     */
    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    @OnClick(R.id.btn_save)
    public void onClick() {
        // Returns when detached, since both branches cast and use the host activity.
        if (getActivity() == null) {
            return;
        }
        // Only an enabled display is checked: the same serial port as the stored scale shows a
        // port-conflict toast and saves nothing.
        if (oldWP != null && nowLP != null && nowLP.getLedIndex() != 0) {
            if (nowLP.getSerialPort().equals(oldWP.getSerialPort())) {
                AppHandler.showUIToast("客显打开失败，客显端口与直连称的端口冲突！");
                return;
            }
        }
        // Agent flow saves and leaves through AgentActivity; the other flow first navigates back
        // in PosMainActivity, then saves, clears the display and posts led_change on EventBus.
        if (agent) {
            LedDB ledDB = new LedDB(ApplicationUtil.getApp());
            // Insert versus update depends only on whether a record existed when the screen
            // loaded.
            if (oldLP == null) {
                ledDB.insert(nowLP);
            } else {
                ledDB.update(nowLP);
            }
            ((AgentActivity) getActivity()).onBackPressed();
        } else {
            ((PosMainActivity) getActivity()).onBack(getString(R.string.device_set));
            LedDB ledDB = new LedDB(ApplicationUtil.getApp());
            if (oldLP == null) {
                ledDB.insert(nowLP);
            } else {
                ledDB.update(nowLP);
            }
            LedManager.getManager().testLedClear();
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.led_change, null));
        }

    }

    /**
     * Shows test progress; cleared by clearTest and by both guard branches of onTestClick.
     */
    @BindView(R.id.textView_led_test_result)
    TextView mTextViewTestResult;

    @OnClick(R.id.btn_test)
    public void onTestClick() {
        // Testing needs a type other than 0, a nonzero baud and a nonempty port; otherwise the
        // result is blanked and a please-choose toast appears.
        if (spinner.getSelectedItemPosition() == 0) {
            mTextViewTestResult.setText("");
            AppHandler.showUIToast(getString(R.string.please_type));
            return;
        }
        if (nowLP.getBadurate() == 0 || nowLP.getSerialPort().isEmpty()) {
            mTextViewTestResult.setText("");
            AppHandler.showUIToast(getString(R.string.please_type));
        } else {
            LedManager.getManager().initTest(nowLP.getBadurate(), nowLP.getSerialPort());
            // The thread only paces the steps: it posts what = 0, 1, 2, 3 one second apart, and
            // all view and display work runs in handleMessage. The null check stops posting once
            // onDestroy has cleared mHandler.
            new Thread(() -> {
                for (int i = 0; i <= 3; i++) {
                    if (mHandler != null) {
                        Message message = new Message();
                        message.what = i;
                        mHandler.sendMessage(message);
                        SystemClock.sleep(1000);
                    }
                }
            }).start();
        }

    }

    @Override
    public void onDestroy() {
        // The display is cleared before teardown, and mHandler is nulled so the test thread sends
        // no further steps.
        LedManager.getManager().testLedClear();
        super.onDestroy();
        mHandler = null;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, so steps run there one at a time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Steps can still arrive after unbind has nulled the views, so they are dropped here.
            if (mTextViewTestResult == null) {
                return;
            }
            switch (msg.what) {
                // Step 0 sends a fixed string of eights and dots; steps 1 and 2 send 0.00 with two
                // different codes; step 3 and above clear the display and post led_change.
                case 0:
                    mTextViewTestResult.setText(getString(R.string.send_data) + "：" + "8.8.8.8.8.8.8.8.8.8.8");
                    LedManager.getManager().testDisplay("8.8.8.8.8.8.8.8.8.8.8", 0);
                    break;
                case 1:
                    mTextViewTestResult.setText(getString(R.string.send_data) + "：" + getString(R.string.unit_price) + " " + "0.00");
                    LedManager.getManager().testDisplay("0.00", 49);
                    break;
                case 2:
                    mTextViewTestResult.setText(getString(R.string.send_data) + "：" + getString(R.string.total_total) + " " + "0.00");
                    LedManager.getManager().testDisplay("0.00", 50);
                    break;
                default:
                    mTextViewTestResult.setText(getString(R.string.send_succeed));
                    LedManager.getManager().testLedClear();
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.led_change, null));
                    break;
            }
        }

    };

}
