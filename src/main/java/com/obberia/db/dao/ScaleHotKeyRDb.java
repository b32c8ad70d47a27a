/*
 * Keeps the hot-key assignments of goods on each scale in the SQLite table scale_hotkey_r, through
 * the mDb handle inherited from BaseDB. Rows are written by insert or in bulk by doInsertMuchData.
 * Reads come back either as raw ScaleHotKeyR entities or as PluHotKeyBean objects joined with the
 * goods table. In those beans the text hot_key column is parsed into numbers, in a format chosen
 * by the scale type in BwConfig. Updates identify a row by scale_id and goods_id, and select
 * filters out rows flagged in is_deleted.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BwConfig;
import com.obberia.db.entity.PluHotKeyBean;
import com.obberia.db.entity.ScaleHotKeyR;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class ScaleHotKeyRDb extends BaseDB {

    public ScaleHotKeyRDb(Context context) {
        super(context);
    }

    /**
     * Unlike the other relation tables, no bz columns are written here. hot_key is stored as text,
     * and is_deleted as 1 or 0. The result is the row id, or -1 on failure.
     */
    public long insert(ScaleHotKeyR scaleHotKeyR) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", scaleHotKeyR.getId());
        contentValues.put("tid", scaleHotKeyR.getTid());
        contentValues.put("bid", scaleHotKeyR.getBranchId());
        contentValues.put("scale_id", scaleHotKeyR.getSacleId());
        contentValues.put("goods_id", scaleHotKeyR.getGoodsId());
        contentValues.put("hot_key", scaleHotKeyR.getHotKey());
        contentValues.put("is_deleted", scaleHotKeyR.getIsDeleted() ? 1 : 0);

        return mDb.insert("scale_hotkey_r", null, contentValues);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Only ScaleHotKeyR elements are inserted, and anything else in the list is passed over.
        for (E item : list){
            if (item instanceof ScaleHotKeyR) {
                insert((ScaleHotKeyR) item);
            }
        }
    }


    /**
     * Deleted-flagged rows are included, so true only means a row for that pair exists in the
     * table.
     */
    public boolean isExist(String sacleId, String goodsId) {
        boolean ret = false;

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select scale_id from scale_hotkey_r where scale_id = ? and goods_id = ?", new String[]{sacleId, goodsId});
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    public List<ScaleHotKeyR> selectAll() {
        List<ScaleHotKeyR> list;

        ScaleHotKeyR item;
        Cursor cursor = null;
        try{
            list = new ArrayList<>();

            cursor = mDb.rawQuery("select * from scale_hotkey_r", null);
            if (cursor != null) {
                // When the table is empty, moveToFirst leaves the cursor after the last row and an
                // empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    item = new ScaleHotKeyR();
                    item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    item.setTid(cursor.getInt(cursor.getColumnIndexOrThrow("tid")));
                    item.setBranchId(cursor.getInt(cursor.getColumnIndexOrThrow("bid")));
                    item.setSacleId(cursor.getString(cursor.getColumnIndexOrThrow("scale_id")));
                    item.setGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                    item.setHotKey(cursor.getString(cursor.getColumnIndexOrThrow("hot_key")));
                    // A stored 1 reads as deleted, and any other value reads as live.
                    item.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) == 1 ? true : false);

                    list.add(item);

                    cursor.moveToNext();
                }
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public List<ScaleHotKeyR> select(String scaleId) {
        List<ScaleHotKeyR> list;
        Cursor cursor = null;

        try {
            list = new ArrayList<>();

            // Same column mapping as selectAll, but restricted to one scale's rows with is_deleted
            // = 0.
            cursor = mDb.rawQuery("select * from scale_hotkey_r where scale_id = ? and is_deleted = 0", new String[]{scaleId});
            if (cursor != null) {
                ScaleHotKeyR item;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    item = new ScaleHotKeyR();
                    item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    item.setTid(cursor.getInt(cursor.getColumnIndexOrThrow("tid")));
                    item.setBranchId(cursor.getInt(cursor.getColumnIndexOrThrow("bid")));
                    item.setSacleId(cursor.getString(cursor.getColumnIndexOrThrow("scale_id")));
                    item.setGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                    item.setHotKey(cursor.getString(cursor.getColumnIndexOrThrow("hot_key")));
                    item.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) == 1 ? true : false);
                    list.add(item);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public List<PluHotKeyBean> selectPluHotKeyBean(BwConfig bwConfig) {
        List<PluHotKeyBean> list;
        Cursor cursor = null;

        // ysTM 秤需要查出标志以及数值
        String sql = "SELECT r.goods_id, r.hot_key, g.weigh_plu, g.goods_name FROM scale_hotkey_r r " +

                        "LEFT JOIN goods g " +
                        "ON r.goods_id = g.id " +

                        "WHERE r.scale_id = ? AND r.is_deleted = 0";

        // The LEFT JOIN keeps a hot key whose goods_id has no goods row. weigh_plu and goods_name
        // then read back as null.
        try {
            list = new ArrayList<>();
            // A null config yields an empty list. The finally block still runs, with no cursor to
            // close.
            if (bwConfig == null) {
                return list;
            }

            // The string comparison is case-sensitive, so only the exact type "ysTM" selects the
            // comma format.
            boolean isYsTm = "ysTM".equals(bwConfig.getType());
            // A scale id of 0 means the rows are keyed by the config's IP string instead of the
            // numeric id. For example, id 9 queries scale_id "9".
            String scaleId = bwConfig.getScaleId() == 0L ? bwConfig.getIp() : String.valueOf(bwConfig.getScaleId());

            cursor = mDb.rawQuery(sql, new String[]{scaleId});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    PluHotKeyBean bean = new PluHotKeyBean();
                    bean.setGoodsId(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                    bean.setPlu(cursor.getString(cursor.getColumnIndexOrThrow("weigh_plu")));
                    bean.setGoodsName(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));

                    // 非 ysTM 时，hot_key 按数字字符串解析
                    // ysTM 时，hot_key 是逗号分隔的字符串，第一位是标志，第二位是数值
                    String hotkey = cursor.getString(cursor.getColumnIndexOrThrow("hot_key"));
                    // In the ysTM format, "3,12" gives flag 3 and hot key 12.
                    if (isYsTm) {
                        if(!BaseUtil.isNull(hotkey)) {
                            // The split is not limited, so "3,12,7" still parses as flag 3 and hot
                            // key 12, and the extra part is ignored.
                            String[] hotkeyArray = hotkey.split(",");
                            try {
                                bean.setFlag(Integer.parseInt(hotkeyArray[0]));
                                bean.setHotKey(Integer.parseInt(hotkeyArray[1]));
                            } catch (Exception ignored) {
                                // Any parse failure resets both values to 0, even when the flag
                                // alone parsed. For example, "3" without a comma throws
                                // ArrayIndexOutOfBoundsException on index 1, and "a,12" throws
                                // NumberFormatException.
                                bean.setHotKey(0);
                                bean.setFlag(0);
                            }

                        } else {
                            bean.setHotKey(0);
                            bean.setFlag(0);
                        }
                    } else{
                        try {
                            // In the plain format, "12" gives hot key 12. A null, empty or
                            // comma-containing value throws NumberFormatException. The flag is
                            // never set in this branch.
                            bean.setHotKey(Integer.parseInt(hotkey));
                        } catch (NumberFormatException e) {
                            bean.setHotKey(0);
                        }
                    }

                    list.add(bean);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
    public void del(String id) {
        mDb.execSQL("delete from scale_hotkey_r where id =? ",  new String[]{id});
    }
    public void delByScaleId(String scaleId) {
        mDb.execSQL("delete from scale_hotkey_r where scale_id =? ",  new String[]{scaleId});
    }

    public void updateByScaleIdAndGoodsId(ScaleHotKeyR scaleHotKeyR) {
        // Besides id, tid, bid and is_deleted, this update also rewrites hot_key, the value
        // selectPluHotKeyBean later parses. A scale_id and goods_id pair with no row changes
        // nothing.
        String sql = "update scale_hotkey_r set id = ?, tid =?, bid=?,hot_key = ?,is_deleted = ? where scale_id=? and goods_id=?";

        // Five SET values come first, then the two WHERE keys, matching the placeholder order.
        String [] para = {String.valueOf(scaleHotKeyR.getId()),
                String.valueOf(scaleHotKeyR.getTid()),
                String.valueOf(scaleHotKeyR.getBranchId()),
                scaleHotKeyR.getHotKey(),
                String.valueOf(scaleHotKeyR.getIsDeleted() ? 1: 0),
                String.valueOf(scaleHotKeyR.getSacleId()),
                String.valueOf(scaleHotKeyR.getGoodsId())};
        mDb.execSQL(sql,  para);

    }

    /**
     * 将秤ID改为新的秤ID
     */
    public void updateScaleId(long sourceId, String targetId) {
        // The second argument picks the rows and the first replaces their scale_id. For example,
        // updateScaleId(4, "8") moves scale "8"'s hot keys to "4".
        String sql = "update scale_hotkey_r set scale_id=?  where scale_id = ?";
        String [] para = {String.valueOf(sourceId),
                String.valueOf(targetId),};
        mDb.execSQL(sql,  para);

    }
}
