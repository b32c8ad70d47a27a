/*
 * Stores and reads sales orders in the SQLite table pos_sale, turning SalesTable objects into rows
 * and rows back into SalesTable objects. Inserts copy the object field by field into
 * ContentValues. Full updates bind a positional array against a hand-written UPDATE, and the
 * smaller updates each change one or a few columns keyed by sale_code. Every SELECT * read goes
 * through generateST and then closes its cursor in a finally block. Time-window queries format
 * epoch milliseconds as "yyyy-MM-dd HH:mm:ss" text and compare it with pay_at through SQLite
 * datetime().
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.SalesTable;
import com.obberia.library.helper.LogUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.FlavorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data access for pos_sale on the mDb handle inherited from BaseDB; sale_code is the key that
 * every single-order lookup, update and delete matches on.
 */
public class SalesTableDB extends BaseDB implements BaseDB.BaseDBInterface{

    /**
     * The context goes straight to BaseDB, which supplies mDb to every method below.
     */
    public SalesTableDB(Context context) {
        super(context);
    }

    //增加订单
    @Override
    public long insertAData(Object msg) {
        // The cast throws ClassCastException for anything other than a SalesTable. Doubles are
        // stored as text via String.valueOf, so a total of 12.5 is written as "12.5".
        SalesTable sale = (SalesTable) msg;
        ContentValues cv = new ContentValues();
        cv.put("sale_code", sale.getSale_code());
        cv.put("sale_mode", sale.getSale_mode());
        // A null table id, or the literal text "null", is replaced by "" on the passed object
        // itself, so the caller sees the change after the call.
        if(sale.getTable_id() == null || sale.getTable_id().equals("null")){
            sale.setTable_id("");
        }
        cv.put("table_id", sale.getTable_id());
        cv.put("table_name", sale.getTableName());
        cv.put("people", sale.getPeople());
        cv.put("pos_code", sale.getPos_code());
        cv.put("total_amount", String.valueOf(sale.getTotal_amount()));
        cv.put("discount_amount", String.valueOf(sale.getDiscount_amount()));
        cv.put("give_amount", String.valueOf(sale.getGive_amount()));
        cv.put("trunc_amount", String.valueOf(sale.getTrunc_amount()));
        cv.put("is_free_of_charge", sale.getIs_free_of_charge());
        cv.put("change_amount", String.valueOf(sale.getChange_amount()));//实收金额（找零）
        cv.put("service_fee", String.valueOf(sale.getService_fee()));//服务费
        cv.put("received_amount", String.valueOf(sale.getReceived_amount()));//会员卡上扣取
        cv.put("order_attendant", sale.getOrder_attendant());
        cv.put("service_attendant", sale.getService_attendant());
        cv.put("table_open_at", sale.getTable_open_at());
        cv.put("open_attendant", sale.getOpen_attendant());
        cv.put("cashier", sale.getCashier());
        cv.put("pay_at", sale.getPay_at());
        // Promotion id gets the same treatment, defaulting to "0". For example, a null promotion
        // becomes "0" both in the row and on the object.
        if(sale.getPromotion_id() == null || sale.getPromotion_id().equals("null")){
            sale.setPromotion_id("0");
        }
        cv.put("promotion_id", sale.getPromotion_id());
        cv.put("is_refund", sale.getIs_refund());
        cv.put("allinpay_json", sale.getAllinpayJson());
        cv.put("last_sync_at", sale.getLast_sync_at());
        cv.put("pos_salecol", sale.getPos_salecol());
        cv.put("order_status", sale.getOrder_status());
        cv.put("delivery_status", sale.getDelivery_status());
        cv.put("last_update_at", sale.getLast_update_at());
        // New rows always start not logically deleted, whatever the object's own flag says.
        cv.put("is_deleted",0);
        cv.put("vip_id",sale.getVipId());
        cv.put("refund_status",sale.getRefundStatus());//退款状态,对应 “是否已退款”
        cv.put("mark", sale.getMark()); // 备注
        cv.put("guideId", sale.getGuideId());//导购员ID
        cv.put("guideName", sale.getGuideName());//导购员姓名
        cv.put("oldSale_code", sale.getOldSale_code());//后台订单号
        cv.put("is_upload_zs",sale.getIs_upload_zs());
        cv.put("member_name", sale.getMember_name());
        cv.put("member_card_no", sale.getMember_card_no());
        cv.put("member_phone", sale.getMember_phone());
        cv.put("cit_memo", sale.getCIT_MEMO());//CIT支付备注
        cv.put("cit_status",sale.getCIT_Status());//CIT上送状态
        cv.put("is_cit", sale.getIs_cit());//是否上送CIT,0,不上送;1,上送
        cv.put("bl_phone",sale.getBlPhone());
        //积分
        cv.put("addScore",sale.getAddScore()+"");
        cv.put("costScore",sale.getCostScore()+"");
        cv.put("remainScore",sale.getRemainScore()+"");
        cv.put("longAmount",String.valueOf(sale.getLongAmount()));// 实收金额
        cv.put("pay_vipid",sale.getPayVipId() + "");
        cv.put("input_table_code", sale.getInputTableCode());// 输入台号
        cv.put("storeType", sale.getStoreType());
        cv.put("reason_refund", sale.getRefundReason());// 申请退款原因
        cv.put("member_balance", sale.getMember_balance());// 会员余额
        cv.put("receipt_str", sale.getReceiptTypeMode());
        // The boolean is stored as 1 or 0. generateST treats only 1 as true.
        cv.put("add_goods_to_top", sale.isAdditionGoodsToTop() ? 1 : 0);
        cv.put("hsj_take_out_order_extra",sale.getHsjTakeOutOrderExtra());
        cv.put("zero_dump",sale.getZeroDump());
        cv.put("orderSource",sale.getOrderSource());
        cv.put("transterminal",sale.getTransterminal());
        cv.put("md_reason",sale.getMdReason());
        cv.put("printed_serial_no", sale.getSerialIndex());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails instead of
        // throwing.
        return mDb.insert("pos_sale", null, cv);
    }

    //辅助函数
    private SalesTable generateST(Cursor cursor){
        // Builds one SalesTable from the cursor's current row. getColumnIndexOrThrow throws
        // IllegalArgumentException if a named column is absent, so this only works on cursors that
        // select every column used here; all callers use select *. The cursor must already be
        // positioned on a row.
        SalesTable sale = new SalesTable();
        sale.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        sale.setSale_code(cursor.getString(cursor.getColumnIndexOrThrow("sale_code")));
        sale.setSale_mode(cursor.getInt(cursor.getColumnIndexOrThrow("sale_mode")));
        sale.setTable_id(cursor.getString(cursor.getColumnIndexOrThrow("table_id")));
        sale.setPeople(cursor.getInt(cursor.getColumnIndexOrThrow("people")));
        sale.setPos_code(cursor.getString(cursor.getColumnIndexOrThrow("pos_code")));
        sale.setTotal_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount")));
        sale.setDiscount_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("discount_amount")));
        sale.setGive_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("give_amount")));
        sale.setTrunc_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("trunc_amount")));
        sale.setIs_free_of_charge(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
        sale.setChange_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("change_amount")));//找零
        sale.setService_fee(cursor.getDouble(cursor.getColumnIndexOrThrow("service_fee")));//服务费
        sale.setReceived_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("received_amount")));//会员卡上扣取
        sale.setOrder_attendant(cursor.getString(cursor.getColumnIndexOrThrow("order_attendant")));
        sale.setService_attendant(cursor.getString(cursor.getColumnIndexOrThrow("service_attendant")));
        sale.setTable_open_at(cursor.getLong(cursor.getColumnIndexOrThrow("table_open_at")));
        sale.setOpen_attendant(cursor.getString(cursor.getColumnIndexOrThrow("open_attendant")));
        sale.setCashier(cursor.getString(cursor.getColumnIndexOrThrow("cashier")));
        sale.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
        sale.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
        sale.setAllinpayJson(cursor.getString(cursor.getColumnIndexOrThrow("allinpay_json")));
        sale.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
        sale.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));
        sale.setPos_salecol(cursor.getString(cursor.getColumnIndexOrThrow("pos_salecol")));
        sale.setIs_upload(cursor.getInt(cursor.getColumnIndexOrThrow("is_upload")));
        sale.setVipId(cursor.getString(cursor.getColumnIndexOrThrow("vip_id")));
        sale.setRefundStatus(cursor.getInt(cursor.getColumnIndexOrThrow("refund_status")));
        sale.setMark(cursor.getString(cursor.getColumnIndexOrThrow("mark")));
        sale.setGuideId(cursor.getInt(cursor.getColumnIndexOrThrow("guideId")));
        sale.setGuideName(cursor.getString(cursor.getColumnIndexOrThrow("guideName")));//导购员姓名
        sale.setOldSale_code(cursor.getString(cursor.getColumnIndexOrThrow("oldSale_code")));//后台订单号
        sale.setIs_upload_zs(cursor.getInt(cursor.getColumnIndexOrThrow("is_upload_zs")));
        sale.setMember_name(cursor.getString(cursor.getColumnIndexOrThrow("member_name")));
        sale.setMember_card_no(cursor.getString(cursor.getColumnIndexOrThrow("member_card_no")));
        sale.setMember_phone(cursor.getString(cursor.getColumnIndexOrThrow("member_phone")));
        sale.setCIT_MEMO(cursor.getString(cursor.getColumnIndexOrThrow("cit_memo")));//CIT支付备注
        sale.setCIT_Status(cursor.getInt(cursor.getColumnIndexOrThrow("cit_status")));
        sale.setIs_cit(cursor.getInt(cursor.getColumnIndexOrThrow("is_cit")));
        sale.setBlPhone(cursor.getString(cursor.getColumnIndexOrThrow("bl_phone")));
        sale.setLongAmount(cursor.getString(cursor.getColumnIndexOrThrow("longAmount")));//实收金额
        //积分
        String tmpAddScore = cursor.getString(cursor.getColumnIndexOrThrow("addScore"));
        // If BaseUtil.isNull flags the stored text, the score is 0; otherwise the text must parse
        // as a double or NumberFormatException is thrown. The same variable is reused for all
        // three score columns.
        sale.setAddScore(BaseUtil.isNull(tmpAddScore)?0:Double.parseDouble(tmpAddScore));
        tmpAddScore = cursor.getString(cursor.getColumnIndexOrThrow("costScore"));
        sale.setCostScore(BaseUtil.isNull(tmpAddScore)?0:Double.parseDouble(tmpAddScore));
        tmpAddScore = cursor.getString(cursor.getColumnIndexOrThrow("remainScore"));
        sale.setRemainScore(BaseUtil.isNull(tmpAddScore)?0:Double.parseDouble(tmpAddScore));

        sale.setPayVipId(cursor.getLong(cursor.getColumnIndexOrThrow("pay_vipid")));

        sale.setTableName(cursor.getString(cursor.getColumnIndexOrThrow("table_name")));//餐台名
        sale.setInputTableCode(cursor.getString(cursor.getColumnIndexOrThrow("input_table_code")));//输入台号
        sale.setStoreType(cursor.getString(cursor.getColumnIndexOrThrow("storeType")));

        sale.setRefundReason(cursor.getString(cursor.getColumnIndexOrThrow("reason_refund")));

        sale.setMember_balance(cursor.getDouble(cursor.getColumnIndexOrThrow("member_balance")));// 会员余额

        sale.setReceiptTypeMode(cursor.getInt(cursor.getColumnIndexOrThrow("receipt_str")));

        // Any stored value other than 1 reads back as false.
        sale.setAdditionGoodsToTop(cursor.getInt(cursor.getColumnIndexOrThrow("add_goods_to_top")) == 1);

        sale.setHsjTakeOutOrderExtra(cursor.getString(cursor.getColumnIndexOrThrow("hsj_take_out_order_extra")));
        sale.setZeroDump(cursor.getDouble(cursor.getColumnIndexOrThrow("zero_dump")));

        sale.setOrderSource(cursor.getString(cursor.getColumnIndexOrThrow("orderSource")));

        sale.setTransterminal(cursor.getString(cursor.getColumnIndexOrThrow("transterminal")));

        sale.setMdReason(cursor.getString(cursor.getColumnIndexOrThrow("md_reason")));

        sale.setSerialIndex(cursor.getInt(cursor.getColumnIndexOrThrow("printed_serial_no")));

        return sale;
    }
    //根据订单编号查询订单
    public SalesTable selectADataByCode(String code) {
        // Returns null when no row has this sale_code. If several rows share it, the loop keeps
        // overwriting, so the last row the cursor yields wins.
        SalesTable sale = null;
        Cursor cursor = null;
        try{
            cursor = mDb.rawQuery("select * from pos_sale where sale_code=? ", new String[]{code});
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    sale = generateST(cursor);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return sale;
    }

    //根据订单号更新积分字段
    public boolean updateASale(String sale_code, double addScore, double costScore, double remainScore) {
        // The scores are bound as text such as "2.5". execSQL gives no row count, so an unknown
        // sale_code still returns true; SQL errors surface as SQLException instead.
        String[] params = new String[4];
        params[0] = "" + addScore;
        params[1] = "" + costScore;
        params[2] = "" + remainScore;
        params[3] = sale_code;
        mDb.execSQL("update pos_sale set addScore = ?, costScore = ?, remainScore = ? where sale_code = ?",params);
        return true;
    }

    //查找所有
    @Override
    public Object selectAllData() {
        // Returns every order as a List typed as Object, to fit the interface; the list is empty,
        // not null, when the table has no rows.
        List<SalesTable> list;
        Cursor cursor = null;
        try{
            list = new ArrayList<SalesTable>();
            cursor = mDb.rawQuery("select * from pos_sale",new String[0]);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesTable sale = generateST(cursor);
                    list.add(sale);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    // 查找最后一条数据
    public SalesTable selectLastData() {
        // Returns the row with the highest id, or null when the table is empty.
        SalesTable sale = null;
        Cursor cursor = null;
        try{
            String sql = "select * from pos_sale order by id DESC limit 1";
            cursor = mDb.rawQuery(sql,new String[0]);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    sale = generateST(cursor);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return sale;
    }

    //更新订单
    @Override
    public boolean updateAData(Object msg) {
        // Binds in the same order as the placeholders in the UPDATE text below. Adding or moving a
        // column means changing both lists at the same position, or values land in the wrong
        // columns. sale_code is last because it feeds the WHERE clause.
        SalesTable sale = (SalesTable) msg;
        Object[] parm = new Object[]{
                sale.getMark(),
                sale.getRefundStatus(),
                sale.getSale_mode(),
                sale.getTable_id(),
                sale.getPos_code(),
                String.valueOf(sale.getTotal_amount()),
                String.valueOf(sale.getDiscount_amount()),
                String.valueOf(sale.getGive_amount()),
                String.valueOf(sale.getTrunc_amount()),
                sale.getIs_free_of_charge(),
                String.valueOf(sale.getChange_amount()),//实收金额（找零）
                String.valueOf(sale.getService_fee()),//服务费
                String.valueOf(sale.getReceived_amount()),//会员卡上扣取
                sale.getService_attendant(),
                sale.getOrder_attendant (),
                sale.getTable_open_at(),
                sale.getOpen_attendant(),
                sale.getCashier(),
                sale.getPay_at(),
                sale.getPromotion_id(),
                sale.getIs_refund(),
                sale.getLast_sync_at(),
                sale.getPos_salecol(),
                sale.getLast_update_at(),
                sale.getIs_upload(),
                sale.getIs_deleted(),
                sale.getGuideId(),//导购员ID
                sale.getGuideName(),//导购员姓名
                sale.getOldSale_code(),
                sale.getIs_upload_zs(),
                sale.getMember_name(),
                sale.getMember_card_no(),
                sale.getMember_phone(),
                sale.getCIT_MEMO(),//CIT支付备注
                sale.getCIT_Status(),
                sale.getIs_cit(),
                sale.getLongAmount(),
                sale.getStoreType(),
                sale.getMember_balance(), // 会员余额,
                sale.isAdditionGoodsToTop() ? 1 : 0,
                sale.getHsjTakeOutOrderExtra(),
                sale.getZeroDump(),
                sale.getOrderSource(),
                sale.getTransterminal(),
                sale.getSale_code()
        };
        // Only the columns named here are rewritten. Others, such as vip_id, table_name, bl_phone,
        // the score columns and printed_serial_no, keep their stored values. sale_code itself is
        // never changed.
        String data = "update pos_sale set " +
                "mark=?," +
                "refund_status=?, " +
                "sale_mode=?, " +
                " table_id=?," +
                " pos_code=?, " +
                "total_amount=?, " +
                "discount_amount=?, " +
                "give_amount=?, " +
                "trunc_amount=?, " +
                "is_free_of_charge=?, " +
                "change_amount=? ," + //实收金额（找零）
                "service_fee=?, " + //服务费
                "received_amount=? , " + //会员卡上扣取
                "service_attendant=?, " +
                "order_attendant=? , " +
                "table_open_at=? , " +
                "open_attendant=? , " +
                "cashier=? , " +
                "pay_at=? , " +
                "promotion_id=? , " +
                "is_refund=? , " +
                "last_sync_at=? ," +
                " pos_salecol=? ," +
                " last_update_at=?," +
                "is_upload=?," +
                "is_deleted= ?," + //逻辑删除标志
                "guideId= ?," +//导购员ID
                "guideName=?," +//导购员姓名
                "oldSale_code =?," + //后台订单号
                "is_upload_zs=?," +
                "member_name = ?," +//会员姓名
                "member_card_no = ?," +//会员卡号
                "member_phone = ?," +//会员电话
                "cit_memo = ?," +//CIT支付备注
                "cit_status = ?," +
                "is_cit = ?," +//是否上送CIT,0,不上送;1,上送
                "longAmount = ?," +
                "storeType=?," +
                "member_balance = ?," +
                "add_goods_to_top = ?," +
                "hsj_take_out_order_extra = ?," +
                "zero_dump = ?," +
                "orderSource = ?," +
                "transterminal=?" +
                "where sale_code =?";
        // Every row whose sale_code matches is updated. A missing row changes nothing, and true is
        // still returned.
        mDb.execSQL(data, parm);
        return true;
    }

    //删除订单
    @Override
    public boolean deleteAData(Object msg) {
        // Takes a sale_code String, not a SalesTable; any other type throws ClassCastException.
        String code = (String) msg;
        String data = "delete from pos_sale where sale_code =?";
        Object[] parm = {code};
        mDb.execSQL(data, parm);
        return true;
    }
    @Override
    public boolean checkCode(String msgCode) {
        return false;
    }

    @Override
    public Object selectAData(Object msgcode) {
        return null;
    }

    //分页查询订单
    public List<SalesTable> selectPageData(int limit, int offset) {
        // Pages run newest first by id. For example, limit 20 and offset 40 gives the 41st to 60th
        // most recent rows.
        List<SalesTable> list = null;
        Cursor cursor = null;
        try{
            list = new ArrayList<SalesTable>();
            String sql = "select * from pos_sale order by id desc limit ? offset ?";
            // LIMIT and OFFSET are bound as text; SQLite converts them to integers.
            cursor = mDb.rawQuery(sql, new String[]{limit + "", offset + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesTable sale = generateST(cursor);
                    list.add(sale);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return list;
    }

    //判断是否有没上送的订单
    public boolean isHaveUnuploadSale(long startlong, long endlong) {
        // Checks whether any order paid within the inclusive window [startlong, endlong] still has
        // is_upload = 0. Rows whose pay_at datetime() cannot parse yield NULL comparisons and are
        // never counted.
        Cursor cursor = null;
        String sql =
                "select sale_code from pos_sale Where datetime(?) <= datetime(pay_at) AND datetime(?) >= datetime(pay_at) AND is_upload = 0";
        // Formatting a long boxes it to Long, which DateFormat reads as epoch milliseconds in the
        // device's default time zone. The output then matches the text form that SQLite datetime()
        // produces.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String start = formatter.format(startlong);
        String end = formatter.format(endlong);
        try{
            cursor = mDb.rawQuery(sql, new String[]{start,end});
            // Only existence matters here; a count of 1 or 1000 both give true.
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * Returns orders paid within the inclusive window, latest pay_at first. Rows with a storeType
     * are dropped in Java after the query, so only rows where BaseUtil.isNull flags storeType are
     * returned.
     */
    public List<SalesTable> selectAllDataOrderByTime(long startlong, long endlong) {
        List<SalesTable> list;
        Cursor cursor = null;
        String sql =
                "select * from pos_sale Where datetime(?) <= datetime(pay_at) AND datetime(?) >= datetime(pay_at) order by pay_at DESC";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String start = formatter.format(startlong);
        String end = formatter.format(endlong);

        try{
            cursor = mDb.rawQuery(sql,new String[]{start,end});
            list = new ArrayList<SalesTable>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesTable sale = generateST(cursor);
                    // The storeType filter runs on each mapped row rather than in SQL.
                    if(BaseUtil.isNull(sale.getStoreType())){
                        list.add(sale);
                    }
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Paged form of the window query, ordered by id descending instead of pay_at. The storeType
     * filter is applied after LIMIT and OFFSET, so a page can hold fewer than limit orders even
     * when more rows follow.
     */
    public List<SalesTable> selectAllDataOrderByTime(long startlong, long endlong, int limit, int offset) {
        List<SalesTable> list;
        Cursor cursor = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String start = formatter.format(startlong);
        String end = formatter.format(endlong);
        String sql = "select * from pos_sale Where datetime(?) <= datetime(pay_at) AND datetime(?) >= datetime(pay_at)  order by id desc limit ? offset ?";
        try{
            cursor = mDb.rawQuery(sql,new String[]{start,end,limit+"",offset+""});
            list = new ArrayList<SalesTable>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesTable sale = generateST(cursor);
                    // Same in-Java storeType filter as the unpaged form.
                    if(BaseUtil.isNull(sale.getStoreType())){
                        list.add(sale);
                    }
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Adds a substring match on sale_code, member name, card number or phone to the window query.
     * For keyword "138", rows containing "138" in any of those four columns match. Paid time still
     * has to fall in the window, and storeType rows are still dropped.
     */
    public List<SalesTable> selectAllDataOrderByTimeAndKeyword(long startlong, long endlong, String keyword) {
        List<SalesTable> list;
        Cursor cursor = null;

        // 关键字以参数绑定，避免拼接进SQL
        String sql =  "select * from pos_sale Where datetime(?) <= datetime(pay_at) AND datetime(?) >= datetime(pay_at) " +
                "AND (sale_code like ? OR member_name like ? OR member_card_no like ? OR member_phone like ? ) " +
                "order by pay_at DESC";
        // The keyword is wrapped in % on both sides. Any % or _ it contains act as LIKE wildcards,
        // and a null keyword becomes the text "%null%". SQLite LIKE ignores case only for ASCII
        // letters.
        String like = "%" + keyword + "%";

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String start = formatter.format(startlong);
        String end = formatter.format(endlong);

        try{
            cursor = mDb.rawQuery(sql,new String[]{start,end,like,like,like,like});
            list = new ArrayList<SalesTable>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesTable sale = generateST(cursor);
                    if(BaseUtil.isNull(sale.getStoreType())){
                        list.add(sale);
                    }
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Paged keyword search ordered by id descending. As with the other paged query, filtering
     * storeType after LIMIT can shorten a page.
     */
    public List<SalesTable> selectAllDataOrderByTimeAndKeyword(long startlong, long endlong, int limit, int offset, String keyword) {
        List<SalesTable> list;
        Cursor cursor = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String start = formatter.format(startlong);
        String end = formatter.format(endlong);
        // 关键字以参数绑定，避免拼接进SQL
        String sql = "select * from pos_sale Where datetime(?) <= datetime(pay_at) AND datetime(?) >= datetime(pay_at) " +
                "AND (sale_code like ? OR member_name like ? OR member_card_no like ? OR member_phone like ? ) " +
                " order by id desc limit ? offset ?";
        String like = "%" + keyword + "%";
        try{
            cursor = mDb.rawQuery(sql,new String[]{start,end,like,like,like,like,limit+"",offset+""});
            list = new ArrayList<SalesTable>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesTable sale = generateST(cursor);
                    // Applied after paging, so it only removes rows from the page already fetched.
                    if(BaseUtil.isNull(sale.getStoreType())){
                        list.add(sale);
                    }
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Newest row by id, or null for an empty table. Unlike getLastSTDataA, this ignores storeType.
     */
    public SalesTable getLastSTData() {
        SalesTable st = null;
        Cursor cursor = null;
        try{
            cursor = mDb.rawQuery("select * from pos_sale order by id DESC limit 1", null);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            // An empty result has count 0, so the method returns null here, before generateST can
            // read a row that isn't there.
            if (cursor.getCount() != 1) {
                return null;
            }
            st = generateST(cursor);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return st;
    }

    /**
     * Looks only at the single newest row by id. If that row carries a storeType, the method
     * returns null and does not fall back to an older order.
     */
    public SalesTable getLastSTDataA() {
        List<SalesTable> list = new ArrayList<SalesTable>();
        Cursor cursor = null;
        try{
            cursor = mDb.rawQuery("select * from pos_sale order by id DESC LIMIT 1", null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesTable sale = generateST(cursor);
                    if(BaseUtil.isNull(sale.getStoreType())){
                        list.add(sale);
                    }
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        // The list holds at most one entry because of LIMIT 1.
        if(list.isEmpty()){
            return null;
        }else {
            return list.get(0);
        }
    }

    //查询订单
    public List<SalesTable> queryByFactor(boolean bflow,boolean brefund) {
        // bflow selects on is_upload and brefund on is_refund, each matched as 1 for true or 0 for
        // false. For example, (false, false) lists un-uploaded, unrefunded orders, latest pay_at
        // first.
        List<SalesTable> list;
        Cursor cursor = null;
        String sql = "select * from pos_sale Where is_upload = ? AND is_refund = ? order by pay_at DESC";
        try{
            // The booleans are bound as the text "1" or "0"; SQLite compares them with the integer
            // columns through type affinity.
            cursor = mDb.rawQuery(sql,new String[]{(bflow?"1":"0"),(brefund?"1":"0")});
            list = new ArrayList<SalesTable>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesTable sale = generateST(cursor);
                    list.add(sale);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    //查询CIT
    public List<SalesTable> selectCITDataOrderByTime(long startlong, long endlong) {
        // Lists orders in the inclusive pay window that are flagged is_cit = 1 and have is_refund
        // = 0. After updateCITStatus clears is_cit, an order no longer appears here.
        List<SalesTable> list;
        Cursor cursor = null;
        String sql = "select * from pos_sale Where datetime(?) <= datetime(pay_at) " +
                "AND datetime(?) >= datetime(pay_at) AND is_cit = 1 AND is_refund = 0 " +
                "order by pay_at DESC";
        // This formatter uses the device's default locale, while the other window queries pass
        // Locale.CHINA; the digit pattern is the same either way.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String start = formatter.format(startlong);
        String end = formatter.format(endlong);
        try{
            cursor = mDb.rawQuery(sql,new String[]{start,end});
            list = new ArrayList<SalesTable>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesTable sale = generateST(cursor);
                    list.add(sale);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    //查找未上送的saletable
    public List<String> selectSaleTableNoUpload() {
        // Returns only the sale codes of orders with is_upload = 0, and an empty list when there
        // are none.
        List<String> list;
        Cursor cursor = null;
        try{
            // In the HSJ flavor the search is further limited to pay_at between the strings
            // DateUtil.getOldDate returns for 60 and for 0, start bound first. Other flavors
            // return every un-uploaded code regardless of age.
            if(FlavorUtil.isHSJ()){
                String[] time = new String[]{DateUtil.getOldDate(60),DateUtil.getOldDate(0)};
                String sql = "select sale_code from pos_sale where is_upload = 0 " +
                        "and datetime(?) <= datetime(pay_at) AND datetime(?) >= datetime(pay_at)";
                cursor = mDb.rawQuery(sql,time);
            }else{
                String sql = "select sale_code from pos_sale where is_upload = 0 ";
                cursor = mDb.rawQuery(sql,new String[0]);
            }
            list = new ArrayList<String>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 0 is sale_code, the only column selected.
                    String code = cursor.getString(0);
                    list.add(code);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    //查找餐台上是否有没结账的订单(2天内)
    public List<SalesTable> selectAllSDataByTableID(int tableid) {
        // Finds orders on a table that are not logically deleted and were paid strictly within the
        // last two days, newest first.
        Cursor cursor = null;
        List<SalesTable> saleList = null;
        try{
            String sql =  "select * from pos_sale where table_id =? and is_deleted = 0 and datetime(?) < datetime(pay_at) ORDER BY pay_at DESC";
            // Two days is 2 × 24 × 3600 × 1000 = 172,800,000 ms, subtracted from the time
            // SntpTimeManager reports. The L suffix keeps the product in long arithmetic.
            long period = SntpTimeManager.getInstance().getSystemTime() - 2 * 24 * 3600 * 1000L;
            String f = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.CHINA);
            String dateStr = sdf.format(period);
            // The int table id is bound as text, so tableid 5 matches a stored table_id of "5".
            cursor = mDb.rawQuery(sql,new String[]{tableid + "",dateStr});
            saleList = new ArrayList<SalesTable>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SalesTable sale = generateST(cursor);
                    saleList.add(sale);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return saleList;
    }

    //根据订单总数生成编号(总数+1)
    public String getAutoCode() {
        // Returns the current row count plus one as decimal text. For example, 41 rows gives "42".
        Cursor cursor = null;
        try{
            String countCode = "select count(*) from pos_sale";
            cursor = mDb.rawQuery(countCode,null);
            cursor.moveToFirst();
            String cColumnName = cursor.getColumnName(0);
            String curidcode = cursor.getString(cursor.getColumnIndex(cColumnName));
            // count(*) always returns one row, so moveToFirst and getString are safe even on an
            // empty table, which gives "1".
            Integer intidcode = Integer.valueOf(curidcode) + 1;
            String stridcode = String.format("%d",intidcode);
            return  stridcode;
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }
    //更新单据的 is_upload_zs 上送状态
    public boolean updateIsUploadZS(int isUpload,String sale_code) {
        // Sets is_upload_zs for every row with this sale_code; always returns true, with failures
        // only as SQLException.
        String[] params = new String[2];
        params[0] = "" + isUpload;
        params[1] = sale_code;
        mDb.execSQL("update pos_sale set  is_upload_zs=?  where sale_code=?",params);
        return true;
    }
    //更新单据的 is_upload 上送状态
    public boolean updateIsUoload(int isUpload,String sale_code) {
        // Sets the is_upload flag that queryByFactor, isHaveUnuploadSale, selectSaleTableNoUpload
        // and the history deletes all read.
        String[] params = new String[2];
        params[0] = "" + isUpload;
        params[1] = sale_code;
        mDb.execSQL("update pos_sale set  is_upload=?  where sale_code=?",params);
        return true;
    }

    //做单据退款时候，设置该单据为不可再退款状态，做一次退款防护
    public boolean updateRefundStatus(String sale_code) {
        // Sets refund_status to 1 so the order reads as already refunded. The "" + "1" is just the
        // text "1".
        String[] params = new String[2];
        params[0] = "" + "1";
        params[1] = sale_code;
        mDb.execSQL("update pos_sale set  refund_status=?  where sale_code=?",params);
        return true;
    }

    //退款成功后CIT订单No不可再退款
    public boolean updateCITStatus(String sale_code) {
        // Clears is_cit to 0, which removes the order from selectCITDataOrderByTime results.
        String[] params = new String[2];
        params[0] = "0";
        params[1] = sale_code;
        mDb.execSQL("update pos_sale set  is_cit = ?  where sale_code=?",params);
        return true;
    }

    /**
     * 判断订单号是否存在(true - 存在，false - 不存在)
     */
    public boolean isExistSameSale(String sale_code){
        // count(*) always yields one row, so reading column 0 is safe. A count of 2 or more still
        // returns true.
        Cursor cursor = null;
        try{
            String sql = "select count(*) from pos_sale where sale_code=? ";
            cursor = mDb.rawQuery(sql, new String[]{sale_code});
            cursor.moveToFirst();
            long num = cursor.getLong(0);
            return num != 0;
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    //删除两个月前已上送的历史订单
    public void delete(){
        // Removes only uploaded rows (is_upload = 1) whose pay_at date is before the date two
        // months back. SQLite 'now' is UTC here, and unparseable pay_at gives NULL, so those rows
        // are kept. The deleted row count is logged.
        LogUtil.I("saletable删除的行数：" + mDb.delete("pos_sale", "date(pay_at)<date('now','-2 months') and is_upload=?", new String[]{"1"}));
    }

    //根据交易号删除订单
    public void deleteBySaleCode(String sale_code){
        // The code is logged before the delete, so a failing delete still leaves the code in the
        // log.
        LogUtil.I("saletable SaleCode 交易号:" + sale_code);
        LogUtil.I("saletable删除的行数：" + mDb.delete("pos_sale", "sale_code = ?", new String[]{sale_code}));
    }

    //删除所有订单，无视上送
    public void deleteAll(){
        // Deletes every row with a positive id, whatever its upload state; SQLite rowids start at
        // 1.
        LogUtil.I("saletable删除行数:" + mDb.delete("pos_sale", "id > ?", new String[]{"0"}));
    }

    //删除指定时间之前已上送的订单
    public void deleteByTime(String num, String unit){
        // num and unit are formatted into the SQL text, not bound. For example, "7" and "days"
        // gives datetime('now','-7 days','localtime'), so unit must be a modifier SQLite accepts.
        // The shift is applied before the localtime conversion, and only uploaded rows are
        // removed.
        String where = String.format("datetime(pay_at)<datetime('now','-%s %s', 'localtime') and is_upload=?", num, unit);
        LogUtil.I("saletable删除的行数：" + mDb.delete("pos_sale", where, new String[]{"1"}));
    }
}
