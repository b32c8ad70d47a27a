/*
 * Stores and reads print templates in the prepack_template table through the inherited mDb handle,
 * mapping each row to and from a PrepackTemplate. Two string flag columns drive most queries: bz1
 * = 1 marks the template in use (written by update2Used, read by selectValidTemplate and
 * isExistBz1Is1), and bz3 = 1 marks default templates (moved to the front by selectAll, excluded
 * by selectNotContainDefault, returned by selectDefault). Each query opens a cursor, walks it from
 * first to after-last building entities, and closes it in a finally block so that a missing column
 * (getColumnIndexOrThrow) still releases the cursor.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PrepackTemplate;

import java.util.ArrayList;
import java.util.List;

public class PrepackTemplateDB extends BaseDB {

    public PrepackTemplateDB(Context mContext) {
        super(mContext);
    }

    /**
     * 插入单条数据
     */
    public long insert(PrepackTemplate obj) {

        // 字段赋值
        ContentValues values = new ContentValues();
        values.put("name", obj.getTemplateName());
        values.put("code_lable_printer", obj.getLablePrinterCode());
        values.put("width", obj.getTemplateWidth());
        values.put("height", obj.getTemplateHeight());
        values.put("printDirection", obj.getPrintDirection());
        values.put("bz1", obj.getBz1());
        values.put("bz2", obj.getBz2());
        values.put("bz3", obj.getBz3());

        return mDb.insert("prepack_template", null, values);
    }

    /**
     * Removes all rows, including the in-use and default templates; nothing is re-flagged
     * afterwards.
     */
    public void del() {
        mDb.delete("prepack_template", null, null);
    }

    /**
     * Deletes by primary key; if the deleted row held bz1 = 1, no template remains in use until
     * update2Used is called again.
     */
    public void delById(int id) {
        mDb.delete("prepack_template", "id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    protected <E> void doInsertMuchData(List<E> mList) {
        for (E item : mList) {
            if (item instanceof PrepackTemplate) {
                insert((PrepackTemplate) item);
            }
        }
    }

    /**
     * 查询模板（多条时返回最后一条）
     *
     * @return 实体类的封装对象
     */
    @Deprecated
    public PrepackTemplate select() {

        // Stays null when the table is empty; otherwise each row overwrites it, so the result is
        // the last row the query returns.
        PrepackTemplate template = null;
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("select * from prepack_template", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    template = new PrepackTemplate();

                    // Fills every mapped column except id, so the returned template carries no row
                    // id.
                    template.setTemplateName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(cursor.getString(cursor.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
                    template.setPrintDirection(cursor.getInt(cursor.getColumnIndexOrThrow("printDirection")));
                    template.setBz1(cursor.getString(cursor.getColumnIndexOrThrow("bz1")));
                    template.setBz2(cursor.getString(cursor.getColumnIndexOrThrow("bz2")));
                    template.setBz3(cursor.getString(cursor.getColumnIndexOrThrow("bz3")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return template;
    }

    public List<PrepackTemplate> selectAll() {

        List<PrepackTemplate> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("select * from prepack_template order by id asc", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    PrepackTemplate template = new PrepackTemplate();
                    // Unlike select(), this mapping reads the id column, so the results can be
                    // passed to update, delYById-style calls and update2Used.
                    template.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    template.setTemplateName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(cursor.getString(cursor.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
                    template.setPrintDirection(cursor.getInt(cursor.getColumnIndexOrThrow("printDirection")));
                    template.setBz1(cursor.getString(cursor.getColumnIndexOrThrow("bz1")));
                    template.setBz2(cursor.getString(cursor.getColumnIndexOrThrow("bz2")));
                    template.setBz3(cursor.getString(cursor.getColumnIndexOrThrow("bz3")));

                    // Each default row is inserted at index 0, so defaults end up first in reverse
                    // id order: ids 1 (bz3 "0"), 2 (bz3 "1"), 3 (bz3 "1") give [3, 2, 1].
                    if ("1".equals(template.getBz3())) {
                        list.add(0, template);
                    } else {
                        list.add(template);
                    }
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

    public List<PrepackTemplate> selectNotContainDefault() {

        List<PrepackTemplate> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            // In SQL a comparison with NULL is not true, so rows whose bz3 is NULL are dropped
            // along with the defaults; results follow ascending id.
            cursor = mDb.rawQuery("select * from prepack_template where bz3 != 1 order by id asc", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    PrepackTemplate template = new PrepackTemplate();
                    template.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    template.setTemplateName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(cursor.getString(cursor.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
                    template.setPrintDirection(cursor.getInt(cursor.getColumnIndexOrThrow("printDirection")));
                    template.setBz1(cursor.getString(cursor.getColumnIndexOrThrow("bz1")));
                    template.setBz2(cursor.getString(cursor.getColumnIndexOrThrow("bz2")));
                    template.setBz3(cursor.getString(cursor.getColumnIndexOrThrow("bz3")));

                    list.add(template);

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

    /**
     * 按ID查询
     *
     * @return 实体类的封装对象
     */
    public PrepackTemplate selectById(int id) {

        // Null when no row has this id; if several matched, the last one would win because the
        // loop overwrites template.
        PrepackTemplate template = null;
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("select * from prepack_template where id = " + id, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    template = new PrepackTemplate();
                    template.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    template.setTemplateName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(cursor.getString(cursor.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
                    template.setPrintDirection(cursor.getInt(cursor.getColumnIndexOrThrow("printDirection")));
                    template.setBz1(cursor.getString(cursor.getColumnIndexOrThrow("bz1")));
                    template.setBz2(cursor.getString(cursor.getColumnIndexOrThrow("bz2")));
                    template.setBz3(cursor.getString(cursor.getColumnIndexOrThrow("bz3")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return template;
    }

    /**
     * 查询一条有效的（被标记使用）
     *
     * @return 实体类的封装对象
     */
    public PrepackTemplate selectValidTemplate() {

        PrepackTemplate template = null;
        Cursor cursor = null;

        try {
            // Returns the in-use template, or null if none is flagged; when more than one row has
            // bz1 = 1, the last row returned by the query is kept.
            cursor = mDb.rawQuery("select * from prepack_template where bz1 = 1 ", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    template = new PrepackTemplate();
                    template.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    template.setTemplateName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(cursor.getString(cursor.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
                    template.setPrintDirection(cursor.getInt(cursor.getColumnIndexOrThrow("printDirection")));
                    template.setBz1(cursor.getString(cursor.getColumnIndexOrThrow("bz1")));
                    template.setBz2(cursor.getString(cursor.getColumnIndexOrThrow("bz2")));
                    template.setBz3(cursor.getString(cursor.getColumnIndexOrThrow("bz3")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return template;
    }

    public boolean isExistBz3IsNull() {
        boolean isExist = false;
        int count = 0;
        Cursor cursor = null;
        // count(*) always yields exactly one row, so the loop reads once and count is 0 on an
        // empty table.
        String sql = "select count(*) from prepack_template where  bz3 is null";
        try {
            cursor = mDb.rawQuery(sql, null);
            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // True as soon as at least one template has no bz3 value.
        if (count > 0) {
            isExist = true;
        }

        return isExist;
    }

    public boolean isExistBz1Is1() {
        boolean isExist = false;
        int count = 0;
        Cursor cursor = null;
        // Same single-row count pattern as above, checking whether any template is flagged in use.
        String sql = "select count(*) from prepack_template where  bz1 = 1";
        try {
            cursor = mDb.rawQuery(sql, null);
            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (count > 0) {
            isExist = true;
        }

        return isExist;
    }

    /**
     * Makes the given id the only in-use template: first every row's bz1 is cleared to "0", then
     * only the matching row is set to "1". Reversing the two updates would clear the new flag
     * again; an id with no row leaves no template in use.
     */
    public void update2Used(int id) {

        ContentValues values = new ContentValues();
        values.put("bz1", "0");
        mDb.update("prepack_template", values, null, null);

        ContentValues values1 = new ContentValues();
        values1.put("bz1", "1");
        mDb.update("prepack_template", values1, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Overwrites every mapped column of the row whose id equals obj.getId(), including both flags,
     * so a stale bz1 here can undo update2Used.
     */
    public void update(PrepackTemplate obj) {

        ContentValues values = new ContentValues();
        values.put("name", obj.getTemplateName());
        values.put("code_lable_printer", obj.getLablePrinterCode());
        values.put("width", obj.getTemplateWidth());
        values.put("height", obj.getTemplateHeight());
        values.put("printDirection", obj.getPrintDirection());
        values.put("bz1", obj.getBz1());
        values.put("bz2", obj.getBz2());
        values.put("bz3", obj.getBz3());
        mDb.update("prepack_template", values, "id = ?", new String[]{String.valueOf(obj.getId())});
    }

    public List<PrepackTemplate> selectDefault() {

        List<PrepackTemplate> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            // In SQLite == is the same as =; no ORDER BY, so rows come back in whatever order the
            // query yields and an empty list means no defaults.
            cursor = mDb.rawQuery("select * from prepack_template where bz3 == 1", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PrepackTemplate template = new PrepackTemplate();
                    template.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    template.setTemplateName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(cursor.getString(cursor.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
                    template.setPrintDirection(cursor.getInt(cursor.getColumnIndexOrThrow("printDirection")));
                    template.setBz1(cursor.getString(cursor.getColumnIndexOrThrow("bz1")));
                    template.setBz2(cursor.getString(cursor.getColumnIndexOrThrow("bz2")));
                    template.setBz3(cursor.getString(cursor.getColumnIndexOrThrow("bz3")));
                    list.add(template);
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
}
