/*
 * Describes one configurable key binding: function type, display name, key value string, flags,
 * pay code, and the numeric key code and meta state used to match key events. getKeyCodeCheck
 * looks up the key code from key_value through KeyEventHelper on first read and caches it. equals
 * and hashCode use only key_value, so beans with the same key value count as one entry in sets,
 * maps and list searches.
 */
package com.obberia.bean;

import com.obberia.util.BaseUtil;
import com.obberia.util.KeyEventHelper;

public class KeyMapBean implements Cloneable{
    private int type;//功能类型

    private String key_name;//按键名称
    private String key_value;//按键value

    private int modify;//是否修改过

    private int is_self;//是否为默认值

    private String pay_code = "0";//0支付编号  收付通使用

    /**
     * Zero doubles as the not-yet-looked-up marker for getKeyCodeCheck, so an unset bean starts in
     * that state.
     */
    private int keyCodeCheck;//key值
    private int metaStateCheck;//组合键

    /**
     * Object.clone copies every field, so a cached key code travels with the copy; String fields
     * share references, which needs no deeper copy because Java strings are immutable.
     */
    public KeyMapBean clone() throws CloneNotSupportedException {
        KeyMapBean s = (KeyMapBean)super.clone();
        return s;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public String getKey_value() {
        return key_value;
    }

    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }

    public int getModify() {
        return modify;
    }

    public void setModify(int modify) {
        this.modify = modify;
    }

    public int getIs_self() {
        return is_self;
    }

    public void setIs_self(int is_self) {
        this.is_self = is_self;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public int getKeyCodeCheck() {
        // The lookup repeats on each call while the value is 0, so a key value that maps to 0 is
        // looked up every time; a cached nonzero code stays even if key_value changes later.
        if(keyCodeCheck == 0){
            // When BaseUtil.isNull rejects key_value, no lookup runs and 0 is returned.
            if(!BaseUtil.isNull(key_value)){
                keyCodeCheck = KeyEventHelper.getInstance().getKeyCodeByKeyValue(key_value);
            }
        }
        return keyCodeCheck;
    }

    public void setKeyCodeCheck(int keyCodeCheck) {
        this.keyCodeCheck = keyCodeCheck;
    }

    public int getMetaStateCheck() {
        return metaStateCheck;
    }

    public void setMetaStateCheck(int metaStateCheck) {
        this.metaStateCheck = metaStateCheck;
    }

    @Override
    public String toString() {
        return "KeyMapBean{" +
                "type=" + type +
                ", key_name='" + key_name + '\'' +
                ", key_value='" + key_value + '\'' +
                ", modify=" + modify +
                ", is_self=" + is_self +
                ", pay_code='" + pay_code + '\'' +
                ", keyCodeCheck=" + keyCodeCheck +
                ", metaStateCheck=" + metaStateCheck +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Matches on key_value alone. A bean whose key_value is null equals only beans whose key_value is null.
        return (obj instanceof KeyMapBean) && (key_value == null ? ((KeyMapBean) obj).getKey_value() == null : key_value.equals(((KeyMapBean) obj).getKey_value()));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal key values give equal hashes, and a null key value hashes to
        // 0.
        return key_value == null ? 0 : key_value.hashCode();
    }
}
