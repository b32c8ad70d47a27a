/*
 * Decodes an incoming AD frame given as hex text or as raw bytes. execute() splits the frame into
 * LEN, NID, command, data and checksum, checks the length, and undoes the codeArr offsets with the
 * same index scheme the assembler uses. It then verifies the checksum, fills a response and calls
 * its disassembly(). The decoded command's hex is kept in a field that adcmd() reads, so adcmd()
 * gives a meaningful lookup only after execute().
 */
package com.dorvilin.meter.protocol.ad.entity;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.entity.PackDisassemblyRequest;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.CodeUtils;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class ADPackDisassemblyRequest<T extends ADPackDisassemblyResponse> implements PackDisassemblyRequest<ADPackDisassemblyResponse> {

    private String hex;

    private String cmd;

    private byte[] bytes;

    public ADPackDisassemblyRequest() {
    }

    public ADPackDisassemblyRequest(String cmd) {
        this.cmd = cmd;
    }

    public ADPackDisassemblyRequest(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public T execute() throws MeterException {
        // Fails only when both the byte array and the text are empty; when text is present it is
        // used even if bytes were also given.
        if (bytes == null || bytes.length == 0) {
            if (StringUtils.isBlank(cmd)) {
                throw new MeterException(MeterStateEnum.AD响应指令无效);
            }
        }
        T t;
        // 判断字符串还是字节数组
        String _data;
        String leng;
        String nid;
        String ccmd;
        String data;
        String vcs;
        if (StringUtils.isNotBlank(cmd)) {
            // Spaces are removed before decoding; the checked text is sliced as LEN(2), NID(2),
            // command(2), data, checksum(last 2).
            cmd = cmd.trim().replace(" ", "");
            // 判断长度是否合法
            _data = CodeUtils.checkData(CodeUtils.decode(cmd));

            leng = _data.substring(0, 2);
            nid = _data.substring(2, 4);
            ccmd = _data.substring(4, 6);
            data = _data.substring(6, _data.length() - 2);
            vcs = _data.substring(_data.length() - 2, _data.length());

            // LEN must equal the byte count of command plus data, e.g. "03" for one command byte
            // and two data bytes.
            if (Integer.parseInt(leng, 16) != (ccmd.length() + data.length()) / 2) {
                throw new MeterException(MeterStateEnum.AD数据包长度检查错误);
            }
        } else {
            // On the byte path index 0 and the last byte are not read, and the checksum is the
            // byte before the last.
            leng = ByteUtils.toHexString(Arrays.copyOfRange(bytes, 1, 2));
            nid = ByteUtils.toHexString(Arrays.copyOfRange(bytes, 2, 3));
            byte[] ba_c = Arrays.copyOfRange(bytes, 3, 4);
            ccmd = ByteUtils.toHexString(ba_c);
            byte[] ba_d = Arrays.copyOfRange(bytes, 4, bytes.length - 2);
            data = ByteUtils.toHexString(ba_d);
            vcs = ByteUtils.toHexString(Arrays.copyOfRange(bytes, bytes.length - 2, bytes.length - 1));
            if (Integer.parseInt(leng, 16) != (ba_c.length + ba_d.length)) {
                throw new MeterException(MeterStateEnum.AD数据包长度检查错误);
            }
        }

        int rid = Integer.parseInt(nid, 16);
        int rcid = (rid + 1) % 256;

        int rccmd = Integer.parseInt(ccmd, 16);
        // Subtracting the table entry at nid+1 and adding 256 when negative reverses the encoder's
        // wrap, e.g. 44 - 200 = -156 → 100.
        int rcccmd = rccmd - CodeUtils.codeArr[rcid];
        if (rcccmd < 0) {
            rcccmd = 256 + rcccmd;
        }
        rccmd = rcccmd;

        // The hex is not zero-padded, so a command byte of 0x0A becomes "a", and adcmd() looks up
        // that string.
        hex = Integer.toHexString(rccmd);

        String _ascii = ByteUtils.hex2Ascii(hex);

        StringBuffer rdata = new StringBuffer();
        int dataSum = 0;
        if (StringUtils.isNotBlank(data)) {
            for (int i = 0; i < data.length() / 2; i++) {
                String _hex = data.substring(i * 2, i * 2 + 2);
                int raw = Integer.parseInt(_hex, 16);
                // 计算数据和
                int rci = rid + 2 + i;
                // Data byte i uses table index (nid+2+i) modulo 256, and negative differences wrap
                // by adding 256 as for the command.
                rci = CodeUtils.codeArr[rci % 256];
                rci = raw - rci;
                if (rci < 0) {
                    rci = rci + 256;
                }
                dataSum += rci;
                String rhx = Integer.toHexString(rci);
                rhx = rhx.length() % 2 != 0 ? "0" + rhx : rhx;
                rdata.append(rhx);
            }
        }


        // Recomputes the low byte of decoded data sum + nid + command and compares it with the
        // received checksum ignoring case.
        String hex_vcs = Integer.toHexString((dataSum + rid + rccmd));
        hex_vcs = hex_vcs.length() < 2 ? "0" + hex_vcs : hex_vcs;

        String vcs_ = hex_vcs.substring(hex_vcs.length() - 2, hex_vcs.length());
        if (!vcs_.equalsIgnoreCase(vcs)) {
            throw new MeterException(MeterStateEnum.AD校验码无效);
        }

        // Fields are set before disassembly(), which reads content.
        t = (T) response();
        t.nid = rid;
        t.cmd = _ascii;
        t.adcmd = adcmd();
        t.content = rdata.toString().trim();
        t.disassembly();

        return t;
    }

    @Override
    public ADCMD adcmd() {
        return ADCMD.get_adcmd(hex);
    }
}
