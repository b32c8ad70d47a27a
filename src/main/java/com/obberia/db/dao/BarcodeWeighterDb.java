/*
 * Stores barcode-scale configurations in the barcode_weighter_config table and reads them back as
 * BwConfig objects. Rows are found or updated by local id, by the server-issued scale_id or by ip.
 * getBwConfig is the single place that turns a cursor row into a BwConfig, and every select that
 * returns configs uses it. importWeighterConfig replaces the whole table in one transaction and
 * converts records whose type is a number, also writing their hot keys to scale_hotkey_r and their
 * category links to scale_category_r.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BwConfig;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述 带码秤数据库类
 * <p>
 */
public class BarcodeWeighterDb extends BaseDB {
    public BarcodeWeighterDb(Context context) {
        super(context);
    }

    /**
     * Copies every BwConfig field except the local id, so SQLite assigns the id; returns the new
     * row id, or -1 as SQLiteDatabase.insert reports on failure.
     */
    public long insert(BwConfig list) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", list.getName());
        initialValues.put("ip", list.getIp());
        initialValues.put("category", list.getCategory());
        initialValues.put("type_weighter", list.getType());
        initialValues.put("bz1", list.getBz1());
        initialValues.put("bz2", list.getBz2());
        initialValues.put("bz3", list.getBz3());
        initialValues.put("range_all", list.getRangeAll());
        initialValues.put("range_category", list.getRangeCategory());
        initialValues.put("range_supplier", list.getRangeSupplier());
        initialValues.put("range_goods", list.getRangeGoods());
        initialValues.put("use_status", list.getUseStatus());
        initialValues.put("is_deleted", list.getIsDeleted());
        initialValues.put("scale_id", list.getScaleId());
        return mDb.insert("barcode_weighter_config", null, initialValues);
    }
    /**
     * Called by BaseDB.insertWithTransaction inside its transaction; elements that are not
     * BwConfig are skipped silently, so a mixed list inserts only the configs.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        for (E e : list) {
            if (e instanceof BwConfig) {
                insert((BwConfig) e);
            }
        }
    }

    /**
     * 根据scaleId判断这个带码秤是否存在
     *
     * @param scaleId 服务器生成的带码秤唯一识别码
     * @return 是否存在
     */
    public boolean isExist(long scaleId) {
        Cursor cursor = null;
        boolean flag = false;
        try {
            // The match ignores is_deleted and use_status, so a deleted or disabled row with this
            // scale_id still counts as existing, unlike isIpExist.
            cursor = mDb.rawQuery("select id from barcode_weighter_config where scale_id = ?", new String[]{String.valueOf(scaleId)});
            if (cursor != null) {
                // True when at least one row matched, so several rows with the same scale_id also
                // give true.
                flag = cursor.getCount() <= 0 ? false : true;
            }
        } finally {
            // Closing in finally releases the cursor even when the query throws.
            if (cursor != null) cursor.close();
        }
        return flag;
    }

    /**
     * 根据ip判断该带码秤是否存在
     *
     * @param ip 带码秤ip
     */
    public boolean isIpExist(String ip) {
        Cursor cursor = null;
        boolean flag = false;
        try {
            // Only rows not marked deleted count, so an ip whose only row is deleted gives false.
            cursor = mDb.rawQuery("select id from barcode_weighter_config where ip = ? and is_deleted = 0", new String[]{ip});
            if (cursor != null) {
                flag = cursor.getCount() > 0;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return flag;
    }

    /**
     * 根据id删除本地的该带码秤的配置
     *
     * @param id 本地id
     */
    public void delById(int id) {
        // Removes the row physically rather than setting is_deleted; rows in scale_hotkey_r and
        // scale_category_r are not touched here.
        mDb.delete("barcode_weighter_config", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 根据scaleId更新该带码秤的配置
     *
     * @param config 带码秤类
     */
    public void updateByScaleId(BwConfig config) {
        // Writes every field except scale_id, which is the match key; if no row has that scale_id
        // nothing changes and no error is raised.
        ContentValues cv = new ContentValues();
        cv.put("name", config.getName());
        cv.put("ip", config.getIp());
        cv.put("category", config.getCategory());
        cv.put("type_weighter", config.getType());
        cv.put("bz1", config.getBz1());
        cv.put("bz2", config.getBz2());
        cv.put("bz3", config.getBz3());
        cv.put("range_all", config.getRangeAll());
        cv.put("range_category", config.getRangeCategory());
        cv.put("range_supplier", config.getRangeSupplier());
        cv.put("range_goods", config.getRangeGoods());
        cv.put("use_status", config.getUseStatus());
        cv.put("is_deleted", config.getIsDeleted());
        mDb.update("barcode_weighter_config", cv, "scale_id = ?", new String[]{config.getScaleId() + ""});
    }

    /**
     * 根据ip更新带码秤配置
     *
     * @param config 带码秤类
     */
    public void updateByScaleIp(BwConfig config) {
        // ip is the match key and is not rewritten, but scale_id is, so a row stored with scale_id
        // 0 can receive its server id through this call.
        ContentValues cv = new ContentValues();
        cv.put("name", config.getName());
        cv.put("category", config.getCategory());
        cv.put("type_weighter", config.getType());
        cv.put("bz1", config.getBz1());
        cv.put("bz2", config.getBz2());
        cv.put("bz3", config.getBz3());
        cv.put("range_all", config.getRangeAll());
        cv.put("range_category", config.getRangeCategory());
        cv.put("range_supplier", config.getRangeSupplier());
        cv.put("range_goods", config.getRangeGoods());
        cv.put("use_status", config.getUseStatus());
        cv.put("is_deleted", config.getIsDeleted());
        cv.put("scale_id", config.getScaleId());
        // Every row with this ip is updated, deleted ones included, since the where clause has no
        // is_deleted filter.
        mDb.update("barcode_weighter_config", cv, "ip = ?", new String[]{config.getIp()});
    }

    /**
     * 根据id更新带码秤配置
     *
     * @param config 带码秤类
     */
    public void updateById(BwConfig config) {
        // Full overwrite keyed on the local id; this is the only update here that can change both
        // ip and scale_id.
        ContentValues cv = new ContentValues();
        cv.put("name", config.getName());
        cv.put("ip", config.getIp());
        cv.put("category", config.getCategory());
        cv.put("type_weighter", config.getType());
        cv.put("bz1", config.getBz1());
        cv.put("bz2", config.getBz2());
        cv.put("bz3", config.getBz3());
        cv.put("range_all", config.getRangeAll());
        cv.put("range_category", config.getRangeCategory());
        cv.put("range_supplier", config.getRangeSupplier());
        cv.put("range_goods", config.getRangeGoods());
        cv.put("use_status", config.getUseStatus());
        cv.put("is_deleted", config.getIsDeleted());
        cv.put("scale_id", config.getScaleId());
        mDb.update("barcode_weighter_config", cv, "id = ?", new String[]{config.getId() + ""});
    }

    /**
     * 根据ip更新scaleId
     *
     * @param scaleId 带码秤ID
     * @param ip    带码秤ip
     */
    public void updateScaleIdByIp(long scaleId, String ip) {
        ContentValues cv = new ContentValues();
        cv.put("scale_id", scaleId);
        // Like updateByScaleIp, this matches all rows with the ip whatever their is_deleted or
        // use_status.
        mDb.update("barcode_weighter_config", cv, "ip = ?", new String[]{ip});
    }

    /**
     * 获取带码秤配置信息
     *
     * @return 带码秤配置
     */
    public List<BwConfig> selectConfigs() {
        Cursor cursor = null;
        List<BwConfig> bwConfigs;
        try {
            bwConfigs = new ArrayList<>();
            // Only rows with is_deleted 0 and use_status 1 are returned, sorted by bz2 descending.
            cursor = mDb.rawQuery("select * from barcode_weighter_config where is_deleted = 0 and use_status = 1 order by bz2 DESC", null);
            if (cursor != null) {
                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // body never runs and an empty list is returned.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    BwConfig bwConfig = getBwConfig(cursor);
                    bwConfigs.add(bwConfig);
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return bwConfigs;
    }

    /**
     * Returns rows whose scale_id is still 0, deleted and disabled rows included, unlike
     * selectConfigs; a row leaves this set once an update writes a nonzero scale_id.
     */
    public List<BwConfig> selectUnuploadConfigs() {
        Cursor cursor = null;
        List<BwConfig> bwConfigs;
        try {
            bwConfigs = new ArrayList<>();
            cursor = mDb.rawQuery("select * from barcode_weighter_config where scale_id = 0", null);
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    BwConfig bwConfig = getBwConfig(cursor);
                    bwConfigs.add(bwConfig);
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return bwConfigs;
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter, but a missing
     * column makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    private BwConfig getBwConfig(Cursor cursor) {
        BwConfig bwConfig = new BwConfig();
        bwConfig.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        bwConfig.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        bwConfig.setIp(cursor.getString(cursor.getColumnIndexOrThrow("ip")));
        bwConfig.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")));
        bwConfig.setType(cursor.getString(cursor.getColumnIndexOrThrow("type_weighter")));
        bwConfig.setBz1(cursor.getString(cursor.getColumnIndexOrThrow("bz1")));
        bwConfig.setBz2(cursor.getString(cursor.getColumnIndexOrThrow("bz2")));
        bwConfig.setBz3(cursor.getString(cursor.getColumnIndexOrThrow("bz3")));
        bwConfig.setRangeAll(cursor.getInt(cursor.getColumnIndexOrThrow("range_all")));
        bwConfig.setRangeCategory(cursor.getInt(cursor.getColumnIndexOrThrow("range_category")));
        bwConfig.setRangeGoods(cursor.getInt(cursor.getColumnIndexOrThrow("range_goods")));
        bwConfig.setRangeSupplier(cursor.getInt(cursor.getColumnIndexOrThrow("range_supplier")));
        bwConfig.setUseStatus(cursor.getInt(cursor.getColumnIndexOrThrow("use_status")));
        // is_deleted is stored as an integer; only 1 maps to true, and any other value reads as
        // not deleted.
        bwConfig.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) == 1);
        // scale_id is read with getInt, so it comes back as a 32-bit int.
        bwConfig.setScaleId(cursor.getInt(cursor.getColumnIndexOrThrow("scale_id")));
        return bwConfig;
    }

    /**
     * 根据ip查询带码秤
     *
     * @param ip 带码秤ip
     * @return 带码秤
     */
    public BwConfig selectScaleByIp(String ip) {
        Cursor cursor = null;
        BwConfig bwConfig = null;
        try {
            // Active rows only; if several share the ip the loop keeps overwriting, so the last
            // row returned wins, and null comes back when none match.
            cursor = mDb.rawQuery("select * from barcode_weighter_config where is_deleted = 0 and use_status = 1 and ip = ?", new String[]{ip});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    bwConfig = getBwConfig(cursor);
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return bwConfig;
    }

    /**
     * 查询带码秤的scale_id
     *
     * @return scaleId
     */
    public List<String> selectScaleIds() {
        Cursor cursor = null;
        List<String> ids;
        try {
            ids = new ArrayList<>();
            cursor = mDb.rawQuery("select  scale_id from barcode_weighter_config where is_deleted = 0 and use_status = 1", null);
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // scale_id is read as text, so a stored 0 comes back as "0" and active rows
                    // without a server id are included.
                    String scaleId = cursor.getString(0);
                    ids.add(scaleId);
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return ids;
    }

    /**
     * 根据scaleId查询带码秤
     *
     * @param scaleId 带码秤id
     * @return 带码秤
     */
    public BwConfig selectScaleById(String scaleId) {
        Cursor cursor = null;
        BwConfig bwConfig = null;
        try {
            // Same active-only filter as selectScaleByIp; the id is bound as a string argument,
            // and the last matching row is returned, or null.
            cursor = mDb.rawQuery("select * from barcode_weighter_config " +
                    "where is_deleted = 0 and use_status = 1 and scale_id = ?", new String[]{scaleId});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    bwConfig = getBwConfig(cursor);
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return bwConfig;
    }

    /**
     * 导入带码秤配置
     */
    public void importWeighterConfig(List<BwConfig> data) {
        // Clearing the table and every insert commit together; an exception before
        // setTransactionSuccessful makes endTransaction roll all of it back and leaves the old
        // rows. JSONException in the two helpers is caught inside them, so bad JSON does not abort
        // the import.
        try {
            //开始事务
            mDb.beginTransaction();
            //先将该表之前数据删除
            mDb.delete("barcode_weighter_config", null, null);
            // Only barcode_weighter_config was cleared above; rows already in scale_hotkey_r and
            // scale_category_r stay, and new ones are added to them.
            for (BwConfig config : data) {
                LogUtil.D("恢复bw: " + config.toString());
                // 电子秤类型：旧版本数据为数字，新版本为字符，解析失败说明是新版本数据
                boolean isDigital = true;
                String type = "";
                int i = 0;
                try {
                    // A numeric type marks a record in the numeric format. Integer.parseInt throws
                    // NumberFormatException for text and for a null type, so both take the
                    // plain-insert path; for example "3" parses to 3 and "bls" throws.
                    i = Integer.parseInt(config.getType());
                } catch (NumberFormatException e) {
                    LogUtil.E("类型出错为新版本数据");
                    isDigital = false;
                    i = 0;
                }
                // 说明是digital类型，则去按之前的转化
                if (isDigital) {
                    // Maps codes 0 to 7 to type names; any other number, such as 9 or -1, falls to
                    // default, so the record is stored with an empty type string.
                    switch (i) {
                        case 0:
                            type = "djLS6X";
                            break;
                        case 1:
                            type = "rd";
                            break;
                        case 2:
                            type = "dhTM-15Ab";
                            break;
                        case 3:
                            type = "bls";
                            break;
                        case 4:
                            type = "tldplus";
                            break;
                        case 5:
                            type = "sgSM-110";
                            break;
                        case 6:
                            type = "sgSM-120";
                            break;
                        case 7:
                            type = "dhAI";
                            break;
                        default:

                            break;
                    }
                    // The name replaces the number before insert, so a converted record is stored
                    // in the same form as one that already held a name.
                    config.setType(type);

                    /*
                     * 关联品类
                     * all: 所有品类
                     * 其他: 选中的品类
                     */
                    String category = config.getCategory();
                    // "all" sets only range_all and writes no category links; any other non-empty
                    // value is parsed as JSON by handleCategoryData.
                    if ("all".equals(category)) {
                        config.setRangeAll(1);
                    } else if (!BaseUtil.isNull(category)) {
                        config.setRangeCategory(1);
                        handleCategoryData(config, category);
                    }

                    /*
                     * 带码秤特殊键
                     */
                    if (!BaseUtil.isNull(config.getBz1())) {
                        // bz1 holds hot-key JSON here; it stays on the config after being expanded
                        // into scale_hotkey_r rows.
                        handleHotKeysData(config);
                    }

                    // 设为启用、非删除状态
                    config.setUseStatus(1);
                    // Converted records are forced to enabled and not deleted, whatever they held,
                    // so they appear in selectConfigs after the import.
                    config.setIsDeleted(false);
                    insert(config);
                } else {
                    // 说明是新版本的秤，则按新版本的插入
                    insert(config);
                }
            }
            //设置事务标志为成功
            mDb.setTransactionSuccessful();
        } finally {
            // endTransaction runs even on exception; without setTransactionSuccessful it rolls the
            // transaction back.
            mDb.endTransaction();
        }
    }

    /**
     * 保存电子秤特殊键
     * <p>
     * 将json数据转换成数组 {"goodsId":"10015","hotKey":"K0"}
     *
     * @param bwConfig 电子秤
     */
    private void handleHotKeysData(BwConfig bwConfig) {
        // Each element becomes one scale_hotkey_r row; for example
        // {"goodsId":"10015","hotKey":"K0"} gives goods_id 10015 and hot_key "K0", since
        // JSONObject.getInt accepts the numeric string. The scale_id column is filled with the
        // config's ip, not its scale_id.
        try {
            JSONArray hotKeys = new JSONArray(bwConfig.getBz1());
            for (int j = 0; j < hotKeys.length(); j++) {
                JSONObject jsonObject = hotKeys.getJSONObject(j);
                ContentValues values = new ContentValues();
                values.put("scale_id", bwConfig.getIp());
                values.put("goods_id", jsonObject.getInt("goodsId"));
                values.put("hot_key", jsonObject.getString("hotKey"));
                values.put("is_deleted", 0);
                mDb.insert("scale_hotkey_r", null, values);
            }
        } catch (JSONException e) {
            // A parse error on any element stops the loop at that element; rows already inserted
            // stay, and the import goes on with the next config.
            e.printStackTrace();
        }
    }

    /**
     * 保存品类关联
     * <p>
     * eg:{"big_kind":"10001,10002,10003",
     * "small_kind":"10005,10006,10007"}
     *
     * @param bwConfig 电子秤配置
     * @param category 品类
     */
    private void handleCategoryData(BwConfig bwConfig, String category) {
        /*
         *规则：
         * 对于主表品类id，先判断此品类所有的子集是否都在大品类内
         *      1、如果大品类下所有子品类都在选择里，则不能再被选单品类
         *      2、如果大品类下有子品类不在选择里,则可以被选进子品类
         *
         */
        try {
            // Example: big_kind "10001", small_kind "10005,10006". If category 10001 has children
            // 10005 and 10006, all are selected, so both leave smallKinds and one link to 10001 is
            // written. If its children were 10005 and 10008, 10001 is dropped instead and links
            // for 10005 and 10006 are written.
            JSONObject jsonObject = new JSONObject(category);
            // 主表品类数组
            String bigKind = jsonObject.getString("big_kind");
            // 明细表品类数组
            String smallKind = jsonObject.getString("small_kind");
            List<String> bigKinds = new ArrayList<>();
            List<String> smallKinds = new ArrayList<>();
            // Ids are split on commas and each piece is used as given as a category id string.
            if (!BaseUtil.isNull(bigKind)) Collections.addAll(bigKinds, bigKind.split(","));
            if (!BaseUtil.isNull(smallKind))
                Collections.addAll(smallKinds, smallKind.split(","));
            // 取出主表品类下的所有子品类
            List<String> children;
            // 记录下子品类如果全在smallKinds里，则要删除对应id
            String id;
            Cursor cursor;
            String sql;
            // An explicit Iterator is used so that a big category can be removed from bigKinds
            // during the loop.
            for (Iterator<String> iterator = bigKinds.iterator(); iterator.hasNext(); ) {
                id = iterator.next();
                // 获取下一级所有子类品类
                sql = "select id from category where is_deleted = 0 and is_pos_sale = 0 and parent_id = ?";
                // Only category rows with is_deleted 0 and is_pos_sale 0 whose parent_id is this
                // id count as children.
                cursor = mDb.rawQuery(sql, new String[]{id});
                // A big category with no such children is kept as it is, since neither branch
                // runs.
                if (cursor.getCount() > 0) {
                    children = new ArrayList<>();
                    while (cursor.moveToNext()) children.add(cursor.getString(0));
                    // 判断是否包含
                    if (smallKinds.containsAll(children)) {
                        // 包含所有
                        Iterator<String> iterator2 = smallKinds.iterator();
                        while (iterator2.hasNext()) {
                            // Covered children are removed so that the parent and its children are
                            // not both linked.
                            if (children.contains(iterator2.next()))
                                iterator2.remove();
                        }
                    } else {
                        // 不包含所有
                        iterator.remove();
                    }
                }
                // A new cursor is opened for each big category, so each one is closed before the
                // next query.
                cursor.close();
            }
            // 结果都保存到对应的表里
            if (!bigKinds.isEmpty()) {
                // Big and small ids go to the same scale_category_r table, again keyed by the
                // config's ip; an id repeated in the input gives repeated rows.
                for (String s : bigKinds) {
                    ContentValues values = new ContentValues();
                    values.put("scale_id", bwConfig.getIp());
                    values.put("category_id", s);
                    values.put("is_deleted", 0);
                    mDb.insert("scale_category_r", null, values);
                }
            }

            if (!smallKinds.isEmpty()) {
                for (String s : smallKinds) {
                    ContentValues values = new ContentValues();
                    values.put("scale_id", bwConfig.getIp());
                    values.put("category_id", s);
                    values.put("is_deleted", 0);
                    mDb.insert("scale_category_r", null, values);
                }
            }
        } catch (JSONException e) {
            // A missing big_kind or small_kind key makes getString throw, so no links are written
            // for that config while range_category stays 1.
            e.printStackTrace();
        }
    }
}
