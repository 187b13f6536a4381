// Stand-in for the 360 Torch ad SDK (not available here): forwards custom control events to a bridge.
package com.ak.torch.videoplayer;

import com.ak.torch.common.bridge.BridgeObject;

public class CustomControlListener {
    private final BridgeObject bridge;

    public CustomControlListener(BridgeObject bridge) {
        this.bridge = bridge;
    }

    public void onEvent(int id, Object... args) {
        bridge.invoke(id, args);
    }
}
