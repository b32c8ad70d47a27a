/*
 * Keeps page numbers and time strings in two synchronized lists, so single calls from several
 * threads do not interleave.
 */
package com.obberia.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownInfo {
    /**
     * Iterating still needs a block synchronized on the list itself.
     */
    private List<Integer> errorPageNum = Collections.synchronizedList(new ArrayList<>());
    private List<String> time = Collections.synchronizedList(new ArrayList<>());

    public List<Integer> getErrorPageNum() {
        return errorPageNum;
    }

    public List<String> getTime() {
        return time;
    }
}
