// Stand-in for the Baidu ad SDK (not available here): portrait video events.
package com.baidu.mobads.component;

public interface IFeedPortraitListener {
    void playCompletion();

    void playError();
}
