// Stand-in for the Durian video SDK's holder of an ad row's views.
package com.dorvilin.streamvideo.core.player;

public class ItemHolder {
    final AdapterHelper.ViewFactory factory;

    public ItemHolder(AdapterHelper.ViewFactory factory) {
        this.factory = factory;
    }
}
