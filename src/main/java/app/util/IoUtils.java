/*
 * Static helpers that drain an InputStream into a String, a byte array or a file, and that close
 * streams while swallowing IOException. Only readString closes the stream it reads, while
 * readBytes and both copy methods leave the input open for the caller to close, for example with
 * closeQuietly.
 */
package app.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * IO流工具类
 *
 */
public final class IoUtils {

    /**
     * 默认缓存大小
     */
    public static final int BUFFER_SIZE = 4096;

    /**
     * InputStream转String
     */
    public static String readString(InputStream is) throws IOException {
        // Delegates with UTF-8 as the charset.
        return readString(is, "utf-8");
    }

    /**
     * InputStream转String
     */
    public static String readString(InputStream is, String encoding) throws IOException {
        // A null stream gives an empty string instead of throwing.
        if (is == null) {
            return "";
        }
        String str = "";
        Reader reader = null;
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            reader = new BufferedReader(new InputStreamReader(is, encoding));
            int n;
            while ((n = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, n);
            }
            str = writer.toString();
        } finally {
            // The caller's stream is closed here even when reading throws, so it cannot be reused
            // after this call.
            is.close();
            if (reader != null) {
                reader.close();
            }
            writer.close();
        }
        return str;
    }

    /**
     * InputStream转byte[]
     */
    public static byte[] readBytes(InputStream inputStream)
            throws IOException {
        if (inputStream == null) {
            return new byte[0];
        }
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len = 0;
        // The test is "> -1", so a zero-length read keeps the loop going, and it ends only at end
        // of stream.
        while ((len = inputStream.read(buffer)) > -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.flush();
        return outSteam.toByteArray();
    }

    /**
     * InputStream转byte[]
     *
     * @param length      读取长度
     */
    public static byte[] readBytes(InputStream inputStream, int length)
            throws IOException {
        // A null stream gives an empty array, and so does a length of zero or less, because the
        // loop below never runs.
        if (inputStream == null) {
            return new byte[0];
        }
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        long count = 0;
        byte[] buffer = new byte[2048];
        int n = 0;
        while (count < length) {
            // Each read asks only for min(2048, bytes still missing), so the total never passes
            // length. For a length of 5000, the reads ask for 2048, 2048 and then 904 bytes. If
            // the stream ends first, the shorter array read so far is returned.
            n = inputStream.read(buffer, 0, (int) Math.min(buffer.length, length - count));
            if (n > -1) {
                outSteam.write(buffer, 0, n);
                count += n;
            } else {
                break;
            }
        }
        outSteam.flush();
        return outSteam.toByteArray();
    }

    /**
     * 关闭
     */
    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * InputStream写入文件
     */
    public static void copyStreamToFile(InputStream in, File file) throws IOException {
        // Creates the file or truncates an existing one before copying.
        OutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        out.flush();
        out.close();
    }

    /**
     * 关闭
     */
    public static void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * InputStream写入文件
     */
    public static void copyStreamToFileSafely(InputStream in, File file) throws IOException {
        // Exceptions are printed and rethrown, so a caller can tell a partial file from a
        // complete one. in is left open.
        FileOutputStream fos = null;
        // The catch rethrows the same exception, so callers still see the IOException after it is
        // printed.
        try {
            byte[] buff = new byte[2048];
            int readed;
            fos = new FileOutputStream(file);
            while ((readed = in.read(buff)) > -1) {
                fos.write(buff, 0, readed);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fos != null) {
                try {
                    // A failure on close is ignored so that it cannot replace an exception already
                    // thrown by the copy.
                    fos.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

}
