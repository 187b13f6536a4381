/*
 * Kotlin-style no-argument callback that runs once a locked chapter has been unlocked. It records
 * the chapter in the shared unlocked list in UnlockChapterDialog and then hands that chapter to
 * the play callback.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.util.List;

final class UnlockAction extends Lambda implements Function0 {
  final AudioBookInfo bookInfo;
  final AudioBookInfo.Chapter chapter;
  final Function1<? super AudioBookInfo.Chapter, Unit> play;

  @Override
  public Object invoke() {
    execute();
    return Unit.INSTANCE;
  }

  public final void execute() {
    AudioBookInfo.Chapter chapter = (AudioBookInfo.Chapter) CollectionsKt.firstOrNull((List) UnlockChapterDialog.Companion.getUnlockChapters());
    // The list only ever holds chapters of one book. If its first entry belongs to another book,
    // it is emptied before this book's chapter is added.
    if (!Intrinsics.areEqual((Object) (chapter != null ? chapter.book_id : null), (Object) (this.bookInfo != null ? this.bookInfo.book_id : null))) {
      UnlockChapterDialog.Companion.getUnlockChapters().clear();
    }
    // The chapter is added before play runs, so the ad-free window in Companion.check already
    // counts it when playback asks for access.
    UnlockChapterDialog.Companion.getUnlockChapters().add(this.chapter);
    LogUtils.Companion.logd("dev@@@", "unlockChapters.size" + UnlockChapterDialog.Companion.getUnlockChapters().size());
    this.play.invoke(this.chapter);
  }

  UnlockAction(AudioBookInfo audioBookInfo, AudioBookInfo.Chapter chapter2, Function1<? super AudioBookInfo.Chapter, Unit> function1) {
    super(0);
    this.bookInfo = audioBookInfo;
    this.chapter = chapter2;
    this.play = function1;
  }
}
