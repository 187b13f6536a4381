/*
 * Integer codes for ad layout styles: splash, banner, cover and image-text slots, reward and
 * full-screen video, reader chapter inserts and self-rendered feeds. The codes run 0 through 11
 * with no gaps or repeats, so each style maps to exactly one value.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

public final class AdStyleBean {

    // 开屏 对应
    public final static int SPLASH_STYLE = 0;

    // banner位
    public final static int BANNER_STYLE = 1;

    // 对应详情页的文字位,左边封面，右边文字布局,banner图
    public final static int BOOK_COVER_STYLE = 2;

    // 对应详情页的文字位,图文内容广告布局,右边文字，左边图片
    public final static int IMAGE_TEXT_STYLE = 3;

    // 对应任务中心的激励位,广告看完后给金币
    public final static int REWARDED_REWARDED_VIDEO_STYLE = 4;

    // 对应全屏视频位
    public final static int REWARDED_FULL_SCREEN_VIDEO_STYLE = 5;

    // 对应详情页的sdk信息流（图片),banner图
    public final static int FULL_SCREEN_STYLE = 6;

    // 对应阅读器插页
    public final static int READER_CHAPTER_STYLE = 7;

    // 对应正文字体颜色，左边图片，右边文字, 无跳过按钮
    public final static int LEFT_IMG_RIGHT_TXT = 8;

    // 对应详情页的换一批位, 左边图片，右边文字，橙色背景,有关闭按钮
    public final static int RECOMMEND_LEFT_IMG_RIGHT_TXT = 9;

    // 对应视频栏目的自渲染信息流
    public final static int VIDEO_INFORMATION_STYLE = 10;

    // 对应文章领奖励的第五, 八题
    public final static int RECEIVED_REWARD_IMAGE_TEXT_STYLE = 11;

    /**
     * Companion declares no members and has a private constructor, so this static field holds its
     * only instance.
     */
    public final static Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
