/*
 * Checks that DspPos.DSP_UploadChars returns false, rather than throwing, for a character file of
 * only 100 zero bytes, written to a temporary folder that is removed after the test.
 */
package cn.jaltevex.wtandroidjar;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DspPosTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadingAShortCharFileFailsInsteadOfThrowing() throws Exception {
        File file = folder.newFile("chars.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[100]);
        }
        assertFalse(new DspPos("/dev/ttyS1").DSP_UploadChars(file.getPath(), 0));
    }
}
