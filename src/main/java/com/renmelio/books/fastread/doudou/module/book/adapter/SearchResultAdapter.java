/*
 * Shows search-result books in item_book_layout rows. Matched text comes wrapped in <em> tags:
 * title and author show it in red, and the intro shows it plain. Tapping a row opens the book
 * detail screen. The join_shelf button adds the book to the shelf or removes it through
 * mPresenter. mPresenter is built on lifeCyclerSubject, and the adapter pushes
 * SwipeBackActivity.ACTION_DESTORY into that subject whenever a row view detaches. When mState is
 * 1, a row tap also sends an analytics event.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import kotlin.Unit;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.book.utils.ReadPhoneStateDialogUtil;
import com.renmelio.common.fastread.doudou.base.baseui.SwipeBackActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends BaseQuickAdapter<BookInfo> {

    private String mKeyWord;

    /**
     * Shared with mPresenter. A PublishSubject hands each value only to subscribers present when
     * it is emitted, so nothing is replayed later.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
    BookPresenter mPresenter = new BookPresenter(lifeCyclerSubject);

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Fires once for every holder that leaves the window, not once for the whole list.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }

    public SearchResultAdapter(Context context, List<BookInfo> data) {
        super(context, data);
    }

    /**
     * Only the value 1 changes behaviour here: it turns on the extra click event in convert.
     */
    private int mState;

    public void setState(int state) {
        mState = state;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_book_layout;
    }

    public void setKeyWord(String keyword) {
        mKeyWord = keyword;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // Replacing tags before Html.fromHtml turns "<em>x</em>" into "<font
        // color='#FF5A4D'>x</font>", so the match renders in that colour. The intro drops the tags
        // instead. Each of the three fields must be non-null, or replace throws.
        holder.setText(R.id.book_title, Html.fromHtml(item.book_title.replace("<em>", "<font color='#FF5A4D'>").replace("</em>", "</font>")))
                .setText(R.id.book_desc, Html.fromHtml(item.book_intro.replace("<em>", "").replace("</em>", "")))
                .setText(R.id.author, Html.fromHtml(item.author_name.replace("<em>", "<font color='#FF5A4D'>").replace("</em>", "</font>")))
                .setText(R.id.book_label, BookUtils.getBookLabel(item))
                .setText(R.id.book_status, BookUtils.getBookStatus(item));
        GlideImageLoader.load(item.cover_url, holder.getView(R.id.cover));
        holder.setVisible(R.id.bottom_container, true);
        holder.setOnClickListener(R.id.join_shelf, v -> {
            // Only "0" leads to adding. Any other value, including null or "1", takes the removal
            // branch.
            if ("0".equals(item.join_bookcase)) {
                // The shelf add runs only when the permission helper invokes this callback, while
                // the report below is sent at once. mContext must be a FragmentActivity, or the
                // cast throws.
                new ReadPhoneStateDialogUtil((FragmentActivity) mContext, () -> {
                    mPresenter.joinBookShelf(item.book_id);
                    return Unit.INSTANCE;
                }).checkReadPhoneStatePermission();

                MobclickStaticsUtilKt.mobclickReportBookJoinShelf(item.book_id);
            } else {
                mPresenter.delFromBookShelf(item.book_id, "0");
            }
        });
        holder.getConvertView().setOnClickListener(v -> {
            if (mState == 1) {
                Log.e("hyt", "sszbsdsyhssl");
                // Reports a 1-based index after subtracting headers. For example, position 3 with
                // one header gives "3".
                AdPresenter.touTiaoEvent("sszbsdsyhssl", new String[]{
                        "where", "search_result", "pos", String.valueOf(position - getHeaderViewsCount() + 1),
                        "act", "click"});
            }

            // The detail screen receives the source page tag and the book id.
            Map<String, String> params = new HashMap<>();
            params.put("UM_Key_SourcePage", "search_result");
            params.put("book_id", item.book_id);
            BookDetailActivity.actionStart(holder.getConvertView().getContext(), params);
        });
        TextView joinTv = holder.getView(R.id.join_shelf);
        // Only "1" shows the joined text; every other value shows the add-to-shelf text.
        if ("1".equals(item.join_bookcase)) {
            joinTv.setText("已加入书架");
        } else {
            joinTv.setText("加入书架");
        }
        DisplayUtils.visible(joinTv);
    }
}
