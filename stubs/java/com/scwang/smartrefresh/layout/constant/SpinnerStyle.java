// Stands in for the SmartRefreshLayout library's footer spinner styles.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
