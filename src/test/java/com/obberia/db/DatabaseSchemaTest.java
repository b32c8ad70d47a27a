/*
 * Opens the database through DbManager on a plain Application, and round-trips one BranchArea
 * through BranchAreaDB, reading it back both as a list and by id. setUp gives the Robolectric
 * application to ApplicationUtil before any DAO asks for it. It also closes the DbManager
 * singleton's database, so this test opens it again.
 */
package com.obberia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.obberia.db.dao.BranchAreaDB;
import com.obberia.db.entity.BranchArea;
import com.obberia.library.util.ApplicationUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The schema DatabaseHelper creates opens, and a DAO stores a row and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseSchemaTest {

    @Before
    public void setUp() {
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().closeDatabase();
    }

    @Test
    public void branchAreaRoundTrip() {
        BranchAreaDB db = new BranchAreaDB(ApplicationUtil.getApp());
        BranchArea area = new BranchArea();
        area.setId(7);
        area.setCode("A1");
        area.setName("大厅");
        area.setIs_deleted(0);
        // Any result other than -1 counts as a row that was written.
        assertNotEquals(-1, db.insertAData(area));

        List<BranchArea> areas = db.selectAllTrueData();
        // Exactly one area is listed, so the insert did not add duplicate rows.
        assertEquals(1, areas.size());
        assertEquals("A1", areas.get(0).getCode());
        // The id is passed as the string "7", and the non-ASCII name comes back unchanged.
        assertEquals("大厅", db.selectAreaNameById("7"));
    }
}
