/*
 * Contract for a command variant: checking or rewriting outgoing data, preparing a received
 * string, turning decoded data into a result, and splitting received streams.
 */
package com.dorvilin.meter.call.agreement;

import com.dorvilin.meter.call.model.Assemble;
import com.dorvilin.meter.call.model.Parse;
import com.dorvilin.meter.call.model.ParseData;

import java.util.List;

public interface IAgreement {

    /**
     * desc: 组装指令重新调整. <br>
     */
    public boolean assembleCheck(Assemble assemble) throws Exception;

    /**
     * desc: 解析数据前置处理. <br>
     */
    public String parseCheck(String cmdData) throws Exception;

    /**
     * desc: 返回数据自定义解析. <br>
     */
    public ParseData parseData(Parse parse) throws Exception;

    public List<String> split(String cmd);

}
