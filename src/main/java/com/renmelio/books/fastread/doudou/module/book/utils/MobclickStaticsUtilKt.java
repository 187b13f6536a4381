package com.renmelio.books.fastread.doudou.module.book.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookDetailsBean;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.SpreadBuilder;

@Metadata(d1 = "\u00004\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0006\u001a7\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00032\u0016\u0010\u0005\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00030\u0006\"\u0004\u0018\u00010\u0003H\u0007\u00a2\u0006\u0002\u0010\u0007\u001a,\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00032\u0012\u0010\b\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\t\u001a\u0010\u0010\n\u001a\u00020\u00012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0003\u001a/\u0010\u000b\u001a\u00020\u00012\b\u0010\u0004\u001a\u0004\u0018\u00010\u00032\u0016\u0010\u0005\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00030\u0006\"\u0004\u0018\u00010\u0003H\u0007\u00a2\u0006\u0002\u0010\f\u001a-\u0010\r\u001a\u00020\u00012\b\u0010\u0004\u001a\u0004\u0018\u00010\u00032\u0016\u0010\u0005\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00030\u0006\"\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\f\u001a5\u0010\r\u001a\u00020\u00012\u0010\u0010\u000e\u001a\f\u0012\u0006\u0012\u0004\u0018\u00010\u0010\u0018\u00010\u000f2\u0016\u0010\u0005\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00030\u0006\"\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0011\u001a=\u0010\r\u001a\u00020\u00012\u0010\u0010\u000e\u001a\f\u0012\u0006\u0012\u0004\u0018\u00010\u0010\u0018\u00010\u000f2\u0006\u0010\u0012\u001a\u00020\u00132\u0016\u0010\u0005\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00030\u0006\"\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0014\u001a\u0012\u0010\u0015\u001a\u00020\u00012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0003H\u0007\u001a)\u0010\u0016\u001a\u00020\u00012\b\u0010\u0004\u001a\u0004\u0018\u00010\u00032\u0012\u0010\u0005\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00030\u0006\"\u00020\u0003\u00a2\u0006\u0002\u0010\f\u001a1\u0010\u0017\u001a\u00020\u00012\b\u0010\u0004\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0018\u001a\u00020\u00032\u0012\u0010\u0005\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00030\u0006\"\u00020\u0003\u00a2\u0006\u0002\u0010\u0007\u00a8\u0006\u0019", d2 = {"mobclickReportBook", "", "eventKey", "", "bookId", "params", "", "(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;)V", "map", "", "mobclickReportBookAddMark", "mobclickReportBookComment", "(Ljava/lang/String;[Ljava/lang/String;)V", "mobclickReportBookExposure", "bookinfos", "", "Lcom/renmelio/common/fastread/doudou/common/business/commonbean/BookInfo;", "(Ljava/util/List;[Ljava/lang/String;)V", "startInt", "", "(Ljava/util/List;I[Ljava/lang/String;)V", "mobclickReportBookJoinShelf", "mobclickReportBookListen", "mobclickReportBookListenExit", "duration", "module_book_release"})
public final class MobclickStaticsUtilKt {
   @SuppressLint({"CheckResult"})
   public static final void mobclickReportBookComment(String bookId, String... params) {
      SpreadBuilder spreadBuilder = new SpreadBuilder(3);
      spreadBuilder.add("UM_Key_ContentForm");
      spreadBuilder.add("novel");
      spreadBuilder.addSpread(params);
      mobclickReportBook("UM_Event_NovelComment", bookId, (String[])spreadBuilder.toArray(new String[spreadBuilder.size()]));
   }

   @SuppressLint({"CheckResult"})
   public static final void mobclickReportBookJoinShelf(String bookId) {
      mobclickReportBook("UM_Event_BookShelf", bookId, new String[]{"UM_Key_ContentForm", "novel"});
   }

   public static final void mobclickReportBookAddMark(String bookId) {
      mobclickReportBook("UM_Event_BookMark", bookId, new String[]{"UM_Key_ContentForm", "novel"});
   }

   public static final void mobclickReportBookListen(String bookId, String... params) {
      SpreadBuilder spreadBuilder = new SpreadBuilder(3);
      spreadBuilder.add("UM_Key_ListenNovelForm");
      spreadBuilder.add("ai");
      spreadBuilder.addSpread(params);
      mobclickReportBook("UM_Event_ListenNovelClick", bookId, (String[])spreadBuilder.toArray(new String[spreadBuilder.size()]));
   }

   public static final void mobclickReportBookListenExit(String bookId, String duration, String... params) {
      SpreadBuilder spreadBuilder = new SpreadBuilder(5);
      spreadBuilder.add("UM_Key_ListenNovelForm");
      spreadBuilder.add("ai");
      spreadBuilder.add("UM_Key_Duration");
      spreadBuilder.add(duration);
      spreadBuilder.addSpread(params);
      mobclickReportBook("UM_Event_ListenNovel", bookId, (String[])spreadBuilder.toArray(new String[spreadBuilder.size()]));
   }

   public static final void mobclickReportBookExposure(List<? extends BookInfo> bookinfos, int startInt, String... params) {
      if(bookinfos != null) {
         Iterable iterable = (Iterable)bookinfos;
         int index = 0;

         for(Iterator iterator = iterable.iterator(); iterator.hasNext(); ++index) {
            Object item = iterator.next();
            BookInfo bookInfo = (BookInfo)item;
            if(bookInfo != null) {
               String bookId = bookInfo.book_id;
               SpreadBuilder spreadBuilder = new SpreadBuilder(3);
               spreadBuilder.add("UM_Key_ExposureLocation");
               // 1-based position in the list, shifted by startInt
               spreadBuilder.add(String.valueOf(index + 1 + startInt));
               spreadBuilder.addSpread(params);
               mobclickReportBook("UM_Event_NovelExposure", bookId, (String[])spreadBuilder.toArray(new String[spreadBuilder.size()]));
            }
         }
      }

   }

   public static final void mobclickReportBookExposure(List<? extends BookInfo> bookinfos, String... params) {
      mobclickReportBookExposure(bookinfos, 0, (String[])Arrays.copyOf(params, params.length));
   }

   public static final void mobclickReportBookExposure(String bookId, String... params) {
      mobclickReportBook("UM_Event_NovelExposure", bookId, (String[])Arrays.copyOf(params, params.length));
   }

   public static final void mobclickReportBook(String eventKey, String bookId, Map<String, String> map) {
      List list = MapsKt.toList(map);
      int size = list.size() * 2;
      String[] params = new String[size];

      // flatten the entries into alternating key, value pairs
      for(int i = 0; i < size; ++i) {
         params[i] = i % 2 == 0?(String)((Pair)list.get(i / 2)).getFirst():(String)((Pair)list.get(i / 2)).getSecond();
      }

      mobclickReportBook(eventKey, bookId, params);
   }

   @SuppressLint({"CheckResult"})
   public static final void mobclickReportBook(final String eventKey, String bookId, final String... params) {
      if(bookId == null || bookId.length() == 0) {
         return;
      }

      BookInfo bookInfo = SettingManager.getInstance().getBookReportInfo(bookId);
      if(bookInfo == null) {
         // not cached yet: load the report info, cache it, then report
         RetrofitHelper.getInstance().createService(BookCityService.class).getBookReportInfo(bookId).subscribe((Consumer)(new Consumer<BaseResult<BookDetailsBean>>() {
            @Override
            public final void accept(BaseResult<BookDetailsBean> result) throws Exception {
               BookInfo fetchedInfo = ((BookDetailsBean)result.data()).book_info;
               SettingManager.getInstance().setBookReportInfo(fetchedInfo);
               AdPresenter.Companion companion = AdPresenter.Companion;
               String key = eventKey;
               SpreadBuilder spreadBuilder = new SpreadBuilder(15);
               spreadBuilder.add("UM_Key_NovelName");
               spreadBuilder.add(fetchedInfo.book_title);
               spreadBuilder.add("UM_Key_NovelID");
               spreadBuilder.add(fetchedInfo.book_id);
               spreadBuilder.add("UM_Key_AuthorID");
               spreadBuilder.add(fetchedInfo.author_id);
               spreadBuilder.add("UM_Key_AuthorName");
               spreadBuilder.add(fetchedInfo.author_name);
               spreadBuilder.add("UM_Key_NovelCategory1");
               String value;
               if(TextUtils.equals(fetchedInfo.site, "1")) {
                  value = "man";
               } else {
                  value = "woman";
               }

               spreadBuilder.add(value);
               spreadBuilder.add("UM_Key_NovelCategory2");
               if(fetchedInfo.category_id_1 == null) {
                  value = "";
               } else {
                  value = fetchedInfo.category_id_1.name;
               }

               spreadBuilder.add(value);
               spreadBuilder.add("UM_Key_NovelCategory3");
               if(fetchedInfo.category_id_2 == null) {
                  value = "";
               } else {
                  value = fetchedInfo.category_id_2.name;
               }

               spreadBuilder.add(value);
               spreadBuilder.addSpread(params);
               companion.mobclickUserStatics(key, (String[])spreadBuilder.toArray(new String[spreadBuilder.size()]));
            }
         }));
         return;
      }

      AdPresenter.Companion companion = AdPresenter.Companion;
      SpreadBuilder spreadBuilder = new SpreadBuilder(15);
      spreadBuilder.add("UM_Key_NovelName");
      spreadBuilder.add(bookInfo.book_title);
      spreadBuilder.add("UM_Key_NovelID");
      spreadBuilder.add(bookInfo.book_id);
      spreadBuilder.add("UM_Key_AuthorID");
      spreadBuilder.add(bookInfo.author_id);
      spreadBuilder.add("UM_Key_AuthorName");
      spreadBuilder.add(bookInfo.author_name);
      spreadBuilder.add("UM_Key_NovelCategory1");
      String value;
      if(TextUtils.equals(bookInfo.site, "1")) {
         value = "man";
      } else {
         value = "woman";
      }

      spreadBuilder.add(value);
      spreadBuilder.add("UM_Key_NovelCategory2");
      if(bookInfo.category_id_1 == null) {
         value = "";
      } else {
         value = bookInfo.category_id_1.name;
      }

      spreadBuilder.add(value);
      spreadBuilder.add("UM_Key_NovelCategory3");
      if(bookInfo.category_id_2 == null) {
         value = "";
      } else {
         value = bookInfo.category_id_2.name;
      }

      spreadBuilder.add(value);
      spreadBuilder.addSpread(params);
      companion.mobclickUserStatics(eventKey, (String[])spreadBuilder.toArray(new String[spreadBuilder.size()]));
   }
}
