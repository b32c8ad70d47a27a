/*
 * Returns a pseudo-random integer from 1 to range inclusive. Each call seeds a new Random from the
 * wall clock, the nanosecond timer and the Android ID's hash, and range must be positive or
 * nextInt throws.
 */
package com.obberia.util;

import com.obberia.library.util.DeviceUtils;

import java.util.Random;

public class RandomNumberGenerator {
    public static int generateEnhancedRandom(int range) {
        long seed = System.currentTimeMillis() ^
                System.nanoTime() ^
                DeviceUtils.getAndroidID().hashCode();

        Random random = new Random(seed);
        return random.nextInt(range) + 1;
    }
}
