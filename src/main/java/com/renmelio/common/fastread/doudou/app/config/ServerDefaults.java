package com.renmelio.common.fastread.doudou.app.config;

/**
 * The main host used when config.properties names none.
 */
public class ServerDefaults {
    public static final String DEFAULT_MAIN_HOST = "https://api.reader.example/api500/";
}
