/*
 * Builds outgoing meter frames as hex text. Chained calls set the four mark settings, the client
 * info, a loader and either sub-packets or ready-made sub content. spack (server side) or lpack
 * (client side) then assembles the frame: each fills a missing key or charset from the loader,
 * builds the body through addInner and AES-encrypts it when the mark asks. It then puts mark, NID
 * and length field in front (lpack also a UID ending in 00), computes a CRC over those parts and
 * wraps everything as 02 ... CRC 03. over and stream return the result, and cacheKey and command
 * derive keys from the frame type and the secondary key set while building the body.
 */
package com.dorvilin.meter.mqtt;

import com.dorvilin.common.utils.Base64Utils;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.mqtt.em.ACK;
import com.dorvilin.meter.mqtt.em.CD;
import com.dorvilin.meter.mqtt.em.Confirm;
import com.dorvilin.meter.mqtt.em.Encoding;
import com.dorvilin.meter.mqtt.em.Encrypt;
import com.dorvilin.meter.mqtt.entity.MQTTClient;
import com.dorvilin.meter.mqtt.entity.Mark;
import com.dorvilin.meter.mqtt.entity.ModuleInfo;
import com.dorvilin.meter.utils.AesHexUtils;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.CrcUtils;
import com.dorvilin.meter.utils.JSONUtils;
import com.dorvilin.meter.utils.MQTTUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class MQTTPackBuilder extends MQTTBuilder {

    //mark 定值字段
    private Encrypt encrypt;//加密方式
    /**
     * Together with encrypt above, these are copied into a new Mark at each pack call. cd also
     * decides how the body is built and feeds cacheKey and command, so it must be set before
     * packing.
     */
    private ACK ack;//请求应答方式
    private Confirm confirm;//确认状态
    private CD cd;//类型

    /**
     * Supplies NID, UID, key and charset. The pack methods write a key or charset loaded from the
     * loader back into this object, so the caller's instance is changed.
     */
    private MQTTClient mqttClient;//登录信息

    /**
     * Sub-packets collected by add(IMQTT...). They are used only when no ready-made sub content
     * was given.
     */
    private List<IMQTT> imqtts;
    /**
     * Holds the frame as hex text while it is built. Encryption replaces it with ciphertext, and
     * the final steps insert headers in front and append CRC and 03.
     */
    private StringBuffer buffer = new StringBuffer();

    /**
     * Secondary key set by add, addInner or buildSubIMQTT. cacheKey appends it to the type value,
     * and command returns it alone when present.
     */
    private String cacheKey;

    /**
     * Must be a ServerMQTTLoader for spack and a LocalMQTTLoader for lpack, since each casts it.
     * When it is null, no key or charset is loaded.
     */
    private MQTTLoader loader;


    /**
     * Sets all four mark fields directly; request and response below are shortcuts over this.
     */
    public MQTTPackBuilder mark(Encrypt encrypt, ACK ack, Confirm confirm, CD cd) {
        this.encrypt = encrypt;
        this.ack = ack;
        this.confirm = confirm;
        this.cd = cd;
        return this;
    }

    public MQTTPackBuilder mark(Mark mark) {
        this.encrypt = mark.getEncrypt();
        this.ack = mark.getAck();
        this.confirm = mark.getConfirm();
        this.cd = mark.getCd();
        return this;
    }

    /**
     * Marks a request; wait picks Confirm.WAIT, otherwise NWAIT.
     */
    public MQTTPackBuilder request(Encrypt encrypt, boolean wait, CD cd) {
        return this.mark(encrypt, ACK.Request, wait ? Confirm.WAIT : Confirm.NWAIT, cd);
    }

    public MQTTPackBuilder response(Encrypt encrypt, boolean success, CD cd) {
        return this.mark(encrypt, ACK.Response, success ? Confirm.SUCCESS : Confirm.FAIL, cd);
    }

    /**
     * Builds a reply that keeps the given mark's encryption and type and changes only ACK and
     * confirm status.
     */
    public MQTTPackBuilder response(Mark mark, boolean success) {
        return this.mark(mark.getEncrypt(), ACK.Response, success ? Confirm.SUCCESS : Confirm.FAIL, mark.getCd());
    }

    public MQTTPackBuilder mqttClient(MQTTClient mqttClient) {
        this.mqttClient = mqttClient;
        return this;
    }

    public MQTTPackBuilder loader(MQTTLoader loader) {
        this.loader = loader;
        return this;
    }

    /**
     * Appends across calls, creating the list on first use. A call with no arguments still creates
     * an empty list, which buildSubIMQTT then rejects.
     */
    public MQTTPackBuilder add(IMQTT... imqtts) {
        if (this.imqtts == null)
            this.imqtts = new ArrayList<>();
        this.imqtts.addAll(Arrays.asList(imqtts));
        return this;
    }

    /**
     * Supplies ready-made hex sub content, which addInner uses in place of any added sub-packets.
     * A blank cacheKey here is later replaced by the type's bit value.
     */
    public MQTTPackBuilder add(String cacheKey, String content) {
        this.cacheKey = cacheKey;
        super.setSubContent(content);
        return this;
    }


    /**
     * 服务端打包
     *
     * @return
     * @throws MeterException
     */
    public MQTTPackBuilder spack() throws MeterException {
        //客户端信息
        if (Objects.isNull(this.mqttClient))
            throw new MeterException(MeterStateEnum.MQTT客户端信息不存在);
        //Mark
        Mark mark = new Mark(encrypt, ack, confirm, cd);
        //Nid
        String nidContent = ByteUtils.convert(MQTTUtils.int2Hex2(mqttClient.getNid()));
        JLog.debug("Command build NidContent:{}--{}", mqttClient.getNid(), nidContent);
        //模块数据
        if ((StringUtils.isBlank(mqttClient.getKey()) || Objects.isNull(mqttClient.getCharset()))) {
            // Loading is skipped without a loader; a blank key then fails later only if AES is
            // requested.
            if (Objects.nonNull(loader)) {
                // The server loader looks the module up by UID. With a blank UID no lookup happens
                // and the frame is rejected.
                ModuleInfo module = StringUtils.isNotBlank(mqttClient.getUid()) ? ((ServerMQTTLoader) loader).keyAndEncoding(mqttClient.getUid()) : null;//加载加解密信息
                if (Objects.isNull(module)) {
                    throw new MeterException(MeterStateEnum.模块信息加载失败);
                }
                if (StringUtils.isBlank(mqttClient.getKey())) {
                    // Only missing values are filled, so a key or charset already on the client
                    // wins over the loaded one.
                    this.mqttClient.appendKey(module.getKey());
                }
                if (Objects.isNull(mqttClient.getCharset())) {
                    this.mqttClient.appendEncoding(module.getCoding());
                }
            }
        }
        //组装子包
        this.addInner();
        //加密子包
        this.encrypt(mark);
        //组装字段
        int buildLen = buffer.length();
        // Body length in bytes is half its hex length. It is taken after encryption, so it counts
        // ciphertext and padding; for example, a 64-character body gives 32.
        String lenContent = ByteUtils.convert(MQTTUtils.int2Hex(buildLen / 2));
        JLog.debug("Command assemble LenContent:{}--{}", buildLen, lenContent);
        //Mark 模拟添加定长
        mark.setLen(lenContent.length());
        //Mark
        String markContent = mark.assembleMark();
        JLog.debug("Command build Mark:{}--{}", mark.toJSON(), markContent);
        // The mark carries the hex width of the length field, which the unpack side reads back to
        // locate the body. Inserting at index 0 in reverse order yields mark, NID, length, body.
        buffer.insert(0, lenContent).insert(0, nidContent).insert(0, markContent);
        //CRC
        String crcContent = CrcUtils.crc(buffer.toString());
        JLog.debug("Command build CRCContent:{}--{}", buffer.toString(), crcContent);
        // The CRC covers mark through body and is computed before the 02 start and 03 end markers
        // are added; the unpack side checks it over the same span.
        buffer.insert(0, "02").append(crcContent).append("03");
        return this;
    }

    /**
     * 客户端打包
     *
     * @return
     */
    public MQTTPackBuilder lpack() throws MeterException {
        //客户端信息
        if (Objects.isNull(this.mqttClient))
            throw new MeterException(MeterStateEnum.MQTT客户端信息不存在);
        //Mark
        Mark mark = new Mark(encrypt, ack, confirm, cd);
        //Nid
        String nidContent = ByteUtils.convert(MQTTUtils.int2Hex2(mqttClient.getNid()));
        JLog.debug("Command build NidContent:{}--{}", mqttClient.getNid(), nidContent);
        //Uid
        String uidContent = "";
        // Module-type frames carry no UID. Otherwise the UID's bytes in the platform default
        // charset are hex-encoded and ended with a 00 byte, which the unpack side searches for to
        // split UID from body.
        if (!CD.MODULE.equals(mark.getCd()) && StringUtils.isNotBlank(mqttClient.getUid())) {
            uidContent = ByteUtils.toHexString(mqttClient.getUid().getBytes()) + "00";
            JLog.debug("Command build UidContent:{}--{}", mqttClient.getUid(), uidContent);
        }
        //模块数据
        if ((StringUtils.isBlank(mqttClient.getKey()) || Objects.isNull(mqttClient.getCharset()))) {
            if (Objects.nonNull(loader)) {
                ModuleInfo module = StringUtils.isNotBlank(mqttClient.getUid()) ? ((LocalMQTTLoader) loader).keyAndEncoding() : null;//加载加解密信息
                // The local loader takes no UID but is only called when the client has one. A
                // missing module is tolerated only for module-type frames, which then use whatever
                // key and charset the client already had.
                if (Objects.isNull(module) && !CD.MODULE.equals(mark.getCd())) {
                    throw new MeterException(MeterStateEnum.模块信息加载失败);
                }
                if (Objects.nonNull(module)) {
                    if (StringUtils.isBlank(mqttClient.getKey())) {
                        this.mqttClient.appendKey(module.getKey());
                    }
                    if (Objects.isNull(mqttClient.getCharset())) {
                        this.mqttClient.appendEncoding(module.getCoding());
                    }
                }
            }
        }
        //组装子包
        this.addInner();
        //加密子包
        this.encrypt(mark);
        //组装字段
        int buildLen = uidContent.length() + buffer.length();
        // The UID is counted in the length but added after encryption, so it stays in clear. For
        // example, UID "AB" gives 4142 plus 00, which is 6 characters; with a 32-character body
        // buildLen is 38 and the length field says 19.
        String lenContent = ByteUtils.convert(MQTTUtils.int2Hex(buildLen / 2));
        JLog.debug("Command assemble LenContent:{}--{}", buildLen, lenContent);
        //Mark 模拟添加定长
        mark.setLen(lenContent.length());
        //Mark
        String markContent = mark.assembleMark();
        JLog.debug("Command build Mark:{}--{}", mark.toJSON(), markContent);
        // Insertion order puts the UID between the length field and the body.
        buffer.insert(0, uidContent).insert(0, lenContent).insert(0, nidContent).insert(0, markContent);
        //CRC
        String crcContent = CrcUtils.crc(buffer.toString());
        JLog.debug("Command build CRCContent:{}--{}", buffer.toString(), crcContent);
        buffer.insert(0, "02").append(crcContent).append("03");
        return this;
    }

    /**
     * Picks the body source: ready-made sub content replaces the buffer as is, otherwise the
     * sub-packets are serialized. Either way the plain body is recorded as inner content before
     * encryption.
     */
    private void addInner() throws MeterException {
        if (StringUtils.isNotBlank(getSubContent())) {
            super.setInnerContent(super.getSubContent());
            buffer = new StringBuffer(super.getSubContent());
            if (StringUtils.isBlank(cacheKey)) {
                // Falls back to the type's bit value as secondary key when add gave none.
                cacheKey = cd.getBit();
            }
        } else {
            // 子包构建
            this.buildSubIMQTT();
        }
    }

    /**
     * Pads and AES-encrypts the buffer when the mark asks for AES; other settings leave it
     * untouched. It must run after the body is built and before the length is taken.
     */
    private void encrypt(Mark mark) throws MeterException {
        if (Encrypt.AES_Encrypt.equals(mark.getEncrypt())) {
            // AES_Encrypt加密
            // 检查key
            if (StringUtils.isBlank(mqttClient.getKey())) {
                throw new MeterException(MeterStateEnum.MQTT_AES密钥不存在);
            }
            // PKCS7Padding
            int flagLen = buffer.length();
            // Pad length is 1 to 16 bytes: a 20-byte body gives 16 - 4 = 12, and a body already a
            // multiple of 16 bytes gets a full 16. The pad bytes count up 01, 02, ... to that
            // length, so the last byte states it, and the unpack side checks exactly this
            // sequence.
            int filCount = 16 - ((flagLen / 2) % 16);
            for (int i = 1; i <= filCount; i++) {
                buffer.append(MQTTUtils.int2Hex(i));
            }
            JLog.debug("Command build AES_Encrypt:{}", buffer.toString());
            JLog.debug("Command unpack encrypt before:{}", buffer.toString());
            // The hex result replaces the buffer, so the later length and CRC cover the
            // ciphertext.
            buffer = new StringBuffer(AesHexUtils.encrypt(buffer.toString(), mqttClient.getKey()));
            JLog.debug("Command unpack encrypt after:{}", buffer.toString());
        }
    }


    /**
     * 子包内容组装解析
     *
     * @param imqtts
     * @param charset encoding为空才生效
     * @param gzip    是否启用压缩
     * @return
     */
    public static String packSubContent(List<IMQTT> imqtts, Charset charset, boolean gzip) {
        // Returns null for a null or empty list. Each packet without its own charset gets the
        // shared one (GBK when none is passed), which changes the passed objects. IDATA packets
        // serialize through packStream, all others through packSubContent.
        String content = null;
        if (charset == null)
            charset = Encoding.GBK.getCharset();
        if (imqtts != null && !imqtts.isEmpty()) {
            StringBuffer content_buffer = new StringBuffer();
            for (IMQTT imqtt : imqtts) {
                if (Objects.isNull(imqtt.getCharset())) {
                    imqtt.setCharset(charset);
                }
                if (imqtt instanceof IDATA) {
                    content_buffer.append(((IDATA) imqtt).packStream().over());
                } else {
                    content_buffer.append(imqtt.packSubContent().over());
                }
            }
            content = content_buffer.toString();
            // Compression is applied once to the joined text, after all packets are concatenated.
            if (gzip) {
                content = Base64Utils.gzipString(content);
            }
        }
        return content;
    }

    /**
     * Serializes the added sub-packets by type, giving the client's charset to any packet lacking
     * one. It appends the result to the buffer and records it as inner content.
     */
    private void buildSubIMQTT() throws MeterException {
        //检查指令类型
        if (Objects.isNull(cd))
            throw new MeterException(MeterStateEnum.MQTT指令类型未添加);
        //检查是否有子包
        if (imqtts == null || imqtts.size() == 0)
            throw new MeterException(MeterStateEnum.MQTT数据包不存在);
        StringBuffer content_buffer = new StringBuffer();
        // Command and module frames take exactly one ICMD, whose command code becomes the
        // secondary key; any other count or kind fails.
        if (CD.MODULE.equals(cd) || CD.CMD.equals(cd)) {//CMD
            if (imqtts.size() == 1) {
                if (imqtts.get(0) instanceof ICMD) {
                    IMQTT imqtt = imqtts.get(0);
                    if (Objects.isNull(imqtt.getCharset())) {
                        imqtt.setCharset(mqttClient.getCharset());
                    }
                    content_buffer.append(imqtts.get(0).packSubContent().over());
                    cacheKey = ((ICMD) imqtts.get(0)).getCmd().getCmd();
                } else {
                    throw new MeterException(MeterStateEnum.MQTT内容指令与类型不配);
                }
            } else {
                throw new MeterException(MeterStateEnum.MQTT数据包错误);
            }
        } else {//DATA
            // Every other type concatenates all packets in order. Each IDATA overwrites the
            // secondary key with its sort, so the last IDATA wins, and other packets leave the key
            // unchanged.
            for (IMQTT imqtt : imqtts) {
                if (Objects.isNull(imqtt.getCharset())) {
                    imqtt.setCharset(mqttClient.getCharset());
                }
                if (imqtt instanceof IDATA) {
                    IDATA idt = (IDATA) imqtt;
                    content_buffer.append(idt.packStream().over());
                    cacheKey = idt.getDsort().getSort();
                } else {
                    content_buffer.append(imqtt.packSubContent().over());
                }
            }
        }
        buffer.append(content_buffer);
        super.setInnerContent(content_buffer.toString());
        JLog.debug("Command assemble SubContent:{}--{}", JSONUtils.objectToJSON(imqtts), content_buffer.toString());
    }


    /**
     * 结果
     *
     * @return
     */
    public String over() {
        // Returns the hex frame, complete only after spack or lpack.
        return buffer.toString();
    }

    /**
     * Converts the hex frame to raw bytes.
     */
    public byte[] stream() {
        return ByteUtils.fromHexString(over());
    }

    /**
     * Joins the type value and the secondary key with a colon, or gives the type value alone when
     * no key was set; cd must be set.
     */
    @Override
    public String cacheKey() {
        return cd.getVal() + (StringUtils.isBlank(cacheKey) ? "" : (":" + cacheKey));
    }

    /**
     * Prefers the secondary key and falls back to the type value as text.
     */
    @Override
    public String command() {
        return StringUtils.isNotBlank(cacheKey) ? cacheKey : cd.getVal().toString();
    }


}
