/*
 * Holds a time range twice: as start and end strings and as start and end long timestamps. Each
 * setter stores its value independently, so nothing keeps the string and numeric forms in
 * agreement; callers must set both. The timestamp unit is not fixed here.
 */
package com.obberia.bean;

public class TimeGround {
    private String startTime;
    private String endTime;
    private long endTimeStamp;
    private long startTimeStamp;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }
}
