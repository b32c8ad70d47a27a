/*
 * Saves an employee with UserDB, loads it by id, renames it, and saves the loaded object again. It
 * then checks that local login still works and that the audit fields survived the update. setUp
 * gives the Robolectric application to ApplicationUtil and closes DbManager's shared database, so
 * each test opens it again.
 */
package com.obberia.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obberia.db.DbManager;
import com.obberia.db.entity.User;
import com.obberia.library.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Employees stored for local login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDBTest {

    @Before
    public void setUp() {
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().closeDatabase();
    }

    @Test
    public void aLoadedUserSavedAgainKeepsLoginAndAuditColumns() {
        UserDB db = new UserDB(ApplicationUtil.getApp());
        User user = new User();
        user.setId(7);
        user.setUser_id(70);
        user.setUser_code("1001");
        user.setUser_name("Ann");
        user.setPassword_for_local("pw");
        user.setUser_status(1);
        user.setCreate_by("admin");
        user.setCreate_at("2024-01-02 08:00:00");
        db.insertAData(user);

        // getUserInfoByID is given 7, the value set with setId, not the user_id of 70.
        User loaded = db.getUserInfoByID(7);
        loaded.setUser_name("Anna");
        // The checks below guard this save: the password, create_by and create_at must survive a
        // load followed by an update.
        db.updateAData(loaded);

        // Logs in with user code 1001 and the local password pw.
        assertTrue(db.userLogin("1001", "pw"));
        User saved = db.getUserInfoByID(7);
        assertEquals("Anna", saved.getUser_name());
        assertEquals("admin", saved.getCreate_by());
        // The create time comes back exactly as it was stored, as a string.
        assertEquals("2024-01-02 08:00:00", saved.getCreate_at());
    }
}
