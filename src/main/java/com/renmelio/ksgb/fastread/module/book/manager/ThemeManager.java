/*
 * Sets a view's background to one of six color resources chosen by theme index, or lists every
 * index paired with its resource.
 */
package com.renmelio.ksgb.fastread.module.book.manager;

import android.view.View;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.book.bean.ReadTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's background themes: 0-4 are day themes, 5 is night.
 */
public class ThemeManager {
    /**
     * The array index is the theme number, and its length of six bounds the valid range in both
     * methods.
     */
    private static final int[] COLORS = {R.color.read_theme_0, R.color.read_theme_1, R.color.read_theme_2,
            R.color.read_theme_3, R.color.read_theme_4, R.color.read_theme_night};

    public static void setReaderTheme(int theme, View view) {
        // An out-of-range index, such as -1 or 6, falls back to theme 3 instead of throwing.
        if (theme < 0 || theme >= COLORS.length) {
            theme = 3;
        }
        view.setBackgroundResource(COLORS[theme]);
    }

    public static List<ReadTheme> getReaderThemeData(int curTheme) {
        List<ReadTheme> list = new ArrayList<>();
        // Adds one entry per array slot in order, so each list position equals that entry's theme
        // field.
        for (int i = 0; i < COLORS.length; i++) {
            ReadTheme theme = new ReadTheme();
            theme.theme = i;
            theme.colorRes = COLORS[i];
            list.add(theme);
        }
        return list;
    }
}
