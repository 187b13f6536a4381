/*
 * An editor for a book-nest post. initData loads the saved draft (reply 20005) into the text box
 * and the linked-book label. Tapping the label opens BookNestEditLinkFragment, whose selected and
 * close callbacks set the linked book and remove the fragment. publish sends the trimmed text and
 * any linked book; a 30017 reply marks the post published, posts a refresh event and finishes.
 * finish saves unpublished, non-empty text as a draft before closing.
 */
package com.renmelio.ksgb.fastread.doudou.ui.booknest.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.BookNestHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment.BookNestEditLinkFragment;
import com.renmelio.ksgb.fastread.model.booknest.BookNestCommentDraftBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfMyCollectBean;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.internal.disposables.ListCompositeDisposable;

/**
 * Writing a post for the book nest: the text, optionally a book of the user's rack linked to it
 * (picked in BookNestEditLinkFragment), published as a book-nest comment (30017). The saved draft
 * (20005) fills the page; leaving with unpublished text saves it as the draft.
 */
public class BookNestEditActivity extends BaseActivity implements BookNestEditLinkFragment.OnSelectBookListener {
    private EditText mContent;
    private TextView mLinkedBook;
    /**
     * A null mBookId means no book is linked; publish and the draft save both send 0 for the book
     * flag in that case.
     */
    private String mBookId;
    private String mBookTitle;
    /**
     * This is set only on a 30017 reply, so finish knows whether to keep the text as a draft.
     */
    private boolean mPublished;

    @Override
    protected int getLayoutId() {
        return R.layout.booknest_edit_activity;
    }

    @Override
    protected void initView() {
        setTitleImg(R.mipmap.back, "发布", -1);
        mContent = findViewById(R.id.editText_content);
        mLinkedBook = findViewById(R.id.textView_linkBook);
        // replace puts a single picker fragment in the frame, even if the label is tapped again.
        mLinkedBook.setOnClickListener(v -> {
            BookNestEditLinkFragment link = new BookNestEditLinkFragment();
            link.setSelectBookListener(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_link, link).commitAllowingStateLoss();
        });
        findViewById(R.id.textView_publish).setOnClickListener(v -> publish());
    }

    @Override
    protected void initData() {
        // The reply comes back to onSuccessful as 20005.
        BookNestHttpClient.getInstance().getBookCommentDraft(this, getComp(), this);
    }

    private void publish() {
        String content = mContent.getText().toString().trim();
        // Text that is empty or only whitespace is refused with a toast and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage("请输入内容");
            return;
        }
        SaveBookCommentRequestBean request = new SaveBookCommentRequestBean();
        request.setContent(content);
        request.setBook_id(mBookId);
        request.setBook_name(mBookTitle);
        // The book flag is 1 when a book is linked, else 0; the book name goes along unchanged.
        request.setIs_book_comment(mBookId != null ? 1 : 0);
        BookCityHttpClient.getInstance().saveBookComment(this, getComp(), this, request, -1, 0);
    }

    private void showBook(String bookId, String title) {
        mBookId = bookId;
        mBookTitle = title;
        // Example: a title of X shows as 《X》; a null title shows the 关联书籍 placeholder.
        mLinkedBook.setText(title != null ? "《" + title + "》" : "关联书籍");
    }

    @Override
    public void selected(BookShelfMyCollectBean.RowsBean book) {
        // content_id becomes the linked book id as a String, and the picker is then removed.
        showBook(String.valueOf(book.getContent_id()), book.getBook_title());
        close();
    }

    @Override
    public void close() {
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.frameLayout_link)).commitAllowingStateLoss();
    }

    @Override
    public void onSuccessful(Object result, int what, Map extras) {
        // A null draft is ignored; a draft without a book_id fills only the text.
        if (what == 20005 && result != null) {
            BookNestCommentDraftBean draft = (BookNestCommentDraftBean) result;
            mContent.setText(draft.content);
            if (draft.book_id != null) showBook(draft.book_id, draft.book_title);
        } else if (what == 30017) {
            // The flag is set before finish, so finish does not save the published text as a
            // draft.
            mPublished = true;
            ToastUtil.showMessage("发布成功");
            EventBus.getDefault().post(RefreshEvent.REFRESH_COMMENTLIST);
            finish();
        }
    }

    /** Kept apart from the page's requests, which are disposed with the page. */
    @Override
    public void finish() {
        // If mContent has not been set yet, the text counts as empty and no draft is saved.
        String content = mContent != null ? mContent.getText().toString().trim() : "";
        if (!mPublished && !content.isEmpty()) {
            // The application context and a fresh disposable let this save go out while the
            // activity is closing.
            BookNestHttpClient.getInstance().saveBookCommentDraft(getApplicationContext(), new ListCompositeDisposable(), this, mBookId, content, mBookId != null ? 1 : 0);
        }
        super.finish();
    }
}
