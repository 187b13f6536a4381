/*
 * An empty marker object whose type alone carries meaning.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

/**
 * @desc: 广告刷新事件
 */
public class AdRefreshEvent {

    public AdRefreshEvent() {
    }
}
