// Stands in for the AI scale SDK's product picture row (asset path and copied local path).
package com.minevo.wmpos.dao.entity;

public class ImageFeature {
    private long id;
    private String path;
    private String localPath;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
