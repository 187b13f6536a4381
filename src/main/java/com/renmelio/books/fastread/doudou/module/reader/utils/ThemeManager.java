package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.view.View;

import com.renmelio.books.fastread.doudou.R;

/** The reader's background themes as SettingManager keeps them: 0-4 are day themes, 5 is night. */
public class ThemeManager {
    private static final int[] COLORS = {R.color.read_theme_0, R.color.read_theme_1, R.color.read_theme_2,
            R.color.read_theme_3, R.color.read_theme_4, R.color.read_theme_night};

    /** Paints the view in the theme's background; an unknown theme takes the default (3). */
    public static void setReaderTheme(int theme, View view) {
        if (theme < 0 || theme >= COLORS.length) {
            theme = 3;
        }
        view.setBackgroundResource(COLORS[theme]);
    }
}
