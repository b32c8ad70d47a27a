/*
 * Shows goods that can be returned as rows with a check box, an editable return quantity and a
 * derived total, and writes the user's choices back into each LsNoRetBean. The bean's inputNum and
 * select flag hold the state, so rebinding a recycled row restores what was typed or ticked. The
 * total is the received amount divided by retRelNum, times the entered quantity. The holder keeps
 * its current TextWatcher so that each bind can detach the previous row's watcher before changing
 * text.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.bean.LsNoRetBean;
import com.obberia.cpos.R;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.MathUtils;
import com.obberia.util.StringUtils;

import java.util.List;

public class SelectRetGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, read by position in onBindViewHolder and replaced wholesale by setData.
     */
    private List<LsNoRetBean> lsNoRetBeans;
    private Context context;

    public SelectRetGoodsAdapter(Context context, List<LsNoRetBean> lsNoRetBeans) {
        this.context = context;
        this.lsNoRetBeans = lsNoRetBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lsnoret_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LsNoRetBean salesDetail = lsNoRetBeans.get(position);
        // The old watcher must go before setText below, otherwise filling a recycled row would
        // fire the previous row's watcher and overwrite that bean's inputNum.
        if (viewHolder.retNumWatcher != null) {
            viewHolder.retNum.removeTextChangedListener(viewHolder.retNumWatcher);
        }

        // On a first bind inputNum is empty, so the quantity defaults to retNum, is recorded in
        // the bean, and the total shows the full received amount.
        if (TextUtils.isEmpty(salesDetail.getInputNum())) {
            viewHolder.retNum.setText(salesDetail.getRetNum());
            salesDetail.setInputNum(salesDetail.getRetNum());
            viewHolder.goodTotal.setText(salesDetail.getReceivedAmount() + "");
        } else {
            viewHolder.retNum.setText(salesDetail.getInputNum());
            String inputNum = salesDetail.getInputNum();
            // Example: received amount 30 and retRelNum 3 give 10 per unit; an inputNum of 2 then
            // shows 20.0, since a double concatenated with "" prints a decimal point.
            double divide = MathUtils.divide(salesDetail.getReceivedAmount(), StringUtils.string2Double(salesDetail.getRetRelNum()), 2);
            double multiply = MathUtils.multiply(StringUtils.string2Double(inputNum), divide, 2);
            viewHolder.goodTotal.setText(multiply + "");
        }
        // A fresh listener is set before setChecked further down, so the row's check state is
        // written only to the bean now bound.
        viewHolder.isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                salesDetail.setSelect(isChecked);
            }
        });
        viewHolder.retNum.clearFocus();

        viewHolder.retNumWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including clearing the field to an empty string, is stored in the
                // bean at once, so afterTextChanged reads the newest text from the bean.
                salesDetail.setInputNum(s.toString());


            }

            @Override
            public void afterTextChanged(Editable s) {

                String inputNum = salesDetail.getInputNum();
                String retNum = salesDetail.getRetNum();

                // A quantity above retNum is replaced by retNum; that setText fires this watcher
                // again, which stores retNum and then recomputes the total on the second pass.
                if (StringUtils.string2Double(inputNum) > StringUtils.string2Double(retNum)) {
                    viewHolder.retNum.setText(retNum);
                } else {

                    double divide = MathUtils.divide(salesDetail.getReceivedAmount(), StringUtils.string2Double(salesDetail.getRetRelNum()), 2);
                    double multiply = MathUtils.multiply(StringUtils.string2Double(inputNum), divide, 2);
                    viewHolder.goodTotal.setText(multiply + "");
                }
            }
        };
        viewHolder.retNum.addTextChangedListener(viewHolder.retNumWatcher);
        // When focus moves in or out with an empty quantity, a toast is shown and the field is
        // refilled with retNum, which the watcher then stores.
        viewHolder.retNum.setOnFocusChangeListener((view, hasFocus) -> {

            if (TextUtils.isEmpty(salesDetail.getInputNum())) {
                AppHandler.showUIToast("请输入正确数量!");
                if (TextUtils.isEmpty(salesDetail.getInputNum())) {
                    viewHolder.retNum.setText(salesDetail.getRetNum());
                } else {
                    viewHolder.retNum.setText(salesDetail.getInputNum());
                }
            }
        });

        // The checkbox shows the bean's select flag, so a rebound row keeps the user's choice.
        viewHolder.isCheck.setChecked(salesDetail.isSelect());
        viewHolder.barCode.setText("" + salesDetail.getGoodCode());
        viewHolder.goodName.setText(salesDetail.getGoodName());
        viewHolder.goodPric.setText(salesDetail.getGoodPric());

        // Weighed goods show the quantity as read-only text; it is copied from the edit field, so
        // this must run after the field's text was set above.
        if (salesDetail.getGoods().getTo_weigh() == 1) {
            viewHolder.tvRetNum.setVisibility(View.VISIBLE);
            viewHolder.retNum.setVisibility(View.GONE);
            String s = viewHolder.retNum.getText().toString();
            viewHolder.tvRetNum.setText(s);
        }

    }


    @Override
    public int getItemCount() {
        return lsNoRetBeans.size();
    }


    /**
     * Only swaps the list reference; nothing is redrawn until the caller notifies the adapter.
     */
    public void setData(List<LsNoRetBean> lsNoRetBeans) {
        this.lsNoRetBeans = lsNoRetBeans;
    }


    @Override
    public int getItemViewType(int position) {


        // Using the position as view type means a holder is only ever reused for the same
        // position.
        return position;
    }


    /**
     * Fields are filled by ButterKnife in the constructor; retNumWatcher is whichever watcher is
     * currently attached to retNum.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.is_check)
        CheckBox isCheck;
        @BindView(R.id.bar_code)
        TextView barCode;
        @BindView(R.id.good_name)
        TextView goodName;
        @BindView(R.id.ret_num)
        EditText retNum;
        @BindView(R.id.good_pric)
        TextView goodPric;
        @BindView(R.id.good_total)
        TextView goodTotal;
        @BindView(R.id.tv_ret_num)
        TextView tvRetNum;
        TextWatcher retNumWatcher;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
