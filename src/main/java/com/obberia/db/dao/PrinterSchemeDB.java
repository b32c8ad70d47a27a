/*
 * Stores printing schemes in printer_scheme and maps each row to a PrinterScheme through
 * genPScheme. insertAData writes is_deleted 0, updateOneData can change it, and every query keeps
 * only is_deleted = 0 rows. deleteADataBySID and deleteAData, by contrast, remove rows outright.
 * In these queries is_active = 0 marks a scheme as enabled. The two update methods write different
 * column sets, so the choice between them decides which fields change.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PrinterScheme;

import java.util.ArrayList;
import java.util.List;

public class PrinterSchemeDB extends BaseDB implements BaseDB.BaseDBInterface {

	public PrinterSchemeDB(Context context) {
		super(context);
	}

	/**
	 * Unlike the other methods here, it wraps its insert in BaseDB's open() and closeclose()
	 * calls. is_deleted always starts at 0, and the result is the new row id, or -1 on failure.
	 */
	@Override
	public long insertAData(Object object) {
		open();
		PrinterScheme pscheme = (PrinterScheme) object;
		ContentValues init = new ContentValues();
		
		init.put("scheme_name", pscheme.getScheme_name());
		init.put("scheme_type", pscheme.getScheme_type());
		init.put("print_code", pscheme.getPrint_code());
		init.put("print_type", pscheme.getPrint_type());
		init.put("create_date", pscheme.getCreate_date());
		init.put("is_active", pscheme.getIs_active());
		init.put("is_active_take_out", pscheme.getIs_active_take_out());
		init.put("is_active_bill", pscheme.getIs_active_bill());
		init.put("is_active_delivery", pscheme.getIs_active_delivery());
		init.put("is_active_stored_value", pscheme.getIs_active_stored_value());
		// The boolean is stored as 1 or 0, and genPScheme turns only 1 back into true.
		init.put("can_modify_kit", pscheme.isCanModify());
		init.put("is_deleted", 0);
		init.put("new_add_to_produce", pscheme.getNew_add_to_produce());
		init.put("no_code_goods_add_to_produce", pscheme.getNo_code_goods_add_to_produce());
		long insertid =  mDb.insert("printer_scheme", null, init);
		closeclose();
		return insertid;
	}

	/**
	 * The argument must be a String scheme name. If several non-deleted schemes share that name,
	 * only the first row returned is used, and null means none matched.
	 */
	@Override
	public Object selectAData(Object descripe) {
		Cursor cursor = null;
		try {
			String sql = "select * from printer_scheme where scheme_name=? and is_deleted = 0";
			cursor = mDb.rawQuery(sql, new String[] { (String) descripe });
			if (cursor != null) {
				// 非空判断
				cursor.moveToFirst();

				// 循环判断游标是否为空
				if (!cursor.isAfterLast()) {
					return genPScheme(cursor);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;

	}

	/**
	 * Returns all schemes not marked deleted, whether enabled or not.
	 */
	@Override
	public Object selectAllData() {
		List<PrinterScheme> list = new ArrayList<PrinterScheme>();
		String sql = "select * from printer_scheme where is_deleted = 0";
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(sql, new String[] {});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					PrinterScheme pscheme = genPScheme(cursor);
					list.add(pscheme);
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
	 * 查询启用的
	 * */
	public List<PrinterScheme> selectEnableScheme() {
		// Covers every scheme_type, unlike selectAllActiveDataForSType.
		List<PrinterScheme> list = new ArrayList<PrinterScheme>();
		String sql = "select * from printer_scheme where is_deleted = 0 and is_active=0";
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(sql, new String[] {});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					PrinterScheme pscheme = genPScheme(cursor);
					list.add(pscheme);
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
	 * Returns the non-deleted schemes of one type, enabled or not; selectAllActiveDataForSType
	 * adds the enabled filter.
	 */
	public List<PrinterScheme> selectAllDataForSType(int scheme_type) {

		List<PrinterScheme> list = new ArrayList<PrinterScheme>();
		Cursor cursor = null;
		try {
			String sql = "select * from printer_scheme where scheme_type =? and is_deleted = 0";
			cursor = mDb.rawQuery(sql, new String[] { String.valueOf(scheme_type) });
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					PrinterScheme pscheme = genPScheme(cursor);
					list.add(pscheme);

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

	public List<PrinterScheme> selectAllActiveDataForSType(int sType) {
		List<PrinterScheme> list = new ArrayList<PrinterScheme>();
		Cursor cursor = null;
		try {
			String sql = "select * from printer_scheme where scheme_type =? and is_deleted = 0 " +
					" and is_active=0";//取启用的
			cursor = mDb.rawQuery(sql, new String[] { String.valueOf(sType) });
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					PrinterScheme pscheme = genPScheme(cursor);
					list.add(pscheme);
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
	 * Targets the id argument, not pscheme's own id. It writes scheme_type, create_date and
	 * is_deleted, but leaves can_modify_kit, new_add_to_produce and no_code_goods_add_to_produce
	 * unchanged.
	 */
	public boolean updateOneData(Object object, int id) {
		PrinterScheme pscheme = (PrinterScheme) object;
		mDb.execSQL("update printer_scheme set scheme_name=?, " +
						" scheme_type=?, print_code=?, print_type=?, create_date=?, " +
						"is_active=?, " +
						" is_active_take_out=?, " +
						" is_active_bill=?, " +
						" is_active_delivery=?, " +
						" is_active_stored_value=?," +
						" is_deleted=?" +
						" where id =?",
				new Object[] { pscheme.getScheme_name(),
						pscheme.getScheme_type(),
						pscheme.getPrint_code(),
						pscheme.getPrint_type(),
						pscheme.getCreate_date(),
						pscheme.getIs_active(),
						pscheme.getIs_active_take_out(),
						pscheme.getIs_active_bill(),
						pscheme.getIs_active_delivery(),
						pscheme.getIs_active_stored_value(),
						pscheme.getIs_deleted(),
						id });
		return true;
	}

	/**
	 * Targets pScheme.getId(). Unlike updateOneData, it writes the two produce flags and leaves
	 * scheme_type, create_date, is_deleted and can_modify_kit unchanged.
	 */
	public void updatePrinterScheme(PrinterScheme pScheme){
		mDb.execSQL("update printer_scheme set scheme_name=?,  print_code=?, print_type=?, " +
						"is_active=?, is_active_take_out=?, is_active_bill=?, is_active_delivery=?," +
						" is_active_stored_value=?," +
						"new_add_to_produce = ?," +
						"no_code_goods_add_to_produce = ?" +
						" where id =?",
				new Object[] { pScheme.getScheme_name(),  pScheme.getPrint_code(), pScheme.getPrint_type(),
						pScheme.getIs_active(), pScheme.getIs_active_take_out(),
						pScheme.getIs_active_bill(), pScheme.getIs_active_delivery(),
						pScheme.getIs_active_stored_value(),
						pScheme.getNew_add_to_produce(),
						pScheme.getNo_code_goods_add_to_produce(),
						pScheme.getId() });
	}


	/**
	 * Removes the row outright instead of setting is_deleted. Rows in other tables that name this
	 * scheme are not touched here.
	 */
	public void deleteADataBySID(int id) {
		mDb.execSQL("delete from printer_scheme where id =? ", new String[] { String.valueOf(id) });

	}

	/**
	 * Ignores its argument and removes every scheme, deleted or not. Unlike the other table's
	 * deleteAData, it does not reset the counter in sqlite_sequence.
	 */
	@Override
	public boolean deleteAData(Object o) {
		mDb.execSQL("delete from printer_scheme");
		return true;
	}

	@Override
	public boolean updateAData(Object o) {
		return false;
	}

	@Override
	public boolean checkCode(String code) {
		return false;
	}

	/**
	 * Reads every column by name, so a query lacking one makes getColumnIndexOrThrow throw
	 * IllegalArgumentException. can_modify_kit maps to true only for 1; 0 and any other value read
	 * as false.
	 */
	private PrinterScheme genPScheme(Cursor cursor) {

		PrinterScheme pscheme = new PrinterScheme();
		pscheme.setId(cursor.getInt( cursor.getColumnIndexOrThrow("id")));
		pscheme.setScheme_name(cursor.getString(  cursor.getColumnIndexOrThrow("scheme_name")));
		pscheme.setScheme_type(cursor.getInt( cursor.getColumnIndexOrThrow("scheme_type")));
		pscheme.setPrint_code(cursor.getString(  cursor.getColumnIndexOrThrow("print_code")));
		pscheme.setPrint_type(cursor.getInt( cursor.getColumnIndexOrThrow("print_type")));
		pscheme.setCreate_date(cursor.getString(  cursor.getColumnIndexOrThrow("create_date")));
		pscheme.setIs_active(cursor.getInt( cursor.getColumnIndexOrThrow("is_active")));
		pscheme.setIs_active_take_out(cursor.getInt(  cursor.getColumnIndexOrThrow("is_active_take_out")));
		pscheme.setIs_active_bill(cursor.getInt( cursor.getColumnIndexOrThrow("is_active_bill")));
		pscheme.setIs_active_delivery(cursor.getInt( cursor.getColumnIndexOrThrow("is_active_delivery")));
		pscheme.setIs_active_stored_value(cursor.getInt( cursor.getColumnIndexOrThrow("is_active_stored_value")));
		pscheme.setIs_deleted(cursor.getInt( cursor.getColumnIndexOrThrow("is_deleted")));
		int canModify_kit = cursor.getInt( cursor.getColumnIndexOrThrow("can_modify_kit"));
		pscheme.setCanModify(canModify_kit == 1);
		pscheme.setNew_add_to_produce(cursor.getInt(  cursor.getColumnIndexOrThrow("new_add_to_produce")));
		pscheme.setNo_code_goods_add_to_produce(cursor.getInt(  cursor.getColumnIndexOrThrow("no_code_goods_add_to_produce")));

		return pscheme;
	}
}
