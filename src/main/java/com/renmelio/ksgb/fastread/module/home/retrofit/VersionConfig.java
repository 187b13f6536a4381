package com.renmelio.ksgb.fastread.module.home.retrofit;

/**
 * Whether this channel runs as the free version (1) or the paid one (0).
 */
public class VersionConfig {
    public int is_free_version;
}
