/*
 * Data-layer MQTT message laid out as mark, length, sort, source id, then data. packStream builds
 * that frame around the packed sub-content. When unpacking a request, it reads the header fields
 * from the parent buffer in frame order, creates the IDATA subclass tied to the sort, and gives it
 * the data hex plus the parsed fields. A non-request message is wrapped as a DataResponse instead.
 * DSort resolves the sort in both directions: from the concrete class when constructing, and from
 * the parsed code when unpacking.
 */
package com.dorvilin.meter.mqtt;

import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.mqtt.data.DataResponse;
import com.dorvilin.meter.mqtt.em.DCmd;
import com.dorvilin.meter.mqtt.em.DSort;
import com.dorvilin.meter.mqtt.entity.DMark;
import com.dorvilin.meter.mqtt.entity.Mark;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.MQTTUtils;

import java.nio.charset.Charset;
import java.util.Objects;

/**
 * 数据层数据: <数据掩码头(dmark)><数据长度(data length)><数据种类(sort)><数据源编号(did)><数据(data)>
 */
public class IDATA extends IMQTT{

    private DMark dmark;    // 数据头
    private DSort dsort; // 数据分类
    private String did; // 数据源编号
    // DATA
    private String data;    // data

    public IDATA() {
        super();
    }

    /**
     * Resolves the sort from the runtime class and stores the id as the hex of did passed through
     * ByteUtils.convert. It then builds a mark that records the character lengths of the sort and
     * the id.
     */
    public IDATA(DCmd dcmd, Integer did) {
        super();
        this.dsort = DSort.sort(this.getClass());
        this.did = ByteUtils.convert(MQTTUtils.int2Hex(did));
        this.dmark = new DMark(dcmd, this.dsort.getSort().length(), this.did.length());
    }

    public IDATA(Charset charset, DCmd dcmd, Integer did) {
        super(charset);
        this.dsort = DSort.sort(this.getClass());
        this.did = ByteUtils.convert(MQTTUtils.int2Hex(did));
        this.dmark = new DMark(dcmd, this.dsort.getSort().length(), this.did.length());
    }

    public IDATA(String content) {
        super(content);
    }
    public IDATA(Charset charset, String content) {
        super(charset, content);
    }

    @Override
    public IMQTT packSubContent() {
        return super.packSubContent();
    }

    /**
     * Packs the data first to measure it, then calls appendTopHex in the reverse of the documented
     * layout: did, sort, length, then mark.
     */
    public IMQTT packStream() {
        String dataHex = packSubContent().over(); // pack data
        // Adds the character lengths of did, sort and the packed data, then halves the sum to get
        // bytes; for example 4 + 2 + 10 characters give 8.
        String hex = ByteUtils.convert(MQTTUtils.int2Hex((did.length() + dsort.getSort().length() + dataHex.length()) / 2));
        // lenl has to be set before assembleDMark runs, because the mark records how many
        // characters the length field itself takes.
        dmark.setLenl(hex.length()); // field mark data length
        return super.packSubContent().appendTopHex(did).appendTopHex(ByteUtils.convertHex(dsort.getSort())).appendTopHex(hex).appendTopHex(dmark.assembleDMark());
    }

    // unpack sort datas
    @Override
    public IMQTT unpackSubContent(Mark mark) {
        // Only requests are parsed field by field; any other ack yields a DataResponse built from
        // this message.
        if(mark.getAck().isRequest()) {
            // 解析请求
            String sb = super.getBuffer().toString(); // 原始HEX
            DMark dmark = new DMark(super.parseHex(2)); // data mark
            // The byte count is doubled to hex characters, so 10 bytes becomes 20.
            int l = MQTTUtils.hex2Int(super.parseCovert(dmark.getLenl())) * 2; // parse data length : lenl == ldata.length
            // Null for an unknown sort code, in which case the frame is logged and dropped.
            DSort dsort = DSort.sort(super.parseCovert(dmark.getSortl())); // parse sort
            String did = super.parseCovert(dmark.getDidl()); // parse data source id
            // Reads the data portion, whose size dmark.datal derives from the declared length l.
            String hex = super.parseHex(dmark.datal(l)); // data for hex
            // 填充数据帧信息
            if (Objects.nonNull(dsort)) {
                try {
                    // The sort's class needs an accessible no-argument constructor and must be an
                    // IDATA.
                    IDATA id = (IDATA) dsort.getClazz().newInstance();
                    id.copy(super.getCharset(), hex);   // fill sub indentity data
                    id.setDmark(dmark);
                    id.setDsort(dsort);
                    id.setDid(did);
                    // Keeps the snapshot from its start through the 2 mark characters, the lenl
                    // characters of the length field and the l characters that field counts.
                    id.setData(sb.substring(0, dmark.getLenl() + 2 + l));   // fill data
                    id.fillingSub();   // fill sub data
                    return id;
                } catch (InstantiationException | IllegalAccessException e) {
                    JLog.error("Command Parse Data Error:{}", dsort, e);
                    return null;
                }
            } else {
                // 错误的数据类型解析，及端口允许的未知数据
                JLog.warn("Command Parse Discard Data:{}", hex);
                return null;
            }
        } else {
            // Responses are not split into fields: a DataResponse takes over this message's state,
            // fills itself, and the parent is then synced from it.
            DataResponse id = new DataResponse();
            id.copy(this);
            id.fillingSub();
            super.copy(id);
            return id;
        }
    }

    public DMark getDmark() {
        return dmark;
    }

    public void setDmark(DMark dmark) {
        this.dmark = dmark;
    }

    public DSort getDsort() {
        return dsort;
    }

    public void setDsort(DSort dsort) {
        this.dsort = dsort;
    }

    public String getDid() {
        return did;
    }
    /**
     * Reads the stored id back as an integer by passing it through ByteUtils.convert and then
     * hex2Int.
     */
    public Integer obtainDid() {
        return MQTTUtils.hex2Int(ByteUtils.convert(did));
    }
    public void setDid(String did) {
        this.did = did;
    }
    /**
     * Stores the id in the same converted hex form the constructors produce, whereas setDid keeps
     * the string exactly as given.
     */
    public void addDid(Integer did) {
        this.did = ByteUtils.convert(MQTTUtils.int2Hex(did));
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
