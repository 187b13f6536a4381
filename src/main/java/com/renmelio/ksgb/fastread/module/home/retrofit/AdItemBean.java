package com.renmelio.ksgb.fastread.module.home.retrofit;

import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;

import java.util.List;

/**
 * An own ad: its image (showurl), where a tap leads (clickurl), and the URLs that count its shows
 * and clicks. It can stand in the shelf among the books.
 */
public class AdItemBean extends BookInfo {
    public String showurl;
    public String clickurl;
    public TrackurlBean trackurl;

    public static class TrackurlBean {
        public List<List<String>> show;
        public List<String> click;
    }
}
