/*
 * A card that shows one recommended book: it inflates its layout and stays invisible until refresh
 * fills in the title, cover, author, intro, up to two category tags and the shelf icon, and then
 * shows itself. Loading is driven by bookId and the attached flag: setBookId clears the cached
 * bookInfo and calls getBookInfo only while the view is attached and the id is non-empty.
 * onAttachedToWindow calls getBookInfo again when no bookInfo is cached. Shelf membership comes
 * from SettingManager through getInShelf, which reads the bookInfo field.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ViewGoneAndShowUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ListUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 推荐阅读
 */
public final class BookView extends FrameLayout {

    private final AtomicReference<Disposable> bookInfoDisposable = new AtomicReference<>();
    private BookInfo bookInfo;
    private String bookId = "";
    private int chapterPos = 1;
    private boolean isAttached;

    public final String getBookId() {
        return bookId;
    }

    public final void setBookId(String bookId) {
        // TextUtils.equals treats two nulls as equal, so setting the same id again returns early
        // and never drops the cached bookInfo or reloads it.
        if (TextUtils.equals(this.bookId, bookId)) {
            return;
        }

        this.bookId = bookId;
        // Clearing bookInfo before the load keeps the previous id's book from standing in for the
        // new one while attached.
        if (isAttached && !TextUtils.isEmpty(bookId)) {
            bookInfo = null;
            getBookInfo();
        }
    }

    public final int getChapterPos() {
        return chapterPos;
    }

    public final void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public BookView(Context context) {
        this(context, null, 0);
    }

    public BookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.readercore_book_reader_recommended_layout, this, true);
        // INVISIBLE keeps the card's layout space but hides it until refresh has filled every
        // view.
        setVisibility(View.INVISIBLE);
    }

    private void getBookInfo() {
    }

    private boolean getInShelf() {
        // The id is null when no bookInfo is cached. If isInShelf says no, the shelf list is
        // scanned by book_id, using the copy on SD when the in-memory list is empty.
        if (SettingManager.getInstance().isInShelf(bookInfo != null ? bookInfo.book_id : null)) {
            return true;
        } else {
            List<BookInfo> shelfInfos = SettingManager.getInstance().getShelfInfos();
            if (ListUtils.isEmptyList(shelfInfos)) {
                shelfInfos = SettingManager.getInstance().getShelfInfosFromSd();
            }

            BookInfo bookInfoFound = null;
            if (shelfInfos != null) {
                for (final Object o : shelfInfos) {
                    // With a null bookInfo the id compared is null, so a shelf entry whose book_id
                    // is also null counts as a match.
                    if (TextUtils.equals(((BookInfo) o).book_id, bookInfo != null ? bookInfo.book_id : null)) {
                        bookInfoFound = (BookInfo) o;
                        break;
                    }
                }
            }
            return bookInfoFound != null;
        }
    }

    @SuppressLint("SetTextI18n")
    private void refresh(final BookInfo bookInfo) {
        LogUtils.Companion.logi("isAttached：" + isAttached
                + " bookId:" + (bookInfo != null ? bookInfo.book_id : null)
                + " book_title:" + (bookInfo != null ? bookInfo.book_title : null)
                + " bookInfo :" + bookInfo + " ");

        ((TextView) findViewById(R.id.book_title)).setText(bookInfo != null ? bookInfo.book_title : null);
        // Every field falls back to null for a null bookInfo; string concatenation then makes the
        // author line read "null 著".
        GlideImageLoader.load(bookInfo != null ? bookInfo.cover_url : null, (((ImageView) findViewById(R.id.book_cover))));
        ((TextView) findViewById(R.id.book_author)).setText((bookInfo != null ? bookInfo.author_name : null) + " 著");
        ((TextView) findViewById(R.id.book_desc)).setText(!TextUtils.isEmpty(bookInfo != null ? bookInfo.book_intro : null) ? Html.fromHtml((bookInfo != null ? bookInfo.book_intro : null)) : "");

        // A missing category or short_name becomes "", and the tag is then set gone rather than
        // shown empty.
        String shortName = bookInfo != null && bookInfo.category_id_1 != null ? bookInfo.category_id_1.short_name : null;
        if (TextUtils.isEmpty(shortName)) {
            shortName = "";
        }

        ((SuperTextView) findViewById(R.id.book_class)).setText(shortName);
        if (TextUtils.isEmpty(shortName)) {
            ViewGoneAndShowUtils.getInstance().gone(((SuperTextView) findViewById(R.id.book_class)));
        } else {
            ViewGoneAndShowUtils.getInstance().visible(((SuperTextView) findViewById(R.id.book_class)));
        }

        // The second category tag follows the same rule as the first.
        shortName = (bookInfo == null || bookInfo.category_id_2 == null) ? null : bookInfo.category_id_2.short_name;
        if (TextUtils.isEmpty(shortName)) {
            shortName = "";
        }

        ((SuperTextView) findViewById(R.id.book_class2)).setText(shortName);
        if (TextUtils.isEmpty(shortName)) {
            ViewGoneAndShowUtils.getInstance().gone((SuperTextView) findViewById(R.id.book_class2));
        } else {
            ViewGoneAndShowUtils.getInstance().visible(((SuperTextView) findViewById(R.id.book_class2)));
        }

        // getInShelf reads the field this.bookInfo, not this parameter, so the icon only matches
        // the shown book when both are the same object. When the book is not in the shelf, the
        // layout's own image stays.
        if (getInShelf()) {
            ((ImageView) findViewById(R.id.add_shelf)).setImageResource(R.mipmap.ic_recommended_added_shelf);
        }

        ((ImageView) findViewById(R.id.add_shelf)).setOnClickListener(BookViewAddShelfClickListener.INSTANCE);
        setVisibility(View.VISIBLE);
        // The handler captures the refresh parameter and only logs its id, title, content_id and
        // c_order.
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                LogUtils.Companion.logi("点击章节末尾推荐书籍 bookId:"
                        + (bookInfo != null ? bookInfo.book_id : null)
                        + " book_title:" + (bookInfo != null ? bookInfo.book_title : null)
                        + " content_id:" + (bookInfo != null ? bookInfo.content_id : null)
                        + " c_order:" + (bookInfo != null ? bookInfo.c_order : null));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set before the check, so setBookId calls made from now on load directly.
        isAttached = true;
        BookInfo bookInfo = this.bookInfo;
        // A load starts only when nothing is cached and the id is non-empty.
        if (bookInfo == null) {
            String bookId = this.bookId;
            if (bookId != null && bookId.length() > 0) {
                getBookInfo();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once this is false, setBookId only stores the id. The load check then runs on the next
        // attach.
        isAttached = false;
    }

}
