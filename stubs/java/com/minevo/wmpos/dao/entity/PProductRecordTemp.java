// Stands in for the AI scale SDK's per-session detection record (image path and ranked products), table PProductRecordTemp of the Room database.
package com.minevo.wmpos.dao.entity;

public class PProductRecordTemp {
    private long id;
    private String sessionId;
    private long startTime;
    private String imagePath;
    private String modelResult;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getModelResult() {
        return modelResult;
    }

    public void setModelResult(String modelResult) {
        this.modelResult = modelResult;
    }
}
