package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;

/** Asks for the books of a category, filtered by word count and writing state. */
public class ClassBookListParams extends PageRequestParams {
    public String category_id_1;
    public String category_id_2;
    public String word_count_min;
    public String word_count_max;
    public String writing_process;
}
