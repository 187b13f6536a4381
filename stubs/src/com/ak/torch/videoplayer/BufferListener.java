// Stand-in for the 360 Torch ad SDK (not available here): forwards buffering events to a bridge.
package com.ak.torch.videoplayer;

import com.ak.torch.common.bridge.BridgeObject;

public class BufferListener {
    private final BridgeObject bridge;

    public BufferListener(BridgeObject bridge) {
        this.bridge = bridge;
    }

    public void onBuffer(int id, Object... args) {
        bridge.invoke(id, args);
    }
}
