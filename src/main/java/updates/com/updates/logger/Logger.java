/*
 * Logs a warning through Android's Log.w under the given tag.
 */
package updates.com.updates.logger;

import android.util.Log;

public class Logger {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
