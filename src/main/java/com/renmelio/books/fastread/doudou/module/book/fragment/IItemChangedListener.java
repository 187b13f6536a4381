package com.renmelio.books.fastread.doudou.module.book.fragment;

/** A category's book list that follows the sub-category picked above it. */
public interface IItemChangedListener {
    void onClassifyIdChanged(String classifyId);
}
