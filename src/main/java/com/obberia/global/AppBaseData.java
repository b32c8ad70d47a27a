/*
 * Keeps one process-wide object with the cashier's runtime data: tenant, branch and POS identity
 * plus the signed-in employee, copied from database rows through CashierFunc, and a large set of
 * device settings that are read from and written to SharedPreferences on every call. prepare is
 * the main entry point. It loads the POS and branch rows and reads the tenant config integers. It
 * then samples the scan-order and hotkey flags, rebuilds the takeout config bean for one flavor,
 * and re-reads the employee if one is already set. Last, it fetches the public IP on a background
 * thread. setBranchInfo reloads branch data and can restore the last employee whose log shows no
 * exit. POS and branch fields keep their earlier values when a row is missing or a load throws, so
 * they stay null until a load succeeds.
 */
package com.obberia.global;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.obberia.bean.HsjTakeoutConfigBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.Pos;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.QrFoodOrderSet;
import com.obberia.db.entity.TenantConfig;
import com.obberia.db.entity.User;
import com.obberia.db.entity.UserLog;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PublicIP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行期公共数据：商户、门店、收银机和当前员工的信息（prepare/setUser 从数据库载入），
 * 以及本机设置（读写 SharedPreferences，键见 Constants）。
 */
public class AppBaseData {

    /**
     * Double-checked locking singleton; volatile makes the fully built instance visible to threads
     * that read it without entering the synchronized block.
     */
    private static volatile AppBaseData instance;

    public static AppBaseData getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null outside
            // it from each creating an instance.
            synchronized (AppBaseData.class) {
                if (instance == null) {
                    instance = new AppBaseData();
                }
            }
        }
        return instance;
    }

    //商户、门店、收银机
    private String tenantId;
    private String tenantCode;
    private String branchId;
    private String branchCode;
    private String branchName;
    private String posCode;
    private String posId;
    private String deviceId;
    private String phone;
    private String address;
    private String bussiness;
    private String meituanBusiness;
    private int commercialType;
    private double weightInitialValue;
    /**
     * Branch-derived flags are set only by loadPosAndBranch. uploadWeight is true only when the
     * branch weight flag equals exactly 1.
     */
    private boolean uploadWeight;
    private boolean allowNegativeStockSell;
    private boolean cbOpen;

    //当前员工
    private String empId;
    private String empUid;
    /**
     * prepare treats a non-null empCode as an employee who is already logged in, and re-reads that
     * employee's row.
     */
    private String empCode;
    /**
     * setBranchInfo looks at empName, not empCode, to decide whether to restore the last employee
     * from the user log.
     */
    private String empName;
    private String empSecret;
    private double empDscMax;
    private double empFavorMax;
    private int empPricePrivilege;
    private boolean updateVipPhone;

    //商户配置 tenant_config
    private int platformCouponCalcRule;
    /**
     * Tenant config values are parsed again on every prepare. A missing or unparsable value resets
     * them to 0 rather than keeping the old value.
     */
    private boolean startScaleSync;
    private int vipPriceLevelNum;

    //惠商家 posopt
    private HsjTakeoutConfigBean hsjTakeoutConfigBean = new HsjTakeoutConfigBean();
    private double hsjRate = 1;
    private String dscPre = "";
    private String dscPre2 = "";
    private boolean useDisCountCode;
    private boolean prePrintForSale;
    private boolean hsjDB7Above;
    private boolean vipNoPrint;
    private boolean barCodeProdNoDsc;
    private boolean autoYh;
    private int reckPrintPackage = 2;
    private int deliveryPrintPackage = 2;
    /**
     * The getter returns this same list object, so a change made through one caller is seen by
     * every other caller.
     */
    private final List<String> hsjOtherFuncCodeList = new ArrayList<>();

    //运行状态
    private int manualWeight;
    /**
     * prepare seeds this from the store's scan-order setting. After that, only setStartScanMore
     * changes it, while isStartScanMoreHou reads the database again each time.
     */
    private boolean startScanMore;
    private boolean webSocketValid;
    private boolean zfbNfcDevice;
    /**
     * Unlike most preference getters here, these two ints are cached. They change only when
     * initUseHotkey or initSpQuickCreateGoods runs again.
     */
    private int sp_hotkey;
    private int sp_quick_create_goods;

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private AppBaseData() {
    }

    /**
     * Every preference accessor uses the application context from ApplicationUtil, so none of them
     * needs a Context from the caller.
     */
    private static Context app() {
        return ApplicationUtil.getApp();
    }

    /**
     * 从数据库载入商户、门店、收银机信息和商户配置，已登录时刷新员工信息
     */
    public void prepare(Handler handler, CashierFunc cashierFunc) {
        // Runs first. Any failure inside it is only logged, so the config reads and employee
        // refresh below still run.
        loadPosAndBranch(cashierFunc);
        // Each tenant config read is independent. startScaleSync needs exactly 1, so a stored 2
        // gives false and an unparsable value gives 0 and therefore false.
        platformCouponCalcRule = tenantConfigInt(cashierFunc, Constants.PLATFORM_COUPON_CALC_RULE, 0);
        startScaleSync = tenantConfigInt(cashierFunc, Constants.SCALE_DATA_SYNC, 0) == 1;
        vipPriceLevelNum = tenantConfigInt(cashierFunc, Constants.VIP_PRICE_LEVEL_NUM, 0);
        // Overwrites any value an earlier setStartScanMore call left, with the store setting as
        // read now.
        startScanMore = isStartScanMoreHou();
        initUseHotkey();
        initSpQuickCreateGoods();
        // The takeout config bean is rebuilt only when FlavorUtil.isHSJ() is true; otherwise the
        // bean already in the field stays.
        if (FlavorUtil.isHSJ()) {
            initHsjPosOptBean();
        }
        // Re-reads the current employee's row so that privilege changes in the database take
        // effect. A missing row leaves every employee field as it was.
        if (empCode != null) {
            User user = cashierFunc.getUserInfo(empCode);
            if (user != null) {
                setUser(user);
            }
        }
        // Runs after the employee refresh above. initAesAndAuthCard makes the same call.
        AuthHelper.initEmpAuth();
        // The IP lookup runs on a plain background thread, so prepare returns without waiting for
        // it. A null or blank result leaves the previously stored IP in place.
        new Thread(() -> {
            String ip = PublicIP.getPublicIP();
            if (!BaseUtil.isNull(ip)) {
                SharedPreferencesUtil.putString(app(), Constants.KEY_PUBLIC_IP, ip);
            }
        }).start();
    }

    /**
     * Copies POS and branch columns into fields, applying each row only when it is non-null. If a
     * getter throws midway, the fields assigned before the throw keep their new values and the
     * rest keep their old ones.
     */
    private void loadPosAndBranch(CashierFunc cashierFunc) {
        try {
            Pos pos = cashierFunc.getPos();
            if (pos != null) {
                tenantId = String.valueOf(pos.getTenant_id());
                tenantCode = pos.getTenant_code();
                posCode = pos.getPos_code();
                posId = pos.getPosId();
                deviceId = pos.getUnique_code();
            }
            // The branch row is read even when the POS row was missing.
            Branch branch = cashierFunc.getOneBranch();
            if (branch != null) {
                branchId = String.valueOf(branch.getId());
                branchCode = branch.getBranch_code();
                branchName = branch.getBranch_name();
                phone = branch.getPhone();
                address = branch.getAddress();
                bussiness = branch.getBussiness();
                meituanBusiness = branch.getMeituanBusiness();
                commercialType = branch.getCommercialType();
                weightInitialValue = branch.getWeightInitialValue();
                // Only the exact flag value 1 turns on weight upload.
                uploadWeight = branch.getIsWeightOpen() == 1;
                allowNegativeStockSell = branch.isNegativeInventorySales();
                cbOpen = branch.isCbOpen();
            }
        } catch (Exception e) {
            LogUtil.w("load pos and branch fail", e);
        }
    }

    /**
     * Finds a tenant config row by name and parses its trimmed value as an int. For example, " 2 "
     * gives 2. A null row, a value BaseUtil.isNull reports, or text such as "2.5" that
     * Integer.parseInt rejects returns defValue, and any exception is logged with the key name.
     */
    private int tenantConfigInt(CashierFunc cashierFunc, String name, int defValue) {
        try {
            TenantConfig config = cashierFunc.getTenantConfigByName(name);
            if (config != null && !BaseUtil.isNull(config.getValue())) {
                return Integer.parseInt(config.getValue().trim());
            }
        } catch (Exception e) {
            LogUtil.w("tenant config " + name + " error", e);
        }
        return defValue;
    }

    /**
     * 门店、收银机信息缺失时重新载入，并取最近一次未退出的登录员工
     */
    public void setBranchInfo() {
        // Gets its own CashierFunc through newInstance instead of taking one as a parameter, as
        // prepare does.
        CashierFunc cashierFunc = CashierFunc.newInstance();
        loadPosAndBranch(cashierFunc);
        // Only when no employee name is loaded does it look at the most recent user log.
        if (empName == null) {
            UserLog last = cashierFunc.getLastUserLog();
            // The log entry counts only when its exit time is 0. If the latest session has a
            // recorded exit, nobody is restored, even when an older session is still open.
            if (last != null && last.getExit_time() == 0) {
                User user = cashierFunc.getUserInfo(last.getUser_code());
                if (user != null) {
                    setUser(user);
                }
            }
        }
    }

    /**
     * Overwrites all nine employee fields from the given row and turns the numeric ids into
     * strings. A null user is ignored, so the current employee stays as it is.
     */
    public void setUser(User user) {
        if (user == null) {
            return;
        }
        empId = String.valueOf(user.getId());
        empUid = String.valueOf(user.getUser_id());
        empCode = user.getUser_code();
        empName = user.getUser_name();
        empSecret = user.getPassword_for_local();
        empDscMax = user.getDiscount_rate();
        empFavorMax = user.getDiscount_amount();
        empPricePrivilege = user.getPricePrivilege();
        updateVipPhone = user.isUpdateVipPhonePrivilege();
    }

    /**
     * 载入员工权限，供 AuthHelper.checkLoginEmp 使用
     */
    public void initAesAndAuthCard() {
        AuthHelper.initEmpAuth();
    }

    /**
     * Builds a fresh bean from the hsj POS options and assigns the field only after
     * generateHsjTakeoutPrintConfigBean has run. Until then the old bean stays in use.
     */
    public void initHsjPosOptBean() {
        HsjTakeoutConfigBean bean = new HsjTakeoutConfigBean();
        bean.setFMInterface(isYes("FMInterface"));
        bean.setAutoprocwmorder(isYes("Autoprocwmorder"));
        bean.setJdxAutoPrint(isYes("JdxAutoPrint"));
        // PrintwxBillCount is passed on as its raw string value, or null when the option row is
        // missing.
        PosOpt count = CashierFunc.newInstance().selectPosOpt("PrintwxBillCount", "hsj");
        bean.setPrintwxBillCount(count == null ? null : count.getValue());
        bean.setWMAftOnAutoPrnOrDeal(isYes("WMAftOnAutoPrnOrDeal"));
        bean.generateHsjTakeoutPrintConfigBean();
        hsjTakeoutConfigBean = bean;
    }

    /**
     * True only for the exact, case-sensitive value "YES"; a missing row, "yes" or any other text
     * counts as false. Each call does its own lookup through CashierFunc.newInstance().
     */
    private boolean isYes(String key) {
        PosOpt opt = CashierFunc.newInstance().selectPosOpt(key, "hsj");
        return opt != null && "YES".equals(opt.getValue());
    }

    public void printLog() {
        // Fields that are unset print as "null" through string concatenation.
        LogUtil.I("AppBaseData tenant:" + tenantId + "/" + tenantCode + " branch:" + branchId + "/" + branchCode
                + " " + branchName + " pos:" + posCode + "/" + posId + " emp:" + empId + "/" + empCode + " " + empName);
    }

    public void initUseHotkey() {
        // Caches the stored int once. Later writes to that key are not seen by getSp_hotkey until
        // this runs again.
        sp_hotkey = SharedPreferencesUtil.getInt(app(), Constants.KEY_SP_USE_HOTKEY);
    }

    public void initSpQuickCreateGoods() {
        sp_quick_create_goods = SharedPreferencesUtil.getInt(app(), Constants.KEY_SP_QUICK_CREATE_GOODS);
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getPosCode() {
        return posCode;
    }

    public String getPosId() {
        return posId;
    }

    /**
     * Changes only the cached field. The next loadPosAndBranch that finds a POS row replaces it.
     */
    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getBussiness() {
        // Falls back to the business value saved in preferences when the branch field is one
        // BaseUtil.isNull reports, for example before any branch row has loaded.
        return BaseUtil.isNull(bussiness) ? SharedPreferencesUtil.getString(app(), Constants.KEY_BUSINESS) : bussiness;
    }

    public String getMeituanBusiness() {
        return meituanBusiness;
    }

    public int getCommercialType() {
        return commercialType;
    }

    public double getWeightInitialValue() {
        return weightInitialValue;
    }

    public boolean isUploadWeight() {
        return uploadWeight;
    }

    public boolean isAllowNegativeStockSell() {
        return allowNegativeStockSell;
    }

    public boolean isCbOpen() {
        return cbOpen;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpUid() {
        return empUid;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getEmpName() {
        return empName;
    }

    /**
     * Setting the name to null makes the next setBranchInfo try to restore an employee from the
     * user log.
     */
    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpSecret() {
        return empSecret;
    }

    public void setEmpSecret(String empSecret) {
        this.empSecret = empSecret;
    }

    public double getEmpDscMax() {
        return empDscMax;
    }

    public double getEmpFavorMax() {
        return empFavorMax;
    }

    public int getEmpPricePrivilege() {
        return empPricePrivilege;
    }

    public boolean isUpdateVipPhone() {
        return updateVipPhone;
    }

    public int getPlatform_coupon_calc_rule() {
        return platformCouponCalcRule;
    }

    public boolean isStartScaleSync() {
        return startScaleSync;
    }

    /**
     * 会员价扩展等级数（0 为未启用）
     */
    public int getVipPriceLevelNumReal() {
        return vipPriceLevelNum;
    }

    /**
     * 基本会员价的档数 1~3，未配置时 3 档
     */
    public int getVipPriceLevelNum() {
        // Any configured count outside 1 to 3 becomes 3. For example, 2 stays 2, while 0 or 5 both
        // give 3.
        return vipPriceLevelNum >= 1 && vipPriceLevelNum <= 3 ? vipPriceLevelNum : 3;
    }

    public HsjTakeoutConfigBean getHsjTakeoutConfigBean() {
        return hsjTakeoutConfigBean;
    }

    public double getHsjRate() {
        return hsjRate;
    }

    public String getDscPre() {
        return dscPre;
    }

    public String getDscPre2() {
        return dscPre2;
    }

    public boolean isUseDisCountCode() {
        return useDisCountCode;
    }

    public boolean isPrePrintForSale() {
        return prePrintForSale;
    }

    public boolean isHsjDB7Above() {
        return hsjDB7Above;
    }

    public boolean isVIPNoPrint() {
        return vipNoPrint;
    }

    public boolean isBarCodeProdNoDsc() {
        return barCodeProdNoDsc;
    }

    public boolean isAutoYh() {
        return autoYh;
    }

    public int getReckPrintPackage() {
        return reckPrintPackage;
    }

    public int getDeliveryPrintPackage() {
        return deliveryPrintPackage;
    }

    public List<String> getHsjOtherFuncCodeList() {
        return hsjOtherFuncCodeList;
    }

    /**
     * 套餐分类(-9900)的名称
     */
    public String getPackageCatName() {
        return "套餐";
    }

    public int getManualWeight() {
        return manualWeight;
    }

    public void setManualWeight(int manualWeight) {
        this.manualWeight = manualWeight;
    }

    /**
     * 扫码点餐当前是否可用（离线时关闭）
     */
    public boolean isStartScanMore() {
        return startScanMore;
    }

    public void setStartScanMore(boolean startScanMore) {
        this.startScanMore = startScanMore;
    }

    /**
     * 门店是否开通扫码点餐
     */
    public boolean isStartScanMoreHou() {
        // Reads the store setting from the database on every call. It returns true when any one of
        // the three order channels is allowed, and false when no setting row exists.
        QrFoodOrderSet set = CashierFunc.newInstance().getQrFoodOrderSet();
        return set != null && (set.isAllowQrFoodOrder() || set.isAllowAppFoodOrder() || set.isAllowPosFoodOrder());
    }

    public void setWebSocketValid(boolean webSocketValid) {
        this.webSocketValid = webSocketValid;
    }

    public boolean isZFBNfcDevice() {
        return zfbNfcDevice;
    }

    public void setZFBNfcDevice(boolean zfbNfcDevice) {
        this.zfbNfcDevice = zfbNfcDevice;
    }

    public String getSnCode() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_ALI_SN_CODE);
    }

    public void setSnCode(String snCode) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_ALI_SN_CODE, snCode);
    }

    /**
     * 最近一次取得的公网 IP（prepare 时在后台刷新）
     */
    public String getPublicIp() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_PUBLIC_IP);
    }

    public int getMoneyType() {
        // Read from the system config on every call rather than cached.
        return BaseUtil.getSystemConfig().getMoneyType();
    }

    /**
     * 语音播报方式：0 不播报，1 录音，2 TTS
     */
    public int getPlayType() {
        // Returns 0 unless the start key holds exactly 1. Otherwise the mode key, which defaults
        // to 1 when unset, is mapped: 0 gives 2, and any other value, including that default,
        // gives 1.
        if (SharedPreferencesUtil.getInt(app(), Constants.KEY_START_TTS) != 1) {
            return 0;
        }
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_TTS_OR_MP3, 1) == 0 ? 2 : 1;
    }

    public boolean isPlayTakeVoice() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_ORDER_MEDIA) == 1;
    }

    public boolean isPlayShopVoice() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_TAKE) == 1;
    }

    public boolean isPlayAddGoods() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_XIAOCHENGXU) == 1;
    }

    public boolean isPlayPaymentVoice() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_PAYMENT_CODE_VOICE);
    }

    public int getAi_setting() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_AI_SETTING);
    }

    public boolean isAi_status() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_AI_STATUS);
    }

    public int getAi_minKg() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_AI_NUMBER);
    }

    public int getAi_isquick() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_AI_SPEED);
    }

    /**
     * 防重复点击间隔（秒）
     */
    public long getAppTouchSet() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_TOUCH_SET);
    }

    public boolean isUseOnPhone() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_SP_USE_ON_PHONE);
    }

    /**
     * 金额码、重量码的条码头（两位），未设置过时为 27、22、21、20
     */
    public List<String> getCustomBarcodeList() {
        // A stored prefix string is split on commas as is. So "27,22" gives ["27", "22"], and "27,
        // 22" keeps the leading space in the second item.
        String prefix = SharedPreferencesUtil.getString(app(), Constants.KEY_CUSTOM_BARCODE_PREFIX);
        if (BaseUtil.isNull(prefix)) {
            // With no stored prefixes, the built-in defaults apply only while the modified flag is
            // still false. Once the prefixes have been edited down to nothing, an empty list is
            // returned instead.
            if (!SharedPreferencesUtil.getBoolean(app(), Constants.KEY_IS_MODIFY_BAR)) {
                return Arrays.asList("27", "22", "21", "20");
            }
            return new ArrayList<>();
        }
        // Both Arrays.asList results are fixed-size lists, unlike the empty ArrayList, so callers
        // cannot add to or remove from what this returns.
        return Arrays.asList(prefix.split(","));
    }

    public int getSp_hotkey() {
        return sp_hotkey;
    }

    public int getSp_quick_create_goods() {
        return sp_quick_create_goods;
    }

    public boolean isAccurateSearch() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_ACCURATE_SEARCH);
    }

    /**
     * Preference setters here write straight to SharedPreferences, so the matching getter sees the
     * new value on its next call; nothing is cached in fields.
     */
    public void setAccurateSearch(boolean accurateSearch) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_ACCURATE_SEARCH, accurateSearch);
    }

    public int getSearchType() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_SEARCH_TYPE);
    }

    public void setSearchType(int searchType) {
        SharedPreferencesUtil.putInt(app(), Constants.KEY_SEARCH_TYPE, searchType);
    }

    public boolean isAllowTimeGoodsMemDsc() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_TIME_GOODS_MEM_DSC);
    }

    public void setAllowTimeGoodsMemDsc(boolean allow) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_TIME_GOODS_MEM_DSC, allow);
    }

    public boolean isPriorityMemPay() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_MEM_PAY_FIRST);
    }

    public void setPriorityMemPay(boolean priorityMemPay) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_MEM_PAY_FIRST, priorityMemPay);
    }

    public boolean isShowGoodsHua() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_GOODS_CARD_HUA);
    }

    public void setShowGoodsHua(boolean showGoodsHua) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_GOODS_CARD_HUA, showGoodsHua);
    }

    public boolean isOpenTrade() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_TRADE_GIFT);
    }

    public void setOpenTrade(boolean openTrade) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_TRADE_GIFT, openTrade);
    }

    public boolean isPrintTrade() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_TRADE_GIFT_IS_PRINT);
    }

    public void setPrintTrade(boolean printTrade) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_TRADE_GIFT_IS_PRINT, printTrade);
    }

    /**
     * 交易送积分规则：0 自动执行
     */
    public int getTradeRule() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_TRADE_GIFT_RULE);
    }

    public void setTradeRule(int tradeRule) {
        SharedPreferencesUtil.putInt(app(), Constants.KEY_TRADE_GIFT_RULE, tradeRule);
    }

    public int getPaymentSelect() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_PAYMENT_SELECT);
    }

    public void setPaymentSelect(int paymentSelect) {
        SharedPreferencesUtil.putInt(app(), Constants.KEY_PAYMENT_SELECT, paymentSelect);
    }

    public boolean isPrintMemberCardEncrypt() {
        // The only boolean preference in this class read with an explicit default; it reports true
        // until the key is first written.
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_SP_PRINT_MEMBER_CARD_ENCRYPT, true);
    }

    public void setPrintMemberCardEncrypt(boolean encrypt) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_SP_PRINT_MEMBER_CARD_ENCRYPT, encrypt);
    }

    public int getSp_moling_range() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_MOLING_RANGE);
    }

    public void setSp_moling_range(int range) {
        SharedPreferencesUtil.putInt(app(), Constants.KEY_MOLING_RANGE, range);
    }

    public int getIs_pre_tare_weight() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_PRE_TARE_WEIGHT);
    }

    public void setIs_pre_tare_weight(int isPreTareWeight) {
        SharedPreferencesUtil.putInt(app(), Constants.KEY_PRE_TARE_WEIGHT, isPreTareWeight);
    }

    public String getPre_tare_weight_value_1() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_PRE_TARE_WEIGHT_VALUE_1);
    }

    public void setPre_tare_weight_value_1(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_PRE_TARE_WEIGHT_VALUE_1, value);
    }

    public String getPre_tare_weight_value_2() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_PRE_TARE_WEIGHT_VALUE_2);
    }

    public void setPre_tare_weight_value_2(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_PRE_TARE_WEIGHT_VALUE_2, value);
    }

    public String getPre_tare_weight_value_3() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_PRE_TARE_WEIGHT_VALUE_3);
    }

    public void setPre_tare_weight_value_3(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_PRE_TARE_WEIGHT_VALUE_3, value);
    }

    public String getPre_tare_weight_value_4() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_PRE_TARE_WEIGHT_VALUE_4);
    }

    public void setPre_tare_weight_value_4(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_PRE_TARE_WEIGHT_VALUE_4, value);
    }

    /**
     * 预置皮重：是否启用，以及 4 个预置值（未设置的为 -1）
     */
    public Pair<Boolean, double[]> hasPreTareWeight() {
        // Reads all four preset strings. Each slot becomes the parsed value, or -1 when the string
        // is null, BaseUtil.isNull reports it, or Double.parseDouble rejects it. For example,
        // "0.5", "", "abc", "2" gives [0.5, -1, -1, 2.0].
        String[] values = {getPre_tare_weight_value_1(), getPre_tare_weight_value_2(),
                getPre_tare_weight_value_3(), getPre_tare_weight_value_4()};
        double[] weights = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            try {
                weights[i] = BaseUtil.isNull(values[i]) ? -1 : Double.parseDouble(values[i]);
            } catch (NumberFormatException e) {
                weights[i] = -1;
            }
        }
        // The enabled flag is true only for a stored value of exactly 1, and the weights array is
        // filled and returned even when the feature is off.
        return new Pair<>(getIs_pre_tare_weight() == 1, weights);
    }

    public int getChucanTime() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_BC);
    }

    public void setChucanTime(int chucanTime) {
        SharedPreferencesUtil.putInt(app(), Constants.KEY_BC, chucanTime);
    }

    public boolean isOpenChuCan() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_CHUCAN);
    }

    public void setOpenChuCan(boolean openChuCan) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_CHUCAN, openChuCan);
    }

    public int getPlayTableType() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_TABLE_PLAY);
    }

    public void setPlayTableType(int playTableType) {
        SharedPreferencesUtil.putInt(app(), Constants.KEY_TABLE_PLAY, playTableType);
    }

    public boolean isSp_keyboard_show() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_ISSHOW_KEYBOARD);
    }

    public void setSp_keyboard_show(boolean show) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_ISSHOW_KEYBOARD, show);
    }

    public boolean isSp_cashbox() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_SP_CASHBOX);
    }

    public void setSp_cashbox(boolean cashbox) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_SP_CASHBOX, cashbox);
    }

    public boolean isSp_voiceopen() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_VOICEOPEN);
    }

    public void setSp_voiceopen(boolean voiceopen) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_VOICEOPEN, voiceopen);
    }

    public boolean isSp_voiceopenmoney() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_VOICEOPEN_MONEY);
    }

    public void setSp_voiceopenmoney(boolean voiceopenmoney) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_VOICEOPEN_MONEY, voiceopenmoney);
    }

    public boolean isSp_ll_index() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_SP_LL_INDEX);
    }

    public void setSp_ll_index(boolean show) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_SP_LL_INDEX, show);
    }

    public boolean isSp_ll_memo() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_SP_LL_MEMO);
    }

    public void setSp_ll_memo(boolean show) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_SP_LL_MEMO, show);
    }

    public boolean isSp_ll_guide() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_SP_LL_GUIDE);
    }

    public void setSp_ll_guide(boolean show) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_SP_LL_GUIDE, show);
    }

    public boolean isSp_quick_gai_jia() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_QUICK_GAI_JIA);
    }

    public void setSp_quick_gai_jia(boolean quickGaiJia) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_QUICK_GAI_JIA, quickGaiJia);
    }

    public boolean isSp_cb_enable_tang() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_SP_CB_ENABLE_TANG);
    }

    public void setSp_cb_enable_tang(boolean enable) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_SP_CB_ENABLE_TANG, enable);
    }

    public boolean isSp_cb_enable_pack() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_SP_CB_ENABLE_PACK);
    }

    public void setSp_cb_enable_pack(boolean enable) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_SP_CB_ENABLE_PACK, enable);
    }

    public boolean isSp_cb_enable_take_out() {
        return SharedPreferencesUtil.getBoolean(app(), Constants.KEY_SP_CB_ENABLE_TAKE_OUT);
    }

    public void setSp_cb_enable_take_out(boolean enable) {
        SharedPreferencesUtil.putBoolean(app(), Constants.KEY_SP_CB_ENABLE_TAKE_OUT, enable);
    }

    public int getSp_change_to_store() {
        return SharedPreferencesUtil.getInt(app(), Constants.KEY_SP_CHANGE_TO_STORE);
    }

    public void setSp_change_to_store(int position) {
        SharedPreferencesUtil.putInt(app(), Constants.KEY_SP_CHANGE_TO_STORE, position);
    }

    public String getSp_ed_lj_1() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_SP_ED_LJ_1);
    }

    public void setSp_ed_lj_1(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_SP_ED_LJ_1, value);
    }

    public String getSp_ed_lj_2() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_SP_ED_LJ_2);
    }

    public void setSp_ed_lj_2(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_SP_ED_LJ_2, value);
    }

    public String getSp_ed_lj_3() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_SP_ED_LJ_3);
    }

    public void setSp_ed_lj_3(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_SP_ED_LJ_3, value);
    }

    public String getSp_ed_lj_4() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_SP_ED_LJ_4);
    }

    public void setSp_ed_lj_4(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_SP_ED_LJ_4, value);
    }

    public String getSp_ed_zk_1() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_SP_ED_ZK_1);
    }

    public void setSp_ed_zk_1(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_SP_ED_ZK_1, value);
    }

    public String getSp_ed_zk_2() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_SP_ED_ZK_2);
    }

    public void setSp_ed_zk_2(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_SP_ED_ZK_2, value);
    }

    public String getSp_ed_zk_3() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_SP_ED_ZK_3);
    }

    public void setSp_ed_zk_3(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_SP_ED_ZK_3, value);
    }

    public String getSp_ed_zk_4() {
        return SharedPreferencesUtil.getString(app(), Constants.KEY_SP_ED_ZK_4);
    }

    public void setSp_ed_zk_4(String value) {
        SharedPreferencesUtil.putString(app(), Constants.KEY_SP_ED_ZK_4, value);
    }
}
