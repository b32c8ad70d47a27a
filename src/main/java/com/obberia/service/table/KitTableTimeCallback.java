/*
 * Declares a single no-argument onRefresh callback for implementers to receive.
 */
package com.obberia.service.table;

public interface KitTableTimeCallback {
    void onRefresh();
}
