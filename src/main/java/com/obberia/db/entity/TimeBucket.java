/*
 * Holds one named time bucket, with its start and end kept as strings and an int delete flag, as a
 * mutable bean; the class does not override equals, so instances compare by identity.
 */
package com.obberia.db.entity;

public class TimeBucket {
    /**
     * Fields are package-private, so classes in this package can read or write them without going
     * through the setters.
     */
    int id;
  
    String time_bucket_name;
 
    String time_bucket_start;

    String time_bucket_end;

    int is_delete;

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    /**
     * Copies all five values as given, with no check that start comes before end or that the
     * strings parse as times.
     */
    public TimeBucket(int id, String time_bucket_name, String time_bucket_start, String time_bucket_end,
                      int is_delete) {
        super();
        this.id = id;
        this.time_bucket_name = time_bucket_name;
        this.time_bucket_start = time_bucket_start;
        this.time_bucket_end = time_bucket_end;
        this.is_delete = is_delete;
    }

    public TimeBucket() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime_bucket_name() {
        return time_bucket_name;
    }

    public void setTime_bucket_name(String time_bucket_name) {
        this.time_bucket_name = time_bucket_name;
    }

    public String getTime_bucket_start() {
        return time_bucket_start;
    }

    public void setTime_bucket_start(String time_bucket_start) {
        this.time_bucket_start = time_bucket_start;
    }

    public String getTime_bucket_end() {
        return time_bucket_end;
    }

    public void setTime_bucket_end(String time_bucket_end) {
        this.time_bucket_end = time_bucket_end;
    }

    /**
     * Prints id, name, start and end, but leaves out is_delete, so a deleted bucket looks the same
     * as a live one in this output.
     */
    @Override
    public String toString() {
        return "TimeBucket{" +
                "id=" + id +
                ",  time_bucket_name='" + time_bucket_name + '\'' +
                ",  time_bucket_start='" + time_bucket_start + '\'' +
                ",  time_bucket_end='" + time_bucket_end + '\'' +
                '}';
    }

}
