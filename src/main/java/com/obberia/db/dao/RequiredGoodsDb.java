/*
 * Stores per-goods strategies in required_goods_strategy: required goods, add-on goods, and
 * self-selected goods with their ratios. Rows are inserted with their own id, updated by that id
 * and checked with isExist. The two query methods then select by the is_required, is_deleted,
 * required_mode and order_mode codes. consRequiredGoods turns the current cursor row into an
 * entity, and it reads the 0/1 columns as booleans.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.RequiredGoodsStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description 必点商品/加点商品 数据库操作
 *
 * <p> 必点商品/加点商品策略表(RequiredGoodsStrategy)
 */
public class RequiredGoodsDb extends BaseDB {

    public RequiredGoodsDb(Context context) {
        super(context);
    }

    public void insert(RequiredGoodsStrategy data){
        ContentValues contentValues = new ContentValues();
        // The caller's id is stored as given, so isExist is the way to choose between insert and
        // update; the result of the insert is ignored here.
        contentValues.put("id",data.getId());
        contentValues.put("tid",data.getTenantId());
        contentValues.put("bid",data.getBranchId());
        contentValues.put("goods_id",data.getGoodsId());
        contentValues.put("sale_price",data.getSalePrice());
        contentValues.put("order_mode", data.getOrderMode());
        contentValues.put("is_required",data.isRequired());
        contentValues.put("required_mode",data.getRequiredMode());
        contentValues.put("per_ratio",data.getPerRatio());
        contentValues.put("is_allow_modify",data.isAllowModify());
        contentValues.put("is_auto_add",data.isAutoAdd());
        contentValues.put("per_quantity",data.getPerQuantity());
        contentValues.put("is_deleted",data.isDeleted());
        mDb.insert("required_goods_strategy", null, contentValues);
    }

    /**
     * 更新必点信息
     */
    public void update(RequiredGoodsStrategy data){
        ContentValues contentValues = new ContentValues();
        contentValues.put("tid",data.getTenantId());
        contentValues.put("bid",data.getBranchId());
        contentValues.put("goods_id",data.getGoodsId());
        contentValues.put("sale_price",data.getSalePrice());
        contentValues.put("order_mode", data.getOrderMode());
        contentValues.put("is_required",data.isRequired());
        contentValues.put("required_mode",data.getRequiredMode());
        contentValues.put("per_ratio",data.getPerRatio());
        contentValues.put("is_allow_modify",data.isAllowModify());
        contentValues.put("is_auto_add",data.isAutoAdd());
        contentValues.put("per_quantity",data.getPerQuantity());
        contentValues.put("is_deleted",data.isDeleted());
        // Rows are matched by id, and every other column is overwritten; id itself is not changed.
        mDb.update("required_goods_strategy", contentValues,"id=?",new String[]{String.valueOf(data.getId())});
    }

    /**
     * 查询单个id 是否存在， true 存在,false不存在
     */
    public boolean isExist(String id){
        Cursor c = null;
        boolean ret ;
        try{
            c = mDb.rawQuery("select id from required_goods_strategy where id = ? ", new String[]{id});
            // The row count decides the result, so a null cursor or zero rows both give false.
            ret = c != null && c.getCount() > 0;
        }finally {
            if (c != null){
                c.close();
            }
        }
        return ret;
    }

    /**
     *  @param isRequire true 为必点商品 ，false 为 加点商品
     */
    public List<RequiredGoodsStrategy> selectRequiredGoods(boolean isRequire){
        List<RequiredGoodsStrategy> list = new ArrayList<>();
        Cursor c = null;
        String sql;
        try {
            // Both queries keep only live rows with is_required = 1 and order_mode 0 or 1. true
            // selects required_mode 0, and false selects required_mode 1 or 2.
            if(isRequire){
                sql = "select * from required_goods_strategy where is_required = 1 and is_deleted = 0 and required_mode = 0 and order_mode in (0,1)";
            } else {
                sql = "select * from required_goods_strategy where is_required = 1 and is_deleted = 0 and required_mode in (1,2) and order_mode in (0,1)";
            }
            c = mDb.rawQuery(sql, null);
            if (c != null){
                c.moveToFirst();
            }else {
                return list;
            }
            while (!c.isAfterLast()){
                list.add(consRequiredGoods(c));
                c.moveToNext();
            }
        }finally {
            if (c != null){
                c.close();
            }
        }
        return list;
    }

    /**
     * 查询指定商品对应的自选商品份数
     */
    public double selectSelfGoodsQuantity(int goodsId){
        Cursor c = null;
        double ret = 0;
        try {
            // order_mode 3 picks the self-selected rows for this goods id. per_ratio is read as a
            // double here.
            c = mDb.rawQuery("select per_ratio from required_goods_strategy where is_required = 1 and is_deleted = 0 and order_mode = 3 and " +
                            "goods_id = ? ",
                    new String[]{String.valueOf(goodsId)});
            if (c != null){
                c.moveToFirst();
                // Each matching row overwrites ret, so with several matches the last row the
                // cursor returns wins, and with none the result stays 0.
                while (!c.isAfterLast()){
                    ret = c.getDouble(0);
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null){
                c.close();
            }
        }
        return ret;
    }

    /**
     * 组建查询出的 RequiredGoods 对象
     */
    private RequiredGoodsStrategy consRequiredGoods(Cursor c){
        RequiredGoodsStrategy entity = new RequiredGoodsStrategy();
        entity.setId(c.getInt(c.getColumnIndexOrThrow("id")));
        entity.setTenantId(c.getInt(c.getColumnIndexOrThrow("tid")));
        entity.setBranchId(c.getInt(c.getColumnIndexOrThrow("bid")));
        entity.setGoodsId(c.getInt(c.getColumnIndexOrThrow("goods_id")));
        entity.setSalePrice(c.getDouble(c.getColumnIndexOrThrow("sale_price")));
        entity.setOrderMode(c.getInt(c.getColumnIndexOrThrow("order_mode")));
        // Only a stored value of exactly 1 becomes true; 0 or any other number reads as false.
        entity.setRequired(c.getInt(c.getColumnIndexOrThrow("is_required")) == 1);
        entity.setRequiredMode(c.getInt(c.getColumnIndexOrThrow("required_mode")));
        entity.setPerRatio(c.getInt(c.getColumnIndexOrThrow("per_ratio")));
        entity.setAllowModify(c.getInt(c.getColumnIndexOrThrow("is_allow_modify")) == 1);
        entity.setAutoAdd(c.getInt(c.getColumnIndexOrThrow("is_auto_add")) == 1);
        entity.setPerQuantity(c.getInt(c.getColumnIndexOrThrow("per_quantity")));
        entity.setDeleted(c.getInt(c.getColumnIndexOrThrow("is_deleted")) == 1);
        return entity;
    }
}
