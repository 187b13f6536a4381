package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/** Asks for the banners of a topic page. */
public class TopicBannerParams extends PageRequestParams {
    public String type_name;
}
