// Stand-in for the Durian video SDK's play-url resolver: the url plays as it is.
package com.dorvilin.streamvideo.model;

public class PlayUrlResolver {
    public String resolve(String url) {
        return url;
    }
}
