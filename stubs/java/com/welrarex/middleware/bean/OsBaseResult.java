// Stands in for the AI middleware SDK's base server reply (ok flag and message), read with Gson.
package com.welrarex.middleware.bean;

public class OsBaseResult {
    public boolean ok;
    public String msg;
}
