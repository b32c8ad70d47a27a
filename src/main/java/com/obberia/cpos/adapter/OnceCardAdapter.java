/*
 * Backs a grid of once-card tiles in one of two modes, chosen by which constructor ran: a purchase
 * list from OnceCardBean, or a member's owned cards from the first element of a pair. In purchase
 * mode, a tap passes a permission check, then toggles a single selection across all rows, writes
 * the card price into the payment field and locks the gift field, and reports that lock to the
 * listener. In member mode each tile shows remaining uses and a validity text derived from the
 * card's interval type. The fields and store rules must be handed in through the setters before
 * taps for the field updates to happen.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.bean.MemberOnceCardBean;
import com.obberia.bean.OnceCardBean;
import com.obberia.bean.StoreBean;
import com.obberia.cpos.R;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OnceCardAdapter extends BaseAdapter {

    /**
     * The row chosen in purchase mode, or null when none; kept in step with the one row whose
     * selected flag is true.
     */
    private OnceCardBean.JsonMapBean.RowsBean selectedItem;
    private Context mContext;
    private OnceCardBean onceCardBean;
    /**
     * Read only while onceCardBean is null; only its first element is used here.
     */
    private Pair<MemberOnceCardBean, Payment> onceCardBeanPaymentPair;
    //利用钱付钱
    private EditText paymentMoney;
    /**
     * Gift amount field; a tap touches the fields only when both this and paymentMoney are set.
     */
    private EditText giveMoney;
    /**
     * Store rules read on deselect to decide whether the gift field may be edited again; expected
     * to be set whenever both fields are.
     */
    private StoreBean message = null;

    public void setOnGiveMoneyEnableListener(GiveMoneyEnableListener onGiveMoneyEnableListener) {
        mOnGiveMoneyEnableListener = onGiveMoneyEnableListener;
    }

    private GiveMoneyEnableListener mOnGiveMoneyEnableListener;

    /**
     * Member mode: onceCardBean stays null, so every method takes the member branch.
     */
    public OnceCardAdapter(final Context context, Pair<MemberOnceCardBean, Payment> onceCardBeanPaymentPair) {
        mContext = context;
        this.onceCardBeanPaymentPair = onceCardBeanPaymentPair;
    }

    /**
     * Purchase mode: a non-null onceCardBean makes every method take the purchase branch.
     */
    public OnceCardAdapter(final Context context, OnceCardBean onceCardBean) {
        mContext = context;
        this.onceCardBean = onceCardBean;
    }

    public void setOnceCardBean(OnceCardBean onceCardBean) {
        this.onceCardBean = onceCardBean;
        notifyDataSetChanged();
    }

    public OnceCardBean.JsonMapBean.RowsBean getSelectedItem() {
        if (selectedItem != null) {
            return selectedItem;
        }
        return null;
    }

    public void setPaymentMoney(EditText paymentMoney) {
        this.paymentMoney = paymentMoney;
    }

    public void setGiveMoney(EditText giveMoney) {
        this.giveMoney = giveMoney;
    }

    public void setMessage(StoreBean message) {
        this.message = message;
    }

    @Override
    public int getCount() {
        // A missing map or row list at any level counts as zero tiles instead of throwing.
        if (onceCardBean != null) {
            return onceCardBean.getJsonMap() != null && onceCardBean.getJsonMap().getRows() != null ? onceCardBean.getJsonMap().getRows().size() : 0;
        } else {
            return onceCardBeanPaymentPair.first != null && onceCardBeanPaymentPair.first.getData() != null && onceCardBeanPaymentPair.first.getData().getRows() != null
                    ? onceCardBeanPaymentPair.first.getData().getRows().size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Uses the same mode choice as getCount but without its null checks on the nested data.
        List<?> lists = onceCardBean != null ? onceCardBean.getJsonMap().getRows() : onceCardBeanPaymentPair.first.getData().getRows();
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnceHolder holder;
        // Inflates only when there is no recycled view; the holder stored in the tag saves
        // repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_oncecard_gridviewitem, parent, false);
            holder = new OnceHolder();
            holder.textViewOne = convertView.findViewById(R.id.textView_one);
            holder.textViewTwo = convertView.findViewById(R.id.textView_two);
            holder.textViewThree = convertView.findViewById(R.id.textView_three);

            holder.relativeLayout = convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (OnceHolder) convertView.getTag();
        }
        if (onceCardBean != null) {
            OnceCardBean.JsonMapBean.RowsBean bean = onceCardBean.getJsonMap().getRows().get(position);

            //处理点击事件
            if (bean.isSelected()) {
                // Background reflects the row's selected flag, so a redraw after a tap moves the
                // highlight.
                holder.relativeLayout.setBackgroundResource(R.drawable.bg_select_stroke);
            } else {
                holder.relativeLayout.setBackgroundResource(R.drawable.keyboard_select_dialog_cash);
            }

            // Rebound on every getView, so the listener always captures the row now shown at this
            // position.
            holder.relativeLayout.setOnClickListener(v -> {
                LogUtil.I("点击 111111 ");
                // The selection logic runs only inside the callback passed to the permission
                // check.
                AuthUtil.checkLoginEmpPermission(125, mContext, () -> {
                    // Tapping the selected tile clears every row, giving a toggle off.
                    if (bean.isSelected()) {
                        for (OnceCardBean.JsonMapBean.RowsBean rowBean : onceCardBean.getJsonMap().getRows()) {
                            rowBean.setSelected(false);
                        }
                        selectedItem = null;
                        // Deselecting frees the payment field for manual decimal entry again.
                        if (paymentMoney != null && giveMoney != null) {
                            paymentMoney.getText().clear();
                            paymentMoney.setEnabled(true);//充值金额
                            paymentMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            giveMoney.getText().clear();
                            giveMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            // Under a fixed-store rule the gift field stays locked even with no
                            // card selected.
                            if (message.getData().getVipStoreRule().isFixedStore()) {
                                // 设置为不可编辑
                                giveMoney.setEnabled(false);
                                onGiveMoneyEnabledChanged(false);
                            } else {
                                giveMoney.setEnabled(true);
                                onGiveMoneyEnabledChanged(true);
                            }
                        }
                    } else {
                        // Clearing every row before marking this one keeps at most one selection:
                        // with A selected, tapping B leaves only B flagged and selectedItem set to
                        // B.
                        for (OnceCardBean.JsonMapBean.RowsBean rowBean : onceCardBean.getJsonMap().getRows()) {
                            rowBean.setSelected(false);
                        }
                        selectedItem = bean;
                        bean.setSelected(true);
                        if (paymentMoney != null && giveMoney != null) {
                            // The price becomes the fixed payment, turned to text by string
                            // concatenation, and the field is disabled so it cannot be changed.
                            paymentMoney.setText(bean.getTmPrice() + "");
                            paymentMoney.setEnabled(false);//充值金额
                            paymentMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            giveMoney.setText("");
                            giveMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            // 设置为不可编辑
                            giveMoney.setEnabled(false);
                            // With a card chosen the gift field is always locked, whatever the
                            // store rule.
                            onGiveMoneyEnabledChanged(false);
                        }
                    }
                    // Redraws all tiles so the old highlight clears and the new one shows.
                    notifyDataSetChanged();
                });
            });

            holder.textViewOne.setText(bean.getTypeName());
            // Purchase tiles show name then total uses, joined by "x".
            holder.textViewTwo.setText(bean.getTmGoodsName() + "x" + bean.getTmTotalTimes());
            holder.textViewThree.setText("￥" + bean.getTmPrice());
        } else {
            // Both formatters share one pattern; one parses the card's date strings and the other
            // formats the shown dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat ssdf = new SimpleDateFormat("yyyy-MM-dd");
            MemberOnceCardBean.DataBean.RowsBean bean = onceCardBeanPaymentPair.first.getData().getRows().get(position);

            holder.textViewOne.setText(bean.getTypeName());
            // Member tiles show remaining uses where purchase tiles show total uses.
            holder.textViewTwo.setText(bean.getTmGoodsName() + "x" + bean.getTmRemainTimes());
            try {
                // Type 2 means valid for tmInterval days from creation: with a creation date
                // parsed to midnight of day D and an interval of 30, the card counts as valid
                // strictly after that midnight and strictly before midnight of D plus 30.
                if (bean.getTmIntervalType() == 2) {
                    Date createDate = sdf.parse(bean.getCreateAt());
                    // 计算开始时间的日历对象
                    Calendar startCal = Calendar.getInstance();
                    startCal.setTime(createDate);
                    // 添加指定的天数
                    int daysToAdd = bean.getTmInterval();
                    startCal.add(Calendar.DATE, daysToAdd);
                    // 获取当前日期
                    Date currentDate = new Date();

                    // 判断当前日期是否在开始时间和计算后的结束时间之间
                    if (currentDate.after(createDate) && currentDate.before(startCal.getTime())) {
                        // Shows the computed last moment, i.e. the end date, not the creation
                        // date.
                        holder.textViewThree.setText(parent.getContext().getString(R.string.normal_time) + ": " + ssdf.format(startCal.getTime()));
                    } else {
                        // Marks the row expired on the bean itself, so the flag outlives this
                        // view.
                        bean.setExpire(true);
                        holder.textViewThree.setText(parent.getContext().getString(R.string.expired));
                    }
                } else if (bean.getTmIntervalType() == 3) {
                    try {
                        Date startDate = sdf.parse(bean.getStartTime());
                        Date endDate = sdf.parse(bean.getEndTime());
                        // 获取当前日期
                        Date currentDate = new Date();
                        // 判断当前日期是否在开始时间和结束时间之间
                        if (currentDate.after(startDate) && currentDate.before(endDate)) {
                            // Shows start and end joined by the zhi string resource.
                            holder.textViewThree.setText(ssdf.format(startDate) + parent.getContext().getString(R.string.zhi) + ssdf.format(endDate));
                        } else {
                            bean.setExpire(true);
                            holder.textViewThree.setText(parent.getContext().getString(R.string.expired));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other interval type is shown as having no time limit.
                    holder.textViewThree.setText(parent.getContext().getString(R.string.normal_time) + " :" + parent.getContext().getString(R.string.indefinite_duration));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return convertView;
    }

    /**
     * Forwards the gift field's enabled state only when a listener is registered.
     */
    private void onGiveMoneyEnabledChanged(boolean isEnabled) {
        if (mOnGiveMoneyEnableListener != null) {
            mOnGiveMoneyEnableListener.onGiveMoneyEnabledChanged(isEnabled);
        }
    }

    /**
     * Lets the host react when the adapter locks or unlocks the gift amount field.
     */
    public interface GiveMoneyEnableListener {
        void onGiveMoneyEnabledChanged(boolean isEnabled);
    }

    /**
     * Caches the three text views and the tappable container of one inflated tile.
     */
    public class OnceHolder {
        private TextView textViewOne;
        private TextView textViewTwo;
        private TextView textViewThree;
        private RelativeLayout relativeLayout;
    }
}
