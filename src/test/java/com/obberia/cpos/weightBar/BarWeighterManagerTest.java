package com.obberia.cpos.weightBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obberia.bean.PosScaleInfo;
import com.obberia.db.entity.BwConfig;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.scale.ScaleManager;
import com.obberia.testing.Counter;
import com.obberia.testing.RegisteredPos;
import com.obberia.testing.Ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sending PLUs to several scales at once: each scale's own failure (a type the sender has no
 * driver for, a scale with no PLU goods, an SM scale that takes neither its PLU nor its key task)
 * is counted once, and the batch ends in one error naming every device, with code 3 when all
 * failed.
 */
@RunWith(RobolectricTestRunner.class)
public class BarWeighterManagerTest {

    @Test
    public void everyScaleFailingGivesOneErrorNamingEachDevice() throws Exception {
        try (RegisteredPos pos = RegisteredPos.signUp()) {
            Counter.open(pos);
            BwConfig sm110 = scale(ScaleManager.TYPE_WEIGHTER_SM_110, "127.0.0.3");
            save(sm110, Counter.APPLE);

            List<String> errors = new ArrayList<>();
            int[] codes = new int[2];
            BarWeighterManager manager = new BarWeighterManager(new BarWeighterManager.PluSendCallback() {
                @Override
                public void onSuccess() {
                    codes[1]++;
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    errors.add(errorMsg);
                    codes[0] = errorCode;
                }
            });
            manager.sendAllPlu(Arrays.asList(
                    scale(ScaleManager.TYPE_WEIGHTER_YS, "127.0.0.4"),
                    scale(ScaleManager.TYPE_WEIGHTER_SM_120, "127.0.0.2"),
                    sm110));
            Ui.until(() -> !errors.isEmpty());
            Ui.idle();

            assertEquals(1, errors.size());
            assertEquals(0, codes[1]);
            assertEquals(3, codes[0]);
            String msg = errors.get(0);
            assertTrue(msg, msg.contains("设备127.0.0.4下发失败，不支持的条码秤类型；"));
            assertTrue(msg, msg.contains("设备127.0.0.2下发失败，没有找到PLU商品；"));
            assertTrue(msg, msg.contains("设备127.0.0.3下发失败，下发失败；"));
        }
    }

    /** Saves a label scale with one goods through the app's ScaleManager, as the scale settings page does. */
    private static void save(BwConfig scale, int goodsId) {
        PosScaleInfo info = new PosScaleInfo();
        info.setBc(scale);
        info.setGoodsIds(Collections.singletonList(goodsId));
        info.setCategoryIds(new ArrayList<>());
        info.setKeyBeans(new ArrayList<>());
        boolean[] saved = new boolean[1];
        ScaleManager.asyncSaveOrUpdateScales(info, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                saved[0] = true;
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
            }
        });
        Ui.until(() -> saved[0]);
    }

    private static BwConfig scale(String type, String ip) {
        BwConfig c = new BwConfig();
        c.setName(type);
        c.setType(type);
        c.setIp(ip);
        c.setRangeGoods(1);
        c.setUseStatus(1);
        return c;
    }
}
