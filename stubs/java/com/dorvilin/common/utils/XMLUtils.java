// Stand-in for a missing part of the com.dorvilin scale SDK: a bean written as XML elements.
package com.dorvilin.common.utils;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class XMLUtils {

    /**
     * One element named after the class, holding one child element per readable property that is
     * not null; text is escaped.
     */
    public static String objectToXML(Object obj) {
        if (obj == null) {
            return null;
        }
        String root = obj.getClass().getSimpleName();
        StringBuilder sb = new StringBuilder("<").append(root).append(">");
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(obj.getClass(), Object.class).getPropertyDescriptors()) {
                Method read = pd.getReadMethod();
                if (read == null) {
                    continue;
                }
                Object value = read.invoke(obj);
                if (value != null) {
                    sb.append("<").append(pd.getName()).append(">")
                            .append(escape(value.toString()))
                            .append("</").append(pd.getName()).append(">");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.append("</").append(root).append(">").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
