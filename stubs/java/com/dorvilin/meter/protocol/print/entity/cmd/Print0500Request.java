// Stand-in for a missing part of the com.dorvilin scale SDK: writes a member card (inner and outer id as text), laid out as the 0600 request.
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.common.model.license.RSAEncryptDecrypt;
import com.dorvilin.meter.utils.ByteUtils;

import java.util.Objects;

public class Print0500Request extends PrintCmdRequest<Print0500Response> {
    private String innerId; // 内部串号
    private String outerId; // 外部串号

    public Print0500Request() {
        super("0500");
    }

    @Override
    public StringBuffer assembler() {
        return super.assembler().append(assemblerText(innerId)).append(assemblerText(outerId));
    }

    public String getInnerId() {
        return innerId;
    }

    public void setInnerId(String innerId) {
        this.innerId = innerId;
    }

    public String getOuterId() {
        return outerId;
    }

    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }

    /**
     * The inner id is hex; it is passed through the encoder before sending.
     */
    public void innerHex(RSAEncryptDecrypt rsa) {
        if (Objects.nonNull(rsa) && Objects.nonNull(innerId)) {
            this.innerId = new String(rsa.encrypt(ByteUtils.fromHexString(innerId.trim())));
        }
    }
}
