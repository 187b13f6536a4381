package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Context;
import android.text.TextUtils;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** How books are shown: counts, times, labels, state, ranks and progress; and where links lead. */
public class BookUtils {

    /** Chapters read of all as a percentage with two decimals, e.g. 3 of 8 gives "37.50%". */
    public static String getReadProgress(String readNum, String totalNum) {
        int read = !TextUtils.isEmpty(readNum) ? Integer.parseInt(readNum) : 0;
        int total = !TextUtils.isEmpty(totalNum) ? Integer.parseInt(totalNum) : 0;
        if (total == 0 || read == 0) {
            return "0%";
        }
        return new DecimalFormat("#0.00").format(Math.min(read, total) * 100.0f / total) + "%";
    }

    public static String formatServerTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** A count, in units of ten thousand above 10000, e.g. "25000" gives "2.5万". */
    public static String formatNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        long parsed = Long.parseLong(num);
        return parsed <= 10000 ? num : new DecimalFormat("#0.0").format(parsed / 10000.0f) + "万";
    }

    /** The book's category label: the sub-category's name, else the category's. */
    public static String getBookLabel(BookInfo bookInfo) {
        if (bookInfo == null) {
            return "";
        }
        if (bookInfo.category_id_2 != null && !TextUtils.isEmpty(bookInfo.category_id_2.name)) {
            return bookInfo.category_id_2.name;
        }
        return bookInfo.category_id_1 == null ? "" : bookInfo.category_id_1.name;
    }

    /** The same with the categories' short names. */
    public static String getSimpleBookLabel(BookInfo bookInfo) {
        if (bookInfo == null) {
            return "";
        }
        if (bookInfo.category_id_2 != null && !TextUtils.isEmpty(bookInfo.category_id_2.short_name)) {
            return bookInfo.category_id_2.short_name;
        }
        return bookInfo.category_id_1 == null ? "" : bookInfo.category_id_1.short_name;
    }

    /** writing_process "0" is still being written. */
    public static String getBookStatus(BookInfo bookInfo) {
        return bookInfo == null || "0".equals(bookInfo.writing_process) ? "连载中" : "已完结";
    }

    public static String getSimpleBookStatus(BookInfo bookInfo) {
        return bookInfo == null || "0".equals(bookInfo.writing_process) ? "连载" : "完结";
    }

    /** A rank from its 0-based index, two digits below ten, e.g. 0 gives "01". */
    public static String getRankingNum(int index) {
        return index < 9 ? "0" + (index + 1) : String.valueOf(index + 1);
    }

    /** Marks the state text: finished books in green, ongoing ones in orange. */
    public static void setStatusBg(TextView view, BookInfo bookInfo) {
        view.setText(getSimpleBookStatus(bookInfo));
        view.setTextColor("0".equals(bookInfo == null ? null : bookInfo.writing_process) ? 0xFFE07A1F : 0xFF3BA55C);
    }

    /** Marks the state picture in the same colours: finished books green, ongoing ones orange. */
    public static void setStatusImgBg(ImageView view, BookInfo bookInfo) {
        view.setImageDrawable(new ColorDrawable("0".equals(bookInfo == null ? null : bookInfo.writing_process) ? 0xFFE07A1F : 0xFF3BA55C));
    }

    /** A message or banner link: 1 opens the reader at a book, 2 a web page, 4 a book's detail page. */
    public static void processJump(Context context, int linkType, String linkContent) {
        switch (linkType) {
            case 1:
                ReaderInputParams params = new ReaderInputParams();
                params.book_id = linkContent;
                ReaderJumpConfig.startReaderActivity(context, params);
                break;
            case 2:
                ARouterUtils.toActivity("/common/h5", "url", linkContent);
                break;
            case 4:
                ARouterUtils.toActivity("/book/detail", "book_id", linkContent);
                break;
            default:
                break;
        }
    }
}
