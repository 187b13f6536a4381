/*
 * Shows a book's chapter list. initData reads the book id, status and type from the launching
 * intent, sets up the adapter and requests the chapters, and the reply comes back through
 * onSuccessful into setData. mList is the list the adapter shows, the sort toggle reorders and the
 * item click reads by position. A tapped row therefore maps to the chapter at that position in the
 * shown order. Tapping a chapter opens the reader with that chapter's book id, content id and sort
 * value.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookCatalogBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookshelf.BookCatalogAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @description: 书籍目录
 *
 * <B>说明:查看书籍的目录界面<B>
 *   主要属性：目录总数、排序（默认正序，倒叙）、目录列表(总数量、每个目录)
 *
 *   主要逻辑：显示所有目录，正序、倒叙功能、点击目录: 进入阅读器
 *
 *  */
public class BookCatalogActivity extends BaseActivity {

    @BindView(R.id.textView_bookCalatlogTotal)
    TextView textView_bookCalatlogTotal;
    @BindView(R.id.textView_orderByBookCatalog)
    TextView textView_orderByBookCatalog;
    @BindView(R.id.recylerView_bookCatalog)
    BetterRecyclerView recylerView_bookCatalog;
    @BindView(R.id.empty_layout)
    EmptyLayout empty_layout;

    //书籍id
    private String bookId;
    //书籍的状态
    private int writing_process;
    //书籍类型 普通，广告类型
    private int bookType;
    //目录集合
    private List<BookCatalogBean> mList;

    private BookCatalogAdapter bookCatalogAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.book_catalog_activity;
    }

    private boolean isSort = false;
    private String readerChapterId;

    @Override
    protected void initData() {
        setTitleContent(R.mipmap.back, "目录", "");
        // Starts empty, so the sort toggle and item clicks have a list to work on before the
        // chapters arrive.
        mList = new ArrayList<>();
        //1、接收书籍id、书籍状态、书籍类型
        bookId = getIntent().getStringExtra("bookId");
        writing_process = getIntent().getIntExtra("writing_process", 0);
        bookType = getIntent().getIntExtra("bookType", 0);

        //2、初始化目录的adapter
        bookCatalogAdapter = new BookCatalogAdapter(R.layout.book_catalog_item, null);

        //3、初始化目录的ui效果
        RecyclerViewHelper.initRecyclerViewV(this, recylerView_bookCatalog, bookCatalogAdapter);
        recylerView_bookCatalog.setAdapter(bookCatalogAdapter);
        // The chapter list arrives later through onSuccessful, tagged with the catalog request
        // code 60005.
        BookShelfHttpClient.getInstance().getBookDetailChapter(this, getComp(), this, bookId, 0);
        bookCatalogAdapter.setOnItemClickListener((quickAdapter, view, position) -> {
            //点击目录进入阅读器
            Intent intent = new Intent(BookCatalogActivity.this, AdBookReaderActivity.class);
            // All three values are passed as strings, e.g. a chapter whose sort is 12 sends order
            // "12".
            intent.putExtra("book_id",mList.get(position).book_id+"");
            intent.putExtra("content_id",mList.get(position).content_id+"");
            intent.putExtra("order",mList.get(position).sort+"");
            startActivity(intent);
        });
    }

    //HTTP得到回调方法,通用的方法
    @Override
    public void onSuccessful(Object objResult, int url, Map otherParams) {
        // Only the catalog reply is handled; replies with any other request code are ignored.
        switch (url) {
            case 60005://书籍目录
                setData((List<BookCatalogBean>) objResult);
                break;
        }
    }

    //设置目录数据
    @SuppressLint("WrongConstant")
    private void setData(List<BookCatalogBean> bookCatalogBeans) {
        if (bookCatalogBeans != null) {
            // An empty list shows the empty state and hides the list, and mList keeps its previous
            // contents.
            if (bookCatalogBeans == null || bookCatalogBeans.size() == 0) {
                empty_layout.setEmptyStatus(3);
                recylerView_bookCatalog.setVisibility(View.GONE);
            } else {
                // mList is replaced by the server's list, and the adapter then shows it, so later
                // reordering acts on the data on screen.
                mList = bookCatalogBeans;
                recylerView_bookCatalog.setVisibility(View.VISIBLE);
                empty_layout.hide();
                // Example: 120 chapters with writing_process 0 show "连载中 共120章"; any other status
                // value shows "已完结 共120章".
                textView_bookCalatlogTotal.setText((writing_process == 0 ? "连载中 共" : "已完结 共") + mList.size() + "章");
                bookCatalogAdapter.setList(mList);
            }

        }


    }

    //排序点击事件：正序与倒序切换
    @OnClick(R.id.textView_orderByBookCatalog)
    public void onClick() {
        // Taps do nothing while clickAble is false.
        if(clickAble){
            // The label records the current order. "正序" means ascending, so a click reverses the
            // list and relabels it "倒序". Any other label sorts ascending by sort and relabels it
            // "正序".
            if (textView_orderByBookCatalog.getText().equals("正序")) {
                // Reversing flips whatever order is shown, e.g. sorts 1,2,3 become 3,2,1.
                Collections.reverse(mList);
                bookCatalogAdapter.setList(mList);
                textView_orderByBookCatalog.setText("倒序");
                textView_orderByBookCatalog.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_book_chapter_list_up2, 0, 0, 0);
            } else {
                // The subtraction comparator is negative when the first chapter's sort is smaller,
                // so sorts 3,1,2 become 1,2,3.
                Collections.sort(mList, (bookCatalogBean, t1) -> bookCatalogBean.sort - t1.sort);
                bookCatalogAdapter.setList(mList);
                textView_orderByBookCatalog.setText("正序");
                textView_orderByBookCatalog.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_book_chapter_list_down2, 0, 0, 0);
            }
        }
    }


}
