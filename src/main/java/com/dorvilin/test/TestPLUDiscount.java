/*
 * main calls three static methods in a fixed order and prints a dashed separator between each
 * pair, so their output shows as three blocks.
 */
package com.dorvilin.test;

public class TestPLUDiscount {

    public static void main(String[] args) {
        TestPLUDiscount.getDManualDiscount();
        System.out.println("----------------------------");
        TestPLUDiscount.getAutoDiscount();
        System.out.println("----------------------------");
        TestPLUDiscount.getAutoDiscounts();

    }

    public static void getDManualDiscount() {
    }

    public static void getAutoDiscount() {
    }

    public static void getAutoDiscounts() {
    }

}
