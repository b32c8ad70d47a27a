/*
 * Saves and loads print-layout elements in the prepack_lable table, grouped by labelMode and
 * template_id. insert writes one element, and doInsertMuchData feeds a list through it. The select
 * methods return lists built row by row by conPrepackLable, while the delete and update methods
 * act on a whole mode, one template, or a bz2 group. Boolean fields are stored as 1 or 0 and read
 * back as booleans.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.bean.PrepackLable;

import java.util.ArrayList;
import java.util.List;

public class PrepackLableDB extends BaseDB {

    public PrepackLableDB(Context context) {
        super(context);
    }


    public void insert(PrepackLable lable) {
        ContentValues values = new ContentValues();
        values.put("template_id", lable.getTemplateId());
        // The element's getId is stored as lable_id rather than as the table's own key, and
        // conPrepackLable reads it back from lable_id.
        values.put("lable_id", lable.getId());
        values.put("lable_name", lable.getName());
        values.put("lable_value", lable.getDefaultValue());
        // Booleans are written as 1 or 0 here, and conPrepackLable treats only 1 as true.
        values.put("bold", lable.isBold() ? 1 : 0);
        values.put("showlablename", lable.isShowLableKey() ? 1 : 0);
        values.put("direct", lable.isUp_down() ? 1 : 0);
        values.put("x", lable.getX());
        values.put("y", lable.getY());
        values.put("scale_x", lable.getxScale());
        values.put("scale_y", lable.getyScale());
        values.put("height_barcode", lable.getBarcodeHeight());
        values.put("humanread", lable.isHumanReadable() ? 1 : 0);
        values.put("bz1", lable.getBz1());
        values.put("bz2", lable.getBz2());
        values.put("bz3", lable.getBz3());
        values.put("labelMode", lable.getLabelMode());
        values.put("showGoodsBar", lable.getShowGoodsBar());
        mDb.insert("prepack_lable", null, values);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> datas) {
        // Elements that are not PrepackLable are skipped. Each remaining one is written separately
        // by insert.
        for (E x : datas) {
            if (x instanceof PrepackLable) {
                //执行插入
                this.insert((PrepackLable) x);
            }
        }
    }

    /**
     * 仅仅针对电子价签
     */
    public void del() {
        int ticketMode = 1;// 电子价签
        // Only rows with labelMode 1 are removed, across all templates. Modes 0 and 2 keep their
        // rows.
        mDb.delete("prepack_lable", "labelMode = ?", new String[]{ticketMode + ""});
    }

    /**
     * 查询所有标签配置表的数据
     */
    public List<PrepackLable> selectAll() {
        Cursor result = null;
        try {
            List<PrepackLable> config = new ArrayList<>();
            String sql = "select * from prepack_lable";
            // Returns elements of every mode and template together, in whatever order SQLite
            // yields them. An empty table gives an empty list.
            result = mDb.rawQuery(sql, new String[]{});
            if (null != result) {
                result.moveToFirst();
                while (!result.isAfterLast()) {
                    config.add(conPrepackLable(result));
                    result.moveToNext();
                }
            }
            return config;
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * 查询所有标签配置表的数据 当前模式是标签打印
     */
    @Deprecated
    public List<PrepackLable> selectLabel() {
        Cursor result = null;
        int ticketMode = 0;// 标签打印
        try {
            List<PrepackLable> config = new ArrayList<>();
            // The mode is a fixed int joined into the SQL text rather than bound as a parameter.
            String sql = "select * from prepack_lable where labelMode = " + ticketMode;
            result = mDb.rawQuery(sql, new String[]{});
            if (null != result) {
                result.moveToFirst();
                while (!result.isAfterLast()) {
                    config.add(conPrepackLable(result));
                    result.moveToNext();
                }
            }
            return config;
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * 查询指定标签配置表 labelMode = 0 ：标签打印 ，1：电子价签
     */
    public List<PrepackLable> selectLabelById(int templateId, int labelMode) {
        Cursor result = null;
        try {
            List<PrepackLable> config = new ArrayList<>();
            String sql = "select * from prepack_lable where labelMode = ? and template_id = ?";
            // Binding puts labelMode first and then templateId, to match the placeholders, while
            // the method takes templateId first. delLabelById takes its arguments in the opposite
            // order, labelMode first.
            result = mDb.rawQuery(sql, new String[]{String.valueOf(labelMode), String.valueOf(templateId)});
            if (null != result) {
                result.moveToFirst();
                while (!result.isAfterLast()) {
                    config.add(conPrepackLable(result));
                    result.moveToNext();
                }
            }
            return config;
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    public void delLabel() {
        int ticketMode = 0;// 标签打印
        // Removes every mode-0 row across all templates, whereas delLabelById limits the delete to
        // one template.
        mDb.delete("prepack_lable", "labelMode = ?", new String[]{ticketMode + ""});
    }

    /**
     * 删除指定标签配置表 labelMode = 0 ：标签打印 ，1：电子价签
     */
    public void delLabelById(int labelMode, int templateId) {
        mDb.delete("prepack_lable", "labelMode = ? and template_id = ?", new String[]{labelMode + "", templateId + ""});
    }

    public List<PrepackLable> selectShelves() {
        Cursor result = null;
        int ticketMode = 2;//2:货架
        try {
            List<PrepackLable> config = new ArrayList<>();
            String sql = "select * from prepack_lable where labelMode = " + ticketMode;
            // Returns all shelf rows regardless of template_id or bz2.
            result = mDb.rawQuery(sql, new String[]{});
            if (null != result) {
                result.moveToFirst();
                while (!result.isAfterLast()) {
                    config.add(conPrepackLable(result));
                    result.moveToNext();
                }
            }
            return config;
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    public void delShelves() {
        int ticketMode = 2;// 货架
        mDb.delete("prepack_lable", "labelMode = ?", new String[]{ticketMode + ""});
    }

    public void deleShelvesByBz2(String value) {
        // Removes shelf rows whose bz2 equals value, and also every shelf row whose bz2 is null.
        mDb.execSQL("delete from prepack_lable where (bz2 is null or bz2 = ?) AND labelMode = 2", new String[]{value});
    }
    /**
     * 修复templateId为0的问题
     */
    public void updateOldVersionTid(int tid, int mode){
        ContentValues listValuesUpdate = new ContentValues();
        listValuesUpdate.put("template_id", tid);
        // Gives rows still on template 0 of the given mode the new id. For example, tid 5 and mode
        // 1 move every mode-1 row with template_id 0 to template 5, while rows already on a
        // non-zero template are not touched.
        mDb.update("prepack_lable", listValuesUpdate, "template_id = 0 and labelMode = ?", new String[]{mode+""});
    }

    public void updateShelveTid(int tid,String bz2){
        ContentValues listValuesUpdate = new ContentValues();
        listValuesUpdate.put("template_id", tid);
        // Works like updateOldVersionTid but for shelves, and only on rows whose bz2 equals the
        // argument. Rows with a null bz2 never match this equality.
        mDb.update("prepack_lable", listValuesUpdate, "template_id = 0 and labelMode = 2 and bz2 = ?", new String[]{bz2});
    }

    /**
     * 生成打印标签对象
     */
    private PrepackLable conPrepackLable(Cursor value) {
        // Reads the cursor's current row, and getColumnIndexOrThrow throws
        // IllegalArgumentException if any column is missing. A boolean column holding anything
        // other than 1, such as NULL or 2, reads as false.
        PrepackLable con = new PrepackLable();
        con.setTemplateId(value.getInt(value.getColumnIndexOrThrow("template_id")));
        con.setId(value.getInt(value.getColumnIndexOrThrow("lable_id")));
        con.setName(value.getString(value.getColumnIndexOrThrow("lable_name")));
        con.setDefaultValue(value.getString(value.getColumnIndexOrThrow("lable_value")));
        con.setBold(value.getInt(value.getColumnIndexOrThrow("bold")) == 1);
        con.setShowLableKey(value.getInt(value.getColumnIndexOrThrow("showlablename")) == 1);
        con.setUp_down(value.getInt(value.getColumnIndexOrThrow("direct")) == 1);
        con.setX(value.getInt(value.getColumnIndexOrThrow("x")));
        con.setY(value.getInt(value.getColumnIndexOrThrow("y")));
        con.setxScale(value.getInt(value.getColumnIndexOrThrow("scale_x")));
        con.setyScale(value.getInt(value.getColumnIndexOrThrow("scale_y")));
        con.setHumanReadable(value.getInt(value.getColumnIndexOrThrow("humanread")) == 1);
        con.setBarcodeHeight(value.getInt(value.getColumnIndexOrThrow("height_barcode")));
        con.setBz1(value.getString(value.getColumnIndexOrThrow("bz1")));
        con.setBz2(value.getString(value.getColumnIndexOrThrow("bz2")));
        con.setBz3(value.getString(value.getColumnIndexOrThrow("bz3")));
        con.setLabelMode(value.getInt(value.getColumnIndexOrThrow("labelMode")));
        con.setShowGoodsBar(value.getInt(value.getColumnIndexOrThrow("showGoodsBar")));
        return con;
    }

}
