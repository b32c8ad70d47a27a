/*
 * Shows a card's balance, creation time, activation status and validity period for a code that can
 * come from the on-screen keypad, a hardware keyboard, the card reader or NFC. onCreate wires the
 * keypad to insert at the cursor and starts a card search through DeviceManager that fills the
 * code field. If setPosMainActivity was called before the dialog is first shown, it also registers
 * an NFC callback that fills the field. Tapping the query view or pressing Enter sends the code to
 * PosApi on a CtrlTask and fills the value views from the returned JSON, or clears everything and
 * shows an error. The close button and onStop stop the card reader.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.DeviceUtil;

import org.json.JSONObject;

public class MzkQryDialog extends BaseDialog {
    private TextView qryView;
    private TextView zhikaView;
    private TextView qixianView;
    private TextView statusView;
    private TextView yueView;
    private EditText cardCodeEditText;
    private Button closeBtn;
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; otherwise no NFC
     * callback is registered.
     */
    private PosMainActivity posMainActivity;

    public MzkQryDialog(Context context) {
        this(context, R.style.Transparent);
    }

    private MzkQryDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_qry_mzk);
        qryView =findViewById(R.id.textView_start_qry);
        zhikaView = findViewById(R.id.textView_value_zhika_mzk);
        qixianView = findViewById(R.id.textView_value_qixian_mzk);
        statusView = findViewById(R.id.textView_value_status_mzk);
        yueView = findViewById(R.id.textView_value_yue_mzk);
        cardCodeEditText = findViewById(R.id.editText_mzk);
        closeBtn = findViewById(R.id.btn_close_mzkqry);

        // Keypad buttons are kept local because only their listeners matter: digits and the point
        // go through changeShowEdit, and X clears the whole code.
        Button zero = findViewById(R.id.btn_guqing_zero);
        Button one = findViewById(R.id.btn_guqing_one);
        Button two = findViewById(R.id.btn_guqing_two);
        Button three = findViewById(R.id.btn_guqing_three);
        Button four = findViewById(R.id.btn_guqing_four);
        Button five = findViewById(R.id.btn_guqing_five);
        Button six = findViewById(R.id.btn_guqing_six);
        Button seven = findViewById(R.id.btn_guqing_senven);
        Button eight = findViewById(R.id.btn_guqing_eight);
        Button nine = findViewById(R.id.btn_guqing_nine);
        Button point = findViewById(R.id.btn_guqing_point);
        Button btnX = findViewById(R.id.btn_guqing_x);

        zero.setOnClickListener(view -> changeShowEdit(0));
        one.setOnClickListener(view -> changeShowEdit(1));
        two.setOnClickListener(view -> changeShowEdit(2));
        three.setOnClickListener(view -> changeShowEdit(3));
        four.setOnClickListener(view -> changeShowEdit(4));
        five.setOnClickListener(view -> changeShowEdit(5));
        six.setOnClickListener(view -> changeShowEdit(6));
        seven.setOnClickListener(view -> changeShowEdit(7));
        eight.setOnClickListener(view -> changeShowEdit(8));
        nine.setOnClickListener(view -> changeShowEdit(9));
        point.setOnClickListener(view -> changeShowEdit("."));
        btnX.setOnClickListener(view -> cardCodeEditText.setText(""));

        // Reading starts as soon as the dialog is built, so a card presented while it is open
        // fills the code field.
        searchCard();

        if(posMainActivity!=null){
            // NFC content replaces the whole code, and the cursor moves to the end so later keypad
            // presses append rather than insert.
            posMainActivity.setNfcCallBack(content -> {
                LogUtil.D("NFC CONTENT: "+content);
                cardCodeEditText.setText(content);
                cardCodeEditText.setSelection(cardCodeEditText.getText().length());
            });
        }

        qryView.setOnClickListener((v)->{
            String code = cardCodeEditText.getText().toString();
            qry(code);
        });
        // The close button also stops the card reader; Escape and Back in dispatchKeyEvent only
        // dismiss, leaving the reader to be stopped in onStop.
        closeBtn.setOnClickListener((v)->{
            dismiss();
            DeviceManager.getManager().stopCard();
        });

        // Focus is requested one second after creation, not immediately.
        AppHandler.getUIHandler().postDelayed(() -> cardCodeEditText.requestFocus(), 1000);
    }

    /**
     * On Landi devices each success or failure starts another search while getMt3Card reports a
     * false status, so reading repeats until that status turns true or stopCard is called; other
     * devices read once per call.
     */
    private void searchCard(){
        DeviceManager.getManager().searchCard(new ICard.OnCardSerListener() {
            @Override
            public void onSuccess(String cardTrack) {
                cardCodeEditText.setText(cardTrack);
                cardCodeEditText.setSelection(cardCodeEditText.getText().length());

                //再次读取M3卡号
                if(DeviceUtil.isLandi()&&!DeviceManager.getManager().getMt3Card().isStatus()){
                    searchCard();
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.E(msg);

                // A toast is shown on every failed read, including each retry in the Landi loop.
                AppHandler.showUIToast(getContext().getString(R.string.please_pay_card_again));

                //再次读取M3卡号
                if(DeviceUtil.isLandi()&&!DeviceManager.getManager().getMt3Card().isStatus()){
                    searchCard();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getManager().stopCard();
    }

    public void setPosMainActivity(PosMainActivity posMainActivity) {
        this.posMainActivity = posMainActivity;
    }

    /**
     * A null or empty code shows the input tip and clears the code and all four value views
     * without calling the server.
     */
    private void qry(String faceCardCode){
        if(BaseUtil.isNull(faceCardCode)){
            DialogShowManager.show(getContext().getString(R.string.mzk_input_tip),getContext());
            cardCodeEditText.setText("");
            yueView.setText("");
            zhikaView.setText("");
            statusView.setText("");
            qixianView.setText("");
            return ;
        }
        // Runs off the UI thread: isSuccess true yields the "data" object, false yields an error
        // result. Any exception, such as a network failure, malformed JSON or a missing isSuccess
        // key, is swallowed and null is returned.
        new CtrlTask<>(()->{
            try {
                String rs = PosApi.queryMZKInfo(faceCardCode, AppBaseData.getInstance().getTenantId());
                JSONObject obj = new JSONObject(rs);
                if (obj.getBoolean("isSuccess")) {
                    return CtrlResult.createSuccessResult(obj.getJSONObject("data"));
                } else {
                    return CtrlResult.createErrorResult("");
                }
            } catch (Exception ignored) {
            }
            return null;
        }, new CtrlTask.ICtrlResp<JSONObject>() {

            @Override
            public void onSuccess(CtrlResult<JSONObject> result) {
                JSONObject datab = result.getData();

                try {
                    String startTime = null;
                    String endTime = null;
                    String createAt = null;
                    int status = 0;
                    double storeAmount = 0;

                    // Each field is read only when present and not JSON null; otherwise the
                    // defaults above remain (null dates, status 0, amount 0).
                    if(datab.has("startTime")&&!datab.isNull("startTime")){
                        startTime = datab.getString("startTime");
                    }
                    if(datab.has("endTime")&&!datab.isNull("endTime")){
                        endTime = datab.getString("endTime");
                    }
                    if(datab.has("createAt")&&!datab.isNull("createAt")){
                        createAt = datab.getString("createAt");
                    }
                    if(datab.has("status")&&!datab.isNull("status")){
                        status = datab.getInt("status");
                    }
                    if(datab.has("storeAmount")&&!datab.isNull("storeAmount")){
                        storeAmount = datab.getDouble("storeAmount");
                    }

                    // The amount is shown with String.valueOf, so 50 displays as "50.0" and a
                    // missing amount as "0.0".
                    yueView.setText(String.valueOf(storeAmount));
                    zhikaView.setText(createAt);

                    // Only status 2 counts as activated; every other value, including the default
                    // 0 for a missing status, shows the not-activated label.
                    if(status==2){
                        statusView.setText("已激活");
                    } else {
                        statusView.setText("未激活");
                    }

                    // With no start and no end the period is shown as unlimited. With both,
                    // DateUtil.getYMD formats each and they are joined as "start-end". With only
                    // one of them the view is blanked.
                    if(startTime==null&&endTime==null){
                        qixianView.setText("不限制");
                    } else if(startTime!=null&&endTime!=null){
                        String m = String.format("%s-%s", DateUtil.getYMD(startTime),DateUtil.getYMD(endTime));
                        qixianView.setText(m);
                    } else {
                        qixianView.setText("");
                    }
                } catch (Exception e) {
                    LogUtil.w("",e);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<JSONObject> result) {
                // Failure clears the entered code as well as the results, so the next query needs
                // a fresh read or new input.
                DialogShowManager.show(getContext().getString(R.string.mzk_error),getContext());
                cardCodeEditText.setText("");
                yueView.setText("");
                zhikaView.setText("");
                statusView.setText("");
                qixianView.setText("");
            }
        }).exec();
    }

    /**
     * Takes Object so the keypad can pass both ints and "."; toString turns 7 into "7". With no
     * cursor (-1) or the cursor at the end, it appends. Otherwise it inserts at the cursor: text
     * "123" with the cursor at 1 becomes "1923" after pressing 9.
     */
    private void changeShowEdit(Object text) {
        String str = text.toString();
        int index = cardCodeEditText.getSelectionStart();
        if (index < 0 || index >= cardCodeEditText.getText().length()) {
            cardCodeEditText.append(str);
        } else {
            Editable edit = cardCodeEditText.getEditableText();//获取EditText的文字
            edit.insert(index, str);//光标所在位置插入文字
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.I(" keyevent:" + event);
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only ACTION_DOWN is acted on, so one press dismisses once rather than again on key
        // release.
        if((keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK)&&action==KeyEvent.ACTION_DOWN){
            dismiss();
        }
        // Enter, numpad Enter and D-pad center run the same query path as tapping the query view,
        // using the current code text.
        if((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||keyCode == KeyEvent.KEYCODE_DPAD_CENTER)&&action==KeyEvent.ACTION_DOWN){
            qryView.performClick();
        }
        // The event always reaches the default handling as well, so keys typed into the code field
        // are still processed there.
        return super.dispatchKeyEvent(event);
    }
}
