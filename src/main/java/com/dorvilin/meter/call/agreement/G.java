/*
 * Formats an identification reply as the first data byte's hex, a '|', and a version string built
 * from the remaining hex.
 */
package com.dorvilin.meter.call.agreement;

import com.dorvilin.meter.call.model.Parse;
import com.dorvilin.meter.call.model.ParseData;
import com.dorvilin.meter.utils.ByteUtils;

import org.apache.commons.lang3.StringUtils;

public class G extends Agreement {

    @Override
    public ParseData parseData(Parse parse) throws Exception {
        String Ydata = parse.getYdata();
        String identifier = Ydata.substring(0, 2);
        String version_temp = Ydata.substring(2, Ydata.length());
        String version = "V";
        if ( StringUtils.isNotBlank(version_temp) ){
            try{
                // The rest is parsed as hex and its decimal digits are given to ByteUtils.inserE
                // after 'V'; if parsing fails, the raw bytes become the text without 'V'.
                version += ByteUtils.inserE(String.valueOf(Integer.parseInt(version_temp, 16)), 2, ".");
            }catch (NumberFormatException e){
                version = new String(ByteUtils.fromHexString(version_temp));
            }
        }
        String data =  identifier + "|" +version;
        return new ParseData(parse.getYcmd() , data);
    }
}
