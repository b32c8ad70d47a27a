/*
 * Shows a list of payment rows, each a map holding a chosen payment name ("payment"), its id
 * ("pId"), its code ("pCode") and a typed amount ("content"), with a spinner, an amount field and
 * an add or remove button per row. Binding reads each map into the views, and the spinner listener
 * and MyTextWatcher write edits back into that same map. The watcher then calls
 * notifyDataSetChanged, so every row is rebound from the maps. selectPosition remembers the row
 * last touched so focus returns to it after each rebind. setMapList and setPaymengList must be
 * called before rows are bound, since binding dereferences both.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.Payment;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;

import java.util.List;
import java.util.Map;

public class JoinAdapter extends RecyclerView.Adapter {

    /**
     * Row data; each map is changed in place by the spinner and text listeners, so the list
     * returned by getMapList carries every edit.
     */
    private List<Map<String, String>> mapList;
    /**
     * Indexed in step with paymengList: the spinner position picks the name from paymengList and
     * the id and code from this list, so both must share order and length.
     */
    private List<Payment> paymentList;
    private Context mContext;
    /**
     * Payment names offered in every row's spinner.
     */
    private String[] paymengList;
    private OnClickListener onClickListener;
    /**
     * Row whose amount field gets focus on bind; starts at the first row and changes when a row's
     * amount field is touched.
     */
    private int selectPosition = 0;

    public JoinAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setMapList(List<Map<String, String>> mapList) {
        this.mapList = mapList;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setPaymengList(String[] paymengList) {
        this.paymengList = paymengList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_join_recycleviewitem,
                        parent, false);
        return new JoinHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JoinHolder joinHolder = (JoinHolder) holder;

        // The holder may be recycled from another row, so its old watcher is detached first;
        // otherwise the setText below would write this row's content into the previous row's map.
        if (joinHolder.editTextMoney.getTag() instanceof TextWatcher) {
            joinHolder.editTextMoney.removeTextChangedListener(
                    (TextWatcher) joinHolder.editTextMoney.getTag());
        }

        final Map<String, String> map = mapList.get(position);

        joinHolder.spinner.setAdapter(new SpinnerArrayAdapter(mContext, paymengList));
        // getPosition maps the stored name back to its spinner index, falling back to the first
        // entry.
        joinHolder.spinner.setSelection(getPosition(map.get("payment"), paymengList));

        joinHolder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,
                                       View view, int pos, long l) {
                Map<String, String> map1 = mapList.get(position);
                map1.put("payment", paymengList[pos]);
                // The same index pos is used for both arrays.
                map1.put("pId", "" + paymentList.get(pos).getId());
                map1.put("pCode", "" + paymentList.get(pos).getPayment_code());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Returning true consumes the touch, so the field only takes focus and the soft keyboard
        // is hidden; the row is recorded so it can be refocused after rebinds.
        joinHolder.editTextMoney.setOnTouchListener((v, event) -> {
            selectPosition = position;

            joinHolder.editTextMoney.requestFocus();
            //虚拟键盘隐藏
            InputMethodManager imm = (InputMethodManager) ApplicationUtil.getApp()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(joinHolder.editTextMoney.getWindowToken(), 0);
            return true;
        });

        String content = map.get("content");
        joinHolder.editTextMoney.setText(content);

        // Moves the cursor to the end so further typing appends; skipped when BaseUtil.isNull
        // reports no content.
        if (!BaseUtil.isNull(content)) {
            joinHolder.editTextMoney.setSelection(content.length());
        }

        // Restores focus to the last touched row, since notifyDataSetChanged rebinds every row
        // after each edit.
        if (selectPosition == position) {
            joinHolder.editTextMoney.requestFocus();
        }

        // The button is disabled before the listener hears the tap, so the same view reports no
        // further taps while it stays disabled.
        joinHolder.imageViewStatus.setOnClickListener(view -> {
            joinHolder.imageViewStatus.setEnabled(false);
            if (onClickListener != null) {
                onClickListener.onClick(position, joinHolder.imageViewStatus);
            }
        });

        // The first row carries the add icon and every later row a remove icon.
        if (position == 0) {
            joinHolder.imageViewStatus.setBackgroundResource(R.drawable.bg_add);
        } else {
            joinHolder.imageViewStatus.setBackgroundResource(R.drawable.bg_sub);
        }

        // The watcher is kept in the tag so the next bind of this holder can find and remove it.
        MyTextWatcher myTextWatcher = new MyTextWatcher(position, joinHolder.editTextMoney);
        joinHolder.editTextMoney.setTag(myTextWatcher);
        joinHolder.editTextMoney.addTextChangedListener(myTextWatcher);

    }

    /**
     * Returns the index of payment in paymengList, or 0 when payment is empty or matches no entry;
     * for names {"Cash","Card"} and "Card" it returns 1.
     */
    private int getPosition(String payment, String[] paymengList) {
        if ("".equals(payment)) {
            return 0;
        }

        for (int i = 0; i < paymengList.length; i++) {
            if (paymengList[i].equals(payment)) {
                return i;
            }
        }
        return 0;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public List<Map<String, String>> getMapList() {
        return mapList;
    }

    @Override
    public int getItemCount() {
        return mapList == null ? 0 : mapList.size();
    }

    public interface OnClickListener {
        void onClick(int position, View view);
    }

    public class JoinHolder extends RecyclerView.ViewHolder {
        private Spinner spinner;
        private EditText editTextMoney;
        private ImageView imageViewStatus;

        JoinHolder(@NonNull View itemView) {
            super(itemView);
            spinner = itemView.findViewById(R.id.spinner_payment);
            editTextMoney = itemView.findViewById(R.id.editText_money);
            imageViewStatus = itemView.findViewById(R.id.imageView_state);
        }
    }

    /**
     * Writes each edit of one row's amount back into that row's map. position is fixed at bind
     * time, and each stored edit triggers a full rebind that installs a fresh watcher.
     */
    public class MyTextWatcher implements TextWatcher {

        int position;
        EditText editText;

        public MyTextWatcher(int position, EditText editText) {
            this.position = position;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String content = editable.toString().trim();
            // A lone "." becomes "0.", so typing "." stores "0.".
            if (".".equals(content)) {
                content = "0" + content;
            }

            // Rejects more than two decimal places without storing anything. For "1.234" the dot
            // is at index 1 and 5 - 1 - 1 = 3 digits follow, so the rebind puts the stored text
            // back; "1.23" gives 2 and is kept.
            if (content.contains(".")) {
                if (content.length() - 1 - content.indexOf(".") >= 3) {
                    notifyDataSetChanged();
                    return;
                }
            }

            if (content.contains(".") && ".".equals(content)) {
                return;
            }

            // The map is updated in place; set writes the same object back.
            Map<String, String> mapOld = mapList.get(position);
            mapOld.put("content", content);

            mapList.set(position, mapOld);

            editText.setSelection(editText.getText().length());

            // Rebinds all rows; the new bind removes this watcher before calling setText, so the
            // rebind does not re-enter this method.
            notifyDataSetChanged();
        }
    }
}
