/*
 * Decides, in memory, on which chapters the reader shows a recommended-book prompt. Prompts are
 * spaced by a configured chapter count, measured first from the first chapter read and then from
 * the last prompt.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

/**
 * describe: 计算阅读弹出推荐书籍章节数，不做持久化
 */
public final class RecommendedBookChapterCount {
    // 第一次阅读的章节
    private int firstChapter = -1;
    // 最后一次显示过的章节
    private int lastShowChapter = -1;

    public int getFirstChapter() {
        return firstChapter;
    }

    /**
     * Only the first value is kept; passing -1 clears it, so the next value is accepted again.
     */
    public void setFirstChapter(int value) {
        if (firstChapter == -1 || value == -1) {
            firstChapter = value;
        }
    }

    public boolean isShouldShowBook(int chapter) {
        int num = MMKVDefaultManager.getInstance().getReadPageRecommendedBookNum();
        LogUtils.Companion.logd("推荐书籍章节数配置 " + num + " chapter:" + chapter + " firstChapter:" + firstChapter);
        // A non-positive setting disables prompts but still records the chapter.
        if (num <= 0) {
            lastShowChapter = chapter;
            return false;
        }
        // Example with num 3 and firstChapter 5: chapter 7 shows because its distance 2 is at
        // least 2, then chapter 10 shows at distance 3 from 7. Distance is absolute, so reading
        // backwards also counts.
        if (lastShowChapter == -1) {
            // 首次进入的判断，到下一个章节时就开始显示
            if (Math.abs(chapter - firstChapter) >= (num - 1)) {
                lastShowChapter = chapter;
                return true;
            }
        } else if (Math.abs(chapter - lastShowChapter) >= num) {
            lastShowChapter = chapter;
            return true;
        }

        // Returning to the chapter last shown keeps answering true.
        if (lastShowChapter == chapter) {
            return true;
        }
        return false;
    }

    public void reset() {
        LogUtils.Companion.logd("推荐书籍章节数重置");
        lastShowChapter = -1;
        setFirstChapter(-1);
    }
}
