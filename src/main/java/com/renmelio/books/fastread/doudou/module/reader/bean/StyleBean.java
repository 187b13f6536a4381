package com.renmelio.books.fastread.doudou.module.reader.bean;

/**
 * A reading theme the server offers: its id and name, the page background (a colour, or a
 * picture by url) and the colours of the text, titles and tips, as #AARRGGBB text.
 */
public class StyleBean {
    public String id;
    public String name;
    public String background_color;
    public String background_url;
    public String content_text_color;
    public String title_text_color;
    public String tip_text_color;
    public int is_dark;
}
