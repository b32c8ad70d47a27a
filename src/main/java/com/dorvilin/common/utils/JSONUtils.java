/*
 * Converts between Java objects, fastjson JSON text, UTF-8 bytes and Base64 strings, and reads
 * single typed values out of a JSON object. The converters chain: objectToJSON feeds
 * objectToUTF8Bytes, which feeds objectToUTF8Base64Code, and the reverse path runs
 * UTF8Base64CodeToJSON then jsonToObject. Most methods answer null for null or blank input and for
 * the parse failures they catch, printing the failing text to standard error instead of throwing.
 * parseJSON is a character-by-character pretty printer that indents with tabs, and no method keeps
 * any state.
 */
package com.dorvilin.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.sun.org.apache.xml.internal.security.exceptions.Base64DecodingException;
import com.sun.org.apache.xml.internal.security.utils.Base64;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class JSONUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private JSONUtils(){

    }

    /**
     * Gives true only when parsing as a JSON object raises no exception; blank text gives false
     * without parsing.
     */
    public static boolean isJSON(String json){
        if(StringUtils.isNotBlank(json)){
            try{
                // The parsed object is discarded; only whether parsing throws decides the answer.
                JSONObject jsonObject = JSONObject.parseObject(json);
                return true;
            }catch (Exception e){
                return false;
            }
        }
        return false;
    }

    /**
     * 对象转JSON字符（null返回null）
     * @param obj
     * @return
     */
    public static String objectToJSON(Object obj){
        if(Objects.nonNull(obj)){
            return JSONObject.toJSONString(obj);
        }
        return null;
    }

    /**
     * 转UTF8编码byte数组（null 返回null）
     * @return
     */
    public static byte[] objectToUTF8Bytes(Object obj){
        String json = objectToJSON(obj);
        // A blank JSON result is treated like null, so no bytes come back for it; the "UTF8"
        // charset name resolves to UTF-8.
        return StringUtils.isNotBlank(json) ? json.getBytes(Charset.forName("UTF8")) : null;
    }

    /**
     * 转UTF8 Base64 编码（null返回null）
     * @return
     */
    public static String objectToUTF8Base64Code(Object obj){
        byte[] bytes = objectToUTF8Bytes(obj);
        // Encodes with the Base64 class of the XML security package; a null byte array, from null
        // input, passes through as null.
        return Objects.nonNull(bytes) ? Base64.encode(bytes) : null;
    }

    /**
     * UTF8 Base64 编码 字符串转json字符串（null返回null）
     * @param code
     * @return
     */
    public static String UTF8Base64CodeToJSON(String code){
        if(StringUtils.isNotBlank(code)){
            try {
                // Decoded bytes are read as UTF-8, undoing objectToUTF8Base64Code; only
                // Base64DecodingException is caught, so it is the one decoding failure turned into
                // null.
                return new String(Base64.decode(code),Charset.forName("UTF8"));
            } catch (Base64DecodingException e) {
                System.err.println("数据：{"+code+"} 转JSON字符串失败");
                return null;
            }
        }
        return null;
    }

    /**
     * UTF8 Base64编码 字符串转对象（null返回null）
     * @param code
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T UTF8Base64CodeToObject(String code,Class<T> tClass){
        String json = UTF8Base64CodeToJSON(code);
        // A null or blank decode stops before parsing, and jsonToObject itself returns null when
        // parsing fails, so every failure on this path ends in null.
        return StringUtils.isNotBlank(json) ? jsonToObject(json,tClass) : null;
    }

    /**
     * json 转对象
     * @param json
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T jsonToObject(String json, Class<T> tClass){
        if(StringUtils.isNotBlank(json)){
            try{
                // Any exception from fastjson, not only syntax errors, is caught and becomes null.
                return JSONObject.parseObject(json,tClass);
            }catch (Exception e){
                System.err.println("数据：{"+json+"} 转对象失败");
                return null;
            }
        }
        return null;
    }

    /**
     * json 转集合（null 返回null）
     * @param json
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> List<T> jsonToList(String json,Class<T> tClass){
        if(StringUtils.isNotBlank(json)){
            try{
                // Parses a JSON array into a list whose elements are converted to tClass.
                return JSONObject.parseArray(json,tClass);
            }catch (Exception e){
                System.err.println("数据："+json+" 转集合失败");
                return null;
            }
        }
        return null;
    }

    /**
     * 转对象 obj为null 返回null
     * @param obj
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T objectToObject(Object obj,Class<T> tClass){
        if(Objects.nonNull(obj)){
            // Copies by round-tripping through JSON text, so only properties that fastjson
            // serializes and tClass can accept are carried into the new instance.
            return jsonToObject(objectToJSON(obj),tClass);
        }
        return null;
    }

    /**
     * 转对象集合 list 为空返回null
     * @param list
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> List<T> listToList(List list, Class<T> tClass){
        // An empty list returns null rather than an empty list; a non-empty one is serialized to a
        // JSON array and parsed back with elements as tClass.
        if(Objects.nonNull(list) && !list.isEmpty()){
            try{
                return JSONObject.parseArray(objectToJSON(list),tClass);
            }catch (Exception e){
                System.err.println("集合："+list+" 转集合失败");
                return null;
            }
        }
        return null;
    }

    /**
     * 打印json
     * @param obj
     * @return
     */
    public static String parseObject(Object obj){
        // parseJSON reads the text's length at once, so obj must not be null here.
        return parseJSON(objectToJSON(obj));
    }

    /**
     * Scans one character at a time: an opening bracket or a comma is followed by a newline, and
     * each line after a newline gets one tab per open level. Example "{\"a\":1}": '{' writes "{\n"
     * and indent becomes 1, the quote finds a trailing newline and gets one tab, the rest is
     * copied, and '}' writes "\n", drops indent to 0 and adds no tabs, giving "{\n\t\"a\":1\n}".
     */
    public static String parseJSON(String json){
        StringBuffer stringBuffer = new StringBuffer();
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < json.length(); i++) {
            current = json.charAt(i);
            // The indent>0 test comes first, so on the first character, when the buffer is still
            // empty and indent is 0, charAt is never called with -1.
            if (indent>0 && '\n'==stringBuffer.charAt(stringBuffer.length()-1)){
                stringBuffer.append(getLevelStr(indent));
            }
            switch (current) {
                case '{':
                case '[':
                    stringBuffer.append(current + "\n");
                    indent++;
                    break;
                case ',':
                    stringBuffer.append(current + "\n");
                    break;
                case '}':
                case ']':
                    // Indent is lowered before writing tabs so the closing bracket lines up with
                    // the line that opened it.
                    stringBuffer.append("\n");
                    indent--;
                    stringBuffer.append(getLevelStr(indent));
                    stringBuffer.append(current);
                    break;
                default:
                    stringBuffer.append(current);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * One tab per level; a level of zero or less gives an empty string.
     */
    private static String getLevelStr(int level){
        StringBuffer levelStr = new StringBuffer();
        for(int l = 0;l<level;l++){
            levelStr.append("\t");
        }
        return levelStr.toString();
    }

    /**
     * 获取 String 结果，不存在时返回默认值，非JSON格式时返回null
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getString(String json,String key,String defaultValue){
        try {
            // Any exception while parsing or reading gives null rather than the default, so
            // callers can tell unparseable text from a missing key. A value that is present but
            // blank is also replaced: {"a":""} with default "x" returns "x".
            String value = JSONObject.parseObject(json).getString(key);
            return StringUtils.isNotBlank(value) ? value : defaultValue;
        }catch (Exception e){
            System.err.println("数据：{"+json+"} 并非JSON格式");
            return null;
        }
    }

    /**
     * 获取 String 结果，参数异常返回null
     * @param json
     * @param key
     * @return
     */
    public static String getString(String json,String key){
        // Default "" means a missing key gives "" while text that fails to parse gives null.
        return getString(json,key,"");
    }

    /**
     * 获取 Integer 结果
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
    public static Integer getInt(String json, String key, Integer defaultValue){
        try {
            // A missing key gives the default, while a value fastjson cannot turn into an Integer
            // raises an exception and ends in null like unparseable text.
            Integer value = JSONObject.parseObject(json).getInteger(key);
            return Objects.nonNull(value) ? value : defaultValue;
        }catch (Exception e){
            System.err.println("数据：{"+json+"} 并非JSON格式");
            return null;
        }
    }

    /**
     * 获取 int 结果,不存在时返回0
     * @param json
     * @param key
     * @return
     */
    public static Integer getInt(String json, String key){
        // A missing key yields 0, and text that fails to parse still yields null.
        return getInt(json,key,0);
    }

    /**
     * 获取 Double 结果
     * @param json
     * @param key
     * @param defaultValue
     * @return
     */
    public static Double getDouble(String json, String key, Double defaultValue){
        try {
            Double value = JSONObject.parseObject(json).getDouble(key);
            return Objects.nonNull(value) ? value : defaultValue;
        }catch (Exception e){
            System.err.println("数据：{"+json+"} 并非JSON格式");
            return null;
        }
    }

    /**
     * 获取 Double 结果,不存在时返回0
     * @param json
     * @param key
     * @return
     */
    public static Double getDouble(String json, String key){
        // A missing key yields 0.0, and text that fails to parse still yields null.
        return getDouble(json,key,(double)0);
    }

}
