/*
 * Parses a comma-separated string into a float array, one element per piece; a non-numeric piece
 * throws NumberFormatException.
 */
package app.util;

public class CsvFloats {
    public static float[] splitToFloats(String selfLearnString) {
        String[] split = selfLearnString.split(",");

        float[] be = new float[split.length];

        for (int i = 0, count = split.length; i < count; i++) {
            be[i] = Float.valueOf(split[i]);
        }

        return be;

    }
}
