/*
 * Holds one dining table's record for a branch: tenant, branch and area ids, code and name, seat
 * count, status values and audit strings, plus client-side state such as a temporary-sales list
 * and boolean flags for table actions. json2Obj builds an instance from a JSON object with
 * camelCase keys and fills only some of the fields, so the others keep their Java defaults until
 * set elsewhere. clone makes shallow copies, and toString prints every field.
 */
package com.obberia.db.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloneable lets clone() call Object.clone without throwing. Because the class is Serializable,
 * serializing an instance also writes the ttStatus list, so that list must itself be serializable
 * at that point.
 */
public class BranchTable implements Cloneable, Serializable {
    /**
     * The explicit 0 matches the int default; json2Obj leaves it at 0 when the JSON has no usable
     * id.
     */
    private int id = 0;
    private int tenant_id;
    private int branch_id;
    private int branch_area_id;
    private String code;
    private String name;
    //餐桌人数
    private int people;
    //堂吃下单 传的消费数 默认场点数
    private int num;
    private int ldNum;
    private int type;
    private int status;
    private int table_status;
    private String memo;
    private String create_by;
    private String create_at;
    private String last_update_by;
    private String last_update_at;
    private int is_deleted;
    //需要开台的费用
    private double amt;
    //使用时间
    private String time;
    //餐牌状态
    private int pzSize;
    //选中转台
    private boolean choose;
    //选中结台
    private boolean isFinish;
    //暂存单
    private List<TemporarySalesTable> ttStatus;
    private boolean ztStatus;//转台
    private boolean dzTable;//点自助
    private boolean tarTable;
    private boolean ltStatus;//拉台
    private boolean isJoinTable;//并台
    private String joinCode;//并台编号  0,1,2,3,
    private boolean tableAction;//开台操作
    private double goodsSize;
    public int getId() {
        return id;
    }

    public int getPeople() {
        return people;
    }

    /**
     * json2Obj fills this from the JSON key "num", not from a "people" key.
     */
    public void setPeople(int people) {
        this.people = people;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(int tenant_id) {
        this.tenant_id = tenant_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public int getBranch_area_id() {
        return branch_area_id;
    }

    public void setBranch_area_id(int branch_area_id) {
        this.branch_area_id = branch_area_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    /**
     * json2Obj never sets num, so a parsed table has num 0 until a caller sets it.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTable_status() {
        return table_status;
    }

    public void setTable_status(int table_status) {
        this.table_status = table_status;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public String getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    /**
     * Holds 1 or 0; json2Obj maps a JSON boolean isDeleted of true to 1 and false to 0.
     */
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPzSize() {
        return pzSize;
    }

    public void setPzSize(int pzSize) {
        this.pzSize = pzSize;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * Bean-style setter for the isFinish field, so the property name is finish.
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * Returns the stored list reference itself, or null if it was never set; clones share this
     * same list.
     */
    public List<TemporarySalesTable> getTtStatus() {
        return ttStatus;
    }

    public void setTtStatus(List<TemporarySalesTable> ttStatus) {
        this.ttStatus = ttStatus;
    }

    public boolean isZtStatus() {
        return ztStatus;
    }

    public void setZtStatus(boolean ztStatus) {
        this.ztStatus = ztStatus;
    }

    public boolean isDzTable() {
        return dzTable;
    }

    public void setDzTable(boolean dzTable) {
        this.dzTable = dzTable;
    }
    public boolean isTarTable() {
        return tarTable;
    }

    public void setTarTable(boolean tarTable) {
        this.tarTable = tarTable;
    }
    public boolean isJoinTable() {
        return isJoinTable;
    }

    public void setJoinTable(boolean joinTable) {
        isJoinTable = joinTable;
    }

    public String getJoinCode() {
        return joinCode;
    }

    public void setJoinCode(String joinCode) {
        this.joinCode = joinCode;
    }

    public boolean isLtStatus() {
        return ltStatus;
    }

    public void setLtStatus(boolean ltStatus) {
        this.ltStatus = ltStatus;
    }

    public boolean isTableAction() {
        return tableAction;
    }

    public void setTableAction(boolean tableAction) {
        this.tableAction = tableAction;
    }

    public double getGoodsSize() {
        return goodsSize;
    }

    public void setGoodsSize(double goodsSize) {
        this.goodsSize = goodsSize;
    }

    public int getLdNum() {
        return ldNum;
    }

    public void setLdNum(int ldNum) {
        this.ldNum = ldNum;
    }

    /**
     * Object.clone copies each field value. Primitives and strings are then independent, but
     * ttStatus points to the same list in both objects, so give the copy its own list before
     * changing it if the original must stay intact.
     */
    @Override
    public BranchTable clone() throws CloneNotSupportedException {
        return (BranchTable) super.clone();
    }

    /**
     * Each key is copied only when it is present and not JSON null, so missing keys leave the
     * defaults (0, null, false). amt, time, pzSize, num, ldNum, table_status and all the boolean
     * flags are never read here. A present value of the wrong kind, such as a non-numeric id,
     * makes the getter throw JSONException, and no object is returned.
     */
    public static BranchTable json2Obj(JSONObject json) throws JSONException {
        BranchTable branchTable = new BranchTable();
        //id
        if (json.has("id") && !json.isNull("id")) {
            branchTable.setId(json.getInt("id"));
        }
        //branchId
        if (json.has("branchId") && !json.isNull("branchId")) {
            // JSON keys are camelCase while the Java fields use underscores; a JSON key spelled
            // differently is skipped silently rather than raising an error.
            branchTable.setBranch_id(json.getInt("branchId"));
        }
        //tenantId
        if (json.has("tenantId") && !json.isNull("tenantId")) {
            branchTable.setTenant_id(json.getInt("tenantId"));
        }
        //branchAreaId
        if (json.has("branchAreaId") && !json.isNull("branchAreaId")) {
            branchTable.setBranch_area_id(json.getInt("branchAreaId"));
        }
        //code
        if (json.has("code") && !json.isNull("code")) {
            branchTable.setCode(json.getString("code"));
        }
        //num
        if (json.has("num") && !json.isNull("num")) {
            // The JSON "num" is the seat count and goes to people, while the num field stays 0.
            // For example, {"num": 4} gives people 4 and num 0.
            branchTable.setPeople(json.getInt("num"));
        }
        //memo
        if (json.has("memo") && !json.isNull("memo")) {
            branchTable.setMemo(json.getString("memo"));
        }
        //type
        if (json.has("type") && !json.isNull("type")) {
            branchTable.setType(json.getInt("type"));
        }
        //name
        if (json.has("name") && !json.isNull("name")) {
            branchTable.setName(json.getString("name"));
        }
        //status
        if (json.has("status") && !json.isNull("status")) {
            // Only status is filled here; table_status is a separate field and stays 0.
            branchTable.setStatus(json.getInt("status"));
        }
        //createBy
        if (json.has("createBy") && !json.isNull("createBy")) {
            branchTable.setCreate_by(json.getString("createBy"));
        }
        //createAt
        if (json.has("createAt") && !json.isNull("createAt")) {
            branchTable.setCreate_at(json.getString("createAt"));
        }
        //lastUpdateBy
        if (json.has("lastUpdateBy") && !json.isNull("lastUpdateBy")) {
            branchTable.setLast_update_by(json.getString("lastUpdateBy"));
        }
        //lastUpdateAt
        if (json.has("lastUpdateAt") && !json.isNull("lastUpdateAt")) {
            branchTable.setLast_update_at(json.getString("lastUpdateAt"));
        }
        //isDeleted
        if (json.has("isDeleted") && !json.isNull("isDeleted")) {
            // getBoolean also accepts the strings "true" and "false"; a number such as 1 throws
            // JSONException rather than being read as true.
            if (json.getBoolean("isDeleted")) {
                branchTable.setIs_deleted(1);
            } else {
                branchTable.setIs_deleted(0);
            }
        }
        return branchTable;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order and quotes the strings. Null strings print as
        // null, and ttStatus uses the list's own toString.
        return "BranchTable{" +
                "id=" + id +
                ", tenant_id=" + tenant_id +
                ", branch_id=" + branch_id +
                ", branch_area_id=" + branch_area_id +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", people=" + people +
                ", num=" + num +
                ", ldNum=" + ldNum +
                ", type=" + type +
                ", status=" + status +
                ", table_status=" + table_status +
                ", memo='" + memo + '\'' +
                ", create_by='" + create_by + '\'' +
                ", create_at='" + create_at + '\'' +
                ", last_update_by='" + last_update_by + '\'' +
                ", last_update_at='" + last_update_at + '\'' +
                ", is_deleted=" + is_deleted +
                ", amt=" + amt +
                ", time='" + time + '\'' +
                ", pzSize=" + pzSize +
                ", choose=" + choose +
                ", isFinish=" + isFinish +
                ", ttStatus=" + ttStatus +
                ", ztStatus=" + ztStatus +
                ", dzTable=" + dzTable +
                ", tarTable=" + tarTable +
                ", ltStatus=" + ltStatus +
                ", isJoinTable=" + isJoinTable +
                ", joinCode='" + joinCode + '\'' +
                ", tableAction=" + tableAction +
                ", goodsSize=" + goodsSize +
                '}';
    }
}
