// Stands in for the AI scale SDK's latest model package reply data, read with Gson.
package com.minevo.wmpos.http.bean;

public class ResponseAppVersion {
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
