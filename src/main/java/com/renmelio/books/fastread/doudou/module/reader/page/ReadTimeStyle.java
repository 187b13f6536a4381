/*
 * Plain holder of four public colour strings for an icon and its text.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

public class ReadTimeStyle {
    public String icon_background_color;
    public String text_background_color;
    public String text_padding_start_color;
    public String text_color;
}
