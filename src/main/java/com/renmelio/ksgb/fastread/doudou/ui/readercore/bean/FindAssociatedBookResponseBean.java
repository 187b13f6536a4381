/*
 * Holds an associated book's id, type, cover URL and latest chapter title. Each field is marked
 * nullable and is reached only through final getters and setters. The class itself is final, so it
 * cannot be subclassed, and none of its accessors can be overridden.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.bean;

public final class FindAssociatedBookResponseBean {
    @org.jetbrains.annotations.Nullable()
    private java.lang.String book_id;
    /**
     * book_type is a boxed Integer, so a missing value stays null instead of becoming 0. Unboxing
     * it into an int while it is null throws NullPointerException.
     */
    @org.jetbrains.annotations.Nullable()
    private java.lang.Integer book_type;
    @org.jetbrains.annotations.Nullable()
    private java.lang.String cover_url;
    @org.jetbrains.annotations.Nullable()
    private java.lang.String latest_chapter_title;

    /**
     * Leaves every field null until a setter runs.
     */
    public FindAssociatedBookResponseBean() {
        super();
    }

    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getBook_id() {
        return book_id;
    }

    public final void setBook_id(@org.jetbrains.annotations.Nullable()
    java.lang.String book_id) {
        this.book_id = book_id;
    }

    /**
     * Callers should null-check the result before comparing it with an int.
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.Integer getBook_type() {
        return book_type;
    }

    public final void setBook_type(@org.jetbrains.annotations.Nullable()
    java.lang.Integer book_type) {
        this.book_type = book_type;
    }

    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getCover_url() {
        return cover_url;
    }

    public final void setCover_url(@org.jetbrains.annotations.Nullable()
    java.lang.String cover_url) {
        this.cover_url = cover_url;
    }

    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getLatest_chapter_title() {
        return latest_chapter_title;
    }

    public final void setLatest_chapter_title(@org.jetbrains.annotations.Nullable()
    java.lang.String latest_chapter_title) {
        this.latest_chapter_title = latest_chapter_title;
    }
}
