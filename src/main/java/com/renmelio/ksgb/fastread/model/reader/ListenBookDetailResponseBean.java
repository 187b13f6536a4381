package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;

/**
 * A book's details for listening with a voice: the book and the chapter to start at, as an audio
 * book's details give them.
 */
public class ListenBookDetailResponseBean implements Serializable {
    public AudioBookDetailResponseBean.SourceBean.BookInfoBean book_info;
    public AudioBookDetailResponseBean.SourceBean.CurrentChapter current_chapter;

    public AudioBookDetailResponseBean.SourceBean.BookInfoBean getBook_info() {
        return book_info;
    }

    public AudioBookDetailResponseBean.SourceBean.CurrentChapter getCurrent_chapter() {
        return current_chapter;
    }
}
