package com.renmelio.ksgb.fastread.doudou.ui.booknest.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment.BookNestEditLinkFragment;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfMyCollectBean;

import java.util.Map;

/**
 * The book nest's post editor (the hot page's issue button): the text, a book of the user's rack
 * linked through BookNestEditLinkFragment, and publish, which posts it as a book comment.
 */
public class BookNestEditActivity extends BaseActivity implements BookNestEditLinkFragment.OnSelectBookListener {
    private EditText editTextContent;
    private TextView textViewLinkBook;
    private BookNestEditLinkFragment linkFragment;
    private BookShelfMyCollectBean.RowsBean linkedBook;

    @Override
    protected int getLayoutId() {
        return R.layout.booknest_edit_activity;
    }

    @Override
    protected void initView() {
        editTextContent = findViewById(R.id.editText_content);
        textViewLinkBook = findViewById(R.id.textView_linkBook);
        textViewLinkBook.setOnClickListener(v -> {
            linkFragment = new BookNestEditLinkFragment();
            linkFragment.setSelectBookListener(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_link, linkFragment).commit();
        });
        findViewById(R.id.button_publish).setOnClickListener(v -> publish());
    }

    private void publish() {
        String content = editTextContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage("请输入内容");
            return;
        }
        SaveBookCommentRequestBean request = new SaveBookCommentRequestBean();
        request.setContent(content);
        request.setIs_book_comment(1);
        if (linkedBook != null) {
            request.setBook_id(String.valueOf(linkedBook.getContent_id()));
            request.setBook_name(linkedBook.getBook_title());
        }
        BookCityHttpClient.getInstance().saveBookComment(this, getComp(), this, request, -1, 0);
    }

    @Override
    public void onSuccessful(Object response, int requestCode, Map headers) {
        if (requestCode == 30017) {
            ToastUtil.showMessage("发布成功");
            finish();
        }
    }

    @Override
    public void selected(BookShelfMyCollectBean.RowsBean book) {
        linkedBook = book;
        textViewLinkBook.setText(book.getBook_title());
        close();
    }

    @Override
    public void close() {
        if (linkFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(linkFragment).commit();
            linkFragment = null;
        }
    }
}
