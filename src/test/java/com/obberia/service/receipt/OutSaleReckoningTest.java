/*
 * Renders a takeout checkout slip twice through one OutSaleReckoning object, first for a refunded
 * order and then for a normal one. The test checks that the refund mark does not carry over to the
 * second slip. The slip helper sets the order and its single Cola line, generates the print data
 * and joins only the non-command entries into plain text.
 */
package com.obberia.service.receipt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obberia.bean.PrintData;
import com.obberia.db.DbManager;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.MenuStateData;
import com.obberia.library.util.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The checkout slip of a takeout order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutSaleReckoningTest {

    @Before
    public void setUp() {
        // ApplicationUtil gets Robolectric's application before DbManager or the receipt code is
        // used.
        ApplicationUtil.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().closeDatabase();
    }

    private static String slip(OutSaleReckoning bill, int orderStatus, int payStatus) {
        DietOrderInfo order = new DietOrderInfo();
        order.setOrderMode(4);
        order.setOrderCode("T0001");
        order.setOrderStatus(orderStatus);
        order.setPayStatus(payStatus);
        DietOrderDetail cola = new DietOrderDetail();
        cola.setGoodsId(21);
        cola.setGoodsName("Cola");
        cola.setQuantity(1);
        cola.setTotalAmount(3.5);
        bill.setDietOrderInfo(order);
        bill.setDietOrderDetails(Collections.singletonList(cola));
        StringBuilder text = new StringBuilder();
        for (PrintData data : bill.generatePrintData()) {
            // Entries flagged as commands are skipped, so only printable text is searched.
            if (!data.isCommand()) text.append(data.getPrintData());
        }
        return text.toString();
    }

    @Test
    public void aNormalOrderAfterARefundedOneIsNotMarkedRefunded() {
        OutSaleReckoning bill = new OutSaleReckoning();
        bill.setMsd(new MenuStateData());
        // Order status 10 with pay status 2 puts the refund mark before the dish name. The same
        // bill object is then reused with status 2 and pay status 1, so a refund flag left over
        // from the first call would show in the second slip.
        assertTrue(slip(bill, 10, 2).contains("(退)Cola"));
        String normal = slip(bill, 2, 1);
        assertTrue(normal, normal.contains("Cola"));
        assertFalse(normal, normal.contains("(退)"));
    }
}
