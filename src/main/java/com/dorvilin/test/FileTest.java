/*
 * Manual checks for the file and license helpers: main prints the hex of a short Base64 value and
 * of the result of decrypting it. compareImage times repeated image comparisons, and WriteAndRead
 * writes text to a fixed file and reads it back.
 */
package com.dorvilin.test;

import com.dorvilin.common.model.file.ImageSimilar;
import com.dorvilin.common.model.license.JRSAEncryptDecrypt;
import com.dorvilin.common.utils.ByteUtils;
import com.dorvilin.common.utils.FileUtils;

import java.io.File;

import org.apache.commons.codec.binary.Base64;

public class FileTest {

    private static final File FILE = new File("C:\\Users\\user\\Desktop\\Test\\1.bin");

    public static void main(String[] args) {
        byte[] As = Base64.decodeBase64("3D8QLN8=");
        System.out.println(ByteUtils.toHexString(As));
        // decrypt receives the ASCII bytes of the Base64 text itself, not the decoded bytes
        // printed above.
        byte[] key = new JRSAEncryptDecrypt().decrypt("3D8QLN8=".getBytes());
        System.out.println(ByteUtils.toHexString(key));
    }

    private static void compareImage(){
        for (int i = 0; i < 100; i++) {
            long softwareStartTime = System.currentTimeMillis();
            ImageSimilar similar = FileUtils.compareImage("F:\\workspace\\HelloWorldApp\\app\\src\\main\\assets\\test1\\1646386780.jpg","F:\\workspace\\HelloWorldApp\\app\\src\\main\\assets\\test1\\1646386782.jpg");
            long softwareoverTime = System.currentTimeMillis();
            // The elapsed time is the difference of two currentTimeMillis readings, so it is in
            // milliseconds.
            System.out.println(similar.toJSON() + "耗时：" + (softwareoverTime - softwareStartTime));
        }
    }

    private static void WriteAndRead(){
        File file = FILE;
        FileUtils.writer("否打狂欢节刻录机JFK老两口放大看零零零零4如若3fdsf",file);
        String read = FileUtils.reader(file);
        System.out.println(read);
    }
}
