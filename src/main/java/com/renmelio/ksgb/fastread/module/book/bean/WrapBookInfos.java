package com.renmelio.ksgb.fastread.module.book.bean;

import java.util.List;

/**
 * Shelf books loaded from the cache (isFromNet false) or from the network.
 */
public class WrapBookInfos<T> {
    public List<T> bookInfos;
    public boolean isFromNet;
}
