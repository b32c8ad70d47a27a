/*
 * Reads and writes the promotion_buy_give table, whose rows link a promotion to a goods id and
 * quantity bought and a goods id and quantity given, and maps those rows to PromotionBuyAndGive
 * entities. Insert and update bind each entity field to the column of the same name. The select
 * methods build one entity per cursor row. findBuyGiveProms joins these rows with promotion and
 * PromotionPlanR. It filters them first in SQL by status, scope, date and time, then in Java by
 * branch and day rules, and returns BuyGiveProm objects. The single-row insert, select and update
 * go through open() and closeclose() from BaseDB; the other queries use mDb directly.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PromotionBuyAndGive;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.promotion.BuyGiveProm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 促销买赠
 */
public class PromotionBuyAndGiveDB extends BaseDB implements BaseDB.BaseDBInterface {

	public PromotionBuyAndGiveDB(Context context) {
		super(context);
	}

	/**
	 * The cast happens inside the try, so an argument of the wrong type is printed and reported as
	 * 0 rather than thrown. Otherwise the result is the row id from SQLiteDatabase.insert, which
	 * is -1 when the insert fails.
	 */
	@Override
	public long insertAData(Object obj) {
		PromotionBuyAndGive p;
		try {
			open();
			p = (PromotionBuyAndGive) obj;
			ContentValues cv = new ContentValues();
			cv.put("id", p.getId());
			cv.put("diet_promotion_id", p.getDiet_promotion_id());
			// 商品id
			cv.put("goods_id", p.getGoods_id());
			cv.put("package_id", p.getPackage_id());
			// 购买数量
			cv.put("buy_num", p.getBuy_num());
			// 赠送的商品id
			cv.put("give_goods_id", p.getGive_goods_id());
			cv.put("give_package_id", p.getGive_package_id());
			// 赠送的数量
			cv.put("give_num", p.getGive_num());
			cv.put("create_by", p.getCreate_by());
			cv.put("create_at", p.getCreate_at());
			cv.put("last_update_by", p.getLast_update_by());
			cv.put("last_update_at", p.getLast_update_at());
			cv.put("is_deleted", p.getIs_deleted());
			return mDb.insert("promotion_buy_give", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			// Runs on both the success and the failure path, after the return value has already
			// been computed.
			closeclose();
		}

	}

	@Override
	protected <E> void doInsertMuchData(List<E> list) {
		// Each element goes through insertAData on its own, so each row opens and closes the
		// database separately. A row that fails only yields 0 and does not stop the rest of the
		// list.
		for (E e : list) {
			insertAData(e);
		}
	}

	@Override
	public Object selectAllData() {

		// Exceptions are only printed, so callers get this list back, possibly empty or partly
		// filled, and never null.
		List<PromotionBuyAndGive> listP = new ArrayList<PromotionBuyAndGive>();
		PromotionBuyAndGive p;
		try {
			Cursor cursor = mDb.rawQuery("select *  from promotion_buy_give where is_deleted = 0",
					new String[] {});
			if (cursor != null) {
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// body never runs and the list stays empty.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					p = new PromotionBuyAndGive();
					// The id is read as text and parsed. A null id makes Integer.valueOf throw,
					// and the catch then returns only the rows already added.
					p.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
					p.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
					p.setDiet_promotion_id(
							cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id")));
					p.setPackage_id(cursor.getInt(cursor.getColumnIndexOrThrow("package_id")));

					// Quantities are read as doubles, so a fractional value such as 1.5 survives
					// the round trip.
					p.setBuy_num(cursor.getDouble(cursor.getColumnIndexOrThrow("buy_num")));
					p.setGive_goods_id(cursor.getInt(cursor.getColumnIndexOrThrow("give_goods_id")));
					p.setGive_package_id(
							cursor.getInt(cursor.getColumnIndexOrThrow("give_package_id")));
					p.setGive_num(cursor.getDouble(cursor.getColumnIndexOrThrow("give_num")));

					p.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
					p.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
					p.setLast_update_by(
							cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
					p.setLast_update_at(
							cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));

					p.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));

					listP.add(p);

					cursor.moveToNext();
				}
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeclose();
		}
		return listP;
	}


	@Override
	public boolean checkCode(String code) {
		return false;
	}

	@Override
	public Object selectAData(Object obj) {
		if (obj == null) {
			return null;
		}
		// Appending "" turns the int id into the String form that rawQuery bind arguments require.
		String ids = ((PromotionBuyAndGive) obj).getId() + "";
		// This lookup does not filter on is_deleted, so a soft-deleted row is still found. With no
		// match p stays null. If several rows share the id, each one overwrites p and the last row
		// is returned.
		PromotionBuyAndGive p = null;
		try {
			open();
			Cursor cursor = mDb.rawQuery("select *  from promotion_buy_give where id = ?",
					new String[] {ids});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					p = new PromotionBuyAndGive();
					p.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
					p.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
					p.setDiet_promotion_id(
							cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id")));
					p.setPackage_id(cursor.getInt(cursor.getColumnIndexOrThrow("package_id")));

					p.setBuy_num(cursor.getDouble(cursor.getColumnIndexOrThrow("buy_num")));
					p.setGive_goods_id(cursor.getInt(cursor.getColumnIndexOrThrow("give_goods_id")));
					p.setGive_package_id(
							cursor.getInt(cursor.getColumnIndexOrThrow("give_package_id")));
					p.setGive_num(cursor.getDouble(cursor.getColumnIndexOrThrow("give_num")));
					p.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
					p.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
					p.setLast_update_by(
							cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
					p.setLast_update_at(
							cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));

					p.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeclose();
		}
		return p;
	}
	/**
	 * 通过商品id进行查询
	 */
	public Object selectADataByGoodsId(String goodsId) {

		// Returns every non-deleted rule for the goods id, or an empty list. A null goodsId
		// concatenated with "" becomes the text "null", so it matches nothing rather than binding
		// a null.
		List<PromotionBuyAndGive> listP = new ArrayList<PromotionBuyAndGive>();
		PromotionBuyAndGive p;
		try {
			Cursor cursor = mDb.rawQuery("select *  from promotion_buy_give where goods_id = ? AND is_deleted = 0",
					new String[] {goodsId + ""});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					p = new PromotionBuyAndGive();
					p.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))));
					p.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
					p.setDiet_promotion_id(
							cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id")));
					p.setPackage_id(cursor.getInt(cursor.getColumnIndexOrThrow("package_id")));
					p.setBuy_num(cursor.getDouble(cursor.getColumnIndexOrThrow("buy_num")));

					p.setGive_goods_id(cursor.getInt(cursor.getColumnIndexOrThrow("give_goods_id")));
					p.setGive_package_id(
							cursor.getInt(cursor.getColumnIndexOrThrow("give_package_id")));
					p.setGive_num(cursor.getDouble(cursor.getColumnIndexOrThrow("give_num")));

					p.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
					p.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
					p.setLast_update_by(
							cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
					p.setLast_update_at(
							cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));

					p.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));

					listP.add(p);

					cursor.moveToNext();
				}
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeclose();
		}
		return listP;
	}

	/**
	 * 查询符合当前条件的买赠优惠
	 * 
	 * @param dayField
	 *            星期字段名
	 * @param now
	 *            当前时间
	 * @param branchId
	 *            分店id
	 */
	public List<BuyGiveProm> findBuyGiveProms(String weekDay, String dayField, String now, String branchId) {
		// No catch here: query or column errors propagate to the caller, and the finally block
		// still closes the cursor.
		List<BuyGiveProm> list;
		Cursor cursor = null;
		try {
			list = new ArrayList<>();
			// dayField is spliced into the select list unescaped, so it must name a real column of
			// the joined tables. now is bound three times: the first two require start_date <= now
			// <= end_date, and the third drops promotions whose end_time of day has already
			// passed. For example, at 14:00 a promotion ending at 13:30 is excluded. Because the
			// WHERE clause tests pm columns, rows without a matching promotion are dropped.
			// Several PromotionPlanR rows for one promotion yield one result per plan row.
			cursor = mDb.rawQuery("select pbg.id,pbg.diet_promotion_id,pbg.goods_id,pbg.buy_num,pbg.give_goods_id,"+dayField+",pbg.give_num,"
					+ "pm.promotion_type,pm.starting_time,pm.end_time,pm.for_customer_type,pm.promotion_status,pm.branch_ids,pm.is_day_set,"
					+ "pm.day_type,pm.day_set,ppr.startTime,ppr.endTime from promotion_buy_give "
					+ "pbg left join promotion pm on pbg.diet_promotion_id = pm.id "
					+ "left join PromotionPlanR ppr on pbg.diet_promotion_id = ppr.promotionId where pbg.is_deleted = 0 "
					+ "and pm.promotion_status = 0 and pm.scope <> 2 and datetime(pm.start_date)<= datetime(?) " +
					"and datetime(?) <= datetime(pm.end_date) and time(pm.end_time) > time(?)",
					new String[]{now,now,now});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// A null branch_ids excludes the row.
					String branchIds = cursor.getString(cursor.getColumnIndexOrThrow("branch_ids"));
					if(branchIds == null) {
						cursor.moveToNext();
						continue;
					}
					// Branch ids are matched by exact string equality after splitting on commas,
					// so "3" matches "1,3,5" but " 3" with a leading space does not.
					List<String> idList = Arrays.asList(branchIds.split(","));
					if(!idList.contains(branchId)){
						cursor.moveToNext();
						continue;
					}
					// Day rules apply only when is_day_set is 1; any other value makes the
					// promotion valid on every day.
					int isDaySet = cursor.getInt(cursor.getColumnIndexOrThrow("is_day_set"));
					if(isDaySet == 1){
						// day_type 0 checks that the weekday column named by dayField holds 1. Any
						// other day_type checks weekDay against the comma list in day_set; for
						// example, day_set "1,15" accepts weekDay "15".
						int dayType = cursor.getInt(cursor.getColumnIndexOrThrow("day_type"));
						// 指定星期
						if(dayType == 0){
							// 该促销不符合当前星期几
							if(cursor.getInt(cursor.getColumnIndexOrThrow(dayField)) != 1){
								cursor.moveToNext();
								continue;
							}
						}else {
							// 指定日期
							String daySet = cursor.getString(cursor.getColumnIndexOrThrow("day_set"));
							if(daySet == null) {
								cursor.moveToNext();
								continue;
							}
							List<String> daySetList = Arrays.asList(daySet.split(","));
							if(!daySetList.contains(weekDay)){
								cursor.moveToNext();
								continue;
							}
						}
					}
					BuyGiveProm proPo = new BuyGiveProm();
					// uniqueStr joins the buy-give row id and the promotion id, so row 7 of
					// promotion 12 gives "7_12". setId holds only the promotion id, so several
					// rules of one promotion share that id.
					int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
					int promotion_id = cursor.getInt(cursor.getColumnIndexOrThrow("diet_promotion_id"));
					proPo.setUniqueStr(id + "_" + promotion_id);
					proPo.setId(promotion_id);// 促销编号
					int goods_id = cursor.getInt(cursor.getColumnIndexOrThrow("goods_id"));
					double buy_num = cursor.getDouble(cursor.getColumnIndexOrThrow("buy_num"));
					int give_goods_id = cursor.getInt(cursor.getColumnIndexOrThrow("give_goods_id"));
					double give_num = cursor.getDouble(cursor.getColumnIndexOrThrow("give_num"));
					String startTime = cursor.getString(cursor.getColumnIndexOrThrow("starting_time"));
					String endTime = cursor.getString(cursor.getColumnIndexOrThrow("end_time"));

					String pbStartTime = cursor.getString(cursor.getColumnIndexOrThrow("startTime"));
					String pbEndTime = cursor.getString(cursor.getColumnIndexOrThrow("endTime"));

					int promotionType = cursor.getInt(cursor.getColumnIndexOrThrow("promotion_type")); // 促销类型
					int customerType = cursor.getInt(cursor.getColumnIndexOrThrow("for_customer_type")); // 客户范围

					proPo.setBuyGoodsId(goods_id);
					proPo.setBuyNums(buy_num);
					proPo.setGiveGoodsId(give_goods_id);
					proPo.setGiveNums(give_num);
					proPo.setCustomerRange(customerType);
					proPo.setpType(promotionType);
					// Plan times are used only when both are present; otherwise the promotion's
					// own starting_time and end_time are used, even if they are null.
					if(pbStartTime!=null&&pbEndTime!=null){
						proPo.setTimeRange(new String[]{pbStartTime, pbEndTime});
					}else {
						proPo.setTimeRange(new String[]{startTime, endTime});
					}

					list.add(proPo);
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
	public boolean updateAData(Object obj) {
		open();
		PromotionBuyAndGive p = (PromotionBuyAndGive) obj;

		try {
			// Every column except id is rewritten for the row with the matching id. execSQL
			// reports no affected-row count, so true is returned even when no row has that id.
			mDb.execSQL(
					"update promotion_buy_give set " + "diet_promotion_id=?, " +
							" goods_id=?, package_id=?, buy_num=?, " +
							"give_goods_id=?, " + " give_package_id=?, " + " give_num=?, " +
							"create_by=?, create_at=?, last_update_by=?, " +
							"last_update_at=?, is_deleted=? where id =?",
					new Object[] {p.getDiet_promotion_id(), p.getGoods_id(), p.getPackage_id(),
							p.getBuy_num(), p.getGive_goods_id(), p.getGive_package_id(),
							p.getGive_num(), p.getCreate_by(), p.getCreate_at(),
							p.getLast_update_by(), p.getLast_update_at(), p.getIs_deleted(),
							p.getId()});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeclose();
		}
	}

	@Override
	public boolean deleteAData(Object obj) {
		return false;
	}

	public void deleteByTime() {
		// Physically removes the soft-deleted rows (is_deleted = 1) and logs how many were
		// removed; rows still marked 0 stay.
		long num = mDb.delete("promotion_buy_give", " is_deleted  = ?", new String[]{"1"});
		LogUtil.I("promotion_buy_give删除的行数：" + num);
	}

	/**
	 * 根据 id 删除
	 */

	public void deleteById(int promotionId) {
		// Matches the table's own id column, not diet_promotion_id, whatever the parameter is
		// called.
		long num = mDb.delete("promotion_buy_give", " id  = ?", new String[]{String.valueOf(promotionId)});
		LogUtil.I("promotion_buy_give删除的行数：" + num);
	}

}
