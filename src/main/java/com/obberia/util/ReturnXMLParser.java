/*
 * Pulls the text of one element out of an XML string with the Android pull parser, and reads an
 * input stream fully into a string. Both parse methods walk every event to the end of the
 * document. At a matching start tag they step one event forward and keep that event's text, so a
 * later match overwrites an earlier one. No match gives null.
 */
package com.obberia.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ReturnXMLParser {
    public static String parseGetAuthInfoXML(String xml) throws Exception {
        String authinfo = null;
        // 获取一个解析xml的对象
        XmlPullParser xmlPullParser = Xml.newPullParser();
        // getBytes uses the platform default charset, which is UTF-8 on Android and matches the
        // encoding given to the parser.
        ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
        xmlPullParser.setInput(stream, "UTF-8");

        // 得到当前正在解析的事件值
        int eventType = xmlPullParser.getEventType();
        // 未到文档结尾
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // 是否为开始节点
            if (eventType == XmlPullParser.START_TAG) {
                // 得到节点名
                String nodeName = xmlPullParser.getName();
                if ("authinfo".equals(nodeName)) {
                    // For an empty element the event after the start tag is the end tag, whose
                    // text is null.
                    eventType = xmlPullParser.next();
                    authinfo = xmlPullParser.getText();
                }
            }

            eventType = xmlPullParser.next();
        }

        return authinfo;
    }

    public static String parseGetAuthInfoXML(String xml, String nodeWord) throws Exception {
        String authinfo = null;
        // 获取一个解析xml的对象
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
        xmlPullParser.setInput(stream, "UTF-8");

        // 得到当前正在解析的事件值
        int eventType = xmlPullParser.getEventType();
        // 未到文档结尾
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // 是否为开始节点
            if (eventType == XmlPullParser.START_TAG) {
                // 得到节点名
                String nodeName = xmlPullParser.getName();
                // A START_TAG always has a name, so a null nodeWord simply never matches and the
                // result is null.
                if (nodeName.equals(nodeWord)) {
                    eventType = xmlPullParser.next();
                    authinfo = xmlPullParser.getText();
                }
            }

            eventType = xmlPullParser.next();
        }

        return authinfo;
    }

    public static String InputStreamTOString(InputStream in, String encode) throws Exception {

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count = -1;
        // Copies in 1024-byte chunks until end of stream and decodes once at the end, so
        // multi-byte characters split across chunks stay intact; the stream is left open for the
        // caller.
        while ((count = in.read(data, 0, 1024)) != -1)
            outStream.write(data, 0, count);

        return new String(outStream.toByteArray(), encode);
    }
}
