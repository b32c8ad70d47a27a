/*
 * Static helpers for the local file system and the app's assets: writing text or bytes, copying
 * files and assets, deleting files and folders, and reading a file as lines. checkModelFiles ties
 * them together. It removes zero-length model files and compares the MD5 of each retrieval model
 * with a fixed digest. When a model is missing or its digest differs, it copies the model again
 * from assets. Most helpers print IO errors and report failure through a boolean, a null or simply
 * doing nothing, rather than throwing.
 */
package com.welrarex.middleware.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welrarex.middleware.core.LogcatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件读写工具类
 */
public
class FileUtils2 {


    public static boolean writeText(File file, String content) {
        try {
            // Opens with append false, so any existing content is replaced rather than added to.
            FileWriter writer = new FileWriter(file, false);
            writer.write(content);
            writer.flush();
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把字节数组写入到文件当中
     *
     * @param fileptah    String
     * @param fileContent byte[]
     */
    public static boolean writeBytes(String fileptah, byte[] fileContent) {
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(fileptah);
            // The file is created or truncated first. A failure while closing is only printed and
            // does not change the true result.
            fs.write(fileContent);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 复制文件
     *
     * @param inputFile  源文件
     * @param outputFile 目标文件
     */
    public static void copyFile(String inputFile, String outputFile) {
        // If either path is empty, the method does nothing.
        if (!TextUtils.isEmpty(inputFile)
                && !TextUtils.isEmpty(outputFile)) {

            FileOutputStream fos = null;
            FileInputStream in = null;
            try {
                // The output is opened before the input, so a missing input still leaves an empty
                // output file behind.
                fos = new FileOutputStream(outputFile);
                in = new FileInputStream(inputFile);
                int c;
                byte buffer[] = new byte[1024];
                // read returns -1 at end of stream; with a 1024-byte buffer it otherwise returns
                // at least one byte, so the loop copies every chunk.
                while ((c = in.read(buffer)) > 0) {
                    fos.write(buffer, 0, c);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in);
                closeQuietly(fos);
            }
        }
    }

    /**
     * Accepts null, so callers can close streams that never opened.
     */
    public static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除目录及其下的所有文件
     */
    public static void deleteDirectory(String directoryPath) {
        // An empty or null path is ignored.
        if (!TextUtils.isEmpty(directoryPath)) {
            deleteRecursively(new File(directoryPath));
        }
    }

    /**
     * 递归删除文件
     */
    public static void deleteRecursively(File file) {
        if (file != null) {
            if (file.exists()) {
                // A plain file has no listing, so the empty array skips the loop and only the file
                // itself is deleted.
                for (File f : file.listFiles() != null ? file.listFiles() : new File[0]) {
                    if (f.isDirectory()) {
                        // Subfolders go back through deleteDirectory, which calls this method
                        // again, so the tree is emptied from the bottom up.
                        deleteDirectory(f.getPath());
                    } else {
                        f.delete();
                    }
                }
                // File.delete removes a folder only when it is empty, so the folder stays if any
                // entry inside could not be deleted.
                file.delete();
            }
        }
    }

    /**
     * 删除空文件
     */
    public static void deleteIfEmpty(File dir) {
        // File.length is 0 both for a missing file and for a zero-byte one, so existence is
        // checked too. In checkModelFiles this clears files that would otherwise count as present.
        if (dir.exists() && dir.length() == 0) {
            dir.delete();
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File dir) {
        if (dir != null && dir.exists()) {
            dir.delete();
        }
    }

    /**
     * 检测assets 是否存在
     *
     * @param assetFile asset 文件
     */
    public static boolean assetExists(Context context, String assetFile) {
        try {
            String[] list = context.getAssets().list(assetFile);
            // A folder lists its entries; a file lists none, so it is opened instead.
            if (list != null && list.length > 0) {
                return true;
            }
            // A missing asset makes open throw IOException, which is caught so the method returns
            // false.
            context.getAssets().open(assetFile).close();
            return true;
        } catch (IOException ignored) {
        }
        return false;
    }

    /**
     * 拷贝assets文件
     */
    public static boolean copyAsset(Context context, String assetFile, String targetFile) {
        File file = new File(targetFile);
        // The old target is removed first, so a failed copy does not leave old content under the
        // target name.
        if (file.exists()) {
            file.delete();
        }

        try {
            copyAssetStream(context, assetFile, targetFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    private static void copyAssetStream(Context context, String assetFile, String targetFile) throws IOException {

        OutputStream localOutputStream = new FileOutputStream(targetFile);

        InputStream localInputStream = context.getAssets().open(assetFile);
        byte[] arrayOfByte = new byte[1024];
        int i;
        // Copies in 1024-byte chunks until read returns -1, then flushes before closing both
        // streams.
        while ((i = localInputStream.read(arrayOfByte)) > 0) {
            localOutputStream.write(arrayOfByte, 0, i);
        }
        localOutputStream.flush();
        localInputStream.close();
        localOutputStream.close();
    }


    public static List<String> readLines(File file) {
        // Returns null for a null, missing or unreadable file, and an empty list for a readable
        // empty file.
        if (file == null || !file.exists() || !file.canRead()) {
            return null;
        }
        List<String> result = new ArrayList<String>();
        BufferedReader br = null;
        try {
            // Reads the file as UTF-8. If a read fails partway, the error is printed and the lines
            // gathered so far are still returned.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                result.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void checkModelFiles(Context context, String modelPath) {
        File ai = new File(modelPath, "retrieval_latest.ai");
        File aik = new File(modelPath, "retrieval_latest.aik");
        File detect = new File(modelPath, "detect.aik");

        // 删除空文件，以便重新拷贝
        deleteIfEmpty(ai);
        deleteIfEmpty(aik);
        deleteIfEmpty(detect);

        // The digest is uppercased before comparing, so lowercase hex from getFileMd5Hex still
        // matches. On a mismatch, the asset retrieval.ai is copied over the file named
        // retrieval_latest.ai.
        if (!ai.exists() || !"EA7C8DD0BEA4F6894601D5D3912795F4".equals(DeviceUtils3.getFileMd5Hex(ai).toUpperCase())) {
            LogcatManager.printLogcat("mnn模型库不存在或md5不一致");
            copyAsset(context, "retrieval.ai", ai.getPath());
        }
        // Same check for the second model, copied from retrieval.aik.
        if (!aik.exists() || !"7BA2877771CF55E119876CB89EB83A94".equals(DeviceUtils3.getFileMd5Hex(aik).toUpperCase())) {
            LogcatManager.printLogcat("rknn模型库不存在或md5不一致");
            copyAsset(context, "retrieval.aik", aik.getPath());
        }
    }
}
