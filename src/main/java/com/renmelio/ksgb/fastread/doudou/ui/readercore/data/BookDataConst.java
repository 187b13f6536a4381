/*
 * Collects string keys and numeric limits for passing book data into the reader. The private
 * constructor and the single INSTANCE mean no other instance can be made.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.data;

public final class BookDataConst {
    private BookDataConst() {
    }

    public static final BookDataConst INSTANCE = new BookDataConst();
    
    public static final String EXTRA_BOOK_URL = "book_url";
    /**
     * Several of these keys are spelled exactly like fields of ReaderInputParams: book_id,
     * book_title, book_type, content_id, order, continue_read and recommend_postion_id.
     */
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_BOOK_PATH = "book_path";
    public static final String EXTRA_BOOK_TYPE = "book_type";  //网络小说 txt 小说
    public static final String EXTRA_BOOK_TYPE_NET = "net"; //网络小说
    public static final String EXTRA_BOOK_TYPE_TXT = "txt"; //本地小说
    public static final String EXTRA_BOOK_TITLE = "book_title";
    public static final String EXTRA_CHAPTER_ID = "content_id";//chapterId
    public static final String EXTRA_CHAPTER_INDEX = "order";
    public static final String EXTRA_CONTINUE_READ = "continue_read";
    public static final String EXTRA_BOOK_AUTO_ADD_SHELF = "auto_add_shelf";

    public static final String RECOMMEND_POSITION_ID = "recommend_postion_id";//推荐位置id
    public static final String EXTRA_BOOK_READ_SPEND = "book_read_spend";//书籍阅读耗时

    public static final int BOOK_INVALID_CHAPTER_INDEX = -1;

    public static final int TXT_BOOK_CHAPTER_MAX_LENGTH = 20000; //本地书章节最大长度
}
