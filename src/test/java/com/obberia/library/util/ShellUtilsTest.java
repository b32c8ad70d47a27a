/*
 * Runs a shell command that writes 100000 lines to both stdout and stderr, and checks that
 * ShellUtils.execCmd returns within the 30-second timeout with both streams fully read.
 */
package com.obberia.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShellUtilsTest {

    @Test(timeout = 30000)
    public void largeOutputOnBothStreamsDoesNotHang() {
        ShellUtils.CommandResult result = ShellUtils.execCmd("seq 1 100000; seq 1 100000 1>&2", false);

        assertEquals(0, result.result);
        // Each message ends in "\n100000" with no newline after it, so the trailing line break is
        // trimmed.
        assertTrue(result.successMsg.endsWith("\n100000"));
        assertTrue(result.errorMsg.endsWith("\n100000"));
    }
}
