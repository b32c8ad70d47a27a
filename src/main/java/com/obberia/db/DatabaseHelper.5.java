package com.obberia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;
import android.view.KeyEvent;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Converts each barcode_weighter_config row in place: the numeric scale code becomes a text
     * name, and the category and hot key JSON are spread into scale_category_r and scale_hotkey_r
     * rows.
     */
    private void compatibleScaleInfo(SQLiteDatabase sqLiteDatabase) {
        //兼容计量秤表数据
        Cursor weighterConfigCursor = sqLiteDatabase.rawQuery("select * from barcode_weighter_config", null);
        if (weighterConfigCursor.getCount() > 0) {
            while (weighterConfigCursor.moveToNext()) {
                long id = weighterConfigCursor.getLong(weighterConfigCursor.getColumnIndexOrThrow("id"));
                String ip = weighterConfigCursor.getString(weighterConfigCursor.getColumnIndexOrThrow("ip"));
                String category = weighterConfigCursor.getString(weighterConfigCursor.getColumnIndexOrThrow("category"));
                int type_weighter = weighterConfigCursor.getInt(weighterConfigCursor.getColumnIndexOrThrow("type_weighter"));
                String scaleHotKeyJson = weighterConfigCursor.getString(weighterConfigCursor.getColumnIndexOrThrow("bz1"));
                String scaleType;
                //兼容秤类型
                if (type_weighter == 0) {
                    scaleType = "djLS6X";
                } else if (type_weighter == 1) {
                    scaleType = "rd";
                } else if (type_weighter == 2) {
                    scaleType = "dhTM-15Ab";
                } else if (type_weighter == 3) {
                    scaleType = "bls";
                } else if (type_weighter == 4) {
                    scaleType = "tldplus";
                }  else if (type_weighter == 5) {
                    scaleType = "sgSM-110";
                }  else if (type_weighter == 6) {
                        scaleType = "sgSM-120";
                }  else if (type_weighter == 7) {
                            scaleType = "dhAI";
                } else {
                    scaleType = "";
                }
                ContentValues typeContentValues = new ContentValues();
                // SQLite keeps the text name in the type_weighter column whatever its declared
                // type. Codes outside 0 to 7 become "".
                typeContentValues.put("type_weighter", scaleType);
                sqLiteDatabase.update("barcode_weighter_config", typeContentValues, "id = ?", new String[]{String.valueOf(id)});
                //兼容秤上分类信息
                if ("all".equals(category)) {
                    // "all" is checked before the JSON branch because it is not a JSON object; it
                    // only sets range_all.
                    ContentValues categoryContentValues = new ContentValues();
                    categoryContentValues.put("range_all", 1);
                    sqLiteDatabase.update("barcode_weighter_config", categoryContentValues, "id = ?", new String[]{String.valueOf(id)});
                } else if (!BaseUtil.isNull(category)) {
                    ContentValues categoryContentValues = new ContentValues();
                    categoryContentValues.put("range_category", 1);
                    sqLiteDatabase.update("barcode_weighter_config", categoryContentValues, "id = ?", new String[]{String.valueOf(id)});

                    // If the JSON is malformed or lacks big_kind or small_kind, range_category
                    // stays 1 but no scale_category_r rows are written. The error is only printed
                    // and the next scale is processed.
                    try {
                        JSONObject categoryJson = new JSONObject(category);
                        String big_kind = categoryJson.getString("big_kind");
                        String small_kind = categoryJson.getString("small_kind");
                        List<String> bigList = new ArrayList<>();
                        List<String> smallList = new ArrayList<>();
                        if (!BaseUtil.isNull(big_kind)) {
                            Collections.addAll(bigList, big_kind.split(","));
                        }
                        if (!BaseUtil.isNull(small_kind)) {
                            Collections.addAll(smallList, small_kind.split(","));
                        }
                        //大类下的小类全部选中时只保留大类，否则去掉该大类
                        Iterator<String> bigListIt = bigList.iterator();
                        // A big kind is kept only when every child category (not deleted,
                        // is_pos_sale = 0) is in the small list, and those children are then
                        // dropped from the small list. Otherwise the big kind is dropped and its
                        // selected children stay. With big "10" having children 101 and 102, small
                        // "101,102,205" gives big [10] and small [205], while small "101" alone
                        // gives big [] and small [101].
                        while (bigListIt.hasNext()) {
                            String bigKindId = bigListIt.next();
                            Cursor bigCursor = sqLiteDatabase.rawQuery("select id from category where is_deleted = 0 and is_pos_sale = 0 and parent_id = ?", new String[]{bigKindId});
                            // A big kind with no matching child rows stays in the list unchanged.
                            if (bigCursor.getCount() > 0) {
                                List<String> tempSmallKinds = new ArrayList<>();
                                while (bigCursor.moveToNext()) {
                                    tempSmallKinds.add(bigCursor.getString(0));
                                }
                                // Ids compare as exact strings. split(",") does not trim, so "101,
                                // 102" yields " 102", which never matches.
                                if (smallList.containsAll(tempSmallKinds)) {
                                    Iterator<String> smallListIt = smallList.iterator();
                                    while (smallListIt.hasNext()) {
                                        String smallKindId = smallListIt.next();
                                        if (tempSmallKinds.contains(smallKindId)) {
                                            smallListIt.remove();
                                        }
                                    }
                                } else {
                                    bigListIt.remove();
                                }
                            }
                            bigCursor.close();
                        }

                        if (!bigList.isEmpty()) {
                            for (String s : bigList) {
                                ContentValues scaleCategoryRInfo = new ContentValues();
                                // Relation rows are keyed by the scale's ip, not its id.
                                scaleCategoryRInfo.put("scale_id", ip);
                                scaleCategoryRInfo.put("category_id", s);
                                scaleCategoryRInfo.put("is_deleted", 0);
                                sqLiteDatabase.insert("scale_category_r", null, scaleCategoryRInfo);
                            }
                        }
                        if (!smallList.isEmpty()) {
                            for (String s : smallList) {
                                ContentValues scaleCategoryRInfo = new ContentValues();
                                scaleCategoryRInfo.put("scale_id", ip);
                                scaleCategoryRInfo.put("category_id", s);
                                scaleCategoryRInfo.put("is_deleted", 0);
                                sqLiteDatabase.insert("scale_category_r", null, scaleCategoryRInfo);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //兼容秤上热键信息
                if (!BaseUtil.isNull(scaleHotKeyJson)) {
                    // Each element needs an int goodsId and a hotKey. A bad element stops the rest
                    // of this array, while rows already inserted stay.
                    try {
                        JSONArray hotKeyArray = new JSONArray(scaleHotKeyJson);
                        for (int i = 0; i < hotKeyArray.length(); i++) {
                            JSONObject json = hotKeyArray.getJSONObject(i);
                            ContentValues scaleHotKeyRInfo = new ContentValues();
                            scaleHotKeyRInfo.put("scale_id", ip);
                            scaleHotKeyRInfo.put("goods_id", json.getInt("goodsId"));
                            scaleHotKeyRInfo.put("hot_key", json.getString("hotKey"));
                            scaleHotKeyRInfo.put("is_deleted", 0);
                            sqLiteDatabase.insert("scale_hotkey_r", null, scaleHotKeyRInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            weighterConfigCursor.close();
        }

    }

    private void createBranchTableTempOrder(SQLiteDatabase sqLiteDatabase) {
        // CREATE TABLE without IF NOT EXISTS fails when the table already exists, so this runs
        // once per database. The same holds for abnormal_opera and the shelves tables.
        String sql = "CREATE TABLE table_temp_order (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "order_id  INTEGER, " +
                "order_amt  TEXT, " +
                "order_people  TEXT, " +
                "table_id  TEXT " +
                ");";
        sqLiteDatabase.execSQL(sql);
    }

    private void createAbnormalOpera(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE abnormal_opera (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "username  TEXT, " +
                "tenantId  TEXT, " +
                "branchId  TEXT, " +
                "posId  TEXT, " +
                "saleCode  TEXT, " +
                "tableId  TEXT, " +
                "requestBatchId  TEXT, " +
                "cashier  TEXT, " +
                "createdMillis  TEXT, " +
                "isRefund  INTEGER, " +
                "abnormalType  INTEGER, " +
                "vipId  TEXT, " +
                "transTerminal  INTEGER, " +
                "payType  INTEGER " +
                ");";
        sqLiteDatabase.execSQL(sql);
    }

    private void createShelvesTable(SQLiteDatabase sqLiteDatabase) {
        //新建挂单备份数据表（只复制表结构，不保留数据）
        String sql1 = "CREATE TABLE pos_have_choose_message_shelves AS SELECT * FROM pos_have_choose_message";
        String sql2 = "CREATE TABLE pos_have_choose_item_shelves AS SELECT * FROM pos_have_choose_item";
        String sql3 = "DELETE FROM pos_have_choose_message_shelves";
        String sql4 = "DELETE FROM pos_have_choose_item_shelves";

        // CREATE TABLE ... AS SELECT copies column names and rows but not the primary key,
        // AUTOINCREMENT, defaults or other constraints. The DELETEs empty the copies and must run
        // after both copies exist.
        sqLiteDatabase.execSQL(sql1);
        sqLiteDatabase.execSQL(sql2);
        sqLiteDatabase.execSQL(sql3);
        sqLiteDatabase.execSQL(sql4);
    }

    private void setDefaultValueForScope(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            //promotion_type==16 时，根据 goods_scope（0/2/4）设置 include_scope 与 exclude_scope 的默认值
            cursor = sqLiteDatabase.rawQuery("select goods_scope,id from promotion where promotion_type = 16 and include_scope is null and exclude_scope is null", null);
            // Only rows where both scope columns are still null are touched, so a second run
            // changes nothing. Goods_scope values other than 0, 2 and 4 keep null scopes.
            while (cursor.moveToNext()) {
                int goods_scope = cursor.getInt(0);
                int id = cursor.getInt(1);
                if (goods_scope == 0) {
                    //全部时，设置 include_scope = 0，exclude_scope = 0
                    ContentValues cv = new ContentValues();
                    cv.put("include_scope", 0);
                    cv.put("exclude_scope", 0);
                    sqLiteDatabase.update("promotion", cv, "id = ?", new String[]{String.valueOf(id)});
                } else if (goods_scope == 2) {
                    //适用时，设置 include_scope = 1，exclude_scope = 0
                    ContentValues cv = new ContentValues();
                    cv.put("include_scope", 1);
                    cv.put("exclude_scope", 0);
                    sqLiteDatabase.update("promotion", cv, "id = ?", new String[]{String.valueOf(id)});
                } else if (goods_scope == 4) {
                    //不适用时，设置 include_scope = 0，exclude_scope = 1
                    ContentValues cv = new ContentValues();
                    cv.put("include_scope", 0);
                    cv.put("exclude_scope", 1);
                    sqLiteDatabase.update("promotion", cv, "id = ?", new String[]{String.valueOf(id)});

                    //不适用时，为商品设置值exclude = 1
                    ContentValues dietCv = new ContentValues();
                    dietCv.put("exclude", 1);

                    // Every goods row linked to this promotion is marked excluded, whatever its
                    // earlier value.
                    sqLiteDatabase.update("diet_promotion_goods_r", dietCv, "promotion_id = ?", new String[]{String.valueOf(id)});
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void updateUserLogIsUploadTo1(SQLiteDatabase sqLiteDatabase) {
        //已登录且已退出的日志记录标记为已上传
        Cursor cursor = null;
        try {
            // Only sessions with both a login and an exit time are marked. Sessions still open
            // keep their upload flag.
            cursor = sqLiteDatabase.rawQuery("select id from tb_userlog where login_time > 0 and exit_time > 0", null);
            ContentValues cv = new ContentValues();
            while (cursor.moveToNext()) {
                cv.clear();
                cv.put("is_upload", 1);
                sqLiteDatabase.update("tb_userlog", cv, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void copyPuzzSaleCode(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            //将临时销售单号写入同桌号且 puzzles_code 为空的已选商品
            cursor = sqLiteDatabase.rawQuery("select table_id,sale_code from pos_temporary_sale", null);
            ContentValues cv = new ContentValues();
            while (cursor.moveToNext()) {
                cv.clear();
                cv.put("puzzles_code", cursor.getString(1));
                // Only rows whose puzzles_code is still null are filled. If several temporary
                // sales share a table_id, the first one the cursor returns wins and later ones
                // match nothing.
                sqLiteDatabase.update("pos_have_choose_item", cv, "table_id = ? and puzzles_code isNull", new String[]{String.valueOf(cursor.getInt(0))});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * SQLite adds one column per ALTER, and existing rows take that column's default, or null when
     * none is given.
     */
    private void addlocalColumn(SQLiteDatabase sqLiteDatabase) {
        //版本升级新增 LocalPresent 表字段
        execSQL(sqLiteDatabase, "alter table LocalPresent add column screen_type INTEGER default 0");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column full_screen INTEGER default 0");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column new_dynamic INTEGER default 0");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column new_show_photo INTEGER default 0");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column new_show_subtotal INTEGER default 1");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column new_show_viewpager INTEGER default 1");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column msg1 TEXT");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column msg2 TEXT");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column msg3 TEXT");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column msg_title TEXT");//宽屏pos标题
        execSQL(sqLiteDatabase, "alter table LocalPresent add column health_certificate TEXT");//健康证
        execSQL(sqLiteDatabase, "alter table LocalPresent add column business_license TEXT"); //营业证
        execSQL(sqLiteDatabase, "alter table LocalPresent add column custom_photo1 TEXT");//自定义图片1
        execSQL(sqLiteDatabase, "alter table LocalPresent add column custom_photo2 TEXT");//自定义图片2

        execSQL(sqLiteDatabase, "alter table LocalPresent add column local_advertising_path TEXT");

        execSQL(sqLiteDatabase, "alter table LocalPresent add column play_type INTEGER default 0");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column photo_show_time INTEGER default 5");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column video_name_list TEXT");
    }

    private void insertPack2Category(SQLiteDatabase sqLiteDatabase) {
        ContentValues values = new ContentValues();
        // The id is fixed at -9900 and stored as text, so the row can be found by that constant.
        values.put("id", String.valueOf(-9900));
        values.put("cat_code", "0");
        values.put("cat_name", "套餐");
        values.put("mnemonics", "");
        values.put("parent_id", -1);
        values.put("create_by", "");
        values.put("create_at", "");
        values.put("last_update_by", "");
        values.put("last_update_at", "");
        values.put("is_deleted", 0);
        values.put("order_id", 0);
        values.put("is_pos_sale", 0);

        sqLiteDatabase.insert("category", null, values);
    }

    private void dealWithVip4And5Price(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            //套餐
            cursor = sqLiteDatabase.rawQuery("select id,vipPrice1 from package", null);

            ContentValues packagePrice = new ContentValues();
            while (cursor.moveToNext()) {
                packagePrice.clear();
                // Levels 4 and 5 start as copies of the level-1 price: vipPrice1 for packages,
                // mem_price for goods and vipPrice for menu goods.
                packagePrice.put("vipPrice4", cursor.getDouble(1));
                packagePrice.put("vipPrice5", cursor.getDouble(1));

                sqLiteDatabase.update("package", packagePrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
            // The finally block only closes the cursor held last, so each earlier cursor is closed
            // here before the variable is reassigned.
            cursor.close();

            //非智能餐
            cursor = sqLiteDatabase.rawQuery("select id,mem_price from goods", null);

            ContentValues goodsPrice = new ContentValues();
            while (cursor.moveToNext()) {
                goodsPrice.clear();
                goodsPrice.put("mem_price4", cursor.getDouble(1));
                goodsPrice.put("mem_price5", cursor.getDouble(1));

                sqLiteDatabase.update("goods", goodsPrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
            cursor.close();

            //智能餐
            cursor = sqLiteDatabase.rawQuery("select id,vipPrice from menu_goods", null);

            ContentValues menuGoodsPrice = new ContentValues();
            while (cursor.moveToNext()) {
                menuGoodsPrice.clear();
                menuGoodsPrice.put("vip4", cursor.getDouble(1));
                menuGoodsPrice.put("vip5", cursor.getDouble(1));

                sqLiteDatabase.update("menu_goods", menuGoodsPrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void copyPackRelativePrice(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            //套餐
            cursor = sqLiteDatabase.rawQuery("select id,total_price,sale_price,takeout_price from package", null);

            // Each price moves up one level. All old values come from the cursor, so a row's old
            // sale_price is not lost when it is overwritten. Total 30, sale 25 and takeout 28
            // become sale 30, vipPrice1 25 and vipPrice2 28.
            ContentValues packagePrice = new ContentValues();
            while (cursor.moveToNext()) {
                packagePrice.clear();
                //total_price 写入 sale_price
                packagePrice.put("sale_price", cursor.getDouble(1));
                //sale_price 写入 vipPrice1
                packagePrice.put("vipPrice1", cursor.getDouble(2));
                //外卖价写入 vipPrice2
                packagePrice.put("vipPrice2", cursor.getDouble(3));

                sqLiteDatabase.update("package", packagePrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
            // Closed here for the same reason: the variable is reassigned just below.
            cursor.close();

            //非智能餐
            cursor = sqLiteDatabase.rawQuery("select id,mem_price,mem_price2,mem_price3 from goods", null);

            ContentValues goodsPrice = new ContentValues();
            while (cursor.moveToNext()) {
                goodsPrice.clear();
                //mem_price 写入 mem_price2
                goodsPrice.put("mem_price2", cursor.getDouble(1));

                //mem_price2 不为0时写入 mem_price3，否则写入 mem_price
                double mem3_price = cursor.getDouble(2);
                // Mem_price 20 with mem_price2 18 gives mem_price2 20 and mem_price3 18. With
                // mem_price2 at 0, mem_price3 also becomes 20. Only an exact 0 falls back.
                if (mem3_price == 0.00) {
                    mem3_price = cursor.getDouble(1);
                }
                goodsPrice.put("mem_price3", mem3_price);

                sqLiteDatabase.update("goods", goodsPrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
            cursor.close();

            //智能餐
            cursor = sqLiteDatabase.rawQuery("select id,vipPrice,vipPrice2 from menu_goods", null);

            ContentValues menuGoodsPrice = new ContentValues();
            while (cursor.moveToNext()) {
                menuGoodsPrice.clear();

                //vipPrice 写入 vipPrice2
                menuGoodsPrice.put("vipPrice2", cursor.getDouble(1));

                // Same shift for menu goods: vipPrice 15 with vipPrice2 0 gives vipPrice2 15 and
                // vip3 15.
                double vip3Price = cursor.getDouble(2);
                if (vip3Price == 0.00) {
                    //vipPrice2 为0时取 vipPrice
                    vip3Price = cursor.getDouble(1);
                }

                menuGoodsPrice.put("vip3", vip3Price);

                sqLiteDatabase.update("menu_goods", menuGoodsPrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void setKeyPosInsertNew4(SQLiteDatabase db) {
        List<Pair<String, String>> list;

        list = new ArrayList<>();
        // X also belongs to 规格 in keyEvent_sale. The two groups are separate lists.
        list.add(new Pair<>("全部零转储", "A"));
        list.add(new Pair<>("修改找零", "X"));
        insertKeyEvent(db, "keyEvent_cash", list);
    }

    //添加单品备注、导购员等销售热键及开钱箱热键
    private void setKeyPosInsertNew(SQLiteDatabase db) {
        List<Pair<String, String>> list = new ArrayList<>();
        list.add(new Pair<>("单品备注", "R"));
        list.add(new Pair<>("导购员", "O"));
        list.add(new Pair<>("桌号录入", "H"));
        list.add(new Pair<>("新增商品", "U"));
        list.add(new Pair<>("规格", "X"));
        insertKeyEvent(db, "keyEvent_sale",
                list);
        List<Pair<String, String>> list1;
        list1 = new ArrayList<>();
        list1.add(new Pair<>("开钱箱", "E"));
        insertKeyEvent(db, "keyEvent_cash",
                list1);
    }

    private void setKeyPosInsertNew2(SQLiteDatabase db) {
        List<Pair<String, String>> list;

        list = new ArrayList<>();
        list.add(new Pair<>("直接结账", "Y"));
        insertKeyEvent(db, "keyEvent_sale",
                list);
    }

    private void setKeyPosInsertNew3(SQLiteDatabase db) {
        List<Pair<String, String>> list = new ArrayList<>();
        list.add(new Pair<String, String>("切换到商品界面", "F11"));
        list.add(new Pair<String, String>("切换到库存界面", "F12"));
        // F9 is added only when neither flavor check is true.
        if (!FlavorUtil.isHSJ() && !FlavorUtil.isZHONGBAI()) {
            list.add(new Pair<>("打开云平台", "F9"));
        }


        insertKeyEvent(db, "keyEvent_all",
                list);
        List<Pair<String, String>> list1;
        list1 = new ArrayList<>();
        list1.add(new Pair<>("更多", "I"));
        insertKeyEvent(db, "keyEvent_sale",
                list1);
    }

    //兼容删除“直接结账”，添加“条码秤下发”
    private void setKeyPosRemoveAndInsert(SQLiteDatabase db) {
        List<Pair<String, String>> list = new ArrayList<>();
        // Y is used here in keyEvent_all, while 直接结账, which held Y in keyEvent_sale, is removed
        // just below.
        list.add(new Pair<>("条码秤下发", "Y"));
        insertKeyEvent(db, "keyEvent_all", list);

        List<String> removeList = new ArrayList<>();
        removeList.add("直接结账");
        removeKeyEvent(db, "keyEvent_sale", removeList);
    }

    //这里删除“挂单”、“取单”并添加“挂单/取单”
    private void setKeyPosRemoveAndInsertNew1(SQLiteDatabase db) {
        List<Pair<String, String>> list;
        List<String> removeList = new ArrayList<>();
        removeList.add("挂单");
        removeList.add("取单");
        // Both separate entries are removed before the combined one is added on Q.
        removeKeyEvent(db, "keyEvent_sale", removeList);
        list = new ArrayList<>();
        list.add(new Pair<>("挂单/取单", "Q"));
        insertKeyEvent(db, "keyEvent_sale",
                list);
    }

    private void setKeyPosInsertNew5(SQLiteDatabase db) {
        List<Pair<String, String>> list;
        list = new ArrayList<>();
        list.add(new Pair<>("同区域商品库存", "G"));
        insertKeyEvent(db, "keyEvent_sale",
                list);
    }

    /**
     * 添加 团购前置核销、聚合团购 配置
     */
    private void setKeyPosInsertNew6(SQLiteDatabase db) {
        List<InsertKeyEventBean> list1 = new ArrayList<>();
        // Both entries use T. The sale entry checks left Shift (META_SHIFT_ON |
        // META_SHIFT_LEFT_ON) and the cash entry checks no modifier.
        list1.add(new InsertKeyEventBean(new Pair<>("团购前置核销", "T"), KeyEvent.KEYCODE_T, KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON));
        insertKeyEvent2(db, "keyEvent_sale", list1);

        List<InsertKeyEventBean> list2 = new ArrayList<>();
        list2.add(new InsertKeyEventBean(new Pair<>("聚合团购", "T"), KeyEvent.KEYCODE_T, KeyEvent.META_NONE));
        insertKeyEvent2(db, "keyEvent_cash", list2);
    }

    /**
     * 添加 货架签打印 配置
     */
    private void setKeyPosInsertNew7(SQLiteDatabase db) {
        List<Pair<String, String>> list1;
        list1 = new ArrayList<>();
        list1.add(new Pair<>("货架签打印", "F10"));
        insertKeyEvent(db, "keyEvent_all", list1);
    }

    /**
     * 添加 面值卡查询 配置
     */
    private void setKeyPosInsertNew8(SQLiteDatabase db) {
        List<InsertKeyEventBean> list1 = new ArrayList<>();
        // A with left Shift in keyEvent_sale. Plain A already belongs to 全部零转储 in keyEvent_cash.
        list1.add(new InsertKeyEventBean(new Pair<>("面值卡查询", "A"), KeyEvent.KEYCODE_A, KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON));
        insertKeyEvent2(db, "keyEvent_sale", list1);
    }

    /**
     * Pairs a hot key name and letter with the key code and meta state to check.
     */
    public static class InsertKeyEventBean {
        private Pair<String, String> hotKeyNameAndValue;
        private int keyCodeCheck;
        private int metaStateCheck;

        public InsertKeyEventBean(Pair<String, String> hotKeyNameAndValue) {
            // Key code 0 is KEYCODE_UNKNOWN and meta state 0 is META_NONE.
            this(hotKeyNameAndValue, 0, 0);
        }

        public InsertKeyEventBean(Pair<String, String> hotKeyNameAndValue, int keyCodeCheck, int metaStateCheck) {
            this.hotKeyNameAndValue = hotKeyNameAndValue;
            this.keyCodeCheck = keyCodeCheck;
            this.metaStateCheck = metaStateCheck;
        }
    }
}
