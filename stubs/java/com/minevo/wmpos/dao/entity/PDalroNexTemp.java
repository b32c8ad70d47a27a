// Stands in for the AI scale SDK's per-session feature row, table PDalroNexTemp of the Room database.
package com.minevo.wmpos.dao.entity;

public class PDalroNexTemp {
    private long id;
    private String sessionId;
    private long startTime;
    private String selfLearn;
    private String modelCode;
    private Float modelScore;

    private static PDalroNexTemp instance;

    /**
     * One shared row object; every detection overwrites its fields before it is inserted.
     */
    public static PDalroNexTemp getInstance() {
        if (instance == null) {
            synchronized (PDalroNexTemp.class) {
                if (instance == null) {
                    instance = new PDalroNexTemp();
                }
            }
        }
        return instance;
    }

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

    public String getSelfLearn() {
        return selfLearn;
    }

    public void setSelfLearn(String selfLearn) {
        this.selfLearn = selfLearn;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public Float getModelScore() {
        return modelScore;
    }

    public void setModelScore(Float modelScore) {
        this.modelScore = modelScore;
    }
}
