// Stands in for the AI middleware SDK's fast recognition result JSON (ids of the found items), read with Gson.
package com.welrarex.middleware.bean;

public class FastResult {
    public Item[] result;

    public static class Item {
        public int id;
    }
}
