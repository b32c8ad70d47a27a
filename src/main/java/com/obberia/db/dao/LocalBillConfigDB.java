/*
 * Stores bill print configurations in local_bill_config, one row per printer scheme id, with the
 * settings kept as a JSON string in config. insertAData acts as an upsert keyed by
 * printer_scheme_id: it looks for a stored row and either updates it by id or inserts a new one.
 * selectADataWithInsertDefault reads by scheme id and, when nothing is found, creates a row
 * through insertADefaultData. That method takes the config text from PosConfigDB, or else from a
 * built-in default chosen by package name. getLocalBillConfigByCur turns each row back into a
 * LocalBillConfig.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.LocalBillConfig;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalBillConfigDB extends BaseDB implements BaseDB.BaseDBInterface {

    public LocalBillConfigDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object localBillConfig) {

        // The stored row for this scheme id is looked up first; if several exist, the last one
        // read is the one updated.
        LocalBillConfig b = (LocalBillConfig) localBillConfig;
        LocalBillConfig localBillConfig2 = selectADataByPrinterSchemeId(((LocalBillConfig)
                localBillConfig).getPrinter_scheme_id());

        if (localBillConfig2 != null) {
            //id相同会直接覆盖数据
            b.setId(localBillConfig2.getId());
            if (updateAData(localBillConfig)) {
                // The update path returns the existing row id and does not rewrite ls_dirty.
                return localBillConfig2.getId();
            }
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("package_name", b.getPackName());
        values.put("version", b.getVersion());
        values.put("config", b.getConfig());
        // The insert path writes ls_dirty as 1 whatever value the object carries.
        values.put("ls_dirty", 1);
        values.put("create_by", b.getCreate_by());
        values.put("create_at", b.getCreate_at());
        values.put("last_update_by", b.getLast_update_by());
        values.put("last_update_at", b.getLast_update_at());
        values.put("printer_scheme_id", b.getPrinter_scheme_id());
        // Returns the new row id, or -1 if the insert fails; the object's own id is not set here.
        return mDb.insert("local_bill_config", null, values);
    }

    /**
     * 添加一个默认配置，
     * @param printer_scheme_id 打印方案id
     * @param packageName 打印方案 packageName 例如：config.bill.chuda
     * @return 返回插入后的实体
     */
    public LocalBillConfig insertADefaultData(int printer_scheme_id, String packageName) {
        // The package name selects both the stored config from PosConfigDB and, when that is
        // empty, the built-in default below.
        PosConfigDB posConfigDB = new PosConfigDB(ApplicationUtil.getApp());
        LocalBillConfig localBillConfig = new LocalBillConfig();
        localBillConfig.setPackName(packageName);
        localBillConfig.setVersion("0");
        String config = posConfigDB.selectConfigByPackageName(packageName);
        if (BaseUtil.isNull(config)) {
            // The fallback JSON depends on the package: chuda also sets printer_type, qucai and
            // jiezhang share one set without it, and duizhang sets only end_height, printer_number
            // and printer_detial_number.
            switch (packageName) {
                case "config.bill.chuda":
                    config = "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3," +
                            "\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17," +
                            "\"printer_type\":1,\"printer_number\":1,\"ziti_good_detial\":17," +
                            "\"end_two\":\"\",\"end_three\":\"\"}";
                    break;
                case "config.bill.qucai":
                case "config.bill.jiezhang":
                    config = "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3," +
                            "\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17," +
                            "\"printer_number\":1,\"ziti_good_detial\":17," +
                            "\"end_two\":\"\",\"end_three\":\"\"}";
                    break;
                case "config.bill.duizhang":
                    config = "{\"end_height\":3,\"printer_number\":1," +
                            "\"printer_detial_number\":1}";
                    break;
                default:
                    // An unknown package name is logged, and the row is still saved with whatever
                    // config PosConfigDB returned.
                    LogUtil.E(printer_scheme_id + " packName: " + packageName + " 是未知的打印方案名称，添加默认配置出错，请检查。");
                    break;

            }
        }
        localBillConfig.setConfig(config);
        localBillConfig.setLs_dirty(1);
        localBillConfig.setCreate_by("");
        // create_at takes the formatted time text while last_update_at takes the raw system time,
        // matching the string and long values that getLocalBillConfigByCur reads back.
        localBillConfig.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());
        localBillConfig.setLast_update_by("");
        localBillConfig.setLast_update_at(SntpTimeManager.getInstance().getSystemTime());
        localBillConfig.setPrinter_scheme_id(printer_scheme_id);
        insertAData(localBillConfig);//insert into，不能插入两个相同主键的
        // On a new row the returned object has no id, since the insert id is not stored back; if a
        // row already existed, insertAData copied its id in.
        return localBillConfig;
    }

    /**
     * Each matching row overwrites the last, so the final row is returned, or null when none
     * match.
     */
    private LocalBillConfig selectADataByPrinterSchemeId(int printerSchemeId) {
        Cursor cur = null;
        LocalBillConfig localBillConfig = null;
        try {
            cur = mDb.rawQuery("select * from local_bill_config where " +
                    "printer_scheme_id = ?", new String[]{String.valueOf(printerSchemeId)});
            if (cur != null) {
                cur.moveToFirst();
                for (; !cur.isAfterLast(); cur.moveToNext()) {
                    localBillConfig = getLocalBillConfigByCur(cur);
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return localBillConfig;
    }

    /**
     * 回去一个存在的出打配置，
     * 1.数据库中查询，如果查询到了，直接拿到
     * 2.如果没有查询到，插入一个 初大默认配置，然后返回
     *
     * @param printerSchemeId 打印方案id
     * @return 出打配置
     */
    public LocalBillConfig selectAChuDaWithInsertDefault(int printerSchemeId) {
        return selectADataWithInsertDefault(printerSchemeId, "config.bill.chuda");
    }
    public LocalBillConfig selectADataWithInsertDefault(int printerSchemeId, String
            packageName) {
        // A stored row is returned as it is, even if its package name differs from packageName.
        LocalBillConfig localBillConfig = selectADataByPrinterSchemeId(printerSchemeId);

        if (localBillConfig == null) {
            localBillConfig = insertADefaultData(printerSchemeId, packageName);
        }

        return localBillConfig;
    }

    @Override
    public Object selectAData(Object o) {
        return null;
    }

    /**
     * Returns every row for one package name, or an empty list when none match.
     */
    public List<LocalBillConfig> selectAllData(String packName) {
        Cursor cur = null;
        List<LocalBillConfig> lc = new ArrayList<>();
        try {
            cur = mDb.rawQuery("select * from local_bill_config where package_name =" +
                    " ?",
                    new String[]{packName});
            if (cur != null) {
                cur.moveToFirst();
                for (; !cur.isAfterLast(); cur.moveToNext()) {
                    lc.add(getLocalBillConfigByCur(cur));
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return lc;
    }

    /**
     * 通过此数据来更新打印方案中的config 字段
     *
     * @param config 对应的config
     */
    public void updateLocalBillConfigData(String config, String lastUpdatedBy, long last_update_at,
                                          int printer_scheme_id) {
        // Only config and the two last-update fields change, on every row with this scheme id; the
        // numbers are bound as strings.
        Object[] param = {config, lastUpdatedBy, String.valueOf(last_update_at),
                String.valueOf(printer_scheme_id)};
        mDb.execSQL("update local_bill_config set config=?," +
                " last_update_by=?," +
                " last_update_at=? where printer_scheme_id=?", param);
    }

    @Override
    public Object selectAllData() {
        Cursor cur = null;
        List<LocalBillConfig> lc = new ArrayList<>();
        try {
            cur = mDb.rawQuery("select * from local_bill_config ",
                    new String[]{});
            if (cur != null) {
                cur.moveToFirst();
                for (; !cur.isAfterLast(); cur.moveToNext()) {
                    lc.add(getLocalBillConfigByCur(cur));
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return lc;
    }

    /**
     * Expects the cursor to sit on a row and every named column to exist, or getColumnIndexOrThrow
     * throws; id is read as text and parsed.
     */
    private LocalBillConfig getLocalBillConfigByCur(Cursor cur) {
        LocalBillConfig l = new LocalBillConfig();
        l.setId(Integer.parseInt(cur.getString(cur.getColumnIndexOrThrow("id"))));
        l.setPackName(cur.getString(cur.getColumnIndexOrThrow("package_name")));
        l.setVersion(cur.getString(cur.getColumnIndexOrThrow("version")));
        l.setConfig(cur.getString(cur.getColumnIndexOrThrow("config")));
        l.setLs_dirty(cur.getInt(cur.getColumnIndexOrThrow("ls_dirty")));
        l.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
        l.setCreate_at(cur.getString(cur.getColumnIndexOrThrow("create_at")));
        l.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
        l.setLast_update_at(cur.getLong(cur.getColumnIndexOrThrow("last_update_at")));
        l.setPrinter_scheme_id(cur.getInt(cur.getColumnIndexOrThrow("printer_scheme_id")));
        return l;
    }

    @Override
    public boolean updateAData(Object localBillConfig) {
        LocalBillConfig b = (LocalBillConfig) localBillConfig;
        // Every column except ls_dirty is rewritten and the row is matched by id, so the order
        // here must match the placeholders, with id last.
        Object[] args = {b.getPackName(), b.getVersion(), b.getConfig(), b.getCreate_by(),
                b.getCreate_at(), b.getLast_update_by(), b.getLast_update_at(),
                b.getPrinter_scheme_id(), b.getId()};

        mDb.execSQL("update local_bill_config set package_name=?, " +
                " version=?," +
                " config=?," +
                " create_by=?," +
                " create_at=?," +
                " last_update_by=?," +
                " last_update_at=?," +
                " printer_scheme_id=?" +
                " where id =?", args);
        // execSQL reports no row count, so true comes back even when no row has this id.
        return true;
    }

    @Override
    public boolean deleteAData(Object localBillConfig) {
        return false;
    }

    public boolean deleteByPrinterSchemeId(int printerSchemeId) {
        // True when at least one row was removed; a scheme id with no rows gives false.
        int delete = mDb.delete("local_bill_config", "printer_scheme_id = ?",
                new String[]{String.valueOf(printerSchemeId)});
        return delete > 0;
    }

    public LocalBillConfig insertOrUpdateAChuDa(int printSchemeID, String data) {
        return insertOrUpdateAData(printSchemeID, data, "config.bill.chuda");
    }

    /**
     * 添加一个配置
     *
     * @return 返回添加后的实体
     */
    public LocalBillConfig insertOrUpdateAData(int printSchemeID, String data,String packName) {
        // Builds a fresh entity with version "0" and the current time; if a row already exists for
        // the scheme, insertAData's update also replaces its package name, version and create_at
        // with these values.
        LocalBillConfig localBillConfig = new LocalBillConfig();
        localBillConfig.setPackName(packName);
        localBillConfig.setVersion("0");
        localBillConfig.setConfig(data);
        localBillConfig.setLs_dirty(1);
        localBillConfig.setCreate_by("");
        localBillConfig.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());
        localBillConfig.setLast_update_by("");
        localBillConfig.setLast_update_at(SntpTimeManager.getInstance().getSystemTime());
        localBillConfig.setPrinter_scheme_id(printSchemeID);

        insertAData(localBillConfig); //insert into，不能插入两个相同主键的

        return localBillConfig;
    }
}
