// Stand-in for the 360 Torch ad SDK (not available here): the SDK's call bridge.
package com.ak.torch.common.bridge;

public interface BridgeObject {
    Object invoke(int id, Object... args);
}
