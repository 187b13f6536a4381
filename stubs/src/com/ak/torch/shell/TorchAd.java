// Stand-in for the 360 Torch ad SDK (not available here): SDK start-up.
package com.ak.torch.shell;

import android.content.Context;

public class TorchAd {
    public static void initSdk(Context context, boolean debug, boolean log) { }
}
