/*
 * Five alert kinds as plain enum constants, with no fields or behaviour attached.
 */
package com.obberia.db.entity;

public enum PosOrderAlertType {
    CHANGE_MEMO,
    CHANGE_BOOKING_TIME,
    PREPARATION_ALERT,
    ORDER_CANCEL,
    LOW_TOTAL_ALERT
}
