/*
 * Reads files and streams into bytes, hex text or strings, writes strings to files, and wraps a
 * byte payload in a DLE-escaped frame. The file helpers open a FileInputStream and pass it to the
 * stream helpers, which read it to the end and close it. The JSON readers reuse reader(File) and
 * hand its text to the common JSONUtils. Read and write failures are printed and turned into an
 * empty string, null or no output rather than thrown.
 */
package com.dorvilin.meter.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FileUtils {

    /**
     * Marker bytes for upgradeBytes: DLE opens a frame and also escapes any payload byte equal to
     * one of the three, STX closes the frame, and ETX is only escaped.
     */
    private static final byte STX = 0x55;
    private static final byte ETX = 0x04;
    private static final byte DLE = 0x05;

    private FileUtils(){}

    public static String fileToHex(File file){
        try{
            // A missing file prints the trace and yields an empty string; errors during reading
            // are handled inside inputStreamToBytes.
            return inputStreamToHex(new FileInputStream(file));
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        return "";
    }

    public static String inputStreamToHex(InputStream stream){
        // Hex digits are upper-cased after conversion, and the stream is closed by
        // inputStreamToBytes.
        return ByteUtils.toHexAscii(inputStreamToBytes(stream)).toUpperCase();
    }

    public static byte[] fileToBytes(File file){
        try{
            // Unlike fileToHex, a missing file yields null here.
            return inputStreamToBytes(new FileInputStream(file));
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] inputStreamToBytes(InputStream stream){
        ByteArrayOutputStream out = null;
        try{
            out = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int i = 0;
            // read returns how many bytes it actually filled, so only bytes[0..i) is copied; -1
            // marks the end of the stream.
            while(-1 != (i=stream.read(bytes))){
                out.write(bytes,0,i);
            }
            return out.toByteArray();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The buffer and the caller's stream are both closed whether reading succeeded or not,
            // so callers cannot reuse the stream afterwards; errors while closing are ignored.
            if(Objects.nonNull(out)){
                try {
                    out.close();
                }catch (IOException e){
                }
            }
            if(Objects.nonNull(stream)){
                try {
                    stream.close();
                }catch (IOException e){
                }
            }
        }
        // Reached only after a read error.
        return null;
    }

    /**
     * Null or empty input gives an empty array with no markers. Otherwise {0x01, 0x04} becomes
     * {0x05, 0x01, 0x05, 0x04, 0x55}: a leading DLE, each special byte preceded by DLE, and a
     * trailing STX.
     */
    public static byte[] upgradeBytes(byte[] contents) {
        if (Objects.isNull(contents) || contents.length == 0) {
            return new byte[0];
        }
        List<Byte> list = new ArrayList<>();
        list.add(DLE);
        for (byte b : contents) {
            if (b == STX || b == ETX || b == DLE) {
                list.add(DLE);
            }
            list.add(b);
        }
        list.add(STX);
        // The boxed bytes are copied back into a primitive array of the final, escaped length.
        byte[] caches = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            caches[i] = list.get(i);
        }
        return caches;
    }

    public static void writer(String content, String path){
        BufferedWriter writer = null;
        try {
            // FileWriter truncates an existing file and uses the platform default charset.
            writer = new BufferedWriter(new FileWriter(path));
            writer.write(content);
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if(Objects.nonNull(writer)){
                try {
                    writer.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static String reader(File file){
        if(Objects.nonNull(file) && file.exists() && !file.isDirectory()){
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                StringBuffer buffer = new StringBuffer();
                // readLine strips line separators and nothing adds them back, so a multi-line file
                // comes back as one joined line. The loop stops once ready() reports no more
                // input.
                while(bufferedReader.ready()){
                    buffer = buffer.append(bufferedReader.readLine());
                }
                return buffer.toString();
            }catch (IOException e){
                e.printStackTrace();
            }finally {
                if(null != bufferedReader){
                    try {
                        bufferedReader.close();
                    }catch (IOException e){
                    }
                }
                if(null != fileReader){
                    try {
                        fileReader.close();
                    }catch (IOException e){
                    }
                }
            }
        }
        // Null also covers a null or missing file, a directory, and a read error.
        return null;
    }

    /**
     * This parses with com.dorvilin.common.utils.JSONUtils, not the JSONUtils in this package.
     */
    public static <T> T reader(File file, Class<T> tClass){
        // An unreadable file gives null text, and that null is passed on to jsonToObject
        // unchanged.
        return com.dorvilin.common.utils.JSONUtils.jsonToObject(reader(file), tClass);
    }

    public static <T> List<T> readerList(File file, Class<T> tClass){
        // Same path as above, but the text is parsed as a JSON array into a list.
        return com.dorvilin.common.utils.JSONUtils.jsonToList(reader(file), tClass);
    }

}
