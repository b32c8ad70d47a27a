/*
 * Builds an outgoing AD frame for the command in adcmd. execute() picks a random NID byte, offsets
 * the command byte and each payload byte by entries of CodeUtils.codeArr indexed from that NID,
 * then adds a length byte and a checksum. The frame is wrapped in 02 and 03, passed through
 * CodeUtils.encode, and returned with the command and NID. assembly() runs before the payload is
 * read; here it does nothing, so the payload is whatever inner already holds or what an overriding
 * assembly() appends.
 */
package com.dorvilin.meter.protocol.ad.entity;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.entity.PackAssemblyRequest;
import com.dorvilin.meter.utils.CodeUtils;

import java.util.Objects;

public class ADPackAssemblyRequest<T extends ADPackAssemblyResponse> implements PackAssemblyRequest<ADPackAssemblyResponse> {

    /**
     * Payload as hex text, two characters per byte; an odd length makes execute() throw.
     */
    protected StringBuffer inner = new StringBuffer();

    private ADCMD adcmd;

    public ADPackAssemblyRequest() {
    }

    public ADPackAssemblyRequest(ADCMD adcmd) {
        this();
        this.adcmd = adcmd;
    }

    public ADCMD getAdcmd() {
        return adcmd;
    }

    public void setAdcmd(ADCMD adcmd) {
        this.adcmd = adcmd;
    }

    @Override
    public T execute() throws MeterException {
        T t;
        // 判断是否有指令
        if (Objects.isNull(adcmd)) {
            throw new MeterException(MeterStateEnum.AD指令不存在);
        }
        // 生成随机数 NID
        int aid = (int) (Math.random() * 255);
        // aid is 0–254 because the random value is truncated; its hex is padded to two digits,
        // e.g. 10 → "a" → "0a".
        String nid = Integer.toHexString(aid);
        nid = nid.length() % 2 != 0 ? "0" + nid : nid;
        // CMD
        int cmd = Integer.parseInt(adcmd.getRequest_hex(), 16);
        // C1
        int c1 = (aid + 1) % 256;
        // The command byte is offset by the table entry at aid+1 and wraps by subtracting 256,
        // e.g. an entry of 200 plus cmd 100 gives 300 → 44 → "2c".
        c1 = CodeUtils.codeArr[c1] + cmd;
        String cid = Integer.toHexString(c1 > 255 ? c1 - 256 : c1);
        cid = cid.length() % 2 != 0 ? "0" + cid : cid;
        // 组装
        assembly();

        // DATA
        String data = "";
        int size = 0;
        int dataSum = 0;
        if (inner.length() > 0) {
            size = inner.length();
            if (inner.length() % 2 != 0) {
                throw new MeterException(MeterStateEnum.AD_数据格式错误);
            }
            // 逐字节编码数据
            for (int i = 0; i < inner.length() / 2; i++) {
                String _hex = inner.substring(i * 2, i * 2 + 2);
                int raw = Integer.parseInt(_hex, 16);
                dataSum += raw;
                int ci = (aid + 2 + i) % 256;
                int cii = CodeUtils.codeArr[ci] + raw;
                if (cii > 255) {
                    cii = cii - 256;
                }
                _hex = Integer.toHexString(cii);
                _hex = _hex.length() % 2 != 0 ? "0" + _hex : _hex;
                data = data + _hex;
            }
        }
        // LEN
        int len = size + cid.length();
        // size counts hex characters of payload, and cid adds two, so halving gives bytes; e.g. 4
        // payload characters → 6/2 = 3 → "03".
        String leng = Integer.toHexString(len / 2);
        leng = leng.length() % 2 != 0 ? "0" + leng : leng;

        // CHECKSUM
        String vcs = Integer.toHexString(cmd + aid + dataSum);
        vcs = vcs.length() < 2 ? "0" + vcs : vcs;
        // The checksum is the low byte of cmd + aid + raw payload sum, taken as the last two hex
        // characters, e.g. 0x1f4 → "f4".
        String vcs_ = vcs.substring(vcs.length() - 2, vcs.length());

        String _hex = leng + nid + cid + data + vcs_;
        // Frame before encoding: 02, LEN, NID, CID, DATA, checksum, 03.
        _hex = "02" + _hex + "03";
        String hex = CodeUtils.encode(_hex);

        t = (T) new ADPackAssemblyResponse(adcmd, aid, hex);

        return t;
    }

    @Override
    public void assembly() throws MeterException {

    }
}
