package com.obberia.db;
import android.content.Context;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.dao.BranchDB;
import com.obberia.db.dao.GoodsAndSpecDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.HsjPromotionDB;
import com.obberia.db.dao.KgtOptDB;
import com.obberia.db.dao.PosConfigDB;
import com.obberia.db.dao.PosDB;
import com.obberia.db.dao.PromotionBrandRDB;
import com.obberia.db.dao.PromotionCategoryRDB;
import com.obberia.db.dao.PromotionCustomerTypeRDB;
import com.obberia.db.dao.PromotionExceptRDB;
import com.obberia.db.dao.PromotionGoodsRDB;
import com.obberia.db.dao.PromotionGradientRDB;
import com.obberia.db.dao.PromotionGroupPriceRDB;
import com.obberia.db.dao.PromotionPlanRDB;
import com.obberia.db.dao.PromotionPresentRDB;
import com.obberia.db.dao.PromotionSupplierRDB;
import com.obberia.db.dao.STransferInfoDB;
import com.obberia.db.dao.SalesAndPaymentDB;
import com.obberia.db.dao.SalesDetailTableDB;
import com.obberia.db.dao.SalesDetailTableTempDB;
import com.obberia.db.dao.SalesTableDB;
import com.obberia.db.dao.SalesTableTempDB;
import com.obberia.db.dao.UserLogDB;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.Pos;
import com.obberia.db.entity.PosConfig;
import com.obberia.db.entity.STransferInfo;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.UserLog;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.NetTimeUtil;
import com.obberia.util.TrainingModeUtils;
import java.util.List;

/***
 * 功能描述： 收银相关方法
 */

public class CashierFunc {

    private Context ctx;

    /***
 * 获取某类商品的商品信息
 */
    public List<Goods> getShowGoodsByBigKind(String kind) {
        List<Goods> lsGoods2;
        // "AllGoods" is a sentinel that selects every goods row. Any other value is passed on as a
        // kind filter. A null kind throws NullPointerException at the switch.
        switch (kind) {
            case "AllGoods":
                lsGoods2 = new GoodsDB(ctx).selectAll();
                break;
            default:
                lsGoods2 = new GoodsDB(ctx).selectDetailsByKind(kind);
                break;
        }
        return lsGoods2;
    }
    public long insertASalesDetailData(Object data) {
        // In training mode the detail row goes to the temp table. insertASale makes the same
        // check, so the header and detail of one sale land in the same pair of tables.
        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            return new SalesDetailTableTempDB(ctx).insertAData(data);
        }
        return new SalesDetailTableDB(ctx).insertAData(data);
    }
    /***
    * 插入一条销售主表数据
    *
    * @param data 数据
    * @return 插入情况
    */
   public long insertASale(Object data) {
       // This must stay in step with insertASalesDetailData, so that training sales never reach
       // SalesTableDB through these two methods.
       if (TrainingModeUtils.getInstance().isTrainingMode()) {
           return new SalesTableTempDB(ctx).insertAData(data);
       }
       return new SalesTableDB(ctx).insertAData(data);
   }
    /***
     * 插入一条商品信息数据
     *
     * @param data 数据
     * @return 插入情况
     */
    public long insertAGoods(Goods data) {
        return new GoodsDB(ctx).insertAData(data);
    }


    /***
     * 分页获取销售记录
     *
     * @param page 页码
     * @param size 每页的数据量
     * @return 销售数据
     */
    public List<SalesTable> getPageSaleData(int page, int size) {
        // Reads the real sales table only, so sales recorded in training mode are not listed here.
        return new SalesTableDB(ctx).selectPageData(page, size);
    }


    /***
     * 根据销售日期和关键字分页获取销售记录
     *
     * @param startTime  销售开始日期
     * @param endTime    销售结束日期
     * @param page 页码
     * @param size 每页的数据量
     * @param str  关键字，为空时只按日期查询
     * @return 销售记录
     */

    public List<SalesTable> getPageSTListByTimeAndKeyword(long startTime, long endTime, int page, int size, String str) {

        List<SalesTable> lsTable;
            // When BaseUtil.isNull accepts the keyword, only the date range filters the query.
            if (BaseUtil.isNull(str)) {
                lsTable = new SalesTableDB(ctx).selectAllDataOrderByTime(startTime,
                        endTime,
                        page,
                        size);
            } else {
                lsTable = new SalesTableDB(ctx).selectAllDataOrderByTimeAndKeyword(startTime,
                       endTime,
                       page,
                       size,
                       str);
            }
        return lsTable;
    }

    /***
     * 更新销售信息
     *
     * @param info 销售信息
     */
    public void updateSaleInfo(SalesTable info) {
            // Writes to the real sales table even in training mode.
            new SalesTableDB(ctx).updateAData(info);
    }

    /**
     * 获得本地时间（一周之前）-- 用于条件搜索
     *
     * @return 本地时间（一周之前）
     */
    @Deprecated
    public long timeIndex() {
        // 7 * 24 * 60 * 60 = 604,800 fits in an int. Multiplying by 1000L makes the result a long,
        // 604,800,000 ms, so it cannot overflow.
        return SntpTimeManager.getInstance().getSystemTime() - 7 * 24 * 60 * 60 * 1000L;
    }


    /**
     * 获得本地时间的前一天 -- 用于条件搜索
     *
     * @return 本地时间的前一天
     */
    @Deprecated
    private long yesToday() {
        // 24 * 60 * 60 * 1000L = 86,400,000 ms, one day before the time given by SntpTimeManager.
        return SntpTimeManager.getInstance().getSystemTime() - 24 * 60 * 60 * 1000L;
    }

    /***
     * 根据订单日流水和店铺编号，修改订单是否已上传中台
     *
     * @param orderId 订单日流水号
     * @param b        是否已上传中台
     */
    public boolean updateSaleTableIsUploadZS(int orderId, String b) {
        // The flag b is passed through as a string, unchanged.
        return new SalesTableDB(ctx).updateIsUploadZS(orderId, b);
    }

    /***
     * 根据订单日流水和店铺编号，修改订单是否已上传DIS
     *
     * @param serial_code 订单日流水号
     * @return 更新结果
     */
    public boolean updateSaleTableIsUpload(int serial_code, String b) {
        return new SalesTableDB(ctx).updateIsUoload(serial_code, b);
    }

    /***
     * 根据ID和店铺编号，修改UserLog表是否已上传
     *
     * @param serial_code   上传标志
     * @param userLog       用户日志对象
     * @return 更新结果
     */
    public boolean updateUserLogIsUpload(int serial_code, UserLog userLog) {
        return new UserLogDB(ctx).updateIsUpload(serial_code, userLog);
    }
    /***
     * 根据订单日流水和店铺编号，修改订单详情是否已上传
     *
     * @param serial_code 订单日流水号
     * @return 更新结果
     */
    public boolean updateSaleTableDetialIsUpload(int serial_code, String b) {
        return new SalesDetailTableDB(ctx).updateIsUoload(serial_code, b);
    }

    /***
     * 根据订单日流水和店铺编号，修改订单详情是否已上传
     *
     *  @param serial_code 订单日流水号
     * @return 更新结果
     */
    public boolean updateSaleTableDetialIsZkmUpload(int serial_code, String b) {
        return new SalesDetailTableDB(ctx).updateSaleTableDetialIsZkmUpload(serial_code, b);
    }


    /***
     * 根据订单日流水和店铺编号，修改支付方式是否已上传
     *
     * @param serial_code 订单日流水号
     * @return 更新结果
     */
    public boolean updateSalePayIsUpload(int serial_code, String b) {
        return new SalesAndPaymentDB(ctx).updateIsUoload(serial_code, b);
    }

    /***
     * 获得店铺相关信息中的Token
     *
     * @return Token值
     */
    public String getToken() {
        // Each getter below queries the Pos row again, so values read in separate calls may come
        // from different states of the table.
        return new PosDB(ctx).selectAllData().getToken();
    }

    /***
     * 获得收银机编码
     *
     * @return  code
     */
    public String getPosCode() {
        return new PosDB(ctx).getPosCode();
    }

    /**
     * 从posTokenTbl中获得门店信息
     */
    public String getBranch() {
        // Comes from the Pos record, not from the Branch table used by getOneBranch and
        // getBranchId.
        return new PosDB(ctx).selectAllData().getBranch_id();
    }

    /**
     * 从Branch 获得门店信息
     */
    public Branch getOneBranch(){
        BranchDB bdb = new BranchDB(ctx);
        // HSJ builds look up the branch by the shop code saved in shared preferences under
        // "ShopCode". Other builds take the row returned by selectAData(null).
        if (FlavorUtil.isHSJ()) {
            String shopCode = SharedPreferencesUtil.getString(ctx, "ShopCode");
            return bdb.selectHSJInfo(shopCode);
        }
        return (Branch) bdb.selectAData(null);
    }

    public String getBranchId() {
        // Always reads through selectAData(null), even in HSJ builds where getOneBranch uses the
        // shop code. The concatenation with "" turns the id into text.
        return ""+((Branch) new BranchDB(ctx).selectAData(null)).getId();
    }

    /***
     * 获得商户相关信息中的编码
     *
     * @return Tenant Code
     */
    public String getTenant() {
        return new PosDB(ctx).selectAllData().getTenant_code();
    }

    /***
     * 获得商户相关信息中的id
     *
     * @return Tenant ID
     */
    public String getTenantId() {
        // The concatenation with "" turns the tenant id into a string.
        return "" + new PosDB(ctx).selectAllData().getTenant_id();

    }

    /***
     * 获得店铺相关信息中的Branch Password
     *
     * @return Branch Password值
     */
    public String getPassword() {
        return new PosDB(ctx).selectAllData().getPos_password();
    }

    /***
     * 获得店铺相关信息中的其他信息
     *
     * @return Pos 对象
     */
    public Pos getPos() {
        return new PosDB(ctx).selectAllData();
    }

    //根据类型和数据编码获取对应操作类型
    public KgtOpt selectKgtOpt(String tableName, String typeCode) {
        return new KgtOptDB(ctx).selectData(tableName, typeCode);
    }

    /***
     * 查询数据对应
     *
     * @param tableName 表名
     *
     */
    public STransferInfo getTableUpdateInfo(String tableName) {
        return new STransferInfoDB(ctx).selectUpdateInfoByTable(tableName);
    }


    /***
     * 插入本地下载信息数据
     *
     * @param tableName 表名
     */
    public void insertDownloadTime(String tableName, String resvo) {
        // New download records start with 0 and the current local time. resvo is stored as given.
        new STransferInfoDB(ctx).insertDownloadTime(tableName, 0, NetTimeUtil.getLocalTime(), resvo);
    }
    /***
     *  根据表名更新缓存下载更新信息
     *
     *
     * @param tableName   表名
     * @param downloadTime 下载时间
     */
    public void updateDownloadTime(String tableName, String downloadTime) {
        new STransferInfoDB(ctx).updataDownloadTime(tableName, downloadTime);
    }

    /***
     * 根据数据ID更新自动更新时间
     *
     * @param sTrans 下载信息
     */
    public void updateAutoTime(STransferInfo sTrans) {
        new STransferInfoDB(ctx).updataAutoUpdateTime(sTrans);
    }

    /***
     * 根据数据ID和表名更新，标志是否需要自动更新
     *
     * @param id 数据ID
     * @param tableName 表名
     */
    public void updateAutoIsUpdate(int id, String tableName) {
        new STransferInfoDB(ctx).updateAutoIsUpdate(id, tableName);
    }

    public void deleteGoodsSpecRData() {
        // The delete result is only logged, and callers get nothing back.
        LogUtil.D("清空口味对应表：" + (new GoodsAndSpecDB(ctx).deleteAData(ctx)));
    }

    public void deleteGoods(String goodsCode) {
        new GoodsDB(ctx).deleteGoodsByCode(goodsCode);
    }


//******************************************** 促销管理 *********************************************************
//**************************************************************************************************************
//删除 促销活动方案表、促销活动策略规则表、促销母单只适用客户类别表、促销母单只适用供应商表、
// 促销母单只适用品牌表、促销母单只适用品类表、促销母单只适用商品表、促销母单有效期排除表、
// 促销规则表

    //删除对应促销单及其子表
    public void deleteProm(String promCode) {
        // Removes the promotion header and its ten child tables by the same code. Each delete is a
        // separate call, so if one throws, the tables after it keep their rows.
        new HsjPromotionDB(ctx).deleteData(promCode);
        new PromotionPlanRDB(ctx).deleteData(promCode);
        new PromotionCustomerTypeRDB(ctx).deleteByPromotionCode(promCode);
        new PromotionBrandRDB(ctx).deleteData(promCode);
        new PromotionSupplierRDB(ctx).deleteData(promCode);
        new PromotionCategoryRDB(ctx).deleteData(promCode);
        new PromotionGoodsRDB(ctx).deleteData(promCode);
        new PromotionExceptRDB(ctx).deleteData(promCode);
        new PromotionPresentRDB(ctx).deleteData(promCode);
        new PromotionGradientRDB(ctx).deleteData(promCode);
        new PromotionGroupPriceRDB(ctx).deleteData(promCode);
    }

//******************************************** 清除用户信息 ******************************************************
//**************************************************************************************************************

    public void deleteEmployeePosRData() {
        new AuthAndUserRDB(ctx).deleteAData(ctx);
    }


//******************************************** 系统设置 *********************************************************
//**************************************************************************************************************
//查询配置参数
    public PosConfig selectConfigData(String keyCode) {
        PosConfig posConfig;
        PosConfigDB posConfigDB = new PosConfigDB(ctx);
        posConfig = posConfigDB.selectAllData(keyCode);
        // Only an existing row whose config is empty gets repaired: it is replaced by a default
        // row holding "0". A null result from the lookup is returned unchanged, so callers must
        // handle null.
        if (posConfig != null && posConfig.getConfig().equals("")) {
            posConfig = posConfigDB.insertADefaultData(keyCode, "0");
            // For "config.set.numberLength" the caller sees "2" instead of the "0" just inserted.
            // This method only changes the returned object and writes nothing more to the table.
            if (keyCode.equals("config.set.numberLength")) {
                posConfig.setConfig("2");
            }
        }

        return posConfig;
    }

//更新配置参数
    public void updatePosConfig(PosConfig posConfig) {
        new PosConfigDB(ctx).updateADataP(posConfig);
    }

//更新对应配置参数的值(结账方式)
    public void updateConfigBillJiezhangData(String config, String configRsvo) {
        // The value is stored under the key "config.bill.jiezhang" with a fresh timestamp. The
        // qucai, chuda and duizhang setters below follow the same pattern.
        new PosConfigDB(ctx).updatePosConfigData("config.bill.jiezhang", config, configRsvo, NetTimeUtil.getTimeStamp());
    }

    //更新对应配置参数的值(快捷键)
    public void updateConfigKeyMap(String all, String sale, String cash, CtrlTask.ICtrlResp ctrlResp) {
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                PosConfigDB posConfigDB = new PosConfigDB(ctx);
                // This overload writes only the all, sale and cash keys. The bill, order and
                // member rows are left as they are.
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_all");
                    // A row whose config is null is treated as absent, and a new row is inserted
                    // rather than updated.
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_all", all, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_sale");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_sale", sale, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_cash");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_cash", cash, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                // Success is reported whichever path each key took.
                return CtrlResult.createSuccessResult();
            }
        }, ctrlResp).exec();
    }

    //更新对应配置参数的值(快捷键)
    public void updateConfigKeyMap(String all, String sale, String cash, String bill, String order, String member, CtrlTask.ICtrlResp ctrlResp) {
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                PosConfigDB posConfigDB = new PosConfigDB(ctx);
                // Each key gets its own try block, so a failure on one key does not stop the keys
                // after it. Any exception from the lookup or the update is answered by inserting a
                // fresh row with version "1.0" and flag 1. An exception thrown by that insert
                // leaves doWork.
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_all");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_all", all, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_sale");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_sale", sale, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_cash");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_cash", cash, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_bill");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_bill", "1.0", bill, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_bill", bill, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_bill", "1.0", bill, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_order");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_order", "1.0", order, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_order", order, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_order", "1.0", order, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                try {

                    PosConfig data = posConfigDB.selectAllData("keyEvent_member");
                    if (data.getConfig() == null) {
                        posConfigDB.insertAData(new PosConfig("keyEvent_member", "1.0", member, 1, "",
                                NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                    } else
                        posConfigDB.updatePosConfigData("keyEvent_member", member, "", NetTimeUtil.getTimeStamp());
                } catch (Exception e) {
                    posConfigDB.insertAData(new PosConfig("keyEvent_member", "1.0", member, 1, "",
                            NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
                }
                // Success is reported whichever path each key took, including when a key fell back
                // to the insert.
                return CtrlResult.createSuccessResult();
            }
        }, ctrlResp).exec();
    }

    //更新对应配置参数的值(快捷键)
    public void updateConfigKeyMapSync(String all, String sale, String cash, String bill, String order, String member) {

        // This runs the same insert-or-update sequence as the seven-argument overload, but
        // directly on the caller's thread rather than through CtrlTask. Keys are written in the
        // order all, sale, cash, bill, order, member.
        PosConfigDB posConfigDB = new PosConfigDB(ctx);
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_all");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_all", all, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", all, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_sale");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_sale", sale, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", sale, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_cash");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_cash", cash, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", cash, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_bill");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_bill", "1.0", bill, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_bill", bill, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_bill", "1.0", bill, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_order");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_order", "1.0", order, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_order", order, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_order", "1.0", order, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }
        try {

            PosConfig data = posConfigDB.selectAllData("keyEvent_member");
            if (data.getConfig() == null) {
                posConfigDB.insertAData(new PosConfig("keyEvent_member", "1.0", member, 1, "",
                        NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
            } else
                posConfigDB.updatePosConfigData("keyEvent_member", member, "", NetTimeUtil.getTimeStamp());
        } catch (Exception e) {
            posConfigDB.insertAData(new PosConfig("keyEvent_member", "1.0", member, 1, "",
                    NetTimeUtil.getLocalTime(), "", NetTimeUtil.getTimeStamp()));
        }

    }

    public void updateConfigBillQucaiData(String config, String configRsvo) {
        new PosConfigDB(ctx).updatePosConfigData("config.bill.qucai", config, configRsvo, NetTimeUtil.getTimeStamp());
    }

    public void updateConfigBillChudaData(String config, String configRsvo) {
        new PosConfigDB(ctx).updatePosConfigData("config.bill.chuda", config, configRsvo, NetTimeUtil.getTimeStamp());
    }

    public void updateConfigBillCheckingData(String config, String configRsvo) {
        // The key is "config.bill.duizhang", so search by that key rather than by the method name.
        new PosConfigDB(ctx).updatePosConfigData("config.bill.duizhang", config, configRsvo, NetTimeUtil.getTimeStamp());
    }

}
