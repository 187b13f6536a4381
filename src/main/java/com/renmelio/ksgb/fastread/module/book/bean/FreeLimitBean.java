package com.renmelio.ksgb.fastread.module.book.bean;

import java.util.List;

/**
 * The books free for a limited time, and when that time ends (seconds).
 */
public class FreeLimitBean {
    public long end_time_stamp;
    public List<BookInfo> free_book;
}
