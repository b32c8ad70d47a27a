// Stand-in for a missing part of the com.dorvilin scale SDK: argument checks.
package com.dorvilin.jhsdk;

public class Preconditions {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
