/*
 * Read-only pair of an integer id and a name; with no setters, values come only through reflection
 * or stay at 0 and null.
 */
package com.obberia.db.entity.hsj;

public class CupSize {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
