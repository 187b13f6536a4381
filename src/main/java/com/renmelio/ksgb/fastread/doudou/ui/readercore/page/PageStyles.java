/*
 * Builds and serves the reader's list of themes, and tracks which one is current. The list is
 * built once, when the class loads: PageStyle.def first, then each StyleBean from SettingManager
 * whose colours parse, and each entry gets a read-time style by position. The current theme is not
 * kept here. It is derived on each call from SettingManager's night flag and day theme index, and
 * setCurrentPageStyle writes those back and runs the onExit and onEnter hooks. Reading or setting
 * the theme also mirrors its isDarkTheme into MMKVDefaultManager.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import com.renmelio.books.fastread.doudou.module.reader.bean.StyleBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;

import com.google.gson.reflect.TypeToken;
import com.renmelio.books.fastread.doudou.module.reader.page.ReadTimeStyle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reader's themes: the built-in one, then those SettingManager keeps (from myStyle.json), and
 * the current one as SettingManager stores it (a day theme index and a night flag).
 */
public final class PageStyles {
    /**
     * The night theme is whatever style sits at position 3; PageStyle.def is 0, so it is the third
     * StyleBean whose colours parse.
     */
    public static final int nightThemeIndex = 3;
    /**
     * A CopyOnWriteArrayList lets callers iterate the returned list over a snapshot while
     * initStyleList clears and refills it.
     */
    private static List<PageStyle> styles = new CopyOnWriteArrayList<>();
    private static boolean loaded = false;

    static {
        // This runs when the class loads, so SettingManager's preferences and the application
        // context must be usable by the first touch of PageStyles.
        initStyleList();
    }

    public static void initStyleList() {
        styles.clear();
        styles.add(PageStyle.def);
        List<StyleBean> layouts = SettingManager.getInstance().getPageStyleBean();
        if (layouts!=null){
        for (StyleBean s : layouts) {
            PageStyle style = PageStyle.create(s);
            if (style != null) {
                // index is the position in styles, read before the add, so beans whose colours
                // fail leave no gap: with beans A (bad colour), B and C, B gets 1 and C gets 2.
                style.index = styles.size();
                style.sort = style.index;
                styles.add(style);
            }
        }
        }

        initReadTimeStyle(styles);

        loaded = true;
    }

    private static void initReadTimeStyle(List<PageStyle> readerStyle) {
        TypeToken<List<ReadTimeStyle>> listTypeToken = new TypeToken<List<ReadTimeStyle>>() {
        };
        // The JSON below has unquoted names and single quotes, which Gson's fromJson(String)
        // accepts because it parses leniently.
        String data = "[" +
                "{icon_background_color:'#FFD7C19F',text_padding_start_color:'#FFE7D3B2',text_background_color:'#FFF0DBBA',text_color:'#FF6C4C1A'}," +
                "{icon_background_color:'#FFD5D5D5',text_padding_start_color:'#FFE5E3E3',text_background_color:'#FFE9E9E9',text_color:'#FF575050'}," +
                "{icon_background_color:'#FFCAD3D6',text_padding_start_color:'#FFCFDCE4',text_background_color:'#FFD7E3EA',text_color:'#FF445761'}," +
                "{icon_background_color:'#FFD5D5D5',text_padding_start_color:'#FF636363',text_background_color:'#FF333333',text_color:'#FFD5D5D5'}," +
                "{icon_background_color:'#FFADCEBE',text_padding_start_color:'#FFBADCCC',text_background_color:'#FFC5E2D5',text_color:'#FF3C594C'}," +
                "{icon_background_color:'#FFD5D5D5',text_padding_start_color:'#FF636363',text_background_color:'#FF333333',text_color:'#FFD5D5D5'}," +
                "{icon_background_color:'#FFB89498',text_padding_start_color:'#FFDEB2B6',text_background_color:'#FFE7C4C7',text_color:'#FF5E4143'}," +
                "{icon_background_color:'#FFD5D5D5',text_padding_start_color:'#FF636363',text_background_color:'#FF333333',text_color:'#FFD5D5D5'}" +
                "]";
        List<ReadTimeStyle> list = MMKVDefaultManager.gson.fromJson(data, listTypeToken.getType());
        // Entry i goes to style i, and the loop stops at whichever list is shorter. A style that
        // already has one keeps it, which matters for the shared PageStyle.def across reloads, and
        // styles past the eighth get none.
        for (int index = 0; index < readerStyle.size() && index<list.size(); index++) {
            PageStyle style = readerStyle.get(index);
            if (style.readTimeStyle == null) {
                style.readTimeStyle = list.get(index);
            }
        }
    }

    public static List<PageStyle> getPageStyleList() {
        // loaded is set at the end of initStyleList, so this normally returns the list built at
        // class load; call initStyleList to rebuild it after SettingManager's theme list changes.
        if (loaded) return styles;
        else {
            initStyleList();
            return styles;
        }
    }

    public static PageStyle getCurrentPageStyle() {
        PageStyle style;
        if (SettingManager.getInstance().isNight()) {
            // 获取单独保存的夜间模式样式
            style = getNightStyle();
        } else {
            style = getStyle(SettingManager.getInstance().getPageStyleIndex());
        }
        // onEnter runs on every call, not only when the theme switches.
        style.onEnter();
        MMKVDefaultManager.getInstance().setNightModeInReader(style.isDarkTheme);
        return style;
    }

    public static void setCurrentPageStyle(PageStyle style) {
        if (getCurrentPageStyleIndex() != style.index) {
            // getCurrentPageStyle still reads the old settings here, so it calls onEnter on the
            // old theme and mirrors its dark flag before onExit runs.
            getCurrentPageStyle().onExit();
            // 保存是否为夜间模式
            SettingManager.getInstance().saveIsNight(isNightStyle(style));
            // The day index is stored only for non-night styles, so turning night off returns to
            // the last day theme.
            if (!isNightStyle(style)) {
                SettingManager.getInstance().setPageStyleIndex(style.index);
            }
            style.onEnter();
        }

        MMKVDefaultManager.getInstance().setNightModeInReader(style.isDarkTheme);
    }

    public static int getCurrentPageStyleIndex() {
        if (SettingManager.getInstance().isNight()) return nightThemeIndex;
        else return SettingManager.getInstance().getPageStyleIndex();
    }

    public static PageStyle getStyle(int index) {
        List<PageStyle> pageStyles = getPageStyleList();
        // An index past the end falls back to PageStyle.def, for example a stored index 5 with
        // only 4 styles loaded.
        if (index >= pageStyles.size()) return pageStyles.get(0);
        return pageStyles.get(index);
    }

    public static PageStyle getNightStyle() {
        List<PageStyle> pageStyles = getPageStyleList();
        if (pageStyles.size() > nightThemeIndex) return pageStyles.get(nightThemeIndex);
        return pageStyles.get(0);
    }

    public static boolean setNightStyle(boolean isNightStyle) {
        if (!isNightStyle) {
            SettingManager.getInstance().saveIsNight(false);
            return true;
        }

        // Turning night on needs a style at position 3. With three or fewer styles getNightStyle
        // returns def, whose index is 0, so this returns false and leaves the flag as it was.
        PageStyle currentNightStyle = getNightStyle();
        if (isNightStyle(currentNightStyle)) {
            SettingManager.getInstance().saveIsNight(true);

            return true;
        }

        return false;
    }

    public static boolean isNightStyle(PageStyle style) {
        return isNightStyle(style.index);
    }

    public static boolean isNightStyle() {
        return SettingManager.getInstance().isNight();
    }

    public static boolean isNightStyle(int styleIndex) {
        return styleIndex == nightThemeIndex;
    }
}
