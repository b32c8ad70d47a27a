/*
 * Accepts outgoing data only when it is non-blank and has an even number of characters, so it
 * splits into whole hex bytes; anything else throws code 200.
 */
package com.dorvilin.meter.call.agreement;

import com.dorvilin.meter.call.model.Assemble;

import org.apache.commons.lang3.StringUtils;

/**
 * @description: 16进制字符串判断协议<br>
 */
public class A extends Agreement {

    @Override
    public boolean assembleCheck(Assemble assemble) throws Exception {
        if (StringUtils.isNotBlank(assemble.getData())) {
            if (assemble.getData().length() % 2 != 0) {
                throw new Exception("200-数据格式错误");
            }
        } else {
            throw new Exception("200-数据格式错误");
        }
        return true;
    }

}
