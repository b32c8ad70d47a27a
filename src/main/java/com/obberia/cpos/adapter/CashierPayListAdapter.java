/*
 * Renders each payment already taken during a split checkout as a tag in a FlowLayout, with its
 * name, two-decimal amount and status. The cancel icon opens a TipDialog and, on OK, passes the
 * payment and its position to the cancelOnclick listener. Tapping an unknown status passes them to
 * the listener's query method instead. What cancelling or querying actually does is left to that
 * listener.
 */
package com.obberia.cpos.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银，多选支付时候，已经支付的信息列表
 *
 */

public class CashierPayListAdapter extends TagAdapter {

    /**
     * Filled only by change(); getView works on the item object that TagAdapter passes in.
     */
    private List<SalesAndPayment> list = new ArrayList<>();
    private cancelOnclick cancelOnclick;

    public void setCancelOnclick(CashierPayListAdapter.cancelOnclick cancelOnclick) {
        this.cancelOnclick = cancelOnclick;
    }

    /**
     * Read once when the adapter is built; popStyle 1 picks the lighter green for status text, so
     * later config changes only reach a new adapter.
     */
    private boolean whiteMode = BaseUtil.getSystemConfig().getPopStyle() == 1;

    public CashierPayListAdapter(List datas) {
        super(datas);
    }

    /**
     * Clears before copying so repeated calls never pile up entries, then asks TagAdapter to
     * rebuild its tag views.
     */
    public void change(List<SalesAndPayment> item){
        list.clear();
        list.addAll(item);
        notifyDataChanged();
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        LogUtil.D("refresh view position:"+position);
        SalesAndPayment temp = (SalesAndPayment) o;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_list, parent,false);
        TextView name = (TextView) view.findViewById(R.id.pay_name);
        TextView amount = (TextView) view.findViewById(R.id.pay_amount);
        TextView status = (TextView)view.findViewById(R.id.status_pay_bill_detail);
        ImageView imageViewCancel = view.findViewById(R.id.imageView_cancel);
        imageViewCancel.setOnClickListener(v -> {

            // Payments for which PosPayment.isJHTG is true cannot be cancelled here: a toast is
            // shown and no dialog or callback follows.
            if(PosPayment.isJHTG(temp.getPayment_code())){
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.current_payment_does_not_allow_cancellation));
                LogUtil.I("目前，不允许聚合团购退款，涉及前置券撤销重算的问题，临时先和惠支付一样，不允许退");
                return;
            }

            TipDialog tipDialog = new TipDialog(parent.getContext());
            tipDialog.show();
            tipDialog.setTitle(parent.getContext().getString(R.string.tips));
            tipDialog.setContent(parent.getContext().getString(R.string.yes_or_no_cancel_payment) + ":" + temp.getPayment_name() + ","+ parent.getContext().getString(R.string.amount_money)+":" + temp.getAmount()+ parent.getContext().getString(R.string.yuan_pay));
            // Forwards the position captured when this tag was built, and closes the dialog even
            // when no listener is set.
            tipDialog.setOnClickOk(v1 -> {
                if (cancelOnclick != null){
                    cancelOnclick.onCancelClick(temp, position);
                }
                tipDialog.dismiss();
            });
            tipDialog.setOnClickCancel(v12 -> tipDialog.dismiss());
        });
        name.setText(temp.getPayment_name());
        amount.setText(MathUtils.getFormatNumber2Dec(temp.getAmount()));

        // For the HSJ flavor the status line is hidden, so neither the status text nor the query
        // tap is offered.
        if (FlavorUtil.isHSJ()){
            status.setVisibility(View.GONE);
        } else {
            // Code 8 clears the text, 0 and 1 show their own strings in the same green, and any
            // other code counts as unknown.
            switch(temp.getTransStatus()){
                case 8:
                    status.setText("");
                    break;
                case 0:
                    status.setText(parent.getContext().getString(R.string.jiaoyi_fail));
                    if (whiteMode){
                        status.setTextColor(Color.parseColor("#2BE32B"));
                    }else{
                        status.setTextColor(Color.parseColor("#29C929"));
                    }

                    break;
                case 1:
                    status.setText(parent.getContext().getString(R.string.deals_done));
                    if (whiteMode){
                        status.setTextColor(Color.parseColor("#2BE32B"));
                    }else{
                        status.setTextColor(Color.parseColor("#29C929"));
                    }

                    break;
                default:
                    status.setText(parent.getContext().getString(R.string.jiaoyi_unknow));
                    status.setTextColor(Color.parseColor("#2BE4E0"));
                    // Only an unknown status is tappable; the tap asks the listener to query this
                    // payment.
                    status.setOnClickListener(v -> {
                        if (cancelOnclick != null){
                            cancelOnclick.onQueryCLick(temp, position);
                        }
                    });
                    break;
            }
        }

        return view;
    }

    /**
     * Implemented by the caller: onCancelClick runs after a confirmed cancel, onQueryCLick after a
     * tap on an unknown status.
     */
    public interface cancelOnclick{
        void onCancelClick(SalesAndPayment sp, int position);
        void onQueryCLick(SalesAndPayment sp, int position);
    }

}
