/*
 * Request parameters for fetching one chapter of a book. Building an instance reads the auto-buy
 * setting and marks the request as not cached.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;

public class ChapterRequestParams extends BaseRequestParams{
    /**
     * Allowed values for is_cache.
     */
    public static final int CACHED = 1;
    public static final int UN_CACHED = 0;

    public int auto_buy;
    public String book_id;
    public String content_id;
    public int is_cache; // （0 否 1是） 是否缓存

    public ChapterRequestParams(){
        // Read from SettingManager when the object is built, so a later change of the setting only
        // reaches new instances.
        this.auto_buy = SettingManager.getInstance().isAutoBuy();
        this.is_cache = UN_CACHED;
    }
}
