/*
 * Holds one int ID, exposed only through getID with no setter here.
 */
package com.obberia.db.entity;

public class FreeReason {
    private int ID;

    public int getID() {
        return ID;
    }
}
