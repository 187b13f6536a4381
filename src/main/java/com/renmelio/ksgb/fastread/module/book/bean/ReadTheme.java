package com.renmelio.ksgb.fastread.module.book.bean;

/**
 * One reader background theme: its number and its background colour resource.
 */
public class ReadTheme {
    public int theme;
    public int colorRes;
}
