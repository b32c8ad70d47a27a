/*
 * Records one membership card operation: who performed it, which member and card numbers were
 * involved, the operation type and when it happened. The member snapshot is kept as a JSON string
 * and turned back into a Membership by getMembership, which parses it with Gson on every call. The
 * date is stored twice, as text and as a long, and nothing here keeps the two in step.
 */
package com.obberia.db.entity;

import com.obberia.util.BaseUtil;
import com.google.gson.Gson;

/**
 * 会员卡操作记录
 */
public class CardOperateData {
    /**
     * 操作员id
     */
    private String op_id;
    /**
     * 操作员名称
     */
    private String op_name;
    /**
     * 操作的会员id
     */
    private long member_id;
    /**
     * 会员json
     */
    private String member_json;
    /**
     * 会员卡号
     */
    private String member_card_no;
    /**
     * 新会员卡号
     */
    private String member_card_new_no;
    /**
     * 会员编码
     */
    private String member_code;
    /**
     * 会员手机号
     */
    private String member_phone_no;
    /**
     * 操作类型：1 制卡，2 补卡，3 换卡，4 注销，5 解绑
     */
    private int operate_type;
    /**
     * 操作日期 yyyy-MM-dd HH:mm:ss
     */
    private String operate_date;
    /**
     * 操作日期  long
     */
    private long operate_date_long;

    public String getMember_phone_no() {
        return member_phone_no;
    }

    public void setMember_phone_no(String member_phone_no) {
        this.member_phone_no = member_phone_no;
    }

    public String getMember_card_no() {
        return member_card_no;
    }

    public String getMember_card_new_no() {
        return member_card_new_no;
    }

    public void setMember_card_new_no(String member_card_new_no) {
        this.member_card_new_no = member_card_new_no;
    }

    public void setMember_card_no(String member_card_no) {
        this.member_card_no = member_card_no;
    }

    public String getMember_code() {
        return member_code;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    /**
     * Returns null when BaseUtil.isNull reports the stored JSON as empty. Otherwise it builds a
     * new Membership on each call, so edits to that object are lost unless it is serialized again
     * and passed to setMember_json. Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public Membership getMembership(){
        if (BaseUtil.isNull(getMember_json())) return null;
        return new Gson().fromJson(getMember_json(), Membership.class);
    }


    public String getOp_id() {
        return op_id;
    }

    public void setOp_id(String op_id) {
        this.op_id = op_id;
    }

    public String getOp_name() {
        return op_name;
    }

    public void setOp_name(String op_name) {
        this.op_name = op_name;
    }

    public long getMember_id() {
        return member_id;
    }

    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    public int getOperate_type() {
        return operate_type;
    }

    public void setOperate_type(int operate_type) {
        this.operate_type = operate_type;
    }

    public String getOperate_date() {
        return operate_date;
    }

    public void setOperate_date(String operate_date) {
        this.operate_date = operate_date;
    }

    public long getOperate_date_long() {
        return operate_date_long;
    }

    /**
     * Set this together with setOperate_date; neither setter updates the other.
     */
    public void setOperate_date_long(long operate_date_long) {
        this.operate_date_long = operate_date_long;
    }


    public String getMember_json() {
        return member_json;
    }

    /**
     * Store the Membership in the form Gson writes it, so that getMembership can read it back.
     */
    public void setMember_json(String member_json) {
        this.member_json = member_json;
    }
}
