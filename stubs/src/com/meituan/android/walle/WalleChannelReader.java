package com.meituan.android.walle;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Stand-in for Walle's channel reader. Walle writes the channel into the signed APK; a build without
 * such a package carries none, so the channel is read from the asset "walle-channel.properties"
 * (key "channel", other keys are extra info) when the app ships one, and is null otherwise.
 */
public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        if (context == null) return null;
        try (InputStream in = context.getAssets().open("walle-channel.properties")) {
            Properties p = new Properties();
            p.load(in);
            String channel = p.getProperty("channel");
            if (channel == null) return null;
            HashMap<String, String> extra = new HashMap<>();
            for (String k : p.stringPropertyNames()) {
                if (!"channel".equals(k)) extra.put(k, p.getProperty(k));
            }
            return new ChannelInfo(channel, extra);
        } catch (Exception e) {
            return null;
        }
    }
}
