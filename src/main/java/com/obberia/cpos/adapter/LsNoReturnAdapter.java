/*
 * Shows the goods of a sale for a return, one row each with a check box, an editable quantity and
 * a computed refund total. Each LsNoRetBean carries the row state: selected flag, entered quantity
 * and returnable quantity. The row views write back into the bean, so the values survive view
 * recycling. Recycled row views keep their holder in the view tag, and the quantity fields are
 * tagged with the bean currently bound. This lets the single text watcher per view find the right
 * bean. Weighed goods show the quantity as read-only text instead of the editor.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.bean.LsNoRetBean;
import com.obberia.cpos.R;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.MathUtils;
import com.obberia.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LsNoReturnAdapter extends BaseAdapter {
    private Context context;

    private List<LsNoRetBean> lsNoRetBeans;

    public LsNoReturnAdapter(Context context, List<LsNoRetBean> lsNoRetBeans) {
        this.context = context;
        this.lsNoRetBeans = lsNoRetBeans;
    }

    @Override
    public int getCount() {
        // The list must be non-null; unlike the RecyclerView adapters, this one has no null guard.
        return lsNoRetBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private ListView listView;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Positions whose box is ticked. It keeps the check-box listener in line with the beans'
     * select flags for positions touched since this adapter was made.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LsNoRetBean salesDetail = lsNoRetBeans.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_lsnoret_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tags are re-pointed on every bind, so listeners created for a recycled view act on
        // the bean now shown.
        viewHolder.retNum.setTag(salesDetail);
        viewHolder.tvRetNum.setTag(salesDetail);

        // A fresh listener replaces the old one on each bind. It is attached before setChecked
        // further down, so restoring a recycled box's state also runs it and keeps map in line
        // with this position's bean.
        viewHolder.isCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    map.put(position, true);
                } else {
                    map.remove(position);
                }
                // After the put or remove, this test matches isChecked, so the branch copies the
                // box state into the bean. setChecked with the current value does not fire the
                // listener again.
                if (map != null && map.containsKey(position)) {
                    viewHolder.isCheck.setChecked(true);
                    salesDetail.setSelect(true);
                } else {
                    salesDetail.setSelect(false);
                    viewHolder.isCheck.setChecked(false);
                }
            }
        });
        // 未输入时默认填入可退数量
        if (TextUtils.isEmpty(salesDetail.getInputNum())) {
            viewHolder.retNum.setText(salesDetail.getRetNum());
            salesDetail.setInputNum(salesDetail.getRetNum());
        } else {
            viewHolder.retNum.setText(salesDetail.getInputNum());
        }
        System.out.println("viewHolder.retNum="+viewHolder.retNum.getText().toString());

        // Drops any focus a recycled field still holds before the new focus listener is set.
        viewHolder.retNum.clearFocus();
        // TextWatchers accumulate on an EditText, so one watcher is added per view. It reads the
        // bean through the tag instead of capturing it.
        if (!viewHolder.watcherAdded) {
        viewHolder.watcherAdded = true;
        viewHolder.retNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LsNoRetBean lsNoRetBean = (LsNoRetBean) viewHolder.retNum.getTag();
                // onTextChanged runs before afterTextChanged, so the bean already holds the new
                // text when the check below reads it.
                lsNoRetBean.setInputNum(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LsNoRetBean lsNoRetBean = (LsNoRetBean) viewHolder.retNum.getTag();
                String inputNum = lsNoRetBean.getInputNum();
                String retNum = lsNoRetBean.getRetNum();
                Double thisInoutNum = StringUtils.string2Double(inputNum);
                Double thisRetNum = StringUtils.string2Double(retNum);

                // An entry above the returnable quantity is replaced by it; e.g. typing 5 when 3
                // may be returned resets the text to "3". That setText runs this watcher again
                // with the valid value, which then computes the total.
                if (thisInoutNum > thisRetNum) {
                    viewHolder.retNum.setText(retNum);
                    return;
                }
                // The unit refund is the received amount divided by the RetRelNum quantity,
                // rounded to two places. For example, 10.00 over 3 gives 3.33, and an entered 2
                // then totals 6.66.
                Double eachSale = MathUtils.divide(lsNoRetBean.getReceivedAmount(), StringUtils.string2Double(lsNoRetBean.getRetRelNum()), 2);
                Double price = MathUtils.multiply(StringUtils.string2Double(inputNum), eachSale, 2);
                viewHolder.goodTotal.setText(price + "");
            }
        });
        }
        //edittext焦点变化时校验数据
        viewHolder.retNum.setOnFocusChangeListener((v, hasFocus) -> {
            LsNoRetBean lsNoRetBean = (LsNoRetBean) viewHolder.retNum.getTag();
            // An empty quantity, found on either gaining or losing focus, shows a toast and
            // refills the field from the bound bean.
            if (TextUtils.isEmpty(lsNoRetBean.getInputNum())) {
                AppHandler.showUIToast("请输入正确数量!");
                if (TextUtils.isEmpty(salesDetail.getInputNum())) {
                    viewHolder.retNum.setText(salesDetail.getRetNum());
                } else {
                    viewHolder.retNum.setText(salesDetail.getInputNum());
                }
            }
        });
        viewHolder.barCode.setText(salesDetail.getGoodCode() + "");
        viewHolder.goodName.setText(salesDetail.getGoodName());
        viewHolder.goodPric.setText(salesDetail.getGoodPric());
        // Set after the quantity text, so every bind ends showing the total for the entered
        // quantity, computed as in the watcher.
        Double eachSale = MathUtils.divide(salesDetail.getReceivedAmount(), StringUtils.string2Double(salesDetail.getRetRelNum()), 2);
        viewHolder.goodTotal.setText(MathUtils.multiply(StringUtils.string2Double(salesDetail.getInputNum()), eachSale, 2) + "");

        viewHolder.isCheck.setChecked(salesDetail.isSelect());

        // A To_weigh value of 1 marks weighed goods. Their quantity is shown as plain text copied
        // from the editor, and the editor is hidden so the quantity cannot be typed here.
        if (salesDetail.getGoods().getTo_weigh() == 1) {
            viewHolder.tvRetNum.setVisibility(View.VISIBLE);
            viewHolder.retNum.setVisibility(View.GONE);
            LsNoRetBean lsNoRetBean = (LsNoRetBean) viewHolder.tvRetNum.getTag();
            viewHolder.tvRetNum.setText(viewHolder.retNum.getText().toString());
        } else {
            viewHolder.tvRetNum.setVisibility(View.GONE);
            viewHolder.retNum.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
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
        /**
         * Set once the text watcher is attached, so rebinding a recycled holder does not add a
         * second watcher.
         */
        boolean watcherAdded;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
