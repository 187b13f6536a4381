// Stand-in for the Durian video SDK's credential holder.
package com.dorvilin.streamvideo;

import android.content.Context;
import com.dorvilin.streamvideo.model.PlayUrlResolver;

public class ResolverFactory {
    private static final ResolverFactory INSTANCE = new ResolverFactory();
    private String id;
    private String secret;

    public static ResolverFactory getInstance() {
        return INSTANCE;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public PlayUrlResolver createResolver(Context context) {
        return new PlayUrlResolver();
    }
}
