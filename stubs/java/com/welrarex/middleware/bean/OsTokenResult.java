// Stands in for the AI middleware SDK's token reply (token and its expiry in seconds), read with Gson.
package com.welrarex.middleware.bean;

public class OsTokenResult extends OsBaseResult {
    public String token;
    public long expires_time;
}
