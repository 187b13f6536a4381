/*
 * PageLoader subclass that reads chapter text from files supplied by CacheManager and requests
 * missing chapters through the page change listener. Each chapter parse step (previous, current,
 * next) first runs the inherited parse; then, when the page status is 1, it calls
 * loadCurrentChapter to request the current chapter position, and it returns the inherited result
 * unchanged. getChapterReader yields null for a chapter whose file is not on disk.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;

@Metadata
public final class NetPageLoader
        extends PageLoader {
    @Override
    public BufferedReader getChapterReader(TxtChapter chapter) throws Exception {
        Intrinsics.checkParameterIsNotNull(chapter, "chapter");
        File file = CacheManager.getInstance().getChapterFile(chapter.bookId, chapter.chapterIndex);
        // A null File from the cache manager ends in a NullPointerException, not a null reader.
        if (file == null) {
            Intrinsics.throwNpe();
        }
        // A missing file yields null instead of an exception; the returned reader is left open for
        // the caller to close.
        if (!file.exists()) return null;
        Reader fileReader = new FileReader(file);
        return new BufferedReader((Reader) fileReader);
    }

    @Override
    public boolean hasChapterData(String bookId, int chapterIndex) {
        Intrinsics.checkParameterIsNotNull(bookId, "bookId");
        File file =
                CacheManager.getInstance().getChapterFile(bookId, chapterIndex);
        // True whenever getChapterFile returns a File object; only getChapterReader checks that
        // the file exists on disk.
        return file != null;
    }

    @Override
    public void refreshChapterList() {
    }

    @Override
    public boolean parsePrevChapter$app_doudou_beijing_100001Release(boolean isForceLoad) {
        boolean flag = super.parsePrevChapter$app_doudou_beijing_100001Release(isForceLoad);
        // Only status 1 requests the chapter; status 2 and any other value return the inherited
        // result directly.
        if (getPageStatus() != 2) {
            if (getPageStatus() != 1) {
                return flag;
            }
            loadCurrentChapter();
        }
        return flag;
    }

    @Override
    public boolean parseCurChapter$app_doudou_beijing_100001Release(boolean isForceLoad) {
        boolean flag = super.parseCurChapter$app_doudou_beijing_100001Release(isForceLoad);
        StringBuilder stringBuilder =
                new StringBuilder().append("是否需要加载当前章节 loading: ");
        boolean loadingStatus = true;
        if (getPageStatus() != 1) {
            loadingStatus = false;
        }
        LogUtils.Companion.logd(stringBuilder.append(loadingStatus).toString());
        if (getPageStatus() == 1) {
            loadCurrentChapter();
        }
        return flag;
    }

    @Override
    public boolean parseNextChapter$app_doudou_beijing_100001Release(boolean isForceLoad) {
        boolean flag = super.parseNextChapter$app_doudou_beijing_100001Release(isForceLoad);
        // Status 2 is only logged here; as in the other parse methods, only status 1 leads to a
        // request.
        if (getPageStatus() == 2) {
            LogUtils.Companion.logi("当前章节已加载，加载下2章");
        } else if (getPageStatus() == 1) {
            LogUtils.Companion.logi("当前当前章节");
            loadCurrentChapter();
        }
        return flag;
    }

    /**
     * Does nothing without a listener. Positions up to and including mChapterCount are requested.
     * A chapter on disk is not: before the page has its size it has no pages yet, and
     * prepareDisplay lays it out.
     */
    private void loadCurrentChapter() {
        if (getDisPlayParams().getDisplayHeight() == 0 && hasChapterData(mBookId, getChapterPos())) return;
        if (getOnPageChangeListener() != null) {
            if (getChapterPos() > getMChapterCount()) {
                LogUtils.Companion
                        .logd("当前章节超过章节总数 chapterPos:" + getChapterPos() + " mChapterCount:" + getMChapterCount());
                return;
            }
            PageLoader.OnPageChangeListener onPageChangeListener = getOnPageChangeListener();
            // The listener is read again through the getter after the earlier null check; the
            // explicit throw guards this second read.
            if (onPageChangeListener == null) {
                Intrinsics.throwNpe();
            }
            onPageChangeListener.requestChapter(getChapterPos());
        }
    }

    public NetPageLoader(PageView pageView, String bookId) {
        // PageLoader's constructor runs before these null checks, so null arguments reach it
        // first.
        super(pageView, bookId);
        Intrinsics.checkParameterIsNotNull(pageView, "pageView");
        Intrinsics.checkParameterIsNotNull(bookId, "bookId");
    }
}
