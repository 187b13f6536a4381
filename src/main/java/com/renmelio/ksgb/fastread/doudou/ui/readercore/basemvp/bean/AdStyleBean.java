/*
 * Each ad placement or display style gets an integer code from 0 to 15, held as compile-time
 * constants. The class keeps no instance state, and its Companion has no members.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class AdStyleBean {
    /**
     * The Companion's only constructors are a private one and a synthetic one that takes a
     * DefaultConstructorMarker, so passing null is how this single instance is built.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The values run from 0 to 15 with no gaps and none repeated, so each code names exactly one
     * style, and a new style must take a value not listed here.
     */
    public static final int SPLASH_STYLE = 0;     // 启动广告
    public static final int BANNER_STYLE = 1; //轮播广告位
    public static final int BOOK_COVER_STYLE = 2;    // 开屏背景阅读页内部广告

    public static final int IMAGE_TEXT_STYLE = 3;     // 图文样式
    public static final int REWARDED_REWARDED_VIDEO_STYLE = 4;     // 激励广告
    public static final int REWARDED_FULL_SCREEN_VIDEO_STYLE = 5;  //激励广告插屏广告
    public static final int FULL_SCREEN_STYLE = 6;     // 全屏广告
    public static final int READER_CHAPTER_STYLE = 7;  // 章节广告
    public static final int LEFT_IMG_RIGHT_TXT = 8; // 左图右文广告位
    public static final int RECOMMEND_LEFT_IMG_RIGHT_TXT = 9; // 推荐页左图右文
    public static final int VIDEO_INFORMATION_STYLE=10;  //视频咨询广告位
    public static final int RECEIVED_REWARD_IMAGE_TEXT_STYLE=11;  //领取奖励图文样式
    public static final int FIRST_INTERACTIVE_MOTIVATIONAL_VIDEO=12;  //第一种互动激励
    public static final int SECOND_TRADITIONAL_INTERACTIVE=13;  //第二种互动传统类型
    public static final int THIRDLY_TRADITIONAL_INTERACTIVE=14;//第三种互动传统类型
    public static final int FOURTHLY_INTERACTIVE_MOTIVATIONAL_VIDEO=15; //互动激励第四种

    /**
     * The Companion is empty. The constants are reached as static fields of the outer class, not
     * through it.
     */
    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
