/*
 * Wraps fastjson to convert between objects, JSON text, UTF-8 bytes and Base64. It also reads
 * single fields out of a JSON object and pretty-prints JSON with tab indentation. The converters
 * chain: objectToUTF8Base64Code goes from object to JSON to UTF-8 bytes to Base64, and
 * UTF8Base64CodeToObject walks the same path back. Blank input and failures mostly yield null,
 * with a message on standard error when parsing or decoding fails.
 */
package com.dorvilin.meter.utils;

import com.alibaba.fastjson.JSONObject;
import com.sun.org.apache.xml.internal.security.exceptions.Base64DecodingException;
import com.sun.org.apache.xml.internal.security.utils.Base64;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * fastjson 封装工具
 */
public class JSONUtils {
	
	private JSONUtils () {}
	
	/**
	 * True only when the text is non-blank and parseObject accepts it; the parsed result itself is
	 * discarded.
	 */
	public static boolean isJSON (String json) {
		if(StringUtils.isNotBlank(json)) {
			try {
				JSONObject.parseObject(json);
				return true;
			}catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public static String objectToJSON(Object object) {
		if(Objects.nonNull(object)) {
			return JSONObject.toJSONString(object);
		}
		return null;
	}
	
	public static byte[] objectToUTF8Bytes(Object object) {
		String json = objectToJSON(object);
		// A blank JSON string, which includes the null from a null object, gives null instead of
		// bytes.
		return StringUtils.isNotBlank(json)?json.getBytes(Charset.forName("UTF8")):null;
	}
	
	public static String objectToUTF8Base64Code(Object object) {
		byte[] bytes = objectToUTF8Bytes(object);
		return Objects.nonNull(bytes)?Base64.encode(bytes):null;
	}
	
	public static String UTF8Base64CodeToJSON(String code) {
		if(StringUtils.isNotBlank(code)) {
			try {
				// Decoded bytes are read as UTF-8 to match objectToUTF8Bytes. Invalid Base64 is
				// reported and yields null.
				return new String(Base64.decode(code),Charset.forName("UTF8"));
			} catch (Base64DecodingException e) {
				System.err.println("数据：{" + code + "} 转JSON字符串失败");
			}
		}
		return null;
	}
	
	public static <T> T UTF8Base64CodeToObject(String code, Class<T> clazz) {
		String json = UTF8Base64CodeToJSON(code);
		return StringUtils.isNotBlank(json)?jsonToObject(json, clazz):null;
	}
	
	public static <T> T jsonToObject(String json, Class<T> clazz) {
		if(StringUtils.isNotBlank(json)) {
			try {
				return JSONObject.parseObject(json, clazz);
			}catch (Exception e) {
				System.err.println("数据：{" + json + "} 转对象失败");
			}
		}
		return null;
	}

	public static <T> List<T> jsonToList(String json, Class<T> clazz) {
		if(StringUtils.isNotBlank(json)) {
			try {
				return JSONObject.parseArray(json,clazz);
			}catch (Exception e) {
				System.err.println("数据：" + json + " 转集合失败");
			}
		}
		return null;
	}
	
	public static <T> T objectToObject(Object object, Class<T> clazz) {
		if(Objects.nonNull(object)) {
			// Copies between types by serialising to JSON and parsing the text into clazz, so
			// values carry over by their JSON property names.
			return jsonToObject(objectToJSON(object), clazz);
		}
		return null;
	}
	
	public static <T> List<T> listToList(List list,Class<T> clazz){
		// A null or empty list gives null, not an empty list.
		if(Objects.nonNull(list) && !list.isEmpty()) {
			try {
				return JSONObject.parseArray(objectToJSON(list), clazz);
			}catch (Exception e) {
				System.err.println("集合：" + list + " 转集合失败");
			}
		}
		return null;
	}
	
	/**
	 * 格式化Object对象
	 * @param object
	 * @return
	 */
	public static String parseObject (Object object) {
		return parseJSON(objectToJSON(object));
	}
	
	/**
	 * Indents by structure alone. Each opening bracket and each comma ends the line, and each
	 * closing bracket starts a new line one tab shallower. For {"a":[1,2]} the lines are {, tab
	 * "a":[, two tabs 1, , two tabs 2, tab ], and }. json must be non-null.
	 */
	public static String parseJSON (String json) {
        StringBuffer buffer = new StringBuffer();
        char current = '\0';
        int indent = 0;
        for (int i = 0; i < json.length(); i++) {
            current = json.charAt(i);
            // Indentation is added before the first character of each new line. indent > 0 is
            // tested first, which also guarantees the buffer is non-empty when charAt looks at its
            // last character.
            if(indent > 0 && '\n' == buffer.charAt(buffer.length() - 1)) {
            	buffer.append(getLevelStr(indent));
            }
            switch (current) {
                case '{':
                case '[':
                    buffer.append(current+"\n");
                    indent++;
                    break;
                case ',':
                    buffer.append(current+"\n");
                    break;
                case '}':
                case ']':
                    buffer.append("\n");
                    // Decrementing before indenting lines the closer up with the line that opened
                    // it.
                    indent--;
                    buffer.append(getLevelStr(indent));
                    buffer.append(current);
                    break;
                default:
                    buffer.append(current);
                    break;
            }
        }
        return buffer.toString();
    }
	
	private static String getLevelStr (int level) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < level; i++) {
			buffer.append("\t");
		}
		return buffer.toString();
	}
	
	/* 解析JSON数据 */
	public static String getString (String json, String key, String defaultValue) {
		// A missing or blank value falls back to defaultValue, but text that fastjson cannot read
		// as a JSON object returns null instead.
		try {
			String value = JSONObject.parseObject(json).getString(key);
			return StringUtils.isNotBlank(value) ? value : defaultValue;
		}catch (Exception e) {
			System.err.println("数据：{" + json + "} 并非JSON格式");
		}
		return null;
	}
	
	public static String getString (String json, String key) {
		return getString(json, key, "");
	}
	
	public static Integer getInt (String json, String key, Integer defaultValue) {
		try {
			// A missing or null value gives defaultValue; any parse or conversion exception is
			// caught and gives null.
			Integer value = JSONObject.parseObject(json).getInteger(key);
			return Objects.nonNull(value) ? value : defaultValue;
		}catch (Exception e) {
			System.err.println("数据：{" + json + "} 并非JSON格式");
		}
		return null;
	}
	
	public static Integer getInt (String json, String key) {
		// The two-argument form uses 0 as the default.
		return getInt(json, key, 0);
	}
	
	public static Double getDouble (String json, String key, Double defaultValue) {
		try {
			Double value = JSONObject.parseObject(json).getDouble(key);
			return Objects.nonNull(value) ? value : defaultValue;
		}catch (Exception e) {
			System.err.println("数据：{" + json + "} 并非JSON格式");
		}
		return null;
	}
	
	public static Double getDouble (String json, String key) {
		return getDouble(json, key, 0D);
	}
	
}
