/*
 * Reads and writes brand commission rules in the GatherRateBrand table through the mDb handle
 * inherited from BaseDB. Both row readers map the same five columns by name: the id lookup does it
 * inline and queryGatherRateBrand uses constrcEntity. Inserts and the clear-all call mDb directly,
 * while updateAData wraps its statement in open() and closeclose(). queryGatherRateBrand finds a
 * rule from a brand row id by joining the brand table on the rule's BrandCode.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GatherRateBrand;

import java.util.List;

/**
 * 品牌的抽佣管理
 */

public class GatherRateBrandDB extends BaseDB implements BaseDB.BaseDBInterface {
    public GatherRateBrandDB(Context context) {
        super(context);
    }

    /**
     * The int id is bound as text, so 42 becomes "42". On an empty cursor isAfterLast is already
     * true, so the loop is skipped and null is returned; if several rows were read, each would
     * overwrite the last and the final one would be kept.
     */
    public GatherRateBrand getGatherRateBrandById(int id) {
        GatherRateBrand grb = null;
        try (Cursor cursor = mDb.rawQuery("select *  from GatherRateBrand where id=?", new String[]{id + ""})) {
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    grb = new GatherRateBrand();
                    grb.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    grb.setBaseId(cursor.getInt(cursor.getColumnIndexOrThrow("BaseId")));
                    grb.setBrandCode(cursor.getString(cursor.getColumnIndexOrThrow("BrandCode")));
                    grb.setGatherType(cursor.getString(cursor.getColumnIndexOrThrow("GatherType")));
                    grb.setGatherRate(cursor.getDouble(cursor.getColumnIndexOrThrow("GatherRate")));
                    cursor.moveToNext();
                }
            }
        }
        return grb;
    }

    @Override
    protected <E> void doInsertMuchData(List<E> datas) {
        // Elements that are not GatherRateBrand are skipped without notice, and the row id from
        // each insert is dropped.
        for (E data : datas) {
            if (data instanceof GatherRateBrand) {
                insertAData(data);
            }
        }
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object o) {
        // A non-GatherRateBrand argument throws ClassCastException; the object's id is not
        // written, so the table decides the new row's id.
        GatherRateBrand brand = (GatherRateBrand) o;
        ContentValues values = new ContentValues();
        values.put("BaseId", brand.getBaseId());
        values.put("BrandCode", brand.getBrandCode());
        values.put("GatherType", brand.getGatherType());
        values.put("GatherRate", brand.getGatherRate());

        return mDb.insert("GatherRateBrand", null, values);
    }

    @Override
    public boolean deleteAData(Object o) {
        return false;
    }

    @Override
    public boolean updateAData(Object o) {
        open();
        GatherRateBrand grb = (GatherRateBrand) o;

        String sql = "update GatherRateBrand set BaseId=?, BrandCode=?, GatherType=?, GatherRate=? where id =?";
        Object[] bindArgs = {grb.getBaseId(), grb.getBrandCode(), grb.getGatherType(), grb.getGatherRate(), grb.getId()};
        try {
            mDb.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        // True only means execSQL did not throw; an id that matches no row still yields true.
        return true;
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    public void deleteAllData() {
        // An empty selection with no arguments removes every row of the table.
        mDb.delete("GatherRateBrand", "", new String[0]);
    }

    /**
     * 通过Brand表的数据 和 基准日期查询相应的抽佣规则信息
     * @param brandId brand表的ID
     * @param baseId 基准日期表的ID
     */
    public GatherRateBrand queryGatherRateBrand(String brandId, int baseId) {
        GatherRateBrand grb = null;
        // a.* already holds the rule's own id, so the brand id is aliased to brand_id and
        // constrcEntity reads the rule id from the single id column. A rule matches when its
        // BrandCode equals the brand's code or its parentCode; the WHERE on brand_id drops rule
        // rows that joined to no brand, since their brand_id is NULL.
        String sql = "SELECT " +
                "a.*, " +
                "gk.id AS brand_id " +
                "FROM " +
                "GatherRateBrand a " +
                "LEFT JOIN brand gk ON ( gk.code = a.BrandCode OR gk.parentCode = a.BrandCode ) " +
                "WHERE " +
                "brand_id = ? " +
                "AND BaseId = ?";
        try (Cursor c = mDb.rawQuery(sql, new String[]{brandId, baseId + ""})){
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // Without ORDER BY, when several rules match, the one kept is whichever the
                    // cursor returns last.
                    grb = constrcEntity(c);
                    c.moveToNext();
                }
            }
        }
        return grb;
    }

    private GatherRateBrand constrcEntity(Cursor cursor) {
        GatherRateBrand brand = new GatherRateBrand();
        brand.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        brand.setBaseId(cursor.getInt(cursor.getColumnIndexOrThrow("BaseId")));
        brand.setBrandCode(cursor.getString(cursor.getColumnIndexOrThrow("BrandCode")));
        brand.setGatherType(cursor.getString(cursor.getColumnIndexOrThrow("GatherType")));
        brand.setGatherRate(cursor.getDouble(cursor.getColumnIndexOrThrow("GatherRate")));
        return brand;
    }
}
