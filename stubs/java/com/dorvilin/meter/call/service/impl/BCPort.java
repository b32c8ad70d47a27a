// Stand-in for a missing part of the com.dorvilin scale SDK: the scale command port (frames, replies, firmware upgrade over a messenger).
package com.dorvilin.meter.call.service.impl;

import com.alibaba.fastjson.JSON;
import com.dorvilin.meter.call.agreement.Agreement;
import com.dorvilin.meter.call.entity.Request;
import com.dorvilin.meter.call.entity.Response;
import com.dorvilin.meter.call.link.CallMessenger;
import com.dorvilin.meter.call.link.ICallBack;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.entity.ScheduleState;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Objects;

public class BCPort extends Agreement {
    // 升级数据每包字节数与包间隔（毫秒）
    private static final int SIZE = 4;
    private static final int SLEEP = 12;

    private CallMessenger messenger;

    public BCPort() {
    }

    public BCPort(Request request) {
        super(request);
    }

    public BCPort(String cmdData) {
        super(cmdData);
    }

    /**
     * The encoded frame as hex behind a one-character marker, "0" + frame; callers send what
     * follows the marker. A command that cannot be packed throws IllegalArgumentException with
     * "code-reason".
     */
    @Override
    public String assemble() {
        Response response = JSON.parseObject(super.assemble(), Response.class);
        if (!response.checkResult()) {
            throw new IllegalArgumentException(response.getCode() + "-" + response.getErr());
        }
        return "0" + response.getRet();
    }

    /**
     * Response JSON of one received frame, ret "letter&&data".
     */
    public String parse(String source) {
        return new BCPort(source).paese();
    }

    /**
     * Sends the firmware upgrade command (D) and hands the parsed reply to callBack; upgrade may
     * follow once that reply succeeded.
     */
    public void shake(CallMessenger messenger, ICallBack callBack) throws MeterException {
        if (Objects.isNull(messenger)) {
            throw new MeterException(MeterStateEnum.通讯组件未初始化);
        }
        this.messenger = messenger;
        String frame;
        try {
            frame = new BCPort(new Request("D", "")).assemble().substring(1);
        } catch (IllegalArgumentException e) {
            throw new MeterException(e, MeterStateEnum.升级握手失败);
        }
        messenger.sendCmd(frame, response -> callBack.response(reply(response)));
    }

    public void upgrade(File file, ICallBack callBack) throws MeterException {
        upgrade(FileUtils.fileToBytes(file), callBack);
    }

    public void upgrade(InputStream stream, ICallBack callBack) throws MeterException {
        upgrade(FileUtils.inputStreamToBytes(stream), callBack);
    }

    /**
     * Sends the DLE-framed file in small packets, reporting progress; the scale's reply to the
     * last packet goes to callBack as the result.
     */
    private void upgrade(byte[] contents, ICallBack callBack) throws MeterException {
        if (Objects.isNull(messenger)) {
            throw new MeterException(MeterStateEnum.未完成升级握手);
        }
        byte[] source = FileUtils.upgradeBytes(contents);
        if (source.length == 0) {
            throw new MeterException(MeterStateEnum.无效升级文件检查);
        }
        int count = (source.length + SIZE - 1) / SIZE;
        for (int i = 0; i < count; i++) {
            byte[] packet = Arrays.copyOfRange(source, i * SIZE, Math.min((i + 1) * SIZE, source.length));
            boolean last = i == count - 1;
            messenger.sendCmd(ByteUtils.toHexString(packet), last ? callBack : response -> { });
            callBack.schedule(new ScheduleState(i + 1, count));
            try {
                Thread.sleep(SLEEP);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new MeterException(e, MeterStateEnum.其他未知异常);
            }
        }
    }

    /**
     * A raw reply from the messenger, parsed; a reply that is no frame stays a failure.
     */
    private Response reply(Response raw) {
        if (raw == null || !raw.checkResult()) {
            return raw;
        }
        return JSON.parseObject(parse(raw.getRet()), Response.class);
    }
}
