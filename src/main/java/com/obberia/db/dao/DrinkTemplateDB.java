/*
 * Stores drink label templates in the drink_template SQLite table through the mDb handle inherited
 * from BaseDB, mapping each row to a DrinkLableTemplate one column at a time. Writes go through
 * insert, update, update2Used and the two deletes. Each read builds entities from a Cursor that is
 * closed in a finally block. Two text flags steer selection. A bz1 of "1" marks the template in
 * use, and after update2Used at most one row carries it. A bz3 of "1" marks the default template,
 * which selectAll moves to the front of its list.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.DrinkLableTemplate;

import java.util.ArrayList;
import java.util.List;

public class DrinkTemplateDB extends BaseDB {

    public DrinkTemplateDB(Context context) {
        super(context);
    }

    /**
     * 插入一条数据
     *
     * @param template DrinkLableTemplate
     * @return long
     */
    public long insert(DrinkLableTemplate template) {
        // Every column is filled from its matching getter, bz4 included, and id is left to the
        // table definition. The result is the SQLiteDatabase.insert value: the new row id, or -1
        // when the insert fails.
        ContentValues cv = new ContentValues();
        cv.put("name", template.getTemplateName());
        cv.put("code_lable_printer", template.getLablePrinterCode());
        cv.put("width", template.getTemplateWidth());
        cv.put("height", template.getTemplateHeight());
        cv.put("bz1", template.getBz1());
        cv.put("bz2", template.getBz2());
        cv.put("bz3", template.getBz3());
        cv.put("bz4", template.getBz4());
        cv.put("printDirection", template.getPrintDirection());
        return mDb.insert("drink_template", null, cv);
    }

    /**
     * 删除所有数据
     */
    public void del() {
        // A null where clause makes delete remove every row in drink_template, including the
        // default and in-use templates.
        mDb.delete("drink_template", null, null);
    }

    /**
     * 根据id删除数据
     *
     * @param id int
     */
    public void delById(int id) {
        // The int id is bound as a string argument. If no row has that id, nothing is removed.
        mDb.delete("drink_template", "id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Elements that are not DrinkLableTemplate are skipped without notice. Each match is
        // written on its own through insert, in list order.
        for (E temp : list) {
            if (temp instanceof DrinkLableTemplate) {
                insert((DrinkLableTemplate) temp);
            }
        }
    }

    /**
     * 获取数据，使用最后一条数据
     *
     * @return DrinkLableTemplate
     */
    @Deprecated
    public DrinkLableTemplate select() {
        // template stays null when the table is empty, and that null is what the caller receives.
        DrinkLableTemplate template = null;
        Cursor c = null;
        try {
            c = mDb.rawQuery("select * from drink_template", new String[]{});
            if (null != c) {
                c.moveToFirst();
                // Each row overwrites template, so the result holds the values of the last row the
                // unordered query returns. The id column is not copied here, unlike in selectById.
                while (!c.isAfterLast()) {
                    template = new DrinkLableTemplate();
                    template.setTemplateName(c.getString(c.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(c.getString(c.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                    template.setBz1(c.getString(c.getColumnIndexOrThrow("bz1")));
                    template.setBz2(c.getString(c.getColumnIndexOrThrow("bz2")));
                    template.setBz3(c.getString(c.getColumnIndexOrThrow("bz3")));
                    template.setBz4(c.getString(c.getColumnIndexOrThrow("bz4")));
                    template.setPrintDirection(c.getInt(c.getColumnIndexOrThrow("printDirection")));
                    c.moveToNext();
                }
            }
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return template;
    }

    /**
     * 获取所有的数据,默认模板显示在第一条
     *
     * @return List<DrinkLableTemplate>
     */
    public List<DrinkLableTemplate> selectAll() {
        List<DrinkLableTemplate> list;
        Cursor c = null;
        try {
            list = new ArrayList<>();
            // Rows are read in ascending id order before any default is moved forward.
            c = mDb.rawQuery("select * from drink_template order by id asc", new String[]{});
            if (null != c) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    DrinkLableTemplate template = new DrinkLableTemplate();
                    template.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    template.setTemplateName(c.getString(c.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(c.getString(c.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                    template.setBz1(c.getString(c.getColumnIndexOrThrow("bz1")));
                    template.setBz2(c.getString(c.getColumnIndexOrThrow("bz2")));
                    template.setBz3(c.getString(c.getColumnIndexOrThrow("bz3")));
                    template.setBz4(c.getString(c.getColumnIndexOrThrow("bz4")));
                    template.setPrintDirection(c.getInt(c.getColumnIndexOrThrow("printDirection")));
                    //设置默认标签模板为第一条
                    if ("1".equals(template.getBz3())) {
                        // Inserting at index 0 means that when several rows have bz3 "1", the one
                        // read last ends up first. Example: ids 1, 2, 3 with bz3 "1" on 2 and 3
                        // build [1], then [2,1], then [3,2,1]. With only 2 flagged, the list
                        // becomes [2,1,3].
                        list.add(0, template);
                    } else {
                        list.add(template);
                    }

                    c.moveToNext();
                }
            }
        } finally {
            if (null != c) {
                c.close();
            }
        }

        return list;
    }

    public List<DrinkLableTemplate> selectDefault() {
        List<DrinkLableTemplate> list;
        Cursor c = null;
        try {
            list = new ArrayList<>();
            // SQLite treats == like =. No order is requested, so several defaults come back in
            // whatever order SQLite returns them.
            c = mDb.rawQuery("select * from drink_template where bz3 == 1", new String[]{});
            if (null != c) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    DrinkLableTemplate template = new DrinkLableTemplate();
                    template.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    template.setTemplateName(c.getString(c.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(c.getString(c.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                    template.setBz1(c.getString(c.getColumnIndexOrThrow("bz1")));
                    template.setBz2(c.getString(c.getColumnIndexOrThrow("bz2")));
                    template.setBz3(c.getString(c.getColumnIndexOrThrow("bz3")));
                    template.setBz4(c.getString(c.getColumnIndexOrThrow("bz4")));
                    template.setPrintDirection(c.getInt(c.getColumnIndexOrThrow("printDirection")));
                    list.add(template);
                    c.moveToNext();
                }
            }
        } finally {
            if (null != c) {
                c.close();
            }
        }

        return list;
    }

    public List<DrinkLableTemplate> selectNotContainDefault() {
        List<DrinkLableTemplate> list;
        Cursor c = null;
        try {
            list = new ArrayList<>();
            // Under SQL rules, bz3 != 1 is not true when bz3 is NULL. Rows with a NULL bz3
            // therefore appear neither here nor in selectDefault; only selectAll returns them.
            c = mDb.rawQuery("select * from drink_template where bz3 != 1 order by id asc", new String[]{});
            if (null != c) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    DrinkLableTemplate template = new DrinkLableTemplate();
                    template.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    template.setTemplateName(c.getString(c.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(c.getString(c.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                    template.setBz1(c.getString(c.getColumnIndexOrThrow("bz1")));
                    template.setBz2(c.getString(c.getColumnIndexOrThrow("bz2")));
                    template.setBz3(c.getString(c.getColumnIndexOrThrow("bz3")));
                    template.setBz4(c.getString(c.getColumnIndexOrThrow("bz4")));
                    template.setPrintDirection(c.getInt(c.getColumnIndexOrThrow("printDirection")));
                    list.add(template);
                    c.moveToNext();
                }
            }
        } finally {
            if (null != c) {
                c.close();
            }
        }

        return list;
    }

    /**
     * 验证是否存在bz3为null的数据
     *
     * @return boolean
     */
    public boolean isExistBz3IsNull() {
        boolean flag;
        Cursor c = null;
        int count = 0;
        try {

            // count(*) yields exactly one row, so the loop reads it once. count stays 0 only when
            // the cursor is null, which makes the method return false.
            c = mDb.rawQuery("select count(*) from drink_template where  bz3 is null", null);
            if (null != c) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    count = c.getInt(0);
                    c.moveToNext();
                }
            }

        } finally {
            if (null != c) {
                c.close();
            }
        }
        flag = count > 0;
        return flag;
    }

    /**
     * 验证是否存在bz1为1的数据
     *
     * @return boolean
     */
    public boolean isExistBz1Is1() {
        boolean flag;
        Cursor c = null;
        int count = 0;
        try {

            // This is the same single-row count as isExistBz3IsNull, applied to the in-use flag
            // that findValidTemplate reads. It returns true when at least one row has bz1 1.
            c = mDb.rawQuery("select count(*) from drink_template where  bz1 = 1", null);
            if (null != c) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    count = c.getInt(0);
                    c.moveToNext();
                }
            }

        } finally {
            if (null != c) {
                c.close();
            }
        }
        flag = count > 0;
        return flag;
    }

    /**
     * 根据id查询
     *
     * @param id int
     * @return DrinkLableTemplate
     */
    public DrinkLableTemplate selectById(int id) {
        DrinkLableTemplate template = null;
        Cursor c = null;
        try {
            c = mDb.rawQuery("select * from drink_template where id = " + id, new String[]{});
            if (null != c) {
                c.moveToFirst();
                // If no row has the id, the loop never runs and null is returned. Unlike select,
                // this method copies the id column back onto the entity.
                while (!c.isAfterLast()) {
                    template = new DrinkLableTemplate();
                    template.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    template.setTemplateName(c.getString(c.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(c.getString(c.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                    template.setBz1(c.getString(c.getColumnIndexOrThrow("bz1")));
                    template.setBz2(c.getString(c.getColumnIndexOrThrow("bz2")));
                    template.setBz3(c.getString(c.getColumnIndexOrThrow("bz3")));
                    template.setBz4(c.getString(c.getColumnIndexOrThrow("bz4")));
                    template.setPrintDirection(c.getInt(c.getColumnIndexOrThrow("printDirection")));
                    c.moveToNext();
                }
            }
        } finally {
            if (null != c) {
                c.close();
            }
        }

        return template;
    }

    /**
     * 查询有效状态的标签模板，可能为null
     *
     * @return DrinkLableTemplate
     */
    public DrinkLableTemplate findValidTemplate() {
        DrinkLableTemplate template = null;
        Cursor c = null;
        try {
            // The loop keeps the last matching row, and the result is null when no row has bz1 1.
            // After update2Used, at most one row matches.
            c = mDb.rawQuery("select * from drink_template where bz1 = 1", new String[]{});
            if (null != c) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    template = new DrinkLableTemplate();
                    template.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    template.setTemplateName(c.getString(c.getColumnIndexOrThrow("name")));
                    template.setLablePrinterCode(c.getString(c.getColumnIndexOrThrow("code_lable_printer")));
                    template.setTemplateWidth(c.getInt(c.getColumnIndexOrThrow("width")));
                    template.setTemplateHeight(c.getInt(c.getColumnIndexOrThrow("height")));
                    template.setBz1(c.getString(c.getColumnIndexOrThrow("bz1")));
                    template.setBz2(c.getString(c.getColumnIndexOrThrow("bz2")));
                    template.setBz3(c.getString(c.getColumnIndexOrThrow("bz3")));
                    template.setBz4(c.getString(c.getColumnIndexOrThrow("bz4")));
                    template.setPrintDirection(c.getInt(c.getColumnIndexOrThrow("printDirection")));
                    c.moveToNext();
                }
            }
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return template;

    }

    /**
     * 将某个模板变更为使用状态
     *
     * @param id int
     */
    public void update2Used(int id) {
        // Order matters here. bz1 is first cleared on every row, then set on the chosen id, which
        // leaves at most one in-use row. Swapping the two updates would clear the new mark as
        // well. If the id matches no row, no template is left in use.
        ContentValues values = new ContentValues();
        values.put("bz1", "0");
        mDb.update("drink_template", values, null, null);
        ContentValues value2 = new ContentValues();
        value2.put("bz1", "1");
        mDb.update("drink_template", value2, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Rewrites the row whose id equals template.getId(), so the template must carry an id, such as
     * one read by selectAll or selectById. bz4 is not in the values, so its stored value is kept.
     */
    public void update(DrinkLableTemplate template) {
        ContentValues cv = new ContentValues();
        cv.put("name", template.getTemplateName());
        cv.put("code_lable_printer", template.getLablePrinterCode());
        cv.put("width", template.getTemplateWidth());
        cv.put("height", template.getTemplateHeight());
        cv.put("printDirection", template.getPrintDirection());
        cv.put("bz1", template.getBz1());
        cv.put("bz2", template.getBz2());
        cv.put("bz3", template.getBz3());
        mDb.update("drink_template", cv, "id = ?", new String[]{String.valueOf(template.getId())});
    }
}
