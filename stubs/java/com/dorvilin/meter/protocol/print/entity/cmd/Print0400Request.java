// Stand-in for a missing part of the com.dorvilin scale SDK: reads a member card; the data is how long to wait for a card.
package com.dorvilin.meter.protocol.print.entity.cmd;

public class Print0400Request extends PrintCmdRequest<Print0400Response> {
    private int delay; // 等卡时间

    public Print0400Request() {
        super("0400");
    }

    @Override
    public StringBuffer assembler() {
        return super.assembler().append(super.int2Byte(delay));
    }

    /**
     * One value sets the wait; none or several wait as long as the field allows, as 0700 does.
     */
    public Print0400Request specify(int... values) {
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
}
