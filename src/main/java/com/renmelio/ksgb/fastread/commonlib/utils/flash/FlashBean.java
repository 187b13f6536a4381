/*
 * Immutable carrier of nine strings, set once through the constructor and read through getters;
 * nothing here validates or derives them.
 */
package com.renmelio.ksgb.fastread.commonlib.utils.flash;

/**
 * A final class with final fields, so an instance never changes after construction.
 */
public final class FlashBean {
    private final String accessToken;
    private final String appId;
    private final String device;
    private final String randoms;
    private final String sign;
    private final String telecom;
    private final String timestamp;
    private final String token;
    private final String version;

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getDevice() {
        return device;
    }

    public final String getRandoms() {
        return randoms;
    }

    public final String getSign() {
        return sign;
    }

    public final String getTelecom() {
        return telecom;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final String getToken() {
        return token;
    }

    public final String getVersion() {
        return version;
    }

    /**
     * Parameter order differs from field order: appId, accessToken, telecom, timestamp, randoms,
     * version, sign, device, token. Swapping two arguments still compiles, because all of them are
     * strings.
     */
    public FlashBean(String appId, String accessToken, String telecom, String timestamp, String randoms, String version, String sign, String device, String token) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.telecom = telecom;
        this.timestamp = timestamp;
        this.randoms = randoms;
        this.version = version;
        this.sign = sign;
        this.device = device;
        this.token = token;
    }

    @Override
    public String toString() {
        // Lists eight fields in constructor order; token is not included in the output.
        return "FlashBean(appId='" + (this.appId) + "', accessToken='" + (this.accessToken) + "', telecom='" + (this.telecom) + "', timestamp='" + (this.timestamp) + "', randoms='" + (this.randoms) + "', version='" + (this.version) + "', sign='" + (this.sign) + "', device='" + (this.device) + "')";
    }

    public FlashBean() {
        // Every field ends up null, so callers must handle null from each getter.
        this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null);
    }
}
