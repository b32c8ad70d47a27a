/*
 * Stores parked orders as rows of the pos_have_choose_message_shelves table and reads them back as
 * HaveChooseCashingMessage objects. Every write builds its column values through getCV or an
 * explicit argument array, and every read fills a freshly reset object through createBean, so the
 * two must name the same columns. The member code column is filled through getMemberCode, whose
 * result depends on the build flavor. updateData keeps the table to a single row by inserting only
 * when selectAllData finds nothing. Most methods use mDb as it is; only the delete-all method
 * calls open() and closeclose() around its own statement.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.GuiderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/*含有商品信息的数据*/
public class HaveChooseMessageShelvesDB extends BaseDB implements BaseDB.BaseDBInterface {


    public HaveChooseMessageShelvesDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String str) {
        return false;
    }


    /**
     * 向数据库中添加数据
     */
    @Override
    public long insertAData(Object data) {
        // The cast throws ClassCastException for any other type; SQLiteDatabase.insert returns the
        // new row id, or -1 when the insert fails.
        return mDb.insert("pos_have_choose_message_shelves", null, getCV((HaveChooseCashingMessage) data));
    }

    /**
     * 根据PutNumber跟新某一行数据
     */
    @Override
    public boolean updateAData(Object data) {
        HaveChooseCashingMessage haveChooseCashingMessage = (HaveChooseCashingMessage) data;
        // Numbers are turned into strings with +"", so a total of 12.5 is bound as "12.5". The
        // order here must match the placeholders in the statement below, with putNumber last for
        // the where clause.
        Object[] o1 = {haveChooseCashingMessage.getTable_id(), haveChooseCashingMessage.getChangePrice() + "",
                haveChooseCashingMessage.getTotalPrice() + "", haveChooseCashingMessage.getDiscountPrice() + "",
                haveChooseCashingMessage.getMainDiscount() + "", haveChooseCashingMessage.getRealPrice() + "",
                haveChooseCashingMessage.getMainYouhui() + "", haveChooseCashingMessage.getTrunc() + "",
                getMemberCode(haveChooseCashingMessage), haveChooseCashingMessage.getRetreatReason()
                , haveChooseCashingMessage.getOpenTime(), haveChooseCashingMessage.getHaveReceiveAmount() + ""
                , haveChooseCashingMessage.getBillCode(), haveChooseCashingMessage.getRetreatMode()
                , haveChooseCashingMessage.getMainMark(), haveChooseCashingMessage.getPutNumber()};
        // Only the listed columns change: main_spec_write, main_goods_specs and guigerInfo keep
        // their stored values. The method reports true whether or not a row matched putNumber.
        mDb.execSQL("update pos_have_choose_message_shelves set table_id=?, " +
                " change_price=?, total_price=?, discount_price=?, main_discount=?, " +
                "real_price=?, mainYouhui=? , trunc=? ," +
                "member_code=? ,retreatReason=? , openTime=? , haveReceiveAmount=?,bill_code = ? ,retreatMode =? ,mainMark=?" +
                " where putNumber =? ", o1);
        return true;
    }

    /**
     * 只能存一条记录：表中无数据时添加，否则更新已有记录
     */
    public long updateData(HaveChooseCashingMessage haveChooseCashingMessage) {
        // selectAllData is used only as an emptiness test here; the returned row itself is not
        // used.
        Object haveChooseCashingMessage1 = selectAllData();
        if (haveChooseCashingMessage1 == null) {
            return insertAData(haveChooseCashingMessage);
        } else {
            //挂单暂时只能存储一笔
            ContentValues values = getCV(haveChooseCashingMessage);
            // 更新时会员编号不附带access token
            values.put("member_code", getMemberCode(haveChooseCashingMessage));
            // With no where clause every row is updated, and the return value is the number of
            // rows changed rather than a row id as in the insert branch.
            return mDb.update("pos_have_choose_message_shelves", values, null, null);
        }
    }

    /**
     * 获取挂单表中最大的PutNumber
     */
    public String getMaxBillCode() {
        Cursor cursor = null;
        String billCode = null;
        try {
            // At most one row comes back because of limit 1, so the loop runs once at most and
            // billCode stays null on an empty table.
            cursor = mDb.rawQuery("select putNumber  from pos_have_choose_message_shelves" + " " +
                    "order by putnumber desc limit 1", new String[]{});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    billCode = cursor.getString(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return billCode;
    }

    /**
     * 根据条码，查询某一行的全部信息
     */
    @Override
    public Object selectAData(Object code) {
        String key = (String) code;
        // 新建一个Bean对象
        HaveChooseCashingMessage haveChooseCashingMessage = new HaveChooseCashingMessage();
        // The object is reset before the query, so a key with no matching row still yields a
        // non-null object in its reset state.
        haveChooseCashingMessage.reset(true);
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select *  from pos_have_choose_message_shelves" +
                    " where bill_code = ?", new String[]{key});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // All matches write into the same object, so when several rows share a
                    // bill_code the last one the cursor returns wins.
                    createBean(cursor, haveChooseCashingMessage);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return haveChooseCashingMessage;
    }

    //查询挂单表中的第一条数据，无数据时返回null
    @Override
    public Object selectAllData() {
        List<HaveChooseCashingMessage> list = new ArrayList<HaveChooseCashingMessage>();
        Cursor cursor = null;

        try {
            // There is no order by, so which row ends up first in the list is left to SQLite.
            cursor = mDb.rawQuery("select *  from pos_have_choose_message_shelves ", new String[]{});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    HaveChooseCashingMessage haveChooseCashingMessage = new HaveChooseCashingMessage();
                    haveChooseCashingMessage.reset(true);
                    createBean(cursor, haveChooseCashingMessage);
                    list.add(haveChooseCashingMessage);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Every row is read and built, but only the first is returned.
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /*删除全部挂单数据*/
    public void deleteHaveChooseCashingMessageShelves() {
        // The table is opened and closed around this single delete, unlike the other methods,
        // which use mDb without doing so.
        open();
        mDb.delete("pos_have_choose_message_shelves", null, null);
        closeclose();
    }


    /**
     * 根据PutNumber查询该行是否存在
     */
    public boolean exist(String putNumber) {
        // A null or empty putNumber returns false without querying.
        if (putNumber == null || putNumber.isEmpty()) {
            return false;
        }
        boolean flag = false;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select count(*) from pos_have_choose_message_shelves where putNumber = ?",
                    new String[]{putNumber});
            if (cursor != null) {
                // count(*) yields exactly one row, so moveToFirst is enough and getInt(0) is the
                // match count.
                cursor.moveToFirst();
                int i = cursor.getInt(0);
                if (i > 0) {
                    flag = true;
                }
            } else {
                flag = false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /*
    检查是否存在挂单
     */
    public boolean isExistGuaDan() {
        boolean flag = false;
        Cursor cursor = null;
        try {
            // Counts every row in the table, so any parked order, whatever its putNumber, makes
            // this true.
            cursor = mDb.rawQuery("select count(*) from pos_have_choose_message_shelves",
                    new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                int i = cursor.getInt(0);
                if (i > 0) {
                    flag = true;
                }
            } else {
                flag = false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * 根据开单时间，获取该时间之前生成的订单
     *
     * @param openTime 开单时间
     * @return {@link List<HaveChooseCashingMessage>}
     */
    public List<HaveChooseCashingMessage> selectDataByOpenTime(String openTime) {
        List<HaveChooseCashingMessage> haveChooseCashingMessageList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The comparison is strict, so a row whose openTime equals the argument is left out;
            // with no matches the list is empty, never null.
            cursor = mDb.rawQuery("select *  from pos_have_choose_message_shelves " +
                    "where openTime < ?", new String[]{openTime});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    HaveChooseCashingMessage haveChooseCashingMessage = new HaveChooseCashingMessage();
                    haveChooseCashingMessage.reset(true);
                    createBean(cursor, haveChooseCashingMessage);
                    haveChooseCashingMessageList.add(haveChooseCashingMessage);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return haveChooseCashingMessageList;
    }

    /**
     * 获取会员编号
     *
     * @return {@link String 会员编号}
     */
    private String getMemberCode(HaveChooseCashingMessage data) {
        Membership ms = data.getMs();
        // No membership means a null member code, which is what ends up stored in member_code.
        if (ms == null) {
            return null;
        }
        String memberCode;
        // In the HSJ flavor the card face number is used, and an empty one becomes "0"; other
        // flavors use the member code as is.
        if (FlavorUtil.isHSJ()) {
            memberCode = ms.getCardFaceNum();
            if (TextUtils.isEmpty(memberCode)) {
                memberCode = "0";
            }
        } else {
            memberCode = ms.getMem_code();
        }
        return memberCode;
    }

    /**
     * 填充ContentValues
     *
     * @return {@link ContentValues}
     */
    private ContentValues getCV(HaveChooseCashingMessage data) {
        ContentValues values = new ContentValues();
        values.put("table_id", data.getTable_id());/*餐台*/
        values.put("bill_code", data.getBillCode());/*账单号码*/
        values.put("change_price", data.getChangePrice()+"");/*零钱*/
        values.put("total_price", data.getTotalPrice()+"");/*总价*/
        values.put("discount_price", data.getDiscountPrice()+"");/*折扣价*/
        values.put("main_discount", data.getMainDiscount()+"");
        values.put("real_price", data.getRealPrice()+"");/*实际总价*/
        values.put("mainYouhui", data.getMainYouhui()+"");
        values.put("trunc", data.getTrunc() + "");/*抹零*/
        // In the SYHSJ flavor the access token is appended after a comma, for example code 123
        // with token abc is stored as "123,abc". updateData overwrites this with the plain code on
        // updates.
        if (FlavorUtil.isSYHSJ()) {
            values.put("member_code", getMemberCode(data) + "," + data.getAccess_token());
        }else {
            values.put("member_code", getMemberCode(data));
        }
        values.put("retreatReason", data.getRetreatReason());/*退货理由*/
        values.put("openTime", data.getOpenTime());
        values.put("haveReceiveAmount", data.getHaveReceiveAmount()+"");
        values.put("putNumber", data.getPutNumber());
        values.put("retreatMode", data.getRetreatMode());/*退货方式*/
        values.put("mainMark", data.getMainMark());
        values.put("main_spec_write", data.getMainWriteSpec());
        // The spec list and guider info are stored as JSON text; createBean parses them back with
        // matching TypeTokens, so both sides must change together.
        Gson gson = new Gson();
        String spec_list = gson.toJson(data.getMainSpecList());
        values.put("main_goods_specs", spec_list);
        values.put("guigerInfo", gson.toJson(data.getGuiderInfo()));
        return values;
    }

    /**
     * 填充javabean
     */
    private void createBean(Cursor cursor, HaveChooseCashingMessage h) {
        // table_id is read as text and parsed, so a null or non-numeric value throws
        // NumberFormatException and stops the row from loading.
        h.setTable_id(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("table_id"))));
        h.setBillCode(cursor.getString(cursor.getColumnIndexOrThrow("bill_code")));
        h.setChangePrice(cursor.getDouble(cursor.getColumnIndexOrThrow("change_price")));
        h.setTotalPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("total_price")));
        h.setDiscountPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("discount_price")));
        h.setMainDiscount(cursor.getDouble(cursor.getColumnIndexOrThrow("main_discount")));
        h.setRealPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("real_price")));
        h.setMainYouhui(cursor.getDouble(cursor.getColumnIndexOrThrow("mainYouhui")));
        h.setTrunc(cursor.getDouble(cursor.getColumnIndexOrThrow("trunc")));
        // The stored member code is not turned back into a Membership; it is set on the related
        // info at the end, including any ",token" suffix written by getCV.
        String memberCode = cursor.getString(cursor.getColumnIndexOrThrow("member_code"));
        h.setRetreatReason(cursor.getString(cursor.getColumnIndexOrThrow("retreatReason")));
        // openTime is read as a long, while selectDataByOpenTime compares it against a string
        // argument.
        h.setOpenTime(cursor.getLong(cursor.getColumnIndexOrThrow("openTime")));
        h.setHaveReceiveAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("haveReceiveAmount")));
        h.setPutNumber(cursor.getString(cursor.getColumnIndexOrThrow("putNumber")));
        h.setRetreatMode(cursor.getInt(cursor.getColumnIndexOrThrow("retreatMode")));
        h.setMainMark(cursor.getString(cursor.getColumnIndexOrThrow("mainMark")));
        h.setMainWriteSpec(cursor.getString(cursor.getColumnIndexOrThrow("main_spec_write")));
        Gson gson = new Gson();
        String spec_list = cursor.getString(cursor.getColumnIndexOrThrow("main_goods_specs"));
        // Gson returns null for a null column value, so rows without specs give a null list rather
        // than an empty one.
        h.setMainSpecList(gson.fromJson(spec_list, new TypeToken<List<GoodsSpec>>() {
        }.getType()));
        String guiderInfo = cursor.getString(cursor.getColumnIndexOrThrow("guigerInfo"));
        h.setGuiderInfo(gson.fromJson(guiderInfo, new TypeToken<GuiderInfo>() {
        }.getType()));
        // This runs last and relies on getRelatedInfo returning a non-null object on the bean.
        h.getRelatedInfo().setMemCodeOnPend(memberCode);
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

}
