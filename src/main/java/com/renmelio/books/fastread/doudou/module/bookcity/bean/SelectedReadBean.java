package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import com.renmelio.common.fastread.doudou.common.bean.PagingBean;

/** A curated book list (boutique) or topic: title, picture, intro, a recommending line and its link. */
public class SelectedReadBean {
    public String boutique_title;
    public String boutique_img;
    public String boutique_intro;
    public String recommend_word;
    public String jump_url;
    public PagingBean page_info;
}
