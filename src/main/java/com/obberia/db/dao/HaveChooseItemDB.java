/*
 * Stores the items chosen on an order in the SQLite table pos_have_choose_item and rebuilds them
 * as HaveChooseItem objects. insertAData and reUpdate flatten each item into columns. This
 * includes its goods prices, its package detail as a JSON array and its spec ids as a comma list.
 * findPendDataBybillCode and consHCar read rows back and look goods, packages, menu prices, units
 * and specs up again through CashierFunc. They decode the JSON with convert2PackDetail and
 * getSpecList(String). The finders, deletes and updates select rows by table_id, puzzles_code (the
 * sale code), bill_code, id and goodsStatus. findThisGoodsTotalNum adds up how much of one goods
 * other tables hold, opening up package rows.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obberia.bean.VoucherItemData;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MenuGoods;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.ProductWraper;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.HaveChooseItemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Works on the mDb handle inherited from BaseDB. Of the BaseDBInterface overrides, only
 * deleteAData and doInsertMuchData touch the table; the rest return fixed values. Any write whose
 * column names change must change insertAData, reUpdate and both readers together, because each
 * looks columns up by name.
 */
public class HaveChooseItemDB extends BaseDB implements BaseDB.BaseDBInterface {
	public HaveChooseItemDB(Context context) {
		super(context);
	}

	// 插入一条已点菜品
	public long insertAData(HaveChooseItem aData) {
		// Every value is read from aData and its goods, so getGoods() must not be null or the
		// first goods column throws NullPointerException. The row_id put here is replaced further
		// down when the item has no online order id.
		ContentValues cv = new ContentValues();
		cv.put("row_id", aData.getOlRowId());
		cv.put("table_id", aData.getTable_id());
		cv.put("bill_code", aData.getPutNumber());
		cv.put("puzzles_code", aData.getSaleCodeOnKit());
		cv.put("good_id", aData.getgood_id());
		cv.put("dicount", aData.getDicount());
		cv.put("changedPrice", aData.getManualPrice());
		cv.put("realPrice", aData.getRealPrice());
		cv.put("remarksStr", aData.getRemarksStr());
		cv.put("goods_pec", aData.getGood_spec());
		cv.put("isPackage", aData.getIsPackage());
		cv.put("packageCode", aData.getPackageCode());
		cv.put("packageId", aData.getPackageId());
		cv.put("packageName", aData.getPackageName());
		cv.put("amount", aData.getAmount());
		cv.put("give_amount", aData.getGiveAmount());
		cv.put("jhtgAmount", aData.getJhtgAmount());
		cv.put("isTG", aData.isTG() ? 1 : 0);
		cv.put("isPreTG", aData.isPreTG() ? 1 : 0);
		// The voucher object of the caller is changed in place before it is serialised. With rule
		// 0 the list market amount is copied into the merchant ticket amount; with any other rule
		// it is the reverse. Either way the two stored amounts are equal. When the item has no
		// voucher the column is not put at all.
		VoucherItemData voucherItemData = aData.getVoucherItemData();
		if(null != voucherItemData){
			if(AppBaseData.getInstance().getPlatform_coupon_calc_rule()==0){
				voucherItemData.setMerchantTicketAmount(voucherItemData.getListMarketAmount());
			}else{
				voucherItemData.setListMarketAmount(voucherItemData.getMerchantTicketAmount());
			}
			cv.put("voucherItemData", new Gson().toJson(voucherItemData));
		}
		// The column names do not match their contents: "editabele" holds isGive and
		// "editableWODelete" holds the online order id. Both readers and findOrderIdList rely on
		// this same mapping.
		cv.put("editabele", aData.getIsGive());
		cv.put("editableWODelete", aData.getOlOrderId());
		cv.put("giveReason", aData.getGiveReason());
		cv.put("fullAndGivePrice", aData.getFullAndGivePrice());
		cv.put("muchBuyPosition", aData.getMuchBuyPosition());
		cv.put("goodsStatus", aData.getGoodsStatus());
		cv.put("packageDetailAddPrice", aData.getPackageDetailAddPrice());
		List<PackageGoods> packDetailList = aData.getPackDetailList();
		// A null detail list is stored as an empty string and an empty list as "[]".
		// convert2PackDetail reads both back as an empty list.
		String jsonStr = getPackDetailList(packDetailList);
		LogUtil.D("db save pack detail : "+jsonStr);
		cv.put("detailLocalCode", jsonStr);
		cv.put("isBuyGiveGoods", aData.isBuyGiveGoods() ? 1 : 0);
		// Only spec ids are stored, for example "3,7". Name and price are looked up again when the
		// row is read.
		cv.put("goodsSpecList", getSpecList(aData.getGoodsSpecList()));
		cv.put("specPrice", aData.getSpec_price());
		cv.put("goodsPrice", aData.getGoods().getSale_price());
		cv.put("saleModel", aData.getGoods().getSaleModel());
		cv.put("goodName", aData.getGoods().getGoods_name());
		cv.put("cat_id", aData.getGoods().getCat_id());
		cv.put("supplierId", aData.getGoods().getSupplierId());
		cv.put("brandID", aData.getGoods().getBrandID());
		cv.put("standardName", aData.getGoods().getStandardName());
		cv.put("isMoneyCode", aData.isMoneyCode() ? 1 : 0);
		cv.put("isWeightCode", aData.isWeightCode() ? 1 : 0);
		cv.put("vip1", aData.getGoods().getMem_price());
		cv.put("vip2", aData.getGoods().getMem_price2());
		cv.put("vip3", aData.getGoods().getMem_price3());
		cv.put("vip4", aData.getGoods().getMem_price4());
		cv.put("vip5", aData.getGoods().getMem_price5());
		cv.put("dscType", aData.getDscType());
		// This flag is stored as the text "1" or "0", unlike the integer flags around it. Readers
		// compare it with "1" as a string.
		cv.put("isPluGoods", aData.isPluGoods() ? "1" : "0");
		cv.put("pluCode", aData.getPluCode());
		cv.put("weightPrice", aData.getWeightPrice());
		cv.put("bar_code",aData.getGoods().getBar_code());
		cv.put("sale_model",aData.getSaleModel());
		cv.put("weightTotal",aData.getWeightTotal());
		cv.put("org_amt",aData.getOrgPayAmt());
		cv.put("org_total_amt",aData.getOrgTotalAmt());
		cv.put("favor_amt",aData.getFavorAmt());
		cv.put("oddeven_amt",aData.getOddEvenPrice());
		cv.put("dscPrice",aData.getDscPrice());
		cv.put("dpSalePrice",aData.getDpSalePrice());
		cv.put("refund_parent_id",aData.getRefundParentId());
		cv.put("isMoney",aData.isMoneyGoods()?1:0);
		cv.put("makeTime",aData.getMakeTime());
		cv.put("id_dpatch_join",aData.getpIdJoin());
		cv.put("useHsjZkm",aData.isUseHsjZkm()?1:0);
		cv.put("zkmDscType",aData.getZkmDscType());
		cv.put("zkmDscTotal",aData.getZkmDscTotal());
		cv.put("zkmDscCode",aData.getZkmDscCode());
		cv.put("is_urged",aData.isUrged()?1:0);
		// The list is always written; Gson turns a null list into the text "null".
		cv.put("favorDetailJson",new Gson().toJson(aData.getFavorDetailEntities()));
		// 小计预览数值存入本地
		cv.put("maked_total_amt",aData.getXiaoJiInput());
		cv.put("row_ml_favor",aData.getRowMlFavor());

		// A row that carries an online order id is inserted with CONFLICT_IGNORE. If a table
		// constraint rejects it, SQLite skips the row and the call returns -1 instead of throwing.
		if (aData.getOlOrderId() > 0) {
			return mDb.insertWithOnConflict("pos_have_choose_item", null, cv,
					SQLiteDatabase.CONFLICT_IGNORE);
		} else {
			// For local rows, row_id is derived from the largest id, not the largest row_id. With
			// ids 1 to 7 it becomes 8. On an empty table getMaxId gives -1, so row_id is 0. If the
			// query fails, getMaxId gives 0, so row_id is 1.
			cv.put("row_id", getMaxId("pos_have_choose_item") + 1);
			return mDb.insert("pos_have_choose_item", null, cv);
		}
	}

	/**
	 * Writes one JSON object per package goods. The keys are read by convert2PackDetail and
	 * packDetailList and must stay in step with them. "Number" holds the chosen count, "add_price"
	 * holds the price inside the package and "remakeStr" holds the spec text. The goods spec list
	 * is nested as a JSON string inside the object, so reading it needs a second parse.
	 */
	private String getPackDetailList(List<PackageGoods> packDetailList) {
		if(packDetailList == null){
			return "";
		}
		JsonArray array = new JsonArray();
		for(PackageGoods p : packDetailList){
			JsonObject object = new JsonObject();
			object.addProperty("Id",p.getId());
			object.addProperty("Number",p.getHad_choose());
			object.addProperty("SpecPrice",p.getSpecPrice());
			object.addProperty("quantity",p.getQuantity());
			object.addProperty("goods_id",p.getGoods_id());
			object.addProperty("add_price",p.getSale_price_in_package());
			object.addProperty("goods_name", p.getGoodsName());
			object.addProperty("package_id_parent",p.getPackageGroupId());
			object.addProperty("remakeStr",p.getSpecStr());
			object.addProperty("goodsSpecList",new Gson().toJson(p.getGoodsSpecList()));
			array.add(object);
		}
		return array.toString();
	}

	// 将缓存的套餐明细 JSON 还原为套餐商品列表
	private List<PackageGoods> convert2PackDetail(String str){
		LogUtil.D("jsonstr: "+str);
		List<PackageGoods> packDetailList = new ArrayList<>();
		Gson gson = new Gson();
		// Gson returns null for null or empty text, so both give an empty list here rather than an
		// exception. Text that is not a JSON array makes fromJson throw.
		JsonArray array = gson.fromJson(str, JsonArray.class);
		if(array==null || array.size()==0){
			return packDetailList;
		}
		for(int i = 0;i<array.size();i++){
			JsonObject jsonObject = array.get(i).getAsJsonObject();
			PackageGoods packageGoods = new PackageGoods();
			// Each key written by getPackDetailList must be present. A missing key makes get
			// return null and the getAs call throws NullPointerException. "Number" is read as a
			// double here, so fractional counts survive.
			packageGoods.setId(jsonObject.get("Id").getAsInt());
			packageGoods.setSale_price_in_package(jsonObject.get("add_price").getAsDouble());
			packageGoods.setHad_choose(jsonObject.get("Number").getAsDouble());
			packageGoods.setQuantity(jsonObject.get("quantity").getAsDouble());
			packageGoods.setGoodsName(jsonObject.get("goods_name").getAsString());
			packageGoods.setGoods_id(jsonObject.get("goods_id").getAsInt());
			packageGoods.setPackageGroupId(jsonObject.get("package_id_parent").getAsInt());
			// The spec list is cleared first and set again only when the nested string is not JSON
			// null. A detail written from a null spec list therefore comes back with a null list.
			packageGoods.setGoodsSpecList(null);
			packageGoods.setSpecPrice(jsonObject.get("SpecPrice").getAsDouble());
			if(!(jsonObject.get("remakeStr").isJsonNull())){
				packageGoods.setSpecStr(jsonObject.get("remakeStr").getAsString());
			}
			if(!(jsonObject.get("goodsSpecList").isJsonNull())){
				// The value is a JSON string holding an array, so it is parsed a second time into
				// a list of GoodsSpec.
				packageGoods.setGoodsSpecList(new Gson().fromJson(jsonObject.get("goodsSpecList").getAsString(),
						new TypeToken<List<GoodsSpec>>(){}.getType()));
			}
			packDetailList.add(packageGoods);
		}
		return packDetailList;
	}

	/**
	 * Joins the spec ids with commas and skips null entries. Specs 3 and 7 give "3,7". A null or
	 * empty list gives "", which the String overload turns back into an empty list.
	 */
	private String getSpecList(List<GoodsSpec> goodsSpecList) {
		if (goodsSpecList == null || goodsSpecList.isEmpty()) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (GoodsSpec goodsSpec : goodsSpecList) {
			if (goodsSpec == null)
				continue;
			if (builder.length() > 0) {
				builder.append(",");
			}
			builder.append(goodsSpec.getId());
		}
		return builder.toString();
	}

	/**
	 * Reverses getSpecList(List) by looking each id up again. Null or blank text gives an empty
	 * list. Any part that is not an integer throws NumberFormatException. A lookup that finds
	 * nothing is skipped.
	 */
	private List<GoodsSpec> getSpecList(String goodsSpecList) {
		List<GoodsSpec> goodsSpecs = new ArrayList<>();
		if (BaseUtil.isNull(goodsSpecList)) {
			return goodsSpecs;
		}
		String[] split = goodsSpecList.split(",");
		for (String id : split) {
			// Any spaces around the commas would make parseInt throw, so the text must be in the
			// bare form that the List overload writes. Found specs keep the stored order.
			GoodsSpec spec = CashierFunc.newInstance().getSpecByID(Integer.parseInt(id));
			if (spec != null) {
				goodsSpecs.add(spec);
			}
		}
		return goodsSpecs;
	}

	@Override
	public boolean deleteAData(Object aData) {
		// Here we only delete this table data
		mDb.execSQL("delete from pos_have_choose_item");
		// Clears the table's sqlite_sequence entry so AUTOINCREMENT ids start again from 1. If the
		// table has no entry there, the update changes nothing. The argument is not used.
		mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='pos_have_choose_item'");
		return true;
	}

	/**
	 * Writes nothing and returns 0. Java picks the HaveChooseItem overload at compile time only
	 * when the static type of the argument is HaveChooseItem.
	 */
	@Override
	public long insertAData(Object aData) {
		return 0L;
	}

	@Override
	public Object selectAData(Object aData) {
		return null;
	}

	@Override
	public Object selectAllData() {
		return null;
	}

	@Override
	public boolean updateAData(Object aData) {
		return false;
	}

	@Override
	public boolean checkCode(String code) {
		return false;
	}

	@Override
	protected <E> void doInsertMuchData(List<E> alldata) {
		// The cast to HaveChooseItem makes each call pick the typed insertAData overload. An
		// element of any other type throws ClassCastException here.
		for (HaveChooseItem had_choose_item : (List<HaveChooseItem>) alldata) {
			insertAData(had_choose_item);
		}
	}

	/**
	 * 查找当前单号的菜品
	 *
	 * @param billCode 单号
	 */
	public List<HaveChooseItem> findPendDataBybillCode(String billCode) {
		Cursor c = null;
		List<HaveChooseItem> lList = new ArrayList<HaveChooseItem>();
		// The current menu is fetched once per call. Whether it is null decides how prices are
		// rebuilt for every non-weighed row below.
		DishMenu menu = ProductWraper.getMenu();
		int columnIndex = -1;
		try {
			c = mDb.rawQuery(
					"select *  from pos_have_choose_item where bill_code=? ",
					new String[]{ billCode });
			// 遍历
			if (c != null) {
				// On an empty result moveToFirst fails and isAfterLast is already true, so the
				// loop does not run and an empty list is returned.
				c.moveToFirst();
				while (!c.isAfterLast()) {

					HaveChooseItem hci = new HaveChooseItem();
					columnIndex = c.getColumnIndexOrThrow("id");
					hci.setId(c.getLong(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("table_id");
					// table_id is read as text and parsed. Null or non-numeric text throws, which
					// ends the whole read; the finally block still closes the cursor.
					hci.setTable_id(Integer.valueOf(c.getString(columnIndex)));
					columnIndex = c.getColumnIndexOrThrow("bill_code");
					hci.setPutNumber(c.getString(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("isBuyGiveGoods");
					hci.setBuyGiveGoods(c.getInt(columnIndex) == 1);
					columnIndex = c.getColumnIndexOrThrow("good_id");
					int goodsId = c.getInt(columnIndex);
					columnIndex = c.getColumnIndexOrThrow("isPackage");
					int isPackage = c.getInt(columnIndex);
					columnIndex = c.getColumnIndexOrThrow("packageId");
					int packageId = c.getInt(columnIndex);
					boolean isMoneyCode = false;
					// getColumnIndexOrThrow throws when a column is missing from the table.
					// Catching it here lets rows read without these columns, with the flag left
					// false.
					try {
						columnIndex = c
								.getColumnIndexOrThrow("isMoneyCode");

						isMoneyCode = c
								.getInt(columnIndex) == 1;
					} catch (Exception e) {
						LogUtil.E("金额码取值错误:"+e.getMessage());
					}

					boolean isMoney = false;
					try {
						columnIndex = c
								.getColumnIndexOrThrow("isMoney");

						isMoney = c
								.getInt(columnIndex) == 1;
					} catch (Exception e) {
						LogUtil.E("总价商品取值错误:"+e.getMessage());
					}
					boolean isWeightCode = false;

					try {
						columnIndex = c
								.getColumnIndexOrThrow("isWeightCode");

						isWeightCode = c.getInt(columnIndex) == 1;
					} catch (Exception e) {
						LogUtil.E(" 称重码取值错误:"+e.getMessage());
					}
					double vip1 = 0;
					try {
						columnIndex = c.getColumnIndexOrThrow("vip1");
						vip1 = c.getDouble(columnIndex);
					} catch (Exception e) {
						LogUtil.E(" vip1取值错误:"+e.getMessage());
					}
					double vip4 = 0;
					double vip2 = 0, vip3 = 0,vip5=0;
					// One try covers four columns. If vip3 is missing, vip2 keeps the value
					// already read, while vip3, vip4 and vip5 stay 0.
					try {
						columnIndex = c.getColumnIndexOrThrow("vip2");
						vip2 = c.getDouble(columnIndex);
						columnIndex = c.getColumnIndexOrThrow("vip3");
						vip3 = c.getDouble(columnIndex);
						columnIndex = c.getColumnIndexOrThrow("vip4");
						vip4 = c.getDouble(columnIndex);
						columnIndex = c.getColumnIndexOrThrow("vip5");
						vip5 = c.getDouble(columnIndex);
					} catch (Exception e) {
						LogUtil.E(" vip2取值错误:"+e.getMessage());
					}
					hci.setgood_id(goodsId);
					// For ordinary goods the catalog is tried first, then the no-code goods. If
					// neither has the id, a blank Goods is filled from the cached name and
					// realPrice. goodName must not be null on that path, because trim() is called
					// on it.
					if (isPackage == 0) {
						Goods g = CashierFunc.newInstance().selectGoodsByID(
								"" + goodsId);
						if (g == null) {
							g = CashierFunc.newInstance().selectNoCodeGoodsByID("" + goodsId);
							if (g == null) {
								g = new Goods();
							}
							columnIndex = c.getColumnIndexOrThrow("goodName");
							g.setGoods_name(c.getString(columnIndex).trim());
							columnIndex = c.getColumnIndexOrThrow("realPrice");
							g.setSale_price(c.getDouble(columnIndex));

						}
						columnIndex = c.getColumnIndexOrThrow("saleModel");
						String saleModel = "";
						// A null sale model becomes an empty string, so later string checks on it
						// do not meet null.
						if(c.getString(columnIndex) != null){
							saleModel =  c.getString(columnIndex);
						}
						g.setSaleModel(saleModel);
						// Weighed and money-code goods always take the cached standard price and
						// the cached member prices. Any menu is ignored for them.
						if (isWeightCode || isMoneyCode) {
							// 标准售价
							columnIndex = c.getColumnIndexOrThrow("goodsPrice");
							g.setSale_price(c.getDouble(columnIndex));
							g.setMem_price(vip1);
							g.setMem_price2(vip2);
							g.setMem_price3(vip3);
							g.setMem_price4(vip4);
							g.setMem_price5(vip5);

						} else {
							// With a menu, prices change only when the menu has this goods. The
							// sale price still comes from the cached goodsPrice, and only the
							// member prices come from the menu. Without a matching menu entry the
							// catalog prices stay. Without any menu, all prices come from the
							// cached columns.
							if (menu != null) {
								// 选择默认的菜单价格
								MenuGoods mg = CashierFunc.newInstance()
										.getMenusGoodsByGoodsId(menu.getId(),
												g.getId());
								if (mg != null) {
									columnIndex = c
											.getColumnIndexOrThrow("goodsPrice");
									g.setSale_price(c.getDouble(columnIndex));
									g.setMem_price(mg.getVipPrice());
									g.setMem_price2(mg.getVipPrice2());
									g.setMem_price3(mg.getVipPrice3());
									g.setMem_price4(mg.getVipPrice4());
									g.setMem_price5(mg.getVipPrice5());
								}
							} else {
								columnIndex = c
										.getColumnIndexOrThrow("goodsPrice");
								g.setSale_price(c.getDouble(columnIndex));
								g.setMem_price(vip1);
								g.setMem_price2(vip2);
								g.setMem_price3(vip3);
								g.setMem_price4(vip4);
								g.setMem_price5(vip5);
							}
						}
						// 商品单位
						if ("0".equals(g.getGoods_unit_id())) {
							// 未设置默认单位为 “份”
							if (!FlavorUtil.isHSJ()) {
								g.setGoodsUnitName("份");
							}
						} else {
							GoodsUnit u = CashierFunc.newInstance()
									.getGoodsUnitById(g.getGoods_unit_id());
							if (u != null) {
								g.setGoodsUnitName(u.getGoods_unit_name());
							} else {
								g.setGoodsUnitName("份");
							}
						}
						// HSJ 版本独有的缓存字段取值
						if(FlavorUtil.isHSJ()){
							columnIndex = c.getColumnIndexOrThrow("standardName");
							g.setStandardName(c.getString(columnIndex));
							//商品名称和本地库名称不同时,用缓存的商品名称
							columnIndex = c.getColumnIndexOrThrow("goodName");
							String goodName = c.getString(columnIndex).trim();

							//缓存的条码不为空时恢复条码
							columnIndex = c.getColumnIndexOrThrow("bar_code");
							String bar_code = c.getString(columnIndex);
							// In the HSJ flavor a non-empty cached bar code replaces the catalog
							// one. The cached, trimmed name replaces the catalog name whenever the
							// two differ. For example, a catalog name "Tea" and a cached "Tea "
							// trim to the same text, so nothing changes.
							if(!TextUtils.isEmpty(bar_code)){
								g.setBar_code(bar_code);
							}

							if(!goodName.equals(g.getGoods_name()) || TextUtils.isEmpty(goodName)){
								g.setGoods_name(goodName);
							}
						}
						hci.setGoods(g);
					} else {
						/**
						 * 如果是套餐，这里把套餐对象转成 商品对象
						 */
						Goods goodByPack = BaseUtil.package2Goods(CashierFunc.newInstance().getPackageById(
								packageId));

						columnIndex = c.getColumnIndexOrThrow("saleModel");
						String saleModel = "";
						if(c.getString(columnIndex) != null){
							saleModel =  c.getString(columnIndex);
						}
						goodByPack.setSaleModel(saleModel);
						if (menu != null) {
							// 选择默认的菜单价格
							MenuGoods mg = CashierFunc.newInstance()
									.getMenusGoodsByGoodsId(menu.getId(),
											goodByPack.getId());
							if (mg != null) {
								goodByPack.setSale_price(mg.getSalePrice());
								goodByPack.setMem_price(mg.getVipPrice());
								goodByPack.setMem_price2(mg.getVipPrice2());
								goodByPack.setMem_price3(mg.getVipPrice3());
								goodByPack.setMem_price4(mg.getVipPrice4());
								goodByPack.setMem_price5(mg.getVipPrice5());
							}
						}

						goodByPack.setGoodsUnitName("份");

						hci.setGoods(goodByPack);

						hci.setPackExpand(true);

						String packDetailStr = c.getString(c
								.getColumnIndexOrThrow("detailLocalCode"));
						// The detail JSON rebuilds the chosen package goods. Each of them carries
						// the spec list that was stored with it.
						List<PackageGoods> packageGoods = convert2PackDetail(packDetailStr);
						hci.setPackDetailList(packageGoods);
					}
					columnIndex = c.getColumnIndexOrThrow("dicount");
					hci.setDicount(c.getDouble(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("changedPrice");
					hci.setManualPrice(c.getDouble(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("realPrice");
					hci.setRealPrice(c.getDouble(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("remarksStr");
					hci.setRemarksStr(c.getString(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("goods_pec");
					hci.setGood_spec(c.getString(columnIndex));

					hci.setIsPackage(isPackage);
					columnIndex = c.getColumnIndexOrThrow("packageCode");
					hci.setPackageCode(c.getString(columnIndex));
					hci.setPackageId(packageId);
					columnIndex = c.getColumnIndexOrThrow("packageName");
					hci.setPackageName(c.getString(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("amount");
					hci.setAmount(c.getDouble(columnIndex));

					columnIndex = c.getColumnIndexOrThrow("give_amount");
					hci.setGive_amount(c.getDouble(columnIndex));


					columnIndex = c.getColumnIndexOrThrow("jhtgAmount");
					hci.setJhtgAmount(c.getDouble(columnIndex));

					columnIndex = c.getColumnIndexOrThrow("isTG");
					hci.setTG(c.getInt(columnIndex) == 1);

					columnIndex = c.getColumnIndexOrThrow("isPreTG");
					hci.setPreTG(c.getInt(columnIndex) == 1);

					columnIndex = c.getColumnIndexOrThrow("voucherItemData");
					String string = c.getString(columnIndex);
					// The voucher is rebuilt only when the stored text is not empty according to
					// BaseUtil.isNull.
					if(!BaseUtil.isNull(string)) {
						hci.setVoucherItemData(new Gson().fromJson(string, VoucherItemData.class));
					}

					columnIndex = c.getColumnIndexOrThrow("editabele");
					hci.setIsGive(c.getInt(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("editableWODelete");
					// The online order id comes back from the column named editableWODelete,
					// matching insertAData.
					hci.setOlOrderId(c.getInt(columnIndex));

					columnIndex = c.getColumnIndexOrThrow("giveReason");
					hci.setGiveReason(c.getString(columnIndex));

					columnIndex = c.getColumnIndexOrThrow("fullAndGivePrice");
					hci.setFullAndGivePrice(c.getDouble(columnIndex));

					columnIndex = c.getColumnIndexOrThrow("muchBuyPosition");
					hci.setMuchBuyPosition(c.getInt(columnIndex));

					columnIndex = c.getColumnIndexOrThrow("goodsStatus");
					hci.setGoodsStatus(c.getInt(columnIndex));
					//套餐加价
					columnIndex = c.getColumnIndexOrThrow("packageDetailAddPrice");
					hci.setPackageDetailAddPrice(c.getDouble(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("detailLocalCode");
					hci.setDetailLocalCode(c.getString(columnIndex));

					//商品做法
					columnIndex = c.getColumnIndexOrThrow("goodsSpecList");
					// Specs are looked up again by id, and any spec no longer found is dropped
					// from the item.
					hci.setGoodsSpecList(getSpecList(c.getString(columnIndex)));


					columnIndex = c.getColumnIndexOrThrow("specPrice");
					hci.setSpec_price(c.getDouble(columnIndex));


					columnIndex = c.getColumnIndexOrThrow("cat_id");
					hci.setCat_id(c.getString(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("supplierId");
					hci.setSupplierId(c.getString(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("brandID");
					hci.setBrandID(c.getString(columnIndex));
					hci.setMoneyCode(isMoneyCode);
					hci.setWeightCode(isWeightCode);

					hci.setMoneyGoods(isMoney);
					columnIndex = c
							.getColumnIndexOrThrow("dscType");
					hci.setDscType(c.getString(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("oddeven_amt");
					hci.setOddEvenPrice(c.getDouble(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("weightPrice");
					hci.setWeightPrice(c.getDouble(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("sale_model");
					hci.setSaleModel(c.getString(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("isPluGoods");
					hci.setPluGoods("1".equals(c.getString(columnIndex)));
					columnIndex = c.getColumnIndexOrThrow("pluCode");
					hci.setPluCode(c.getString(columnIndex));



					columnIndex = c.getColumnIndexOrThrow("org_total_amt");
					hci.setOrgTotalAmt(c.getDouble(columnIndex));


					columnIndex = c.getColumnIndexOrThrow("makeTime");
					hci.setMakeTime(c.getString(columnIndex));

					//折扣码信息
					columnIndex = c.getColumnIndexOrThrow("useHsjZkm");
					hci.setUseHsjZkm(c.getInt(columnIndex) == 1);
					columnIndex = c.getColumnIndexOrThrow("zkmDscType");
					hci.setZkmDscType(c.getString(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("zkmDscTotal");
					hci.setZkmDscTotal(c.getString(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("zkmDscCode");
					hci.setZkmDscCode(c.getString(columnIndex));

					// The HSJ flavor recomputes the original pay amount instead of reading it.
					// Money goods take the stored org_amt. For sale model "1" it is weightPrice
					// minus dscPrice to 8 decimal places. Otherwise it is amount × realPrice minus
					// dscPrice. For example, amount 2, realPrice 5.5 and dscPrice 1 give 11 − 1 =
					// 10.
					if(FlavorUtil.isHSJ()){
						columnIndex = c.getColumnIndexOrThrow("weightTotal");
						hci.setWeightTotal(c.getDouble(columnIndex));

						columnIndex = c.getColumnIndexOrThrow("dscPrice");
						double dscPrice = c.getDouble(columnIndex);
						columnIndex = c.getColumnIndexOrThrow("dpSalePrice");
						double dpSalePrice = c.getDouble(columnIndex);

						hci.setDpSalePrice(dpSalePrice);
						hci.setDscPrice(dscPrice);

						if(isMoney){
							columnIndex = c.getColumnIndexOrThrow("org_amt");
							hci.setOrgPayAmt(c.getDouble(columnIndex));
						}else if("1".equals(hci.getSaleModel())){
							double weightPrice = hci.getWeightPrice();
							double v = MathUtils.subtract(weightPrice, dscPrice, 8);
							hci.setOrgPayAmt(v);
						} else {
							double weightPrice = MathUtils.refinedCaculationMulti(hci.getAmount(), hci.getRealPrice());
							double v = MathUtils.subtract(weightPrice, dscPrice, 8);
							hci.setOrgPayAmt(v);
						}
					}else{
						// Other flavors read the stored amount and also set the original code from
						// the goods bar code.
						columnIndex = c.getColumnIndexOrThrow("org_amt");
						hci.setOrgPayAmt(c.getDouble(columnIndex));
						hci.setOriginalCode(hci.getGoods().getBar_code());
					}

					columnIndex = c.getColumnIndexOrThrow("maked_total_amt");
					hci.setXiaoJiInput(c.getDouble(columnIndex));

					columnIndex = c.getColumnIndexOrThrow("row_ml_favor");
					hci.setRowMlFavor(c.getDouble(columnIndex));
					columnIndex = c.getColumnIndexOrThrow("favorDetailJson");
					String favorDetailJson = c.getString(columnIndex);
					if(!BaseUtil.isNull(favorDetailJson))
					{
						List<FavorDetailEntity> favorDetailEntities
								= new Gson().fromJson(favorDetailJson,new TypeToken<List<FavorDetailEntity>>(){}.getType());
						hci.setFavorDetailEntities(favorDetailEntities);
					}
					// tasteFree is set only when the item has no spec price and a non-empty spec
					// list. It is true when any spec has a positive price. With spec prices 0 and
					// 2 it is true; with all zero it is false. When specPrice is non-zero,
					// tasteFree is left unset.
					if(hci.getSpec_price() == 0){
						List<GoodsSpec> goodsSpecList = hci.getGoodsSpecList();
						if(goodsSpecList != null && !goodsSpecList.isEmpty()){
							boolean tasteFree = false;
							for(GoodsSpec goodsSpec : goodsSpecList){
								if(goodsSpec.getSpec_price() > 0){
									tasteFree = true;
								}
							}
							hci.setTasteFree(tasteFree);
						}
					}
					// This reader does not restore favor_amt, refund_parent_id, puzzles_code,
					// row_id, is_urged or id_dpatch_join; consHCar does.
					lList.add(hci);
					c.moveToNext();
				}
			}
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}

		return lList;

	}

	public List<Integer> findOrderIdList(int tableId, String saleCode) {
		Cursor c = null;
		List<Integer> olIdList = new ArrayList<Integer>();
		// Android refuses null bind arguments, so a null or blank sale code is sent as an empty
		// string. It then matches only rows stored with an empty code.
		if(BaseUtil.isNull(saleCode)){
			saleCode="";
		}
		try {
			c = mDb.rawQuery(
					"select distinct editableWODelete from pos_have_choose_item where table_id = ? and puzzles_code = ?",
					new String[] { String.valueOf(tableId),saleCode });

			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					int olid = c.getInt(0);
					// Order ids come from the editableWODelete column. A 0 there is not returned,
					// so the list holds only distinct non-zero ids.
					if (olid != 0) {
						olIdList.add(olid);
					}

					c.moveToNext();
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return olIdList;
	}

	/**
	 * Returns rows whose goodsStatus is not 0, each built by consHCar. Rows with a NULL status
	 * match neither this query nor findUnLuoDataByTableIdAndSaleCode.
	 */
	public List<HaveChooseItem> findDataByTableIdAndSaleCode(String strTableId,String saleCode) {
		Cursor c = null;

		List<HaveChooseItem> detail = new ArrayList<HaveChooseItem>();
		try {
			c = mDb.rawQuery(
					"select *  from pos_have_choose_item where table_id = ? and puzzles_code = ? and goodsStatus <> 0",
					new String[] { strTableId,saleCode });
			// 遍历
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					HaveChooseItem hci = consHCar(c);
					detail.add(hci);
					// The index is worked out from detail.size() after each add. This keeps it
					// right even if the helper adds entries to the same list.
					HaveChooseItemUtil.addPackageDetail(detail, hci, detail.size()-1);
					c.moveToNext();
				}
			}
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return detail;
	}

	/**
	 * The counterpart of findDataByTableIdAndSaleCode for rows with goodsStatus exactly 0. It uses
	 * the same consHCar build and the same package-detail step.
	 */
	public List<HaveChooseItem> findUnLuoDataByTableIdAndSaleCode(
			String strTableId, String saleCode) {
		Cursor c = null;
		List<HaveChooseItem> detail = new ArrayList<HaveChooseItem>();
		try {
			c = mDb.rawQuery(
					"select *  from pos_have_choose_item where table_id = ? and puzzles_code = ? and goodsStatus = 0",
					new String[] { strTableId, saleCode });

			// 遍历
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					HaveChooseItem hci = consHCar(c);
					detail.add(hci);
					HaveChooseItemUtil.addPackageDetail(detail, hci, detail.size()-1);
					c.moveToNext();
				}
			}
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}

		return detail;
	}

	/**
	 * Like findDataByTableIdAndSaleCode but across every sale code on the table.
	 */
	public List<HaveChooseItem> findDataByTableId(String strTableId) {

		Cursor c = null;

		List<HaveChooseItem> detail = new ArrayList<HaveChooseItem>();
		try {
			c = mDb.rawQuery(
					"select * from pos_have_choose_item where table_id = ? and goodsStatus <> 0",
					new String[] { strTableId });

			// 遍历
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					HaveChooseItem hci = consHCar(c);

					detail.add(hci);
					HaveChooseItemUtil.addPackageDetail(detail, hci, detail.size()-1);
					c.moveToNext();
				}
			}
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}

		return detail;
	}

	/**
	 * If several rows matched, the last one read would win. No matching row gives 0, which cannot
	 * be told apart from a stored amount of 0.
	 */
	public double findAmountById(long id) {
		Cursor c = null;
		double amount = 0;
		try {
			c = mDb.rawQuery(
					"select amount from pos_have_choose_item where id = ?",
					new String[] { String.valueOf(id)});
			// 遍历
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					amount = c.getDouble(0);
					c.moveToNext();
				}
			}
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return amount;
	}

	/**
	 * Returns true when the table and sale code have at least one row with goodsStatus other than
	 * 0. getCount runs the query. Rows with a NULL status are not counted.
	 */
	public boolean existGoods(String strTableId, String saleCode) {

		Cursor c = null;
		try {
			c = mDb.rawQuery("select id from pos_have_choose_item where table_id = ? and puzzles_code = ? and goodsStatus <> 0",
					new String[] { strTableId,saleCode});
			if (c == null) {

				return false;
			}
			return c.getCount() > 0 ? true : false;
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
	}

	public void delByTableId(int table_id) {
		mDb.execSQL("delete from pos_have_choose_item where table_id =?",
				new String[] { String.valueOf(table_id) });
	}

	public void delById(long id) {
		mDb.execSQL("delete from pos_have_choose_item where id =?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Removes every row of this sale code on the table, whatever its status. The String overload
	 * below runs the same SQL for a table id already in text form.
	 */
	public void delByTableIdAndSaleCode(int table_id, String saleCode) {
		mDb.execSQL(
				"delete from pos_have_choose_item where table_id =? and puzzles_code = ?",
				new String[] { String.valueOf(table_id), saleCode });
	}

	/**
	 * Removes only the rows with goodsStatus 0 and keeps the rest of the sale.
	 */
	public void delUnLuoGoodsByTableIdAndSaleCode(int table_id, String saleCode){
		mDb.execSQL(
				"delete from pos_have_choose_item where table_id =? and puzzles_code = ? and goodsStatus = 0",
				new String[] { String.valueOf(table_id), saleCode });
	}


	public void delByTableIdAndSaleCode(String strTableId, String saleCode) {
		mDb.execSQL(
				"delete from pos_have_choose_item where table_id =? and puzzles_code = ?",
				new String[] { strTableId, saleCode });
	}

	/**
	 * Builds one item from the row the cursor is on; the caller moves the cursor. Each column must
	 * exist, except isMoneyCode and isWeightCode, which fall back to false.
	 */
	private HaveChooseItem consHCar(Cursor c) {
		HaveChooseItem hci = new HaveChooseItem();
		int columnIndex = -1;

		columnIndex = c.getColumnIndexOrThrow("isPluGoods");
		hci.setPluGoods("1".equals(c.getString(columnIndex)));
		columnIndex = c.getColumnIndexOrThrow("pluCode");
		hci.setPluCode(c.getString(columnIndex));

		// id
		columnIndex = c.getColumnIndexOrThrow("id");
		hci.setId(c.getLong(columnIndex));
		// 桌台Id
		columnIndex = c.getColumnIndexOrThrow("table_id");
		hci.setTable_id(Integer.valueOf(c.getString(columnIndex)));
		columnIndex = c.getColumnIndexOrThrow("bill_code");
		hci.setPutNumber(c.getString(columnIndex));
		// 赠送的商品
		columnIndex = c.getColumnIndexOrThrow("isBuyGiveGoods");
		hci.setBuyGiveGoods(c.getInt(columnIndex) == 1);
		// 商品编码
		columnIndex = c.getColumnIndexOrThrow("good_id");
		int goodsId = c.getInt(columnIndex);
		// 是否是套餐
		columnIndex = c.getColumnIndexOrThrow("isPackage");
		int isPackage = c.getInt(columnIndex);
		// 套餐Id
		columnIndex = c.getColumnIndexOrThrow("packageId");
		int packageId = c.getInt(columnIndex);

		hci.setgood_id(goodsId);
		if (isPackage == 0) {

			// If the catalog has no goods, a blank Goods keeps the id, the cached name and
			// category, and unit "0". Unit "0" makes the unit name below come out as "份".
			Goods g = CashierFunc.newInstance().getGoodsByGoodsIdExportIsDelete(goodsId);

			// 本地查询不到商品时,使用缓存的基本信息
			if (null == g) {
				// 保存一些基本信息
				g = new Goods();
				// 商品编码
				g.setId(goodsId);
				g.setGoods_name(c.getString(c.getColumnIndexOrThrow("goodName")));
				g.setGoods_unit_id("0");// 新菜品指定单位为"份"
				g.setCat_id(c.getString(c.getColumnIndexOrThrow("cat_id")));
			}

			// Unlike findPendDataBybillCode, the cached name, sale model and all prices always
			// replace the catalog values. A null sale model stays null here.
			g.setGoods_name(c.getString(c.getColumnIndexOrThrow("goodName")));
			g.setSaleModel(c.getString(c.getColumnIndexOrThrow("saleModel")));
			// 标准售价
			g.setSale_price(c.getDouble(c.getColumnIndexOrThrow("goodsPrice")));
			g.setMem_price(c.getDouble(c.getColumnIndexOrThrow("vip1")));
			g.setMem_price2(c.getDouble(c.getColumnIndexOrThrow("vip2")));
			g.setMem_price3(c.getDouble(c.getColumnIndexOrThrow("vip3")));
			g.setMem_price4(c.getDouble(c.getColumnIndexOrThrow("vip4")));
			g.setMem_price5(c.getDouble(c.getColumnIndexOrThrow("vip5")));

			// 商品单位
			if ("0".equals(g.getGoods_unit_id())) {
				g.setGoodsUnitName("份");
			} else {

				GoodsUnit u = CashierFunc.newInstance().getGoodsUnitById(
						g.getGoods_unit_id());

				if (u != null) {
					g.setGoodsUnitName(u.getGoods_unit_name());
				} else {
					g.setGoodsUnitName("份");
				}
			}
			// HSJ 版本独有的缓存字段取值
			if(FlavorUtil.isHSJ()){
				columnIndex = c.getColumnIndexOrThrow("standardName");
				g.setStandardName(c.getString(columnIndex));

				//商品名称和本地库名称不同时,用缓存的商品名称
				String goodName = c.getString(c.getColumnIndexOrThrow("goodName")).trim();
				if(!goodName.equals(g.getGoods_name()) || TextUtils.isEmpty(goodName)){
					g.setGoods_name(goodName);
				}
			}
			hci.setGoods(g);
		} else {
			/**
			 * 如果是套餐，这里把套餐对象转成 商品对象
			 */
			Goods goodByPack = BaseUtil.package2Goods(CashierFunc.newInstance().getPackageById(packageId));

			// 套餐商品价格
			goodByPack.setSale_price(c.getDouble(c
					.getColumnIndexOrThrow("goodsPrice")));
			goodByPack.setMem_price(c.getDouble(c.getColumnIndexOrThrow("vip1")));
			goodByPack.setMem_price2(c.getDouble(c.getColumnIndexOrThrow("vip2")));
			goodByPack.setMem_price3(c.getDouble(c.getColumnIndexOrThrow("vip3")));
			goodByPack.setMem_price4(c.getDouble(c.getColumnIndexOrThrow("vip4")));
			goodByPack.setMem_price5(c.getDouble(c.getColumnIndexOrThrow("vip5")));

			goodByPack.setGoodsUnitName("份");

			hci.setGoods(goodByPack);

			String packDetailStr = c
					.getString(c.getColumnIndexOrThrow("detailLocalCode"));
			List<PackageGoods> packageGoods = convert2PackDetail(packDetailStr);
			hci.setPackDetailList(packageGoods);
			hci.setPackExpand(true);
		}
		columnIndex = c.getColumnIndexOrThrow("dicount");
		hci.setDicount(c.getDouble(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("changedPrice");
		hci.setManualPrice(c.getDouble(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("realPrice");
		hci.setRealPrice(c.getDouble(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("remarksStr");
		hci.setRemarksStr(c.getString(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("goods_pec");
		hci.setGood_spec(c.getString(columnIndex));

		hci.setIsPackage(isPackage);
		columnIndex = c.getColumnIndexOrThrow("packageCode");
		hci.setPackageCode(c.getString(columnIndex));
		hci.setPackageId(packageId);
		columnIndex = c.getColumnIndexOrThrow("packageName");
		hci.setPackageName(c.getString(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("amount");
		hci.setAmount(c.getDouble(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("give_amount");
		hci.setGive_amount(c.getDouble(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("jhtgAmount");
		hci.setJhtgAmount(c.getDouble(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("isTG");
		hci.setTG((c.getInt(columnIndex) == 1));

		columnIndex = c.getColumnIndexOrThrow("isPreTG");
		hci.setPreTG((c.getInt(columnIndex) == 1));

		columnIndex = c.getColumnIndexOrThrow("voucherItemData");
		String string = c.getString(columnIndex);
		if (!BaseUtil.isNull(string) ) {
			hci.setVoucherItemData(new Gson().fromJson(string, VoucherItemData.class));
		}

		columnIndex = c.getColumnIndexOrThrow("editabele");
		hci.setIsGive(c.getInt(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("editableWODelete");
		hci.setOlOrderId(c.getInt(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("giveReason");
		hci.setGiveReason(c.getString(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("fullAndGivePrice");
		hci.setFullAndGivePrice(c.getDouble(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("muchBuyPosition");
		hci.setMuchBuyPosition(c.getInt(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("goodsStatus");
		hci.setGoodsStatus(c.getInt(columnIndex));

		//套餐加价
		columnIndex = c.getColumnIndexOrThrow("packageDetailAddPrice");
		hci.setPackageDetailAddPrice(c.getDouble(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("detailLocalCode");
		hci.setDetailLocalCode(c.getString(columnIndex));
		//商品做法
		columnIndex = c.getColumnIndexOrThrow("goodsSpecList");
		hci.setGoodsSpecList(getSpecList(c.getString(columnIndex)));
		columnIndex = c.getColumnIndexOrThrow("specPrice");
		hci.setSpec_price(c.getDouble(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("cat_id");
		hci.setCat_id(c.getString(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("supplierId");
		hci.setSupplierId(c.getString(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("brandID");
		hci.setBrandID(c.getString(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("makeTime");
		hci.setMakeTime(c.getString(columnIndex));

		//折扣码信息
		columnIndex = c.getColumnIndexOrThrow("useHsjZkm");
		hci.setUseHsjZkm(c.getInt(columnIndex) == 1);
		columnIndex = c.getColumnIndexOrThrow("zkmDscType");
		hci.setZkmDscType(c.getString(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("zkmDscTotal");
		hci.setZkmDscTotal(c.getString(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("zkmDscCode");
		hci.setZkmDscCode(c.getString(columnIndex));

		// In the HSJ flavor the original pay amount is amount × realPrice with no discount taken
		// off; amount 2 at 5.5 gives 11. Other flavors read org_amt as stored.
		if(FlavorUtil.isHSJ()){
			hci.setOrgPayAmt(MathUtils.refinedCaculationMulti(hci.getAmount(), hci.getRealPrice()));
		}else{
			columnIndex = c.getColumnIndexOrThrow("org_amt");
			hci.setOrgPayAmt(c.getDouble(columnIndex));
		}
		columnIndex = c.getColumnIndexOrThrow("org_total_amt");
		hci.setOrgTotalAmt(c.getDouble(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("favor_amt");
		hci.setFavorAmt(c.getDouble(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("oddeven_amt");
		hci.setOddEvenPrice(c.getDouble(columnIndex));

		columnIndex = c
				.getColumnIndexOrThrow("dscType");
		hci.setDscType(c.getString(columnIndex));

		// 缓存赠退菜id
		columnIndex = c
				.getColumnIndexOrThrow("refund_parent_id");
		hci.setRefundParentId((c.getLong(columnIndex)));

		try {
			columnIndex = c.getColumnIndexOrThrow("isMoneyCode");
			hci.setMoneyCode(c.getInt(columnIndex) == 1);
		} catch (Exception e) {
			hci.setMoneyCode(false);
		}

		try {
			columnIndex = c.getColumnIndexOrThrow("isWeightCode");
			hci.setWeightCode(c.getInt(columnIndex) == 1);
		} catch (Exception e) {
			hci.setWeightCode(false);
		}
		// The sale code is restored from puzzles_code. reUpdate writes it back to the same column.
		columnIndex = c.getColumnIndexOrThrow("puzzles_code");
		hci.setSaleCodeOnKit(c.getString(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("id_dpatch_join");
		hci.setpIdJoin((c.getLong(columnIndex)));

		columnIndex = c.getColumnIndexOrThrow("row_id");
		hci.setOlRowId(c.getInt(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("is_urged");
		hci.setUrged(c.getInt(columnIndex) == 1);

		columnIndex = c.getColumnIndexOrThrow("maked_total_amt");
		hci.setXiaoJiInput(c.getDouble(columnIndex));

		columnIndex = c.getColumnIndexOrThrow("row_ml_favor");
		hci.setRowMlFavor(c.getDouble(columnIndex));
		columnIndex = c.getColumnIndexOrThrow("favorDetailJson");
		String favorDetailJson = c.getString(columnIndex);
		if(!BaseUtil.isNull(favorDetailJson))
		{
			List<FavorDetailEntity> favorDetailEntities
					= new Gson().fromJson(favorDetailJson,new TypeToken<List<FavorDetailEntity>>(){}.getType());
			hci.setFavorDetailEntities(favorDetailEntities);
		}

		// The same tasteFree rule as in findPendDataBybillCode: set only when specPrice is 0 and
		// specs exist, true when any spec has a positive price.
		if(hci.getSpec_price() == 0){
			List<GoodsSpec> goodsSpecList = hci.getGoodsSpecList();
			if(goodsSpecList != null && !goodsSpecList.isEmpty()){
				boolean tasteFree = false;
				for(GoodsSpec goodsSpec : goodsSpecList){
					if(goodsSpec.getSpec_price() > 0){
						tasteFree = true;
					}
				}
				hci.setTasteFree(tasteFree);
			}
		}

		return hci;
	}

	/**
	 * Builds the candidate goods of package packCode group by group. Every goods of a main group
	 * (is_main 1) starts as chosen once. Goods missing from the catalog are removed through the
	 * iterator, so the loop can go on safely. A standard name is added in brackets, as
	 * "Cola(500ml)".
	 */
	public List<PackageGoods> packDetailList(int packCode, String packDetailJson) {
		List<PackageGroup> groups = new PackageGroupDB(ApplicationUtil.getApp())
				.selectGroupByPackageCode(packCode);
		PackageGoodsDB db = new PackageGoodsDB(ApplicationUtil.getApp());
		GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
		Map<Integer, List<PackageGoods>> container = new HashMap<>();
		for (PackageGroup group : groups) {
			int packId = group.getId();
			boolean chooseAll = group.getIs_main() == 1;
			List<PackageGoods> goods = db.selectGoodsByPCode(packId);
			for (Iterator<PackageGoods> iterator = goods.iterator(); iterator
					.hasNext();) {
				PackageGoods p = iterator.next();
				if (chooseAll) {
					p.setHad_choose(1);
				}
				Goods g = goodsDB.selectDetailsByGoodsCode(p.getGoods_id());
				if (g != null) {
					String standardName = g.getStandardName();
					if(BaseUtil.isNull(standardName)){
						p.setGoodsName(g.getGoods_name());
					}else{
						p.setGoodsName(g.getGoods_name()+"("+standardName+")");
					}
					p.setGoodsStatus(g.getGoods_status());
				} else {

					iterator.remove();
				}
			}
			container.put(packId, goods);
		}
		List<PackageGoods> res = new ArrayList<PackageGoods>();
		JsonArray array = new Gson().fromJson(packDetailJson, JsonArray.class);
		for (Map.Entry<Integer, List<PackageGoods>> entry : container.entrySet()) {
			for (PackageGoods p : entry.getValue()) {
				// With no stored detail the result is every goods already marked as chosen, which
				// means the main-group goods. With stored detail only goods whose id appears in
				// the JSON are returned, so main-group goods left out of the JSON are dropped.
				if(array==null || array.size() ==0){
					if(p.getHad_choose() > 0){
						res.add(p);
					}
					continue;
				}
				for(int i =0;i<array.size();i++){
					JsonObject jsonObject = array.get(i).getAsJsonObject();
					int id = jsonObject.get("Id").getAsInt();
					if(id == p.getId()){
						// "Number" is read as an int here, so a stored count of 1.5 becomes 1. A
						// duplicated id in the JSON adds the same object twice. The result follows
						// HashMap order, not the order of the groups.
						p.setHad_choose(jsonObject.get("Number").getAsInt());
						p.setSpecPrice(jsonObject.get("SpecPrice").getAsDouble());
						if(!(jsonObject.get("remakeStr").isJsonNull()))
							p.setSpecStr(jsonObject.get("remakeStr").getAsString());
						if(!(jsonObject.get("goodsSpecList").isJsonNull()))
							p.setGoodsSpecList( new Gson().fromJson(jsonObject.get("goodsSpecList").getAsString(),
								new TypeToken<List<GoodsSpec>>() {
								}.getType()));

						res.add(p);
					}
				}

			}
		}
		return res;
	}

	public void deleteByBillCode(String billCode) {
		mDb.delete("pos_have_choose_item", "bill_code = ?",
				new String[] { billCode });
	}

	/**
	 * Moves every row of the given sale code from table preId to table nextId.
	 */
	public void updateTableId(int preId, int nextId, String uniSaleCode) {
		mDb.execSQL(
				"update pos_have_choose_item set table_id=? where table_id=? and puzzles_code = ? ",
				new String[]{String.valueOf(nextId), String.valueOf(preId), uniSaleCode});
	}

	public void updateGoodsStatus(String uniSaleCode, String strTableId,
			int goodsStatus) {
		// Only rows whose status is currently 1 change, so rows in any other status keep theirs.
		mDb.execSQL("update pos_have_choose_item set goodsStatus = ? where table_id = ? and puzzles_code = ? and goodsStatus = 1",
				new String[] { String.valueOf(goodsStatus), strTableId, uniSaleCode});
	}

	public void updateGoodsStatus(String uniSaleCode, int goodsStatus) {

		// The string passed as uniSaleCode is matched against table_id. Every row with that
		// table_id changes, whatever its status.
		mDb.execSQL("update pos_have_choose_item set goodsStatus = ? where table_id = ?",
				new String[] { String.valueOf(goodsStatus), uniSaleCode});
	}

	public void reUpdateJoinGoods(String uniSaleCode) {
		ContentValues cv = new ContentValues();
		cv.put("goodsStatus", 1);
		// Sets status 1 on every row whose id_dpatch_join equals the given text.
		mDb.update("pos_have_choose_item", cv, "id_dpatch_join = ?", new String[] { uniSaleCode });
	}

	public void updateGoodsNum(double numChange, long id) {
		ContentValues cv = new ContentValues();
		// Writes numChange as the new amount; it is not added to the old value. The id is a long
		// concatenated into the clause, so it is always numeric.
		cv.put("amount", numChange);
		mDb.update("pos_have_choose_item", cv, "id = " + id, null);
	}

	public void updateIsUrged(boolean isUrged, long id) {
		ContentValues cv = new ContentValues();
		// A Boolean in ContentValues is bound as 1 or 0, which keeps is_urged readable by the
		// getInt() == 1 checks.
		cv.put("is_urged", isUrged);
		mDb.update("pos_have_choose_item", cv, "id = " + id, null);
	}

	public void updateDpatchId(long id_dpatch, long id) {
		ContentValues cv = new ContentValues();
		cv.put("id_dpatch_join", id_dpatch);
		mDb.update("pos_have_choose_item", cv, "id = " + id, null);
	}

	/**
	 * Overwrites the row with the same id using almost the same columns as insertAData. The
	 * voucher amounts are not made equal here, and row_id is written exactly as held. pluCode and
	 * isMoney are not written, so they keep their stored values. A null voucher leaves the stored
	 * voucher text in place.
	 */
	public void reUpdate(HaveChooseItem aData) {
		ContentValues cv = new ContentValues();
		cv.put("row_id", aData.getOlRowId());
		cv.put("table_id", aData.getTable_id());
		cv.put("bill_code", aData.getPutNumber());
		cv.put("good_id", aData.getgood_id());
		cv.put("dicount", aData.getDicount());
		cv.put("changedPrice", aData.getManualPrice());
		cv.put("realPrice", aData.getRealPrice());
		cv.put("remarksStr", aData.getRemarksStr());
		cv.put("goods_pec", aData.getGood_spec());
		cv.put("isPackage", aData.getIsPackage());
		cv.put("packageCode", aData.getPackageCode());
		cv.put("packageId", aData.getPackageId());
		cv.put("packageName", aData.getPackageName());
		cv.put("amount", aData.getAmount());
		cv.put("give_amount", aData.getGiveAmount());
		cv.put("jhtgAmount", aData.getJhtgAmount());
		cv.put("isTG", aData.isTG() ? 1 : 0);
		cv.put("isPreTG", aData.isPreTG() ? 1 : 0);
		VoucherItemData voucherItemData = aData.getVoucherItemData();
		if(null != voucherItemData){
			cv.put("voucherItemData", new Gson().toJson(voucherItemData));
		}
		cv.put("editabele", aData.getIsGive());
		cv.put("editableWODelete", aData.getOlOrderId());
		cv.put("giveReason", aData.getGiveReason());
		cv.put("fullAndGivePrice", aData.getFullAndGivePrice());
		cv.put("muchBuyPosition", aData.getMuchBuyPosition());
		cv.put("goodsStatus", aData.getGoodsStatus());
		cv.put("packageDetailAddPrice", aData.getPackageDetailAddPrice());
		cv.put("detailLocalCode", getPackDetailList(aData.getPackDetailList()));
		cv.put("isBuyGiveGoods", aData.isBuyGiveGoods() ? 1 : 0);
		cv.put("goodsSpecList", getSpecList(aData.getGoodsSpecList()));
		cv.put("specPrice", aData.getSpec_price());
		cv.put("goodsPrice", aData.getGoods().getSale_price());
		cv.put("saleModel", aData.getGoods().getSaleModel());
		cv.put("goodName", aData.getGoods().getGoods_name());
		cv.put("cat_id", aData.getGoods().getCat_id());
		cv.put("supplierId", aData.getGoods().getSupplierId());
		cv.put("brandID", aData.getGoods().getBrandID());
		cv.put("standardName", aData.getGoods().getStandardName());
		cv.put("isMoneyCode", aData.isMoneyCode() ? 1 : 0);
		cv.put("isWeightCode", aData.isWeightCode() ? 1 : 0);
		cv.put("vip1", aData.getGoods().getMem_price());
		cv.put("vip2", aData.getGoods().getMem_price2());
		cv.put("vip3", aData.getGoods().getMem_price3());
		cv.put("vip4", aData.getGoods().getMem_price4());
		cv.put("vip5", aData.getGoods().getMem_price5());
		cv.put("dscType", aData.getDscType());
		cv.put("isPluGoods", aData.isPluGoods() ? "1" : "0");
		cv.put("weightPrice", aData.getWeightPrice());
		cv.put("bar_code",aData.getGoods().getBar_code());
		cv.put("sale_model",aData.getSaleModel());
		cv.put("weightTotal",aData.getWeightTotal());
		cv.put("org_amt",aData.getOrgPayAmt());
		cv.put("org_total_amt",aData.getOrgTotalAmt());
		cv.put("favor_amt",aData.getFavorAmt());
		cv.put("oddeven_amt",aData.getOddEvenPrice());
		cv.put("dscPrice",aData.getDscPrice());
		cv.put("dpSalePrice",aData.getDpSalePrice());
		cv.put("refund_parent_id",aData.getRefundParentId());
		cv.put("puzzles_code",aData.getSaleCodeOnKit());
		cv.put("makeTime",aData.getMakeTime());
		cv.put("id_dpatch_join",aData.getpIdJoin());
		cv.put("useHsjZkm",aData.isUseHsjZkm()?1:0);
		cv.put("zkmDscType",aData.getZkmDscType());
		cv.put("zkmDscTotal",aData.getZkmDscTotal());
		cv.put("zkmDscCode",aData.getZkmDscCode());
		cv.put("is_urged",aData.isUrged()?1:0);
		cv.put("maked_total_amt",aData.getXiaoJiInput());
		cv.put("favorDetailJson",new Gson().toJson(aData.getFavorDetailEntities()));
		cv.put("row_ml_favor",aData.getRowMlFavor());
		mDb.update("pos_have_choose_item", cv, "id = ?",
				new String[] { String.valueOf(aData.getId()) });
	}

	public double findThisGoodsTotalNum(int goods_id,int excludeTableId) {
		Cursor c = null;
		double result = 0;
		try {
			// 套餐行按套餐明细统计该商品数量，普通行直接累加数量
			c = mDb.rawQuery("select amount, detailLocalCode ,isPackage,good_id from pos_have_choose_item where "
							+ " table_id <> ? and goodsStatus !=3",
					new String[] { String.valueOf(excludeTableId)});
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// The column positions follow the select list: 0 amount, 1 detailLocalCode, 2
					// isPackage, 3 good_id. Rows with a NULL goodsStatus fail the != 3 test and
					// are left out.
					if (c.getInt(2) == 1) {
						for (PackageGoods pd : convert2PackDetail(c.getString(1))) {
							if (pd.getGoods_id() == goods_id) {
								// Each package row adds amount × chosen count × quantity for the
								// goods. For example, amount 2, Number 1 and quantity 3 add 6. The
								// break counts only the first matching detail entry of each row.
								result = MathUtils.refinedCaculationAdd(result, MathUtils.refinedCaculationMulti(c.getDouble(0),pd.getHad_choose(),pd.getQuantity()));
								break;
							}
						}
					} else {
						if (c.getInt(3) == goods_id) {
							// Ordinary rows add their amount only when their good_id is the one
							// asked for.
							result = MathUtils.refinedCaculationAdd(result, c.getDouble(0));
						}
					}
					c.moveToNext();
				}
			}
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return result;
	}




	/**
	 * 获取表中主键的最大值
	 */

	public int getMaxId(String tableName) {
		// The table name is joined into the SQL text, so it must be a real table name, not user
		// input.
		String sql = "SELECT MAX(id) AS max_id FROM " + tableName;
		try (Cursor cursor = mDb.rawQuery(sql, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				// MAX(id) over an empty table is NULL, which is returned as -1. The
				// try-with-resources closes the cursor on every path, including the early return.
				return cursor.isNull(0) ? -1 : cursor.getInt(0);
			}
		} catch (Exception e) {
			LogUtil.w("获取最大ID失败", e);
		}
		return 0; // 查询无结果或失败时返回0
	}
}
