/*
 * Keeps supplier rows in the Supplier table and answers lookups between supplierCode and id. Bulk
 * insert passes the whole list to insertAData in one call. deleteAData, selectData and
 * selectDataById wrap their work in open() and closeclose(). selectAData and
 * selectAllSupplierSupplierCodeAndId use mDb as it stands, so they rely on it being open already.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.obberia.db.entity.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商
 */

public class SupplierDB extends BaseDB implements BaseDB.BaseDBInterface {

	public SupplierDB(Context mContext) {
		super(mContext);
	}

	@Override
	protected <E> void doInsertMuchData(List<E> list) {
		// The whole list is passed as one object; insertAData casts it back to List<Supplier>.
		insertAData(list);

	}

	@SuppressWarnings("unchecked")
	@Override
	public long insertAData(Object dat) {
		List<Supplier> list = (List<Supplier>) dat;
		for (Supplier supplier : list) {
			ContentValues cv = new ContentValues();
			cv.put("supplierName", supplier.getSupplierName());
			cv.put("aidCode", supplier.getAidCode());
			cv.put("level", supplier.getLevel());
			cv.put("subCode", supplier.getSubCode());
			cv.put("id", supplier.getId());
			cv.put("supplierCode", supplier.getSupplierCode());
			cv.put("type", supplier.getType());
			mDb.insert("Supplier", null, cv);
		}
		// Returns the list size, not the number of rows the inserts actually added.
		return list.size();
	}

	@Override
	public boolean checkCode(String code) {
		return false;
	}

	@Override
	public boolean updateAData(Object dat) {
		return false;
	}

	@Override
	public boolean deleteAData(Object dat) {
		try {
			open();
			// Deletes every supplier. Any exception is printed and reported as false, and
			// closeclose runs on both paths.
			mDb.execSQL("delete from Supplier");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeclose();
		}
		return true;
	}

	@Override
	public Object selectAData(Object dat) {
		// Returns only suppliers whose type is the string "0", in table order; no match gives an
		// empty list.
		Cursor cur = mDb.rawQuery("select * from Supplier where type=?", new String[]{"0"});
		List<Supplier> supplier = new ArrayList<Supplier>();
		if (null != cur) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				Supplier entity = new Supplier();
				entity.setSupplierName(cur.getString(cur.getColumnIndexOrThrow("supplierName")));
				entity.setAidCode(cur.getString(cur.getColumnIndexOrThrow("aidCode")));
				entity.setLevel(cur.getInt(cur.getColumnIndexOrThrow("level")));
				entity.setSubCode(cur.getString(cur.getColumnIndexOrThrow("subCode")));
				entity.setId(cur.getString(cur.getColumnIndexOrThrow("id")));
				entity.setSupplierCode(cur.getString(cur.getColumnIndexOrThrow("supplierCode")));
				entity.setType(cur.getString(cur.getColumnIndexOrThrow("type")));
				cur.moveToNext();
				supplier.add(entity);
			}
			if (cur != null) cur.close();
		}
		return supplier;
	}

	@Override
	public Object selectAllData() {
		return null;
	}

	/**
	 * 根据supplierCode查询id
	 *
	 * @param dat supplierCode
	 * @return 供应商id，查询失败返回空字符串
	 */
	public String selectData(String dat) {
		String id = "";
		try {
			open();
			Cursor cur = mDb.rawQuery("select * from Supplier where supplierCode=?", new String[]{dat});
			if (null != cur) {
				cur.moveToFirst();
				// Only the first match is used. With no match, getString on the empty cursor
				// throws, and the catch turns that into an empty string.
				id = cur.getString(cur.getColumnIndexOrThrow("id"));
				cur.moveToNext();
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			closeclose();
		}
		return id;
	}

	//查询所有供货商的supplierCode + id
	public List<Pair<String, String>> selectAllSupplierSupplierCodeAndId() {
		List<Pair<String, String>> supplierCodeAndId = new ArrayList<>();
		Cursor cur = null;
		try {
			// Each pair holds supplierCode first and id second, one pair per row, in table order.
			cur = mDb.rawQuery("select * from Supplier", new String[]{});
			if (null != cur) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					supplierCodeAndId.add(new Pair<>(cur.getString(cur.getColumnIndexOrThrow("supplierCode")),
							cur.getString(cur.getColumnIndexOrThrow("id"))));
					cur.moveToNext();
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return supplierCodeAndId;
	}

	/**
	 * 根据id查询supplierCode
	 *
	 * @param dat 供应商id
	 * @return supplierCode，查询失败返回空字符串
	 */
	public String selectDataById(String dat) {
		String supplierCode = "";
		try {
			open();
			Cursor cur = mDb.rawQuery("select * from Supplier where id=?", new String[]{dat});
			if (null != cur) {
				cur.moveToFirst();
				// The reverse of selectData: the first row with this id gives its supplierCode. No
				// match ends in the catch, which returns an empty string.
				supplierCode = cur.getString(cur.getColumnIndexOrThrow("supplierCode"));
				cur.moveToNext();
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			closeclose();
		}
		return supplierCode;
	}

}
