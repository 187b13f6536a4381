// Stand-in for the Durian video SDK's start-up helper.
package com.dorvilin.streamvideo.core.util;

public class AdUtils2 {
    public static void init() {
    }
}
