// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads): its served jar lacks the stack map
// frames that the JVM's verifier needs, so it cannot load on the host. Written from the app's callers.
package com.inmobi.ads;

/** A native ad that the screen keeps until it ends; nothing creates one without the SDK. */
public final class InMobiNative {
    public void destroy() {
    }
}
