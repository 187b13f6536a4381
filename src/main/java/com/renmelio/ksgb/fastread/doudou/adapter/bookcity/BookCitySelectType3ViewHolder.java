/*
 * Binds a block that shows its first book in a large card (cover, title, intro, author, status and
 * category) and lists the row's books in a four-column grid below. The row's is_show_change and
 * change_type flags decide whether a change button or a see-more link is shown and wired.
 * is_show_ad decides whether the ad container is shown and passed to mView. onClick routes the
 * change button to mView.setChangeData, see-more to mView.MoreClickData chosen by title, and the
 * first-book card to the reader, all using the row kept in mData.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

/**
 * Description:首本书单独展示，书单以四列网格展示，可带换一换、查看更多和广告位
 */
public class BookCitySelectType3ViewHolder extends BaseViewHolder implements View.OnClickListener {
    private Context mContext;
    private BookCitySelectTopBean.RowsBean mData;
    private HomeContract.BookCitySelectTopView mView;
    private BookCityBlockbusterRecommendedAdapter bookCityBlockbusterRecommendedAdapter;

    public BookCitySelectType3ViewHolder(View itemView) {
        super(itemView);
    }

    public void onBindViewData(Context context, BookCitySelectTopBean.RowsBean data, HomeContract.BookCitySelectTopView mView) {
        mContext = context;
        this.mView = mView;
        mData = data;

        // info must hold at least one entry, since get(0) is called here and again for the cover.
        // A null first entry blanks the card's text fields.
        BookCitySelectTopInfoBean stBeans = mData.getInfo().get(0);
        // With is_show_change 1, change_type 1 shows only the change button and change_type 2
        // shows only see-more; is_show_change 0 hides both. The status reads 连载 when
        // writing_process is 0 and 完结 otherwise.
        setText(R.id.classify_title, data.getTitle())
                .setGone(R.id.linearLayout_changeView, (data.getIs_show_change() == 0 || data.getChange_type() == 2))
                .setGone(R.id.textView_seeMore, (data.getIs_show_change() == 0 || data.getChange_type() == 1))
                .setText(R.id.tv_Author_name, stBeans != null ? stBeans.getAuthor_name() : "")
                .setText(R.id.tv_Book_title, stBeans != null ? stBeans.getBook_title() : "")
                .setText(R.id.tv_Book_intro, stBeans != null ? stBeans.getBook_intro() : "")
                .setText(R.id.tv_writing_process, stBeans != null ? stBeans.getWriting_process() == 0 ? "连载" : "完结" : "")
                .setText(R.id.tv_Category, stBeans != null ? stBeans.getCategory().getName() : "");

        // A listener is attached only to the control that the flags above leave visible.
        if (data.getIs_show_change() == 1 && data.getChange_type() == 1) {
            getView(R.id.linearLayout_changeView).setOnClickListener(this);
        } else if (data.getIs_show_change() == 1 && data.getChange_type() == 2) {
            getView(R.id.textView_seeMore).setOnClickListener(this);
        }
        // The ad container is shown only when is_show_ad is 1; otherwise it is hidden.
        if (data.getIs_show_ad() == 1) {
            setVisible(R.id.frameLaout_ad_container, true);
            mView.setAdView((FrameLayout) getView(R.id.frameLaout_ad_container), 14);
        } else {
            setGone(R.id.frameLaout_ad_container, true);
        }
        GlideImageLoader.load(mData.getInfo().get(0).getCover_url(), (ImageView) getView(R.id.iv_Cover_url));
        getView(R.id.book_one).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) getView(R.id.bookCityTypem34_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The adapter receives the whole info list, first book included.
        bookCityBlockbusterRecommendedAdapter = new BookCityBlockbusterRecommendedAdapter(R.layout.bookcity_item_h_book_item, data.getInfo());
        recyclerView.setAdapter(bookCityBlockbusterRecommendedAdapter);
        bookCityBlockbusterRecommendedAdapter.addChildClickViewIds(R.id.books);
        // Grid position p opens info entry p + 1, so position 0 opens the second book. from_type
        // is the row's position id as a string.
        bookCityBlockbusterRecommendedAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, AdBookReaderActivity.class);
            intent.putExtra("book_id", mData.getInfo().get(position + 1).getBook_id());
            intent.putExtra("from_type", mData.getPosition_id() + "");
            mContext.startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_changeView:
                mView.setChangeData(mData, getView(R.id.change_tip));
                break;
            case R.id.textView_seeMore:
                // Only the titles 男生 and 女生 lead anywhere, to MoreClickData 3 and 4. With any
                // other title, see-more does nothing.
                if (mData.getTitle().equals("男生")) {
                    mView.MoreClickData(3, -1, -1);
                } else if (mData.getTitle().equals("女生")) {
                    mView.MoreClickData(4, -1, -1);
                }

                break;
            case R.id.book_one:
                // The same reader launch as the grid uses, here for info entry 0.
                BookCitySelectTopInfoBean stBeans = mData.getInfo().get(0);
                Intent intent = new Intent(mContext, AdBookReaderActivity.class);
                intent.putExtra("book_id", stBeans.getBook_id());
                intent.putExtra("from_type", mData.getPosition_id() + "");
                mContext.startActivity(intent);
                break;
        }
    }
}
