/*
 * Holds one membership grade and builds it from a JSON object. json2Obj reads camelCase keys into
 * the snake_case and camelCase fields through the setters, and each read falls back to a fixed
 * default. The other members are plain accessors, a toString that prints every field, and a clone
 * that copies the whole object. Timestamps are kept as epoch milliseconds and the deleted flag as
 * 1 or 0, so whatever reads these objects compares numbers rather than dates or booleans.
 */
package com.obberia.db.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloneable is what lets the clone method below call Object.clone without it throwing
 * CloneNotSupportedException.
 */
public class MemGrade implements Serializable, Cloneable{
    private int id;                 //ID
    private String mem_grade_code;  //会员等级编号
    private String mem_grade_name;  //会员等级名称
    private int preferential_policy;//优惠政策
    private double points_factor;   //积分系数
    private int mem_price_used;     //会员价格
    private double discount_rate;   //折扣力度
    private int to_save_points;     //积分存储
    private int is_package_disc;    //是否大包
    private int is_promotion_disc;  //是否促销
    private String create_by;       //创建者
    /**
     * Epoch milliseconds, filled by json2Obj from a formatted date string; 0 marks a time that was
     * missing or did not match the pattern.
     */
    private long create_at;         //创建时间
    private String last_update_by;  //最后修改者
    private long last_update_at;    //最后修改时间
    /**
     * Stored as 1 or 0; json2Obj converts the JSON boolean into this form.
     */
    private int is_deleted;         //是否已删除

    private int scorePayState; //积分抵钱状态
    /**
     * Boxed on purpose: it stays null when the JSON key is absent or null, so a caller that
     * unboxes getScorePayMax must test for null first; scorePayMin, scorePayMaxPercent and
     * scorePayMinPercent behave the same way.
     */
    private Double scorePayMax; //积分抵钱的限额
    private Double scorePayMin; //最低开始抵钱的积分

    /**
     * Primitive, so unlike the boxed limits an absent key leaves 0.0 here and "not set" cannot be
     * told apart from zero.
     */
    private double scorePayLimit;//积分支付限额设置

    private double scoreUsage;//(积分消费系数)积分追溯的金额系数

    private Double scorePayMaxPercent;//积分抵现手工设置百分比
    private Double scorePayMinPercent;//积分抵现手工设置积分额度

    public int getScorePayState() {
        return scorePayState;
    }

    public void setScorePayState(int scorePayState) {
        this.scorePayState = scorePayState;
    }

    /**
     * Can return null when the source JSON had no value for this field.
     */
    public Double getScorePayMax() {
        return scorePayMax;
    }

    public void setScorePayMax(Double scorePayMax) {
        this.scorePayMax = scorePayMax;
    }

    public Double getScorePayMin() {
        return scorePayMin;
    }

    public void setScorePayMin(Double scorePayMin) {
        this.scorePayMin = scorePayMin;
    }

    public double getScorePayLimit() {
        return scorePayLimit;
    }

    public void setScorePayLimit(double scorePayLimit) {
        this.scorePayLimit = scorePayLimit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMem_grade_code() {
        return mem_grade_code;
    }

    public void setMem_grade_code(String mem_grade_code) {
        this.mem_grade_code = mem_grade_code;
    }

    public String getMem_grade_name() {
        return mem_grade_name;
    }

    public void setMem_grade_name(String mem_grade_name) {
        this.mem_grade_name = mem_grade_name;
    }

    public int getPreferential_policy() {
        return preferential_policy;
    }

    public void setPreferential_policy(int preferential_policy) {
        this.preferential_policy = preferential_policy;
    }

    public double getPoints_factor() {
        return points_factor;
    }

    public void setPoints_factor(double points_factor) {
        this.points_factor = points_factor;
    }

    public int getMem_price_used() {
        return mem_price_used;
    }

    public void setMem_price_used(int mem_price_used) {
        this.mem_price_used = mem_price_used;
    }

    public double getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(double discount_rate) {
        this.discount_rate = discount_rate;
    }

    public int getTo_save_points() {
        return to_save_points;
    }

    public void setTo_save_points(int to_save_points) {
        this.to_save_points = to_save_points;
    }

    public int getIs_package_disc() {
        return is_package_disc;
    }

    public void setIs_package_disc(int is_package_disc) {
        this.is_package_disc = is_package_disc;
    }

    public int getIs_promotion_disc() {
        return is_promotion_disc;
    }

    public void setIs_promotion_disc(int is_promotion_disc) {
        this.is_promotion_disc = is_promotion_disc;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * Creates a fresh MemGrade and fills it field by field. The first group of fields is wrapped
     * in separate try blocks, so one bad or missing key only resets that field and never stops the
     * others. The score fields at the end have no such guard, so a present but non-numeric value
     * there throws a JSONException out of this method.
     */
    public static MemGrade json2Obj(JSONObject lObject)throws JSONException, ParseException{
        MemGrade mg=new MemGrade();
        try {
            /**  ID  */
            mg.setId(lObject.getInt("id"));
        }catch (Exception e){
            // Any exception, whether from a missing key or a value that is not an int, lands here
            // and gives the field its default; the ID therefore becomes 0.
            mg.setId(0);
        }
        try {
            /**  优惠政策  */
            mg.setPreferential_policy(lObject.getInt("preferentialPolicy"));
        }catch (Exception e){
            mg.setPreferential_policy(0);
        }
        try {
            /**  会员价格  */
            mg.setMem_price_used(lObject.getInt("memPriceUsed"));
        }catch (Exception e){
            mg.setMem_price_used(0);
        }
        try {
            /**  积分系数  */
            mg.setPoints_factor(Double.parseDouble(lObject.getString("pointsFactor")));
        }catch (Exception e){
            // The fallback is 1 rather than 0, unlike the integer fields above.
            mg.setPoints_factor(1);
        }
        try {
            /**  折扣率  */
            mg.setDiscount_rate(Double.parseDouble(lObject.getString("discountRate")));
        }catch (Exception e){
            // The same as pointsFactor: a missing or unparsable rate becomes 1.
            mg.setDiscount_rate(1);
        }
        try {
            /**  积分存储  */
            mg.setTo_save_points(lObject.getInt("toSavePoints"));
        }catch (Exception e){
            mg.setTo_save_points(0);
        }
        try {
            /**  是否大包  */
            mg.setIs_package_disc(lObject.getInt("isPackageDisc"));
        }catch (Exception e){
            mg.setIs_package_disc(0);
        }
        try {
            /**  是否促销  */
            mg.setIs_promotion_disc(lObject.getInt("isPromotionDisc"));
        }catch (Exception e){
            mg.setIs_promotion_disc(0);
        }
        try {
            /** 会员等级编号 */
            mg.setMem_grade_code(lObject.getString("typeCode"));
        }catch (Exception e){
            mg.setMem_grade_code("");
        }
        try {
            /** 会员等级名称 */
            mg.setMem_grade_name(lObject.getString("typeName"));
        }catch (Exception e){
            mg.setMem_grade_name("");
        }
        try {
            /** 创建者 */
            mg.setCreate_by(lObject.getString("createBy"));
        }catch (Exception e){
            mg.setCreate_by("");
        }
        try {
            /** 最后修改人 */
            mg.setLast_update_by(lObject.getString("lastUpdateBy"));
        }catch (Exception e){
            mg.setLast_update_by("");
        }
        try {
            /** 创建时间 */
            String crAt=lObject.getString("createAt");
            // A new local formatter on every call, parsed in the JVM's default time zone; a string
            // that does not start with this full pattern makes parse throw, and the catch then
            // stores 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date crAtTm = sdf.parse(crAt);
            long creatAt =crAtTm.getTime();
            mg.setCreate_at(creatAt);
        }catch (Exception e){
            mg.setCreate_at(0);
        }
        try {
            /** 最后修改时间 */
            String lsatUpdtAt=lObject.getString("lastUpdateAt");
            // Same pattern and time zone as createAt; on failure the catch stores 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date lastUpdtTm = sdf.parse(lsatUpdtAt);
            long lsatUpdtTm =lastUpdtTm.getTime();
            mg.setLast_update_at(lsatUpdtTm);
        }catch (Exception e){
            mg.setLast_update_at(0);
        }
        try {
            /** 是否删除 */
            if(lObject.getBoolean("isDeleted")){
                mg.setIs_deleted(1);
            }else {
                mg.setIs_deleted(0);
            }
        }catch (Exception e){
            mg.setIs_deleted(0);
        }
        // Each score field is set only when its key exists and is not JSON null; otherwise the
        // field keeps its Java default, which is 0 for the primitives and null for the boxed
        // Doubles.
        if(lObject.has("scorePayState") && !lObject.isNull("scorePayState")){
            mg.setScorePayState(lObject.getInt("scorePayState"));
        }
        if(lObject.has("scorePayMax") && !lObject.isNull("scorePayMax")){
            mg.setScorePayMax(lObject.getDouble("scorePayMax"));
        }
        if(lObject.has("scorePayMin") && !lObject.isNull("scorePayMin")){
            mg.setScorePayMin(lObject.getDouble("scorePayMin"));
        }
        if(lObject.has("scorePayLimit") && !lObject.isNull("scorePayLimit")){
            mg.setScorePayLimit(lObject.getDouble("scorePayLimit"));
        }
        if(lObject.has("scoreUsage") && !lObject.isNull("scoreUsage")){
            mg.setScoreUsage(lObject.getDouble("scoreUsage"));
        }
        if(lObject.has("scorePayMaxPercent") && !lObject.isNull("scorePayMaxPercent")){
            mg.setScorePayMaxPercent(lObject.getDouble("scorePayMaxPercent"));
        }
        if(lObject.has("scorePayMinPercent") && !lObject.isNull("scorePayMinPercent")){
            mg.setScorePayMinPercent(lObject.getDouble("scorePayMinPercent"));
        }
        // Every field has been given a value or left at its default by this point, so the result
        // is never null.
        return mg;
    }

    @Override
    public String toString() {
        // Lists all fields in declaration order, with quotes only around the String fields; null
        // boxed values print as "null".
        return "MemGrade{" +
                "id=" + id +
                ", mem_grade_code='" + mem_grade_code + '\'' +
                ", mem_grade_name='" + mem_grade_name + '\'' +
                ", preferential_policy=" + preferential_policy +
                ", points_factor=" + points_factor +
                ", mem_price_used=" + mem_price_used +
                ", discount_rate=" + discount_rate +
                ", to_save_points=" + to_save_points +
                ", is_package_disc=" + is_package_disc +
                ", is_promotion_disc=" + is_promotion_disc +
                ", create_by='" + create_by + '\'' +
                ", create_at=" + create_at +
                ", last_update_by='" + last_update_by + '\'' +
                ", last_update_at=" + last_update_at +
                ", is_deleted=" + is_deleted +
                ", scorePayState=" + scorePayState +
                ", scorePayMax=" + scorePayMax +
                ", scorePayMin=" + scorePayMin +
                ", scorePayLimit=" + scorePayLimit +
                ", scoreUsage=" + scoreUsage +
                ", scorePayMaxPercent=" + scorePayMaxPercent +
                ", scorePayMinPercent=" + scorePayMinPercent +
                '}';
    }

    public double getScoreUsage() {
        return scoreUsage;
    }

    public void setScoreUsage(double scoreUsage) {
        this.scoreUsage = scoreUsage;
    }

    public Double getScorePayMaxPercent() {
        return scorePayMaxPercent;
    }

    public void setScorePayMaxPercent(Double scorePayMaxPercent) {
        this.scorePayMaxPercent = scorePayMaxPercent;
    }

    public Double getScorePayMinPercent() {
        return scorePayMinPercent;
    }

    @Override
    public MemGrade clone() throws CloneNotSupportedException {

        // A field-by-field copy: the fields are primitives, Strings and Doubles, which are all
        // immutable, so changing the copy through its setters never changes the original.
        return (MemGrade)super.clone();
    }

    public void setScorePayMinPercent(Double scorePayMinPercent) {
        this.scorePayMinPercent = scorePayMinPercent;
    }
}
