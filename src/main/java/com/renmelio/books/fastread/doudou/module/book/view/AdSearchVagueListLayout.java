/*
 * Shows a vertical list of book titles that match the keyword being typed, so the user can pick a
 * title. refreshByKeyword clears the list, sends a search and, when the response is still for the
 * latest keyword, fills the list. The list is filled only when the host SearchActivity is not
 * finishing and its fragment container is hidden. A tapped row passes its plain title and the
 * current keyword to the IItemClickCallback. On detach, a destroy signal goes to the presenters
 * built with lifeCyclerSubject.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.activity.SearchActivity;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.SearchRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.common.fastread.doudou.base.baseui.SwipeBackActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdSearchVagueListLayout extends LinearLayout {

    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    RecyclerView mVagueList;

    VagueListAdapter mAdapter;
    IItemClickCallback mCallback;
    private String mKeyWord;


    public AdSearchVagueListLayout(Context context) {
        super(context);
        init();
    }

    public AdSearchVagueListLayout(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    public AdSearchVagueListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Backs the adapter, which is built with this list. Each change to it is followed by
     * notifyDataSetChanged.
     */
    List<BookInfo> mList = new ArrayList<>();

    public void setCallback(IItemClickCallback callback) {
        mCallback = callback;
    }

    private void init() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_vague_list_layout, this);
        mVagueList = (RecyclerView) view.findViewById(R.id.vague_list);
        mAdapter = new VagueListAdapter(getContext(), mList);
        RecyclerViewHelper.initRecyclerViewV(getContext(), mVagueList, mAdapter);
        mAdapter.setOnItemClickListener((view1, position) -> {
            if (mCallback != null) {
                // The list can be cleared by a new search while rows are still on screen, so a
                // stale position is ignored.
                if (mList.size() == 0 || position >= mList.size()) {
                    return;
                }
                // The title is stripped of its <em> highlight tags before being sent as the chosen
                // search text.
                mCallback.onItemClcik(mList.get(position).book_title.replace("<em>", "").replace("</em>", ""), mKeyWord);
            }
        });
    }

    public void refreshByKeyword(String keyWord) {
        mKeyWord = keyWord;
        setBackgroundColor(Color.WHITE);
        SearchRequestParams paramsNoList = new SearchRequestParams();
        paramsNoList.keyword = keyWord;
        final BookCityPresenter presenter = new BookCityPresenter(lifeCyclerSubject);
        // Old results are cleared before the request, so rows for a previous keyword never sit
        // under a new one.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        presenter.doSearch(paramsNoList, new INetCommCallback<List<BookInfo>>() {
            @Override
            public void onResponse(List<BookInfo> response) {
                // Responses can come back out of order. If "ab" is requested and then "abc", a
                // late answer for "ab" no longer matches mKeyWord and is dropped.
                if (!TextUtils.equals(keyWord, mKeyWord)) {
                    return;
                }
                // An empty result, or a keyword that is now empty, hides the whole view rather
                // than showing an empty list.
                if (Utils.isEmptyList(response) || TextUtils.isEmpty(mKeyWord)) {
                    DisplayUtils.gone(AdSearchVagueListLayout.this);
                    return;
                }
                // When the callback is not a SearchActivity, the list stays cleared and the
                // visibility is left unchanged.
                if (mCallback instanceof SearchActivity && //防止请求数据时已经finish
                        !((SearchActivity) mCallback).isFinishing()
                        && !((SearchActivity) mCallback).getFragmentContainerVisible()
                ) {
                    DisplayUtils.visible(AdSearchVagueListLayout.this);
                    mList.clear();
                    mList.addAll(response);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed search hides the view.
                DisplayUtils.gone(AdSearchVagueListLayout.this);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }

    class VagueListAdapter extends BaseQuickAdapter<BookInfo> {
        public VagueListAdapter(Context context, List<BookInfo> data) {
            super(context, data);
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_vague_layout;
        }

        @Override
        protected void convert(BaseViewHolder holder, BookInfo item, int position) {
            // Matched parts of the title are shown in red. Each <em> pair becomes a font color tag
            // for Html.fromHtml.
            holder.setText(R.id.book_title, Html.fromHtml(item.book_title.replace("<em>", "<font color='#FF5A4D'>").replace("</em>", "</font>")));
        }
    }


}
