// Stands in for the AI middleware SDK's recognition result JSON (empty-scale flag and ranked skus), read with Gson.
package com.welrarex.middleware.bean;

public class Result {
    public boolean empty_scale;
    public Ai[] ai;

    public static class Ai {
        public String[] rank;
    }
}
