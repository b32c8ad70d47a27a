/*
 * Stores and reads PromotionCategoryR rows. Each row ties a promotion, by id and code, to a goods
 * category with a discount type, price type and value, plus disabled and exclude flags. Rows are
 * written in bulk from a list and removed either per promotion code or all at once. They are read
 * back as the discount settings for one category code, as full rows, or as category ids filtered
 * by promotion and exclude flag. Only insertAData calls open(); the other methods use mDb
 * directly.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.PromotionCategoryR;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类 的关联表
 */
public class PromotionCategoryRDB extends BaseDB implements BaseDB.BaseDBInterface {

	public PromotionCategoryRDB(Context context) {
		super(context);
	}

	@Override
	public long insertAData(Object obj) {
		open();
		// The Object argument must be a List of PromotionCategoryR. The returned size counts
		// attempted inserts, because each insert result is ignored.
		List<PromotionCategoryR> list = (List<PromotionCategoryR>) obj;
		for (PromotionCategoryR p : list) {
			ContentValues cv = new ContentValues();
			cv.put("promotionId", p.getPromotionId());
			cv.put("promotionCode", p.getPromotionCode());
			cv.put("categoryId", p.getCategoryId());
			cv.put("categoryCode", p.getCategoryCode());
			cv.put("categoryName", p.getCategoryName());
			cv.put("discountType", p.getDiscountType());
			cv.put("priceType", p.getPriceType());
			cv.put("discountValue", p.getDiscountValue());
			// disabled is stored as 1 or 0 so that selectIds can keep only rows with disabled = 0.
			cv.put("disabled", p.isDisabled() ? 1 : 0);
			cv.put("memo", p.getMemo());
			// selectIds compares this column with the strings "1" and "0".
			cv.put("exclude", p.isExclude());
			mDb.insert("PromotionCategoryR", null, cv);
		}
		return list.size();
	}

	@Override
	protected <E> void doInsertMuchData(List<E> list) {
		// The whole list is handed over in one call, because insertAData iterates it itself.
		insertAData(list);
	}

	public boolean deleteData(String promotionCode) {
		// Removes all of the promotion's category rows and reports true unconditionally.
		mDb.execSQL("delete from PromotionCategoryR where promotionCode =?", new String[]{promotionCode});
		return true;
	}

	public PromotionCategoryR selecDataByDepCode(String code, String promotionCode) {
		PromotionCategoryR dep = null;

		Cursor cursor = null;

		// Codes that BaseUtil.isNull flags become empty strings, so rawQuery never gets a null
		// bind argument.
		if (BaseUtil.isNull(code)) {
			code = "";
		}

		if (BaseUtil.isNull(promotionCode)) {
			promotionCode = "";
		}
		try {
			cursor = mDb.rawQuery("select * from PromotionCategoryR where categoryCode=? and promotionCode=?",
					new String[]{code, promotionCode});
			// Only the first matching row is read, and only its three discount fields are set; all
			// other fields keep their defaults, and null is returned when nothing matches.
			if (cursor != null && cursor.moveToFirst()) {

				dep = new PromotionCategoryR();
				dep.setDiscountType(cursor.getString(cursor.getColumnIndexOrThrow
						("discountType")));
				dep.setDiscountValue(cursor.getString(cursor.getColumnIndexOrThrow
						("discountValue")));
				dep.setPriceType(cursor.getString(cursor.getColumnIndexOrThrow("priceType")));

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dep;
	}

	public List<PromotionCategoryR> selectAllPromotionCategoryR() {
		Cursor cursor = null;
		PromotionCategoryR prcr;
		List<PromotionCategoryR> list = new ArrayList<PromotionCategoryR>();
		try {
			// Returns every row, including disabled and excluded ones; the disabled, exclude, name
			// and memo columns are not copied.
			cursor = mDb.rawQuery("select * from PromotionCategoryR", new String[]{});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					prcr = new PromotionCategoryR();
					String discountType = cursor.getString(cursor.getColumnIndexOrThrow("discountType"));
					String discountValue = cursor.getString(cursor.getColumnIndexOrThrow("discountValue"));
					String priceType = cursor.getString(cursor.getColumnIndexOrThrow("priceType"));

					String categoryId = cursor.getString(cursor.getColumnIndexOrThrow("categoryId"));
					String categoryCode = cursor.getString(cursor.getColumnIndexOrThrow("categoryCode"));

					String promotionId = cursor.getString(cursor.getColumnIndexOrThrow("promotionId"));
					String promotionCode = cursor.getString(cursor.getColumnIndexOrThrow("promotionCode"));

					prcr.setDiscountType(discountType);
					prcr.setDiscountValue(discountValue);
					prcr.setPriceType(priceType);

					prcr.setCategoryId(categoryId);
					prcr.setCategoryCode(categoryCode);

					prcr.setPromotionId(promotionId);
					prcr.setPromotionCode(promotionCode);
					list.add(prcr);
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

	@Override
	public boolean checkCode(String code) {
		return false;
	}

	@Override
	public Object selectAData(Object obj) {
		return null;
	}

	@Override
	public Object selectAllData() {
		return null;
	}

	@Override
	public boolean updateAData(Object obj) {
		return false;
	}

	@Override
	public boolean deleteAData(Object obj) {
		// Ignores its argument and clears the whole table.
		mDb.execSQL("delete from PromotionCategoryR");
		return true;
	}

	public List<Integer> selectIds(int pId, boolean exclude) {
		List<Integer> ids = new ArrayList<>();
		Cursor cursor = null;
		try {
			// Example: selectIds(5, true) returns the category ids of the enabled exclusion rows
			// of promotion 5. Column 0 is categoryId, the only column selected.
			cursor = mDb.rawQuery("select categoryId from " +
					"PromotionCategoryR where promotionId=? and exclude = ? and disabled = 0",
					new String[]{String.valueOf(pId), exclude ? "1" : "0"});

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					ids.add(cursor.getInt(0));
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}
}
