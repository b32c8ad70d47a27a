/*
 * Adds a force-confirm flag to the base JRequest fields; when it is never set it stays false,
 * which means not forced.
 */
package com.dorvilin.common.model.http;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @Description: 规范请求- 提供confirm标识
 */
@ApiModel(value = "基础确认请求对象")
public class ConfirmRequest extends JRequest {

    @ApiModelProperty(value = "强制确认标识",name = "confirm",example = "false-不强制 true-强制")
    private boolean confirm;

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }
}
