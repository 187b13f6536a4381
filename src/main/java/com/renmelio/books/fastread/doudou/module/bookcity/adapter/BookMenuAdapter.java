/*
 * Binds each book set to a card with its title, intro, category label, book count, an
 * add-to-collection button and a nested horizontal strip of covers. One MobclickStaticsBaseParams
 * instance is shared by the card and its cover strip. Each click sets its current location to the
 * card's 1-based position and copies its source map into the navigation extras. Card clicks route
 * to a vertical or horizontal detail page by type_id. The button adds or removes the set through
 * BookPresenter, and both actions also send a touTiao event.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import kotlin.Unit;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.book.utils.ReadPhoneStateDialogUtil;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookSet;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;

import java.util.List;
import java.util.Map;

public class BookMenuAdapter extends BaseQuickAdapter<BookSet> {

    /**
     * Shared statistics params that are changed on each click, so the location always reflects the
     * most recently clicked card.
     */
    private final MobclickStaticsBaseParams params;

    public BookMenuAdapter(Context context, List<BookSet> data, MobclickStaticsBaseParams params) {
        super(context, data);
        this.params = params;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_book_menu_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookSet bookSet, int position) {
        holder.setText(R.id.book_menu_title, bookSet.boutique_title)
                .setText(R.id.book_menu_desc, bookSet.boutique_intro)
                .setText(R.id.book_label, bookSet.category_name)
                .setText(R.id.book_menu_number, bookSet.book_lists.size() + "本书");
        View lableViw = holder.getView(R.id.book_label);
        if (!TextUtils.isEmpty(bookSet.category_name)) {
            lableViw.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space, so the card layout does not shift when the
            // category is empty.
            lableViw.setVisibility(View.INVISIBLE);
        }
        // The button is visible only when is_case equals "0", and its text on the next line uses
        // the same test.
        holder.getView(R.id.continue_read).setVisibility(TextUtils.equals("0", bookSet.is_case) ? View.VISIBLE : View.GONE);
        holder.setText(R.id.continue_read, TextUtils.equals("0", bookSet.is_case) ? Xutils.getContext().getResources().getString(R.string.add_collection) : "已收藏");
        holder.setOnClickListener(R.id.continue_read, v -> {
            BookPresenter presenter = new BookPresenter(null);
            if (TextUtils.equals("0", bookSet.is_case)) { //0 是未加入 1是已经加入
                // Joining goes through the phone-state permission check. The shelf join runs in
                // the callback, while the join report below is sent right away.
                ReadPhoneStateDialogUtil dialogUtil = new ReadPhoneStateDialogUtil((FragmentActivity) mContext, () -> {
                    presenter.joinBookShelf(bookSet.id, "2", false,false);
                    return Unit.INSTANCE;
                });
                dialogUtil.checkReadPhoneStatePermission();
                MobclickStaticsUtilKt.mobclickReportBookJoinShelf(bookSet.id);
            } else {
                // Removal passes the set id with the same "2" argument that the join uses.
                presenter.delFromBookShelf(bookSet.id, "2");
            }
            //增加头条统计
            AdPresenter.touTiaoEvent(
                    "addsjsc",
                    new String[]{"where","faxianym","channel","booklist",
                            "pos", String.valueOf(position + 1),"act","click"});

        });

        holder.getConvertView().setOnClickListener(v -> {
            params.setCurrentLocation(String.valueOf(position + 1));
            Map<String, String> map = params.getCurrentParamsToSourceMap();
            map.put("id", bookSet.id);
            map.put("title", bookSet.boutique_title);
            // Only type_id "2" and "4" navigate; any other value opens nothing, though the event
            // below is still sent.
            if (TextUtils.equals(bookSet.type_id,"2")) {
                ARouterUtils.toActivity("/book/book_menu_vertical_detail",map);
            } else if (TextUtils.equals(bookSet.type_id,"4")){
                ARouterUtils.toActivity("/book/book_menu_horizontal_detail",map);
            }
            AdPresenter.touTiaoEvent(
                    "booklist",
                    new String[]{"where","faxianym","channel","booklist",
                            "pos", String.valueOf(position + 1),"act","click"});

        });
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyler_view);
        // A new inner adapter is built on each bind and given the outer position, so cover clicks
        // report the card's position rather than the cover's.
        BookMenuSimpleAdapter simpleAdapter = new BookMenuSimpleAdapter(mContext, bookSet.book_lists,position,params);
        RecyclerViewHelper.initRecyclerViewH(mContext, recyclerView, simpleAdapter);
    }

    /**
     * Adapter for the cover strip; tapping a cover opens the book detail screen with book_id added
     * to the shared source map.
     */
    public class BookMenuSimpleAdapter extends BaseQuickAdapter<BookSet.BookInfo> {
        private final int pos;
        private final MobclickStaticsBaseParams params;

        public BookMenuSimpleAdapter(Context context, List<BookSet.BookInfo> data,int pos, MobclickStaticsBaseParams params) {
            super(context, data);
            this.pos = pos;
            this.params = params;

        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_book_menu_simple_layout;
        }

        @Override
        protected void convert(BaseViewHolder holder, BookSet.BookInfo bookInfo, int position) {
            GlideImageLoader.load(bookInfo.cover_url, (ImageView) holder.getView(R.id.cover));
            holder.getConvertView().setOnClickListener(v -> {
                // pos is the outer card position, recorded 1-based like the card click.
                params.setCurrentLocation(String.valueOf(pos + 1));
                Map<String, String> map = params.getCurrentParamsToSourceMap();
                map.put("book_id", bookInfo.book_id);
                BookDetailActivity.actionStart(map);
            });
        }
    }
}
