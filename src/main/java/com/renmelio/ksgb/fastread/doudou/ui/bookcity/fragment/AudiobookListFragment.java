package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.reader.AudioBookActivity;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityPopularityMustBean;

import java.util.Map;

/**
 * The book city's audio-book page: the audio books everyone listens to (30023); a tap opens the
 * player.
 */
public class AudiobookListFragment extends BaseFragment {
    private BaseQuickAdapter<BookCityPopularityMustBean.RowsBean, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_page_fragment;
    }

    @Override
    protected void initView() {
        RecyclerView list = getView().findViewById(R.id.recyclerView_bookCityPage);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<BookCityPopularityMustBean.RowsBean, BaseViewHolder>(R.layout.bookcity_list_details_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, BookCityPopularityMustBean.RowsBean item) {
                GlideImageLoader.load(item.cover_url, (ImageView) helper.getView(R.id.book_cover));
                helper.setText(R.id.book_title, item.book_title).setText(R.id.book_author, item.author_name);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(getContext(), AudioBookActivity.class)
                .putExtra("book_id", String.valueOf(mAdapter.getData().get(position).id))));
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        BookCityHttpClient.getInstance().getpopularityMustListener(getContext(), getComp(), this, 1);
    }

    @Override
    public void onSuccessful(Object data, int what, Map extras) {
        if (what == 30023) mAdapter.setNewData(((BookCityPopularityMustBean) data).rows);
    }
}
