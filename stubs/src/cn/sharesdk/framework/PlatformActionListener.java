// Stand-in for ShareSDK (cn.sharesdk, com.mob), which no registry serves. No share client is
// installed on this machine: a share fails at once through the platform's listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
