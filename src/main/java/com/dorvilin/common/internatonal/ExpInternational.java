/*
 * Exception response body sent to API clients. It adds a short code, an app name and a level to
 * the code and message held by International. The GeneralException constructor reads all four
 * values from the exception and routes them through the four-argument constructor. That
 * constructor trims the code for the local field.
 */
package com.dorvilin.common.internatonal;

import com.dorvilin.common.exception.GeneralException;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("异常国际化响应信息")
public class ExpInternational extends International {
    /**
     * hidden = true keeps these three properties out of the generated Swagger documentation.
     */
    @ApiModelProperty(hidden = true, name = "code", value = "异常错误码")
    private String code;
    @ApiModelProperty(hidden = true, name = "app", value = "异常服务标识")
    private String app;
    @ApiModelProperty(hidden = true, name = "level", value = "异常服务级别")
    private String level;

    public ExpInternational() {
    }

    public ExpInternational(String code, String msg) {
        super(code, msg);
    }

    public ExpInternational(GeneralException e) {
        this(e.getCode(), e.getMsg(), e.getApplication(), e.getExpLevel());
    }

    /**
     * The code must not be null here, because lastIndexOf is called on it; the untrimmed code goes
     * to the parent.
     */
    public ExpInternational(String code, String msg, String app, String level) {
        super(code, msg);
        // 提取错误代码
        int index = code.lastIndexOf("-");
        // A code without "-" is stored unchanged; "JSL-paycodepaycode_invalid" is stored as
        // "paycodepaycode_invalid".
        if (index != -1)
            code = code.substring(index + 1);
        this.code = code;
        this.app = app;
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
