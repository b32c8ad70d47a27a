/*
 * Builds TextView tags for a flow layout and reads each data object according to a mode byte fixed
 * at construction. Modes 3 and 4 read a GoodsSpec, mode 5 a plain string, and any other value a
 * GiveBackReason. Selecting or deselecting a tag only swaps its background drawable.
 */
package com.obberia.cpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.GiveBackReason;
import com.obberia.db.entity.GoodsSpec;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/*定义一个数据的适配器*/
public class ReasonAdapter extends TagAdapter {
    /**
     * A wrong mode for the list's element type fails with a ClassCastException in getView.
     */
    private byte mode;

    public ReasonAdapter(List datas, byte getReasonOrAttribute) {
        super(datas);
        mode = getReasonOrAttribute;
    }

    @Override
    public void onSelected(int position, View view) {
        TextView textview = (TextView) view;
        textview.setBackgroundResource(R.drawable.bg_select);
    }

    @Override
    public void unSelected(int position, View view) {
        TextView textview = (TextView) view;
        textview.setBackgroundResource(R.drawable.keyboard_select_dialog);
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        TextView tv = (TextView) LayoutInflater.from((parent.getContext())).inflate(R.layout.item_reason, parent, false);
        // 3、4 为规格，5 为纯文本，其余为原因
        if (mode == 3 || mode == 4) {
            GoodsSpec sp = (GoodsSpec) o;
            double spec_price = sp.getSpec_price();
            // A positive spec price is added after the ￥ sign, e.g. description "Large" with 2.5
            // shows "Large ￥2.5"; zero or a negative price shows the description alone.
            if (spec_price > 0) {
                tv.setText(sp.getGoods_spec_description() + " ￥" + spec_price);
            } else {
                tv.setText(sp.getGoods_spec_description());
            }
        } else if (mode == 5) {
            tv.setText((String) o);
        } else {
            tv.setText(((GiveBackReason) o).getReason());
        }
        return tv;
    }
}
