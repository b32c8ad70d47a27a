/*
 * Stores label templates in the shelves_template table and reads them back as ShelvesTemplate
 * objects. Each reader maps the same columns by name from a raw query cursor and closes the cursor
 * in a finally block. The bz1 column works as a single-selection mark: update2Used clears it on
 * every row and then sets it to "1" on one id, and selectValidTemplate and isExistBz1Is1 look for
 * that value. The default_layout column marks default templates, which selectAll moves to the
 * front, selectNotContailDefault leaves out and selectDefault returns on their own. All work goes
 * through mDb, which BaseDB provides.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.ShelvesTemplate;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 上架模板数据库
 */
public class ShelvesTemplateDB extends BaseDB {

	public ShelvesTemplateDB(Context mContext) {
		super(mContext);
	}

	/**
	 * Writes every template field except id as one new row, so the id is whatever the table
	 * supplies. Returns what mDb.insert reports for that row. bz3 is written here, but update
	 * leaves it untouched.
	 */
	public long insert(ShelvesTemplate entity) {
		ContentValues cv = new ContentValues();
		cv.put("name", entity.getTemplateName());
		cv.put("code_lable_printer", entity.getLablePrinterCode());
		cv.put("width", entity.getTemplateWidth());
		cv.put("height", entity.getTemplateHeight());
		cv.put("printDirection", entity.getPrintDirection());
		cv.put("labelLines", entity.getLabelLines());
		cv.put("default_layout", entity.getDefault_layout());
		cv.put("print_type", entity.getPrint_type());
    	cv.put("bz1", entity.getBz1());
		cv.put("bz2", entity.getBz2());
		cv.put("bz3", entity.getBz3());
		return mDb.insert("shelves_template", null, cv);
	}

	@Override
	protected <E> void doInsertMuchData(List<E> list) {
		// Elements that are not ShelvesTemplate are skipped without notice, and the result of each
		// insert is dropped, so one failed row does not stop the rest.
		for (E e : list) {
			if (e instanceof ShelvesTemplate) {
				ShelvesTemplate entity = (ShelvesTemplate) e;
				insert(entity);
			}
		}
	}

	public void del() {
		// A null where clause removes every template row.
		mDb.delete("shelves_template", null, null);
	}

	public void delById(int id) {
		// The id is bound as a parameter; nothing happens if no row matches.
		mDb.delete("shelves_template", "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Walks all rows and overwrites template each time, so the result is the last row the query
	 * yields, or null for an empty table. The id column is not read here, so the returned object
	 * has no id set.
	 */
	public ShelvesTemplate select() {
		ShelvesTemplate template = null;
		Cursor cr = null;
		try {
			String sql = "select * from shelves_template";
			cr = mDb.rawQuery(sql, new String[] {});
			if (null != cr) {
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					template = new ShelvesTemplate();
					template.setTemplateName(cr.getString(cr.getColumnIndexOrThrow("name")));
					template.setLablePrinterCode(cr.getString(cr.getColumnIndexOrThrow("code_lable_printer")));
					template.setTemplateWidth(cr.getDouble(cr.getColumnIndexOrThrow("width")));
					template.setTemplateHeight(cr.getDouble(cr.getColumnIndexOrThrow("height")));
					template.setPrintDirection(cr.getInt(cr.getColumnIndexOrThrow("printDirection")));
					template.setLabelLines(cr.getInt(cr.getColumnIndexOrThrow("labelLines")));
					template.setDefault_layout(cr.getInt(cr.getColumnIndexOrThrow("default_layout")));
					template.setPrint_type(cr.getInt(cr.getColumnIndexOrThrow("print_type")));
					String bz1 = cr.getString(cr.getColumnIndexOrThrow("bz1"));
					// When BaseUtil.isNull reports bz1 as empty, the fixed text "默认排版" is used
					// instead. The other readers return bz1 exactly as stored.
					template.setBz1(BaseUtil.isNull(bz1) ? "默认排版" : bz1);
					template.setBz2(cr.getString(cr.getColumnIndexOrThrow("bz2")));
					template.setBz3(cr.getString(cr.getColumnIndexOrThrow("bz3")));
					cr.moveToNext();
				}
			}
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return template;
	}

	/**
	 * 查询所有
	 */
	public List<ShelvesTemplate> selectAll() {
		List<ShelvesTemplate> list = new ArrayList<ShelvesTemplate>();
		ShelvesTemplate template = null;
		Cursor cr = null;
		try {
			// Sorting by id gives a fixed base order before defaults are moved forward below.
			String sql = "select * from shelves_template order by id asc";
			cr = mDb.rawQuery(sql, new String[] {});
			if (null != cr) {
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					template = new ShelvesTemplate();
					template.setId(cr.getInt(cr.getColumnIndexOrThrow("id")));
					template.setTemplateName(cr.getString(cr.getColumnIndexOrThrow("name")));
					template.setLablePrinterCode(cr.getString(cr.getColumnIndexOrThrow("code_lable_printer")));
					template.setTemplateWidth(cr.getDouble(cr.getColumnIndexOrThrow("width")));
					template.setTemplateHeight(cr.getDouble(cr.getColumnIndexOrThrow("height")));
					template.setPrintDirection(cr.getInt(cr.getColumnIndexOrThrow("printDirection")));
					template.setLabelLines(cr.getInt(cr.getColumnIndexOrThrow("labelLines")));
					template.setDefault_layout(cr.getInt(cr.getColumnIndexOrThrow("default_layout")));
					template.setPrint_type(cr.getInt(cr.getColumnIndexOrThrow("print_type")));
					template.setBz1(cr.getString(cr.getColumnIndexOrThrow("bz1")));
					template.setBz2(cr.getString(cr.getColumnIndexOrThrow("bz2")));
					template.setBz3(cr.getString(cr.getColumnIndexOrThrow("bz3")));
					// Rows with default_layout 1 are inserted at index 0, so defaults come first.
					// Each later default goes in front of the earlier ones: ids 1 (default), 2, 3
					// (default) give the order 3, 1, 2.
					if (template.getDefault_layout() == 1) {
						list.add(0, template);
					} else {
						list.add(template);
					}
					cr.moveToNext();
				}
			}
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return list;
	}

	public List<ShelvesTemplate> selectNotContailDefault() {
		List<ShelvesTemplate> list = new ArrayList<ShelvesTemplate>();
		ShelvesTemplate template = null;
		Cursor cr = null;
		try {
			// A row whose default_layout is NULL is also left out, because NULL != 1 is not true
			// in SQL.
			String sql = "select * from shelves_template where default_layout != 1 order by id asc";
			cr = mDb.rawQuery(sql, new String[] {});
			if (null != cr) {
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					template = new ShelvesTemplate();
					template.setId(cr.getInt(cr.getColumnIndexOrThrow("id")));
					template.setTemplateName(cr.getString(cr.getColumnIndexOrThrow("name")));
					template.setLablePrinterCode(cr.getString(cr.getColumnIndexOrThrow("code_lable_printer")));
					template.setTemplateWidth(cr.getDouble(cr.getColumnIndexOrThrow("width")));
					template.setTemplateHeight(cr.getDouble(cr.getColumnIndexOrThrow("height")));
					template.setPrintDirection(cr.getInt(cr.getColumnIndexOrThrow("printDirection")));
					template.setLabelLines(cr.getInt(cr.getColumnIndexOrThrow("labelLines")));
					template.setDefault_layout(cr.getInt(cr.getColumnIndexOrThrow("default_layout")));
					template.setPrint_type(cr.getInt(cr.getColumnIndexOrThrow("print_type")));
					template.setBz1(cr.getString(cr.getColumnIndexOrThrow("bz1")));
					template.setBz2(cr.getString(cr.getColumnIndexOrThrow("bz2")));
					template.setBz3(cr.getString(cr.getColumnIndexOrThrow("bz3")));
					list.add(template);
					cr.moveToNext();
				}
			}
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return list;
	}

	public ShelvesTemplate selectById(int id) {
		ShelvesTemplate template = null;
		Cursor cr = null;
		try {
			// Returns null when no row has this id; if more than one row matches, the loop keeps
			// the last.
			String sql = "select * from shelves_template where id = " + id;
			cr = mDb.rawQuery(sql, new String[] {});
			if (null != cr) {
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					template = new ShelvesTemplate();
					template.setId(cr.getInt(cr.getColumnIndexOrThrow("id")));
					template.setTemplateName(cr.getString(cr.getColumnIndexOrThrow("name")));
					template.setLablePrinterCode(cr.getString(cr.getColumnIndexOrThrow("code_lable_printer")));
					template.setTemplateWidth(cr.getDouble(cr.getColumnIndexOrThrow("width")));
					template.setTemplateHeight(cr.getDouble(cr.getColumnIndexOrThrow("height")));
					template.setPrintDirection(cr.getInt(cr.getColumnIndexOrThrow("printDirection")));
					template.setLabelLines(cr.getInt(cr.getColumnIndexOrThrow("labelLines")));
					template.setDefault_layout(cr.getInt(cr.getColumnIndexOrThrow("default_layout")));
					template.setPrint_type(cr.getInt(cr.getColumnIndexOrThrow("print_type")));
					template.setBz1(cr.getString(cr.getColumnIndexOrThrow("bz1")));
					template.setBz2(cr.getString(cr.getColumnIndexOrThrow("bz2")));
					template.setBz3(cr.getString(cr.getColumnIndexOrThrow("bz3")));
					cr.moveToNext();
				}
			}
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return template;
	}

	public ShelvesTemplate selectValidTemplate() {
		ShelvesTemplate template = null;
		Cursor cr = null;
		try {
			// Finds the template marked by update2Used. If several rows carry the mark, the last
			// one read wins; with none, the result is null.
			String sql = "select * from shelves_template where bz1 = 1";
			cr = mDb.rawQuery(sql, new String[] {});
			if (null != cr) {
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					template = new ShelvesTemplate();
					template.setId(cr.getInt(cr.getColumnIndexOrThrow("id")));
					template.setTemplateName(cr.getString(cr.getColumnIndexOrThrow("name")));
					template.setLablePrinterCode(cr.getString(cr.getColumnIndexOrThrow("code_lable_printer")));
					template.setTemplateWidth(cr.getDouble(cr.getColumnIndexOrThrow("width")));
					template.setTemplateHeight(cr.getDouble(cr.getColumnIndexOrThrow("height")));
					template.setPrintDirection(cr.getInt(cr.getColumnIndexOrThrow("printDirection")));
					template.setLabelLines(cr.getInt(cr.getColumnIndexOrThrow("labelLines")));
					template.setDefault_layout(cr.getInt(cr.getColumnIndexOrThrow("default_layout")));
					template.setPrint_type(cr.getInt(cr.getColumnIndexOrThrow("print_type")));
					template.setBz1(cr.getString(cr.getColumnIndexOrThrow("bz1")));
					template.setBz2(cr.getString(cr.getColumnIndexOrThrow("bz2")));
					template.setBz3(cr.getString(cr.getColumnIndexOrThrow("bz3")));
					cr.moveToNext();
				}
			}
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return template;
	}


	public boolean isExistBz2IsNull(){
		Cursor cr = null;
		try {
			// count(*) without grouping yields exactly one row, so the loop reads the count once.
			// The method returns true when at least one row has bz2 NULL.
			String sql = "select count(*) from shelves_template where  bz2 is null";
			cr = mDb.rawQuery(sql, null);
			int count = 0;
			if (null != cr) {
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					count = cr.getInt(0);
					cr.moveToNext();
				}
			}
			return count > 0 ? true : false;

		} finally {

			if (cr != null) {
				cr.close();
			}
		}
	}



	public boolean isExistBz1Is1(){
		Cursor cr = null;
		try {
			// Same counting pattern for rows whose bz1 equals 1; true means some template
			// currently carries the update2Used mark.
			String sql = "select count(*) from shelves_template where  bz1 = 1";
			cr = mDb.rawQuery(sql, null);
			int count = 0;
			if (null != cr) {
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					count = cr.getInt(0);
					cr.moveToNext();
				}
			}
			return count > 0 ? true : false;

		} finally {

			if (cr != null) {
				cr.close();
			}
		}
	}


	public void update2Used(int id){
		ContentValues cv = new ContentValues();
		// Clears the mark on every row first and only then sets it on the chosen id. In the
		// reverse order, the clearing update would wipe the new mark. If id matches no row, no row
		// ends up marked.
		cv.put("bz1", "0");
		mDb.update("shelves_template", cv, null, null);

		cv = new ContentValues();
		cv.put("bz1", "1");
		mDb.update("shelves_template", cv, "id = ?", new String[] { String.valueOf(id) });
	}
	


	/**
	 * Overwrites the row matching entity.getId() with every field except bz3, which keeps its
	 * stored value. An id that matches no row changes nothing.
	 */
	public void update(ShelvesTemplate entity){
		ContentValues cv = new ContentValues();
		cv.put("name", entity.getTemplateName());
		cv.put("code_lable_printer", entity.getLablePrinterCode());
		cv.put("width", entity.getTemplateWidth());
		cv.put("height", entity.getTemplateHeight());
		cv.put("printDirection", entity.getPrintDirection());
		cv.put("labelLines", entity.getLabelLines());
		cv.put("print_type", entity.getPrint_type());
		cv.put("default_layout", entity.getDefault_layout());
    	cv.put("bz1", entity.getBz1());
		cv.put("bz2", entity.getBz2());
		mDb.update("shelves_template", cv, "id = ?", new String[] { String.valueOf(entity.getId()) });

	}


	/**
	 * 查询默认模板
	 */
	public List<ShelvesTemplate> selectDefault() {
		List<ShelvesTemplate> list = new ArrayList<ShelvesTemplate>();
		ShelvesTemplate template = null;
		Cursor cr = null;
		try {
			// SQLite accepts == as equality. There is no order by, so rows come back in whatever
			// order the query gives.
			String sql = "select * from shelves_template where default_layout == 1";
			cr = mDb.rawQuery(sql, new String[] {});
			if (null != cr) {
				cr.moveToFirst();
				while (!cr.isAfterLast()) {
					template = new ShelvesTemplate();
					template.setId(cr.getInt(cr.getColumnIndexOrThrow("id")));
					template.setTemplateName(cr.getString(cr.getColumnIndexOrThrow("name")));
					template.setLablePrinterCode(cr.getString(cr.getColumnIndexOrThrow("code_lable_printer")));
					template.setTemplateWidth(cr.getDouble(cr.getColumnIndexOrThrow("width")));
					template.setTemplateHeight(cr.getDouble(cr.getColumnIndexOrThrow("height")));
					template.setPrintDirection(cr.getInt(cr.getColumnIndexOrThrow("printDirection")));
					template.setLabelLines(cr.getInt(cr.getColumnIndexOrThrow("labelLines")));
					template.setDefault_layout(cr.getInt(cr.getColumnIndexOrThrow("default_layout")));
					template.setPrint_type(cr.getInt(cr.getColumnIndexOrThrow("print_type")));
					template.setBz1(cr.getString(cr.getColumnIndexOrThrow("bz1")));
					template.setBz2(cr.getString(cr.getColumnIndexOrThrow("bz2")));
					template.setBz3(cr.getString(cr.getColumnIndexOrThrow("bz3")));
					list.add(template);
					cr.moveToNext();
				}
			}
		} finally {
			if (cr != null) {
				cr.close();
			}
		}
		return list;
	}

}
