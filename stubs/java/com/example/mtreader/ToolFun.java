// Stands in for the MT3 card reader sample's number helper.
package com.example.mtreader;

public class ToolFun {
    public static int stringToInt(String value) {
        return Integer.parseInt(value.trim());
    }
}
