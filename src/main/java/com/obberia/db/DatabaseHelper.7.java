package com.obberia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obberia.global.Constants;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.security.MD5Utils;
import com.obberia.util.BaseUtil;

import java.security.NoSuchAlgorithmException;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Brings a database left by the old POS up to the current schema, copies legacy columns
     * into their new places and moves the old registration and settings into shared preferences.
     */
    private void upgradeOldPos(SQLiteDatabase database, int version) {
        // Runs first, and must stay ahead of the local_billcode inserts further down, because
        // those rows write the platform column. A table without that column is dropped and rebuilt
        // empty, so any rows it held are gone before the unuploaded sales are added back.
        if (!checkColumnExist(database, "local_billcode", "platform")) {
            database.execSQL("drop table local_billcode");
            createLocalBillcode(database);
        }
        // Missing tables are created before any column is added. Several later ALTERs target these
        // tables (trace_stallInfo, del_error_data, weight_error_data, LocalPresent,
        // trace_out_goods_in_detail), and an ALTER on a table that does not exist yet would fail.
        if (!checkTableExist(database, "relation_bl_obberia")) {
            createRelationBL(database);
        }

        if (!checkTableExist(database, "trace_stallInfo")) {
            createTraceStallInfo(database);
        }
        if (!checkTableExist(database, "trace_goods_in_detail")) {
            createTraceGoodsInDetail(database);
        }
        if (!checkTableExist(database, "branch_menu")) {
            createBranchMenuR(database);
        }
        if (!checkTableExist(database, "usb_printer")) {
            createUsbPortPrinter(database);
        }
        if (!checkTableExist(database, "weighter")) {
            createWeighter(database);
        }
        if (!checkTableExist(database, "LocalPresent")) {
            createDoubleScreen(database);
        }
        if (!checkTableExist(database, "del_error_data")) {
            createDelErrorData(database);
        }
        if (!checkTableExist(database, "weight_error_data")) {
            createWeightErrorData(database);
        }
        if (!checkTableExist(database, "lable_printer")) {
            createLablePrinter(database);
        }
        if (!checkTableExist(database, "trace_out_goods_in_detail")) {
            createTraceOutGoodsInDetail(database);
        }
        if (!checkTableExist(database, "prepack_template")) {
            createPrepackTemplateTable(database);
        }
        if (!checkTableExist(database, "prepack_lable")) {
            createPrepackLableTable(database);
        }
        if (!checkTableExist(database, "bluetooth_printer")) {
            createBluetoothPTable(database);
        }
        if (!checkTableExist(database, "goods_barcode_table")) {
            createGoodsBarCodeTable(database);
        }
        if (!checkTableExist(database, "posopt")) {
            createPosOpt(database);
        }
        if (!checkTableExist(database, "drink_template")) {
            createDrinkTemplateTable(database);
        }
        // Every ALTER is guarded by a column check because SQLite rejects adding a column that
        // already exists. This keeps the whole method safe to run on a database that is already
        // partly upgraded, or on one whose tables were just created with the column included.
        if (!checkColumnExist(database, "trace_stallInfo", "platCode")) {
            database.execSQL("alter table trace_stallInfo add column platCode text");
        }
        if (!checkColumnExist(database, "trace_stallInfo", "platName")) {
            database.execSQL("alter table trace_stallInfo add column platName text");
        }
        if (!checkColumnExist(database, "pos_sale", "oldSale_code")) {
            database.execSQL("alter table pos_sale add column oldSale_code text");
        }
        if (!checkColumnExist(database, "pos_sale", "is_upload_zs")) {
            database.execSQL("alter table pos_sale add column is_upload_zs integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale", "vip_id")) {
            database.execSQL("alter table pos_sale add column vip_id text");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "vipId")) {
            database.execSQL("alter table pos_sale_detail add column vipId integer");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "spec")) {
            database.execSQL("alter table pos_sale_detail add column spec text");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "is_longcash")) {
            database.execSQL("alter table pos_sale_payment add column is_longcash integer");
        }
        if (!checkColumnExist(database, "pos_payment", "is_store")) {
            database.execSQL("alter table pos_payment add column is_store integer");
        }
        if (!checkColumnExist(database, "s_pos", "baoLiPosID")) {
            database.execSQL("alter table s_pos add column baoLiPosID text");
        }
        if (!checkColumnExist(database, "package", "bar_code")) {
            database.execSQL("alter table package add column bar_code text");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "extra")) {
            database.execSQL("alter table pos_sale_payment add column extra text");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "payment_name")) {
            database.execSQL("alter table pos_sale_payment add column payment_name text");
        }
        if (!checkColumnExist(database, "pos_sale", "refund_status")) {
            database.execSQL("alter table pos_sale add column refund_status integer");
        }
        if (!checkColumnExist(database, "tb_userlog", "user_name")) {
            database.execSQL("alter table tb_userlog add column user_name text");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "is_refund")) {
            database.execSQL("alter table pos_sale_payment add column is_refund integer");
        }
        if (!checkColumnExist(database, "category", "is_pos_sale")) {
            database.execSQL("alter table category add column is_pos_sale integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale", "mark")) {
            database.execSQL("alter table pos_sale add column mark text");
        }
        if (!checkColumnExist(database, "branch", "bank_flag")) {
            database.execSQL("alter table branch add column bank_flag text");
        }
        if (!checkColumnExist(database, "category", "order_id")) {
            database.execSQL("alter table category add column order_id integer");
        }
        if (!checkColumnExist(database, "goods", "order_id")) {
            database.execSQL("alter table goods add column order_id integer");
        }
        if (!checkColumnExist(database, "goods", "weigh_plu")) {
            database.execSQL("alter table goods add column weigh_plu integer");
        }
        if (!checkColumnExist(database, "package", "photo")) {
            database.execSQL("alter table package add column photo text");
        }
        if (!checkColumnExist(database, "package", "is_dsc")) {
            database.execSQL("alter table package add column is_dsc text");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "trans_status")) {
            database.execSQL("alter table pos_sale_payment add column trans_status integer default 1");
        }
        if (!checkColumnExist(database, "goods", "last_price")) {
            database.execSQL("alter table goods add column last_price text");
        }
        if (!checkColumnExist(database, "goods", "localOrderId")) {
            database.execSQL("alter table goods add column localOrderId integer");
        }
        if (!checkColumnExist(database, "goods", "isCanUse")) {
            database.execSQL("alter table goods add column isCanUse integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "promotion_satisfy_reduce", "rule")) {
            database.execSQL("alter table promotion_satisfy_reduce add column rule integer");
        }
        if (!checkColumnExist(database, "retreat_resaon", "goods_name")) {
            database.execSQL("alter table retreat_resaon add column goods_name text");
        }
        if (!checkColumnExist(database, "retreat_resaon", "category_name")) {
            database.execSQL("alter table retreat_resaon add column category_name text");
        }
        if (!checkColumnExist(database, "retreat_resaon", "time")) {
            database.execSQL("alter table retreat_resaon add column time text");
        }
        if (!checkColumnExist(database, "give_reason", "goods_name")) {
            database.execSQL("alter table give_reason add column goods_name text");
        }
        if (!checkColumnExist(database, "give_reason", "category_name")) {
            database.execSQL("alter table give_reason add column category_name text");
        }
        if (!checkColumnExist(database, "give_reason", "time")) {
            database.execSQL("alter table give_reason add column time text");
        }
        if (!checkColumnExist(database, "menu", "is_deleted")) {
            database.execSQL("alter table menu add column is_deleted INTEGER");
        }
        if (!checkColumnExist(database, "menu_goods", "is_deleted")) {
            database.execSQL("alter table menu_goods add column is_deleted INTEGER");
        }
        if (!checkColumnExist(database, "LocalPrintTable", "enable")) {
            database.execSQL("alter table LocalPrintTable add column enable integer");
        }
        if (!checkColumnExist(database, "pos_have_choose_message", "putNumber")) {
            database.execSQL("alter table pos_have_choose_message add column putNumber text");
        }
        if (!checkColumnExist(database, "pos_sale", "guideId")) {
            database.execSQL("alter table pos_sale add column guideId integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "guideId")) {
            database.execSQL("alter table pos_sale_detail add column guideId integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "guideId")) {
            database.execSQL("alter table pos_sale_payment add column guideId integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "isBuyGiveGoods")) {
            database.execSQL("alter table pos_have_choose_item add column isBuyGiveGoods INTEGER");
        }
        if (!checkColumnExist(database, "goods", "is_allow_change_price")) {
            database.execSQL("alter table goods add column is_allow_change_price integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "goods", "is_allow_vip_discount")) {
            database.execSQL("alter table goods add column is_allow_vip_discount integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "goods", "is_new_good")) {
            database.execSQL("alter table goods add column is_new_good integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "goods", "is_takeout")) {
            database.execSQL("alter table goods add column is_takeout integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "pack_detail")) {
            database.execSQL("alter table pos_sale_detail add column pack_detail text");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "goodsSpecList")) {
            database.execSQL("alter table pos_have_choose_item add column goodsSpecList text");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "detailLocalCode")) {
            database.execSQL("alter table pos_have_choose_item add column detailLocalCode TEXT");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "packageDetailAddPrice")) {
            database.execSQL("alter table pos_have_choose_item add column packageDetailAddPrice  REAL DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "muchBuyPosition")) {
            database.execSQL("alter table pos_have_choose_item add column muchBuyPosition INTEGER DEFAULT -1");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "specPrice")) {
            database.execSQL("alter table pos_have_choose_item add column specPrice INTEGER");
        }
        if (!checkColumnExist(database, "pos_sale", "guideName")) {
            database.execSQL("alter table pos_sale add column guideName text");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "goodsPrice")) {
            database.execSQL("alter table pos_have_choose_item add column goodsPrice INTEGER");
        }
        if (!checkColumnExist(database, "mem_recharge", "time_format")) {
            database.execSQL("alter table mem_recharge add column time_format text");
        }
        if (!checkColumnExist(database, "retreat_resaon", "time_format")) {
            database.execSQL("alter table retreat_resaon add column time_format text");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "memo")) {
            database.execSQL("alter table pos_sale_detail add column memo text");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "cashier")) {
            database.execSQL("alter table pos_sale_detail add column cashier text");
        }
        if (!checkColumnExist(database, "goods", "minSalePrice")) {
            database.execSQL("alter table goods add column minSalePrice REAL");
        }
        if (!checkColumnExist(database, "goods", "isPosRefund")) {
            database.execSQL("alter table goods add column isPosRefund TEXT");
        }
        if (!checkColumnExist(database, "goods", "memo3")) {
            database.execSQL("alter table goods add column memo3 TEXT");
        }
        if (!checkColumnExist(database, "goods", "memo2")) {
            database.execSQL("alter table goods add column memo2 TEXT");
        }
        if (!checkColumnExist(database, "goods", "memo1")) {
            database.execSQL("alter table goods add column memo1 TEXT");
        }
        if (!checkColumnExist(database, "goods", "wholesalePrice")) {
            database.execSQL("alter table goods add column wholesalePrice REAL");
        }
        if (!checkColumnExist(database, "goods", "boxCode")) {
            database.execSQL("alter table goods add column boxCode INTEGER");
        }
        if (!checkColumnExist(database, "goods", "minStoreAmount")) {
            database.execSQL("alter table goods add column minStoreAmount REAL");
        }
        if (!checkColumnExist(database, "goods", "taxPurchasingPrice")) {
            database.execSQL("alter table goods add column taxPurchasingPrice REAL");
        }
        if (!checkColumnExist(database, "goods", "maxStoreAmount")) {
            database.execSQL("alter table goods add column maxStoreAmount REAL");
        }
        if (!checkColumnExist(database, "goods", "bestStoreAmount")) {
            database.execSQL("alter table goods add column bestStoreAmount REAL");
        }
        if (!checkColumnExist(database, "goods", "inTax")) {
            database.execSQL("alter table goods add column inTax REAL");
        }
        if (!checkColumnExist(database, "goods", "isKitchenPrint")) {
            database.execSQL("alter table goods add column isKitchenPrint TEXT");
        }
        if (!checkColumnExist(database, "goods", "saleType")) {
            database.execSQL("alter table goods add column saleType TEXT");
        }
        if (!checkColumnExist(database, "goods", "comeFrom")) {
            database.execSQL("alter table goods add column comeFrom TEXT");
        }
        if (!checkColumnExist(database, "goods", "isUseSalePrice")) {
            database.execSQL("alter table goods add column isUseSalePrice TEXT");
        }
        if (!checkColumnExist(database, "goods", "isPosRequire")) {
            database.execSQL("alter table goods add column isPosRequire TEXT");
        }
        if (!checkColumnExist(database, "goods", "maxSalePrice")) {
            database.execSQL("alter table goods add column maxSalePrice REAL");
        }
        if (!checkColumnExist(database, "goods", "saleTax")) {
            database.execSQL("alter table goods add column saleTax REAL");
        }
        if (!checkColumnExist(database, "goods", "isIntCount")) {
            database.execSQL("alter table goods add column isIntCount TEXT");
        }
        if (!checkColumnExist(database, "t_user", "salePricePrivilege")) {
            database.execSQL("alter table t_user add column salePricePrivilege TEXT");
        }
        if (!checkColumnExist(database, "t_user", "vipPricePrivilege")) {
            database.execSQL("alter table t_user add column vipPricePrivilege TEXT");
        }
        if (!checkColumnExist(database, "t_user", "psPricePrivilege")) {
            database.execSQL("alter table t_user add column psPricePrivilege TEXT");
        }
        if (!checkColumnExist(database, "t_user", "isCashier")) {
            database.execSQL("alter table t_user add column isCashier TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "isDiscount")) {
            database.execSQL("alter table pos_payment add column isDiscount TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "isSystem")) {
            database.execSQL("alter table pos_payment add column isSystem TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "shortCut")) {
            database.execSQL("alter table pos_payment add column shortCut TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "isGetCode")) {
            database.execSQL("alter table pos_payment add column isGetCode TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "isChangeByRMB")) {
            database.execSQL("alter table pos_payment add column isChangeByRMB TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "currencyRate")) {
            database.execSQL("alter table pos_payment add column currencyRate TEXT");
        }
        if (!checkColumnExist(database, "branch", "base_abnormal_weight")) {
            database.execSQL("alter table branch add column base_abnormal_weight REAL");
        }
        if (!checkColumnExist(database, "branch", "is_open_abnormal_weight")) {
            database.execSQL("alter table branch add column is_open_abnormal_weight INTEGER");
        }
        if (!checkColumnExist(database, "del_error_data", "type_del")) {
            database.execSQL("alter table del_error_data add column type_del INTEGER");
        }
        if (!checkColumnExist(database, "weight_error_data", "type_weight")) {
            database.execSQL("alter table weight_error_data add column type_weight INTEGER");
        }
        if (!checkColumnExist(database, "del_error_data", "type_weight")) {
            database.execSQL("alter table del_error_data add column type_weight INTEGER");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "OrderNo")) {
            database.execSQL("alter table pos_sale_detail add column OrderNo TEXT");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "AutoDscTotal")) {
            database.execSQL("alter table pos_sale_detail add column AutoDscTotal REAL DEFAULT 0");
        }
        if (!checkColumnExist(database, "trace_out_goods_in_detail", "barCode")) {
            database.execSQL("alter table trace_out_goods_in_detail add column barCode text");
        }
        if (!checkColumnExist(database, "goods", "scoreType")) {
            database.execSQL("alter table goods add column scoreType TEXT");
        }
        if (!checkColumnExist(database, "goods", "scoreValue")) {
            database.execSQL("alter table goods add column scoreValue TEXT");
        }
        if (!checkColumnExist(database, "goods", "scorePercent")) {
            database.execSQL("alter table goods add column scorePercent TEXT");
        }
        if (!checkColumnExist(database, "goods", "goodsUnitName")) {
            database.execSQL("alter table goods add column goodsUnitName TEXT");
        }
        if (!checkColumnExist(database, "goods", "mem_price3")) {
            database.execSQL("alter table goods add column mem_price3 REAL");
        }
        if (!checkColumnExist(database, "package", "goodsUnitName")) {
            database.execSQL("alter table package add column goodsUnitName TEXT");
        }
        if (!checkColumnExist(database, "promotion", "rule")) {
            database.execSQL("alter table promotion add column rule INTEGER DEFAULT 1");
        }
        if (!checkColumnExist(database, "package", "vipPrice3")) {
            database.execSQL("alter table package add column vipPrice3 REAL DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale", "member_name")) {
            database.execSQL("alter table pos_sale add column member_name text");
        }
        if (!checkColumnExist(database, "pos_sale", "member_phone")) {
            database.execSQL("alter table pos_sale add column member_phone text");
        }
        // These columns are added only when the caller passes version 41 or higher. Lower versions
        // skip them even if the column is missing.
        if (version >= 41 && !checkColumnExist(database, "pos_sale", "cit_memo")) {
            database.execSQL("alter table pos_sale add column cit_memo text");
        }
        if (version >= 41 && !checkColumnExist(database, "pos_sale", "cit_status")) {
            database.execSQL("alter table pos_sale add column cit_status INTEGER");
        }
        if (version >= 41 && !checkColumnExist(database, "pos_sale", "is_cit")) {
            database.execSQL("alter table pos_sale add column is_cit integer DEFAULT 0");
        }
        if (version >= 41 && !checkColumnExist(database, "pos_sale", "bl_phone")) {
            database.execSQL("alter table pos_sale add column bl_phone TEXT");
        }
        if (!checkColumnExist(database, "goods", "supplierId")) {
            // SQLite treats the COLUMN keyword as optional, so this adds the column just like the
            // other statements.
            database.execSQL("alter table goods add supplierId TEXT");
        }
        if (version >= 42 && !checkColumnExist(database, "pos_sale_payment", "Total")) {
            database.execSQL("alter table pos_sale_payment add Total TEXT");
        }
        if (version >= 43 && !checkColumnExist(database, "LocalPresent", "isShowPhoto")) {
            database.execSQL("alter table LocalPresent add column isShowPhoto integer DEFAULT 1");
        }
        if (version >= 43 && !checkColumnExist(database, "LocalPresent", "isShowSubtotal")) {
            database.execSQL("alter table LocalPresent add column isShowSubtotal INTEGER");
        }
        if (version >= 43 && !checkColumnExist(database, "goods", "price_type")) {
            database.execSQL("alter table goods add column price_type integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_payment", "uuid")) {
            database.execSQL("alter table pos_payment add column uuid TEXT");
        }
        // Copy legacy columns into the columns the current schema reads
        if (checkColumnExist(database, "pos_sale", "vipId")) {
            database.beginTransaction();
            try {
                try (Cursor cursor = database.rawQuery("select vipId,id from pos_sale", null)) {
                    while (cursor.moveToNext()) {
                        database.execSQL("update pos_sale set vip_id =? where id = ?", new Object[]{cursor.getString(0), Integer.valueOf(cursor.getInt(1))});
                    }
                    database.setTransactionSuccessful();
                }
            } finally {
                database.endTransaction();
            }
        }
        if (checkColumnExist(database, "pos_payment", "ableStore")) {
            database.beginTransaction();
            try {
                try (Cursor cursor = database.rawQuery("select ableStore,id from pos_payment", null)) {
                    while (cursor.moveToNext()) {
                        int ableStore = cursor.getInt(0);
                        int id = cursor.getInt(1);
                        database.execSQL("update pos_payment set is_store =? where id = ?", new Object[]{Integer.valueOf(ableStore), Integer.valueOf(id)});
                    }
                    database.setTransactionSuccessful();
                }
            } finally {
                database.endTransaction();
            }
        }
        // Translates the goods_unit_id id into its unit name through goods_unit. Goods whose unit
        // id has no match keep their current goodsUnitName.
        if (checkColumnExist(database, "goods", "goods_unit_id")) {
            database.beginTransaction();
            try {
                try (Cursor cursor = database.rawQuery("select goods_unit_id,id from goods", null)) {
                    while (cursor.moveToNext()) {
                        String[] unitArgs = new String[]{cursor.getString(0)};
                        int goodsId = cursor.getInt(1);
                        try (Cursor unitCursor = database.rawQuery("select goods_unit_name from goods_unit where id = ?", unitArgs)) {
                            if (unitCursor.moveToFirst()) {
                                database.execSQL("update goods set goodsUnitName =? where id = ?", new Object[]{unitCursor.getString(0), Integer.valueOf(goodsId)});
                            }
                        }
                    }
                    database.setTransactionSuccessful();
                }
            } finally {
                database.endTransaction();
            }
        }
        if (checkColumnExist(database, "package", "barCode")) {
            database.beginTransaction();
            try {
                try (Cursor cursor = database.rawQuery("select barCode,id from package", null)) {
                    while (cursor.moveToNext()) {
                        database.execSQL("update package set bar_code =? where id = ?", new Object[]{cursor.getString(0), Integer.valueOf(cursor.getInt(1))});
                    }
                    database.setTransactionSuccessful();
                }
            } finally {
                database.endTransaction();
            }
        }
        if (checkColumnExist(database, "category", "category_type")) {
            database.beginTransaction();
            try {
                try (Cursor cursor = database.rawQuery("select category_type,id from category", null)) {
                    while (cursor.moveToNext()) {
                        int categoryType = cursor.getInt(0);
                        int id = cursor.getInt(1);
                        database.execSQL("update category set is_pos_sale =? where id = ?", new Object[]{Integer.valueOf(categoryType), Integer.valueOf(id)});
                    }
                    database.setTransactionSuccessful();
                }
            } finally {
                database.endTransaction();
            }
        }
        // Only the first branch row's environmentType is read. The UPDATE has no WHERE clause, so
        // every branch row receives that value as bank_flag. An empty branch table changes
        // nothing.
        if (checkColumnExist(database, "branch", "environmentType")) {
            try (Cursor cursor = database.rawQuery("select environmentType from branch", null)) {
                if (cursor.moveToFirst()) {
                    int envType = cursor.getInt(0);
                    LogUtil.I("envType:" + envType);
                    database.execSQL("update branch set bank_flag =?", new Object[]{Integer.valueOf(envType)});
                }
            }
        }
        // For each payment row, the refund flag is taken from its sale and the name from its
        // payment type. The row is updated only when both lookups find a row. It is then marked
        // trans_status 1 and its extra column is cleared to null.
        if (checkColumnExist(database, "pos_sale", "is_refund")) {
            try (Cursor cursor = database.rawQuery("select sale_code,pos_payment_id from pos_sale_payment", null)) {
                while (cursor.moveToNext()) {
                    String saleCode = cursor.getString(0);
                    String paymentId = cursor.getString(1);
                    Integer isRefund = null;
                    try (Cursor refundCursor = database.rawQuery("select is_refund from pos_sale where sale_code = ?", new String[]{saleCode})) {
                        if (refundCursor.moveToFirst()) {
                            isRefund = Integer.valueOf(refundCursor.getInt(0));
                        }
                    }
                    String paymentName = null;
                    try (Cursor paymentCursor = database.rawQuery("select payment_name from pos_payment where id = ?", new String[]{paymentId})) {
                        if (paymentCursor.moveToFirst()) {
                            paymentName = paymentCursor.getString(0);
                        }
                    }
                    if (isRefund != null && paymentName != null) {
                        database.execSQL("update pos_sale_payment set extra = ?, payment_name =?,is_refund=?,trans_status=1 where sale_code=? and pos_payment_id = ?", new Object[]{null, paymentName, isRefund, saleCode, paymentId});
                    }
                }
            }
        }
        // Carry over the old POS registration as client credentials
        Cursor posCursor = database.rawQuery("select * from s_pos", null);
        if (posCursor.getCount() > 0 && posCursor.moveToFirst()) {
            LogUtil.I("查询spos表可知原apos已经注册");
            String business = posCursor.getString(posCursor.getColumnIndexOrThrow("business"));
            String tenantCode = posCursor.getString(posCursor.getColumnIndexOrThrow("tenant_code"));
            String branchId = posCursor.getString(posCursor.getColumnIndexOrThrow("branch_id"));
            String posCode = posCursor.getString(posCursor.getColumnIndexOrThrow("pos_code"));
            String posPassword = posCursor.getString(posCursor.getColumnIndexOrThrow("pos_password"));
            try {
                String clientId = MD5Utils.stringMD5(posCode + branchId + tenantCode);
                String clientSecret = MD5Utils.stringMD5(posPassword + posCode + branchId + tenantCode);
                LogUtil.I("business:" + business + " clientId:" + clientId);
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "client_secret", clientSecret);
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "client_id", clientId);
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "business", business);
                SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "resigtered", 1);
            } catch (NoSuchAlgorithmException e) {
                LogUtil.w("md5 fail", e);
            }
        } else {
            LogUtil.I("查询spos表可知原apos尚未注册");
        }
        posCursor.close();
        // Empties pos_have_choose_message unconditionally on every run of this method.
        database.execSQL("delete from pos_have_choose_message");
        // Every sale still flagged is_upload = 0 is queued in local_billcode with platform "1" and
        // an empty last_update_time. There is one row per sale code.
        Cursor saleCursor = database.rawQuery("select sale_code from pos_sale where is_upload = 0", null);
        while (saleCursor.moveToNext()) {
            String saleCode = saleCursor.getString(0);
            LogUtil.I("原apos未上传交易流水号：" + saleCode);
            ContentValues contentValues = new ContentValues();
            contentValues.put("local_code", saleCode);
            contentValues.put("platform", "1");
            contentValues.put("last_update_time", "");
            database.insert("local_billcode", null, contentValues);
        }
        saleCursor.close();
        // Backfills the goods_name, category_name and time columns added above on each give_reason
        // row. A package line (goods_id 0, package_id > 0) gets the package name and the fixed
        // category "套餐". A goods line (goods_id > 0, package_id 0) gets the goods name and its
        // category name. Any other combination leaves the row unchanged.
        Cursor giveCursor = database.rawQuery("select sale_detail_id from give_reason", null);
        while (giveCursor.moveToNext()) {
            long saleDetailId = giveCursor.getInt(0);
            Cursor detailCursor = database.rawQuery("select goods_id,package_id,last_update_at from pos_sale_detail where id = ?", new String[]{String.valueOf(saleDetailId)});
            detailCursor.moveToFirst();
            int goodsId = detailCursor.getInt(0);
            int packageId = detailCursor.getInt(1);
            long lastUpdateAt = detailCursor.getLong(2);
            detailCursor.close();
            if (goodsId == 0 && packageId > 0) {
                Cursor packageCursor = database.rawQuery("select package_name from package where id = ?", new String[]{String.valueOf(packageId)});
                packageCursor.moveToFirst();
                String packageName = packageCursor.getString(0);
                packageCursor.close();
                database.execSQL("update give_reason set time = ?, goods_name = ?, category_name = ? where sale_detail_id = ? ", new Object[]{Long.valueOf(lastUpdateAt), packageName, "套餐", Long.valueOf(saleDetailId)});
            } else if (goodsId > 0 && packageId == 0) {
                String[] categoryArgs = new String[1];
                Cursor goodsCursor = database.rawQuery("select goods_name , cat_id from goods where id = ?", new String[]{String.valueOf(goodsId)});
                goodsCursor.moveToFirst();
                String goodsName = goodsCursor.getString(0);
                categoryArgs[0] = goodsCursor.getString(1);
                Cursor categoryCursor = database.rawQuery("select cat_name from category where id = ?", categoryArgs);
                categoryCursor.moveToFirst();
                String categoryName = categoryCursor.getString(0);
                categoryCursor.close();
                goodsCursor.close();
                database.execSQL("update give_reason set time = ?, goods_name = ?, category_name = ? where sale_detail_id = ? ", new Object[]{Long.valueOf(lastUpdateAt), goodsName, categoryName, Long.valueOf(saleDetailId)});
            }
        }
        giveCursor.close();
        // Expand each retreat record into one row per sold item
        Cursor retreatCursor = database.rawQuery("select sale_code,operator,retreat_reason from retreat_resaon", null);
        while (retreatCursor.moveToNext()) {
            LogUtil.D("-----sdfsdf");
            String saleCode = retreatCursor.getString(0);
            String operator = retreatCursor.getString(1);
            String retreatReason = retreatCursor.getString(2);
            Cursor detailCursor = database.rawQuery("select goods_id,package_id,last_update_at,pay_at from pos_sale_detail where sale_id = ?", new String[]{saleCode});
            while (detailCursor.moveToNext()) {
                int goodsId = detailCursor.getInt(0);
                int packageId = detailCursor.getInt(1);
                long lastUpdateAt = detailCursor.getLong(2);
                String payAt = detailCursor.getString(3);
                if (goodsId == 0 && packageId > 0) {
                    Cursor packageCursor = database.rawQuery("select package_name from package where id = ?", new String[]{String.valueOf(packageId)});
                    packageCursor.moveToFirst();
                    String packageName = packageCursor.getString(0);
                    packageCursor.close();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("sale_code", saleCode);
                    contentValues.put("retreat_reason", retreatReason);
                    contentValues.put("operator", operator);
                    contentValues.put("goods_name", packageName);
                    contentValues.put("category_name", "套餐");
                    contentValues.put("time", Long.valueOf(lastUpdateAt));
                    contentValues.put("time_format", payAt);
                    database.insert("retreat_resaon", null, contentValues);
                } else if (goodsId > 0 && packageId == 0) {
                    LogUtil.D("-----inssss");
                    String[] categoryArgs = new String[1];
                    Cursor goodsCursor = database.rawQuery("select goods_name , cat_id from goods where id = ?", new String[]{String.valueOf(goodsId)});
                    goodsCursor.moveToFirst();
                    String goodsName = goodsCursor.getString(0);
                    categoryArgs[0] = goodsCursor.getString(1);
                    Cursor categoryCursor = database.rawQuery("select cat_name from category where id = ?", categoryArgs);
                    categoryCursor.moveToFirst();
                    String categoryName = categoryCursor.getString(0);
                    categoryCursor.close();
                    goodsCursor.close();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("sale_code", saleCode);
                    contentValues.put("retreat_reason", retreatReason);
                    contentValues.put("operator", operator);
                    contentValues.put("goods_name", goodsName);
                    contentValues.put("category_name", categoryName);
                    contentValues.put("time", Long.valueOf(lastUpdateAt));
                    contentValues.put("time_format", payAt);
                    database.insert("retreat_resaon", null, contentValues);
                }
            }
            detailCursor.close();
        }
        retreatCursor.close();
        // Fills the user_name column added above by matching each log entry's user_code against
        // t_user.
        Cursor userLogCursor = database.rawQuery("select user_code,id from tb_userlog", null);
        while (userLogCursor.moveToNext()) {
            String[] userArgs = new String[]{userLogCursor.getString(0)};
            int userLogId = userLogCursor.getInt(1);
            Cursor userCursor = database.rawQuery("select user_name from t_user where user_code = ?", userArgs);
            userCursor.moveToFirst();
            database.execSQL("update tb_userlog set user_name = ? where id = ?", new Object[]{userCursor.getString(0), Integer.valueOf(userLogId)});
            userCursor.close();
        }
        userLogCursor.close();
        // Translate the old pos_config entries into the positional config strings
        Cursor configCursor = database.rawQuery("select package_name,config from pos_config", null);
        StringBuilder saleConfig = new StringBuilder("332000011011");
        StringBuilder orderConfig = new StringBuilder("111");
        StringBuilder printConfig = new StringBuilder("20011");
        StringBuilder saleConfigOther = new StringBuilder(Constants.CONFIG_OTHER);
        StringBuilder systemConfig = new StringBuilder("10111110100");
        String moLingJd = "";
        String moLingGz = "";
        while (configCursor.moveToNext()) {
            String packageName = configCursor.getString(0);
            String config = configCursor.getString(1);
            LogUtil.D(" packageName : " + packageName + " config :" + config);
            // Flags whose stored meaning is inverted are flipped when copied: loopOrder,
            // is_superpose_dish, zhifu_sure, pos_function and third_lable_printer. Keys not listed
            // here are ignored.
            if ("config.set.cashNoImage".equals(packageName)) {
                saleConfig.replace(4, 5, config);
            }
            if ("config.set.loopOrder".equals(packageName)) {
                orderConfig.replace(1, 2, "1".equals(config) ? "0" : "1");
            }
            if ("config.set.mtAutoAccept".equals(packageName)) {
                orderConfig.replace(0, 1, config);
            }
            if ("auto_peisong".equals(packageName)) {
                orderConfig.replace(2, 3, config);
            }
            if ("is_superpose_dish".equals(packageName)) {
                saleConfig.replace(3, 4, "0".equals(config) ? "1" : "0");
            }
            if ("moLingGZ".equals(packageName)) {
                moLingGz = config;
            }
            if ("moLingJD".equals(packageName)) {
                moLingJd = config;
            }
            if ("amountCount".equals(packageName)) {
                saleConfig.replace(2, 3, config);
            }
            if ("package_kitchen".equals(packageName)) {
                // Three-way mapping for this flag: "0" becomes "2", "1" stays "1", and anything
                // else becomes "0".
                String kitchenFlag = "0".equals(config) ? "2" : "1".equals(config) ? "1" : "0";
                printConfig.replace(0, 1, kitchenFlag);
            }
            // A prefix counts only when it is non-empty and not "0". In that case the flag at
            // index 1 is set, and the prefix itself is stored under "preix".
            if ("config.set.billCodePrefix".equals(packageName) && !BaseUtil.isNull(config) && !"0".equals(config)) {
                printConfig.replace(1, 2, "1");
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "preix", config);
            }
            // Only lengths "2" and "3" change index 2. Any other value keeps the default '0' from
            // "20011".
            if ("config.set.numberLength".equals(packageName)) {
                if ("2".equals(config)) {
                    printConfig.replace(2, 3, "0");
                } else if ("3".equals(config)) {
                    printConfig.replace(2, 3, "1");
                }
            }
            if ("pos_weightplu".equals(packageName)) {
                saleConfigOther.replace(0, 1, config);
            }
            // The shopping-guide flag is stored inverted at index 8. Values other than "0" and "1"
            // keep the default.
            if ("allow_input_shoppingguide".equals(packageName)) {
                if ("0".equals(config)) {
                    saleConfig.replace(8, 9, "1");
                } else if ("1".equals(config)) {
                    saleConfig.replace(8, 9, "0");
                }
            }
            if ("allow_createvip_nocade".equals(packageName)) {
                systemConfig.replace(1, 2, config);
            }
            if ("shijiagoods_dialog".equals(packageName)) {
                saleConfig.replace(5, 6, config);
            }
            if ("zhifu_sure".equals(packageName)) {
                saleConfig.replace(10, 11, "0".equals(config) ? "1" : "0");
            }
            if ("local_data_save_date".equals(packageName)) {
                systemConfig.replace(6, 7, config);
            }
            if ("pos_function".equals(packageName)) {
                systemConfig.replace(2, 3, "0".equals(config) ? "1" : "0");
            }
            if ("third_lable_printer".equals(packageName)) {
                String labelPrinterFlag = "0".equals(config) ? "1" : "0";
                printConfig.replace(3, 4, labelPrinterFlag);
            }
        }
        // The two rounding settings are resolved after the loop so the result does not depend on
        // row order. moLingJD "4" forces position 0 to "3" and overrides moLingGZ. Otherwise a
        // non-empty moLingGZ is copied into position 0 as it is.
        if ("4".equals(moLingJd)) {
            saleConfig.replace(0, 1, "3");
        } else if (!moLingGz.isEmpty()) {
            saleConfig.replace(0, 1, moLingGz);
        }
        // Position 1 maps moLingJD the reverse way: "0"→"2", "1"→"1", "2"→"0". Any other value,
        // including "4" and an empty string, leaves the default '3'.
        if (!moLingJd.isEmpty()) {
            if ("0".equals(moLingJd)) {
                saleConfig.replace(1, 2, "2");
            } else if ("1".equals(moLingJd)) {
                saleConfig.replace(1, 2, "1");
            } else if ("2".equals(moLingJd)) {
                saleConfig.replace(1, 2, "0");
            }
        }
        configCursor.close();
        // All five strings are always written. With an empty pos_config they hold exactly the
        // defaults above.
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config", saleConfig.toString());
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "order_config", orderConfig.toString());
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "print_config", printConfig.toString());
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", saleConfigOther.toString());
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "system_config", systemConfig.toString());
    }
}
