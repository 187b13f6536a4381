package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.renmelio.books.fastread.doudou.module.reader.bean.StyleBean;
import com.renmelio.books.fastread.doudou.module.reader.page.ReadTimeStyle;

/**
 * A reading theme of B's reader: page background and the colours of the text, titles, tips and a
 * text selection. def is the built-in light theme; the themes of myStyle.json (StyleBean) follow it
 * in PageStyles, and sort is a theme's place there (3 is the night theme). rect holds the page's
 * drawing bounds, which all styles share.
 */
public class PageStyle {
    public static final Rect rect = new Rect();
    public static final PageStyle def = new PageStyle(Color.parseColor("#FFF5EFE0"), Color.parseColor("#FF333333"),
            Color.parseColor("#FF222222"), Color.parseColor("#FF999999"), false);

    public int index;
    public int sort;
    public int vipLv;
    public final int backgroundColor;
    public final int contentTextColor;
    public final int titleTextColor;
    public final int tipTextColor;
    public final int selectTextColor;
    /** The colour behind the sentence being read aloud. */
    public final int speechTextColor;
    public final boolean isDarkTheme;
    public ReadTimeStyle readTimeStyle;

    public PageStyle(int backgroundColor, int contentTextColor, int titleTextColor, int tipTextColor, boolean isDarkTheme) {
        this.backgroundColor = backgroundColor;
        this.contentTextColor = contentTextColor;
        this.titleTextColor = titleTextColor;
        this.tipTextColor = tipTextColor;
        this.isDarkTheme = isDarkTheme;
        // the selection is the tip colour, half transparent over the text
        this.selectTextColor = (tipTextColor & 0x00FFFFFF) | 0x66000000;
        this.speechTextColor = (tipTextColor & 0x00FFFFFF) | 0x33000000;
    }

    /** The theme a StyleBean describes, or null when its colours can't be read. */
    public static PageStyle create(StyleBean bean) {
        try {
            return new PageStyle(Color.parseColor(bean.background_color), Color.parseColor(bean.content_text_color),
                    Color.parseColor(TextUtils.isEmpty(bean.title_text_color) ? bean.content_text_color : bean.title_text_color),
                    Color.parseColor(TextUtils.isEmpty(bean.tip_text_color) ? bean.content_text_color : bean.tip_text_color),
                    bean.is_dark == 1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setBackground(View view) {
        if (view != null) {
            view.setBackgroundColor(backgroundColor);
        }
    }

    public void setBackgroundColor(View view) {
        setBackground(view);
    }

    /** Called when the reader switches to this theme. */
    public void onEnter() {
    }

    /** Called when the reader leaves this theme. */
    public void onExit() {
    }
}
