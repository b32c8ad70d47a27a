/*
 * Enumerates the reply statuses for a data stream: success, then CRC, format, sort, ID and data
 * rejections, and finally busy. Each can be looked up by integer or by two-character hex code.
 */
package com.dorvilin.meter.mqtt.em;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public enum  RxStatus{

    SUCCESS(0,"00","数据正确"),

    CRC_ERROR(1,"01","数据正确"),

    DATA_STREAM_ILLEGAL(2, "02","存在不合法流格式"),

    DSORT_ILLEGAL(3,"03","存在DSort不被接受"),

    DID_ILLEGAL(4,"04","存在D-ID不被接受"),

    DDATA_ILLEGAL(5,"05","存在D-Data不被接受"),

    BUSY(6,"06","秤忙碌中，不接受新指令");

    private Integer status;
    private String hex;
    private String description;

    RxStatus(Integer status, String hex, String description) {
        this.status = status;
        this.hex = hex;
        this.description = description;
    }

    /**
     * Looks up by integer: status(4) gives DID_ILLEGAL, and null or any value outside 0–6 returns
     * null.
     */
    public static RxStatus status(Integer status){
        if (Objects.nonNull(status)){
            for (RxStatus rxStatus:values()){
                if (rxStatus.getStatus().equals(status)){
                    return rxStatus;
                }
            }
        }
        return null;
    }

    /**
     * Requires the zero-padded form: status("06") gives BUSY but status("6") returns null, as does
     * blank input.
     */
    public static RxStatus status(String hex){
        if (StringUtils.isNotBlank(hex)){
            for (RxStatus rxStatus:values()){
                if (hex.equals(rxStatus.getHex())){
                    return rxStatus;
                }
            }
        }
        return null;
    }

    public Integer getStatus() {
        return status;
    }

    public String getHex() {
        return hex;
    }

    public String getDescription() {
        return description;
    }
}
