/*
 * Holds the reader's shared constants: intent extra keys, book type values and a chapter length
 * limit.
 */
package com.renmelio.books.fastread.doudou.module.reader.data;



/**
 *
 * 常量
 *
 */
public final class BookDataConst {
    /**
     * The single instance; the private constructor keeps any other from being made.
     */
    public static final BookDataConst INSTANCE = new BookDataConst();
    /**
     * A negative sentinel that no real chapter index can equal, meaning no chapter is set.
     */
    public static final int BOOK_INVALID_CHAPTER_INDEX = -1;
    public static final String EXTRA_BOOK_TYPE = "book_type";
    public static final String EXTRA_BOOK_PATH = "book_path";
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_BOOK_TITLE = "book_title";
    public static final String EXTRA_BOOK_URL = "book_url";
    /**
     * The key strings here differ from the constant names, so senders and receivers must both use
     * these constants to match.
     */
    public static final String EXTRA_CHAPTER_INDEX = "order";
    public static final String EXTRA_CHAPTER_ID = "content_id";
    public static final String EXTRA_CONTINUE_READ = "continue_read";
    /**
     * These are the values carried under EXTRA_BOOK_TYPE.
     */
    public static final String EXTRA_BOOK_TYPE_TXT = "txt";
    public static final String EXTRA_BOOK_TYPE_NET = "net";
    public static final int TXT_BOOK_CHAPTER_MAX_LENGTH = 20000;   //章节的最大长度
    public static final String EXTRA_BOOK_READ_SPEND = "book_read_spend";
    public static final String RECOMMEND_POSITION_ID = "recommend_postion_id";
    public static final String EXTRA_BOOK_AUTO_ADD_SHELF = "auto_add_shelf";//要不要自动加入书架

    private BookDataConst() {
    }
}
