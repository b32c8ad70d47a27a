/*
 * Shows a dialog for picking a guide: a grid lists GuiderInfo records loaded through
 * PosApi.queryGuide, and either an on-screen keypad or a tap on the grid fills a single text
 * field, whose trimmed text callers read with getContent. The constructor sets the content view,
 * onCreate wires the keypad and the grid to that shared field and then starts the load, and the
 * load's callback fills the grid adapter. The caller supplies the confirm button's listener
 * through setOkOnClick; the Enter keys trigger that same button and Escape closes the dialog.
 * Touching outside the focused field hides the soft keyboard.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.GuiderAdapter;
import com.obberia.db.entity.GuiderInfo;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.TypeInUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置导购
 */

public class GuiderDialog extends Dialog {

    /**
     * Confirm button looked up in onCreate; it stays null until the dialog has been created, so
     * setOkOnClick and the Enter handling depend on onCreate having run.
     */
    private View okView;

    private EditText mEditText;

    private GridView mGridView;

    /**
     * Holds the loaded guides and the chosen position; the grid click handler and the load
     * callback both update it.
     */
    private GuiderAdapter mGuiderAdapter;

    public GuiderDialog(Context context) {
        this(context, R.layout.dialog_guider, R.style.Transparent);
    }

    public GuiderDialog(Context context, int layout, int style) {
        super(context, style);
        // Content is set in the constructor rather than in onCreate, so the views already exist
        // when onCreate looks them up by id.
        setContentView(layout);
    }

    /**
     * Applies the key events synthesised by the on-screen keypad to the text field.
     */
    final TypeInUtils mTypeInUtils = new TypeInUtils();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGridView = findViewById(R.id.gridView_guider);
        mEditText = findViewById(R.id.editText_guqing);
        // Focus starts in the field so that hardware key input goes there.
        mEditText.requestFocus();
        okView = findViewById(R.id.btn_sure);
        View cancelView = findViewById(R.id.btn_cancel);
        Button btnGuqingPoint = findViewById(R.id.btn_guqing_point);
        Button btnGuqingClear = findViewById(R.id.btn_guqing_clear);
        Button btnGuqingZero = findViewById(R.id.btn_guqing_zero);
        Button btnGuqingOne = findViewById(R.id.btn_guqing_one);
        Button btnGuqingTwo = findViewById(R.id.btn_guqing_two);
        Button btnGuqingThree = findViewById(R.id.btn_guqing_three);
        Button btnGuqingFour = findViewById(R.id.btn_guqing_four);
        Button btnGuqingFive = findViewById(R.id.btn_guqing_five);
        Button btnGuqingSix = findViewById(R.id.btn_guqing_six);
        Button btnGuqingSeven = findViewById(R.id.btn_guqing_senven);
        Button btnGuqingEight = findViewById(R.id.btn_guqing_eight);
        Button btnGuqingNine = findViewById(R.id.btn_guqing_nine);
        // The point key is relabelled and reused as a clear-all key that empties the field, while
        // the clear key below deletes through a DEL key event.
        btnGuqingPoint.setText("X");
        btnGuqingPoint.setOnClickListener(v -> mEditText.setText(""));

        cancelView.setOnClickListener(v -> dismiss());
        btnGuqingClear.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_DEL));
        btnGuqingZero.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_0));
        btnGuqingOne.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_1));
        btnGuqingTwo.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_2));
        btnGuqingThree.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_3));
        btnGuqingFour.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_4));
        btnGuqingFive.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_5));
        btnGuqingSix.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_6));
        btnGuqingSeven.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_7));
        btnGuqingEight.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_8));
        btnGuqingNine.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_9));

        //初始化Adapter
        mGuiderAdapter = new GuiderAdapter();
        // -1 starts the grid with no guide chosen.
        mGuiderAdapter.setChoose(-1);
        mGridView.setAdapter(mGuiderAdapter);

        mGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            mGuiderAdapter.setChoose(i);
            // A grid tap replaces whatever was typed with the adapter's formatted id for the
            // chosen position, and the next line moves the cursor to the end so further keypad
            // input appends.
            mEditText.setText(mGuiderAdapter.getIdStrFormat());
            //光标位置设置
            mEditText.setSelection(mEditText.getText().toString().length());
        });

        // Loading starts only after the adapter is attached to the grid, because the callback
        // writes into that adapter.
        initGuideData();

    }

    /**
     * 初始化导购数据
     */
    private void initGuideData() {
        // The first lambda fetches and parses the list, and the second object receives the result;
        // nothing runs until exec is called below.
        CtrlTask<List<GuiderInfo>> task = new CtrlTask<>(
                () -> {
                    try {
                        String guider = PosApi.queryGuide();
                        JSONObject jsonObject = new JSONObject(guider);
                        List<GuiderInfo> guiderInfoList = new ArrayList<>();
                        // A missing or JSON-null data key yields an empty list rather than an
                        // error.
                        if (!jsonObject.isNull("data")) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = dataObj.getJSONArray("rows");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = (JSONObject) jsonArray.get(i);
                                if (obj != null) {
                                    // Only rows whose state is 1 are kept; for example, rows with
                                    // states 1, 0 and 1 give a two-item list.
                                    if(obj.getInt("state") == 1) {
                                        GuiderInfo guiderInfo = new GuiderInfo();
                                        // getString and getInt throw when a key is absent, which
                                        // jumps to the catch below and drops every row parsed so
                                        // far.
                                        guiderInfo.setGuideName(obj.getString("name"));
                                        guiderInfo.setGuideId(obj.getInt("id"));
                                        guiderInfo.setState(obj.getInt("state"));
                                        guiderInfo.setCode(obj.getString("code"));
                                        guiderInfo.setLoginName(obj.getString("loginName"));
                                        guiderInfo.setRoleName(obj.getString("roleName"));
                                        guiderInfo.setBranchName(obj.getString("branchName"));
                                        guiderInfo.setUserId(obj.getString("userId"));
                                        guiderInfo.setCreateAt(obj.getString("createAt"));
                                        guiderInfoList.add(guiderInfo);
                                    }
                                }
                            }
                        }
                        return CtrlResult.createSuccessResult(guiderInfoList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, whether in the request, the parsing or the cast of a row
                        // that is not an object, is still reported as success, but without the
                        // guide list.
                        return CtrlResult.createSuccessResult();
                    }

                }
                , new CtrlTask.ICtrlResp<List<GuiderInfo>>() {

            @Override
            public void onSuccess(CtrlResult<List<GuiderInfo>> result) {
                List<GuiderInfo> data = result.getData();
                // Only a non-null list replaces the adapter data, so a result without data leaves
                // the grid as it was.
                if (data != null) {
                    mGuiderAdapter.setData(data);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<GuiderInfo>> result) {
                //失败或者取消不做任何操作
            }
        });
        task.exec();
    }

    /**
     * Call this only after the dialog has been shown once, since okView is assigned in onCreate.
     */
    public void setOkOnClick(View.OnClickListener listener) {
        okView.setOnClickListener(listener);
    }

    public String getContent() {
        // Returns the field text with surrounding whitespace removed; for example, " 12 " becomes
        // "12".
        return mEditText.getText().toString().trim();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("CommonDialog : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Escape closes the dialog on key-down and consumes both the down and the up event, so
        // neither reaches the default dialog handling.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (action == KeyEvent.ACTION_DOWN) {
                dismiss();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (okView != null) {
                    okView.performClick();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void typeIn(final int keyCode) {
        // Only a key-down event is built, and TypeInUtils applies it to the single text field.
        mTypeInUtils.actionKey(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode), mEditText);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on touch-down; the event is always passed on to super afterwards, so normal
        // touch handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hintKeyBoards(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the soft keyboard attached to the window of v, and does nothing if the input method
     * service is unavailable.
     */
    public static void hintKeyBoards(View v) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds; a null or non-EditText focus returns false.
     */
    public static boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        //判断当前焦点在EditText是才需要判断是否隐藏键盘
        if (v != null && ((v instanceof EditText))) {
            //获取EditText控件的位置,他的左，上，右，下。。
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The strict comparisons treat the edges as outside. For a field at left 100 and top
            // 50 that is 200 wide and 40 high, the bounds are 100..300 by 50..90, so a touch at
            // (150, 70) keeps the keyboard and one at (100, 70) hides it.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                //点击的是编辑框的区域不需要隐藏
                return false;
            } else {
                //不是的需要隐藏
                return true;
            }
        }
        return false;
    }
}
