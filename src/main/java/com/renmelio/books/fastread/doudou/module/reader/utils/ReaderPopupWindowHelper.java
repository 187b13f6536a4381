/*
 * Builds and shows the reader's "more" menu as a drop-down popup anchored to a view, with entries
 * for adding to the shelf, book details, chapter download and the chapter list. It first checks
 * whether the book is already on the shelf, reading the shelf list from SettingManager and falling
 * back to its SD-card copy when that list is empty, and relabels the shelf entry on a match. Click
 * handlers are attached only while the Activity is not finishing, and each one acts or routes and
 * then dismisses the popup.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderPopupWindowHelper {

    /**
     * The context is cast to Activity before showing, so callers must pass an Activity.
     */
    public static void showPopupWindow(Context context, View view, Toolbar toolbar, String book_id, int chapterIndex) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popupwindow_reader_more_layout, null);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a non-null background, so taps outside the popup or
        // the back key close it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.popupwindow_anim_style);
        TextView add_to_shelf = (TextView) contentView.findViewById(R.id.add_to_shelf);
        // Stays false when both shelf sources are empty or no entry has this book_id.
        boolean joined = false;
        List<BookInfo> bookInfos = SettingManager.getInstance().getShelfInfos();
        if (Utils.isEmptyList(bookInfos)) {
            bookInfos = SettingManager.getInstance().getShelfInfosFromSd();
        }
        if (!Utils.isEmptyList(bookInfos)) {
            for (BookInfo info : bookInfos) {
                // The first entry with a matching book_id ends the search.
                if (TextUtils.equals(book_id, info.book_id)) {
                    add_to_shelf.setText("已加入书架");
                    joined = true;
                    break;
                }
            }
        }

        if (context != null && !((Activity)context).isFinishing()) {
            // Shifts the popup 95dp to the left and centres it against the toolbar, for example a
            // 56px toolbar and a 40px anchor give (56 - 40) / 2 = 8px downward; without a toolbar
            // there is no vertical offset.
            window.showAsDropDown(view, -DisplayUtils.dip2px(context, 95.0F), toolbar != null ? (toolbar.getHeight() - view.getHeight()) / 2 : 0);
            // Effectively final copy so the lambda below can read it.
            boolean finalJoined = joined;
            contentView.findViewById(R.id.add_to_shelf_click).setOnClickListener(v -> {
                // An already-shelved book only gets a toast and sends no request.
                if (finalJoined) {
                    ToastUtil.showStaticMessage("已经加入书架");
                    window.dismiss();
                    return;
                }
                new BookPresenter(null).joinBookShelf(book_id);
                window.dismiss();
            });

            contentView.findViewById(R.id.book_details_click).setOnClickListener(v -> {
                ARouterUtils.toActivity("/book/detail", "book_id", book_id);
                window.dismiss();
            });
            contentView.findViewById(R.id.download_click).setOnClickListener(v -> {
                // Downloading requires a signed-in user; otherwise the login screen opens with an
                // empty phone extra.
                if (!MMKVUserManager.getInstance().isUserLogin()) {
                    ARouterUtils.toActivity("/personal/personal_login_flash", "phone", "");
                } else {
                    ARouterUtils.toActivity("/download/download_chapter", "book_id", book_id);
                }
                window.dismiss();
            });

            contentView.findViewById(R.id.chapter_list_entry_click).setOnClickListener(v -> {
                Map<String, String> params = new HashMap<>();
                params.put("book_id", book_id);
                // The route parameters are strings, so the chapter index is turned into text, for
                // example 3 becomes "3".
                params.put("book_chapter", "" + chapterIndex);
                ARouterUtils.toActivity("/book/chapter_list", params);
                window.dismiss();
            });
        }
    }
}
