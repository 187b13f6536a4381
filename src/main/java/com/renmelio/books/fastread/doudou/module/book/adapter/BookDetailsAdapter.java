/*
 * Feeds the book detail list: an optional header and footer around one of two bodies. The body is
 * either the chapter list, when showChapterList is set, or the comment rows followed by the
 * recommendation blocks. getItemViewType and getData walk the same order, subtracting each
 * section's size from the position, so a row's view type and its data object come from the same
 * entry. onCreateViewHolder builds a view per type, and onBindViewHolder picks the data call from
 * the view's class. The caller fills the public lists and listeners and sends change notifications
 * itself.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SelectedBookInfo;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentPraiseListener;
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentShowDeleteListener;
import com.renmelio.books.fastread.doudou.module.book.utils.ExpandCommentListener;
import com.renmelio.books.fastread.doudou.module.book.utils.OpenCommentInputListener;
import com.renmelio.books.fastread.doudou.module.book.view.AdBookDetailsChapterItem;
import com.renmelio.books.fastread.doudou.module.book.view.AdBookDetailsOneLayout;
import com.renmelio.books.fastread.doudou.module.book.view.AdBookDetailsTwoLayout;
import com.renmelio.books.fastread.doudou.module.book.view.BookComment1;
import com.renmelio.books.fastread.doudou.module.book.view.BookComment2;
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentAll;
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentEmpty;
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentExpandMore;
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentHeader;
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentSay;
import com.renmelio.books.fastread.doudou.module.book.view.BookCommentView;
import com.renmelio.books.fastread.doudou.module.bookcity.view.DefaultItemLayout;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍详情页 adapter
 */
public class BookDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A single optional header; when set, it always takes position 0.
     */
    protected View mHeaderView;
    /**
     * A single optional footer; when set, it takes the last position.
     */
    protected View mFooterView;
    /**
     * Reserved view types for header, footer and chapter rows; getItemViewType returns them ahead
     * of any type read from the data.
     */
    public static final int HEADER_VIEW = 273;
    public static final int FOOTER_VIEW = 274;
    public static final int CHAPTER_VIEW = 275;

    /**
     * Recommendation blocks. Each entry's type picks ad layout 1 or 2, or the default layout for
     * any other value.
     */
    public List<SelectedBookInfo> selectedBookInfos = new ArrayList<>();
    /**
     * Comment rows, each carrying its own viewType; they come before the recommendation blocks in
     * the list order.
     */
    public List<BookCommentBean> commentBeanList = new ArrayList<>();
    /**
     * Counted only while showChapterList is true; in that mode neither of the other lists is
     * counted.
     */
    public List<SimpleChapterBean> chapterBeanList = new ArrayList<>();
    public boolean showChapterList;//是否显示目录列表
    /**
     * Chapter number as text, taken from saved reading progress in the constructor and handed to
     * each chapter row together with its chapter.
     */
    public String readChapter;//正在阅读的章节
    private final BookDetailActivity activity;
    private final MobclickStaticsBaseParams params;
    public OpenCommentInputListener listener;
    public BookCommentPraiseListener praiseListener;
    public BookCommentShowDeleteListener bookCommentShowDeleteListener;
    public ExpandCommentListener expandCommentListener;
    /**
     * Passed to every chapter row that is created.
     */
    private final String mRecommendPostionId;

    public BookDetailsAdapter(BookDetailActivity activity, MobclickStaticsBaseParams params, String bookId, String recommendPositionId) {
        this.activity = activity;
        this.params = params;
        // Reads this book's saved progress once. Later progress changes are not reflected unless
        // readChapter is reassigned.
        this.readChapter = String.valueOf(SettingManager.getInstance().getCurReadProgress(bookId).getChapter());
        this.mRecommendPostionId = recommendPositionId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        // Types 1 and 2 come from SelectedBookInfo.type. Any type not listed, including the 0
        // returned for an unmatched position, gets a DefaultItemLayout.
        switch (viewType) {
            case 1:
                AdBookDetailsOneLayout adBookDetailsOneLayout = new AdBookDetailsOneLayout(parent.getContext(), params);
                baseViewHolder = new BaseViewHolder(wrapItemView(adBookDetailsOneLayout));
                break;
            case 2:
                baseViewHolder = new BaseViewHolder(wrapItemView(new AdBookDetailsTwoLayout(parent.getContext())));
                break;
            case CHAPTER_VIEW:
                baseViewHolder = new BaseViewHolder(wrapItemView(new AdBookDetailsChapterItem(parent.getContext(), params, mRecommendPostionId)));
                break;
            case BookCommentBean.VIEW_TYPE_COMMENT_NO_MORE:
                // The three XML rows are inflated with the parent but not attached, so the
                // layout's own params apply.
                baseViewHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_comment_no_more, parent, false));
                break;
            case BookCommentBean.VIEW_TYPE_COMMENT_LINE_1:
                baseViewHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reader_comment_dialog_line1, parent, false));
                break;
            case BookCommentBean.VIEW_TYPE_COMMENT_LINE_2:
                baseViewHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reader_comment_dialog_line2, parent, false));
                break;
            case BookCommentBean.VIEW_TYPE_COMMENT_SAY:
                BookCommentSay say = new BookCommentSay(parent.getContext());
                // The lambda reads the listener field when clicked, not when built, so it sees the
                // current value. It also reports a comment click event.
                say.setOpenCommentInput(bookComment -> {
                    listener.open(bookComment);
                    AdPresenter.touTiaoEvent("comment", new String[]{"where", "book_detail", "act", "click"});
                });
                baseViewHolder = new BaseViewHolder(wrapItemView(say));
                break;
            case BookCommentBean.VIEW_TYPE_COMMENT_EMPTY:
                BookCommentEmpty empty = new BookCommentEmpty(parent.getContext());
                empty.setOpenCommentInput(bookComment -> {
                    listener.open(bookComment);
                    AdPresenter.touTiaoEvent("comment", new String[]{"where", "book_detail", "act", "click"});
                });
                baseViewHolder = new BaseViewHolder(wrapItemView(empty));
                break;
            case BookCommentBean.VIEW_TYPE_COMMENT_HEADER:
                baseViewHolder = new BaseViewHolder(wrapItemView(new BookCommentHeader(parent.getContext())));
                break;
            case BookCommentBean.VIEW_TYPE_COMMENT_LV1:
                // Built with the activity rather than the parent context, and given the listener
                // values held right now. Replacing a listener field later does not reach rows that
                // were already created.
                BookComment1 line1 = new BookComment1(activity);
                line1.setOpenCommentInput(listener);
                line1.setBookCommentPraiseListener(praiseListener);
                line1.setListener(bookCommentShowDeleteListener);
                baseViewHolder = new BaseViewHolder(wrapItemView(line1));
                break;
            case BookCommentBean.VIEW_TYPE_COMMENT_LV2:
                BookComment2 line2 = new BookComment2(activity);
                line2.setOpenCommentInput(listener);
                line2.setBookCommentPraiseListener(praiseListener);
                line2.setListener(bookCommentShowDeleteListener);
                baseViewHolder = new BaseViewHolder(wrapItemView(line2));
                break;
            case BookCommentBean.VIEW_TYPE_COMMENT_ALL:
                baseViewHolder = new BaseViewHolder(wrapItemView(new BookCommentAll(parent.getContext())));
                break;
            case BookCommentBean.VIEW_TYPE_COMMENT_EXPAND:
                BookCommentExpandMore expandMore = new BookCommentExpandMore(parent.getContext());
                // The expand listener is likewise captured at creation, so it must be set before
                // these rows are built.
                expandMore.setListener(expandCommentListener);
                baseViewHolder = new BaseViewHolder(wrapItemView(expandMore));
                break;
            case HEADER_VIEW:
                // Reuses the single header view instance; layout params were already set in
                // addHeaderView.
                baseViewHolder = new BaseViewHolder(mHeaderView);
                break;
            case FOOTER_VIEW:
                baseViewHolder = new BaseViewHolder(mFooterView);
                break;
            default:
                DefaultItemLayout defaultView = new DefaultItemLayout(parent.getContext());
                baseViewHolder = new BaseViewHolder(wrapItemView(defaultView));
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        View convertView = baseViewHolder.getConvertView();
        // The data type follows the view class. Comment views get a BookCommentBean, the two ad
        // layouts get their block's list, and chapter rows get the chapter plus readChapter.
        // Header, footer, default and inflated rows are not bound here.
        if (convertView instanceof BookCommentView) {
            BookCommentBean data = (BookCommentBean) getData(position);
            ((BookCommentView) convertView).setData(data);
        } else if (convertView instanceof AdBookDetailsOneLayout) {
            SelectedBookInfo selectedBookInfo = (SelectedBookInfo) getData(position);
            ((AdBookDetailsOneLayout) convertView).refresh(selectedBookInfo.list);
        } else if (convertView instanceof AdBookDetailsTwoLayout) {
            SelectedBookInfo selectedBookInfo = (SelectedBookInfo) getData(position);
            ((AdBookDetailsTwoLayout) convertView).refresh(selectedBookInfo.list);
        } else if (convertView instanceof AdBookDetailsChapterItem) {
            SimpleChapterBean simpleChapterBean = (SimpleChapterBean) getData(position);
            ((AdBookDetailsChapterItem) convertView).setData(simpleChapterBean, readChapter);
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer add one each when present. Example: with both set, 3 comments and 2
        // blocks give 7; in chapter mode with 20 chapters the count is 22.
        int i = getHeaderViewsCount() + getFooterViewsCount();
        if (showChapterList) {
            return chapterBeanList.size() + i;
        } else {
            return selectedBookInfos.size() + commentBeanList.size() + i;
        }
    }

    public int getHeaderViewsCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterViewsCount() {
        return mFooterView == null ? 0 : 1;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Replaces any earlier header rather than adding a second one, and makes it full width with
     * content height.
     */
    public void addHeaderView(View headerView) {
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderView = headerView;
        notifyItemChanged(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Replaces any earlier footer, with the same full-width, content-height params.
     */
    public void addFooterView(View footerView) {
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView = footerView;
        notifyItemChanged(0);
    }

    /**
     * Gives custom item views full width and content height, since they are created without a
     * parent.
     */
    private View wrapItemView(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header, 3 comments, 2 blocks and chapter mode off: position 0 is the
        // header. Position 2 becomes 1 after the header is removed, so it is comment 1. Position 5
        // becomes 4, and subtracting 3 comments leaves 1, so it takes block 1's type.
        if (mHeaderView != null && position == 0) {
            return HEADER_VIEW;
        }

        // The footer check uses getItemCount, so it depends on the current list sizes and on
        // showChapterList.
        if (mFooterView != null && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }

        // Returns 0 for a negative position, which onCreateViewHolder maps to the default layout.
        if (position - getHeaderViewsCount() < 0) {
            return 0;
        }
        position -= getHeaderViewsCount();

        // In chapter mode, chapters fill the body; later positions fall through to the comment and
        // block walk below.
        if (showChapterList) {
            if (position < chapterBeanList.size()) {
                return CHAPTER_VIEW;
            } else {
                position -= chapterBeanList.size();
            }
        }

        if (position < commentBeanList.size()) {
            BookCommentBean data = commentBeanList.get(position);
            return data.viewType;
        } else {
            position -= commentBeanList.size();
            if (position < selectedBookInfos.size()) {
                SelectedBookInfo data = selectedBookInfos.get(position);
                return data.type;
            }
        }
        // A position past every list also yields 0.
        return 0;
    }

    /**
     * Mirrors getItemViewType step by step but returns the entry itself. For header, footer and
     * unmatched positions it returns the Integer constants instead of a data object.
     */
    public Object getData(int position) {
        if (mHeaderView != null && position == 0) {
            return HEADER_VIEW;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        if (position - getHeaderViewsCount() < 0) {
            return 0;
        }
        position -= getHeaderViewsCount();

        if (showChapterList) {
            if (position < chapterBeanList.size()) {
                return chapterBeanList.get(position);
            } else {
                position -= chapterBeanList.size();
            }
        }

        if (position < commentBeanList.size()) {
            return commentBeanList.get(position);
        } else {
            position -= commentBeanList.size();
            if (position < selectedBookInfos.size()) {
                return selectedBookInfos.get(position);
            }
        }
        return 0;
    }
}
