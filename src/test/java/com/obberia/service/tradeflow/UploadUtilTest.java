package com.obberia.service.tradeflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obberia.db.entity.hsj.Cashdztbl;
import com.obberia.testing.RegisteredPos;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Iterator;

/**
 * Uploads to the back office stand-in, read back as it stored them.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadUtilTest {

    @Test
    public void cashierReconciliationCarriesOtherIncomeAndOtherPayments() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            Cashdztbl cashier = new Cashdztbl();
            cashier.setCshcode("0000");
            cashier.setOtherin(5);
            cashier.setOtheramt(7);
            assertTrue(UploadUtil.uploadHsjCashbill(cashier, Collections.emptyList(), Collections.emptyList()));

            JSONObject bill = null;
            // The admin listing mixes text and JSON lines. Each JSON upload carries its body as a
            // string, so it is parsed twice to reach the first CashierBill, and the last match
            // wins.
            for (String line : pos.backOffice.admin("show", "uploads").split("\n")) {
                if (line.startsWith("{") && line.contains("CashierBill")) {
                    bill = new JSONObject(new JSONObject(line).getString("body")).getJSONArray("CashierBill").getJSONObject(0);
                }
            }
            assertNotNull(bill);
            assertEquals(7, bill.getDouble("otherAmount"), 0);
            int otherIncome = 0;
            // The other-income key name is not pinned here, so the loop counts fields equal to 5;
            // optDouble gives NaN for non-numbers, and NaN never equals 5.
            for (Iterator<String> keys = bill.keys(); keys.hasNext(); ) {
                if (bill.optDouble(keys.next()) == 5) otherIncome++;
            }
            assertEquals(bill.toString(), 1, otherIncome);
        }
    }
}
