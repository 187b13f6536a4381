// Stand-in for the sjj.alog logger: prints to logcat and, when set, appends to a file.
package sjj.alog;

import java.io.File;
import java.io.FileWriter;

/**
 * Each overload builds one line of tag, message and stack trace, then prints it and can append it
 * to alog.txt.
 */
public class Log {
    private static final String TAG = "alog";

    private static void print(int priority, Object tag, Object msg, Throwable t) {
        Config config = Config.sConfig;
        // Log.d("Net", "ok") gives "Net: ok", and a null tag gives only the message.
        String text = (tag == null ? "" : tag + ": ") + msg + (t == null ? "" : "\n" + android.util.Log.getStackTraceString(t));
        if (config.consolePrintEnable) {
            android.util.Log.println(priority, TAG, text);
        }
        if (config.writeToFile && config.writeToFileDir != null) {
            config.writeToFileDir.mkdirs();
            try (FileWriter writer = new FileWriter(new File(config.writeToFileDir, "alog.txt"), true)) {
                writer.write(text + "\n");
            } catch (Exception ignored) {
            }
        }
    }

    public static void d(Object msg) { print(android.util.Log.DEBUG, null, msg, null); }
    public static void d(Object msg, Throwable t) { print(android.util.Log.DEBUG, null, msg, t); }
    public static void d(Object tag, Object msg) { print(android.util.Log.DEBUG, tag, msg, null); }
    public static void i(Object msg) { print(android.util.Log.INFO, null, msg, null); }
    public static void i(Object msg, Throwable t) { print(android.util.Log.INFO, null, msg, t); }
    public static void i(Object tag, Object msg) { print(android.util.Log.INFO, tag, msg, null); }
    public static void w(Object msg) { print(android.util.Log.WARN, null, msg, null); }
    public static void w(Object msg, Throwable t) { print(android.util.Log.WARN, null, msg, t); }
    public static void w(Object tag, Object msg) { print(android.util.Log.WARN, tag, msg, null); }
    public static void e(Object msg) { print(android.util.Log.ERROR, null, msg, null); }
    public static void e(Object msg, Throwable t) { print(android.util.Log.ERROR, null, msg, t); }
    public static void e(Object tag, Object msg) { print(android.util.Log.ERROR, tag, msg, null); }
}
