/*
 * Shows a bottom-styled dialog that lists a book list's books in a four-column grid and opens the
 * reader when a book is tapped. The static show() factory is the entry point: it builds the dialog
 * from the activity and callback, shows it, then calls refresh(). refresh() fills the title and
 * builds the adapter, or dismisses at once when the list is empty. show() stretches the window
 * over the whole screen after the base show(). Item taps come back to onItemClick(), which
 * launches AdBookReaderActivity for that book and closes the dialog.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.dl7.recycler.divider.GridDivider;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfMyCollectBean.RowsBean.ContentInfoBean.AppBookListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 空间书单——书籍详情弹框Dialog
 */
public class SpaceBookMenuDialog extends Dialog implements View.OnClickListener, OnRecyclerViewItemClickListener {

    private BookMenuDetailAdapter mAdapter;
    /**
     * Starts as an empty list so the size check in onItemClick() works before refresh(). refresh()
     * then replaces it with the caller's list reference; it is not copied.
     */
    private List<AppBookListBean> mBookInfos = new ArrayList<>();
    private RecyclerView mRecylerView;
    /**
     * Set from the factory's argument; the other constructors leave it null.
     */
    @NonNull
    private ViewCallback callback;
    private TextView mTitle;
    /**
     * Set only by the private constructor, which casts the context, so that path needs an Activity
     * context or it throws ClassCastException. The reader is started from it and dismiss() checks
     * it.
     */
    private Activity mActivity;
    /**
     * One column count shared by the grid divider and the grid layout in refresh().
     */
    private static final int MAX_COLUMN = 4;


    private SpaceBookMenuDialog(@NonNull Context context, ViewCallback callback) {
        super(context, R.style.bottom_dialog_style);
        this.mActivity = (Activity) context;
        this.callback = callback;
        init();
    }


    protected SpaceBookMenuDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public SpaceBookMenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }


    @Override
    public void show() {
        super.show();
        // Runs after super.show(); the window is then given full width and height, and zero decor
        // padding lets the layout reach the screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Every constructor calls this. It binds the layout and sends clicks on the close button and
     * on relativeLayout_bookShelfBookMenu to onClick().
     */
    private void init() {
        setContentView(R.layout.book_shelf_space_book_menu_dialog);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        findViewById(R.id.relativeLayout_bookShelfBookMenu).setOnClickListener(this);
        mRecylerView = findViewById(R.id.recyler_view);
        mTitle = findViewById(R.id.title);
    }


    /**
     * Needs the views bound by init(). A list that Utils.isEmptyList reports as empty dismisses
     * the dialog instead of showing an empty grid.
     */
    private void refresh(String title, List<AppBookListBean> bookInfos) {
        if (Utils.isEmptyList(bookInfos)) {
            dismiss();
            return;
        }
        mTitle.setText(title);
        mBookInfos = bookInfos;
        mAdapter = new BookMenuDetailAdapter(mActivity, mBookInfos);
        mRecylerView.addItemDecoration(new GridDivider(0, 0,
                MAX_COLUMN, true));
        RecyclerViewHelper.initRecyclerViewG(mActivity, mRecylerView, mAdapter, MAX_COLUMN);
        mRecylerView.setNestedScrollingEnabled(false);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Returns null without creating anything when the activity is missing or finishing, so callers
     * must check for null. The dialog is shown before refresh() fills it, so with an empty list it
     * appears and is dismissed at once, and the returned dialog is already closed.
     */
    public static SpaceBookMenuDialog show(Activity activity, String title,
                                           List<AppBookListBean> bookInfos, @NonNull ViewCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        SpaceBookMenuDialog dialog = new SpaceBookMenuDialog(activity, callback);
        dialog.show();
        dialog.refresh(title, bookInfos);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void onClick(View v) {
        // Both views only close the dialog.
        switch (v.getId()) {
            case R.id.dialog_close:
                dismiss();
                break;
            case R.id.relativeLayout_bookShelfBookMenu:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only while mActivity is set.
        if (mActivity != null)
            super.dismiss();
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // Ignores positions past the current list; with four books, a tap reported at pos 4 does
        // nothing.
        if (pos >= mBookInfos.size())
            return;
        if (mActivity != null && !mActivity.isFinishing()) {
            AppBookListBean info = mBookInfos.get(pos);
            Intent intent = new Intent();
            // The id is passed as a String by joining it to ""; for example a book id of 1024
            // becomes "1024".
            intent.putExtra("book_id", "" + info.getBook_id());
            intent.putExtra("jump_to_home", false);
            intent.setClass(mActivity, AdBookReaderActivity.class);
            mActivity.startActivity(intent);
            // When the activity is finishing, no reader starts and the dialog stays open.
            dismiss();
        }
    }


    /**
     * Caller-supplied lookup of a shelf view by position; show() requires a non-null instance.
     */
    public interface ViewCallback {
        View getBookView(int position);
    }


    /**
     * 我的收藏Adapter
     */
    public class BookMenuDetailAdapter extends BaseQuickAdapter<AppBookListBean> {

        public BookMenuDetailAdapter(Context context, List<AppBookListBean> data) {
            super(context, data);
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.bookshelf_space_book_menu_details_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, AppBookListBean bookInfo, int position) {

            GlideImageLoader.load(bookInfo.getCover_url(), (ImageView) holder.getView(R.id.imageView_bookShelfCover));
            //是否已更新
            if (bookInfo.getIs_update() == 1) {
                DisplayUtils.visible(holder.getView(R.id.textView_bookUpdateChapter));
                holder.setText(R.id.textView_bookUpdateChapter, "更新");
            } else {
                DisplayUtils.invisible(holder.getView(R.id.textView_bookUpdateChapter));
            }
            holder.setText(R.id.textView_bookeTitle, bookInfo.getBook_title());
            //是否已阅读
            if (bookInfo.getIs_read() == 0) {
                holder.setText(R.id.textView_bookeReadProgress, "待阅读");
            } else {
                //书籍阅读类型0：图文book_type = 0
                if (bookInfo.getBook_type() == 0) {
                    // Picture-and-text books show the chapter read; read_chapter 12 gives
                    // "已读至12章". Chapter 0 falls back to the unread text even when is_read is
                    // non-zero.
                    holder.setText(R.id.textView_bookeReadProgress, bookInfo.getRead_chapter() == 0 ? "待阅读" : "已读至" + bookInfo.getRead_chapter() + "章");
                    //1:听书
                } else if (bookInfo.getBook_type() == 1) {
                    // Audio books follow the same rule with listening wording. Any other book_type
                    // sets no progress text here.
                    holder.setText(R.id.textView_bookeReadProgress, bookInfo.getRead_chapter() == 0 ? "未听" : "已听至" + bookInfo.getRead_chapter() + "章");
                }
            }
        }
    }
}
