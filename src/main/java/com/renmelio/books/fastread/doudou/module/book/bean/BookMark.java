/*
 * Serializable bookmark holder; desc defaults to an empty string, every other field to its type
 * default.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import java.io.Serializable;

public class BookMark implements Serializable {
    public int chapter;
    public int position;
    public int textSize;
    public String title;
    public String desc = "";
    public long time;
}
