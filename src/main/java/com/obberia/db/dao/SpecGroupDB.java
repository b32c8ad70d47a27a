/*
 * Maps SpecGroup objects to rows of spec_group. Inserts and updates write the name, the deletion
 * flag and two choice flags. Both id lookups share generateGoodspec to turn a cursor row back into
 * a SpecGroup, but only selectSpecGroupById filters on is_deleted.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.SpecGroup;

import java.util.List;

/**
 * 商品规格组表
 */

public class SpecGroupDB extends BaseDB implements BaseDB.BaseDBInterface {

	public SpecGroupDB(Context mContext) {
		super(mContext);
	}

	@Override
	protected <E> void doInsertMuchData(List<E> list) {
		for (E e : list) {
			// Each element goes through insertAData, which casts it to SpecGroup. A list holding
			// another type throws ClassCastException at that element, after the earlier elements
			// are already inserted.
			insertAData(e);
		}
	}

	@Override
	public long insertAData(Object dat) {
		SpecGroup specGroup = (SpecGroup) dat;
		ContentValues cv = new ContentValues();
		// The id comes from the entity rather than from the table.
		cv.put("id", specGroup.getId());
		cv.put("name", specGroup.getName());
		cv.put("is_deleted", specGroup.isIsDeleted());
		cv.put("single_choice", specGroup.isSingleChoice());
		cv.put("is_reqired", specGroup.isRequired());
		return mDb.insert("spec_group", null, cv);
	}

	@Override
	public boolean checkCode(String code) {
		return false;
	}

	public void update(SpecGroup specGroup) {
		// Bind values follow the placeholders in order, with the id last for the where clause.
		mDb.execSQL("update spec_group set name = ?, is_deleted = ?, is_reqired = ?, single_choice = ? where id = ?",
				new Object[]{specGroup.getName(), specGroup.isIsDeleted(), specGroup.isRequired(), specGroup.isSingleChoice(),
						specGroup.getId()});
	}

	@Override
	public boolean updateAData(Object dat) {
		return false;
	}

	@Override
	public boolean deleteAData(Object dat) {
		return false;
	}

	@Override
	public Object selectAData(Object dat) {
		return null;
	}

	@Override
	public Object selectAllData() {
		return null;
	}

	/**
	 * 通过id从数据库获取未删除的规格组
	 * @param id 用于查找的id
	 * @return SpecGroup 实体
	 */
	public SpecGroup selectSpecGroupById(int id) {
		SpecGroup entity = null;
		Cursor cur = null;
		try {
			// A group whose is_deleted is anything but 0 yields null here, while getSpecGroupById
			// still returns it.
			String sql = "select * from spec_group where is_deleted = 0 and id = " + id;
			cur = mDb.rawQuery(sql, new String[]{});
			if (null != cur) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					entity = generateGoodspec(cur);
					cur.moveToNext();
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return entity;
	}

	/**
	 * 通过id从数据库获取规格组
	 * @param id 用于查找的id
	 * @return SpecGroup 实体
	 */
	public SpecGroup getSpecGroupById(int id) {
		SpecGroup entity = null;
		Cursor cur = null;
		try {
			String sql = "select * from spec_group where id = " + id;
			cur = mDb.rawQuery(sql, new String[]{});
			if (null != cur) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					entity = generateGoodspec(cur);
					cur.moveToNext();
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return entity;
	}

	private SpecGroup generateGoodspec(Cursor cur) {
		SpecGroup specGroup = new SpecGroup();
		specGroup.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
		specGroup.setName(cur.getString(cur.getColumnIndexOrThrow("name")));
		specGroup.setIsDeleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
		// Only a stored 1 reads back as true; any other number gives false.
		specGroup.setRequired(cur.getInt(cur.getColumnIndexOrThrow("is_reqired")) == 1);
		specGroup.setSingleChoice(cur.getInt(cur.getColumnIndexOrThrow("single_choice")) == 1);
		return specGroup;
	}

	/**
	 * 删除所有记录
	 */
	public void delAll() {
		mDb.execSQL("delete from spec_group");
	}
}
