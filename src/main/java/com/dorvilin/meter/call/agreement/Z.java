/*
 * Requires non-blank, even-length data, throwing code 200 otherwise so that assemble() reports a
 * format failure.
 */
package com.dorvilin.meter.call.agreement;

import com.dorvilin.meter.call.model.Assemble;

import org.apache.commons.lang3.StringUtils;

public class Z extends Agreement {

    @Override
    public boolean assembleCheck(Assemble assemble) throws Exception {
        if (StringUtils.isNotBlank(assemble.getData()) ) {
            if (assemble.getData().length() % 2 != 0) {
                throw new Exception("200-数据格式错误");
            }
        } else {
            throw new Exception("200-数据格式错误");
        }
        return true;
    }

}
