// Stands in for the xLog library's configuration: keeps the level and tag that XLog uses.
package com.elvishew.xlog;

public class LogConfiguration {
    final int logLevel;
    final String tag;

    private LogConfiguration(Builder builder) {
        logLevel = builder.logLevel;
        tag = builder.tag;
    }

    public static class Builder {
        private int logLevel = LogLevel.ALL;
        private String tag = "X-LOG";

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * No-op here; xLog adds thread info.
         */
        public Builder t() {
            return this;
        }

        /**
         * No-op here; xLog adds a stack trace of this depth.
         */
        public Builder st(int depth) {
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
