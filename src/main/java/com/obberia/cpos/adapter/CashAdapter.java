/*
 * Backs a grid of payment-method tiles, one tile per Payment in the list given to setData. It
 * tracks one chosen index in choose: setChoose and setPayment write it, getChoosePayment reads it,
 * and getView highlights the tile at that index. Each tile's icon comes from matching the payment
 * code against a fixed chain of payment kinds. When a key map has been set, a suffix from that map
 * may follow the payment name. Every setter calls notifyDataSetChanged, so the grid redraws after
 * a change of data, key map or selection.
 */
package com.obberia.cpos.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;

import java.util.List;
import java.util.Map;

public class CashAdapter extends BaseAdapter {

    /**
     * Null until setData is called, and getCount then reports zero tiles.
     */
    private List<Payment> payments;
    /**
     * Index of the highlighted tile. It starts at 0 and can become -1 through setPayment, which
     * leaves no tile highlighted.
     */
    private int choose = 0;
    /**
     * Suffixes shown after payment names. While it is null, tiles show the name alone.
     */
    private Map<String, String> keyMap;

    public CashAdapter() {

    }

    public void setData(List<Payment> paymentLists) {
        payments = paymentLists;
        notifyDataSetChanged();
    }

    public void setKeyMap(Map<String, String> keyMap) {
        this.keyMap = keyMap;
        notifyDataSetChanged();
    }

    public List<Payment> getPayments() {
        return payments;
    }

    @Override
    public int getCount() {
        return payments == null ? 0 : payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setChoose(int choose) {
        this.choose = choose;
        notifyDataSetChanged();
    }

    public int getChoose() {
        return choose;
    }

    /**
     * Covers every case where choose does not point into the list: a null or empty list, a
     * negative index such as -1 from setPayment, or an index past the end after a shorter list was
     * set. Example: choose 3 with two payments returns null.
     */
    public Payment getChoosePayment() {
        if (payments == null || payments.isEmpty() || choose < 0 || choose >= payments.size())
            return null;
        else return payments.get(choose);
    }

    public void setPayment(Payment payment) {
        if(payments == null){
            LogUtil.D("不存在支付方式");
            return;
        }
        // List.indexOf compares with equals. A payment that is not in the list gives -1, so no
        // tile is highlighted and getChoosePayment returns null.
        choose = payments.indexOf(payment);
        LogUtil.D("当前下标 : " + choose );
        notifyDataSetChanged();
    }

    /**
     * Returns false for a null payment or before any list is set. Otherwise it uses List.contains,
     * which compares with equals.
     */
    public boolean checkPaymentExists(Payment payment) {
        if (payment == null)
            return false;
        if (payments != null) {
            return payments.contains(payment);
        } else
            return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashHolder cashHolder;
        // View recycling: a new view is inflated and its holder stored in the tag only when the
        // grid has no view to reuse. A reused view gives its holder back through the tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_cash_gridviewitem, null);
            cashHolder = new CashHolder();
            cashHolder.textViewPayment = convertView.findViewById(R.id.textView_item);
            convertView.setTag(cashHolder);

        } else
            cashHolder = (CashHolder) convertView.getTag();
        // The background is set on every call because a recycled view keeps the previous tile's
        // background.
        if (choose == position)
            cashHolder.textViewPayment.setBackgroundResource(R.drawable.bg_select);
        else cashHolder.textViewPayment.setBackgroundResource(R.drawable.keyboard_select_dialog_cash);
        // Pop style 1 only affects the DYQ branch, which then uses the white icon variant.
        boolean popImg =  BaseUtil.getSystemConfig().getPopStyle() == 1;

        Payment payment = payments.get(position);
        cashHolder.textViewPayment.setText(payment.getPayment_name());

        // The branches are tried in order, and the first match sets the icon. Every branch also
        // applies the same padding. A code that matches no branch falls to the generic icon at the
        // end.
        if (PosPayment.isCash(payment.getPayment_code())) {
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_yuan),
                    null, null, null
            );
            setPadding(cashHolder);
            // For cash, the key map is not used for the suffix. When a map is set, the name is
            // followed by the space string resource.
            if (keyMap != null)
                cashHolder.textViewPayment.setText(payment.getPayment_name() + parent.getContext().getString(R.string.space));
        } else if (PosPayment.isZFB(payment.getPayment_code())) {
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_zfb),
                    null, null, null
            );
            setPadding(cashHolder);
            if (keyMap != null)
                cashHolder.textViewPayment.setText(payment.getPayment_name() + " " + keyMap.get("支付宝"));

        } else if (PosPayment.isWX(payment.getPayment_code())) {
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_wx),
                    null, null, null
            );
            setPadding(cashHolder);
            if (keyMap != null)
                cashHolder.textViewPayment.setText(payment.getPayment_name() + " " + keyMap.get("微信支付"));
        } else if (PosPayment.isHYZF(payment.getPayment_code())) {
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_mem),
                    null, null, null
            );
            setPadding(cashHolder);
            if (keyMap != null)
                cashHolder.textViewPayment.setText(payment.getPayment_name() + " " + keyMap.get("储值支付"));
        } else if ("0X".equals(payment.getPayment_code()) || payment.getPayment_code().equals("HZF")) {
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_hzf),
                    null, null, null
            );
            setPadding(cashHolder);
            if (keyMap != null) {
                String code = keyMap.get("惠支付");
                if (BaseUtil.isNotNull(code))
                    cashHolder.textViewPayment.setText(payment.getPayment_name() + " " + code);
            }
        } else if (payment.getPayment_code().equals("MTTG")) {
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_mtuan),
                    null, null, null
            );
            setPadding(cashHolder);
        }else if(payment.getPayment_code().equals(PosPayment.getPayJf())){
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_mem_points),
                    null, null, null
            );
            setPadding(cashHolder);
            if (keyMap != null)
                cashHolder.textViewPayment.setText(payment.getPayment_name() + " " + keyMap.get("积分"));
        }
        else if (PosPayment.isMZK(payment.getPayment_code())) {
            // MZK tiles get an icon but no key suffix, as do the DJQ, YHQ and card tiles below.
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_mzk),
                    null, null, null
            );
            setPadding(cashHolder);
        } else if (PosPayment.isDJQ(payment.getPayment_code())) {
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_djq),
                    null, null, null
            );
            setPadding(cashHolder);
        } else if (PosPayment.isYHQ(payment.getPayment_code())) {
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_yhq),
                    null, null, null
            );
            setPadding(cashHolder);
        } else if (PosPayment.isCrd(payment.getPayment_code())) {
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_unionbank),
                    null, null, null
            );
            setPadding(cashHolder);
        } else if (PosPayment.isDYQ(payment.getPayment_code())) {
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(popImg ?  R.drawable.pay_dyq_white : R.drawable.pay_dyq),
                    null, null, null
            );
            setPadding(cashHolder);
        } else if (PosPayment.isJHTG(payment.getPayment_code())) {
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_other),
                    null, null, null
            );
            setPadding(cashHolder);
            // JHTG uses the generic icon but looks its suffix up under a fixed key, not by payment
            // code as the fallback does.
            if (keyMap != null) {
                String code = keyMap.get("聚合团购");
                if (BaseUtil.isNotNull(code))
                    cashHolder.textViewPayment.setText(payment.getPayment_name() + " " + code);
            }
        }else {
            // Fallback for unmatched codes: a generic icon, and the suffix is looked up in the key
            // map by the payment code itself. Example: code "ABC" mapped to "K" shows the name, a
            // space and "K".
            cashHolder.textViewPayment.setCompoundDrawablesWithIntrinsicBounds(
                    parent.getContext().getResources().getDrawable(R.drawable.pay_other),
                    null, null, null
            );
            setPadding(cashHolder);
            if (keyMap != null) {
                String code = keyMap.get(payment.getPayment_code());
                LogUtil.D("快捷键map: "+keyMap.toString());
                if (!BaseUtil.isNull(code))
                    cashHolder.textViewPayment.setText(payment.getPayment_name() + " " + code);
            }
        }
        return convertView;
    }

    private void setPadding(CashHolder cashHolder) {
        // These values go to setPadding in pixels: 20 on the left and 10 on the top, right and
        // bottom.
        cashHolder.textViewPayment.setPadding(20, 10, 10, 10);
    }


    /**
     * Holds the tile's single text view and is stored in the convertView tag for reuse.
     */
    public class CashHolder {
        private TextView textViewPayment;
    }

}
