/*
 * Prepares numeric data for command I: the constructor rewrites the decimal text as a scaled value
 * in six hex digits plus a places byte, and assembleCheck rejects values above 16777215.
 */
package com.dorvilin.meter.call.agreement;

import com.dorvilin.meter.call.model.Assemble;
import com.dorvilin.meter.utils.AgreementUtils;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class I extends Agreement {

    public I(Assemble assemble){
        // 数值按小数位放大后转为6位16进制, 后接2位16进制的小数位数
        Double num = Double.parseDouble(assemble.getData());
        int count = AgreementUtils.checkIsDoublePointTwo(num);
        int dimeNum=1;
        for (int i = 0; i < count; i++) {
            dimeNum = dimeNum * 10;
        }
        // Scaled by ten to the power of the count from AgreementUtils.checkIsDoublePointTwo; e.g.
        // 12.5 with count 2 gives 1250, sent as "0004e2" followed by "02".
        String hexData = Integer.toHexString(BigDecimal.valueOf(num).multiply(new BigDecimal(dimeNum)).intValue());
        int len = 6 - hexData.length();
        for (int i = 0; i < len; i++) {
            hexData = "0" + hexData;
        }
        String countStr = Integer.toHexString(count);
        for (int i = 0; i < 2 - countStr.length(); i++) {
            countStr = "0" + countStr;
        }
        assemble.setData(hexData+countStr);
    }

    @Override
    public boolean assembleCheck(Assemble assemble) throws Exception {
        if (StringUtils.isNotBlank(assemble.getData()) ) {
            if (assemble.getData().length() % 2 != 0) {
                throw new Exception("200-数据格式错误");
            }
            // The scaled value is divided back by its places before the comparison, so the limit
            // applies to the real number rather than the scaled one.
            int temp1 = Integer.parseInt(assemble.getData().substring(0, assemble.getData().length() - 2),16);
            int tem2 = Integer.parseInt(assemble.getData().substring(assemble.getData().length() - 2),16);
            int num=1;
            for (int i = 0; i < tem2; i++) {
                num = num * 10;
            }
            if ( new BigDecimal(temp1).divide(new BigDecimal(num)).subtract(new BigDecimal("16777215")).intValue() > 0 ){
                throw new Exception("200-操作最大值16777215");
            }
        } else {
            throw new Exception("200-数据格式错误");
        }
        return true;
    }
}
