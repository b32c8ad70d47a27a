/*
 * Holds one member's profile, balances, points, card details and grade as a serializable,
 * cloneable record, and builds such records from two sources. jsonToEntity reads a server JSON
 * object key by key, copying most values only when the key is present and non-null, and fills some
 * fields with defaults. It picks the creation-date key and pattern by FlavorUtil.isHSJ() and
 * assembles a MemGrade from the same object. vipToEntity maps a VipInfo, zeroing the money and
 * point fields and returning null if any step throws. equals and hashCode use only id and
 * mem_code, and toString masks both password fields.
 */
package com.obberia.db.entity;

import android.text.TextUtils;

import com.obberia.bean.VipInfo;
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Membership implements Serializable,Cloneable {
    /**
     * Java serialization compares this value when reading an instance back, so changing it makes
     * previously serialized Membership objects fail to deserialize.
     */
    private static final long serialVersionUID = 3666295994268432987L;
    //    会员ID
    private long id;
    //    服务器数据库 的会员主键
    private long server_id;
    //    会员编号
    private String mem_code;
    //    会员名称
    private String mem_name;
    //    性别
    private int sex = 1;
    //    出生日期
    private String birthday;
    //    手机号码
    private String phone;
    //    电子邮件
    private String email = "";
    //    证件类型
    private String credentials_type = "身份证";
    //    证件号码
    private String credentials_code = "000000199001010000";
    //    会员等级ID
    private long mem_grade_id = 1;
    //    有效日期
    private long effective_date = 100000000L;
    //    到期日期
    private long expired_date = 1000000000L;
    //    注册日期
    private long reg_date = 1000000000L;
    //    购买次数
    private int buy_times = 0;
    //    购买金额
    private double buy_amount = 0.0;
    //    总计积分
    private double total_point = 0.0;
    //    剩余积分
    private double remaining_points = 0.0;
    //    充值金额
    private double recharge_amount = 0.0;
    //    钱包余额
    private double wallet_balance = 0.0;
    //    详情查询密码
    private String password_for_query = "";
    //    交易密码
    private String password_for_trading = "";
    //    会员状态
    private int mem_status = 1;
    /**
     * Has no field comment and neither factory method sets it, so it stays 0 unless a caller uses
     * the setter.
     */
    private int selectedFlag = 0;
    //    原有会员系统的会员ID
    private String originalId = "";
    //    描述
    private String memo = "";
    //    创建者
    private String create_by = "";
    //    注册日期
    private long create_at = 1000000L;
    //    最后修改者
    private String last_update_by = "";
    //    最后修改时间
    private long last_update_at = 0L;
    //    删除状态
    private int is_deleted = 0;
    //    会员等级
    private MemGrade mg;
    //    预存款
    private double deposit;

    //    会员卡卡号
    private String cardNo;
    //    最后一次消费金额
    private double lastPayAmount;
    //    是否验证会员信息
    private int verifyCard;
    //    会员卡长度验证
    private int verifyCardLength;
	//卡面编号
	private String cardFaceNum;
    /**
     * Neither factory method nor toString touches this field, so it only changes through its
     * setter.
     */
    private int tableId;
    //    标签ID
    String lableId;
    /**
     * Both label fields are package-private, so classes in this package can read or write them
     * without the accessors. jsonToEntity fills them from the keys "labelId" and "labelName",
     * whose spelling differs from the field names.
     */
    String lableName;
    /**
     * Set only through its setter, and left out of toString.
     */
    private String access_token;
	/**
	 * jsonToEntity reads it with getBoolean and stores false when the key holds JSON null.
	 * vipToEntity always stores false.
	 */
	private boolean allowRefund;
	private String lastPaymentCode;

    /**
     * Kept as raw strings, with no parsing. jsonToEntity reads the keys "isSave", "isFix" and
     * "isPre", and vipToEntity takes isSave from VipInfo.getAllowStore().
     */
    private String isSave;
    /**
     * The capitalised name is why setIsFix and setIsPre can assign without "this": the parameter
     * differs from the field only in case.
     */
    private String IsFix;
    private String typeCode;
    private String IsPre;
    /**
     * Stored as the raw "expireDate" string, unlike create_at, which is parsed into epoch
     * milliseconds.
     */
    private String hsjExpireDate;
    private String userId;
    private String payUserId;
    public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	/**
	 * Declared after its accessors. It defaults to 0 because neither factory method sets it.
	 */
	private int couponId;
    //签名
    private String sign;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    //    图片
    private  String photo;

    /**
     * Like sign and access_token, photo is not printed by toString.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }
    //卡面编号
    private String saleCardFaceNum;

    public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSaleCardFaceNum() {
        return saleCardFaceNum;
    }

    public void setSaleCardFaceNum(String saleCardFaceNum) {
        this.saleCardFaceNum = saleCardFaceNum;
    }

    public String getHsjExpireDate() {
        return hsjExpireDate;
    }

    public void setHsjExpireDate(String hsjExpireDate) {
        this.hsjExpireDate = hsjExpireDate;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getIsPre() {
        return IsPre;
    }

    public void setIsPre(String isPre) {
        IsPre = isPre;
    }

    public String getIsFix() {
        return IsFix;
    }

    public void setIsFix(String isFix) {
        IsFix = isFix;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getIsSave() {
        return isSave;
    }

    public void setIsSave(String isSave) {
        this.isSave = isSave;
    }

    public String getCardFaceNum() {
        return cardFaceNum;
    }

    public void setCardFaceNum(String cardFaceNum) {
        this.cardFaceNum = cardFaceNum;
    }

    public void setLableId(String lableId) {
        this.lableId = lableId;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public String getLableId() {
        return lableId ;
    }

    public String getLableName() {
        return lableName;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public double getLastPayAmount() {
        return lastPayAmount;
    }

    public void setLastPayAmount(double lastPayAmount) {
        this.lastPayAmount = lastPayAmount;
    }

    public int getVerifyCard() {
        return verifyCard;
    }

    public void setVerifyCard(int verifyCard) {
        this.verifyCard = verifyCard;
    }

    public int getVerifyCardLength() {
        return verifyCardLength;
    }

    public void setVerifyCardLength(int verifyCardLength) {
        this.verifyCardLength = verifyCardLength;
    }

    /**
     * Object.clone makes a shallow copy. Strings are immutable, but the MemGrade in mg is shared,
     * so editing the clone's grade through getMg() also changes the original's.
     */
    @Override
    public Membership clone() throws CloneNotSupportedException {
        return (Membership) super.clone();
    }

    /**
     * Leaves every field at its initializer value. Both factory methods rely on this for the
     * fields they never set, such as credentials_type and effective_date.
     */
    public Membership() {

    }

    /**
     * The int arguments for id, grade and the dates are widened into long fields. server_id, mg,
     * deposit and all the card, label and token fields keep their defaults.
     */
    public Membership(int id, String mem_code, String mem_name, int sex, String birthday, String phone,
                      String email, String credentials_type, String credentials_code, int mem_grade_id,
                      int effective_date, int expired_date, int reg_date, int buy_times, double buy_amount,
                      double total_point, double remaining_points, double recharge_amount,
                      double wallet_balance, String password_for_query, String password_for_trading,
                      int mem_status, String originalId, String memo, String create_by,
                      int create_at, String last_update_by, int last_update_at, int is_deleted) {
        super();
        this.id = id;
        this.mem_code = mem_code;
        this.mem_name = mem_name;
        this.sex = sex;
        this.birthday = birthday;
        this.phone = phone;
        this.email = email;
        this.credentials_type = credentials_type;
        this.credentials_code = credentials_code;
        this.mem_grade_id = mem_grade_id;
        this.effective_date = effective_date;
        this.expired_date = expired_date;
        this.reg_date = reg_date;
        this.buy_times = buy_times;
        this.buy_amount = buy_amount;
        this.total_point = total_point;
        this.remaining_points = remaining_points;
        this.recharge_amount = recharge_amount;
        this.wallet_balance = wallet_balance;
        this.password_for_query = password_for_query;
        this.password_for_trading = password_for_trading;
        this.mem_status = mem_status;
        this.originalId = originalId;
        this.memo = memo;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public long getServer_id() {
        return server_id;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
    }

    public int getSelectedFlag() {
        return selectedFlag;
    }

    public void setSelectedFlag(int selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMem_code() {
        return mem_code;
    }

    public void setMem_code(String mem_code) {
        this.mem_code = mem_code;
    }

    public String getMem_name() {
        return mem_name;
    }

    public void setMem_name(String mem_name) {
        this.mem_name = mem_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCredentials_type() {
        return credentials_type;
    }

    public void setCredentials_type(String credentials_type) {
        this.credentials_type = credentials_type;
    }

    public String getCredentials_code() {
        return credentials_code;
    }

    public void setCredentials_code(String credentials_code) {
        this.credentials_code = credentials_code;
    }

    public long getMem_grade_id() {
        return mem_grade_id;
    }

    public void setMem_grade_id(long mem_grade_id) {
        this.mem_grade_id = mem_grade_id;
    }

    public long getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(long effective_date) {
        this.effective_date = effective_date;
    }

    public long getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(long expired_date) {
        this.expired_date = expired_date;
    }

    public long getReg_date() {
        return reg_date;
    }

    public void setReg_date(long reg_date) {
        this.reg_date = reg_date;
    }

    public int getBuy_times() {
        return buy_times;
    }

    public void setBuy_times(int buy_times) {
        this.buy_times = buy_times;
    }

    public double getBuy_amount() {
        return buy_amount;
    }

    public void setBuy_amount(double buy_amount) {
        this.buy_amount = buy_amount;
    }

    public double getTotal_point() {
        return total_point;
    }

    public void setTotal_point(double total_point) {
        this.total_point = total_point;
    }

    public double getRemaining_points() {
        return remaining_points;
    }

    public void setRemaining_points(double remaining_points) {
        this.remaining_points = remaining_points;
    }

    public double getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(double recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public double getWallet_balance() {
        return wallet_balance;
    }

    public void setWallet_balance(double wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    public String getPassword_for_query() {
        return password_for_query;
    }

    public void setPassword_for_query(String password_for_query) {
        this.password_for_query = password_for_query;
    }

    public String getPassword_for_trading() {
        return password_for_trading;
    }

    public void setPassword_for_trading(String password_for_trading) {
        this.password_for_trading = password_for_trading;
    }

    public int getMem_status() {
        return mem_status;
    }

    public void setMem_status(int mem_status) {
        this.mem_status = mem_status;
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

    public MemGrade getMg() {
        return mg;
    }

    public void setMg(MemGrade mg) {
        this.mg = mg;
    }

    public void setAllowRefund(boolean allowRefund) {
        this.allowRefund = allowRefund;
    }

    public boolean isAllowRefund() {
        return allowRefund;
    }
    public String getLastPaymentCode() {
        return lastPaymentCode;
    }

    public void setLastPaymentCode(String lastPaymentCode) {
        this.lastPaymentCode = lastPaymentCode;
    }
    public String getPayUserId() {
        return payUserId;
    }

    public void setPayUserId(String payUserId) {
        this.payUserId = payUserId;
    }
    /**
     * json object to entity
     */
    public static Membership jsonToEntity(JSONObject jsonObj) throws JSONException,
            ParseException {
        Membership ms = new Membership();

        // Long.valueOf throws NumberFormatException on a non-numeric id. That exception is
        // unchecked, so it escapes even though it is not declared. The same value becomes both the
        // local id and server_id: an id of "42" sets both to 42.
        if (jsonObj.has("id") && !jsonObj.isNull("id")) {
            String sId = jsonObj.getString("id");
            ms.setId(Long.valueOf(sId));
            ms.setServer_id(Long.valueOf(sId));
        }
        // The server key "vipStore" maps to wallet_balance. When it is absent or null the balance
        // keeps its default of 0.0.
        if (jsonObj.has("vipStore") && !jsonObj.isNull("vipStore")) {
            ms.setWallet_balance(jsonObj.getDouble("vipStore"));
        }
        if (jsonObj.has("vipName") && !jsonObj.isNull("vipName")) {
            // Trims surrounding whitespace from the name. No other string field here is trimmed.
            ms.setMem_name(jsonObj.getString("vipName").trim());
        }
        if (jsonObj.has("vipCode") && !jsonObj.isNull("vipCode")) {
            ms.setMem_code(jsonObj.getString("vipCode"));
        }
        // typeId is read twice: here as a long for mem_grade_id, and later with getInt as the
        // MemGrade id.
        if (jsonObj.has("typeId") && !jsonObj.isNull("typeId")) {
            ms.setMem_grade_id(jsonObj.getLong("typeId"));
        }
        if (jsonObj.has("remainingScore") && !jsonObj.isNull("remainingScore")) {
            ms.setRemaining_points(jsonObj.getDouble("remainingScore"));
        }
        // Unlike most string fields, phone is never left null. It becomes an empty string when the
        // key is absent or null.
        if (jsonObj.has("phone") && !jsonObj.isNull("phone")) {
            ms.setPhone(jsonObj.getString("phone"));
        }else{
            ms.setPhone("");
        }

        // The HSJ flavor reads a date-only "regDate"; every other flavor reads a date-and-time
        // "createAt".
        String createAt;
        if(FlavorUtil.isHSJ()){
            createAt = "regDate";
        }else{
            createAt = "createAt";
        }
        if (jsonObj.has(createAt) && !jsonObj.isNull(createAt)) {
            if(FlavorUtil.isHSJ()){
                String date  = jsonObj.getString(createAt);
                // Only the HSJ path skips an empty value or the literal text "null". In the other
                // branch, such a value makes parse throw a ParseException that propagates out of
                // this method.
                if(!TextUtils.isEmpty(date) && !"null".equals(date)){
                    // This pattern uses the default locale and time zone, so the stored
                    // milliseconds mark local midnight of the parsed day on the device.
                    // DateFormat.parse(String) also accepts trailing text after the date part.
                    long dateTime = new SimpleDateFormat("yyyy-MM-dd").parse(jsonObj.getString(createAt)).getTime();
                    ms.setCreate_at(dateTime);
                }
            }else{
                // On success, create_at is overwritten with the parsed epoch milliseconds. When
                // the key is absent, the field keeps its initializer value.
                long dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(jsonObj.getString(createAt)).getTime();
                ms.setCreate_at(dateTime);
            }
        }
        // The trading password is copied as delivered. toString only ever prints it masked.
        if (jsonObj.has("passwordForTrading") && !jsonObj.isNull("passwordForTrading")) {
            ms.setPassword_for_trading(jsonObj.getString("passwordForTrading"));
        }
        if (jsonObj.has("deposit") && !jsonObj.isNull("deposit")) {
            ms.setDeposit(jsonObj.getDouble("deposit"));
        }
        if (jsonObj.has("sumScore") && !jsonObj.isNull("sumScore")) {
            ms.setTotal_point(jsonObj.getDouble("sumScore"));
        }
        // Both gift total and last payment name are declared near the end of the class and are
        // absent from toString.
        if (jsonObj.has("giftAmountTotal") && !jsonObj.isNull("giftAmountTotal")) {
            ms.setGiftAmountTotal(jsonObj.getDouble("giftAmountTotal"));
        }
        if (jsonObj.has("lastPaymentName") && !jsonObj.isNull("lastPaymentName")) {
            ms.setLastPaymentName(jsonObj.getString("lastPaymentName"));
        }
        if (jsonObj.has("lastPaymentCode") && !jsonObj.isNull("lastPaymentCode")) {
            ms.setLastPaymentCode(jsonObj.getString("lastPaymentCode"));
        }
        if (jsonObj.has("lastPayAmount") && !jsonObj.isNull("lastPayAmount")) {
            ms.setLastPayAmount(jsonObj.getDouble("lastPayAmount"));
        }
        // status is only touched when the key exists. JSON null resets it to 1, the same as the
        // field default, so an absent key and a null one give the same result.
        if(jsonObj.has("status")) {
            if (!jsonObj.isNull("status")) {
                ms.setMem_status(jsonObj.getInt("status"));
            }else {
                ms.setMem_status(1);
            }
        }
        // Card number, face number, memo, birthday and email all become an empty string when their
        // key is present with JSON null. When the key is absent they keep their previous value,
        // which is null for card number, face number and birthday.
        if(jsonObj.has("vipCardCode")) {
            if(!jsonObj.isNull("vipCardCode")) {
                ms.setCardNo(jsonObj.getString("vipCardCode"));
            }else {
                ms.setCardNo("");
            }
        }
        if(jsonObj.has("cardFaceNum")) {
            if(!jsonObj.isNull("cardFaceNum")) {
                ms.setCardFaceNum(jsonObj.getString("cardFaceNum"));
            }else {
                ms.setCardFaceNum("");
            }
        }
        // verifyCard and verifyCardLength are the only fields forced in every case. Absent and
        // null both give 0, the same as the int default.
        if(jsonObj.has("verifyCard")) {
            if(!jsonObj.isNull("verifyCard")) {
                ms.setVerifyCard(jsonObj.getInt("verifyCard"));
            }else {
                ms.setVerifyCard(0);
            }
        }else {
            ms.setVerifyCard(0);
        }
        if(jsonObj.has("verifyCardLength")) {
            if(!jsonObj.isNull("verifyCardLength")) {
                ms.setVerifyCardLength(jsonObj.getInt("verifyCardLength"));
            }else {
                ms.setVerifyCardLength(0);
            }
        }else {
            ms.setVerifyCardLength(0);
        }
        if(jsonObj.has("memo")) {
            if(!jsonObj.isNull("memo")) {
                ms.setMemo(jsonObj.getString("memo"));
            }else {
                ms.setMemo("");
            }
        }
        if(jsonObj.has("labelId")) {
            if(!jsonObj.isNull("labelId")) {
                ms.setLableId(jsonObj.getString("labelId"));
            }else {
                ms.setLableId("");
            }
        }
        if(jsonObj.has("labelName")) {
            if(!jsonObj.isNull("labelName")) {
                ms.setLableName(jsonObj.getString("labelName"));
            }else {
                ms.setLableName("");
            }
        }
        if(jsonObj.has("birthday")) {
            if(!jsonObj.isNull("birthday")) {
                ms.setBirthday(jsonObj.getString("birthday"));
            }else {
                ms.setBirthday("");
            }
        }
        if(jsonObj.has("email")) {
            if(!jsonObj.isNull("email")) {
                ms.setEmail(jsonObj.getString("email"));
            }else {
                ms.setEmail("");
            }
        }
        // The server key "vipStoreTotal" maps to recharge_amount, with 0 for JSON null.
        if(jsonObj.has("vipStoreTotal")) {
            if(!jsonObj.isNull("vipStoreTotal")) {
                ms.setRecharge_amount(jsonObj.getDouble("vipStoreTotal"));
            }else {
                ms.setRecharge_amount(0);
            }
        }
        // A null sex resets to 1, matching the field initializer.
        if(jsonObj.has("sex")) {
            if(!jsonObj.isNull("sex")) {
                ms.setSex(jsonObj.getInt("sex"));
            }else {
                ms.setSex(1);
            }
        }
		if(jsonObj.has("allowRefund")) {
			if(!jsonObj.isNull("allowRefund")) {
				ms.setAllowRefund(jsonObj.getBoolean("allowRefund"));
			}else {
                ms.setAllowRefund(false);
			}
		}
        // A MemGrade is always created and attached, even when no grade keys exist, so getMg() is
        // non-null after jsonToEntity. Any grade field without a key keeps the MemGrade defaults.
        MemGrade mg = new MemGrade();
        if (jsonObj.has("typeId") && !jsonObj.isNull("typeId")) {
            mg.setId(jsonObj.getInt("typeId"));
        }

        if (jsonObj.has("typeName") && !jsonObj.isNull("typeName")) {
            mg.setMem_grade_name(jsonObj.getString("typeName"));
        }

        if(jsonObj.has("memPriceUsed") && !jsonObj.isNull("memPriceUsed")){
            mg.setMem_price_used(jsonObj.getInt("memPriceUsed"));
        }

        // The same "typeCode" value may also feed this record's own typeCode below, when
        // "CardTypeCode" is missing.
        if (jsonObj.has("typeCode") && !jsonObj.isNull("typeCode")) {
            mg.setMem_grade_code(jsonObj.getString("typeCode"));
        }

        if (jsonObj.has("discountRate") && !jsonObj.isNull("discountRate")) {
            mg.setDiscount_rate(jsonObj.getDouble("discountRate"));
        }

        if (jsonObj.has("isPackageDisc") && !jsonObj.isNull("isPackageDisc")) {
            mg.setIs_package_disc(jsonObj.getInt("isPackageDisc"));
        }

        if (jsonObj.has("isPromotionDisc") && !jsonObj.isNull("isPromotionDisc")) {
            mg.setIs_promotion_disc(jsonObj.getInt("isPromotionDisc"));
        }

        if (jsonObj.has("pointsFactor") && !jsonObj.isNull("pointsFactor")) {
            mg.setPoints_factor(jsonObj.getDouble("pointsFactor"));
        }

        if (jsonObj.has("preferentialPolicy") && !jsonObj.isNull("preferentialPolicy")) {
            mg.setPreferential_policy(jsonObj.getInt("preferentialPolicy"));
        }

        if (jsonObj.has("toSavePoints") && !jsonObj.isNull("toSavePoints")) {
            mg.setTo_save_points(jsonObj.getInt("toSavePoints"));
        }

        // The grade is attached before the remaining flat fields are read. Order does not matter
        // here, because none of the later keys touch mg.
        ms.setMg(mg);

        if (jsonObj.has("payUserId") && !jsonObj.isNull("payUserId")) {
            ms.setPayUserId(jsonObj.getString("payUserId"));
        }
        if(jsonObj.has("isSave") && !jsonObj.isNull("isSave")) {
            ms.setIsSave(jsonObj.getString("isSave") );
        }
        if(jsonObj.has("isFix") && !jsonObj.isNull("isFix")) {
            ms.setIsFix(jsonObj.getString("isFix"));
        }
        if(jsonObj.has("isPre") && !jsonObj.isNull("isPre")) {
            ms.setIsPre(jsonObj.getString("isPre"));
        }
        if (jsonObj.has("expireDate") && !jsonObj.isNull("expireDate")) {
            ms.setHsjExpireDate(jsonObj.getString("expireDate"));
        }
        // "CardTypeCode", with a capital C, takes priority. If both it and "typeCode" are
        // non-null, the record's typeCode comes from CardTypeCode, while MemGrade's code still
        // comes from typeCode.
        if (jsonObj.has("CardTypeCode") && !jsonObj.isNull("CardTypeCode")) {
            ms.setTypeCode(jsonObj.getString("CardTypeCode"));
        }else if(jsonObj.has("typeCode") && !jsonObj.isNull("typeCode")) {
            ms.setTypeCode(jsonObj.getString("typeCode"));
        }
        return ms;
    }

    /**
     * vip to entity
     */
    public static Membership vipToEntity(VipInfo vipInfo){
        // Every step runs inside one try block. Any exception, whether from parsing the date or
        // from a VipInfo getter, is printed and turns the result into null, so callers must check
        // for null.
        Membership ms = new Membership();
        try {
            // id comes from StringUtils.string2Int of the vip id, and mem_code keeps the same id
            // as a string. The pair that equals compares therefore both derive from getVipId().
            ms.setId(StringUtils.string2Int(vipInfo.getVipId()));
            // server_id, wallet_balance, grade id, points, deposit, recharge amount, total points
            // and gift total are all explicitly set to zero, not taken from VipInfo.
            ms.setServer_id(0);
            ms.setWallet_balance(0);
            ms.setMem_name(vipInfo.getVipName());
            ms.setMem_code(vipInfo.getVipId());
            ms.setMem_grade_id(0);
            ms.setRemaining_points(0);
            ms.setPhone(vipInfo.getPhone());
            String regDate = vipInfo.getRegDate();
            // Same guard as the HSJ branch of jsonToEntity: an empty or "null" date leaves
            // create_at at its default. Any other value must match yyyy-MM-dd, or parse throws and
            // the method returns null.
            if(!TextUtils.isEmpty(regDate) && !"null".equals(regDate)){
                long dateTime = new SimpleDateFormat("yyyy-MM-dd").parse(regDate).getTime();
                ms.setCreate_at(dateTime);
            }
            ms.setPassword_for_trading("");
            // Stores whatever MemGrade object VipInfo returns, so both objects refer to the same
            // grade.
            ms.setMg(vipInfo.getMemGrade());
            ms.setDeposit(0);
            ms.setMem_status(StringUtils.string2Int(vipInfo.getStatus()));
            // The card number and the face number both take the face number from VipInfo.
            ms.setCardNo(vipInfo.getCardFaceNum());
            ms.setCardFaceNum(vipInfo.getCardFaceNum());
            ms.setMemo("");
            ms.setLableId("");
            ms.setLableName("");
            ms.setBirthday(vipInfo.getBirthday());
            ms.setEmail(vipInfo.getEmail());
            ms.setRecharge_amount(0);
            // sex is converted through StringUtils.string2Int, while the field's own default is 1.
            ms.setSex(StringUtils.string2Int(vipInfo.getSex()));
            ms.setAllowRefund(false);
            ms.setTotal_point(0);
            ms.setGiftAmountTotal(0);
            ms.setLastPaymentName("");
            // isSave comes from getAllowStore(), isFix and isPre are cleared to empty strings, and
            // the expiry date is copied as text.
            ms.setIsSave(vipInfo.getAllowStore());
            ms.setIsFix("");
            ms.setIsPre("");
            ms.setHsjExpireDate(vipInfo.getExpireDate());
            ms.setTypeCode(vipInfo.getVipTypeCode());

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return ms;
    }

	/**
	 * These accessors serve the two fields declared just below. jsonToEntity sets them from
	 * "giftAmountTotal" and "lastPaymentName", and vipToEntity sets them to 0 and "".
	 */
	public double getGiftAmountTotal() {
		return giftAmountTotal;
	}

	public void setGiftAmountTotal(double giftAmountTotal) {
		this.giftAmountTotal = giftAmountTotal;
	}

	public String getLastPaymentName() {
		return lastPaymentName;
	}

	public void setLastPaymentName(String lastPaymentName) {
		this.lastPaymentName = lastPaymentName;
	}

	private double giftAmountTotal;
	private String lastPaymentName;
    /**
     * A password prints as ****** whenever it is non-null, even an empty string, and as null only
     * when it is null. A fresh instance, whose passwords default to "", therefore shows them
     * masked. Card, label, token, sign, photo, coupon and payment fields are not printed, and mg
     * is printed through MemGrade's own toString.
     */
    @Override
    public String toString() {
        return "Membership{" +
                "id=" + id +
                ", server_id=" + server_id +
                ", mem_code='" + mem_code + '\'' +
                ", mem_name='" + mem_name + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", credentials_type='" + credentials_type + '\'' +
                ", credentials_code='" + credentials_code + '\'' +
                ", mem_grade_id=" + mem_grade_id +
                ", effective_date=" + effective_date +
                ", expired_date=" + expired_date +
                ", reg_date=" + reg_date +
                ", buy_times=" + buy_times +
                ", buy_amount=" + buy_amount +
                ", total_point=" + total_point +
                ", remaining_points=" + remaining_points +
                ", recharge_amount=" + recharge_amount +
                ", wallet_balance=" + wallet_balance +
                ", password_for_query='" + (password_for_query == null ? null : "******") + '\'' +
                ", password_for_trading='" + (password_for_trading == null ? null : "******") + '\'' +
                ", mem_status=" + mem_status +
                ", selectedFlag=" + selectedFlag +
                ", originalId='" + originalId + '\'' +
                ", memo='" + memo + '\'' +
                ", create_by='" + create_by + '\'' +
                ", create_at=" + create_at +
                ", last_update_by='" + last_update_by + '\'' +
                ", last_update_at=" + last_update_at +
                ", is_deleted=" + is_deleted +
                ", mg=" + mg +
                ", deposit=" + deposit +
                '}';
    }

    /**
     * Id与会员编号都相等，则判定为等效
     */
    @Override
    public boolean equals(Object o) {
        // Uses the same two fields as hashCode, so equal objects always hash alike. Two records
        // with id 5 and mem_code "A" are equal even when their balances or names differ.
        if (this == o) return true;

        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain Membership.
        if (o == null || getClass() != o.getClass()) return false;

        Membership that = (Membership) o;

        if (id != that.id ) return false;

        // A null-safe comparison: two null mem_codes count as equal, and a null against a non-null
        // does not.
        return mem_code != null ? mem_code.equals(that.mem_code) : that.mem_code == null;
        
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, then mixes in
        // mem_code with the usual factor 31. For id 42 and a null mem_code: 42 ^ 0 = 42, then 31 *
        // 42 + 0 = 1302.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (mem_code != null ? mem_code.hashCode() : 0);
        return result;
    }

    /**
     * A static accessor for the serialization constant. It does not depend on any instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
