/*
 * Shows CategorySortDialog over a bare activity with four categories and drags the first cell past
 * the other three in one gesture made of real touch events. The key order that getMap returns
 * afterwards must put Kind 1 last. dragFirstPastThree is shared with GoodsSortDialogTest. idle
 * advances the main looper's clock so the drag's scrolling and animations settle between moves.
 */
package com.obberia.cpos.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Categories put in order by dragging them in the sort dialog of the quick price page. */
@RunWith(RobolectricTestRunner.class)
public class CategorySortDialogTest {

    @Test
    public void aCategoryDraggedPastThreeOthersInOneGestureLandsBehindThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A LinkedHashMap keeps insertion order, so the key order read back is the order the
        // dialog left.
        LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map = new LinkedHashMap<>();
        for (int i = 1; i <= 4; i++) {
            GoodsKind kind = new GoodsKind();
            kind.setId(i);
            kind.setCat_name("Kind " + i);
            kind.setCat_code("K" + i);
            // Each category gets an empty goods map, because only the category order is checked.
            map.put(kind, new LinkedHashMap<>());
        }
        CategorySortDialog dialog = new CategorySortDialog(activity);
        dialog.setMap(map);
        dialog.show();

        dragFirstPastThree(dialog.findViewById(R.id.view_first_category));

        List<String> order = new ArrayList<>();
        dialog.getMap().keySet().forEach(kind -> order.add(kind.getCat_name()));
        assertEquals("[Kind 2, Kind 3, Kind 4, Kind 1]", order.toString());
    }

    /** Drags the first cell of the grid along its row past the next three in one gesture. */
    static void dragFirstPastThree(RecyclerView grid) {
        // The first idle lets the grid lay out, since the touches are aimed from child positions.
        idle(0);
        View first = grid.getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        // cell is the distance from one cell's left edge to the next, gap included, so the first
        // two cells must sit on one row.
        int cell = grid.getChildAt(1).getLeft() - first.getLeft();
        long down = SystemClock.uptimeMillis();
        // The drag is begun by hand: a DOWN on the first cell's centre, then startDrag on every
        // ItemTouchHelper attached as a decoration.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < grid.getItemDecorationCount(); i++) {
            if (grid.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                ((ItemTouchHelper) grid.getItemDecorationAt(i)).startDrag(grid.getChildViewHolder(first));
            }
        }
        // There are four moves: step 0 at the start point, then 1, 2 and 3 cells on. With cell =
        // 100 the finger ends at x + 306. 500 ms of looper time after each move lets the helper
        // swap with the neighbour just passed.
        for (int step = 0; step <= 3; step++) {
            // The finger moves on by one cell (and a little more, to pass the neighbour's edge).
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + step * (cell + 2), y, 0));
            idle(500);
        }
        // The UP at the last position ends the drag, and the swaps made during it should be in the
        // dialog's data by then.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + 3 * (cell + 2), y, 0));
        idle(500);
    }

    /**
     * idleFor runs what falls due within the time; idle then runs anything posted meanwhile.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
