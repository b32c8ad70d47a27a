/*
 * Backs a list of refund rows, one per KitRefundInfo, each showing the goods name, the original
 * quantity and an editable refund amount. Typed text is written straight back into the item's
 * amount, so the list itself holds the user's input. refundAll fills every amount with its full
 * quantity and redraws.
 */
package com.obberia.cpos.adapter;

import android.text.Editable;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.db.entity.KitRefundInfo;
import com.obberia.util.BaseUtil;

import java.util.List;

/*退货数量输入的adapter*/
public class RefundAdapter extends BaseAdapter {
    private List<KitRefundInfo> list;

    public void setList(List<KitRefundInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does nothing when no list is set; otherwise, e.g., a row with num 3 gets amount 3.
     */
    public void refundAll() {
        if (list != null) {
            for (KitRefundInfo hci : list) {
                hci.setAmount(hci.getNum());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getCount this does not check for a null list; it is only reached when getCount is
        // positive.
        final KitRefundInfo hci = list.get(position);
        if (hci != null) {
            // Each call inflates a fresh row instead of reusing convertView, so each EditText
            // carries only the one watcher added below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_refundadapter, parent, false);
            TextView name = convertView.findViewById(R.id.name_goodsrefund);
            TextView num = convertView.findViewById(R.id.num_goodsrefund);
            EditText rnum = convertView
                    .findViewById(R.id.rnum_goodsrefund);
            name.setText(hci.getGoodsName());
            num.setText(String.valueOf(hci.getNum()));
            // Goods whose goodsType is false accept digits only, so no decimal point can be typed.
            if (!hci.getGoodsType()) {//代表是数量型的不能输入小数
                rnum.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            }
            // An amount of zero or less shows an empty field rather than 0; a positive amount
            // passes through removeUselessZeroAfterDot before display.
            if (hci.getAmount() > 0.00) {
                rnum.setText(BaseUtil.removeUselessZeroAfterDot(String.valueOf(hci.getAmount())));
            } else {
                rnum.setText("");
            }

            rnum.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) { //记录输入的退货数量，无法解析时记为0
                    try {
                        String text = editable.toString();
                        // Empty text also fails to parse, so clearing the field sets the amount to
                        // 0.
                        hci.setAmount(Double.parseDouble(text));
                    } catch (NumberFormatException e) {
                        hci.setAmount(0D);
                    }
                }
            });

        }
        return convertView;
    }

}
