/*
 * Reads a whole asset file through the application context's AssetManager and decodes it as UTF-8,
 * sizing the buffer from available(). On IOException it prints the stack trace and returns an
 * empty string.
 */
package com.obberia.library.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    public static String getStringFromAssets(Context context, String fileName) {
        String result = "";
        try {
            InputStream is = context.getApplicationContext().getResources().getAssets().open(fileName);
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            result = new String(buffer, "UTF-8");
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
