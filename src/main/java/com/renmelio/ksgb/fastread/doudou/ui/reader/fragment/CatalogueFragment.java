/*
 * Lists a book's chapters and opens the reader at the tapped one. initView sets up an empty
 * adapter, and initData reads bookId and contentId from the arguments, requests the chapter list
 * and wires the sort button. The reply arrives in onSuccessful, which swaps in mList and calls
 * setData. setData marks the current chapter, shows the count and installs the tap handler. mList,
 * mCheckPos and sort are shared by the sort button and the tap handler: mCheckPos is the checked
 * chapter's index in mList's current order, and sort is true while mList is in the order it was
 * loaded.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.model.reader.BookDetailsChapterBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CatalogueFragment extends BaseFragment {
    @BindView(R.id.RecyclerView_ChapterList)
    RecyclerView RecyclerViewChapterList;

    @BindView(R.id.imageView_sort)
    ImageView imageViewSort;

    @BindView(R.id.textView_ChapterNum)
    TextView textViewChapterNum;

    /**
     * true means mList is in the order it was loaded; false means it is reversed.
     */
    private boolean sort = true;
    private String mBookId;
    private String mContentId;
    /**
     * Index in mList, in its current order, of the chapter drawn as checked; the sort button and
     * the tap handler keep it in step.
     */
    private int mCheckPos;
    private String mBookName;

    private List<BookDetailsChapterBean> mList = new ArrayList<>();
    BaseQuickAdapter<BookDetailsChapterBean, BaseViewHolder> ReadingAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.readbook_catalogue_fragment;
    }

    @Override
    protected void initView() {
        RecyclerViewChapterList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data; each row shows "第N章" from getSort and is green when
        // checked.
        ReadingAdapter = new BaseQuickAdapter<BookDetailsChapterBean, BaseViewHolder>(R.layout.read_catalog_item, null) {
            @Override
            protected void convert(BaseViewHolder holder, BookDetailsChapterBean item) {
                holder.setText(R.id.TextView_ChapteNnumber, "第" + item.getSort() + "章")
                    .setTextColorRes(R.id.TextView_ChapteNnumber, item.isCheck() ? R.color.color_00CF7A : R.color.color_333333);
            }
        };
        RecyclerViewChapterList.setAdapter(ReadingAdapter);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mBookId = getArguments().getString("bookId");
            mContentId = getArguments().getString("contentId");
        }
        // The request is asynchronous; rows appear only when onSuccessful delivers the list.
        getData();


        imageViewSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches reverse the list; they differ only in the icon and the new value
                // of sort.
                if(!sort){
                    imageViewSort.setImageDrawable(getResources().getDrawable(R.mipmap.reader_book_chapter_up));
                    sort = true;
                    Collections.reverse(mList);
                }else{
                    imageViewSort.setImageDrawable(getResources().getDrawable(R.mipmap.reader_book_chapter_list_down));
                    sort = false;
                    Collections.reverse(mList);
                }
                // Example: with 10 chapters and index 2 checked, the same chapter sits at 10 - 1 -
                // 2 = 7 after reversing. An empty list leaves mCheckPos unchanged.
                if (!mList.isEmpty()) {
                    // keep pointing at the checked chapter after reversing
                    mCheckPos = mList.size() - 1 - mCheckPos;
                }
                ReadingAdapter.setNewData(mList);
                ReadingAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getData() {
        // This fragment is passed as the callback, so the result comes back through onSuccessful
        // or onFail.
        ReadBookHttpClient.getInstance().getBookDetailChapter(getContext(), getComp(), this, mBookId, 0);
    }

    @Override
    public void onSuccessful(Object data, int requestCode, Map headers) {
        // Any other request code is ignored.
        if (requestCode == 60005) {  // chapter list loaded
            // The whole list reference is replaced, and setData then recomputes the check flags
            // and mCheckPos for it.
            mList = (List<BookDetailsChapterBean>) data;
            setData();
        }
    }

    /**
     * A failed load leaves the list and its count as they were.
     */
    @Override
    public void onFail(String errorMsg, int requestCode, Map headers) {
    }

    private void setData() {
        // With no content id, or "0", the first chapter in the list is checked, if there is one.
        if(TextUtils.isEmpty(mContentId) || mContentId.equals("0")){
            mCheckPos = 0;
            if (!mList.isEmpty()) {
                mList.get(0).setCheck(true);
            }
        }else{
            // Every chapter's check flag is set by whether its content_id equals mContentId, and
            // mCheckPos is updated on each match. If none matches, mCheckPos keeps its previous
            // value.
            for (BookDetailsChapterBean bean:mList){
                if(bean.getContent_id().equals(mContentId)){
                    bean.setCheck(true);
                    mCheckPos = mList.indexOf(bean);
                }else{
                    bean.setCheck(false);
                }
            }
        }

        // Shows the total as "共N章".
        textViewChapterNum.setText("共" + mList.size() + "章");
        ReadingAdapter.setNewData(mList);
        ReadingAdapter.notifyDataSetChanged();
        // Registering the row layout's id is what makes the child-click listener below fire on a
        // row tap.
        ReadingAdapter.addChildClickViewIds(R.id.linearLayout_readChapter);
        ReadingAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {

                if(view.getId() == R.id.linearLayout_readChapter){
                    // This relies on mCheckPos being a valid index into mList; the old check is
                    // cleared before the tapped row is marked.
                    mList.get(mCheckPos).setCheck(false);
                    mList.get(i).setCheck(true);

                    ReadingAdapter.setNewData(mList);
                    ReadingAdapter.notifyDataSetChanged();

                    mCheckPos = i;
                    Intent intent = new Intent(getContext(), AdBookReaderActivity.class);
                    intent.putExtra("book_id", String.valueOf(mList.get(i).getBook_id()));
                    intent.putExtra("content_id", String.valueOf(mList.get(i).getContent_id()));
                    // mBookName is whatever setmBookName last set, or null if it was never called.
                    intent.putExtra("book_title", mBookName);
                    // order is the chapter's 1-based position in loaded order. Example: with 10
                    // chapters reversed, tapping index 0 sends "10"; unreversed, it sends "1".
                    if(sort){
                        intent.putExtra("order", String.valueOf(i + 1));
                    }else{
                        intent.putExtra("order", String.valueOf(mList.size() - i));
                    }
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Only the book title passed to the reader comes from here, so set it before a chapter can be
     * tapped.
     */
    public void setmBookName(String mBookName) {
        this.mBookName = mBookName;
    }
}
