/*
 * Holds a decoded AD reply whose protected fields are set by ADPackDisassemblyRequest.execute().
 * disassembly() turns the hex in content into a string and maps it with ADResult.result(). Until
 * disassembly() succeeds, result stays ADResult.P and resultHex that result's sign.
 */
package com.dorvilin.meter.protocol.ad.entity;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.em.ADResult;
import com.dorvilin.meter.protocol.entity.PackDisassemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;

/**
 * AD仪表响应结果
 */
public class ADPackDisassemblyResponse extends PackDisassemblyResponse {
    protected ADCMD adcmd;
    protected String cmd;
    protected Integer nid;
    protected String content;

    /**
     * 指令结果
     */
    private ADResult result = ADResult.P;
    /**
     * 指令结果
     */
    private String resultHex = ADResult.P.getSign();

    /**
     * Logs any failure in the parsing and rethrows it as a MeterException; resultHex receives the
     * decoded text rather than hex.
     */
    @Override
    public void disassembly() throws MeterException {
        try {
            result = result();
            resultHex = strVal();
        } catch (Exception e) {
            JLog.error("{} EXP:{}", getClass().getSimpleName(), e.getMessage(), e);
            throw new MeterException(MeterStateEnum.AD_操作结果解析失败);
        }
    }

    public ADResult getResult() {
        return result;
    }

    public String getResultHex() {
        return resultHex;
    }

    public Integer getNid() {
        return nid;
    }

    public String getCmd() {
        return cmd;
    }

    public ADCMD getAdcmd() {
        return adcmd;
    }

    /**
     * 结果数据
     */
    protected int intVal() {
        // Parses content as one hex number, e.g. "0102" → 258; empty content or a value beyond int
        // range throws NumberFormatException.
        return Integer.parseInt(content, 16);
    }

    protected ADResult result() {
        String strVal = strVal();
        return ADResult.result(strVal);
    }

    protected String strVal() {
        // Uses the platform default charset, e.g. content "5031" → "P1".
        return new String(ByteUtils.fromHexString(content));
    }

    /**
     * Requires adcmd to be set, otherwise this throws NullPointerException.
     */
    public String KEY() {
        return nid+"$"+adcmd.getNo();
    }
}
