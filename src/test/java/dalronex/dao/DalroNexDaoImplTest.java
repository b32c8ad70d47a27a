package dalronex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PDalroNex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The self-learn table of the AI SDK's own database, written and read through its DAO as the
 * SDK's repository does (no engine or activation involved).
 */
@RunWith(RobolectricTestRunner.class)
public class DalroNexDaoImplTest {
    private DalroNexDao dao;
    private long[] ids;

    @Before
    public void fill() {
        dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dalroNexDao();
        dao.deleteAll();
        ids = new long[5];
        for (int i = 0; i < 5; i++) {
            ids[i] = dao.insertAndReturnId(new PDalroNex(i < 3 ? "A" : "B", i + ",0.5", 100 + i));
        }
    }

    private static List<Long> idsOf(List<PDalroNex> rows) {
        List<Long> out = new ArrayList<>();
        for (PDalroNex row : rows) {
            out.add(row.getId());
        }
        return out;
    }

    @Test
    public void writesKeepOrDropWholeBatchesAndReplaceOnlyThroughInsertAll() {
        PDalroNex first = dao.loadById(ids[0]);
        assertEquals("A", first.getProductId());
        assertEquals("0,0.5", first.getSelfLearn());
        assertEquals(100, first.getStartTime());
        assertFalse(first.isDeleteState());

        // A plain insert of an existing id aborts, and the whole batch with it.
        first.setSelfLearn("9,9");
        try {
            dao.insert(new PDalroNex("C", "7"), first);
            fail("an existing id must not be inserted twice");
        } catch (SQLiteConstraintException expected) {
        }
        assertEquals(5, dao.count2());
        assertEquals(0, dao.countByProductId("C"));
        assertEquals("0,0.5", dao.loadById(ids[0]).getSelfLearn());

        // insertAll replaces the row of that id; a new entity (id 0) gets a fresh id.
        first.setDeleteState(true);
        dao.insertAll(Arrays.asList(first, new PDalroNex("C", "7")));
        assertEquals(6, dao.count2());
        PDalroNex replaced = dao.loadById(ids[0]);
        assertEquals("9,9", replaced.getSelfLearn());
        assertTrue(replaced.isDeleteState());
        assertEquals(1, dao.countByProductId("C"));

        dao.deleteBySelfLearn("7");
        dao.deleteById(ids[4]);
        dao.delete(dao.loadById(ids[3]));
        assertEquals(3, dao.count2());
        assertNull(dao.loadById(ids[4]));
        assertEquals(Collections.singletonList("A"), dao.loadDistinctProductIds());
        dao.deleteList(dao.loadAll());
        assertEquals(0, dao.count2());
    }

    @Test
    public void deleteFlagsAndPagesFollowIdOrder() {
        // The first two rows not yet flagged get the flag; then every row of product B.
        dao.updateDeleteStateWithLimit(true, false, 2);
        assertEquals(new HashSet<>(Arrays.asList(ids[0], ids[1])), new HashSet<>(dao.idsByDeleteState(true)));
        dao.updateDeleteStateByProductId("B", true);
        assertEquals(1, dao.countByDeleteState(false));
        assertEquals(Collections.singletonList(ids[2]), idsOf(dao.loadByDeleteStatePage(false, 10, 0)));
        assertEquals(Arrays.asList(ids[3], ids[4]), idsOf(dao.loadByDeleteStatePage(true, 2, 2)));
        assertTrue(dao.loadById(ids[3]).isDeleteState());

        // Pages count rows by id whatever their flag: limit first, offset second.
        assertEquals(Arrays.asList(ids[2], ids[3]), idsOf(dao.loadPage(2, 2)));
        assertEquals(Collections.singletonList(ids[4]), idsOf(dao.loadPage(2, 4)));
        assertEquals(Arrays.asList(ids[0], ids[1], ids[2]), dao.loadFirstIds(3));
        assertEquals(ids[4], dao.getDalroNexByOffset(4).getId());
        assertNull(dao.getDalroNexByOffset(5));
        assertEquals(new HashSet<>(Arrays.asList(ids[0], ids[4])),
                new HashSet<>(idsOf(dao.loadByIds(Arrays.asList(ids[4], ids[0], ids[4] + 100)))));

        // Purging the flagged rows leaves only the unflagged one.
        dao.deleteByDeleteState(true);
        assertEquals(Collections.singletonList(ids[2]), idsOf(dao.loadAll()));
    }
}
