/*
 * Saves two network printers through WebPrinterSettingDB, deletes one by its code, and checks that
 * selectAllEnableData lists only the other. The printer helper builds both settings the same way,
 * so they differ only in code and host. setUp gives the application to ApplicationUtil and closes
 * DbManager's database, so this test opens it again.
 */
package com.obberia.db.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obberia.db.DbManager;
import com.obberia.db.entity.WebPrinterSetting;
import com.obberia.library.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Network printers stored from the printer settings and listed for printing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPrinterSettingDBTest {

    @Before
    public void setUp() {
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().closeDatabase();
    }

    @Test
    public void deletedPrinterIsNoLongerListedAsEnabled() {
        WebPrinterSettingDB db = new WebPrinterSettingDB(ApplicationUtil.getApp());
        db.insertAData(printer("01", "192.168.1.20"));
        db.insertAData(printer("02", "192.168.1.21"));

        // Deletes by printer code, so 01 goes and 02 stays.
        db.deleteAData("01");

        List<WebPrinterSetting> enabled = db.selectAllEnableData();
        assertEquals(1, enabled.size());
        // The printer still listed is the one with code 02.
        assertEquals("02", enabled.get(0).getCode());
    }

    private static WebPrinterSetting printer(String code, String host) {
        WebPrinterSetting setting = new WebPrinterSetting();
        // init() runs before the setters, so the values set after it are the ones that get saved.
        setting.init();
        setting.setCode(code);
        setting.setHost(host);
        setting.setPaperType("58");
        // State "true" and isUse "0" are the same for both printers, so only the delete sets the
        // two apart.
        setting.setState("true");
        setting.setIsUse("0");
        return setting;
    }
}
