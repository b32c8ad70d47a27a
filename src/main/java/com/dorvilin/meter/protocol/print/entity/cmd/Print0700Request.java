/*
 * Command-0700 request whose payload is the reply wait time, written by int2Byte with width 4
 * after the code.
 */
package com.dorvilin.meter.protocol.print.entity.cmd;

public class Print0700Request extends PrintCmdRequest<Print0700Response> {

    private int delay; // 应答等待时间

    public Print0700Request() {
        // The no-arg parent constructor leaves cmd null, so the code must be set here.
        setCmd("0700");
    }

    @Override
    public StringBuffer assembler() {
        return super.assembler().append(super.int2Byte(delay));
    }

    /**
     * Takes exactly one value as the delay. Null, none or several values fall back to 65535, and
     * it returns this for chaining.
     */
    public Print0700Request specify(int... values) {
        if (values == null || values.length != 1) {
            this.delay = 65535;
        } else {
            this.delay = values[0];
        }
        return this;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
