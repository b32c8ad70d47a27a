/*
 * Stores network-printer settings (paper width, left margin, bottom blank lines, IP) in
 * printer_net and reads them back left-joined to the printer table through printer_id, building
 * one Printer per row with getPrinterNet. Lookups return an empty list or null when nothing
 * matches. The two delete methods and updateAData return true however many rows changed.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Printer;
import com.obberia.db.entity.PrinterNet;

import java.util.ArrayList;
import java.util.List;

public class PrinterNetDB extends BaseDB implements BaseDB.BaseDBInterface {

	public PrinterNetDB(Context context) {
		super(context);
	}

	/**
	 * The id column is not put here; the result is the new row id from SQLiteDatabase.insert, or
	 * -1 if the insert fails.
	 */
	@Override
	public long insertAData(Object object) {
		PrinterNet printer = (PrinterNet) object;
		ContentValues init = new ContentValues();
		init.put("printer_id", printer.getPrinter_id());
		init.put("paper_width",printer.getPaper_width());
		init.put("left_margin", printer.getLeft_margin());
		init.put("bottom_blank_line", printer.getBottom_blank_line());
		init.put("ip", printer.getIp());
		return mDb.insert("printer_net", null, init);
	}

	@Override
	public Object selectAData(Object m) {
		return null;
	}

	@Override
	public Object selectAllData() {
		return null;
	}

	/**
	 * Matches the row's own id column, not its printer_id column. Concatenating with "" turns a
	 * null argument into the text "null".
	 */
	public boolean deleteOneDataById(String  printer_id) {
		mDb.execSQL("delete from printer_net where id = ? ", new String[]{printer_id+""});
		return true;
	}
	/**
	 * Removes every row with that IP, so all duplicates found by checkRepetition go at once.
	 */
	public boolean deleteOneDataByIp(String  ip) {
		mDb.execSQL("delete from printer_net where ip = ? ", new String[]{ip+""});
		return true;
	}


	@Override
	public boolean deleteAData(Object o) {
		return false;
	}
	/**
	 * Rewrites all five setting columns of the row whose id equals printer.getId().
	 */
	@Override
	public boolean updateAData(Object object) {
		PrinterNet printer = (PrinterNet) object;
		ContentValues values = new ContentValues();
		values.put("printer_id", printer.getPrinter_id());
		values.put("paper_width", printer.getPaper_width());
		values.put("left_margin", printer.getLeft_margin());
		values.put("bottom_blank_line", printer.getBottom_blank_line());
		values.put("ip", printer.getIp());

		String whereClause= "id = ?";
		mDb.update("printer_net",values,whereClause,new String[]{printer.getId()+""});
		return true;
	}


	@Override
	public boolean checkCode(String code) {
		return false;
	}

	/**
	 * The query has no filter on enabled, so every printer_net row is returned, including rows
	 * with no matching printer, whose printer columns are NULL. Each entry also gets a scheme name
	 * from CashierFunc, one lookup per row, keyed by its printer_id.
	 */
	public List<Printer> selectAllEnableData() {
		List<Printer> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			String sql = "select * from printer_net pn left join printer p on pn.printer_id = p.id ";
			cursor = mDb.rawQuery(sql ,new String[]{});
			if (cursor != null) {
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// is skipped and the list stays empty.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Printer printerNet = getPrinterNet(cursor);
					printerNet.setSchemeName(CashierFunc.newInstance().selectSchemeJoinPrinterById(printerNet.getPrinter_id()+""));
					list.add(printerNet);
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
	 * The where on p.id drops printer_net rows without a matching printer despite the left join.
	 * If several rows point at the same printer, each pass overwrites the result, so the last row
	 * read wins.
	 */
	public Printer selectPrinterById(String printerId) {
		Cursor cursor = null;
		Printer printer = null;
		try {
			String sql = "select * from printer_net pn left join printer p on pn.printer_id = p.id where p.id = ?";
			cursor = mDb.rawQuery(sql ,new String[]{printerId});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					printer = getPrinterNet(cursor);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return printer;
	}

	/**
	 * 查询ip是否重复
	 * */
	public List<Printer> checkRepetition(String ip) {
		// A non-empty list means the IP is already used by at least one row.
		List<Printer> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			String sql = "select * from printer_net pn left join printer p on pn.printer_id = p.id where ip =?";
			cursor = mDb.rawQuery(sql ,new String[]{ip});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Printer printerNet = getPrinterNet(cursor);
					list.add(printerNet);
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

	/**
	 * Reads id and name by position rather than by name: the join has an id column from each
	 * table, and position 0 picks the printer_net one. Both positions shift if either table's
	 * columns are added or reordered. The other fields use getColumnIndexOrThrow, which throws
	 * IllegalArgumentException for a missing column.
	 */
	private Printer getPrinterNet(Cursor cursor) {
		Printer printer = new Printer();
		printer.setId(cursor.getInt(0));
		printer.setPrinter_id(cursor.getInt(cursor.getColumnIndexOrThrow("printer_id")));
		printer.setPaper_width(cursor.getInt(cursor.getColumnIndexOrThrow("paper_width")));
		printer.setLeft_margin(cursor.getInt(cursor.getColumnIndexOrThrow("left_margin")));
		printer.setBottom_blank_line(cursor.getInt(cursor.getColumnIndexOrThrow("bottom_blank_line")));
		printer.setIp(cursor.getString(cursor.getColumnIndexOrThrow("ip")));

		// printer
		printer.setName(cursor.getString(8));
		printer.setType_id(cursor.getInt(cursor.getColumnIndexOrThrow("type_id")));
		printer.setModel_name(cursor.getString(cursor.getColumnIndexOrThrow("model_name")));
		printer.setManufacturer(cursor.getString(cursor.getColumnIndexOrThrow("manufacturer")));
		printer.setSerial_number(cursor.getString(cursor.getColumnIndexOrThrow("serial_number")));
		printer.setPaper_type(cursor.getInt(cursor.getColumnIndexOrThrow("paper_type")));
		printer.setConnect_state(cursor.getInt(cursor.getColumnIndexOrThrow("connect_state")));
		printer.setEnabled(cursor.getInt(cursor.getColumnIndexOrThrow("enabled")));
		printer.setLabel_manufacture(cursor.getInt(cursor.getColumnIndexOrThrow("label_manufacture")));
		return printer;
	}
}
