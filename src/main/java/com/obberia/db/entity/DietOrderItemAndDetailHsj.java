/*
 * Carries one order in the form of an external order interface, with snake_case fields, a list of
 * ordered item details and a list of refunded items. getWrapperData flattens both lists into
 * wrappers tagged DETAILS or REFUNDS. A caller then attaches a Goods to each wrapper with
 * setRelationshipGoods, and updateRelationshipByWrapperData writes that Goods' code back onto
 * every detail or refund whose original_id matches. The calls must happen in that order, with the
 * wrappers referring to the same lists this object still holds.
 */
package com.obberia.db.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DietOrderItemAndDetailHsj implements Serializable {
    /**
     * orderid is the order number in this payload, while srcnum holds the delivery platform's own
     * number, so the two can differ for the same order.
     */
    private String orderid; //订单号
    private String pay_id; //支付方式编号
    private String pay_str; //支付方式标题
    private String pay_ebcode; //支付方式id，普通支付时请传该值
    private String pay_ebcode_str; //第三方支付id，扫码枪支付时请传该值
    /**
     * These amounts are stored exactly as received; nothing in this class checks that total,
     * discount and fee fields add up.
     */
    private double total_amount; //订单总金额
    private double incentives_amount; //折扣活动金额
    private double paid_total_amount; //优惠活动金额
    private String phone; //联系电话
    private String cust; //顾客姓名
    private String addr; //配送地址
    private String memo; //订单备注
    private String srcnum; //饿了么和美团外卖的订单号
    private int printcount; //打印小票数(需打印多少张小票就传几）
    private double transfer_fee; //配送费
    private double pack_fee; //打包费
    private double plat_fee; //平台费
    private double dsc_fee; //优惠金额
    private double goods_fee; //商品金额（扣除打包费用）
    private String sendtype; //配送方式,0：商家自配，1：平台配送
    private String sendtime; //期望配送时间
    private long order_time; //下单时间
    private String status;
    /**
     * Either list may be null. getWrapperData tolerates null, but updateRelationshipByWrapperData
     * iterates them directly.
     */
    private List<DietOrderItemDetailHsjDetails> details;
    private List<DietOrderItemDetailHsjRefunds> refunds;
    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getPay_str() {
        return pay_str;
    }

    public void setPay_str(String pay_str) {
        this.pay_str = pay_str;
    }

    public String getPay_ebcode() {
        return pay_ebcode;
    }

    public void setPay_ebcode(String pay_ebcode) {
        this.pay_ebcode = pay_ebcode;
    }

    public String getPay_ebcode_str() {
        return pay_ebcode_str;
    }

    public void setPay_ebcode_str(String pay_ebcode_str) {
        this.pay_ebcode_str = pay_ebcode_str;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public double getIncentives_amount() {
        return incentives_amount;
    }

    public void setIncentives_amount(double incentives_amount) {
        this.incentives_amount = incentives_amount;
    }

    public double getPaid_total_amount() {
        return paid_total_amount;
    }

    public void setPaid_total_amount(double paid_total_amount) {
        this.paid_total_amount = paid_total_amount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCust() {
        return cust;
    }

    public void setCust(String cust) {
        this.cust = cust;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSrcnum() {
        return srcnum;
    }

    public void setSrcnum(String srcnum) {
        this.srcnum = srcnum;
    }

    public int getPrintcount() {
        return printcount;
    }

    public void setPrintcount(int printcount) {
        this.printcount = printcount;
    }

    public double getTransfer_fee() {
        return transfer_fee;
    }

    public void setTransfer_fee(double transfer_fee) {
        this.transfer_fee = transfer_fee;
    }

    public double getPack_fee() {
        return pack_fee;
    }

    public void setPack_fee(double pack_fee) {
        this.pack_fee = pack_fee;
    }

    public double getPlat_fee() {
        return plat_fee;
    }

    public void setPlat_fee(double plat_fee) {
        this.plat_fee = plat_fee;
    }

    public double getDsc_fee() {
        return dsc_fee;
    }

    public void setDsc_fee(double dsc_fee) {
        this.dsc_fee = dsc_fee;
    }

    public double getGoods_fee() {
        return goods_fee;
    }

    public void setGoods_fee(double goods_fee) {
        this.goods_fee = goods_fee;
    }

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DietOrderItemDetailHsjDetails> getDetails() {
        return details;
    }

    public void setDetails(List<DietOrderItemDetailHsjDetails> details) {
        this.details = details;
    }

    public List<DietOrderItemDetailHsjRefunds> getRefunds() {
        return refunds;
    }

    public void setRefunds(List<DietOrderItemDetailHsjRefunds> refunds) {
        this.refunds = refunds;
    }

    /**
     * Builds a new list on each call with all details first and then all refunds. For example, two
     * details and one refund give three wrappers, DETAILS at indices 0 and 1 and REFUNDS at index
     * 2. Each wrapper refers to the same item object held in this order's list, not a copy, and a
     * null list adds nothing.
     */
    public List<DietOrderItemDetailHsjWrapper> getWrapperData(){
        List<DietOrderItemDetailHsjWrapper> relationWrapper=new ArrayList<>();
        List<DietOrderItemDetailHsjDetails> detailList = this.getDetails();
        if (detailList!=null){
            for (DietOrderItemDetailHsjDetails detail : detailList) {
                // A detail wrapper gets null for its refund slot, and a refund wrapper gets null
                // for its detail slot, so the type tag decides which getter is usable.
                relationWrapper.add(new DietOrderItemDetailHsjWrapper(DietOrderItemDetailHsjWrapper.WrapperType.DETAILS,detail,null));
            }
        }

        List<DietOrderItemDetailHsjRefunds> refunds = this.getRefunds();
        if (refunds!=null){
            for (DietOrderItemDetailHsjRefunds refund : refunds) {
                relationWrapper.add(new DietOrderItemDetailHsjWrapper(DietOrderItemDetailHsjWrapper.WrapperType.REFUNDS,null,refund));
            }
        }
        return relationWrapper;
    }

    /**
     * Copies each wrapper's Goods code onto matching items of this order. Matching is by
     * original_id, not by object reference, so wrappers built from another order's data still
     * update any items here that share an id.
     */
    public void updateRelationshipByWrapperData(List<DietOrderItemDetailHsjWrapper> wrappers) {
        for (DietOrderItemDetailHsjWrapper wrapper : wrappers) {
            Goods relationshipGoods = wrapper.getRelationshipGoods();
            // Wrappers the caller left without a Goods are skipped, so their items keep whatever
            // relationshipCode they already had.
            if(relationshipGoods==null){
                continue;
            }
            if(wrapper.getType()== DietOrderItemDetailHsjWrapper.WrapperType.DETAILS) {
                // Every detail whose original_id equals the wrapper's gets the code, so duplicate
                // ids all receive it. The details list must be non-null whenever a DETAILS wrapper
                // carries a Goods.
                for (DietOrderItemDetailHsjDetails detail : getDetails()) {
                    // equals is called on the stored detail's original_id, so each detail in the
                    // list needs a non-null id, and the wrapper must hold a detail.
                    if (detail.getOriginal_id().equals(wrapper.getDetails().getOriginal_id())) {
                        detail.setRelationshipCode(relationshipGoods.getGoods_code());
                    }
                }
            }else{
                // Any wrapper not tagged DETAILS takes this branch, so it must hold a refund, and
                // the refunds list must be non-null.
                for (DietOrderItemDetailHsjRefunds refund : getRefunds()) {
                    // The same id rule as for details: each refund's original_id must be non-null,
                    // and every refund with a matching id is updated.
                    if (refund.getOriginal_id().equals(wrapper.getRefunds().getOriginal_id())) {
                        refund.setRelationshipCode(relationshipGoods.getGoods_code());
                    }
                }
            }
        }
    }
}
