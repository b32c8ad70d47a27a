/*
 * Static logging facade that forwards each call to one pluggable Log implementation. init must run
 * first: it builds the single JLog, whose constructor stores the logger in the static field that
 * every static method reads. Until then every logging call is silently dropped. Only the first
 * non-null logger passed to init takes effect; later calls change nothing.
 */
package com.dorvilin.meter.log;

public class JLog {

    private static Log log;

    // 不允许实例化对象   保证单例
    private JLog(Log logger) {
        this.log = logger;
    }

    /**
     * 设置日志对象（耦合）
     * 此对象设置了主逻辑，其他地方对象设置失效（缺点）
     *
     * @param logger
     */
    public static void init(Log logger) {
        Singleton.init(logger);
    }


    public static JLog getInstance() {
        // Returns null if init has not yet succeeded.
        return Singleton.manager;
    }

    private static class Singleton {
        private static JLog manager;

        // 多种静态方式（这里采用懒加载模式）
        private synchronized static void init(Log logger) {
            // Synchronized so concurrent init calls build at most one instance; a null logger, or
            // any call after the first successful one, is ignored.
            if (logger != null && manager == null) manager = new JLog(logger);
        }
    }

    public interface Log {

        public void info(String format, Object... arguments);

        public void info(String msg, Throwable t);

        public void debug(String format, Object... arguments);

        public void debug(String msg, Throwable t);

        public void warn(String format, Object... arguments);

        public void warn(String msg, Throwable t);

        public void error(String format, Object... arguments);

        public void error(String msg, Throwable t);
    }

    public static void info(String format, Object... arguments) {
        // Drop the message when no logger has been installed.
        if (log == null) return;
        log.info(format, arguments);
    }

    public static void info(String msg, Throwable t) {
        if (log == null) return;
        log.info(msg, t);
    }

    public static void debug(String format, Object... arguments) {
        if (log == null) return;
        log.debug(format, arguments);
    }

    public static void debug(String msg, Throwable t) {
        if (log == null) return;
        log.debug(msg, t);
    }

    public static void warn(String format, Object... arguments) {
        if (log == null) return;
        log.warn(format, arguments);
    }

    public static void warn(String msg, Throwable t) {
        if (log == null) return;
        log.warn(msg, t);
    }

    public static void error(String format, Object... arguments) {
        if (log == null) return;
        log.error(format, arguments);
    }

    public static void error(String msg, Throwable t) {
        if (log == null) return;
        log.error(msg, t);
    }
}
