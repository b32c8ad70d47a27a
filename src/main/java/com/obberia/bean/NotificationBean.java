/*
 * Holds a read-only list of notification strings, null until filled.
 */
package com.obberia.bean;

import java.util.List;

public class NotificationBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
