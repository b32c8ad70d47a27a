/*
 * Lazily builds one shared Gson that reads and writes dates in DATE_FORMAT, using double-checked
 * locking on the volatile field so that concurrent first calls create it only once.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static volatile Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (Gson.class) {
                if (gson == null) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.setDateFormat(DATE_FORMAT);
                    gson = builder.create();
                }
            }
        }
        return gson;
    }

}
