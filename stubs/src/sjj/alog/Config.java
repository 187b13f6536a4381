// Stand-in for the sjj.alog logger's settings.
package sjj.alog;

import java.io.File;

/**
 * Log reads sConfig; init swaps it.
 */
public class Config {
    public boolean consolePrintEnable = true;
    public boolean printMethod;
    public boolean deleteOldLogFile;
    public boolean writeToFile;
    public File writeToFileDir;

    static Config sConfig = new Config();

    public static void init(Config config) {
        sConfig = config;
    }
}
