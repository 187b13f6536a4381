/*
 * A download job, also sent as request parameters: book, start chapter, chapter count (20 by
 * default), and start, finish and cancel flags.
 */
package com.renmelio.ksgb.fastread.module.book.download;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

public class DownLoadItem extends BaseRequestParams {
    public String book_id;
    public String content_id;
    public String book_title;
    public int order;
    public int num = 20;
    public boolean isStart;
    public boolean isFinish;
    public boolean isCancel;
}
