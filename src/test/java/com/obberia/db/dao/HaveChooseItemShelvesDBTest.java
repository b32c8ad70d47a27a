/*
 * Writes one parked-item row for table 3 and bill S1 straight into pos_have_choose_item_shelves.
 * It then moves that row with HaveChooseItemShelvesDB.updateTableId and checks which table ids
 * still report goods. setUp gives the test application to ApplicationUtil and closes the shared
 * database, so this test reopens it.
 */
package com.obberia.db.dao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.obberia.db.DbManager;
import com.obberia.library.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Parked items of a table bill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HaveChooseItemShelvesDBTest {

    @Before
    public void setUp() {
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().closeDatabase();
    }

    @Test
    public void updateTableIdMovesTheBillsParkedItemsToTheNewTable() {
        ContentValues cv = new ContentValues();
        cv.put("table_id", 3);
        cv.put("puzzles_code", "S1");
        // Inserted with raw ContentValues, so only table_id and puzzles_code are set on the row.
        DbManager.getInstance().openDatabase().insert("pos_have_choose_item_shelves", null, cv);
        HaveChooseItemShelvesDB db = new HaveChooseItemShelvesDB(ApplicationUtil.getApp());

        // The arguments are the new table 8, the old table 3 and the bill code S1.
        db.updateTableId(8, 3, "S1");

        assertTrue(db.existGoods("8"));
        // Nothing is left under table 3, so the row was moved and not copied.
        assertFalse(db.existGoods("3"));
    }
}
