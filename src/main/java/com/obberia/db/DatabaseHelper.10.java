package com.obberia.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obberia.util.NetTimeUtil;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 临时支付记录
     */
    public void createSalesAndPaymentTemp(SQLiteDatabase db) {
        // CREATE TABLE has no IF NOT EXISTS. When the table already exists, the exception is
        // swallowed and the index below is not attempted, since both share one try.
        try {
            // receiptAmount and discountAmount default to -1, so a row that never set them can be
            // told apart from one holding a real 0.
            db.execSQL("CREATE TABLE pos_sale_payment_temp (id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, sale_id  TEXT NOT NULL, sale_code  TEXT NOT NULL, pos_payment_id  INTEGER NOT NULL, vipId  INTEGER , payVipId  INTEGER ,is_score  INTEGER , payment_code  TEXT NOT NULL, amount  REAL NOT NULL, memo  TEXT NOT NULL, is_deleted  INTEGER NOT NULL, cashier TEXT,refund_amt REAL,create_at TEXT,last_update_at TEXT,is_upload INTEGER DEFAULT 0,is_longcash INTEGER DEFAULT 0,is_refund INTEGER DEFAULT 0,payment_name  TEXT NOT NULL, trans_status  INTEGER DEFAULT 0, guideId INTEGER DEFAULT 0,extra TEXT,ino TEXT,DscTotal  REAL DEFAULT 0,changeAmount REAL DEFAULT 0,TotalPay REAL DEFAULT 0,Total REAL DEFAULT 0,cardCode TEXT,CustType TEXT,tenPayCode TEXT,oldAmount TEXT,isHsjOnce INTEGER,goodsList TEXT,storeType TEXT,receiptAmount INTEGER  DEFAULT -1 ,discountAmount INTEGER  DEFAULT -1, noSaleTotal REAL, noSale INTEGER, cashiername TEXT, cashiercode TEXT);");
            // create_at leads this composite index, so it serves filters on create_at alone or
            // together with is_deleted, but not on is_deleted alone.
            db.execSQL("create index idxT3 on pos_sale_payment_temp(create_at,is_deleted)");
        } catch (Exception ex) {
        }
    }

    /**
     * 促销商品
     */
    public void createPromotionAndGoods(SQLiteDatabase db) {
        try {
            // There is no primary key or unique constraint, so the same promotion_id and goods_id
            // pair can be inserted more than once.
            db.execSQL("CREATE TABLE promotion_goods_r (promotion_id  INTEGER NOT NULL, goods_id  INTEGER NOT NULL, special_price  REAL, discount_rate  REAL, buy_quantity  REAL, give_goods_id  INTEGER, give_goods_quantity  REAL, much_buy_minimal_quantity  REAL, much_buy_discount  REAL, add_money_buy_amount  REAL,  add_money_buy_goods_id  INTEGER,  is_deleted  INTEGER NOT NULL);");
        } catch (Exception ex) {
        }
    }

    /**
     * 套餐信息表
     */
    public void createPackage(SQLiteDatabase db) {
        try {
            // package_code, package_name, mnemonic and goods_unit_id have no declared type. SQLite
            // applies no affinity to them and keeps each value in the type it was bound with.
            db.execSQL("CREATE TABLE package (id  INTEGER PRIMARY KEY NOT NULL, package_code  , package_name  , mnemonic  , total_price  REAL, sale_price  REAL, takeout_price  REAL, package_status  INTEGER, is_allow_change_price INTEGER DEFAULT 0, last_sync_at  INTEGER, is_dirty  INTEGER, create_by  TEXT, create_at  TEXT, last_update_by  TEXT, last_update_at  TEXT, goods_unit_id , bar_code  TEXT , photo TEXT , is_dsc INTEGER , is_deleted  INTEGER ," +
                    "goodsUnitName TEXT,vipPrice3 REAL DEFAULT 0,categoryId TEXT,brandId TEXT," +
                    "isPromotion TEXT,supplierId TEXT,vipPrice1 TEXT,vipPrice2 TEXT,scoreType TEXT,"
                    + "scoreValue TEXT,scorePercent TEXT,taxPurchasingPrice REAL,wholesalePrice REAL," +
                    "isWeigh INTEGER, purchasing_price text,unit_relation text, " +
                    "related_goods_id INTEGER,priceFlag TEXT,isUseSalePrice TEXT,saleType TEXT," +
                    "vipPrice4 REAL,vipPrice5 REAL ,is_usually  INTEGER, order_id  INTEGER, localOrderId  INTEGER," +
                    " isCanUse integer DEFAULT 0, localUsuallyOrderId  INTEGER,  saleByPiece  text ," +
                    "saleByPieceWeight text,box_price REAL DEFAULT 0,max_group TEXT );");
        } catch (Exception ex) {
        }
    }

    /**
     * 套餐与商品关系
     */
    public void createPackageGoods(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE package_goods (id  INTEGER PRIMARY KEY NOT NULL, package_id  INTEGER , goods_id  INTEGER , quantity  REAL , sale_price_in_package  REAL );");
        } catch (Exception ex) {
        }
    }

    /**
     * 套餐组
     */
    public void createPackageGroup(SQLiteDatabase db) {
        try {
            // PRIMARY KEY (id) on an INTEGER column makes id the rowid alias, so an insert without
            // id gets one assigned.
            db.execSQL(" CREATE TABLE package_group (id  INTEGER NOT NULL, package_id  INTEGER , group_name  TEXT , is_main  INTEGER , quantity_required  INTEGER, min_total TEXT," +
                    "PRIMARY KEY (id));");
        } catch (Exception ex) {
        }
    }

    /**
     * 用户信息
     */
    public void createUser(SQLiteDatabase db) {
        try {
            // As in package_group, PRIMARY KEY (id) on INTEGER makes id the rowid. user_id is a
            // separate NOT NULL column that the caller must always supply.
            db.execSQL("CREATE TABLE t_user (id  INTEGER NOT NULL, salePricePrivilege TEXT," +
                    "vipPricePrivilege TEXT,psPricePrivilege TEXT,isCashier TEXT,user_id  INTEGER NOT NULL, user_code  TEXT , " +
                    "user_name  TEXT , password_for_local  TEXT, ic_code  TEXT, discount_amount  REAL , discount_rate  REAL , " +
                    "branch_id  INTEGER, is_attendant  INTEGER, user_status  INTEGER, create_by  TEXT, create_at  TEXT, " +
                    "last_update_by  TEXT, last_update_at  TEXT, update_vip_phone INTEGER DEFAULT 1,is_deleted  INTEGER,isClerk TEXT, " +
                    "barCode  TEXT,price_privilege INTEGER, PRIMARY KEY (id));");
        } catch (Exception ex) {
            // This is the only create method here that logs its failure; the others discard the
            // exception.
            ex.printStackTrace();
        }
    }


    /**
     * 本地POS机基本信息
     */
    public void createSPos(SQLiteDatabase db) {
        try {
            // pos_id is text but defaults to 0, which text affinity stores as '0'.
            db.execSQL("CREATE TABLE s_pos (id integer PRIMARY KEY AUTOINCREMENT, tenant_id integer NOT NULL, pos_code text NOT NULL, pos_id text DEFAULT 0, tenant_code text NOT NULL, branch_id text NOT NULL, allow_down_plu INTEGER, description text, unique_code text NOT NULL, pos_password text NOT NULL, token text , pos_status integer NOT NULL, create_by text NOT NULL, create_at text NOT NULL, last_update_by text NOT NULL, last_update_at INTEGER NOT NULL , baoLiPosID text , is_deleted INTEGER NOT NULL)");
        } catch (Exception ex) {
        }
    }

    /**
     * POS传输信息
     */
    public void createSTransferInfo(SQLiteDatabase db) {
        try {
            // DEFAULT null behaves the same as having no default, so unset columns read as NULL.
            db.execSQL("CREATE TABLE s_transfer_info (id integer PRIMARY KEY AUTOINCREMENT, table_name text, is_upload integer DEFAULT 0, last_upload_at text DEFAULT null, local_timestamp integer DEFAULT 0, is_download integer DEFAULT 0, last_download_at text DEFAULT null, server_timestamp text DEFAULT null, auto_timestamp text)");
        } catch (Exception ex) {
        }
    }

    /**
     * 本地打印格式
     */
    public void createLocalBillConfig(SQLiteDatabase db) {
        try {
            // printer_scheme_id is NOT NULL with no default, so every insert into
            // local_bill_config must supply it.
            db.execSQL("CREATE TABLE local_bill_config (id integer PRIMARY KEY AUTOINCREMENT, \"package_name\"  TEXT(20) NOT NULL, \"version\"  TEXT(20) NOT NULL, \"config\"  TEXT NOT NULL DEFAULT '{}',  ls_dirty INTEGER , \"create_by\"  TEXT(20) NOT NULL, \"create_at\"  INTEGER NOT NULL , \"last_update_by\"  TEXT NOT NULL, \"last_update_at\"  TEXT NOT NULL , \"printer_scheme_id\"  INTEGER NOT NULL  );");

        } catch (Exception ex) {
        }
    }

    /**
     * POS配置，并写入默认配置项
     */
    public void createPosConfig(SQLiteDatabase db) {
        // The seed rows below are inserted only when CREATE TABLE succeeds. If pos_config already
        // exists, the exception jumps past every insert and setKey call, so reopening never
        // duplicates the defaults. Any other exception in this block also stops seeding at that
        // point without a trace.
        try {
            db.execSQL("CREATE TABLE pos_config (id integer PRIMARY KEY AUTOINCREMENT, \"package_name\"  TEXT(20) NOT NULL, \"version\"  TEXT(20) NOT NULL, \"config\"  TEXT NOT NULL DEFAULT '{}',  ls_dirty INTEGER , \"create_by\"  TEXT(20) NOT NULL, \"create_at\"  INTEGER NOT NULL , \"last_update_by\"  TEXT NOT NULL, \"last_update_at\"  TEXT NOT NULL );");

            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

            // One ContentValues is reused for every seed row. Each block must put all eight
            // columns again, or the previous row's value is carried into the next insert.
            ContentValues cv = new ContentValues();

            cv.put("package_name", "billcode");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            // create_by and last_update_by are NOT NULL with no default, so an empty string is
            // written rather than leaving them out.
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            // last_update_at holds mixed formats in this table. This row gets an eight-digit
            // yyyyMMdd string, and later rows get a fixed numeric string or
            // NetTimeUtil.getTimeStamp(). Readers must not assume one format.
            cv.put("last_update_at", df.format(date));
            // insert returns -1 instead of throwing when a row is rejected, so one failed seed row
            // does not stop the rows after it.
            db.insert("pos_config", null, cv);

            cv.put("package_name", "version");
            cv.put("version", "0");
            // An empty string satisfies NOT NULL. The '{}' default applies only when config is not
            // put at all.
            cv.put("config", "");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            // This literal is fixed and stays the same on every install, unlike create_at, which
            // comes from NetTimeUtil.
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "autoTableCode");
            cv.put("version", "0");
            cv.put("config", "1");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "autoShowTableDialog");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "moLingJD");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "moLingGZ");
            cv.put("version", "0");
            cv.put("config", "1");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "amountCount");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "is_openTable");
            cv.put("version", "0");
            // config has TEXT affinity, so the integer 1 is stored as the text '1' and reads the
            // same as the string values of the other rows.
            cv.put("config", 1);
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "check_way");
            cv.put("version", "0");
            cv.put("config", 0);
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "is_superpose_dish");
            cv.put("version", "0");
            cv.put("config", 1);
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);
            //账单

            cv.put("package_name", "config.bill.jiezhang");
            cv.put("version", "0");
            cv.put("config", "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);

            cv.put("package_name", "config.bill.qucai");
            cv.put("version", "0");
            cv.put("config", "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);


            cv.put("package_name", "config.bill.chuda");
            cv.put("version", "0");
            // Unlike the jiezhang and qucai rows, this JSON also carries printer_type.
            cv.put("config", "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_type\":1,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);

            cv.put("package_name", "config.bill.duizhang");
            cv.put("version", "0");
            // This row has a smaller key set than the other bill configs. Readers of it get only
            // these three keys.
            cv.put("config", "{\"end_height\":3,\"printer_number\":1,\"printer_detial_number\":1}");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);


            cv.put("package_name", "config.printer.wmPriter");
            cv.put("version", "0");
            // This value is a comma-separated string, not JSON like the other config.* rows, so
            // readers of this key must split it instead of parsing it.
            cv.put("config", "LOCAL,0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);

            cv.put("package_name", "config.set.callNumber");
            cv.put("version", "0");
            cv.put("config", "{\"sound_ip\":\"\",\"sound_number\":2,\"sound_check\":0,\"sound_type\":0,\"sound_show_content\":\"号顾客请取餐\",\"sound_content\":\"号顾客请到取餐处取餐\"}");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);

            cv.put("package_name", "config.set.loopOrder");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);

            // These run in this order after the fixed defaults and share this try block, so an
            // exception from one skips all that follow it.
            setKeyPos(db);
            setKeyPosInsertNew(db);
            setKeyPosBillAndOrder(db);
            setKeyPosInsertNew2(db);
            setKeyMapMember(db);
            setKeyPosInsertNew3(db);
            setKeyPosRemoveAndInsert(db);
            setKeyPosRemoveAndInsertNew1(db);
            setKeyPosInsertNew4(db);
            setKeyPosInsertNew5(db);
            setKeyPosInsertNew6(db);
            setKeyPosInsertNew7(db);
            setKeyPosInsertNew8(db);
        } catch (Exception ex) {
        }
    }

    /**
     * Seeds keyEvent_bill and keyEvent_order as JSON arrays of key entries. Every keyEvent_bill
     * entry has type 3 and every keyEvent_order entry has type 4.
     */
    private void setKeyPosBillAndOrder(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("package_name", "keyEvent_bill");
        cv.put("version", "0");
        cv.put("config", "[{\"is_self\":0,\"key_name\":\"退款退货\",\"key_value\":\"H\",\"modify\":1,\"pay_code\":\"0\",\"type\":3}," +
                "{\"is_self\":0,\"key_name\":\"同步上传\",\"key_value\":\"U\",\"modify\":1,\"pay_code\":\"0\",\"type\":3}," +
                "{\"is_self\":0,\"key_name\":\"重打单据\",\"key_value\":\"D\",\"modify\":1,\"pay_code\":\"0\",\"type\":3}," +
                "{\"is_self\":0,\"key_name\":\"退此单\",\"key_value\":\"T\",\"modify\":1,\"pay_code\":\"0\",\"type\":3}," +
                "{\"is_self\":0,\"key_name\":\"重打厨打\",\"key_value\":\"C\",\"modify\":1,\"pay_code\":\"0\",\"type\":3}]");
        cv.put("ls_dirty", 1);
        cv.put("create_by", "");
        cv.put("create_at", NetTimeUtil.getDateLocalTime2());
        cv.put("last_update_by", "");
        cv.put("last_update_at", NetTimeUtil.getTimeStamp());
        db.insert("pos_config", null, cv);

        // This is a fresh ContentValues, so nothing from the keyEvent_bill row carries over.
        ContentValues cv2 = new ContentValues();
        cv2.put("package_name", "keyEvent_order");
        cv2.put("version", "0");
        cv2.put("config", "[{\"is_self\":0,\"key_name\":\"刷新\",\"key_value\":\"U\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}," +
                "{\"is_self\":0,\"key_name\":\"批量完成\",\"key_value\":\"B\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}," +
                "{\"is_self\":0,\"key_name\":\"打印/重打/打印厨打\",\"key_value\":\"D\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}," +
                "{\"is_self\":0,\"key_name\":\"打印账单/打印配送\",\"key_value\":\"H\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}," +
                "{\"is_self\":0,\"key_name\":\"接单/配送/同意/完成\",\"key_value\":\"C\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}," +
                "{\"is_self\":0,\"key_name\":\"拒绝\",\"key_value\":\"T\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}]");
        cv2.put("ls_dirty", 1);
        cv2.put("create_by", "");
        cv2.put("create_at", NetTimeUtil.getDateLocalTime2());
        cv2.put("last_update_by", "");
        cv2.put("last_update_at", NetTimeUtil.getTimeStamp());
        db.insert("pos_config", null, cv2);
    }

    /**
     * Seeds keyEvent_member as a JSON array whose entries all have type 5. The entries use the
     * same shape as the keyEvent_bill and keyEvent_order lists.
     */
    private void setKeyMapMember(SQLiteDatabase db) {
        ContentValues cv1 = new ContentValues();
        cv1.put("package_name", "keyEvent_member");
        cv1.put("version", "0");
        cv1.put("config", "[{\"is_self\":0,\"key_name\":\"次卡消费\",\"key_value\":\"C\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}," +
                "{\"is_self\":0,\"key_name\":\"会员储值\",\"key_value\":\"S\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}," +
                "{\"is_self\":0,\"key_name\":\"会员退款\",\"key_value\":\"P\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}," +
                "{\"is_self\":0,\"key_name\":\"积分调整\",\"key_value\":\"J\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}," +
                "{\"is_self\":0,\"key_name\":\"编辑会员\",\"key_value\":\"E\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}," +
                "{\"is_self\":0,\"key_name\":\"会员登出\",\"key_value\":\"T\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}]");
        // As with every seed row, ls_dirty starts at 1. A missing create_by or last_update_by
        // would make the NOT NULL check reject this insert.
        cv1.put("ls_dirty", 1);
        cv1.put("create_by", "");
        cv1.put("create_at", NetTimeUtil.getDateLocalTime2());
        cv1.put("last_update_by", "");
        cv1.put("last_update_at", NetTimeUtil.getTimeStamp());
        db.insert("pos_config", null, cv1);
    }

}
