package com.obberia.cpos.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obberia.cpos.dialog.AuthDialog;
import com.obberia.cpos.dialog.PayTill;
import com.obberia.db.dao.AbnormalOperaDB;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.entity.AuthAndUserR;
import com.obberia.service.authority.AuthHelper;
import com.obberia.db.entity.AbnormalOpera;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.testing.ShopFloor;
import com.obberia.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 32: open the cash drawer from the cash page. There is no drawer or printer here: the app's
 * own no-device path runs and the opening is recorded for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class CashDrawerTest {

    @Test
    public void openingTheDrawerNeedsTheRightAndIsRecorded() throws Exception {
        PayTill.fresh();
        Ui.server(ApplicationUtil.getApp());
        ShopFloor.open(System.currentTimeMillis(), 0);
        OperationViewGroup ovg = PayTill.cash(PayTill.open()).getOperationViewGroup();
        AbnormalOperaDB db = new AbnormalOperaDB(ApplicationUtil.getApp());

        // Without right 108 a supervisor is asked for first.
        ovg.onBoxClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
        ShadowDialog.getLatestDialog().dismiss();

        AuthAndUserR right = new AuthAndUserR();
        right.setEmployeeId(ShopFloor.EMP_ID);
        right.setPosAuthorityKey("108");
        new AuthAndUserRDB(ApplicationUtil.getApp()).insertAData(right);
        AuthHelper.initEmpAuth();
        ovg.onBoxClick();

        ShopFloor.until(() -> !db.select().isEmpty());
        List<AbnormalOpera> rows = db.select();
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getAbnormalType());
        assertTrue(rows.get(0).getSaleCode().startsWith("P01"));
        assertEquals(String.valueOf(ShopFloor.EMP_ID), rows.get(0).getCashier());
    }
}
