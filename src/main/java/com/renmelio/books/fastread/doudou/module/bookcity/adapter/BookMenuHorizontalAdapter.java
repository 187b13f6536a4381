/*
 * Binds the books of a book set to rows showing cover, title, intro, view count and a join-shelf
 * button on the horizontal book list detail. Tapping a row builds ReaderInputParams and opens the
 * reader through the BookBussinessService router service. The join button adds the book via
 * BookPresenter after a phone-state permission check, or removes it. The recommend position id
 * comes through its setter and is read only when a row is tapped.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.annotation.SuppressLint;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.book.utils.ReadPhoneStateDialogUtil;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookSet;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;

import java.util.List;

/**
 * description: 水平显示BookMenu详情适配器
 */

public class BookMenuHorizontalAdapter extends RecyclerView.Adapter<BookMenuHorizontalAdapter.ViewHolder> {

    /**
     * Held by reference, and getItemCount and binding read it directly, so any change must be
     * followed by a notify call.
     */
    private List<BookSet.BookInfo> data;
    private final FragmentActivity activity;
    /**
     * Stays null until setmRecommendPostionId is called; its value at tap time is what the reader
     * receives.
     */
    private String mRecommendPostionId;

    public void setmRecommendPostionId(String recommendPostionId) {
        this.mRecommendPostionId = recommendPostionId;
    }

    public BookMenuHorizontalAdapter(List<BookSet.BookInfo> data, FragmentActivity activity) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_book_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookSet.BookInfo bookInfo = data.get(position);
        GlideImageLoader.load(bookInfo.cover_url, holder.cover);
        holder.book_title.setText(bookInfo.book_title);
        holder.book_desc.setText(bookInfo.book_intro);
        holder.horizontalBookMenu.setOnClickListener(v -> {
            ReaderInputParams readerInputParams = new ReaderInputParams();
            // The chapter order from c_order is applied only to books SettingManager reports as
            // unread; for a read book, order keeps its default.
            if (!SettingManager.getInstance().isReadBook(bookInfo.book_id)){
                readerInputParams.order = bookInfo.c_order;
            }
            readerInputParams.book_id = bookInfo.book_id;
            readerInputParams.book_title = bookInfo.book_title;
            readerInputParams.content_id = bookInfo.content_id;
            readerInputParams.recommend_postion_id = mRecommendPostionId;
            readerInputParams.sourcePage = "booklist_detail";
            // The reader service is looked up from ARouter at click time and started from the
            // row's context.
            ARouter.getInstance().navigation(BookBussinessService.class).startReaderActivity(holder.horizontalBookMenu.getContext(), readerInputParams);
        });
        // is_case "1" means the book is on the shelf: the text reads as joined and the whole
        // container is hidden, so the button shows only for other values.
        holder.join_shelf.setText(TextUtils.equals(bookInfo.is_case, "1") ? "已加入书架" : "加入书架");
        holder.joinShelfContaienr.setVisibility(TextUtils.equals(bookInfo.is_case, "1") ? View.GONE : View.VISIBLE);
        // formatNum formats total_click_num before the "人看过" suffix is appended.
        holder.people_num.setText(BookUtils.formatNum(bookInfo.total_click_num) + "人看过");
        holder.join_shelf.setOnClickListener(v -> {
            BookPresenter presenter = new BookPresenter(null);
            // "0" joins after the permission check and any other value deletes; this delete passes
            // "0", where BookMenuAdapter passes "2".
            if (TextUtils.equals(bookInfo.is_case, "0")) {
                ReadPhoneStateDialogUtil dialogUtil = new ReadPhoneStateDialogUtil(activity, () -> {
                    presenter.joinBookShelf(bookInfo.book_id);
                    return Unit.INSTANCE;
                });
                dialogUtil.checkReadPhoneStatePermission();
                // Reported immediately, before the permission callback has run the join.
                MobclickStaticsUtilKt.mobclickReportBookJoinShelf(bookInfo.book_id);
            } else {
                presenter.delFromBookShelf(bookInfo.book_id, "0");
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the child views once per inflated row so that binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView cover;
        private TextView book_title;
        private TextView book_desc;
        private SuperTextView book_details;
        private SuperTextView join_shelf;
        private View horizontalBookMenu;
        private SuperTextView people_num;
        private View joinShelfContaienr;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            book_title = (TextView) itemView.findViewById(R.id.book_title);
            book_desc = (TextView) itemView.findViewById(R.id.book_desc);
            book_details = (SuperTextView) itemView.findViewById(R.id.book_details);
            join_shelf = (SuperTextView) itemView.findViewById(R.id.join_shelf);
            horizontalBookMenu = itemView.findViewById(R.id.horizontal_book_menu);
            people_num = (SuperTextView) itemView.findViewById(R.id.people_num);
            joinShelfContaienr = itemView.findViewById(R.id.join_shelf_container);
        }
    }
}
