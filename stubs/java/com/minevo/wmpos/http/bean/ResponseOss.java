// Stands in for the AI scale SDK's upload reply data (stored file url), read with Gson.
package com.minevo.wmpos.http.bean;

public class ResponseOss {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
