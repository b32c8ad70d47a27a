/*
 * Splits a hex stream into one complete frame and a remainder. Text before the first TOP marker is
 * dropped. The frame end is computed from the mark's length-field width and the declared payload
 * length. Anything beyond a whole frame, or an incomplete frame, is kept as surplus. The
 * constructor and validContent apply the same rules; validContent can be called again on the same
 * object.
 */
package com.dorvilin.meter.mqtt;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.mqtt.entity.Mark;
import com.dorvilin.meter.utils.MQTTUtils;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class MQTTContentBuffer extends JSONModel {

    private StringBuffer surplus;   //剩余没有解析过得
    private StringBuffer content;

    public MQTTContentBuffer() {}

    /**
     * Used for a fresh buffer: when the input is blank or has no TOP marker, both fields stay
     * null.
     */
    public MQTTContentBuffer(String content) {
        if(StringUtils.isNotBlank(content)) {
            int index = content.indexOf(MQTTConstant.TOP); // 确保HEX首字符从MQTT开始
            if (index != -1) {
                String substring = content.substring(index);  // 去除上次解析遗留的空频率符号
                // Fewer than 12 characters cannot hold the fixed header, so the whole tail is kept
                // as surplus.
                if (substring.length() < 12) {
                    this.surplus = new StringBuffer(substring);
                } else {
                    Mark m = new Mark(substring.substring(2, 4)); // 掩码标位, 2 - 4 为标记位, 4 - 6 为协议版本, 6 - 8 为加密方式
                    int l = MQTTUtils.hex2Int(substring.substring(8, (m.getLen() + 8))) * 2; // 应用层长度(掩码 + 协议 + 加密 + 包头数据)
                    // 12 fixed characters, plus the length field, plus the declared payload in hex
                    // characters.
                    int end = 12 + m.getLen() + l;
                    if (substring.length() < end) {
                        this.surplus = new StringBuffer(substring);      //剩余封包
                    } else {
                        this.content = new StringBuffer(substring.substring(0, end)); //截取完整封包
                        this.surplus = new StringBuffer(substring.substring(end));
                    }
                }
            }
        }
    }

    /**
     * On an incomplete frame, content is reset to null and the tail is kept as surplus. On blank
     * input or a missing TOP marker neither field changes, so values from an earlier call remain.
     */
    public MQTTContentBuffer validContent(String hex) {
        if(StringUtils.isNotBlank(hex)) {
            int index = hex.indexOf(MQTTConstant.TOP); // 确保HEX首字符从MQTT开始
            if (index != -1) {
                String substring = hex.substring(index);  // 去除上次解析遗留的空频率符号
                if (substring.length() < 12) {
                    this.content = null;
                    this.surplus = new StringBuffer(substring);
                } else {
                    Mark m = new Mark(substring.substring(2, 4)); // 掩码标位, 2 - 4 为标记位, 4 - 6 为协议版本, 6 - 8 为加密方式
                    int l = m.getLen(); // 包长度
                    // getLen counts hex characters, as the builders set it. Example: getLen 4
                    // reads "0010", which is 16 bytes, l2 = 32, end = 12 + 4 + 32 = 48.
                    int l2 = MQTTUtils.hex2Int(substring.substring(8, (l + 8))) * 2; // 应用层长度(掩码 + 协议 + 加密 + 包头数据)
                    int end = 12 + l + l2;
                    if (substring.length() < end) {
                        this.content = null;
                        this.surplus = new StringBuffer(substring);      //剩余封包
                    } else {
                        // Characters past the frame end are kept as surplus rather than discarded.
                        this.content = new StringBuffer(substring.substring(0, end)); //截取完整封包
                        this.surplus = new StringBuffer(substring.substring(end));
                    }
                }
            }
        }
        return this;
    }

    /**
     * Never returns null; when content is absent it returns a new empty buffer that is not stored,
     * so appending to it leaves this object unchanged.
     */
    public StringBuffer contentBuffer() {
        return Objects.isNull(this.content)? new StringBuffer():this.content;
    }
    public String content() {
        return contentBuffer().toString();
    }

    /**
     * Same rule as contentBuffer: an absent surplus gives a fresh, unstored empty buffer.
     */
    public StringBuffer surplusBuffer() {
        return Objects.isNull(this.surplus)? new StringBuffer():this.surplus;
    }
    public String surplus() {
        return surplusBuffer().toString();
    }

    /**
     * Unlike contentBuffer, this raw getter may return null.
     */
    public StringBuffer getContent() {
        return content;
    }

    public void setContent(StringBuffer content) {
        this.content = content;
    }

    public StringBuffer getSurplus() {
        return surplus;
    }

    public void setSurplus(StringBuffer surplus) {
        this.surplus = surplus;
    }
}
