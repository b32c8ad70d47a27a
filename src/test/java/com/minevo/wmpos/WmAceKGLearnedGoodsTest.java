package com.minevo.wmpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.posconfig.PosConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * The AI SDK's learned-goods bookkeeping, which runs on its own database while the recognition
 * engine stays unavailable (nothing is activated).
 */
@RunWith(RobolectricTestRunner.class)
public class WmAceKGLearnedGoodsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WmAceKG.isUpdate = false;
    }

    @After
    public void tearDown() {
        WmAceKG.isUpdate = false;
        WmAceKG.setHitFilter(1);
    }

    @Test
    public void initRefusesBadSettingsAndDataMovesWaitForLoadedData() {
        assertEquals(1006, WmAceKG.init(app, false, 2, 0.5f));
        assertEquals(1007, WmAceKG.init(app, false, 1, 1.0f));
        assertEquals(1, WmAceKG.getModeId());
        WmAceKG.setHitFilter(7);
        assertEquals(1008, WmAceKG.init(app, false, 0, 0.5f));
        WmAceKG.setHitFilter(1);

        // Until the learned data has been loaded once, export and import are refused.
        assertEquals(4002, WmAceKG.exportData());
        assertEquals(4002, WmAceKG.importData(false));
    }

    @Test
    public void learnedGoodsAreStoredListedWithdrawnAndCleared() {
        // What init sets up before it reaches the native parts this host lacks.
        PosConfigManager.init(app);
        AppDatabase.getInstance(app);
        WmAceKG.clearTrainedData();

        assertEquals(0, WmAceKG.importSelfLearn("P1", "0.1,0.2,0.3"));
        assertEquals(0, WmAceKG.importSelfLearn("P1", "0.4,0.5,0.6"));
        assertEquals(0, WmAceKG.importSelfLearn("P2", "1,2,3"));
        // A vector that does not parse is refused before anything is stored.
        assertEquals(-1, WmAceKG.importSelfLearn("P3", "1,,x"));
        assertFalse(WmAceKG.isProductIdExist("P3"));
        assertEquals(new HashSet<>(Arrays.asList("P1", "P2")), new HashSet<>(WmAceKG.queryLearnedProducts()));

        // "Do not recommend" flags the product's vectors; the next listing purges them.
        assertEquals(0, WmAceKG.setNoRecommend("P1", false));
        assertTrue(WmAceKG.isProductIdExist("P1"));
        assertEquals(Collections.singletonList("P2"), WmAceKG.queryLearnedProducts());
        assertFalse(WmAceKG.isProductIdExist("P1"));

        assertEquals(0, WmAceKG.updateLearningData());
        assertTrue(WmAceKG.isUpdate);

        WmAceKG.clearTrainedData();
        assertTrue(WmAceKG.queryLearnedProducts().isEmpty());
    }
}
