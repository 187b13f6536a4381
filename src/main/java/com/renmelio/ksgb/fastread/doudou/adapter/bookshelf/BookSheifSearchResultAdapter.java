/*
 * Shows search results where each entry's type chooses both its layout and its binding: type 1
 * fills a row of tappable hot words, and any other type binds a book card. Every tap is passed to
 * the SearchResultInterface callback, which handles the shelf, the catalogue, reading and new
 * searches. setData replaces the whole list and redraws it.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.SearchResultInterface;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfHotSearchWordBean;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfSearchBean;

import java.util.List;

/**
 * Search results: found books (the exact match first, type 0, with shelf and catalogue buttons;
 * others, type 2, read or listen on a tap) and a row of hot words (type 1) that searches again.
 */
public class BookSheifSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Swapped wholesale by setData; a null list reads as empty through getItemCount.
     */
    private List<BookShelfSearchBean.ListBean> mData;
    private final SearchResultInterface mCallback;
    private String mSearchContent;

    public BookSheifSearchResultAdapter(Context context, List<BookShelfSearchBean.ListBean> data, SearchResultInterface callback) {
        mContext = context;
        mData = data;
        mCallback = callback;
    }

    public void setData(List<BookShelfSearchBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setSearchContent(String searchContent) {
        mSearchContent = searchContent;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type is reused as the view type, so hot-word and book holders are recycled
        // separately.
        return mData.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 gets the hot-word layout; types 0 and 2, and any other value, share the book
        // layout.
        int layout = viewType == 1 ? R.layout.search_result_hot_item : R.layout.search_result_book_item;
        // An anonymous holder is enough, since binding looks up its views with findViewById each
        // time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookShelfSearchBean.ListBean bean = mData.get(position);
        View item = holder.itemView;
        if (bean.type == 1) {
            LinearLayout words = item.findViewById(R.id.linearLayout_hotWords);
            // Cleared first because a recycled holder still carries the words from its last
            // binding.
            words.removeAllViews();
            if (bean.rowsBean.hotSearchRows != null) {
                for (BookShelfHotSearchWordBean.RowsBean row : bean.rowsBean.hotSearchRows) {
                    TextView word = new TextView(mContext);
                    word.setText(row.hot_name);
                    // The padding values are raw pixels: 24 on the right spaces the words apart,
                    // and 8 sits above and below each word.
                    word.setPadding(0, 8, 24, 8);
                    // Each word captures its own text, so a tap searches again for exactly that
                    // word.
                    word.setOnClickListener(v -> mCallback.hotSearch(row.hot_name));
                    words.addView(word);
                }
            }
            // Hot-word rows carry no book fields, so binding stops here.
            return;
        }
        BookShelfSearchBean.RowsBean book = bean.rowsBean;
        ((TextView) item.findViewById(R.id.textView_searchTitle)).setText(book.book_title);
        ((TextView) item.findViewById(R.id.textView_searchAuthor)).setText(book.author_name);
        ((TextView) item.findViewById(R.id.textView_searchIntro)).setText(book.book_intro);
        ImageView cover = item.findViewById(R.id.imageView_searchCover);
        Glide.with(cover).load(book.cover_url).into(cover);
        TextView join = item.findViewById(R.id.textView_searchJoin);
        TextView catalog = item.findViewById(R.id.textView_searchCatalog);
        // Only type 0, the exact match, shows the join and catalogue buttons; type 2 hides them
        // and keeps only the tap on the whole row.
        join.setVisibility(bean.type == 0 ? View.VISIBLE : View.GONE);
        catalog.setVisibility(bean.type == 0 ? View.VISIBLE : View.GONE);
        // join_bookcase 1 means the book is already on the shelf: the label reads "已在书架" and a tap
        // removes it; any other value offers to add the book.
        join.setText(book.join_bookcase == 1 ? "已在书架" : "加入书架");
        join.setOnClickListener(v -> {
            if (book.join_bookcase == 1) {
                // The position is captured at bind time, so the callback gets the index the row
                // had when it was last bound.
                mCallback.unJoinShelf(book.book_id, book.book_type, position);
            } else {
                mCallback.joinShelf(book.book_id, book.book_type, position);
            }
        });
        catalog.setOnClickListener(v -> mCallback.seeCatalog(book.book_id, book.book_type, book.writing_process));
        // A tap anywhere else on the card opens the book by its id and type.
        item.setOnClickListener(v -> mCallback.readOrListenerBook(book.book_id, book.book_type));
    }
}
