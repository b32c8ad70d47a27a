/*
 * Builds a command-0600 frame that carries two serial strings, inner then outer. Each is encoded
 * by assemblerText as hex of its trimmed text and ends with a 00 terminator.
 */
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.common.model.license.RSAEncryptDecrypt;
import com.dorvilin.meter.utils.ByteUtils;

import java.util.Objects;

public class Print0600Request extends PrintCmdRequest<Print0600Response> {

    private String innerId; // 内部串号
    private String outerId; // 外部串号

    public Print0600Request() {
        super("0600");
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
     * Replaces innerId with the RSA encryption of its decoded hex and reads those bytes as a
     * String in the default charset. It does nothing when rsa or innerId is null, and it must run
     * before assembler for the encrypted form to be sent.
     */
    public void innerHex(RSAEncryptDecrypt rsa) {
        if (Objects.nonNull(rsa) && Objects.nonNull(innerId)) {
            this.innerId = new String(rsa.encrypt(ByteUtils.fromHexString(innerId.trim())));
        }
    }
}
