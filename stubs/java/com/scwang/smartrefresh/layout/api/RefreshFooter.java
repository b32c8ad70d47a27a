// Stands in for the SmartRefreshLayout library's footer type.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
