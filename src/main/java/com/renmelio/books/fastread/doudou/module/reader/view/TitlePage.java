package com.renmelio.books.fastread.doudou.module.reader.view;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jaeger.library.Paragraph;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.books.fastread.doudou.module.reader.page.Texts;
import com.renmelio.books.fastread.doudou.module.reader.utils.CommentIconsKt;

import java.util.ArrayList;
import java.util.Arrays;

public final class TitlePage extends android.widget.FrameLayout {

    public TitlePage(android.content.Context context) {
        this(context, null, 0);
    }

    public TitlePage(android.content.Context context, android.util.AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * style and chapter must be non-null, and the layout ids looked up here must exist, with title
     * and author being Texts views.
     */
    public final void refresh(@org.jetbrains.annotations.NotNull()
    com.renmelio.books.fastread.doudou.module.reader.page.PageStyle style, @org.jetbrains.annotations.Nullable()
    com.renmelio.books.fastread.doudou.module.book.bean.CpEntity cpEntity, @org.jetbrains.annotations.NotNull()
    com.renmelio.books.fastread.doudou.module.reader.page.TxtChapter chapter, @org.jetbrains.annotations.Nullable()
    com.renmelio.books.fastread.doudou.module.reader.view.Pop<com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean> commentInput) {
        // A null entity or a null field falls back to the same fixed placeholder string, for both
        // the title and the author.
        final String bookTitle = cpEntity == null || cpEntity.book_title == null ? "\u4f5a\u540d" : cpEntity.book_title;
        final String bookAuthor = cpEntity == null || cpEntity.author == null ? "\u4f5a\u540d" : cpEntity.author;

        // 书名：1001 作为书名段落的评论索引
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder(bookTitle);
        Texts title = (Texts) findViewById(R.id.title);
        // Passes the title's text size, the tip colour and index 1001 so the comment icon span
        // matches this paragraph.
        CommentIconsKt.setCommentIcon(getContext(), titleBuilder, chapter, title.getTextSize(), style.tipTextColor, 1001,
                bookTitle);
        title.setTextColor(style.titleTextColor);
        title.setText(titleBuilder);
        // The paragraph spans the whole title in both range pairs; for example, a 6-character
        // title gives Paragraph(1001, 0, 6, 0, 6).
        title.setParagraphIndex(new ArrayList<>(Arrays.asList(
                new Paragraph(1001, 0, bookTitle.length(), 0, bookTitle.length()))));
        // The info argument is ignored. The bean's id and nickname are never set here, so Pop.Data
        // receives whatever the bean holds by default, and nothing opens when commentInput is
        // null.
        title.setOnCommentListener(info -> {
            BookCommentBean bean = new BookCommentBean();
            bean.book_id = chapter.bookId;
            bean.comment_type = "1";
            bean.content_id = chapter.content_id;
            bean.paragraph = bookTitle;
            bean.paragraph_index = String.valueOf(1001);
            if (commentInput != null) {
                commentInput.show(new Pop.Data<>(bean.id, bean.nickname, bean));
            }
        });

        // 作者：1002 作为作者段落的评论索引
        SpannableStringBuilder authorBuilder = new SpannableStringBuilder(bookAuthor);
        Texts author = (Texts) findViewById(R.id.author);
        CommentIconsKt.setCommentIcon(getContext(), authorBuilder, chapter, author.getTextSize(), style.tipTextColor, 1002,
                bookAuthor);
        author.setTextColor(style.tipTextColor);
        author.setText(authorBuilder);
        author.setParagraphIndex(new ArrayList<>(Arrays.asList(
                new Paragraph(1002, 0, bookAuthor.length(), 0, bookAuthor.length()))));
        author.setOnCommentListener(info -> {
            BookCommentBean bean = new BookCommentBean();
            bean.book_id = chapter.bookId;
            bean.comment_type = "1";
            bean.content_id = chapter.content_id;
            bean.paragraph = bookAuthor;
            bean.paragraph_index = String.valueOf(1002);
            if (commentInput != null) {
                commentInput.show(new Pop.Data<>(bean.id, bean.nickname, bean));
            }
        });

        TextView copyright = (TextView) findViewById(R.id.copyright);
        // The company block needs a non-null, non-empty origin_company. target_company is passed
        // to the string resource without a null check.
        if (cpEntity != null && cpEntity.origin_company != null && cpEntity.origin_company.length() > 0) {
            copyright.setTextColor(style.titleTextColor);
            copyright.setText("\u7248\u6743\u6240\u6709 \u2022 \u4fb5\u6743\u5fc5\u7a76");
            TextView originCompany = (TextView) findViewById(R.id.origin_company);
            originCompany.setTextColor(style.tipTextColor);
            originCompany.setText(getContext().getResources()
                    .getString(R.string.reader_cp_origin_company, cpEntity.origin_company));
            TextView curCompany = (TextView) findViewById(R.id.cur_company);
            curCompany.setTextColor(style.tipTextColor);
            curCompany.setText(getContext().getResources()
                    .getString(R.string.reader_cp_target_company, cpEntity.target_company));
        } else {
            copyright.setTextColor(style.titleTextColor);
            copyright.setText("\u72ec\u5bb6\u7248\u6743 \u2022 \u4fb5\u6743\u5fc5\u7a76");
        }
        // The background is applied last, to the root container, which is cast to
        // ConstraintLayout.
        style.setBackground((ConstraintLayout) findViewById(R.id.head_root_bg));
    }
    
    /**
     * Every constructor ends here, so the layout is inflated into this frame exactly once, before
     * refresh can look up its views.
     */
    public TitlePage(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.Nullable()
    android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_head_page, this);
    }
}
