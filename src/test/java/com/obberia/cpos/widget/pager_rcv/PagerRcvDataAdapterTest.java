package com.obberia.cpos.widget.pager_rcv;

import static org.junit.Assert.assertEquals;

import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One page of the paged grid: selecting another item moves the selected flag to it. */
@RunWith(RobolectricTestRunner.class)
public class PagerRcvDataAdapterTest {

    @Test
    public void selectingAnotherItemMovesTheSelection() {
        List<RcvItemWrapperData<String>> page = new ArrayList<>();
        for (String name : new String[]{"Fruit", "Dairy"}) {
            RcvItemWrapperData<String> item = new RcvItemWrapperData<>();
            item.setT(name);
            item.setSelected("Fruit".equals(name));
            page.add(item);
        }
        PagerRcvDataAdapter<String> adapter = new PagerRcvDataAdapter<>(page, null, null);
        adapter.setOnSameData(String::equals);

        adapter.setSelectedData("Dairy");

        assertEquals(false, page.get(0).isSelected());
        assertEquals(true, page.get(1).isSelected());
    }
}
