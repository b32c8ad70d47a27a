/*
 * Gives any object that implements the getters and setters below a shared signing and light
 * encoding scheme. defaultInit fills blank envelope fields. bulidSign reflects every non-null
 * field except sign into a map and passes it with a secret to MD5Utils. check validates the
 * envelope and timestamp window before it recomputes and compares the signature. encrypt and
 * decrypt interleave a JSON string with nonce characters behind a length and timestamp prefix, so
 * both sides need the same nonce_str and timestamp.
 */
package com.dorvilin.common.model.http;

import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.exception.GeneralInternation;
import com.dorvilin.common.exception.ProfessionalException;
import com.dorvilin.common.exception.SignatureException;
import com.dorvilin.common.utils.ByteUtils;
import com.dorvilin.common.utils.DateUtils;
import com.dorvilin.common.utils.MD5Utils;
import com.dorvilin.common.utils.RandomUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: Signature
 * 加解密，签名
 */
public interface Signature extends Serializable {

    /**
     * 默认初始化信息
     */
    default void defaultInit(){
        // Each line keeps a value that is already set and fills only blanks: version "1.0", a
        // 32-character nonce, the current epoch time in whole seconds, and sign type "MD5".
        this.setVersion(StringUtils.isNotBlank(getVersion()) ? getVersion() : "1.0");
        this.setNonce_str(StringUtils.isNotBlank(getNonce_str()) ? getNonce_str() : RandomUtils.getEncryptRandomStrByLength(32));
        this.setTimestamp(Objects.nonNull(getTimestamp()) ? getTimestamp() : Long.parseLong(String.valueOf((System.currentTimeMillis() / 1000))));
        this.setSign_type(StringUtils.isNotBlank(getSign_type()) ? getSign_type() : "MD5");
    }

    /**
     * 构建签名
     * @param secret
     * @param excludes
     * @return
     */
    default String bulidSign(String secret,String...excludes){
        return MD5Utils.bulidMD5Signature(toObjectMap(excludes),secret);
    }

    /**
     * 构建签名源
     * @param secret
     * @param excludes
     * @return
     */
    default String bulidSignSource(String secret,String... excludes) {
        return MD5Utils.bulidSourceSignature(toObjectMap(excludes),secret);
    }

    /**
     * 构建MD5签名
     * @param source
     * @return
     */
    default String buliMD5Sign(String source){
        return MD5Utils.bulidMD5Signature(source);
    }

    /**
     * 校验源和签名
     * @return
     * @throws SignatureException
     */
    default boolean check(String merchantSecret) throws SignatureException {
        // Both checks throw SignatureException instead of returning false, and && runs the
        // envelope and timestamp checks before the signature is recomputed.
        return checkPackage(merchantSecret) && checkSign(merchantSecret);
    }

    /**
     * 对象转换成Map
     * @return
     */
    default Map<String,String> toMap(String...excludes) {
        List<String> excludeFields = new ArrayList<>();
        boolean openExclude = false;
        // A null or empty excludes array leaves only the sign field filtered out.
        if (Objects.nonNull(excludes) && excludes.length > 0){
            excludeFields = Arrays.asList(excludes);
            openExclude = true;
        }
        Map<String,String> dataMap = new HashMap<>();
        List<Field> fieldList = new ArrayList<>();
        // Fields of the concrete class come first, then each superclass, static fields included;
        // when two fields share a name, the later superclass value overwrites the subclass value
        // in the map.
        getAllFieldList(this.getClass(),fieldList);
        for (Field field : fieldList) {
            if ("sign".equals(field.getName()) || (openExclude && excludeFields.contains(field.getName()))) //过滤签名字段
                continue;
            try {
                field.setAccessible(true);
                Object val = field.get(this);
                if(Objects.nonNull(val)){
                    // Strings and BigDecimals are stored as plain text, so 1.50 stays "1.50";
                    // other non-list values become fastjson JSON.
                    if (val instanceof String || val instanceof  BigDecimal) {
                        // Any "_$_" in a field name is dropped from the key, so a field a_$_b is
                        // keyed ab.
                        dataMap.put(field.getName().replace("_$_",""),String.valueOf(val));
                    }else if(val instanceof List) {
                        List vl = (List)val;
                        if (vl.isEmpty()) continue;
                        Object o = vl.get(0);
                        if (Objects.nonNull(o)){
                            if(o instanceof String || o instanceof  BigDecimal){
                                dataMap.put(field.getName().replace("_$_",""),String.valueOf(o));
                            }else{
                                dataMap.put(field.getName().replace("_$_",""),JSONObject.toJSONString(val));
                            }
                        }
                    }else{
                        dataMap.put(field.getName().replace("_$_",""),JSONObject.toJSONString(val));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataMap;
    }


    /**
     * 对象转换成Map
     * @return
     */
    default Map toObjectMap(String...excludes) {
        List<String> excludeFields = new ArrayList<>();
        boolean openExclude = false;
        if (Objects.nonNull(excludes) && excludes.length > 0){
            excludeFields = Arrays.asList(excludes);
            openExclude = true;
        }
        Map dataMap = new HashMap();
        List<Field> fieldList = new ArrayList<>();
        getAllFieldList(this.getClass(),fieldList);
        for (Field field : fieldList) {
            if ("sign".equals(field.getName()) || (openExclude && excludeFields.contains(field.getName()))) //过滤签名字段
                continue;
            try {
                field.setAccessible(true);
                Object val = field.get(this);
                if(Objects.nonNull(val)){
                    dataMap.put(field.getName().replace("_$_",""),val);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataMap;
    }

    /**
     * The recursion ends after Object, whose superclass is null, so fieldList holds the whole
     * hierarchy in order from subclass to superclass.
     */
    default void getAllFieldList(Class cl, List<Field> fieldList){
        Field[] fields = cl.getDeclaredFields();
        if (Objects.nonNull(fields) && fields.length > 0)
            fieldList.addAll(Arrays.asList(fields));
        Class superclass = cl.getSuperclass();
        if(Objects.nonNull(superclass)){
            getAllFieldList(superclass,fieldList);
        }
    }
    default boolean checkPackage(String merchantSecret) throws SignatureException {
        return checkPackage(merchantSecret,300);
    }

    /**
     * 校验源
     * @param merchantSecret
     * @param validInterval 时间戳合法间隔  (默认五分钟)
     * @return
     */
    default boolean checkPackage(String merchantSecret,int validInterval) throws SignatureException {
        // The first missing value decides the exception, so a request that lacks both the nonce
        // and the sign reports the nonce.
        if (StringUtils.isBlank(getVersion()))
            throw new SignatureException(GeneralInternation.接口版本无效);
        if (StringUtils.isBlank(getNonce_str()))
            throw new SignatureException(GeneralInternation.随机数无效);
        if (Objects.isNull(getTimestamp()))
            throw new SignatureException(GeneralInternation.时间戳不存在);
        if (StringUtils.isBlank(getSign()))
            throw new SignatureException(GeneralInternation.签名不存在);
        if (StringUtils.isBlank(merchantSecret))
            throw new SignatureException(GeneralInternation.密钥不存在);

        // A blank time_zone counts as "8"; the current time is read through DateUtils in that zone
        // and cut to whole seconds.
        String sign_zone = StringUtils.isNotBlank(getTime_zone()) ? getTime_zone() : "8";
        Integer now_second = Integer.valueOf(Integer.parseInt(String.valueOf(DateUtils.getLongTime(new Date(),sign_zone) / 1000)));
        // The gap counts in both directions: with now 1000, timestamp 690 differs by 310 and
        // throws, while 1290 differs by 290 and passes the default 300.
        if (Math.abs(now_second - getTimestamp()) > validInterval) //判断时间戳是否超出合法间隔
            throw new SignatureException(GeneralInternation.时间戳超时);
        return true;
    }

    /**
     * 校验签名
     * @param merchantSecret
     * @return
     */
    default boolean checkSign(String merchantSecret) throws SignatureException {
        String merchantSign = bulidSign(merchantSecret);
        String sign = getSign();
        // The expected value comes from the object's own fields, so they must hold exactly what
        // the sender signed. MessageDigest.isEqual compares the bytes in time that does not depend
        // on where they first differ.
        if (Objects.isNull(sign) || !MessageDigest.isEqual(merchantSign.getBytes(StandardCharsets.UTF_8), sign.getBytes(StandardCharsets.UTF_8)))
            throw new SignatureException(GeneralInternation.签名无效);
        return true;
    }

    /*****************加解密方法  编解码*****************/

    /**
     * 商户加密解密 方法
     * @param json
     * @return
     */
    default String encrypt(String json){
        // Missing values are generated and stored on the object, so a receiver can read back the
        // nonce and timestamp it needs to decrypt.
        if(StringUtils.isBlank(getNonce_str()) || Objects.isNull(getTimestamp())){
            defaultInit();
        }
        return encrypt(json,getNonce_str(),getTimestamp());
    }

    /**
     * 商户加密解密方法
     * @param json
     * @param nonce_str
     * @param timestamp
     * @return
     */
    default String encrypt(String json,String nonce_str,Long timestamp) {
        if (StringUtils.isBlank(json) || StringUtils.isBlank(nonce_str) || Objects.isNull(timestamp))
            return null;
        nonce_str = nonce_str.toUpperCase(); //随机串大写
        // The output starts with the json length from ByteUtils.int2Hex, which decrypt parses back
        // as hexadecimal, followed by the timestamp digits.
        StringBuffer keyStr = new StringBuffer(ByteUtils.int2Hex(json.length())).append(timestamp);
        // There is one step per nonce character, so only the first nonce_str.length() characters
        // of json are written, which is 32 with the default nonce.
        for (int i = 0; i < nonce_str.length(); i++) {
            try {
                char c = json.charAt(i);
                keyStr.append(c);
                // Step i appends json character i and then the nonce character at hex(nonce[i]) +
                // i. With nonce "0F" and json "hi", step 0 adds 'h' and nonce[0]='0'; step 1 adds
                // 'i', but index 15+1=16 is out of range, so the payload is "h0i".
                char w = nonce_str.charAt(Integer.parseInt(String.valueOf(nonce_str.charAt(i)),16) + i); //字符随机位置
                keyStr.append(w);
            }catch (Exception e){
                // A failed index aborts only the current step: if json is shorter than i nothing
                // is added, and if only the filler index fails, the json character stays without a
                // filler.
                continue;
            }
        }
        return keyStr.toString();
    }

    /**
     * 解密
     * @param origin_sour
     * @return
     * @throws ProfessionalException
     */
    default String decrypt(String origin_sour) throws ProfessionalException {
        return decrypt(origin_sour,getNonce_str(),getTimestamp());
    }

    /**
     * 解密
     * @param origin_sour
     * @param nonce_str
     * @param timestamp
     * @return
     * @throws ProfessionalException
     */
    default String decrypt(String origin_sour, String nonce_str, Long timestamp) throws ProfessionalException {
        if (StringUtils.isBlank(origin_sour) || StringUtils.isBlank(nonce_str) || Objects.isNull(timestamp))
            return null;
        try {
            // The first occurrence of the timestamp digits splits the hex length prefix from the
            // payload; when they are absent, indexOf gives -1, substring throws and the catch
            // reports 解密失败.
            int index = origin_sour.indexOf(timestamp.toString());
            Integer realLen = Integer.parseInt(origin_sour.substring(0, index), 16);

            String sour = origin_sour.substring(index + timestamp.toString().length());
            int c = 0;
            StringBuffer realSour = new StringBuffer();
            for (int i = 0; i < nonce_str.length(); i++) {
                if(realSour.length() == realLen)
                    break;
                realSour.append(sour.charAt(c));
                String s = null;
                try {
                    // The same index rule as encrypt decides whether step i had a filler; parseInt
                    // with radix 16 reads lower-case digits the same as upper-case ones.
                    s = String.valueOf(nonce_str.charAt(Integer.parseInt(String.valueOf(nonce_str.charAt(i)), 16) + i));
                }catch (Exception e){
                    s = null;
                }
                // After a filler the read position jumps two characters, otherwise one. For "h0i"
                // with nonce "0F" it reads 'h', jumps to 2 for 'i', then stops at length 2.
                if(StringUtils.isNotBlank(s))
                    c = c+2;
                else
                    c = c+1;
            }
            return realSour.toString();
        }catch (Exception e){
            e.printStackTrace();
            throw new ProfessionalException(GeneralInternation.解密失败);
        }
    }

    /***************** setter getter *****************/

    /**
     * 签名类型
     * @return
     */
    String getSign_type();
    void setSign_type(String sign_type);

    /**
     * nonce_str
     * @return
     */
    String getNonce_str();
    void setNonce_str(String nonce_str);

    /**
     * sign
     * @return
     */
    String getSign();
    void setSign(String sign);

    /**
     * timestamp
     * @return
     */
    Long getTimestamp();
    void setTimestamp(Long timestamp);

    /**
     * version
     * @return
     */
    String getVersion();
    void setVersion(String version);

    /**
     * time_zone
     * @return
     */
    String getTime_zone();
    void setTime_zone(String time_zone);
}
