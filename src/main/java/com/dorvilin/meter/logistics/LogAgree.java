package com.dorvilin.meter.logistics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查找协议
 */
public class LogAgree {


    /**
     * 找寻所有协议
     *
     * @return
     */
    public static List<Agree> findAllLogAgree() {
        // Takes the classpath root directory as a decoded file path. Later steps expect
        // platform separators.
        File f;
        try {
            f = new File(Agree.class.getResource("/").toURI());
        } catch (java.net.URISyntaxException e) {
            return new ArrayList();
        }
        List<Agree> list = new ArrayList();
        // The prefix ends in a separator, so stripping it leaves a relative path that becomes a
        // dotted class name. Passing false leaves Agree itself out.
        setSubList(false, f, f.getPath() + File.separator, Agree.class, list);
        // Sorted by compareTo, so the list is in ascending order number.
        Collections.sort(list);
        return list;
    }

    /**
     * 找寻所有协议
     *
     * @return
     */
    public static List<Agree> findAllAgrees() {
        List<Agree> list = new ArrayList();
        // Loads Agree1 to Agree20 in numeric order. The first missing or uninstantiable class ends
        // the scan, and all later numbers are dropped.
        for (int i = 1; i <= 20; i++) {
            try {
                Class<?> clazz = Class.forName("com.dorvilin.meter.logistics.Agree" + i);
                Agree agree = (Agree) clazz.newInstance();
                list.add(agree);
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
                break;
            }
        }
        return list;
    }

    /**
     * 找寻所有 state 为 true 的协议
     *
     * @return
     */
    public static List<Agree> findAllNormalAgrees() {
        List<Agree> list = new ArrayList();
        for (int i = 1; i <= 20; i++) {
            try {
                Class<?> clazz = Class.forName("com.dorvilin.meter.logistics.Agree" + i);
                Agree agree = (Agree) clazz.newInstance();
                // Only protocols built with state true are kept.
                if (agree.isState()) list.add(agree);
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
                break;
            }
        }
        return list;
    }

    public static boolean check(Agree st, byte[] bts) {
        try {
            // Any exception thrown from a check counts as no match.
            return st.check(bts);
        } catch (Exception e) {
            System.out.println(e);
            return false;
        }
    }


    /**
     * 采集指定类型 class 锁在指定的集合中
     *
     * @param fb   是否添加自己
     * @param f    当前递归的对象
     * @param prix 清洗路径
     * @param sc   指定类型
     * @param cs   集合
     * @param <T>  指定泛型
     */
    private static <T> void setSubList(boolean fb, final File f, final String prix, final Class<T> sc, final List<T> cs) {
        // Recursively visits every file under f. Each .class file found is loaded, which
        // initializes that class.
        if (f.isDirectory()) {
            File[] fs = f.listFiles();
            if (fs != null) for (File f1 : fs) setSubList(fb, f1, prix, sc, cs);
        } else {
            try {
                if (f.getPath().indexOf(".class") != -1) {
                    String className = f.getPath().replace(prix, "")
                            .replace(".class", "").replace(File.separatorChar, '.');
                    Class<?> clazz = Class.forName(className);
                    // Throws ClassCastException for non-subclasses, and the empty catch turns that
                    // into a skip. Classes that fail to load or instantiate are skipped silently
                    // in the same way.
                    clazz.asSubclass(sc);
                    // The base type itself is added only when fb is true.
                    if (!className.equals(sc.getCanonicalName())) {
                        cs.add(((Class<T>) clazz).newInstance());
                    } else if (fb) {
                        cs.add(((Class<T>) clazz).newInstance());
                    }
                }
            } catch (ClassNotFoundException e) {
            } catch (ClassCastException e) {
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            }
        }
    }
}
