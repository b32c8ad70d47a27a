/*
 * Extracts a zip archive's entries under a target directory, streaming each file through one
 * shared 8 KB buffer.
 */
package com.obberia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * 解压 zipFile 到目录 outPath
     */
    public static void UnZipFolder(String zipFile, String outPath) throws IOException {
        File outDir = new File(outPath);
        // The trailing separator makes the prefix test match only paths inside the directory, not
        // a sibling such as "out2" next to "out".
        String canonicalOut = outDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                // Entries whose resolved path falls outside the output directory, such as names
                // containing "../", are skipped without error.
                if (!file.getCanonicalPath().startsWith(canonicalOut)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates any missing parents, including the output directory itself. An existing
                // file at the same path is overwritten.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int len;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
