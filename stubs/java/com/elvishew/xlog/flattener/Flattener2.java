// Stands in for the xLog library's line flattener.
package com.elvishew.xlog.flattener;

public interface Flattener2 {
    CharSequence flatten(long timeMillis, int level, String tag, String message);
}
