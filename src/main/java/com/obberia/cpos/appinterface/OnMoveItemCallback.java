/*
 * Reports a reorder as a pair of indices: the source fromIndex and the destination toIndex.
 */
package com.obberia.cpos.appinterface;

public interface OnMoveItemCallback {
    void move(int fromIndex,int toIndex);
}
