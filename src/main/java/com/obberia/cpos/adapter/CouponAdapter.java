/*
 * Displays coupon rows in a RecyclerView and lets the cashier choose which coupons to redeem and
 * how much of each. The row layout is chosen per coupon from mType and the scene type, and it
 * doubles as the view type. onBindViewHolder fills each row and tags its clickable views with the
 * holder, so the shared onClick can find the row. onClick then changes the selection, count or
 * entered amount on the beans in mList and redraws. Under the OuWeiDuo flavor, checkUseValid and
 * getMaxMoneyCanUse sum every selected coupon's value against maxMoneyCanUse, which callers set
 * beforehand; other flavors skip that cap.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.HsjCouponinfos;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> implements View.OnClickListener{
    private Context mContext;
    /**
     * Display mode set by changeType; the value 1 renders every row with the used-coupon layout,
     * which gets the unselected background and an undo button.
     */
    private int mType;
    /**
     * The adapter's own list; the constructor and changeType copy entries into it, while getData
     * hands out this same list, so bean edits made through it show on the next redraw.
     */
    private List<HsjCouponinfos.DataBean.CouponinfosBean> mList=new ArrayList<>();
    /**
     * Money cap for the sum of all selected coupons; zero or below, including the default -1,
     * disables the cap in checkUseValid and getMaxMoneyCanUse.
     */
    private double maxMoneyCanUse=-1d;

    /**
     * Copies the given entries into mList rather than keeping the caller's list; a null list makes
     * addAll throw.
     */
    public CouponAdapter(Context context, List<HsjCouponinfos.DataBean.CouponinfosBean> list) {
        mContext = context;
        mList.addAll(list);
    }

    public void setMaxMoneyCanUse(double maxMoneyCanUse) {
        this.maxMoneyCanUse = maxMoneyCanUse;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout resource ID returned by getItemViewType, so it is
        // inflated directly.
        View view= LayoutInflater.from(mContext).inflate(viewType,parent,false);
        // The whole row shares the adapter's click handler and carries its holder as tag, so
        // onClick can turn the clicked view back into an adapter position.
        view.setOnClickListener(this);
        CouponViewHolder couponViewHolder=new CouponViewHolder(view);
        view.setTag(couponViewHolder);
        return couponViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Mode 1 overrides the per-coupon choice and shows every row as used.
        if (mType==1) return R.layout.item_coupon_used;
        return getItemViewTypeByData(mList.get(position));
    }

    /**
     * Scene type "1" coupons are redeemed by an entered amount; all others are redeemed by a count
     * of vouchers.
     */
    public int getItemViewTypeByData(HsjCouponinfos.DataBean.CouponinfosBean couponinfosBeanchild) {
        if ("1".equals(couponinfosBeanchild.getScenetype())){
            //可修改次数
            return R.layout.item_coupon_to_reuse;
        }
        return R.layout.item_coupon_to_use;
    }

    private void onChanged(){
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        // Reads the holder's current adapter position instead of the position argument, and uses
        // it for the data lookup and every view-type check below.
        int position_ = holder.getAdapterPosition();
        HsjCouponinfos.DataBean.CouponinfosBean couponinfosBeanchild = mList.get(position_);

        holder.tv_coupon_name.setText(couponinfosBeanchild.getSchemename());//券名

        holder.tv_coupon_info.setText("说明："+couponinfosBeanchild.getRulename());//券可用描述

        String faceValueString;
        // Voucher type "1" is shown with the 折 unit, so its face value is first passed through
        // MathUtils.refinedCaculationDivi with 10 before trailing zeros are trimmed.
        if ("1".equals(couponinfosBeanchild.getVouchertype())){
            faceValueString=BaseUtil.removeUselessZeroAfterDot(MathUtils.refinedCaculationDivi(couponinfosBeanchild.getFacevalue(),10,1,4));
        }else{
            faceValueString=BaseUtil.removeUselessZeroAfterDot(couponinfosBeanchild.getFacevalue());
        }
        holder.tv_facevalue.setText(faceValueString);//面额
        holder.tv_use_info.setText("满"+BaseUtil.removeUselessZeroAfterDot(couponinfosBeanchild.getFullamount())+"可用");//满多少钱能用

        // Count-based row: shows the number of coupon numbers, the per-use limit and the current
        // count, and wires the plus and minus buttons.
        if (getItemViewType(position_)==R.layout.item_coupon_to_use) {
            holder.tv_vouchertype.setText(getVoucherType(couponinfosBeanchild) + "×");//面额单位带乘号
            holder.tv_singleavailableamount.setText(""+couponinfosBeanchild.getCouponnumberlists().size());
            // The limit matches the one tv_btn_add enforces: OuWeiDuo uses only the this-time
            // amount, other flavors the smaller of the this-time and single-use amounts.
            holder.tv_count_can_use.setText(BaseUtil.removeUselessZeroAfterDot
                    (FlavorUtil.isHsjOuWeiDuo()
                            ? couponinfosBeanchild.getThisavailableamount()
                            : Math.min(couponinfosBeanchild.getThisavailableamount(), couponinfosBeanchild.getSingleavailableamount())));//适用门店本次可用数量

            holder.tv_coupon_count.setText(BaseUtil.removeUselessZeroAfterDot(couponinfosBeanchild.getCurrentUseCount()));//核销张数

            // Each button carries the holder as tag because onClick reads the position from the
            // tag of whichever view was clicked.
            holder.tv_btn_add.setOnClickListener(this);
            holder.tv_btn_add.setTag(holder);

            holder.tv_btn_sub.setOnClickListener(this);
            holder.tv_btn_sub.setTag(holder);

        }else if (getItemViewType(position_)==R.layout.item_coupon_to_reuse){
            //可修改次数
            holder.tv_vouchertype.setText(getVoucherType(couponinfosBeanchild) + "×");//面额单位带乘号
            holder.tv_singleavailableamount.setText(""+couponinfosBeanchild.getCouponnumberlists().size());
            // Amount-based row: shows the maximum amount for this use in yuan and the amount
            // entered so far, which is 0 until the edit dialog sets it.
            holder.tv_count_can_use.setText(BaseUtil.removeUselessZeroAfterDot(couponinfosBeanchild.getMaxValueToUseThisTime())+"元");//最大可用金额

            holder.tv_coupon_count.setText(couponinfosBeanchild.getValueToUseThisTime()+"");//本次可用金额

            // The edit icon opens the amount dialog in onClick.
            holder.img_btn_edit_count.setOnClickListener(this);
            holder.img_btn_edit_count.setTag(holder);
        }else{
            // Used row: shows only the unit, without the multiplication sign, and wires the undo
            // button.
            holder.tv_vouchertype.setText(getVoucherType(couponinfosBeanchild));

            holder.tv_btn_undo.setOnClickListener(this);
            holder.tv_btn_undo.setTag(holder);

        }
        // Only selectable rows reflect isSelected in their background; used rows always get the
        // unselected background.
        if(getItemViewType(position_)==R.layout.item_coupon_to_use||getItemViewType(position_)==R.layout.item_coupon_to_reuse){
            if (couponinfosBeanchild.isSelected()) {
                holder.itemView.setBackgroundResource(R.drawable.bg_corners_select_true_zq);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_corners_select_false_zq);
            }
        }else{
            holder.itemView.setBackgroundResource(R.drawable.bg_corners_select_false_zq);
        }
    }

    /**
     * Voucher type "1" maps to 折, any other value to 元.
     */
    private String getVoucherType(HsjCouponinfos.DataBean.CouponinfosBean couponinfosBeanchild) {
        if ("1".equals(couponinfosBeanchild.getVouchertype())) {
            return "折";
        }else{
            return "元";
        }
    }


    public int getType() {
        return mType;
    }

    /**
     * Replaces the whole list and mode; a null list leaves the adapter empty, and the full refresh
     * is needed because every row's view type may change.
     */
    public void changeType(int type, List<HsjCouponinfos.DataBean.CouponinfosBean> data){
        this.mType = type;
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }



    @Override
    public void onClick(View v) {
        // Every clickable view is tagged with its holder in bind or create, so a missing tag or
        // unbound holder yields -1 and each case below then does nothing.
        CouponViewHolder tag = (CouponViewHolder) v.getTag();
        int position_ = tag==null?-1:tag.getAdapterPosition();
        LogUtil.D(position_ +"  onClick: "+ApplicationUtil.getApp().getResources().getResourceEntryName(v.getId()));
        switch (v.getId()){
            case R.id.img_btn_edit_count:
                if (position_ != -1) {
                    // The dialog is shown before it is configured, and the hint set here is
                    // replaced below when a maximum is known.
                    CustomDialog customDialog = new CustomDialog(mContext);
                    customDialog.show();
                    customDialog.setTitle("核销金额");
                    customDialog.setEditHint("请输入核销金额！");
                    customDialog.setChangePrice(true);
                    customDialog.setDotText();
                    HsjCouponinfos.DataBean.CouponinfosBean couponinfosBeanchild = mList.get(position_);
                    // Selection state is captured when the dialog opens; only a coupon already
                    // selected then is rechecked against the shared cap on confirm.
                    boolean selectedinitial = couponinfosBeanchild.isSelected();
                    double thisvaluetouse = couponinfosBeanchild.getValueToUseThisTime();
                    if(thisvaluetouse>0){
                        customDialog.setEditText(thisvaluetouse+"");
                    }
                    // For a selected coupon the maximum excludes its own current amount from the
                    // selected total, so it counts as freed for re-entry.
                    double maxValueCouldUse = getMaxMoneyCanUse(couponinfosBeanchild,couponinfosBeanchild.isSelected());
                    if (maxValueCouldUse>0) {
                        customDialog.setEditHint("请输入核销金额，最大："+maxValueCouldUse);
                    }else{
                        // Without a positive cap the hint falls back to the coupon's own maximum
                        // for this use.
                        try {
                            customDialog.setEditHint("请输入核销金额，最大："+couponinfosBeanchild.getMaxValueToUseThisTime());
                        }catch (Exception e){

                        }
                    }
                    customDialog.setOkOnClick(v1 -> {
                        // Input is rejected in order: empty, not a number, not above zero, over
                        // the shared cap, over the cap-based maximum, then over the coupon's own
                        // maximum; each failure keeps the dialog open.
                        if (BaseUtil.isNull(customDialog.getInput())) {
                            AppHandler.showUIToast("输入不能为空！");
                            return;
                        }
                        double thisvaluetouse1;
                        try {
                            thisvaluetouse1 = Double.parseDouble(customDialog.getInput());
                        } catch (NumberFormatException e) {
                            AppHandler.showUIToast("请输入正确的金额！");
                            return;
                        }
                        if (thisvaluetouse1<=0){
                            AppHandler.showUIToast("输入金额必须大于0！");
                            return;
                        }
                        if (selectedinitial){
                            // Passing the new amount makes checkUseValid swap the coupon's old
                            // amount for the new one, e.g. cap 100, selected 70 of which this
                            // coupon is 30, new 50 gives 90 and passes.
                            Pair<Boolean, String> result = checkUseValid(couponinfosBeanchild, true, thisvaluetouse1);
                            if (!result.first) {
                                AppHandler.showUIToast(result.second);
                                return;
                            }
                        }
                        if (maxValueCouldUse>0){
                            if (thisvaluetouse1 > maxValueCouldUse){

                                AppHandler.showUIToast("输入金额不能大于当前可用金额"+maxValueCouldUse+"元");
                                return;
                            }
                        }
                        if (thisvaluetouse1 > couponinfosBeanchild.getMaxValueToUseThisTime()) {

                            AppHandler.showUIToast("输入金额不能大于最大可用金额"+couponinfosBeanchild.getMaxValueToUseThisTime()+"元");
                            return;
                        }
                        // Only a fully valid amount is stored on the bean, and only that row is
                        // redrawn.
                        customDialog.dismiss();
                        couponinfosBeanchild.setValueToUseThisTime(thisvaluetouse1);
                        notifyItemChanged(position_);
                        onChanged();
                    });
                }
                break;
            case R.id.rl_coupon:
                if (position_ != -1) {
                    // Selecting is checked against the cap; deselecting is always allowed.
                    if (getItemViewType(position_)==R.layout.item_coupon_to_use||getItemViewType(position_)==R.layout.item_coupon_to_reuse) {
                        HsjCouponinfos.DataBean.CouponinfosBean clickCouponIfno = mList.get(position_);
                        if (!clickCouponIfno.isSelected()) {
                            // An amount-based coupon cannot be selected until a positive amount
                            // has been entered.
                            if("1".equals(clickCouponIfno.getScenetype())&&clickCouponIfno.getValueToUseThisTime()<=0){
                                AppHandler.showUIToast("请先输入核销金额再选中！");
                                return;
                            }
                            // -1 means no new amount, and containMyself adds the coupon's full
                            // value, its whole count or entered amount, to the selected total.
                            Pair<Boolean, String> result = checkUseValid(clickCouponIfno, true,-1);
                            if (!result.first) {
                                AppHandler.showUIToast(result.second);
                                return;
                            }
                        }
                        // The whole list is redrawn after toggling.
                        clickCouponIfno.setSelected(!clickCouponIfno.isSelected());
                        notifyDataSetChanged();
                        onChanged();
                    }
                }
                break;
            case R.id.tv_btn_add:
                if (position_ != -1 ){
                    if (getItemViewType(position_)==R.layout.item_coupon_to_use||getItemViewType(position_)==R.layout.item_coupon_to_reuse) {
                        HsjCouponinfos.DataBean.CouponinfosBean couponinfosBeanchild = mList.get(position_);
                        int currentUseCount = couponinfosBeanchild.getCurrentUseCount();
                        // Same flavor-dependent limit that onBindViewHolder displays.
                        double thisavailableamount = FlavorUtil.isHsjOuWeiDuo() ? couponinfosBeanchild.getThisavailableamount() : Math.min(couponinfosBeanchild.getThisavailableamount(), couponinfosBeanchild.getSingleavailableamount());//本次可用
                        // With containMyself false only one more unit of value is tested, since a
                        // selected coupon's current count is already in the selected total.
                        boolean valid = checkUseValid(couponinfosBeanchild, false,-1).first;//验证能否+1
                        if (!valid) return;
                        // The count only rises while it is below the limit, e.g. limit 3 and count
                        // 3 leaves it unchanged.
                        if (thisavailableamount > currentUseCount) {
                            couponinfosBeanchild.setCurrentUseCount(currentUseCount + 1);
                            notifyDataSetChanged();
                            onChanged();
                        }
                    }
                }
                break;
            case R.id.tv_btn_sub:
                if (position_ != -1 ){
                    if (getItemViewType(position_)==R.layout.item_coupon_to_use||getItemViewType(position_)==R.layout.item_coupon_to_reuse) {
                        int currentUseCount=mList.get(position_).getCurrentUseCount();
                        // The count never drops below 1, which is also the value cancelSelectAll
                        // resets to.
                        if(currentUseCount>1){
                            mList.get(position_).setCurrentUseCount(currentUseCount-1);
                            notifyDataSetChanged();
                            onChanged();
                        }
                    }
                }
                break;
            case R.id.tv_coupon_undo:

                if (position_ != -1 ){
                    // Only used rows react to undo, and then only by redrawing.
                    if (getItemViewType(position_)==R.layout.item_coupon_used) {
                        notifyDataSetChanged();
                        onChanged();
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Returns whether the coupon may be selected or raised, with a message on failure; the message
     * is empty when it passes.
     */
    public Pair<Boolean,String> checkUseValid(HsjCouponinfos.DataBean.CouponinfosBean beanToUse, boolean containMyself, double inoutmoneytoUseThisTime){
        // Non-OuWeiDuo flavors have no money cap, so every request passes.
        if (!FlavorUtil.isHsjOuWeiDuo()) return new Pair<>(true,"");
        // A positive amount means the caller is testing a replacement amount from the edit dialog.
        boolean isNewCoupon=(inoutmoneytoUseThisTime>0);
        if (maxMoneyCanUse>0){
            double moneytouse=0;//本次需要使用金额
            boolean isHeti=false;
            // moneytouse is the coupon's own contribution: its entered amount, or its discount or
            // face value times its count with containMyself, else one unit.
            if ("1".equals(beanToUse.getScenetype())){
                moneytouse=beanToUse.getValueToUseThisTime();
            }else{
                if ("1".equals(beanToUse.getVouchertype())){
                    // A type "1" coupon counts its discount amount times the current count with
                    // containMyself, otherwise once, matching the selected total below.
                    moneytouse=beanToUse.getDiscountamount()*(containMyself?beanToUse.getCurrentUseCount():1);
                }else{
                    // isHeti marks face-value coupons, the only kind for which a maximum count is
                    // suggested below.
                    isHeti=true;
                    int temp=containMyself?beanToUse.getCurrentUseCount():1;
                    moneytouse=MathUtils.refinedCaculationMulti(beanToUse.getFacevalue(),temp);
                }
            }
            //已选的
            double selectedmoney=0;
            // The selected total uses the same rule per coupon: entered amount for scene type "1",
            // otherwise discount amount or face value times current count.
            for (HsjCouponinfos.DataBean.CouponinfosBean couponinfosBeanchild:mList){
                if (couponinfosBeanchild.isSelected()){
                    if ("1".equals(couponinfosBeanchild.getScenetype())){
                        selectedmoney=MathUtils.refinedCaculationAdd(selectedmoney,couponinfosBeanchild.getValueToUseThisTime());
                    }else{
                        if ("1".equals(couponinfosBeanchild.getVouchertype())){
                            selectedmoney=MathUtils.refinedCaculationAdd(selectedmoney,couponinfosBeanchild.getDiscountamount()*couponinfosBeanchild.getCurrentUseCount());
                        }else{
                            selectedmoney=MathUtils.refinedCaculationAdd(selectedmoney,couponinfosBeanchild.getFacevalue()*couponinfosBeanchild.getCurrentUseCount());
                        }
                    }
                }
            }

            if ("1".equals(beanToUse.getScenetype())){
                // The coupon's old amount is swapped for the new one; e.g. cap 100, selected 70
                // with this coupon at 30, new 70 gives 110, so the message allows 100 - (70 - 30)
                // = 60.
                if (isNewCoupon){
                    if (MathUtils.refinedCaculationAdd(selectedmoney, MathUtils.refinedCaculationSubt(inoutmoneytoUseThisTime, moneytouse)) > maxMoneyCanUse) {
                        return new Pair<>(false, "最多使用" + MathUtils.refinedCaculationSubt(maxMoneyCanUse, MathUtils.refinedCaculationSubt(selectedmoney, moneytouse)) + "元");
                    }
                }else{
                    // Selecting an amount-based coupon adds its whole entered amount, e.g. cap
                    // 100, selected 80, entered 30 fails, and the message allows 20.
                    if (MathUtils.refinedCaculationAdd(selectedmoney, moneytouse) > maxMoneyCanUse) {
                        return new Pair<>(false, "最多使用" + MathUtils.refinedCaculationSubt(maxMoneyCanUse, selectedmoney) + "元，请先更改使用金额再选中");
                    }
                }
            }else{
                if (MathUtils.refinedCaculationAdd(selectedmoney,moneytouse)>maxMoneyCanUse) {
                    if (containMyself && isHeti) {
                        //最多用几张
                        double canuseFaceValue = MathUtils.refinedCaculationSubt(maxMoneyCanUse, selectedmoney);
                        // Suggests how many whole vouchers fit; e.g. cap 100, selected 40, face
                        // value 25 leaves 60, and 60 / 25 truncates to 2.
                        int maxCanUseVoucherCount = (int) (canuseFaceValue / beanToUse.getFacevalue());
                        // When not even one voucher fits, the general total-over-cap message is
                        // used instead.
                        if (canuseFaceValue > 0 && maxCanUseVoucherCount > 0) {
                            return new Pair<>(false, "最多使用" + maxCanUseVoucherCount + "张，请先更改数量再选中");
                        } else {
                            return new Pair<>(false, "优惠券总金额不能大于应收金额" + BaseUtil.removeUselessZeroAfterDot(maxMoneyCanUse) + "元");
                        }
                    } else {
                        return new Pair<>(false, "优惠券总金额不能大于应收金额" + BaseUtil.removeUselessZeroAfterDot(maxMoneyCanUse) + "元");
                    }
                }
            }
        }


        return new Pair<>(true,"");
    }

    /**
     * Returns the largest amount still allowed for an amount-based coupon, or -1 when the flavor,
     * a non-positive cap or a non-"1" scene type makes it not applicable.
     */
    public double getMaxMoneyCanUse(HsjCouponinfos.DataBean.CouponinfosBean beanToUse,boolean containMyself){
        if (!FlavorUtil.isHsjOuWeiDuo()) return -1;
        double selectedmoney;
        if (maxMoneyCanUse>0){
            // The coupon's current entered amount, subtracted back out of the selected total when
            // containMyself is true.
            double moneytouse=beanToUse.getValueToUseThisTime();//本欲输入，可修改券需要使用金额
            if (!"1".equals(beanToUse.getScenetype())){
                return -1;
            }
            //已选的
            selectedmoney=0;
            for (HsjCouponinfos.DataBean.CouponinfosBean couponinfosBeanchild:mList){
                if (couponinfosBeanchild.isSelected()){
                    if ("1".equals(couponinfosBeanchild.getScenetype())){
                        selectedmoney=MathUtils.refinedCaculationAdd(selectedmoney,couponinfosBeanchild.getValueToUseThisTime());
                    }else{
                        if ("1".equals(couponinfosBeanchild.getVouchertype())){
                            selectedmoney=MathUtils.refinedCaculationAdd(selectedmoney,couponinfosBeanchild.getDiscountamount()*couponinfosBeanchild.getCurrentUseCount());
                        }else{
                            selectedmoney=MathUtils.refinedCaculationAdd(selectedmoney,couponinfosBeanchild.getFacevalue()*couponinfosBeanchild.getCurrentUseCount());
                        }
                    }
                }
            }
            if ("1".equals(beanToUse.getScenetype())){
                if (containMyself){
                    // E.g. cap 100, selected 70 including this coupon's 30, gives 100 - (70 - 30)
                    // = 60; with containMyself false it would be 100 - 70 = 30.
                    return MathUtils.refinedCaculationSubt(maxMoneyCanUse, MathUtils.refinedCaculationSubt(selectedmoney,moneytouse));
                }else{
                    return MathUtils.refinedCaculationSubt(maxMoneyCanUse,selectedmoney);
                }
            }
        }
        return -1;
    }

    /**
     * Returns the live internal list, not a copy, so callers can read the selections and counts
     * set here.
     */
    public List<HsjCouponinfos.DataBean.CouponinfosBean> getData() {
        return mList;
    }



    /**
     * Clears every selection and resets every count to 1; entered amounts are kept. The full
     * refresh redraws all backgrounds.
     */
    public void cancelSelectAll() {
        if(mList!=null){
            for (HsjCouponinfos.DataBean.CouponinfosBean couponinfosBeanchild : mList) {
                couponinfosBeanchild.setSelected(false);
                couponinfosBeanchild.setCurrentUseCount(1);//重置/取消选中时次数修改为1
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once per holder; findViewById returns null for IDs missing from
     * the inflated layout, so each layout only supplies the fields its branch in onBindViewHolder
     * uses.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_coupon_name;
        private TextView tv_coupon_info;
        private TextView tv_valid_date;
        private TextView tv_count_can_use;
        private TextView tv_singleavailableamount;
        private TextView tv_use_info;
        private TextView tv_coupon_count;
        private TextView tv_facevalue;
        private TextView tv_vouchertype;
        private TextView tv_btn_add;
        private TextView tv_btn_sub;
        private TextView tv_btn_undo;
        private ImageView img_btn_edit_count;
        public CouponViewHolder(final View itemView) {
            super(itemView);
            tv_coupon_name = itemView.findViewById(R.id.tv_coupon_name);
            tv_coupon_info = itemView.findViewById(R.id.tv_coupon_info);
            tv_valid_date = itemView.findViewById(R.id.tv_valid_date);
            tv_count_can_use = itemView.findViewById(R.id.tv_count_can_use);
            tv_singleavailableamount = itemView.findViewById(R.id.tv_singleavailableamount);
            tv_use_info = itemView.findViewById(R.id.tv_use_info);
            tv_coupon_count = itemView.findViewById(R.id.tv_coupon_count);
            tv_facevalue = itemView.findViewById(R.id.tv_facevalue);
            tv_vouchertype = itemView.findViewById(R.id.tv_vouchertype);
            tv_btn_add = itemView.findViewById(R.id.tv_btn_sub);
            tv_btn_sub = itemView.findViewById(R.id.tv_btn_add);
            tv_btn_undo = itemView.findViewById(R.id.tv_coupon_undo);
            img_btn_edit_count = itemView.findViewById(R.id.img_btn_edit_count);
        }
    }
 

}
