/*
 * Static helpers for the book screens. They turn stored or given chapter positions into percentage
 * strings, shrink a ChapterBean into a SimpleChapterBean for storage, and format server timestamps
 * and word counts. They also route link types to the reader, an H5 page, the book detail page,
 * sign-in or the charge page. Read state lives in the SettingManager singleton, which the progress
 * and reset helpers read or write; the class itself has no fields.
 */
package com.renmelio.ksgb.fastread.module.book.utils;

import android.content.Context;
import android.text.TextUtils;

import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.app.constants.UrlConfig;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.ksgb.fastread.module.pay.ChargeActivity;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInBean;
import com.renmelio.ksgb.fastread.module.signin.presenter.SignInPresenter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookUtils {

    // 获取书本的阅读进度
    public static String getReadProgress(String book_id){
        // The first element of the saved progress is the chapter position used as the numerator: 3
        // of 8 chapters gives "37.50%".
        int[] chapterInfo = SettingManager.getInstance().getReadProgress(book_id);
        int chapterCount = SettingManager.getInstance().getChapterCount(book_id);
        String progress = "0%";
        DecimalFormat fnum  =  new DecimalFormat("#0.00");
        // A zero chapter count returns "0%" instead of dividing by zero.
        if(chapterCount != 0){
            float percent = chapterInfo[0] * 100.0f / chapterCount;
            progress = fnum.format(percent) + "%";
        }
        return progress;
    }

    /**
     * Gives the same percentage from string inputs. An empty or null string counts as 0, and a
     * non-numeric one makes Integer.parseInt throw NumberFormatException.
     */
    public static String getReadProgress(String order, String chapter_count){
        int order_int = 0;
        int chapter_count_int = 0;

        if(!TextUtils.isEmpty(order)){
            order_int = Integer.parseInt(order);
        }

        if(!TextUtils.isEmpty(chapter_count)){
            chapter_count_int = Integer.parseInt(chapter_count);
        }

        String progress = "0%";
        DecimalFormat fnum = new DecimalFormat("#0.00");
        // If either value is zero, the result stays "0%".
        if(chapter_count_int != 0 && order_int != 0){
            // Caps the position at the chapter count, so order 12 of 10 chapters gives "100.00%".
            if(order_int > chapter_count_int){
                order_int = chapter_count_int;
            }
            float percent = order_int * 100.0f / chapter_count_int;
            progress = fnum.format(percent) + "%";
        }
        return progress;
    }

    // 把章节详情换成简单的结构方便存储
    public static SimpleChapterBean changeToSimpleChapter(ChapterBean chapterBean){
        // A null chapter gives null. Otherwise the copy counts as VIP when org_price is positive.
        // Neighbour and book fields are filled only when last_chapter, next_chapter or book_info
        // is present; if not, they keep their defaults.
        SimpleChapterBean simpleChapterBean = null;

        if(chapterBean != null){
            simpleChapterBean = new SimpleChapterBean();
            simpleChapterBean.is_vip = chapterBean.org_price > 0;
            simpleChapterBean.book_id = chapterBean.book_id;
            simpleChapterBean.content_id = chapterBean.content_id;
            simpleChapterBean.title = chapterBean.title;
            simpleChapterBean.order = chapterBean.order;
            if(chapterBean.last_chapter != null){
                simpleChapterBean.last_content_id = chapterBean.last_chapter.content_id;
                simpleChapterBean.last_order = chapterBean.last_chapter.order;
            }
            if(chapterBean.next_chapter != null){
                simpleChapterBean.next_content_id = chapterBean.next_chapter.content_id;
                simpleChapterBean.next_order = chapterBean.next_chapter.order;
            }

            if(chapterBean.book_info != null){
                simpleChapterBean.book_title = chapterBean.book_info.book_title;
                simpleChapterBean.chapter_count = chapterBean.book_info.chapter_count;
            }
        }

        return simpleChapterBean;
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     * yyyy-MM-dd HH:mm
     */
    public static String formatServerTime(long seconds, String format){
        // SimpleDateFormat uses the default locale and time zone, and an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // Server times are in seconds and Date expects milliseconds, so 1 becomes 1000.
        Date date = new Date(seconds * 1000);
        return formatter.format(date);
    }

    /**
     * link_content is a book id for the reader and detail types and a URL for the H5 type. The
     * sign-in type ignores it, and any other type does nothing.
     */
    public static void processJump(Context context, int link_type, String link_content){
        switch (link_type){
            case Constants.JUMP_TYPE_READER:
                ReaderInputParams params = new ReaderInputParams();
                params.book_id = link_content;
                JumpConfig.startReaderActivity(context, params);
                break;
            case Constants.JUMP_TYPE_H5:
                CommonH5Activity.actionStart(context, link_content, null);
                break;
            case Constants.JUMP_TYPE_BOOK_DETAIL:
                jumpH5BookDetail(context, link_content);
                break;
            case Constants.JUMP_TYPE_SIGN:
                processSignIn();
                break;
        }
    }

    /**
     * Asks whether the user signed in today. A reply marked as signed in only shows a toast; any
     * other reply, including null, calls signIn on the same presenter.
     */
    public static void processSignIn() {
        final SignInPresenter presenter = new SignInPresenter();
        presenter.isSignInToday(new INetCommCallback<SignInBean>() {
            @Override
            public void onResponse(SignInBean bean) {
                if(bean != null && bean.is_sign_in == Constants.SIGN_IN_YES){
                    ToastUtil.showMessage("已经签到过");
                }else {
                    presenter.signIn();
                }
            }

            @Override
            public void onError(int errCode, String errDesc) {

            }
        });
    }

    /**
     * The book id goes into BookPageParams, then its JSON form, then a map, before Utils.linkUrl
     * joins it onto the book detail URL.
     */
    public static void jumpH5BookDetail(Context context, String book_id) {
        BookPageParams bookPageParams = new BookPageParams();
        bookPageParams.book_id = book_id;
        BookDetailActivity.actionStart(context, Utils.linkUrl(UrlConfig.URL_BOOK_DETAIL, JsonUtils.jsonStrToMap(bookPageParams.toJsonStr())), "书籍详情");
    }

    /**
     * Opens the charge page with an empty book id.
     */
    public static void jumpChargePage(Context context){
        jumpChargePage(context, "");
    }

    public static void jumpChargePage(Context context, String book_id) {

        String link_url;
        // Constants.SWITCH_READER_ENTRY picks which of two charge URLs is used; both get the base
        // request parameters appended the same way.
        if(Constants.SWITCH_READER_ENTRY){
            link_url = Utils.linkUrl(UrlConfig.URL_CHARGE_PAY_H5, JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr()));
        }else{
            link_url = Utils.linkUrl(UrlConfig.URL_CHARGE, JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr()));
        }
        ChargeActivity.actionStartForSingle(context, link_url, "充值", book_id);
    }

    /**
     * Calls saveReadBook with false for each book id. A list that Utils.isEmptyList reports as
     * empty is skipped.
     */
    public static void resetBookShelfBookRecord(List<BookInfo> books){
        if(!Utils.isEmptyList(books)){
            for(BookInfo bookInfo : books){
                SettingManager.getInstance().saveReadBook(bookInfo.book_id, false);
            }
        }
    }

    /**
     * Same as the shelf variant, but for recently read books.
     */
    public static void resetBookRecentRecord(List<RecentBookInfo> books){
        if(!Utils.isEmptyList(books)){
            for(RecentBookInfo bookInfo : books){
                SettingManager.getInstance().saveReadBook(bookInfo.book_id, false);
            }
        }
    }

    public static String formatNum(String word_count){
        // An empty or null count is treated as "0". A non-numeric value still makes Long.parseLong
        // throw NumberFormatException.
        word_count = TextUtils.isEmpty(word_count) ? "0" : word_count;
        DecimalFormat fnum  =  new DecimalFormat("#0.00");

        long book_num_long = Long.parseLong(word_count);
        // Only counts strictly above 10000 are shown in 万 with two decimals: 25000 becomes
        // "2.50万字", while 10000 comes back unchanged as "10000".
        if(book_num_long > 10000){
            float book_num_float = book_num_long / 10000.0f;
            word_count = fnum.format(book_num_float) + "万字";
        }
        return word_count;
    }

}
