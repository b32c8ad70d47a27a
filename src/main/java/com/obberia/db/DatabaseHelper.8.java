package com.obberia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates the local SQLite tables. Each CREATE TABLE here has no IF NOT EXISTS, so creating a
 * table that already exists throws. Only createBranch swallows that error. checkTableExist and
 * checkColumnExist allow existing schemas to be probed first.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private void createScaleHotKeyR(SQLiteDatabase database) {
        // id is INTEGER without PRIMARY KEY, so it is neither unique nor a rowid alias. Duplicate
        // ids are accepted, and rows must be matched by value.
        database.execSQL("CREATE TABLE scale_hotkey_r("
                + "id " + " INTEGER , "
                + "tid " + " INTEGER, "
                + "bid " + " INTEGER, "
                + "scale_id " + " TEXT, "
                + "goods_id " + " INTEGER,"
                + "hot_key " + " TEXT,"
                + "is_deleted " + " INTEGER"
                + ");");
    }

    private void createScaleCategoryR(SQLiteDatabase database) {
        // Same id rule as scale_hotkey_r: id is not unique and not a rowid alias.
        database.execSQL("CREATE TABLE scale_category_r("
                + "id " + " INTEGER , "
                + "tid " + " INTEGER, "
                + "bid " + " INTEGER, "
                + "scale_id " + " TEXT, "
                + "category_id " + " INTEGER,"
                + "is_deleted " + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createScaleSupplierR(SQLiteDatabase database) {
        // Same id rule as scale_hotkey_r: id is not unique and not a rowid alias.
        database.execSQL("CREATE TABLE scale_supplier_r("
                + "id " + " INTEGER , "
                + "tid " + " INTEGER, "
                + "bid " + " INTEGER, "
                + "scale_id " + " TEXT, "
                + "supplier_id " + " INTEGER,"
                + "is_deleted " + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createScaleGoodsR(SQLiteDatabase database) {
        // Same id rule as scale_hotkey_r: id is not unique and not a rowid alias.
        database.execSQL("CREATE TABLE scale_goods_r("
                + "id " + " INTEGER , "
                + "tid " + " INTEGER, "
                + "bid " + " INTEGER, "
                + "scale_id " + " TEXT, "
                + "goods_id " + " INTEGER,"
                + "is_deleted " + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createBarcodeWeighterTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE barcode_weighter_config ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "name " + " TEXT, "
                + "ip " + " TEXT, "
                + "category " + " TEXT, "
                + "type_weighter " + " TEXT,"
                + "scale_id " + " INTEGER,"
                + "range_all " + " INTEGER,"
                + "range_category " + " INTEGER,"
                + "range_supplier " + " INTEGER,"
                + "range_goods " + " INTEGER,"
                + "use_status " + " INTEGER,"
                + "is_deleted " + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createCustomBillPrintTable(SQLiteDatabase database) {
        // When an insert leaves these out, server_id defaults to -1, print_category to 0, and
        // is_more_print, is_summary and both *_add_to_produce flags to 1. take_out_enable and
        // enable_name_single_line have no default and stay null.
        database.execSQL("CREATE TABLE custom_bill_print ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "branchId " + " INTEGER, "
                + "updatedBy " + " INTEGER, "
                + "type " + " TEXT, "
                + "parentId " + " INTEGER, "
                + "createdAt " + " TEXT,"
                + "isDefault " + " INTEGER ,"
                + "isDeleted " + " INTEGER ,"
                + "createdBy " + " INTEGER ,"
                + "print_category " + " INTEGER DEFAULT 0,"
                + "tenantId " + " INTEGER ,"
                + "name " + " TEXT ,"
                + "json " + " TEXT ,"
                + "state " + " INTEGER ,"
                + "printerCode " + " TEXT ,"
                + "printerType " + " INTEGER ,"
                + "printerName " + " TEXT ,"
                + "number " + " INTEGER ,"
                + "paper " + " TEXT ,"
                + "bottom " + " INTEGER ,"
                + "left_distance " + " INTEGER ,"
                + "enable " + " INTEGER ,"
                + "documentType " + " TEXT ,"
                + "updatedAt " + " TEXT ,"
                + "sendType " + " INTEGER ,"
                + "storeType " + " INTEGER ,"
                + "is_more_print " + "INTEGER DEFAULT 1 ,"
                + "is_summary " + "INTEGER DEFAULT 1, "
                + "server_id " + "INTEGER DEFAULT -1 , "
                + "new_add_to_produce " + "INTEGER DEFAULT 1 , "
                + "no_code_goods_add_to_produce " + "INTEGER DEFAULT 1 , "
                + "take_out_enable " + "INTEGER , "
                + "enable_name_single_line " + "INTEGER "
                + ");");
    }

    private void createUnKnownTradeTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE trade_unknown ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "record_time " + " TEXT, "
                + "employee " + " TEXT, "
                + "cent " + " TEXT, "
                + "goods_info " + " TEXT, "
                + "cancel_status " + " TEXT,"
                + "org_order_no " + " TEXT ,"
                + "cancel_order_no " + " TEXT ,"
                + "payment_code " + " TEXT ,"
                + "type " + " INTEGER ,"
                + "way " + " INTEGER ,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createDrinkTemplateTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE drink_template ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "name " + " TEXT, "
                + "code_lable_printer " + " TEXT, "
                + "width " + " INTEGER, "
                + "printDirection " + " INTEGER, "
                + "height " + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ",bz4 " + " TEXT "
                + ");");
    }

    private void createBluetoothPTable(SQLiteDatabase database) {
        // paper_type defaults to 0 when an insert leaves it out.
        database.execSQL("CREATE TABLE bluetooth_printer ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "code " + " TEXT, "
                + "name " + " TEXT, "
                + "macaddress " + " TEXT ,"
                + "pin_code " + " TEXT ,"
                + "paper_type " + " INTEGER DEFAULT 0 ,"
                + "connect" + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT"
                + ",bz4 " + " TEXT"
                + ");");
    }

    private void createPrepackTemplateTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE prepack_template ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "name " + " TEXT, "
                + "code_lable_printer " + " TEXT, "
                + "width " + " INTEGER, "
                + "height " + " INTEGER,"
                + "printDirection " + " INTEGER, "
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createShelvesTemplateTable(SQLiteDatabase database) {
        // width and height are REAL here, unlike the INTEGER columns in prepack_template and
        // drink_template, so fractional label sizes are kept.
        database.execSQL("CREATE TABLE shelves_template ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "name " + " TEXT, "
                + "code_lable_printer " + " TEXT, "
                + "width " + " REAL, "
                + "height " + " REAL,"
                + "printDirection " + " INTEGER, "
                + "labelLines " + " INTEGER, "
                + "default_layout " + " INTEGER, "
                + "print_type " + " INTEGER, "
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createTemplateScheme(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE template_scheme ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "name " + " TEXT, "
                + "labelMode INTEGER, "
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createPrepackLableTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE prepack_lable ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "template_id " + " INTEGER, "
                + "lable_id " + " INTEGER, "
                + "lable_name " + " TEXT, "
                + "lable_value " + " TEXT, "
                + "bold " + " INTEGER,"
                + "showlablename " + " INTEGER,"
                + "direct " + " INTEGER,"
                + "x " + " INTEGER,"
                + "y " + " INTEGER,"
                + "scale_x " + " INTEGER,"
                + "scale_y " + " INTEGER,"
                + "height_barcode " + " INTEGER,"
                + "humanread " + " INTEGER,"
                + "showGoodsBar INTEGER,"
                + "labelMode INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createGoodsBarCodeTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE goods_barcode_table ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "tenantId " + " INTEGER, "
                + "branchId " + " INTEGER, "
                + "goodsId " + " INTEGER, "
                + "barCode " + " TEXT, "
                + "createAt " + " TEXT,"
                + "createBy " + " TEXT,"
                + "lastUpdateAt " + " TEXT,"
                + "lastUpdateBy " + " TEXT,"
                + "isDeleted " + " INTEGER,"
                + "goods_code TEXT,"
                + "goodsName TEXT"
                + ");");
        // The composite index on (barCode, goods_code) serves lookups by barCode alone or by both
        // columns, not by goods_code alone. IF NOT EXISTS covers only the index. If the table
        // already exists, the statement above throws first and this line is not reached.
        database.execSQL("create index if not exists index_mbar_barcode on goods_barcode_table(barCode,goods_code)");
    }

    private void createLablePrinter(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE lable_printer ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "code " + " TEXT, "
                + "name " + " TEXT, "
                + "manufacture " + " INTEGER,"
                + "link_type " + " INTEGER,"
                + "address " + " TEXT ,"
                + "connect " + " INTEGER ,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT"
                + ",bz4 " + " TEXT"
                + ");");
    }

    /**
     * 检查表是否存在
     *
     * @param tableName 表名
     */
    private boolean checkTableExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        // A null name is answered false without querying.
        if (tableName == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            // count(*) yields exactly one row even when nothing matches, so the answer comes from
            // the count value, not from whether a row exists. "=" compares with SQLite's default
            // binary collation, so the name must match the stored case exactly.
            String tSql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            // Surrounding spaces are trimmed before the lookup, so " led " finds the table led.
            cursor = db.rawQuery(tSql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // A failed lookup is logged and returns false, which looks the same as "table absent".
            Log.w("checkTableExist", e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 检查列是否存在
     *
     * @param tableName 表名
     * @param columnName 列名
     */
    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            //只取列信息，不取数据行
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            Log.w("checkColumnExist", e);
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /** 创建数量促销表 */
    private void createQuantityPtomotion(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE promotion_quantity ("
                + "id " + " INTEGER PRIMARY KEY  NOT NULL, "
                + "satisfy " + " REAL, "
                + "discount " + " REAL, "
                + "reduce_type " + " INTEGER, "
                + "start_time " + " TEXT, "
                + "same_goods " + " INTEGER, "
                + "end_time " + " TEXT, "
                + "category_ids " + " TEXT, "
                + "interval " + " TEXT, "
                + "reduction " + " REAL, "
                + "diet_promotion_id " + " INTEGER, "
                + "create_at " + " TEXT, "
                + "create_by " + " TEXT, "
                + "lastupdate_at " + " TEXT, "
                + "lastupdate_by " + " TEXT,"
                + "is_deleted " + " INTEGER);");
    }

    /** 促销商品关联表 */
    private void createHgjPromotionGoodsR(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE diet_promotion_goods_r ("
                + "id " + " INTEGER PRIMARY KEY  NOT NULL, "
                + "promotion_id " + " INTEGER, "
                + "exclude " + " INTEGER, "
                + "goods_id " + " INTEGER, "
                + "is_use " + " INTEGER, "
                + "week " + " TEXT, "
                + "start_date " + " TEXT, "
                + "end_date " + " TEXT, "
                + "start_time " + " TEXT, "
                + "end_time " + " TEXT, "
                + "is_deleted " + " INTEGER);");
    }

    private void createDelErrorData(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE del_error_data ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "sale_code " + " TEXT, "
                + "sale_table_id " + " INTEGER, "
                + "package_id " + " TEXT, "
                + "goods_id " + " INTEGER, "
                + "is_package " + " INTEGER, "
                + "promotion_id " + " INTEGER, "
                + "quantity " + " INTEGER, "
                + "sale_price " + " REAL, "
                + "sale_price_actual " + " REAL, "
                + "amount " + " REAL, "
                + "total_amount " + " REAL, "
                + "is_free_of_charge " + " INTEGER, "
                + "received_amount " + " REAL, "
                + "is_refund " + " INTEGER, "
                + "is_printed " + " INTEGER, "
                + "is_produced " + " INTEGER, "
                + "is_served " + " INTEGER, "
                + "last_sync_at " + " INTEGER, "
                + "last_update_at TEXT, "
                + "parent_packag_id " + " INTEGER, "
                + "cashier_discount " + " REAL, "
                + "changed_price " + " REAL, "
                + "pay_at " + " TEXT, "
                + "spec_price " + " REAL, "
                + "remark " + " REAL,"
                + "standard_name " + " TEXT, "
                + "is_upload INTEGER DEFAULT 0,"
                + "vipId INTEGER DEFAULT 0,"
                + "guideId INTEGER DEFAULT 0,"
                + "spec TEXT,"
                + "memo TEXT,"
                + "cashier TEXT,"
                + "type_del INTEGER," //删除的类别
                + "type_weight INTEGER,"
                + "parent_id TEXT,"
                + "saleTaxRate TEXT,"
                + "saleTaxAmount TEXT,"
                + "pack_detail TEXT"
                + ");");
    }

    private void createWeightErrorData(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE weight_error_data ("
                + "id " + " INTEGER PRIMARY KEY NOT NULL, "
                + "date_time " + " TEXT,"
                + "goods_id " + " INTEGER,"
                + "error_data " + " REAL,"
                + "type_weight " + " INTEGER,"
                + "update_by " + " TEXT"
                + ");");
    }

    private void createWeighter(SQLiteDatabase database) {
        // weighter_unit and weigh_mode default to 0 when an insert leaves them out.
        database.execSQL("CREATE TABLE weighter ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "scheme_index " + " INTEGER, "
                + "scheme_name " + " TEXT,"
                + "serial_index " + " INTEGER ,"
                + "serial_port " + " TEXT ,"
                + "badurate_index " + " INTEGER ,"
                + "badurate " + " INTEGER ,"
                + "weighter_unit " + " INTEGER DEFAULT 0,"
                + "weigh_mode " + " INTEGER DEFAULT 0 "
                + ");");
    }

    /** 创建双屏广告表 */
    private void createDoubleScreen(SQLiteDatabase database) {
        // isShowStart defaults to 0. Every other column here is nullable with no default.
        database.execSQL("CREATE TABLE LocalPresent ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "isOpenDS " + " INTEGER, "
                + "isOpenInterNetDS " + " INTEGER,"
                + "mediaType " + " TEXT ,"
                + "localPath " + " TEXT ,"
                + "photoKeepTime " + " INTEGER ,"
                + "photoTime " + " TEXT ,"
                + "contentOne " + " TEXT ,"
                + "contentTwo " + " TEXT ,"
                + "contentThree" + " TEXT,"
                + "titleContent" + " TEXT,"
                + "isShowPhoto " + " INTEGER, "
                + "videoNameList" + " TEXT,"
                + "isShowSubtotal " + " INTEGER, "
                + "dynamic " + " INTEGER,"
                + "screen_type" + " INTEGER,"
                + "full_screen" + " INTEGER,"
                + "new_dynamic" + " INTEGER,"
                + "new_show_photo" + " INTEGER,"
                + "new_show_subtotal" + " INTEGER,"
                + "new_show_viewpager" + " INTEGER,"
                + "msg1" + " TEXT,"
                + "msg2" + " TEXT,"
                + "msg3" + " TEXT,"
                + "msg_title" + " TEXT,"
                + "health_certificate" + " TEXT,"
                + "business_license" + " TEXT," // 营业执照
                + "custom_photo1" + " TEXT,"
                + "custom_photo2" + " TEXT,"
                + "local_advertising_path" + " TEXT," // 本地图片视频路径
                + "play_type" + " INTEGER," // 播放类型
                + "photo_show_time" + " INTEGER," // 播放间隔时间
                + "video_name_list TEX," // 播放文件名
                + "isShowStart  INTEGER DEFAULT 0" //是否显示开机画面
                + ");");
    }

    /** 创建usb端口打印机使用的数据表 */
    private void createUsbPortPrinter(SQLiteDatabase database) {
        // code and name are NOT NULL. paper_type defaults to 0 when not given.
        database.execSQL("CREATE TABLE usb_printer ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "code " + " TEXT NOT NULL, "
                + "name " + " TEXT NOT NULL,"
                + "vendorid " + " INTEGER ,"
                + "productid " + " INTEGER ,"
                + "usb_device_name " + " TEXT ,"
                + "enable " + " INTEGER ,"
                + "paper_type " + " INTEGER DEFAULT 0 ,"
                + "product_name TEXT,"
                + "manufacturer_name TEXT,"
                + "serial_number " + " TEXT"
                + ");");
    }

    /**
     * 创建商品关联表
     *
     * @param database 数据库
     */
    private void createRelationBL(SQLiteDatabase database) {
        // obberia_goods_id and bl_goods_code are NOT NULL, so a mapping row cannot be stored with
        // either side missing.
        database.execSQL("CREATE TABLE relation_bl_obberia ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "obberia_goods_id INTEGER NOT NULL, "
                + "bl_goods_code " + " TEXT NOT NULL,"
                + "bl_goods_name " + " TEXT ,"
                + "bl_pos_code " + " TEXT ,"
                + "bl_pos_name " + " TEXT "
                + ");");
    }

    /** 灯控逻辑数据表 */
    private void createLed(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE led ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "led_index " + " INTEGER, "
                + "serial_index " + " INTEGER ,"
                + "serial_port " + " TEXT ,"
                + "badurate_index " + " INTEGER ,"
                + "badurate " + " INTEGER "
                + ");");
    }

    /** 打印机配置表 */
    private void createPrintTable(SQLiteDatabase database) {
        // Every column except ID is NOT NULL with no default, so each insert must supply all of
        // them or it fails. The Use* flags, State and isUse are text columns.
        database.execSQL("create table PrintTable(" +
                "ID integer primary key autoincrement, " +
                "Code text not null, " +
                "name text not null, " +
                "host text not null, " +
                "kind text not null, " +
                "type text not null, " +
                "outSale integer NOT NULL, " +
                "UseOutSale text not null, " +
                "inSale integer NOT NULL, " +
                "UseInSale text not null, " +
                "UseChangeWaiter text NOT NULL, " +
                "UseBillPrint text NOT NULL, " +
                "BillPrint integer NOT NULL, " +
                "UseGetGoods text NOT NULL, " +
                "GetGoodsNum integer NOT NULL, " +
                "UseMemMon text NOT NULL, " +
                "MemMonNum integer NOT NULL, " +
                "ChangeWaiterNum integer NOT NULL, " +
                "State text not null, " +
                "isUse text not null);");
    }


    /** 串口打印机配置表 */
    private void createSerialPortPrintTable(SQLiteDatabase database) {
        // Same rule as PrintTable: every column except ID is NOT NULL without a default and must
        // be supplied on insert.
        database.execSQL("create table SerialPortPrintTable("
                + "ID integer primary key autoincrement, "
                + "Code text not null, "
                + "name text not null, "
                + "deviceName text not null, "
                + "host text not null, "
                + "baudrate integer not null, "
                + "databit integer not null, "
                + "parity integer not null, "
                + "stopbit integer not null, "
                + "flowbit integer not null, "
                + "kind text not null, "
                + "type text not null, "
                + "format text not null, "
                + "outSale integer NOT NULL, "
                + "UseOutSale text not null, "
                + "inSale integer NOT NULL, "
                + "UseInSale text not null, "
                + "UseChangeWaiter text NOT NULL, "
                + "UseBillPrint text NOT NULL, "
                + "BillPrint integer NOT NULL, "
                + "UseGetGoods text NOT NULL, "
                + "GetGoodsNum integer NOT NULL, "
                + "UseMemMon text NOT NULL, "
                + "MemMonNum integer NOT NULL, "
                + "ChangeWaiterNum integer NOT NULL, "
                + "State text not null, "
                + "isUse text not null);");
    }

    /**
     * 本地打印机相关表，用于保存打印机配置信息，并写入一行默认配置。
     *
     * @param database 数据库
     */
    private void createLocalPrinttable(SQLiteDatabase database) {
        // Most columns are NOT NULL without defaults, so rows other than the default one below
        // must supply them all.
        database.execSQL("CREATE TABLE LocalPrintTable ("
                + "ID  integer PRIMARY KEY AUTOINCREMENT, "
                + "enable  integer , "
                + "Code  text NOT NULL, "
                + "TopFistCol  text NOT NULL, "
                + "BottomFirstCol  text NOT NULL, "
                + "BottomSecondCol  text NOT NULL, "
                + "UseChangeWaiter  text NOT NULL, "
                + "BottomThirdCol  text NOT NULL, "
                + "UseBillPrint  text NOT NULL, "
                + "BillPrint  integer NOT NULL, "
                + "UseGetGoods  text NOT NULL, "
                + "GetGoodsNum  text NOT NULL, "
                + "UseMemMon  text NOT NULL, "
                + "MemMonNum  integer NOT NULL, "
                + "ChangeWaiterNum  int NOT NULL, "
                + "SaleDetailNum  int NOT NULL, "
                + "PaperType  integer NOT NULL, "
                + "OutState  text NOT NULL, "
                + "PrintKind  integer NOT NULL, "
                + "OutNum  integer NOT NULL, "
                + "InNum  text NOT NULL, "
                + "IsGoodsNumber  integer NOT NULL, "
                + "IsGoodsUnitPrice  integer NOT NULL, "
                + "IsPhone  integer NOT NULL , "
                + "IsAddress  integer NOT NULL , "
                + "IsAd  integer NOT NULL , "
                + "ReceiptWidth  integer NOT NULL , "
                + "GoodsNameWidth  integer NOT NULL, "
                + "GoodsNumWidth  integer NOT NULL , "
                + "GoodsUnitWidth  integer NOT NULL , "
                + "HintWidth  integer NOT NULL , "
                + "ZhaolingWidth  integer NOT NULL , "
                + "MoneyWidth  integer NOT NULL "
                + ");");
        // Every NOT NULL column without a default must get a put below. If one is missing, insert
        // returns -1 and the default row is silently absent. enable is the only nullable column.
        // Adding a NOT NULL column to the DDL above needs a matching put here.
        ContentValues contentValues = new ContentValues();
        contentValues.put("enable", 0);
        contentValues.put("Code", "00");
        contentValues.put("TopFistCol", "您的店名");
        contentValues.put("BottomFirstCol", "订餐电话");
        contentValues.put("BottomSecondCol", "地址");
        contentValues.put("BottomThirdCol", "请设置广告语");
        // UseBillPrint, UseGetGoods, UseMemMon, UseChangeWaiter and OutState are TEXT columns.
        // They hold the string "true", not 0/1, so readers must compare strings.
        contentValues.put("UseBillPrint", "true");
        contentValues.put("BillPrint", 1);
        contentValues.put("UseGetGoods", "true");
        // GetGoodsNum and InNum are TEXT columns, so the integer 1 put here is stored as the text
        // "1" by column affinity.
        contentValues.put("GetGoodsNum", 1);
        contentValues.put("UseMemMon", "true");
        contentValues.put("MemMonNum", 1);
        contentValues.put("UseChangeWaiter", "true");
        contentValues.put("ChangeWaiterNum", 1);
        contentValues.put("SaleDetailNum", 0);
        contentValues.put("PaperType", 0);
        contentValues.put("OutState", "true");
        contentValues.put("PrintKind", 1);
        contentValues.put("OutNum", 1);
        contentValues.put("InNum", 1);
        contentValues.put("IsGoodsNumber", 1);
        contentValues.put("IsGoodsUnitPrice", 1);
        contentValues.put("IsPhone", 1);
        contentValues.put("IsAddress", 1);
        contentValues.put("IsAd", 1);
        contentValues.put("ReceiptWidth", 0);
        contentValues.put("GoodsNameWidth", 0);
        contentValues.put("GoodsNumWidth", 0);
        contentValues.put("GoodsUnitWidth", 0);
        contentValues.put("HintWidth", 0);
        contentValues.put("ZhaolingWidth", 0);
        contentValues.put("MoneyWidth", 0);
        // insert catches SQL errors and returns -1 instead of throwing, so a failed default row
        // does not abort table creation.
        database.insert("LocalPrintTable", null, contentValues);
    }

    /** 创建 chuda_print 打印设置表，并写入一行默认设置 */
    private void createChudaPrinttable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE chuda_print ("
                + "id  integer PRIMARY KEY AUTOINCREMENT, "
                + "goods_name  integer NOT NULL DEFAULT 14, "
                + "goods_remark  integer NOT NULL DEFAULT 14, "
                + "goods_num  integer NOT NULL DEFAULT 14, "
                + "goods_height  integer NOT NULL DEFAULT 14,"
                + "one_good  integer NOT NULL);");
        ContentValues contentValues = new ContentValues();
        // The default row takes the explicit id 0. With AUTOINCREMENT the next generated id is
        // then 1, so this row keeps id 0 apart from rows added later.
        contentValues.put("id", 0);
        // These puts override the column defaults of 14. The stored row holds 17 in goods_name,
        // goods_remark and goods_num, and 1 in goods_height.
        contentValues.put("goods_name", 17);
        contentValues.put("goods_remark", 17);
        contentValues.put("goods_num", 17);
        contentValues.put("goods_height", 1);
        // one_good is NOT NULL with no default, so without this put the insert fails.
        contentValues.put("one_good", 1);
        database.insert("chuda_print", null, contentValues);
    }

    /**
     * 创建 门店信息表
     */
    public void createBranch(SQLiteDatabase database) {
        // There is no IF NOT EXISTS, so a second call throws. The empty catch turns that, and any
        // other DDL error, into a silent no-op. Unlike the private create methods, this one can be
        // called when the table may already exist.
        try {
            database.execSQL("CREATE TABLE branch ( "
                    + "id  INTEGER PRIMARY KEY NOT NULL, "
                    + "branch_code  TEXT , "
                    + "branch_name  TEXT , "
                    + "contacts  TEXT, "
                    + "phone  TEXT, "
                    + "address  TEXT, "
                    + "geolocation  TEXT, "
                    + "memo  TEXT, "
                    + "takeout_status  INTEGER, "
                    + "branch_status  TEXT, "
                    + "meituan_token  TEXT, "
                    + "meituan_business  TEXT, "
                    + "create_by  TEXT, "
                    + "create_at  TEXT, "
                    + "last_update_by  TEXT, "
                    + "last_update_at  TEXT, "
                    + "bank_flag  TEXT, "
                    + "base_abnormal_weight  REAL, "
                    + "is_open_abnormal_weight  INTEGER, "
                    + "is_allow_negative_sale INTEGER DEFAULT 1,"
                    + "is_cb_open INTEGER DEFAULT 0,"
                    + "is_ai_open INTEGER DEFAULT 0,"
                    + "business TEXT, "
                    + "control_range INTEGER, "
                    + "usehq_goods INTEGER,"
                    + "is_deleted  TEXT,"
                    + "branchType INTEGER,"
                    + "commercialType INTEGER,"
                    + "uniqueCode TEXT, "
                    + "sync_hq_goods INTEGER, "
                    + "is_allow_update_hq_goods INTEGER"
                    + ");");
        } catch (Exception ignored) {
        }
    }
}
