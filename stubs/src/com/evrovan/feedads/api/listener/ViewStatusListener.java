// Stand-in for the evrovan feed-ads SDK (not available here): view state callbacks of a container.
package com.evrovan.feedads.api.listener;

public interface ViewStatusListener {
    void onAttached();

    void onDetached();

    void onWindowVisibilityChanged(int visibility);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onGlobalLayout();

    void onScrollChanged();
}
