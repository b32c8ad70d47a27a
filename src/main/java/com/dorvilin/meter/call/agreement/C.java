/*
 * Turns a decoded reading into a '|'-separated string: status labels from the first data byte,
 * then a value scaled down by a decimal-place count, plus extra fields whose layout depends on the
 * length byte.
 */
package com.dorvilin.meter.call.agreement;

import com.dorvilin.meter.call.model.Parse;
import com.dorvilin.meter.call.model.ParseData;
import com.dorvilin.meter.utils.ByteUtils;

import java.math.BigDecimal;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class C extends Agreement{

    @Override
    public ParseData parseData(Parse parse) throws Exception {
        String Ydata = parse.getYdata();
        String mark = Ydata.substring(0, 2);
        mark = ByteUtils.formatMark(mark);
        //状态
        String state = "";
        int flag = 0;
        // Each '1' at positions 0 to 7 of the ByteUtils.formatMark string adds a label; position 5
        // also marks the value negative, and a '1' beyond position 7 raises code 107.
        for (int i = 0; i < mark.length(); i++) {
            if ('1' == mark.charAt(i)) {
                switch (i) {
                    case 0:
                        state += "ADC,";
                        break;
                    case 1:
                        state += "OVF,";
                        break;
                    case 2:
                        state += "STB,";
                        break;
                    case 3:
                        state += "ZERO,";
                        break;
                    case 4:
                        state += "TARE,";
                        break;
                    case 5:
                        state += "NEGATIVE,";
                        flag = 1;
                        break;
                    case 6:
                        state += "LB,";
                        break;
                    case 7:
                        state += "ON,";
                        break;
                    default:
                        throw new Exception("107-状态标志识别错误");
                }
            }
        }
        if (StringUtils.isNotBlank(state)) {
            state = state.substring(0, state.length() - 1);
        }

        Integer weight2 = null;
        String mark2 = null;
        int weight;
        String suffix = "";
        int pointNum;
        // Length 7, six data bytes: value, places byte, and a final byte appended divided by ten,
        // e.g. 0x19 gives "|2.5".
        if ( parse.getLength() == 7 ){
            weight = Integer.parseInt(Ydata.substring(2, Ydata.length() - 4), 16);
            pointNum = Integer.parseInt(Ydata.substring(Ydata.length() - 4, Ydata.length() - 2), 16);
            int lastValue = Integer.parseInt(Ydata.substring(Ydata.length() - 2, Ydata.length()), 16);
            suffix = "|" + new BigDecimal(lastValue).divide(new BigDecimal(10)).doubleValue();
        }else if ( parse.getLength() == 10 ){
            weight = Integer.parseInt(Ydata.substring(2, 8), 16);
            pointNum = Integer.parseInt(Ydata.substring(8, 10), 16);

            String weight1_temp = Ydata.substring(10, 16);
            weight2 = Integer.parseInt(weight1_temp, 16);
            mark2 = ByteUtils.hex2Ascii(Ydata.substring(16, 18));
        }else{
            weight = Integer.parseInt(Ydata.substring(2, Ydata.length() - 2), 16);
            pointNum = Integer.parseInt(Ydata.substring(Ydata.length() - 2), 16);
        }

        int num = 1;
        for (int j = 0; j < pointNum; j++) {
            num = num * 10;
        }

        // Dividing by a power of ten is always exact in BigDecimal; e.g. value 0x0004D2 = 1234
        // with 2 places gives 12.34.
        BigDecimal net = new BigDecimal(weight).divide(new BigDecimal(num));
        if ( flag !=0 ){
            net = new BigDecimal(0).subtract(net);
        }
        String data = state + "|" +net.doubleValue() ;
        if(StringUtils.isNotBlank(suffix)){
            data = data + suffix;
        }
        if ( Objects.nonNull(weight2) ){
            BigDecimal discount = new BigDecimal(0);
            BigDecimal neto = new BigDecimal(0);
            // Mark T means weight2 is the discount and neto = net + discount; otherwise weight2 is
            // neto and discount = neto - net. E.g. net 12.34, weight2 100, 2 places, mark T:
            // discount 1.0, neto 13.34.
            if ( "T".equalsIgnoreCase(mark2)){
                discount = new BigDecimal(weight2).divide(new BigDecimal(num));
                neto = net.add(discount);
            } else {
                neto = new BigDecimal(weight2).divide(new BigDecimal(num));
                discount = neto.subtract(net);
            }
            data = data + "|" + discount.doubleValue() + "|" + neto.doubleValue() ;
        }
        // Final shape: state|net[|suffix][|discount|neto]|places.
        data = data + "|" + pointNum ;
        return new ParseData(parse.getYcmd() , data);
    }

}
