/*
 * Builds a command-0100 frame that sets one parameter. It appends, in this order, the base frame
 * with its code, the parameter item, the power-off save code from PrintParamSave and the value.
 * Item and value can be given as an Integer, which is turned into hex by ByteUtils.int2Hex, or as
 * a ready string.
 */
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.meter.protocol.print.em.PrintParamSave;
import com.dorvilin.meter.utils.ByteUtils;

public class Print0100Request extends PrintCmdRequest<Print0100Response> {

    private String item; // 参数项
    private Object val; // 参数值
    private PrintParamSave save = PrintParamSave.FOREVER; // 是否掉电保存

    public Print0100Request() {
        super("0100");
    }

    @Override
    public StringBuffer assembler() {
        // A value that is neither Integer nor String fails the cast and throws ClassCastException.
        String value = val instanceof Integer ? ByteUtils.int2Hex((Integer) val) : (String) val;
        return super.assembler().append(item).append(save.getCode()).append(value);
    }

    public String getItem() {
        return item;
    }

    public void setItem(Integer item) {
        this.item = ByteUtils.int2Hex(item);
    }

    public void setItem(String item) {
        this.item = item;
    }

    public PrintParamSave getSave() {
        return save;
    }

    public void setSave(PrintParamSave save) {
        this.save = save;
    }

    public Object getVal() {
        return val;
    }

    public void setVal(Object val) {
        this.val = val;
    }

}
