package com.renmelio.books.fastread.doudou.module.reader.page;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.renmelio.books.fastread.doudou.module.reader.bean.StyleBean;

/**
 * A reading theme: page background and the colours of the text, titles and tips. def is the
 * built-in light theme; the server's themes (StyleBean) follow it in PageStyles. rect holds the
 * page's drawing bounds, which all styles share.
 */
public class PageStyle {
    public static final Rect rect = new Rect();
    public static final PageStyle def = new PageStyle(Color.parseColor("#FFF5EFE0"), Color.parseColor("#FF333333"),
            Color.parseColor("#FF222222"), Color.parseColor("#FF999999"), false);

    public int index;
    public final int backgroundColor;
    public final int contentTextColor;
    public final int titleTextColor;
    public final int tipTextColor;
    public final boolean isDarkTheme;
    public ReadTimeStyle readTimeStyle;

    public PageStyle(int backgroundColor, int contentTextColor, int titleTextColor, int tipTextColor, boolean isDarkTheme) {
        this.backgroundColor = backgroundColor;
        this.contentTextColor = contentTextColor;
        this.titleTextColor = titleTextColor;
        this.tipTextColor = tipTextColor;
        this.isDarkTheme = isDarkTheme;
    }

    /** The theme a server StyleBean describes, or null when its colours can't be read. */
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

    /** Called when the reader takes this theme; a theme of plain colours has nothing to load. */
    public void onEnter() {
    }

    /** Called when the reader leaves this theme. */
    public void onExit() {
    }
}
