/*
 * Shows a shift-handover dialog in which the cashier enters an amount for each payment method, one
 * row per method; each row is a map with the keys "payment", "content", "pId" and "pCode".
 * onCreate shows the cashier name and shift span, seeds one empty row, and passes the shared row
 * list and the payment names to JoinAdapter. It then wires an on-screen number pad whose keys edit
 * the "content" of the row the adapter reports as selected. The adapter's click callback adds a
 * row at position 0 or removes the tapped row otherwise. Callers check isEmpty, isRepetition and
 * isOk before reading rows through getGetMapList or getJson, and register the confirm action with
 * okOnlistener.
 */
package com.obberia.cpos.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.JoinAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.UserLog;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.LinearOffsetsItemDecoration;
import com.obberia.library.util.ConvertUtils;
import com.obberia.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 交班dialog
 */
public class JoinDialog extends BaseDialog {

    private TextView textViewReceiving, textViewReceivingTime;
    private Button btnCancel, btnOk;
    private RecyclerView recyclerViewJoin;
    private JoinAdapter joinAdapter;
    /**
     * Rows backing the list; every row starts with all four keys set to "", and this list is what
     * getJson reads.
     */
    private List<Map<String, String>> mapList = new ArrayList<>();

    public JoinDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public JoinDialog(@NonNull Context context) {
        this(context, R.style.clear_dialog);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_join);

        textViewReceiving = findViewById(R.id.textView_receiving);
        textViewReceivingTime = findViewById(R.id.textView_receiving_time);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
        recyclerViewJoin = findViewById(R.id.recyclerView_join);
        // Passes the confirm button to BaseDialog before any click action is set on it.
        setOkView(btnOk);

        textViewReceiving.setText(getContext().getString(R.string.cashier_Cashier) + ": " + AppBaseData.getInstance().getEmpName());
        Button btn0 = findViewById(R.id.btn_guqing_zero);
        Button btn1 = findViewById(R.id.btn_guqing_one);
        Button btn2 = findViewById(R.id.btn_guqing_two);
        Button btn3 = findViewById(R.id.btn_guqing_three);
        Button btn4 = findViewById(R.id.btn_guqing_four);
        Button btn5 = findViewById(R.id.btn_guqing_five);
        Button btn6 = findViewById(R.id.btn_guqing_six);
        Button btn7 = findViewById(R.id.btn_guqing_senven);
        Button btn8 = findViewById(R.id.btn_guqing_eight);
        Button btn9 = findViewById(R.id.btn_guqing_nine);
        Button btnClear = findViewById(R.id.btn_guqing_clear);
        Button btnPoint = findViewById(R.id.btn_guqing_point);

        // 获取登入登出数据
        List<UserLog> logList = CashierFunc.newInstance().getAllUserLog();

        // The shift start comes from the last entry of getAllUserLog, so that list's order decides
        // which time is shown; with no entries the time line keeps its layout text. Both ends are
        // formatted as yyyy-MM-dd HH:mm, the end being the current time.
        if (logList != null && logList.size() != 0) {
            SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String start = sim.format(logList.get(logList.size() - 1).getTime_stamp());
            String end = sim.format(new Date());
            textViewReceivingTime.setText(getContext().getString(R.string.current_shift_time) + ": " + start + getContext().getString(R.string.zhi) + end);
        }

        btnCancel.setOnClickListener(v -> dismiss());

        // 获取支付显示字段
        List<Payment> payment = CashierFunc.newInstance().getFiltHsj();
        // Payment names in the same order as the payment list; both are given to the adapter.
        String[] key = new String[payment.size()];
        for (int i = 0; i < payment.size(); i++) {
            key[i] = payment.get(i).getPayment_name();
        }
        // One blank row is seeded so the number pad has a row to write into from the start;
        // getJson skips it while its pId stays blank.
        Map<String, String> map = new HashMap<>();
        map.put("payment", "");
        map.put("content", "");
        map.put("pId", "");
        map.put("pCode", "");
        mapList.add(map);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewJoin.setLayoutManager(linearLayoutManager);
        LinearOffsetsItemDecoration itemDecoration = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
        itemDecoration.setItemOffsets(ConvertUtils.dp2px(10.0f));
        recyclerViewJoin.addItemDecoration(itemDecoration);

        joinAdapter = new JoinAdapter(getContext());
        joinAdapter.setPaymentList(payment);
        joinAdapter.setMapList(mapList);
        joinAdapter.setPaymengList(key);
        recyclerViewJoin.setAdapter(joinAdapter);

        // Position 0 acts as the add control and appends a fresh blank row; any other position
        // removes that row and moves the selection one up, e.g. removing row 3 selects row 2. The
        // list is then handed back, fully redrawn, and the clicked view is re-enabled.
        joinAdapter.setOnClickListener((position, view) -> {
            // 如果是添加按钮
            if (position == 0) {
                Map<String, String> tempMap = new HashMap<>();
                tempMap.put("payment", "");
                tempMap.put("content", "");
                tempMap.put("pId", "");
                tempMap.put("pCode", "");
                mapList.add(tempMap);
            } else {
                // 如果是减号
                mapList.remove(position);
                joinAdapter.setSelectPosition(position - 1);
            }

            joinAdapter.setMapList(mapList);
            joinAdapter.notifyDataSetChanged();
            view.setEnabled(true);
        });

        // 数字键盘
        btn0.setOnClickListener(v -> {
            setData(joinAdapter, "0");
        });
        btn1.setOnClickListener(v -> {
            setData(joinAdapter, "1");
        });
        btn2.setOnClickListener(v -> {
            setData(joinAdapter, "2");
        });
        btn3.setOnClickListener(v -> {
            setData(joinAdapter, "3");
        });
        btn4.setOnClickListener(v -> {
            setData(joinAdapter, "4");
        });
        btn5.setOnClickListener(v -> {
            setData(joinAdapter, "5");
        });
        btn6.setOnClickListener(v -> {
            setData(joinAdapter, "6");
        });
        btn7.setOnClickListener(v -> {
            setData(joinAdapter, "7");
        });
        btn8.setOnClickListener(v -> {
            setData(joinAdapter, "8");
        });
        btn9.setOnClickListener(v -> {
            setData(joinAdapter, "9");
        });
        btnClear.setOnClickListener(v -> {
            // Backspace does nothing on an empty amount, otherwise drops the last character of the
            // selected row, e.g. "12.5" becomes "12.".
            if (joinAdapter.getMapList().get(joinAdapter.getSelectPosition()).get("content").length() == 0) {
                return;
            }
            joinAdapter.getMapList().get(joinAdapter.getSelectPosition()).put("content", joinAdapter.getMapList().get(joinAdapter.getSelectPosition()).get("content").substring(0, joinAdapter.getMapList().get(joinAdapter.getSelectPosition()).get("content").length() - 1));
            joinAdapter.notifyDataSetChanged();
        });
        btnPoint.setOnClickListener(v -> {
            setData(joinAdapter, ".");
        });
    }

    /**
     * Appends one key to the selected row's amount, allowing one point and at most two decimals. A
     * lone "." is first turned into "0.", so pressing 5 after it gives "0.5". Once two digits
     * follow the point every key is ignored, e.g. "3.25" stays "3.25", and a second "." is
     * refused. A null amount is left alone, and any exception, such as a selection outside the
     * list, is only logged.
     */
    private void setData(JoinAdapter joinAdapter, String num) {
        try {
            String str = joinAdapter.getMapList().get(joinAdapter.getSelectPosition()).get("content");
            if (str == null) return;
            if (".".equals(str))
                str = "0" + str;

            if (str.contains(".")) {
                String s = str.substring(str.indexOf(".") + 1);
                if (s.length() >= 2) return;
            }

            if (str.contains(".") && ".".equals(num)) return;

            joinAdapter.getMapList().get(joinAdapter.getSelectPosition()).put("content", str + num);
            joinAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.w("input error", e);
        }
    }

    // 若为空则为true
    public boolean isEmpty() {
        // True as soon as any row's amount is ""; false when every row has text or the adapter is
        // not yet built.
        if (joinAdapter != null) {
            for (Map<String, String> tempMap : joinAdapter.getMapList()) {
                String content = tempMap.get("content");
                if (content.equals("")) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    // 如果有重复的支付方式设置为true
    public boolean isRepetition() {
        // Compares every pair of rows by payment name, so rows "Cash", "Card", "Cash" give true;
        // two rows whose payment is still "" also count as a repeat.
        if (joinAdapter != null) {
            List<Map<String, String>> temp = joinAdapter.getMapList();
            for (int i = 0; i < temp.size() - 1; i++) {
                Map<String, String> map1 = temp.get(i);
                for (int j = i + 1; j < temp.size(); j++) {
                    Map<String, String> map2 = temp.get(j);
                    if (map1.get("payment").equals(map2.get("payment"))) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    // 判断数字是否正确
    public boolean isOk() {

        // Every amount must pass Double.parseDouble; the first failure, including "" or null,
        // makes the result false, while "0." passes. Before onCreate builds the adapter the check
        // returns true.
        boolean isOk = true;

        if (joinAdapter != null) {
            for (Map<String, String> tempMap : joinAdapter.getMapList()) {
                String content = tempMap.get("content");
                try {
                    double c = Double.parseDouble(content);
                } catch (Exception e) {
                    isOk = false;
                    break;
                }
            }

            return isOk;
        }
        return true;
    }

    /**
     * Reads the adapter's rows, so it needs onCreate to have run.
     */
    public List<Map<String, String>> getGetMapList() {
        return joinAdapter.getMapList();
    }

    /**
     * Builds a JSON array with one object per row, carrying the same four keys, and drops rows
     * whose pId BaseUtil.isNull reports as empty. If no row remains, or building throws, null is
     * returned rather than an empty array.
     */
    public String getJson() {
        try {
            JSONArray jsonArray = new JSONArray();
            List<Map<String, String>> mapList = this.mapList;

            for (Map<String, String> map : mapList) {
                String str = map.get("payment");
                String con = map.get("content");
                String pId = map.get("pId");
                String pCode = map.get("pCode");
                if (BaseUtil.isNull(pId)) continue;

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("payment", str);
                jsonObject.put("content", con);
                jsonObject.put("pId", pId);
                jsonObject.put("pCode", pCode);
                jsonArray.put(jsonObject);
            }
            if (jsonArray.length() == 0) return null;
            return jsonArray.toString();
        } catch (JSONException e) {
            LogUtil.E("转换json异常：" + e.getMessage());
        }

        return null;
    }

    /**
     * Replaces the confirm button's click action; btnOk exists only after onCreate.
     */
    public void okOnlistener(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }
}
