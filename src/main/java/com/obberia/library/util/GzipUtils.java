/*
 * GZIP-compresses and decompresses data, either from stream to stream or as whole byte arrays. The
 * byte-array methods wrap the data in in-memory streams and delegate to the stream methods.
 */
package com.obberia.library.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 用于对字节数组进行GZIP压缩和解压
 */
public class GzipUtils {


    public static final int BUFFER = 1024; // 字节缓冲区大小

    /**
     * Copies the input in chunks of up to 1024 bytes. finish writes the GZIP trailer, and close
     * also closes the caller's out stream; the in stream is left open.
     */
    public static void compress(InputStream in, OutputStream out) throws Exception {
        GZIPOutputStream gout = new GZIPOutputStream(out);
        byte[] buffer = new byte[1024];
        int offset = -1;
        while ((offset = in.read(buffer, 0, BUFFER)) != -1) {
            gout.write(buffer, 0, offset);
        }
        gout.finish();
        gout.flush();
        gout.close();
    }

    /**
     * 使用gzip进行压缩
     */
    public static byte[] compress(byte[] data) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compress(bais, baos);
        // Taken after compress has run finish, so the array includes the GZIP trailer.
        byte[] output = baos.toByteArray();
        baos.flush();
        baos.close();
        bais.close();
        return output;
    }

    /**
     * Reads until the end of the GZIP data, writing each chunk to out. Input without a valid GZIP
     * header makes the constructor throw. Closing gin also closes in, while out stays open.
     */
    public static void decompress(InputStream in, OutputStream out) throws Exception {
        GZIPInputStream gin = new GZIPInputStream(in);
        byte[] buffer = new byte[1024];
        int offset = -1;
        while ((offset = gin.read(buffer, 0, BUFFER)) != -1) {
            out.write(buffer, 0, offset);
        }
        gin.close();
    }

    /**
     * 使用gzip进行解压缩
     */
    public static byte[] decompress(byte[] data) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        decompress(bais, baos);
        data = baos.toByteArray();
        baos.flush();
        baos.close();
        bais.close();
        return data;
    }
}
