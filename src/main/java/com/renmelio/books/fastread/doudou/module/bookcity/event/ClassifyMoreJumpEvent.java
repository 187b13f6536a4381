package com.renmelio.books.fastread.doudou.module.bookcity.event;

/** Asks the book city to open the classify page at index. */
public class ClassifyMoreJumpEvent {
    public final int index;

    public ClassifyMoreJumpEvent(int index) {
        this.index = index;
    }
}
