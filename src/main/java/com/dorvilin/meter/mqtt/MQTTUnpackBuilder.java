/*
 * Parses an incoming hex frame laid out as 02, one mark byte, two NID bytes, a length field whose
 * width the mark gives, body, one CRC byte and 03. content must be called first to load the frame.
 * sunpack (server side) or lunpack (client side) then reads mark and NID, takes the body by its
 * length, loads key and charset through the loader, strips AES and padding, verifies the CRC and
 * turns the body into sub-packets. Results are read through getMark, getMqttClient, getImqtts and
 * the base class sub and inner content.
 */
package com.dorvilin.meter.mqtt;

import com.dorvilin.common.utils.Base64Utils;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.mqtt.data.DataResponse;
import com.dorvilin.meter.mqtt.em.ACK;
import com.dorvilin.meter.mqtt.em.CD;
import com.dorvilin.meter.mqtt.em.Encoding;
import com.dorvilin.meter.mqtt.em.Encrypt;
import com.dorvilin.meter.mqtt.entity.MQTTClient;
import com.dorvilin.meter.mqtt.entity.Mark;
import com.dorvilin.meter.utils.AesHexUtils;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.CrcUtils;
import com.dorvilin.meter.utils.MQTTUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class MQTTUnpackBuilder extends MQTTBuilder {

    /**
     * The whole frame as hex text; all positions used below count hex characters, two per byte.
     */
    private StringBuffer buffer;
    private Mark mark;
    private MQTTClient mqttClient;
    /**
     * Parsed sub-packets, null until unpackSubContent runs, so still null after sunpackWithoutSub.
     */
    private List<IMQTT> imqtts;

    /**
     * Must be a ServerMQTTLoader for sunpack and a LocalMQTTLoader for lunpack, since each casts
     * it.
     */
    private MQTTLoader loader;
    /**
     * Secondary key taken from the first parsed sub-packet, used by cacheKey and command.
     */
    private String cacheKey;

    /**
     * Checks only for a non-blank string framed by 02 and 03; the inner layout is checked during
     * unpacking.
     */
    public MQTTUnpackBuilder content(String content) throws MeterException {
        if (StringUtils.isBlank(content) || !content.startsWith("02") || !content.endsWith("03"))
            throw new MeterException(MeterStateEnum.MQTT数据包格式不正确);
        this.buffer = new StringBuffer(content);
        return this;
    }

    public MQTTUnpackBuilder loader(MQTTLoader loader) {
        this.loader = loader;
        return this;
    }

    /**
     * Server-side parse that stops after decryption and the CRC check, leaving the decrypted body
     * as sub content for the caller.
     */
    public MQTTUnpackBuilder sunpackWithoutSub() throws MeterException {
        this.unpackMark();
        // Characters 0 to 8 hold 02, mark and NID. Each bound check turns a short frame into a
        // format error instead of a substring exception.
        checkBounds(8);
        mqttClient = new MQTTClient();
        mqttClient.appendNid(this.unpackNid());
        checkBounds(8 + mark.getLen());
        String lenContent = buffer.substring(8, 8 + mark.getLen());
        // The length field counts bytes; doubling gives hex characters, so a count of 16 means 32
        // characters of body.
        int len = MQTTUtils.hex2Int(ByteUtils.convertHex(lenContent)) * 2;
        JLog.debug("Command unpack Len:{}--{}", lenContent, len);
        if (len < 0)
            throw new MeterException(MeterStateEnum.MQTT数据包格式不正确);
        // The extra 2 reserves room for the one CRC byte after the body.
        checkBounds(10 + mark.getLen() + len);
        String suidSubContent = buffer.substring(8 + mark.getLen(), 8 + mark.getLen() + len);
        JLog.debug("Command unpack Uid + Content:{}", suidSubContent);
        // Splits off the UID ending in 00 and keeps the rest as body; the UID then selects the
        // module's key and charset.
        String uidSubContent = this.unpackSUid(suidSubContent);
        // Without a UID or a loader the client gets no key, so an AES frame then fails in
        // decryption.
        if (loader != null && StringUtils.isNotBlank(mqttClient.getUid())) {
            mqttClient.appendModule(((ServerMQTTLoader) loader).keyAndEncoding(mqttClient.getUid()));
        }
        JLog.debug("Command unpack MQTTClient:{}", mqttClient.toJSON());
        //解密
        String decrypt = encrypt(uidSubContent);
        super.setInnerContent(decrypt);
        //crc
        String crc = buffer.substring(8 + mark.getLen() + len, 10 + mark.getLen() + len);
        // The CRC covers everything between the leading 02 and the last four characters (CRC byte
        // and 03), the same span the pack side checksums.
        String crcContent = CrcUtils.crc(buffer.substring(2, buffer.length() - 4));
        JLog.debug("Command unpack crc:{}, crcContent:{}", crc, crcContent);
        if (!crc.equalsIgnoreCase(crcContent)) {
            throw new MeterException(MeterStateEnum.CRC检查错误);
        }
        // Sub content is set only after the CRC passes.
        super.setSubContent(decrypt);
        return this;
    }

    /**
     * Full server-side parse; unpackSubContent clears the sub content when it finds a secondary
     * key.
     */
    public MQTTUnpackBuilder sunpack() throws MeterException {
        return this.sunpackWithoutSub().unpackSubContent();
    }

    /**
     * Client-side parse: same layout without a UID split, keys from the local loader, and
     * sub-packets always parsed.
     */
    public MQTTUnpackBuilder lunpack() throws MeterException {
        this.unpackMark();
        checkBounds(8);
        mqttClient = new MQTTClient();
        mqttClient.appendNid(this.unpackNid());
        checkBounds(8 + mark.getLen());
        String lenContent = buffer.substring(8, 8 + mark.getLen());
        int len = MQTTUtils.hex2Int(ByteUtils.convertHex(lenContent)) * 2;
        JLog.debug("Command unpack Len:{}--{}", lenContent, len);
        if (len < 0)
            throw new MeterException(MeterStateEnum.MQTT数据包格式不正确);
        checkBounds(10 + mark.getLen() + len);
        String uidSubContent = buffer.substring(8 + mark.getLen(), 8 + mark.getLen() + len);
        JLog.debug("Command unpack Uid + Content:{}", uidSubContent);
        //Module
        if (loader != null)
            mqttClient.appendModule(((LocalMQTTLoader) loader).keyAndEncoding());
        JLog.debug("Command unpack MQTTClient:{}", mqttClient.toJSON());
        //解密
        String decrypt = encrypt(uidSubContent);
        super.setInnerContent(decrypt);
        //crc
        String crc = buffer.substring(8 + mark.getLen() + len, 10 + mark.getLen() + len);
        String crcContent = CrcUtils.crc(buffer.substring(2, buffer.length() - 4));
        JLog.debug("Command unpack crc:{}, crcContent:{}", crc, crcContent);
        if (!crc.equalsIgnoreCase(crcContent)) {
            throw new MeterException(MeterStateEnum.CRC检查错误);
        }
        super.setSubContent(decrypt);
        //子包
        return this.unpackSubContent();
    }

    /**
     * Reads the mark byte at characters 2 to 4; content must have been set.
     */
    public MQTTUnpackBuilder unpackMark() throws MeterException {
        //检查buffer
        if (Objects.isNull(buffer) || buffer.length() == 0) {
            throw new MeterException(MeterStateEnum.MQTT解析数据包不存在);
        }
        String markOrigin = buffer.substring(2, 4);
        mark = new Mark(markOrigin);
        JLog.debug("Command unpack Mark:{}--{}", markOrigin, mark.toJSON());
        if (Objects.isNull(mark)) {
            throw new MeterException(MeterStateEnum.Mark解析失败);
        }
        return this;
    }

    /**
     * Reads the two NID bytes at characters 4 to 8, passes them through ByteUtils.convert and
     * parses the result as hex.
     */
    public Integer unpackNid() {
        String nidContent = ByteUtils.convert(buffer.substring(4, 8));
        Integer nid = Integer.parseInt(nidContent, 16);
        JLog.debug("Command unpack NID:{}--{}", nidContent, nid);
        return nid;
    }


    /**
     * Rejects an end index that is negative or past the frame, as a format error.
     */
    private void checkBounds(int end) throws MeterException {
        if (end < 0 || end > buffer.length())
            throw new MeterException(MeterStateEnum.MQTT数据包格式不正确);
    }

    /**
     * Splits at the first 00 found by ByteUtils.indexOf. The hex before it is decoded as ASCII,
     * trimmed and stored as the client's UID, and the part after the terminator is returned.
     * Without a 00 the input comes back whole and no UID is set.
     */
    private String unpackSUid(String subContent) {
        int index = ByteUtils.indexOf(subContent, "00");
        if (index != -1) {
            String head = subContent.substring(0, index);
            subContent = subContent.substring(index + 2);
            String ascii = new String(ByteUtils.fromHexAscii(head)).trim();
            mqttClient.appendUid(ascii);
            JLog.debug("Command unpack Uid:{}--{}", head, ascii);
        }
        return subContent;
    }

    /**
     * 解析子包
     */
    public static List<IMQTT> unpackSubContent(String content, Charset charset, boolean gzip) {
        // Decompresses before parsing, the reverse of packSubContent. All content is parsed as
        // data packets under a request mark, with GBK as the default charset and null results
        // dropped.
        if (gzip)
            content = Base64Utils.ungzipString(content);
        if (charset == null)
            charset = Encoding.GBK.getCharset();
        IDATA idt = new IDATA(charset, content);
        List<IMQTT> subContent = new ArrayList<>();
        Mark mark = new Mark();
        mark.setAck(ACK.Request);
        while (idt.hasNext()) {
            IMQTT imqtt = idt.unpackSubContent(mark);
            if (Objects.nonNull(imqtt))
                subContent.add(imqtt);
        }
        return subContent;
    }

    /**
     * Chooses the parser by frame type: DATA and API use IDATA, CMD and MODULE use ICMD, and any
     * other type is rejected.
     */
    private MQTTUnpackBuilder unpackSubContent() throws MeterException {
        //检查子包类型
        //类型检查
        IMQTT i = null;
        switch (this.mark.getCd()) {
            case DATA:
                i = new IDATA(mqttClient.getCharset(), super.getSubContent());
                break;
            case CMD:
                i = new ICMD(mqttClient.getCharset(), super.getSubContent());
                break;
            case API:
                i = new IDATA(mqttClient.getCharset(), super.getSubContent());
                break;
            case MODULE:
                i = new ICMD(mqttClient.getCharset(), super.getSubContent());
                break;
        }
        if (i == null) {
            throw new MeterException(MeterStateEnum.MQTT指令类型不存在);
        }
        imqtts = new ArrayList<>();
        // Parses packets until the parser reports no more, dropping null results.
        while (i.hasNext()) {
            IMQTT imqtt = i.unpackSubContent(mark);
            if (Objects.nonNull(imqtt))
                imqtts.add(imqtt);
        }
        // Command types take the first packet's command code as secondary key and clear the sub
        // content. Data types do the same with the first packet's sort, unless that packet is a
        // DataResponse, in which case the sub content is kept.
        if (mark.getCd().equals(CD.MODULE) || mark.getCd().equals(CD.CMD)) {
            if (imqtts.size() > 0 && imqtts.get(0) != null) {
                this.cacheKey = ((ICMD) imqtts.get(0)).getCmd().getCmd();
                super.setSubContent(null);
            }
        } else if (imqtts.size() > 0 && imqtts.get(0) != null && !(imqtts.get(0) instanceof DataResponse)) {
            this.cacheKey = ((IDATA) imqtts.get(0)).getDsort().getSort();
            super.setSubContent(null);
        }
        return this;
    }

    /**
     * Reverses the pack side's encryption: AES-decrypts when the mark says so, then checks and
     * strips the counting padding; other frames pass through unchanged.
     */
    private String encrypt(String contentOrigin) throws MeterException {
        // 解密
        if (Encrypt.AES_Encrypt.equals(mark.getEncrypt())) {
            if (StringUtils.isBlank(mqttClient.getKey())) {
                throw new MeterException(MeterStateEnum.MQTT_AES密钥不存在);
            }
            JLog.debug("Command unpack decrypt before:{}", contentOrigin);
            String aes_decrypt_content;
            try {
                aes_decrypt_content = AesHexUtils.decrypt(contentOrigin, mqttClient.getKey());
            } catch (MeterException e) {
                // Every decryption failure is reported as the same AES error state.
                throw new MeterException(MeterStateEnum.AES解密失败);
            }
            JLog.debug("Command unpack decrypt after:{}", aes_decrypt_content);
            // PKCS7Padding
            int flagLen = aes_decrypt_content.length();
            if (flagLen < 2) {
                throw new MeterException(MeterStateEnum.填充字段错误);
            }
            // The last byte gives the pad length, which may not exceed the text length.
            int filCount = Integer.parseInt(aes_decrypt_content.substring(flagLen - 2), 16);
            if (filCount < 0 || filCount * 2 > flagLen) {
                throw new MeterException(MeterStateEnum.填充字段错误);
            }
            //反向验证
            for (int i = 0; i < filCount; i++) {
                // Walks back from the end: the i-th byte from the end must equal filCount - i. For
                // a tail of 010203, filCount is 3 and the bytes read are 03, 02, 01, so six
                // characters are stripped; a final 00 strips nothing.
                int index = flagLen - i * 2;
                int fil_i = Integer.parseInt(aes_decrypt_content.substring(index - 2, index), 16);
                if (fil_i != (filCount - i)) {
                    throw new MeterException(MeterStateEnum.填充字段错误);
                }
            }
            contentOrigin = aes_decrypt_content.substring(0, flagLen - filCount * 2);
            JLog.debug("Command unpack AES_Decrypt:{}", contentOrigin);
        }
        return contentOrigin;
    }


    public Mark getMark() {
        return mark;
    }

    /**
     * Holds the NID, UID and module data read during unpacking; each parse creates a new instance.
     */
    public MQTTClient getMqttClient() {
        return mqttClient;
    }

    public List<IMQTT> getImqtts() {
        return imqtts;
    }

    /**
     * Needs a parsed mark; joins its type value with the secondary key, the same way the pack side
     * does.
     */
    @Override
    public String cacheKey() {
        return mark.getCd().getVal() + (StringUtils.isBlank(cacheKey) ? "" : (":" + cacheKey));
    }

    @Override
    public String command() {
        return StringUtils.isNotBlank(cacheKey) ? cacheKey : mark.getCd().getVal().toString();
    }

}
