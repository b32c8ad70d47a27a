package com.obberia.library.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IoStreamUtil ： Io Stream
 */

public class IoStreamUtil {

    /**
     * 从输入流写入到输出流
     *
     * @param is 输入流
     * @param os 输出流
     * @param <T> 输出流类
     * @return 输出流
     */
    public static <T extends OutputStream> T isToOs(InputStream is, T os) throws IOException {
        // Uses a default buffer of 1024 bytes.
        return isToOs(is, os, 1024);
    }

    /**
     * 从输入流写入到输出流
     *
     * @param is 输入流
     * @param os 输出流
     * @param bufferSize 缓存区大小
     * @param <T> 输出流类
     * @return 输出流
     */
    public static <T extends OutputStream> T isToOs(InputStream is, T os, int bufferSize) throws IOException{
        // bufferSize must be positive. Neither stream is flushed or closed here; the caller owns
        // both.
        byte[] buff = new byte[bufferSize];
        int i;
        while( (i = is.read(buff)) != -1) {
            os.write(buff, 0, i);
        }

        return os;
    }
}
