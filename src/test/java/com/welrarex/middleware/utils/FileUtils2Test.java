/*
 * Checks that assetExists returns true for a file in the app's assets, looked up by its path below
 * the assets root.
 */
package com.welrarex.middleware.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    @Test
    public void assetThatIsAFileExists() {
        assertTrue(FileUtils2.assetExists(RuntimeEnvironment.getApplication(), "geoid_map/README.md"));
    }
}
