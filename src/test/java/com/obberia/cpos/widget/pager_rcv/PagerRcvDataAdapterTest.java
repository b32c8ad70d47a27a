/*
 * Two tests drive PagerRcvDataAdapter directly on a page of two wrapped strings. The first checks
 * that setSelectedData uses the supplied equality to move the selected flag. The second checks
 * that a bind passes the wrapper at the given position to the interface's onBindViewHolder.
 * Robolectric supplies the context needed to create a view holder.
 */
package com.obberia.cpos.widget.pager_rcv;

import static org.junit.Assert.assertEquals;

import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One page of the paged grid: selecting another item moves the selected flag to it; a bind shows the item at the bind position. */
@RunWith(RobolectricTestRunner.class)
public class PagerRcvDataAdapterTest {

    @Test
    public void selectingAnotherItemMovesTheSelection() {
        List<RcvItemWrapperData<String>> page = new ArrayList<>();
        for (String name : new String[]{"Fruit", "Dairy"}) {
            RcvItemWrapperData<String> item = new RcvItemWrapperData<>();
            item.setT(name);
            // Fruit starts selected, so the test can see the flag both cleared and set.
            item.setSelected("Fruit".equals(name));
            page.add(item);
        }
        PagerRcvDataAdapter<String> adapter = new PagerRcvDataAdapter<>(page, null, null);
        // The adapter compares the requested value with each item's value through this function,
        // here plain string equality.
        adapter.setOnSameData(String::equals);

        adapter.setSelectedData("Dairy");

        // The previously selected Fruit is cleared as Dairy is set, so only one item stays
        // selected.
        assertEquals(false, page.get(0).isSelected());
        assertEquals(true, page.get(1).isSelected());
    }

    @Test
    public void bindShowsTheItemAtTheBindPosition() {
        List<RcvItemWrapperData<String>> page = new ArrayList<>();
        for (String name : new String[]{"Fruit", "Dairy"}) {
            RcvItemWrapperData<String> item = new RcvItemWrapperData<>();
            item.setT(name);
            page.add(item);
        }
        List<String> shown = new ArrayList<>();
        // A minimal interface that only records which wrapped value each bind receives; no click
        // handling is wired up.
        PagerRcvDataAdapter<String> adapter = new PagerRcvDataAdapter<>(page, new IPagerRcvInterface<String>() {
            @Override
            public View onCreateViewHolder(ViewGroup parent, int viewType) {
                return new View(parent.getContext());
            }

            @Override
            public void onBindViewHolder(PagerRcvDataViewHolder<String> holder, int position, RcvItemWrapperData<String> data) {
                shown.add(data.getT());
            }

            @Override
            public void initItemClickListener(PagerRcvDataViewHolderHelper<String> helper) {
            }
        }, null);
        // A FrameLayout built on the application context serves as the parent when the view holder
        // is created.
        PagerRcvDataViewHolder<String> holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        // Binding position 1 must hand over the second wrapper, so only Dairy is recorded.
        adapter.bindViewHolder(holder, 1);

        assertEquals(Collections.singletonList("Dairy"), shown);
    }
}
