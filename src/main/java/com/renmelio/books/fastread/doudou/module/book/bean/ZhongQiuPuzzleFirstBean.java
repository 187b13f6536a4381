/*
 * Single string field is_get_first, kept as text rather than a boolean.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class ZhongQiuPuzzleFirstBean {
    public String is_get_first;
}
