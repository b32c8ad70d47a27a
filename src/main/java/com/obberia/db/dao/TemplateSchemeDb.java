/*
 * Reads and writes rows of the template_scheme table, mapping each row to a TemplateScheme with
 * the columns id, name, labelMode, bz1, bz2 and bz3. The lookups by id and by name, updateAllData
 * and delete call open() before touching mDb, and the two lookups and delete call closeclose() in
 * a finally block. insert and selectShelvesScheme use mDb as it stands, so the caller must already
 * have it open. Rows with labelMode 2 form the group that selectShelvesScheme lists and delete
 * removes, and updates find their row by name rather than by id.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.TemplateScheme;

import java.util.ArrayList;
import java.util.List;

public class TemplateSchemeDb extends BaseDB {

    public TemplateSchemeDb(Context context) {
        super(context);
    }

    /**
     * Adds nothing of its own; bulk inserts go straight to the BaseDB implementation.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        super.doInsertMuchData(list);
    }

    /**
     * 插入模板方案
     */
    public void insert(TemplateScheme templateScheme) {
        // The entity's id is written along with the other five columns, so the stored row keeps
        // the id the caller set.
        ContentValues cv = new ContentValues();
        cv.put("id", templateScheme.getId());
        cv.put("name", templateScheme.getName());
        cv.put("labelMode", templateScheme.getLabelMode());
        cv.put("bz1", templateScheme.getBz1());
        cv.put("bz2", templateScheme.getBz2());
        cv.put("bz3", templateScheme.getBz3());
        // mDb is used here without open(), so it must already be open when this is called.
        mDb.insert("template_scheme", null, cv);
    }

    /**
     * 根据id查询模板方案
     */
    public TemplateScheme selectById(String id) {
        // Stays null when no row matches or when the query throws, which is how callers see a
        // miss.
        TemplateScheme templateScheme = null;
        open();
        try {
            Cursor cursor = mDb.rawQuery("select *  from template_scheme where id = ?", new String[]{id});
            if (cursor != null) {
                // Each matching row replaces the previous object, so if several rows share the id,
                // the last one the cursor yields is returned.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    templateScheme = new TemplateScheme();
                    int myId = cursor.getInt(cursor
                            .getColumnIndexOrThrow("id"));

                    templateScheme.setId(myId);

                    String name = cursor.getString(cursor
                            .getColumnIndexOrThrow("name"));

                    templateScheme.setName(name);

                    String bz1 = cursor.getString(cursor
                            .getColumnIndexOrThrow("bz1"));

                    templateScheme.setBz1(bz1);

                    String bz2 = cursor.getString(cursor
                            .getColumnIndexOrThrow("bz2"));

                    templateScheme.setBz2(bz2);

                    String bz3 = cursor.getString(cursor
                            .getColumnIndexOrThrow("bz3"));

                    templateScheme.setBz3(bz3);

                    int labelMode = cursor.getInt(cursor
                            .getColumnIndexOrThrow("labelMode"));

                    templateScheme.setLabelMode(labelMode);

                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on error, pairing with the open() above.
            closeclose();
        }
        return templateScheme;

    }

    /**
     * 根据名称查询方案
     */
    public TemplateScheme selectByName(String name) {
        TemplateScheme templateScheme = null;
        open();
        try {
            // The name is bound as a parameter, so quotes in it need no escaping; with two rows
            // named "A", the loop leaves the later row in templateScheme.
            Cursor cursor = mDb.rawQuery("select *  from template_scheme where name = ?", new String[]{name});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    templateScheme = new TemplateScheme();
                    int myId = cursor.getInt(cursor
                            .getColumnIndexOrThrow("id"));

                    templateScheme.setId(myId);

                    String myName = cursor.getString(cursor
                            .getColumnIndexOrThrow("name"));

                    templateScheme.setName(myName);

                    String bz1 = cursor.getString(cursor
                            .getColumnIndexOrThrow("bz1"));

                    templateScheme.setBz1(bz1);

                    String bz2 = cursor.getString(cursor
                            .getColumnIndexOrThrow("bz2"));

                    templateScheme.setBz2(bz2);

                    String bz3 = cursor.getString(cursor
                            .getColumnIndexOrThrow("bz3"));

                    templateScheme.setBz3(bz3);

                    int labelMode = cursor.getInt(cursor
                            .getColumnIndexOrThrow("labelMode"));

                    templateScheme.setLabelMode(labelMode);

                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return templateScheme;
    }

    /**
     * 根据名字判断更新数据
     */
    public boolean updateAllData(Object o) {
        // The cast sits outside the try, so anything other than a TemplateScheme throws
        // ClassCastException to the caller instead of returning false.
        TemplateScheme templateScheme = (TemplateScheme) o;
        boolean isSuccess = false;
        try {
            open();
            ContentValues cv = new ContentValues();
            // All six columns are rewritten, id included, so a changed id in the object is written
            // onto the row found by name.
            cv.put("id", templateScheme.getId());

            cv.put("name", templateScheme.getName());

            cv.put("labelMode", templateScheme.getLabelMode());

            cv.put("bz1", templateScheme.getBz1());
            cv.put("bz2", templateScheme.getBz2());
            cv.put("bz3", templateScheme.getBz3());
            // The count of updated rows is not checked, so true comes back even when no row has
            // this name; only an exception yields false.
            mDb.update("template_scheme", cv, "name = ?", new String[]{templateScheme.getName()});

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 查询所有的货架方案
     */
    public List<TemplateScheme> selectShelvesScheme() {
        List<TemplateScheme> schemeList = new ArrayList<>();
        // labelMode 2 picks the shelf schemes; an empty table or no match gives an empty list,
        // never null.
        String sql = "select * from template_scheme where labelMode = 2";
        Cursor cursor = mDb.rawQuery(sql, new String[]{});
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                TemplateScheme templateScheme = new TemplateScheme();
                int myId = cursor.getInt(cursor
                        .getColumnIndexOrThrow("id"));

                templateScheme.setId(myId);

                String myName = cursor.getString(cursor
                        .getColumnIndexOrThrow("name"));

                templateScheme.setName(myName);

                String bz1 = cursor.getString(cursor
                        .getColumnIndexOrThrow("bz1"));

                templateScheme.setBz1(bz1);

                String bz2 = cursor.getString(cursor
                        .getColumnIndexOrThrow("bz2"));

                templateScheme.setBz2(bz2);

                String bz3 = cursor.getString(cursor
                        .getColumnIndexOrThrow("bz3"));

                templateScheme.setBz3(bz3);

                int labelMode = cursor.getInt(cursor
                        .getColumnIndexOrThrow("labelMode"));

                templateScheme.setLabelMode(labelMode);
                schemeList.add(templateScheme);
            }
            cursor.close();
        }
        return schemeList;
    }

    /**
     * 删除货架方案
     */
    public void delete(String name) {
        open();
        try {
            // Both conditions must hold, so a scheme with this name but another labelMode is left
            // in place.
            mDb.execSQL("delete from template_scheme where name = ? AND labelMode = 2", new String[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
    }

}
