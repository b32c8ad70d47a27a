/*
 * Checks that FileUtils.getSDPath gives null when Robolectric's shadow environment reports
 * external storage as unmounted.
 */
package com.obberia.util;

import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void sdPathIsNullWhenStorageIsNotMounted() {
        // Only this one non-mounted state is covered; Environment defines others that the test
        // does not try.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

        assertNull(FileUtils.getSDPath());
    }
}
