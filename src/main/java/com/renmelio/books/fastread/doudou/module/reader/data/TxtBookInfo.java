/*
 * Holds a local txt book's metadata as a mutable bean; each field has a plain getter and setter
 * with no checks, so any value, null included, is stored exactly as given.
 */
package com.renmelio.books.fastread.doudou.module.reader.data;

/**
 * Metadata for a local txt book. charset starts as utf-8 until set, and chapterCreated starts
 * false. toString prints only path, edit time, length and id, leaving out title, file name,
 * charset and the chapter flag.
 */
public final class TxtBookInfo {
    private String bookTitle;
    private String localFileName;
    private String path;
    /**
     * fileEditTime and fileLength start at 0 until their setters run, as do the String fields at
     * null.
     */
    private long fileEditTime;
    private long fileLength;
    private String bookId;
    private String charset = "utf-8";
    private boolean chapterCreated;

    public TxtBookInfo() {
    }

    public final String getBookTitle() {
        return bookTitle;
    }

    public final void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public final String getLocalFileName() {
        return localFileName;
    }

    public final void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final long getFileEditTime() {
        return fileEditTime;
    }

    public final void setFileEditTime(long fileEditTime) {
        this.fileEditTime = fileEditTime;
    }

    public final long getFileLength() {
        return fileLength;
    }

    public final void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public final String getBookId() {
        return bookId;
    }

    public final void setBookId(String bookId) {
        this.bookId = bookId;
    }
    public final String getCharset() {
        return charset;
    }

    /**
     * A null passed here replaces the utf-8 default, so getCharset then returns null.
     */
    public final void setCharset(String charset) {
        this.charset = charset;
    }

    public final boolean getChapterCreated() {
        return this.chapterCreated;
    }

    public final void setChapterCreated(boolean chapterCreated) {
        this.chapterCreated = chapterCreated;
    }

    /**
     * Null fields print as "null": with path "/a.txt", edit time 5, length 10 and no id, the
     * result is "TxtBookInfo(path=/a.txt, fileEditTime=5, fileLength=10, bookId=null)".
     */
    public String toString() {
        return "TxtBookInfo(path=" + this.path + ", fileEditTime=" + this.fileEditTime + ", fileLength=" + this.fileLength + ", bookId=" + this.bookId + ')';
    }
}
