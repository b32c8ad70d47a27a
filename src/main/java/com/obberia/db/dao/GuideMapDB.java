/*
 * Reads and updates rows of the guide_map table, picked by their code column. Both working methods
 * call open() before touching mDb and closeclose() afterwards, so each call handles its own
 * connection.
 */
package com.obberia.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.GuideMap;

public class GuideMapDB extends BaseDB implements BaseDB.BaseDBInterface{
	public GuideMapDB(Context context) {
		super(context);
	}

	@Override
	public boolean checkCode(String code) {

		return false;
	}

	@Override
	public long insertAData(Object object) {

		return 0;
	}

	@Override
	public boolean deleteAData(Object object) {

		return false;
	}

	@Override
	public boolean updateAData(Object object) {

		return false;
	}

	@Override
	public Object selectAData(Object object) {

		return null;
	}

	@Override
	public Object selectAllData() {

		return null;
	}
	/*
	* code来标识guide_map中的一条数据
	* */
	public Object selectADataByCode(String code){
		this.open();
		// Only the last row matching code survives the loop; with no match guideMap stays null.
		Cursor cursor = mDb.rawQuery("select * from guide_map where code = ?", new String[]{code});
		GuideMap guideMap = null;
		if (cursor != null) {
			cursor.moveToFirst();
			// 通过游标遍历数据集合
			while (!cursor.isAfterLast()) {
				guideMap = new GuideMap();
				guideMap.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				guideMap.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
				guideMap.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
				guideMap.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
				cursor.moveToNext();
			}
			cursor.close();
		}
		this.closeclose();
		return guideMap;
	}

	/**
	 * 根据code修改状态
	 */
	public Boolean updateAGuideMap(String code) {
		try {
			this.open();
			// Sets status to 1 on every row with this code; a code with no row still returns true,
			// while any exception is printed and turned into false.
			String sql = "update guide_map SET status = 1 where code = ?";
			mDb.execSQL(sql, new String[]{code});
			this.closeclose();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
