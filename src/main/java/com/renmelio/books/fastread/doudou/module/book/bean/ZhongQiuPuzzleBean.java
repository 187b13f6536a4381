/*
 * Holds prize_title, prize_image, url and prize_bg_image as plain strings.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class ZhongQiuPuzzleBean {
    public String prize_title;
    public String prize_image;
    public String url;
    public String prize_bg_image;
}
