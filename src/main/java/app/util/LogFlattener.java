/*
 * Turns each xlog record into one line: time, short level name, tag and message, split by vertical
 * bars.
 */
package app.util;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.flattener.Flattener2;

public class LogFlattener implements Flattener2 {
    @Override
    public CharSequence flatten(long timeMillis, int level, String tag, String message) {
        return DateFormats.formatChinese(timeMillis) + "|" + LogLevel.getShortLevelName(level) + "|" + tag + "|" + message;
    }
}
