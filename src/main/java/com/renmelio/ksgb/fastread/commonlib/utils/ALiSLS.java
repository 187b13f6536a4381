package com.renmelio.ksgb.fastread.commonlib.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reading statistics for the log service: user start and leave, hot-search words, book detail
 * visits, reading records and ad events. The log service itself cannot be reached from here, so each record
 * goes to the app log under its topic.
 */
public class ALiSLS {

    private static final String TAG = "ALiSLS";
    private static final ALiSLS INSTANCE = new ALiSLS();

    public static ALiSLS getInstance() {
        return INSTANCE;
    }

    /** type: "2" the visitor record arrived, "0" the app went to the background. */
    public void user(String type) {
        send("user", "user_id", UserUtils.getUserId(), "type", type);
    }

    public void hotsearch(String keyword) {
        send("hotsearch", "keyword", keyword);
    }

    public void bookdetail(String bookId, String fromType) {
        send("bookdetail", "book_id", bookId, "from_type", fromType);
    }

    public void bookReader(String bookId, String bookName, String chapterId, String chapterName,
                           String contentSource, String chapterSource, String readDuration,
                           String pageId, String pageName, String refer, String isBottom,
                           String reserved1, String reserved2) {
        send("bookreader", "book_id", bookId, "book_name", bookName, "chapter_id", chapterId,
                "chapter_name", chapterName, "content_source", contentSource,
                "chapter_source", chapterSource, "read_duration", readDuration, "page_id", pageId,
                "page_name", pageName, "refer", refer, "is_bottom", isBottom,
                "reserved1", reserved1, "reserved2", reserved2);
    }

    /** The listening screens' record, which has no second reserved value. */
    public void bookReader(String bookId, String bookName, String chapterId, String chapterName,
                           String contentSource, String chapterSource, String readDuration,
                           String pageId, String pageName, String refer, String isBottom,
                           String reserved1) {
        bookReader(bookId, bookName, chapterId, chapterName, contentSource, chapterSource,
                readDuration, pageId, pageName, refer, isBottom, reserved1, "");
    }

    /** An ad event: its error code, ad type and report type (ad_request, ad_show ...). */
    public void sendAd(String errorCode, String adType, String pVUVType) {
        send("ad", "error_code", errorCode, "ad_type", adType, "type", pVUVType);
    }

    private void send(String topic, String... keyValues) {
        Map<String, String> log = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            log.put(keyValues[i], keyValues[i + 1]);
        }
        LogUtils.logi(TAG, topic + " " + log);
    }
}
