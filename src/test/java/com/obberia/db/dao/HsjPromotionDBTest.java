/*
 * Stores one HSJ promotion through HsjPromotionDB, and adds its customer-type link and goods link
 * with raw inserts into PromotionCustomerTypeR and PromotionGoodsR. It then reads the promotion
 * back with selectAllData. The links are keyed by promotionCode P1, the code set on the promotion.
 * setUp gives the application to ApplicationUtil and closes DbManager's database, so this test
 * opens it again.
 */
package com.obberia.db.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obberia.db.DbManager;
import com.obberia.db.entity.hsj.Promotion;
import com.obberia.library.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * HSJ promotions stored from the back office and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HsjPromotionDBTest {

    @Before
    public void setUp() {
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().closeDatabase();
    }

    @Test
    public void selectAllDataReturnsAPromotionOpenToAllCustomerTypes() {
        HsjPromotionDB db = new HsjPromotionDB(ApplicationUtil.getApp());
        Promotion promotion = new Promotion();
        promotion.setId(4);
        promotion.setPromotionCode("P1");
        promotion.setPromotionName("Soup week");
        // The DAO takes a list, here a single promotion.
        db.insertAData(Collections.singletonList(promotion));
        SQLiteDatabase sql = DbManager.getInstance().openDatabase();
        ContentValues customers = new ContentValues();
        customers.put("promotionCode", "P1");
        // Customer type "*" is the link that the test reads as open to every customer type.
        customers.put("customerTypeCode", "*");
        sql.insert("PromotionCustomerTypeR", null, customers);
        ContentValues goods = new ContentValues();
        goods.put("promotionCode", "P1");
        goods.put("goodsCode", "1001");
        // A goods link for P1 as well, so the promotion has both kinds of link when it is read.
        sql.insert("PromotionGoodsR", null, goods);

        // The result is cast to a list of Promotion without a check.
        List<Promotion> promotions = (List<Promotion>) db.selectAllData();

        // Exactly one promotion comes back, so the two link rows do not multiply it.
        assertEquals(1, promotions.size());
        assertEquals("Soup week", promotions.get(0).getPromotionName());
    }
}
