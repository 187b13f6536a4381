package com.renmelio.books.fastread.doudou.module.reader.data;

import c.l_2;

/**
 *
 * 常量
 *
 */
@l_2(a = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u000e\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", b = {"Lcom/renmelio/books/fastread/doudou/module/reader/data/BookDataConst;",
        "", "()V", "BOOK_INVALID_CHAPTER_INDEX", "", "EXTRA_BOOK_AUTO_ADD_SHELF", "", "EXTRA_BOOK_ID",
        "EXTRA_BOOK_PATH", "EXTRA_BOOK_READ_SPEND", "EXTRA_BOOK_TITLE", "EXTRA_BOOK_TYPE", "EXTRA_BOOK_TYPE_NET",
        "EXTRA_BOOK_TYPE_TXT", "EXTRA_BOOK_URL", "EXTRA_CHAPTER_ID", "EXTRA_CHAPTER_INDEX", "EXTRA_CONTINUE_READ",
        "RECOMMEND_POSITION_ID", "TXT_BOOK_CHAPTER_MAX_LENGTH", "module_book_release"})
public final class BookDataConst {
    public static final BookDataConst INSTANCE = new BookDataConst();
    public static final int BOOK_INVALID_CHAPTER_INDEX = -1;
    public static final String EXTRA_BOOK_TYPE = "book_type";
    public static final String EXTRA_BOOK_PATH = "book_path";
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_BOOK_TITLE = "book_title";
    public static final String EXTRA_BOOK_URL = "book_url";
    public static final String EXTRA_CHAPTER_INDEX = "order";
    public static final String EXTRA_CHAPTER_ID = "content_id";
    public static final String EXTRA_CONTINUE_READ = "continue_read";
    public static final String EXTRA_BOOK_TYPE_TXT = "txt";
    public static final String EXTRA_BOOK_TYPE_NET = "net";
    public static final int TXT_BOOK_CHAPTER_MAX_LENGTH = 20000;   //章节的最大长度
    public static final String EXTRA_BOOK_READ_SPEND = "book_read_spend";
    public static final String RECOMMEND_POSITION_ID = "recommend_postion_id";
    public static final String EXTRA_BOOK_AUTO_ADD_SHELF = "auto_add_shelf";//要不要自动加入书架

    private BookDataConst() {
    }
}
